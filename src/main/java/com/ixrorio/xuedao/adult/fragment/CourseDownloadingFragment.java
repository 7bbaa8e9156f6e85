/*
 * Shows downloads still in progress, read from VideoDownloadingDao, and keeps their rows live from
 * broadcasts. Tapping a row sends a setState command to DownloadService and updates that row's
 * state icon. A download_video broadcast updates one row in place through tagged child views,
 * while the other two registered actions reload the whole list from the database. Progress and
 * size values are shared through the static maps in DownloadMember, which getCourse seeds from the
 * database. The receiver is registered in onCreateView and unregistered in onDestroyView, so it
 * lives as long as the view.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CourseDownloadingAdapter;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.domain.DownloadList;
import com.ixrorio.xuedao.adult.service.DownloadService;

import java.util.List;

/**
 * 功  能：正在下载的课程，点击暂停/继续，实时显示下载进度
 */
public class CourseDownloadingFragment extends BaseFragment {
    private ListView mListView;
    private RelativeLayout mLayout;
    private View inflateView;
    private CourseDownloadingAdapter mCourseDownloadingAdapter;
    /**
     * getCourse replaces this list on each reload, and the new adapter receives the same list
     * instance.
     */
    public List<DownloadList> mDownloadList;
    private VideoDownloadingDao downloadingDao;
    private DownloadReceiver mDownloadReceiver;

    //点击暂停或继续下载
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The service receives only the file's identifiers: path, file name, md5 file name and
            // course type.
            DownloadList item = mDownloadList.get(position);
            Intent intent = new Intent();
            intent.putExtra("download_flag", "setState");
            intent.putExtra("download_Path", item.getDownloadPath());
            intent.putExtra("file_name", item.getFileName());
            intent.putExtra("md5_file_name", item.getMd5FileName());
            intent.putExtra("course_type", item.getCourseType());
            intent.setClass(getActivity(), DownloadService.class);
            getActivity().startService(intent);
            // Rows are found by a tag built from the index, such as "3stateimage". A row that is
            // not currently on screen gives null and is skipped.
            ImageView stateImage = (ImageView) mListView.findViewWithTag(position + "stateimage");
            // The icon is chosen from DownloadMember.state at the moment of the click. State 1
            // shows the pause image, and any other value or a missing entry shows the downloading
            // image.
            Integer state = DownloadMember.state.get(item.getFileName());
            if (stateImage != null) {
                stateImage.setImageResource(state != null && state == 1 ? R.drawable.download_pause_img : R.drawable.downloading_img);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_downloading, container, false);
        downloadingDao = new VideoDownloadingDao(getActivity());
        mListView = (ListView) view.findViewById(R.id.course_downloading_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mLayout = (RelativeLayout) view.findViewById(R.id.course_downloading_layout);
        getCourse();
        mDownloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("downloading_course_update");
        filter.addAction("download_finished_course_update");
        // download_video carries per-file progress, while the other two actions trigger a full
        // reload (see DownloadReceiver).
        filter.addAction("download_video");
        getActivity().registerReceiver(mDownloadReceiver, filter);
        return view;
    }

    /**
     * 从数据库读取正在下载的课程
     */
    public void getCourse() {
        mDownloadList = downloadingDao.getDownloadLists();
        for (DownloadList item : mDownloadList) {
            //进度缓存里没有的（如重启应用后）用数据库里的值
            if (DownloadMember.completeSizes.get(item.getDownloadPath()) == null) {
                DownloadMember.completeSizes.put(item.getDownloadPath(), item.getCompeleteSize());
            }
            if (DownloadMember.fileSizes.get(item.getDownloadPath()) == null) {
                DownloadMember.fileSizes.put(item.getDownloadPath(), item.getFileSize());
            }
        }
        // A fresh adapter, given the DAO and this fragment, replaces the old one on every reload.
        mCourseDownloadingAdapter = new CourseDownloadingAdapter(getActivity(), mDownloadList, downloadingDao, this);
        mListView.setAdapter(mCourseDownloadingAdapter);
        noCourseTips();
    }

    /**
     * 没有正在下载的课程时显示提示
     */
    public void noCourseTips() {
        // Removing the earlier placeholder first keeps repeated calls from stacking several empty
        // views in mLayout.
        if (inflateView != null) {
            mLayout.removeView(inflateView);
            inflateView = null;
        }
        if (mDownloadList.size() == 0) {
            inflateView = View.inflate(getActivity(), R.layout.content_empty_layout, null);
            inflateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mLayout.addView(inflateView);
            TextView mTextView = inflateView.findViewById(R.id.content_empty_tv);
            mTextView.setText("暂无正在下载的课程");
        }
    }

    public void prepareDeleteOnClickListener() {
        // With no rows, dealCheckBox is skipped.
        if (mDownloadList.size() == 0) return;
        mCourseDownloadingAdapter.dealCheckBox();
    }

    //刷新某一行的进度
    private void updateProgress(Intent intent) {
        String downloadPath = intent.getStringExtra("download_path");
        int completeSize = intent.getIntExtra("complete_size", 0);
        int fileSize = intent.getIntExtra("file_size", 0);
        for (int i = 0; i < mDownloadList.size(); i++) {
            // Every row whose path matches is updated, and a path that is not in the list changes
            // nothing.
            if (mDownloadList.get(i).getDownloadPath().equals(downloadPath)) {
                ProgressBar progressBar = (ProgressBar) mListView.findViewWithTag(i + "progressbar");
                TextView completeTv = (TextView) mListView.findViewWithTag(i + "completesize");
                TextView fileTv = (TextView) mListView.findViewWithTag(i + "filesize");
                ImageView stateImage = (ImageView) mListView.findViewWithTag(i + "stateimage");
                if (progressBar != null && fileSize > 0) {
                    // The float cast avoids integer division: 5242880 of 10485760 bytes gives 0.5
                    // × 100 = 50. A fileSize of 0 skips the bar so there is no division by zero.
                    progressBar.setProgress((int) ((float) completeSize / fileSize * 100.0F));
                }
                if (completeTv != null) {
                    // Bytes are divided by 1024 twice and shown with two decimals, so 5242880
                    // becomes "5.00M/" and 10485760 becomes "10.00M".
                    completeTv.setText(String.format("%.2f", completeSize / 1024.0 / 1024) + "M/");
                }
                if (fileTv != null) {
                    fileTv.setText(String.format("%.2f", fileSize / 1024.0 / 1024) + "M");
                }
                // download_error defaults to false, so only broadcasts that set it switch the icon
                // to the failure image. A later broadcast without the error does not switch the
                // icon back here.
                if (stateImage != null && intent.getBooleanExtra("download_error", false)) {
                    stateImage.setImageResource(R.drawable.download_fail_img);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView. Without it the receiver stays
        // registered and keeps touching a destroyed view.
        getActivity().unregisterReceiver(mDownloadReceiver);
    }

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only download_video is handled row by row, and each other registered action reloads
            // the list from the database.
            if (intent.getAction().equals("download_video")) {
                updateProgress(intent);
            } else {
                getCourse();
            }
        }
    }
}
