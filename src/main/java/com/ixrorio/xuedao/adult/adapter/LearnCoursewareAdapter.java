/*
 * Binds a list of courseware records to ListView rows, reusing each inflated row through a holder
 * kept in the view's tag. Each row shows the title, the teacher, and a description when there is
 * one. It also shows a document icon chosen by matching text in the file URL, and a download state
 * read from two DAOs by courseware name. The finished store is checked first, then the in-progress
 * store. Clicks on the download and more buttons are passed back to the hosting activity with the
 * row position, so the context given to the constructor must be that activity.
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
import com.ixrorio.xuedao.adult.activity.LearnCoursewareActivity;
import com.ixrorio.xuedao.adult.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.domain.LearnCourseware;

import java.util.List;

public class LearnCoursewareAdapter extends BaseAdapter {
    private Context mContext;
    private List<LearnCourseware.LearnCoursewareInfo> coursewareDOList;
    /**
     * Queried on every bind with the courseware name; the finished store is consulted only when
     * the finished store reports no match.
     */
    private VideoDownloadingDao downloadingDao;
    private VideoDownloadFinishedDao finishedDao;

    public LearnCoursewareAdapter(Context mContext, List<LearnCourseware.LearnCoursewareInfo> coursewareDOList, VideoDownloadingDao downloadingDao, VideoDownloadFinishedDao finishedDao) {
        this.mContext = mContext;
        this.coursewareDOList = coursewareDOList;
        this.downloadingDao = downloadingDao;
        this.finishedDao = finishedDao;
    }

    @Override
    public int getCount() {
        return coursewareDOList.size();
    }

    @Override
    public Object getItem(int position) {
        return coursewareDOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay attached to a record if the list is
        // reordered or changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when the list offers no recycled view; otherwise the holder
        // stored in the tag gives the cached child views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_learn_courseware, parent, false);
            holder.dataTitle = convertView.findViewById(R.id.data_title);
            holder.dataDescribe = convertView.findViewById(R.id.data_describe);
            holder.downloadState = convertView.findViewById(R.id.download_state);
            holder.downloadBtn = convertView.findViewById(R.id.data_download);
            holder.moreBtn = convertView.findViewById(R.id.operate_more);
            holder.textbookIcon = convertView.findViewById(R.id.docment_type_image);
            holder.teacherName = convertView.findViewById(R.id.teacher_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view below is set on every branch, because a recycled row still carries the
        // previous record's text and visibility.
        LearnCourseware.LearnCoursewareInfo coursewareInfo = coursewareDOList.get(position);
        holder.dataTitle.setText(coursewareInfo.getCoursewareName());
        holder.teacherName.setText("任课老师：" + coursewareInfo.getTeachName());
        // Null and empty content are treated alike: the description is GONE, so the row takes no
        // space for it.
        if (coursewareInfo.getContent() == null || coursewareInfo.getContent().length() == 0) {
            holder.dataDescribe.setVisibility(View.GONE);
        } else {
            holder.dataDescribe.setVisibility(View.VISIBLE);
            holder.dataDescribe.setText(coursewareInfo.getContent());
        }
        // Plain substring checks on the whole URL, tried in order ppt, pdf, doc; for example
        // "x/notes.pptx" gets the ppt icon and "a.docx" the word icon, a URL containing both "pdf"
        // and "doc" gets the pdf icon, and anything else gets the generic icon. The URL must not
        // be null.
        if (coursewareInfo.getCoursewareUrl().contains("ppt")) {
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_ppt);
        } else if (coursewareInfo.getCoursewareUrl().contains("pdf")) {
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_pdf);
        } else if (coursewareInfo.getCoursewareUrl().contains("doc")) {
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_word);
        } else {
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_other);
        }
        // Finished rows show the state label and the more button, with the download button hidden.
        // In-progress rows show the label and keep the more button INVISIBLE so it still holds its
        // space. All other rows show only the download button.
        if (finishedDao.isHasdownloadFinishedVideo(coursewareInfo.getCoursewareName())) {
            holder.downloadState.setText("已下载");
            holder.moreBtn.setVisibility(View.VISIBLE);
            holder.downloadState.setVisibility(View.VISIBLE);
            holder.downloadBtn.setVisibility(View.GONE);
        } else if (downloadingDao.isHasdownloadingVideo(coursewareInfo.getCoursewareName())) {
            holder.downloadState.setText("正在下载");
            holder.moreBtn.setVisibility(View.INVISIBLE);
            holder.downloadState.setVisibility(View.VISIBLE);
            holder.downloadBtn.setVisibility(View.GONE);
        } else {
            holder.downloadState.setText("");
            holder.downloadState.setVisibility(View.GONE);
            holder.downloadBtn.setVisibility(View.VISIBLE);
            holder.moreBtn.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so it captures this row's current position and
        // holder. The holder's state label and button are handed over so the activity can update
        // this row directly. Casting mContext fails at click time if the adapter was built with
        // any other context.
        holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LearnCoursewareActivity) mContext).dataDownlaod(position, holder.downloadState, holder.downloadBtn);
            }
        });

        // The more button forwards only the position, so the activity reads the record from its
        // own list.
        holder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LearnCoursewareActivity) mContext).dataShare(position);
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one row so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        private TextView dataTitle;
        private TextView dataDescribe;
        private TextView downloadState;
        private TextView downloadBtn;
        private ImageButton moreBtn;
        private ImageView textbookIcon;
        private TextView teacherName;
    }
}
