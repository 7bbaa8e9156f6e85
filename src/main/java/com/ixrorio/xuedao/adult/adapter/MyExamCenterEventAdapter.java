/*
 * Fills a grid of feature tiles from three parallel lists matched by index, so entry i of each
 * list belongs to tile i. The titles set the tile count. Background resource ids are applied to
 * each whole tile, and icon resource ids are optional. The views are inflated from
 * item_learning_center_event and cached in a ViewHolder tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

import java.util.List;

/**
 * 考试中心 / 申请中心 / 毕业中心的功能格子：背景图 + 图标 + 标题。图标列表可以为空（只显示背景和标题）
 */
public class MyExamCenterEventAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> eventTitle;
    private List<Integer> eventIcon, eventBg;

    /**
     * eventBg must have at least as many entries as eventTitle, because getView reads a background
     * for every tile. eventIcon may be shorter or empty.
     */
    public MyExamCenterEventAdapter(Context context, List<String> eventTitle, List<Integer> eventIcon, List<Integer> eventBg) {
        this.mContext = context;
        this.eventTitle = eventTitle;
        this.eventIcon = eventIcon;
        this.eventBg = eventBg;
    }

    @Override
    public int getCount() {
        // Only eventTitle decides how many tiles there are.
        return eventTitle.size();
    }

    @Override
    public Object getItem(int position) {
        return eventTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_learning_center_event, parent, false);
            vh.eventTitle = (TextView) convertView.findViewById(R.id.event_title);
            vh.eventImage = (ImageView) convertView.findViewById(R.id.event_image);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.eventTitle.setText(eventTitle.get(position));
        // The background goes on the whole row view and is set again on every bind, so a recycled
        // tile never keeps another tile's background.
        convertView.setBackgroundResource(eventBg.get(position));
        // Tiles past the end of eventIcon hide the image. For example, 4 titles and 2 icons show
        // icons on tiles 0 and 1 only, and an empty icon list hides every image. Setting VISIBLE
        // in this branch undoes a hide left on a recycled view.
        if (position < eventIcon.size()) {
            vh.eventImage.setImageResource(eventIcon.get(position));
            vh.eventImage.setVisibility(View.VISIBLE);
        } else {
            vh.eventImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView eventTitle;
        private ImageView eventImage;
    }
}
