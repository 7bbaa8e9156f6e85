/*
 * Lists finished course downloads, one row per DownloadList entry, showing the title, a cover
 * image, the cached-item count and a delete button. Pressing delete opens a confirm dialog. On
 * confirm, the row leaves the list and the view refreshes, and the owning fragment is told if the
 * list is now empty. Then the course's cached files on disk and its database records are removed,
 * both found by courseType and parent title. The fragment passed in must be a
 * CourseDownloadFinishedFragment for the empty-list callback.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.domain.DownloadList;
import com.ixrorio.xuedao.adult.fragment.CourseDownloadFinishedFragment;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.io.File;
import java.util.List;

public class CourseDownloadFinishedAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Public and held by reference, so removals made by the delete flow are visible to whoever
     * passed the list in.
     */
    public List<DownloadList> mDownloadList;
    private Fragment mFragment;
    private VideoDownloadFinishedDao finishedDao;
    private ImageLoadingListener animateFirstListener;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Chooses which database records are read and deleted. A value of 3 also selects the fixed
     * cover image.
     */
    private int courseType;
    /**
     * Flipped only by dealCheckBox.
     */
    private boolean isVisible;

    public CourseDownloadFinishedAdapter(Context mContext, List<DownloadList> mDownloadList, VideoDownloadFinishedDao finishedDao, int courseType, Fragment fragment) {
        this.mContext = mContext;
        this.mDownloadList = mDownloadList;
        this.finishedDao = finishedDao;
        this.courseType = courseType;
        this.mFragment = fragment;
    }

    @Override
    public int getCount() {
        return mDownloadList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDownloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int location, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_download_finished, parent, false);
            holder.videoTitle = (TextView) convertView.findViewById(R.id.download_finished_video_title);
            holder.courseImage = (ImageView) convertView.findViewById(R.id.download_finished_course_image);
            holder.courseMenuNum = (TextView) convertView.findViewById(R.id.download_finished_course_menu_num);
            holder.deleteBtn = (ImageButton) convertView.findViewById(R.id.download_finished_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        DownloadList downloadList = mDownloadList.get(location);
        holder.videoTitle.setText(downloadList.getFatherTitle());
        String imageUrl = downloadList.getImagePath();
        ImageLoader imageLoader = ImageLoader.getInstance();
        //课程类型为3时，直接用默认的本地背景图片
        if(courseType == 3){
            // Uses a fixed drawable URI in place of the row's image path.
            imageLoader.displayImage("drawable://2131231039", holder.courseImage, mDisplayImageOptions, animateFirstListener);
        }else{
            imageLoader.displayImage(imageUrl, holder.courseImage, mDisplayImageOptions, animateFirstListener);
        }
        // Wraps the count in fixed text, so a count of 5 shows 已缓存5个.
        holder.courseMenuNum.setText("已缓存" + downloadList.getCourseMenuNum() + "个");
        // A fresh listener is attached on every bind and replaces the one from the row's earlier
        // position, so a recycled button deletes its current row.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog comes from CustomAlertDialog with fixed message and button texts. Its
                // cancel and ensure buttons are looked up inside it to attach handlers.
                final NiftyDialogBuilder dialogBuilder = CustomAlertDialog.niftyDialogType1(mContext, "确定要删除所选课程？", "删除", "确定", "取消", false, true);
                Button dialogCancle = (Button) dialogBuilder.findViewById(R.id.alert_dialog_cancle);
                Button dialogEnsure = (Button) dialogBuilder.findViewById(R.id.alert_dialog_ensure);

                dialogCancle.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                });

                dialogEnsure.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        // Removes by the bound position, so location must still match this entry.
                        // downloadList was captured before removal and keeps the title for the
                        // file and record lookups below.
                        mDownloadList.remove(location);
                        CourseDownloadFinishedAdapter.this.notifyDataSetChanged();                        
                        
                        // An empty list after removal triggers the fragment's no-course tip; for
                        // example, with one row before deletion the size is now 0. The file names
                        // fetched next use the same courseType and parent title as the record
                        // deletion at the end.
                        if(mDownloadList.size() == 0){
                            ((CourseDownloadFinishedFragment)mFragment).noCourseTips();
                        }

                        //删除文件
                        List<String> md5List = finishedDao.getMd5FileName(courseType, downloadList.getFatherTitle());
                        // Removes every file the DAO lists for this row's course, each named by its
                        // MD5 plus ".zh" under DownloadMember.savePath. The result of delete is
                        // ignored. The course's database records are deleted only after this
                        // loop; other courses of the same courseType stay.
                        for(String md5 : md5List){
                            File deleteFile = new File(DownloadMember.savePath + md5 + ".zh");
                            deleteFile.delete();
                        }
                        
                        //删除数据库记录
                        finishedDao.deleteFinishedCourse(courseType, downloadList.getFatherTitle());
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Toggles isVisible and redraws every row.
     */
    public void dealCheckBox(){
        if(isVisible)
            isVisible = false;
        else
            isVisible = true;
        this.notifyDataSetChanged();
    }

    class ViewHolder{
        private ImageView courseImage;
        private ImageButton deleteBtn;
        private TextView videoTitle;
        private TextView courseMenuNum;
    }
}
