/*
 * Implements a document list adapter that marks each item as downloaded, downloading or
 * downloadable by looking its title up in the finished and in-progress download tables. Clicks on
 * the download and more buttons are routed back to the host: the data fragment of
 * ClassDetailsActivity when type is 1, MyDocumentDownloadActivity otherwise. The host receives the
 * row position and, for downloads, the row's state and button views so it can update them.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.MyDocumentDownloadActivity;
import com.ixrorio.xuedao.adult.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.domain.TextbookList;

import java.util.List;

/**
 * 资料列表。type 1：班级/科目详情的资料页（ClassCourseDataFragment），type 2：我的资料下载（MyDocumentDownloadActivity）。
 * 下载状态按资料标题从两个下载表中查询。
 */
public class ClassCourseDataAdapter extends BaseAdapter {
    private Context mContext;
    private List<TextbookList> mTextbookList;
    /**
     * Both DAOs are queried by document title on every getView, so two documents with the same
     * title share one download state.
     */
    private VideoDownloadingDao downloadingDao;
    private VideoDownloadFinishedDao finishedDao;
    /**
     * Selects the click target. Any value other than 1 is routed to MyDocumentDownloadActivity, so
     * the context must be that activity in that case.
     */
    private int type;

    public ClassCourseDataAdapter(Context context, List<TextbookList> textbookList, VideoDownloadingDao downloadingDao, VideoDownloadFinishedDao finishedDao, int type) {
        this.mContext = context;
        this.mTextbookList = textbookList;
        this.downloadingDao = downloadingDao;
        this.finishedDao = finishedDao;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mTextbookList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTextbookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_course_data, parent, false);
            holder.dataTitle = (TextView) convertView.findViewById(R.id.data_title);
            holder.dataDescribe = (TextView) convertView.findViewById(R.id.data_describe);
            holder.downloadState = (TextView) convertView.findViewById(R.id.download_state);
            holder.downloadBtn = (TextView) convertView.findViewById(R.id.data_download);
            holder.moreBtn = (ImageButton) convertView.findViewById(R.id.operate_more);
            holder.textbookIcon = (ImageView) convertView.findViewById(R.id.docment_type_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TextbookList item = mTextbookList.get(position);
        holder.dataTitle.setText(item.getD_title());
        holder.dataDescribe.setText("大小：" + item.getD_size());
        // The checks run in order and match substrings, so "pptx" takes the ppt icon and "docx"
        // the word icon; unmatched types get the generic icon.
        String docType = item.getD_document_type();
        if (docType.contains("ppt")) {
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_ppt);
        } else if (docType.contains("pdf")) {
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_pdf);
        } else if (docType.contains("doc")) {
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_word);
        } else {
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_other);
        }
        // 已下载优先于正在下载
        if (finishedDao.isHasdownloadFinishedVideo(item.getD_title())) {
            // A title present in both tables shows as downloaded, because this check comes first.
            holder.downloadState.setText("已下载");
            holder.downloadState.setVisibility(View.VISIBLE);
            holder.moreBtn.setVisibility(View.VISIBLE);
            holder.downloadBtn.setVisibility(View.GONE);
        } else if (downloadingDao.isHasdownloadingVideo(item.getD_title())) {
            holder.downloadState.setText("正在下载");
            holder.downloadState.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the more button's space, so the row layout does not
            // shift while downloading.
            holder.moreBtn.setVisibility(View.INVISIBLE);
            holder.downloadBtn.setVisibility(View.GONE);
        } else {
            holder.downloadState.setText("");
            holder.downloadState.setVisibility(View.GONE);
            holder.moreBtn.setVisibility(View.GONE);
            holder.downloadBtn.setVisibility(View.VISIBLE);
        }

        // Listeners are reassigned on every call because the row may be recycled; the final
        // position and holder tie each click to the row currently shown.
        holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 1 the context must be ClassDetailsActivity with its data fragment set,
                // or the cast or the field access fails.
                if (type == 1) {
                    ((ClassDetailsActivity) mContext).mClassCourseDataFragment.dataDownlaod(position, holder.downloadState, holder.downloadBtn);
                } else {
                    ((MyDocumentDownloadActivity) mContext).dataDownlaod(position, holder.downloadState, holder.downloadBtn);
                }
            }
        });
        // Uses the same routing rule as the download button and passes only the position.
        holder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    ((ClassDetailsActivity) mContext).mClassCourseDataFragment.dataShare(position);
                } else {
                    ((MyDocumentDownloadActivity) mContext).dataShare(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView dataTitle;
        private TextView dataDescribe;
        private TextView downloadState;
        private TextView downloadBtn;
        private ImageButton moreBtn;
        private ImageView textbookIcon;
    }
}
