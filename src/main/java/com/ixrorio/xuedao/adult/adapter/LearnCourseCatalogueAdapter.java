/*
 * Lists a course's video sections, highlights the section being played, and queues a section for
 * download when its download button is tapped. getView builds each row from the shared
 * VideoCatalogList, and update moves the highlight by storing a new section index and redrawing.
 * Each tap goes through MyClickListener, which checks purchase rights, connectivity and
 * storage-permission explanation in that order. It then chooses between noWifiConfirm and
 * downloadBegan from the activity's network type and a saved preference. downloadBegan rejects
 * videos already downloading or finished before starting DownloadService. The adapter depends on
 * its Context being an OnlineVideoPlayerActivity.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.permission.runtime.Permission;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.domain.VideoCatalog;
import com.ixrorio.xuedao.adult.service.DownloadService;
import com.ixrorio.xuedao.adult.utils.MD5;
import com.ixrorio.xuedao.adult.utils.MyHttpUtils;
import com.ixrorio.xuedao.adult.utils.PermissExplainUtils;
import com.ixrorio.xuedao.adult.utils.TextUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.util.List;

public class LearnCourseCatalogueAdapter extends BaseAdapter {
    /**
     * Held by reference, so row positions and click positions index straight into this list, and
     * the caller's changes appear after a redraw.
     */
    private List<VideoCatalog.VideoCatalogList> mVideoCatalogList;
    private String networkType = "";
    public String courseTitle;
    public String courseImage;
    /**
     * Set only through update; only currentSection changes how rows are drawn.
     */
    public int currentEpisode;
    public int currentSection;
    private Context mContext;
    /**
     * Opened under the name "wifi_download", and the flag inside uses the same key; once it is
     * true, downloads on a non-WIFI network skip the confirmation dialog.
     */
    private SharedPreferences mDownloadShared;
    private VideoDownloadingDao downloadingDao;
    private VideoDownloadFinishedDao finishedDao;
    private NiftyDialogBuilder niftyDialogBuilder;

    /**
     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView sectionTitle;
        private TextView downloadBtn;
        private ImageView iconVideo;
    }

    public LearnCourseCatalogueAdapter(Context context,
                                       List<VideoCatalog.VideoCatalogList> videoCatalogList,
                                       String courseName, String courseLogo) {
        this.mContext = context;
        this.mVideoCatalogList = videoCatalogList;
        this.courseTitle = courseName;
        this.courseImage = courseLogo;
        downloadingDao = new VideoDownloadingDao(context);
        finishedDao = new VideoDownloadFinishedDao(context);
        mDownloadShared = mContext.getSharedPreferences("wifi_download",
                Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return mVideoCatalogList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoCatalogList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_learn_course_contents_child, null);
            holder.sectionTitle = (TextView) convertView.findViewById(R.id.learn_course_section_title);
            holder.downloadBtn = (TextView) convertView.findViewById(R.id.learn_course_section_download);
            holder.iconVideo = (ImageView) convertView.findViewById(R.id.icon_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoCatalog.VideoCatalogList item = mVideoCatalogList.get(position);

        // Titles whose cost type is not 2 go through TextUtil.setDrawableInTxt with a leading
        // space prepended; cost type 2 gets plain text.
        if (item.getCost_type() != 2) {
            TextUtil.setDrawableInTxt(mContext,
                    " " + item.getCcs_title(), holder.sectionTitle);
        } else {
            holder.sectionTitle.setText(item.getCcs_title());
        }
        if (position == currentSection) {
            holder.sectionTitle.setTextColor(mContext.getResources().getColor(
                    R.color.common_green));
        } else {
            holder.sectionTitle.setTextColor(0xff333333);
        }
        // Four states come from two tests: the current row is green and shows the green done icon
        // if watched or the check icon if not, and any other row is dark grey with the done or
        // normal icon.
        if (position == currentSection) {
            if (item.getIs_watch() == 1) {
                holder.sectionTitle.setTextColor(mContext.getResources()
                        .getColor(R.color.common_green));
                holder.iconVideo.setImageResource(R.drawable.icon_video_done_green);
            } else {
                holder.sectionTitle.setTextColor(mContext.getResources()
                        .getColor(R.color.common_green));
                holder.iconVideo.setImageResource(R.drawable.icon_video_check);
            }
        } else {
            if (item.getIs_watch() == 1) {
                holder.sectionTitle.setTextColor(0xff333333);
                holder.iconVideo.setImageResource(R.drawable.icon_video_done);
            } else {
                holder.sectionTitle.setTextColor(0xff333333);
                holder.iconVideo.setImageResource(R.drawable.icon_video_normal);
            }
        }

        holder.downloadBtn.setVisibility(View.VISIBLE);
        // A fresh listener is bound on every call, so a recycled row acts on its new position and
        // not the one it was built for.
        holder.downloadBtn.setOnClickListener(new MyClickListener(position));

        return convertView;
    }

    /**
     * Stores both indices and calls notifyDataSetChanged, so visible rows redraw with the new
     * highlight.
     */
    public void update(int currentEpisode, int currentSection) {
        this.currentEpisode = currentEpisode;
        this.currentSection = currentSection;
        notifyDataSetChanged();
    }

    /**
     * The position is fixed when the row is bound; onClick reads the item at that position from
     * the list when the tap happens.
     */
    class MyClickListener implements View.OnClickListener {
        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Throws ClassCastException if the adapter's Context is not an
            // OnlineVideoPlayerActivity; this local value hides the adapter's own networkType
            // field.
            String networkType = ((OnlineVideoPlayerActivity) mContext).networkType;
            final VideoCatalog.VideoCatalogList item = mVideoCatalogList.get(position);
            //未购买的付费课程只能试看，不能下载
            OnlineVideoPlayerActivity player = (OnlineVideoPlayerActivity) mContext;
            // Blocks only when all three hold: courseFree is 2, the course is not one of the
            // user's, and the section's power is not 1. A free course, an owned course, or power 1
            // passes on.
            if (player.courseFree == 2 && !player.myCourse && item.getPower() != 1) {
                Toast.makeText(mContext, "你没有权限，请购买后再学习~", Toast.LENGTH_SHORT).show();
                return;
            }
            //判断网络是否可用，如果不可用，直接return
            if (!MyHttpUtils.isConnectingToInternet(mContext)) {
                Toast.makeText(mContext, "请检查网络连接~", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            //判断是否需要先说明存储权限
            if (PermissExplainUtils.showPermissExplain(mContext, mContext.getResources().getString(R.string.permission_explain4), new String[][]{Permission.Group.STORAGE})) {
                // A true result from the explanation helper ends this tap, so the user has to tap
                // again to download.
                return;
            }

            boolean wifiFlag = mDownloadShared.getBoolean("wifi_download", false);
            // The match is exact and case-sensitive on "WIFI". Any other network type with the
            // saved flag false opens the dialog; otherwise the download starts at once.
            if (!networkType.equals("WIFI") && !wifiFlag) {
                noWifiConfirm(item);
            } else {
                downloadBegan(item);
            }
        }
    }

    /**
     * 无WIFI状态下提示用户是否缓存
     */
    public void noWifiConfirm(final VideoCatalog.VideoCatalogList item) {
        // Builds the dialog and wires its two buttons. The dialog is kept in a field so the button
        // handlers can dismiss it.
        String title = "使用2G/3G/4G网络下载视频会消耗较多流量。确定要开启吗？开启后，你可在设置界面重新关闭";
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(mContext, title, "网络提醒", "开启", "取消", false, true);
        Button btn_ensure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);

        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is committed before the download starts, so the dialog does not appear
                // again on later taps until the setting is turned off.
                SharedPreferences.Editor editor = mDownloadShared.edit();
                editor.putBoolean("wifi_download", true);
                editor.commit();

                downloadBegan(item);
                niftyDialogBuilder.dismiss();
            }
        });
        Button btnCancle = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    /**
     * 视频开始下载
     */
    public void downloadBegan(VideoCatalog.VideoCatalogList item) {
        // Both lookups use the video id, so a section counts as a duplicate whether it is queued
        // or already stored, and each case gets its own message.
        boolean isHasdownloadingVideo = downloadingDao.isHasdownloadingVideo(item.getV_id());
        if (isHasdownloadingVideo) {
            Toast.makeText(mContext, "此课程已在下载列表中~",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isHasdownloadFinishedVideo = finishedDao.isHasdownloadFinishedVideo(item.getV_id());
        if (isHasdownloadFinishedVideo) {
            Toast.makeText(mContext, "此课程已下载完成~",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, DownloadService.class);
        intent.putExtra("download_Path", item.getV_qq_video_url());
        intent.putExtra("file_name", courseTitle + "  " + item.getCcs_title());
        // The service gets both the readable name, course title plus two spaces plus section
        // title, and its MD5 hash; two sections with identical titles in the same course give the
        // same hash.
        intent.putExtra("md5_file_name", MD5.getMD5Str(courseTitle + "  " + item.getCcs_title()));
        intent.putExtra("image_path", courseImage);
        intent.putExtra("video_id", item.getV_id());

        intent.putExtra("chapter_id", item.getV_id());
        intent.putExtra("chapter_title", courseTitle + "  " + item.getCcs_title());

        intent.putExtra("section_id", item.getCcs_id());
        intent.putExtra("section_title", courseTitle + "  " + item.getCcs_title());

        intent.putExtra("father_title", courseTitle);
        // Play time is a string of seconds, turned into whole minutes by integer division: "125"
        // becomes "2" and "59" becomes "0". A non-numeric value makes parseLong throw.
        intent.putExtra("video_time_length", (Long.parseLong(item.getV_play_time()) / 60) + "");//以分钟为单位
        intent.putExtra("download_flag", "startDownload");
        intent.putExtra("course_type", 0);
        intent.setClass(mContext, DownloadService.class);
        // Starting the service with the startDownload flag is what queues the video; the toast
        // only reports it.
        mContext.startService(intent);
        Toast.makeText(mContext, "已加入下载列表,到缓存中查看",
                Toast.LENGTH_SHORT).show();
    }

}
