/*
 * Renders notices as item_notice_list rows, each with a title, an optional plain-text summary and
 * an unread marker. Each bind resets the visibility of both the summary and the marker, so a
 * recycled row never keeps another notice's state. Child views are cached in a ViewHolder stored
 * as the view tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.NoticeList;

import java.util.List;

/**
 * 通知 / 公告列表：标题、内容摘要，未读时显示"未读"标记
 */
public class NoticeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<NoticeList.NoticeListInfo> mNoticeListInfo;

    public NoticeListAdapter(Context context, List<NoticeList.NoticeListInfo> noticeListInfo) {
        this.mContext = context;
        this.mNoticeListInfo = noticeListInfo;
    }

    @Override
    public int getCount() {
        return mNoticeListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mNoticeListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_list, parent, false);
            holder.noticeTitle = (TextView) convertView.findViewById(R.id.notice_title);
            holder.noticeContent = (TextView) convertView.findViewById(R.id.notice_content);
            holder.noticeUnread = (TextView) convertView.findViewById(R.id.notice_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeList.NoticeListInfo info = mNoticeListInfo.get(position);
        holder.noticeTitle.setText(info.getMessage_title());
        // 内容为 html，列表只显示纯文本摘要
        if (info.getContent() == null) {
            holder.noticeContent.setVisibility(View.GONE);
        } else {
            holder.noticeContent.setVisibility(View.VISIBLE);
            // fromHtml removes tags and decodes entities, and trim drops the surrounding line
            // breaks, so "<p>Fee &amp; date</p>" is shown as "Fee & date".
            holder.noticeContent.setText(Html.fromHtml(info.getContent()).toString().trim());
        }
        // Only a message_read of exactly 1 counts as read; 0 or any other value shows the 未读
        // marker.
        holder.noticeUnread.setVisibility(info.getMessage_read() == 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        private TextView noticeTitle;
        private TextView noticeContent;
        private TextView noticeUnread;
    }
}
