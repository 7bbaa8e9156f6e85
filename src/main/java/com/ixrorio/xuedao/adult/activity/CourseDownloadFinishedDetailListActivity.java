/*
 * Lists the downloaded items handed over in the starting intent and opens each one in a local
 * viewer, with an edit mode used for deletion. The list arrives as the serializable extra
 * "finished_course" and the adapter is built on that same list. The isVisible flag marks edit
 * mode. The edit button, the on-screen back button and the hardware back key each change it, then
 * call the adapter's dealCheckBox so the row checkboxes are redrawn. Outside edit mode, a tap
 * first checks that the file is on disk, then opens the video player for course type 0 or the file
 * viewer for any other type.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CourseDownloadFinishedDetailListAdapter;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.domain.DownloadInfo;

import java.io.File;
import java.util.List;

public class CourseDownloadFinishedDetailListActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Public so other objects can read it; row positions in the ListView index straight into this
     * list.
     */
    public List<DownloadInfo> mDownloadInfo;
    private CourseDownloadFinishedDetailListAdapter mDownloadFinishedCourseDetailListAdapter;
    private RelativeLayout mLayout;
    private View inflateView;
    public TextView prepareDeleteBtn;
    private ImageButton backBtn;
    /**
     * Edit-mode flag, false at start; true while the rows show checkboxes for deletion.
     */
    public boolean isVisible;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.download_finished_course_detail_list_checkbox);
            // The mode for this row is read from its checkbox visibility rather than from
            // isVisible; in edit mode a tap only checks the box and opens nothing.
            if (checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setChecked(true);
            } else {
                Intent intent = new Intent();
                DownloadInfo downloadInfo = mDownloadInfo.get(position);
                // A course type of 0 is a video saved as md5FileName plus ".zh" in the save
                // folder; any other type is saved under its own file name.
                if (downloadInfo.getCourseType() == 0) {
                    String md5FileName = downloadInfo.getMd5FileName();
                    File file = new File(DownloadMember.savePath, md5FileName + ".zh");
                    // If the file is missing, a toast suggests deleting and downloading again, and
                    // no screen is started.
                    if (!file.exists()) {
                        Toast.makeText(CourseDownloadFinishedDetailListActivity.this, "视频文件损坏或被删除,尝试删除后重新下载~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The player gets the whole DownloadInfo record as well as the play path,
                    // title and video id.
                    bundle.putSerializable("download_info", downloadInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("play_url", DownloadMember.savePath + md5FileName + ".zh");
                    intent.putExtra("play_title", downloadInfo.getFileName());
                    intent.putExtra("video_id", downloadInfo.getVideoId());
                    intent.setClass(CourseDownloadFinishedDetailListActivity.this, LocalVideoPlayerActivity.class);
                    startActivity(intent);
                } else {
                    File file = new File(DownloadMember.savePath, downloadInfo.getFileName());
                    if (!file.exists()) {
                        Toast.makeText(CourseDownloadFinishedDetailListActivity.this, "文件损坏或被删除,请重新下载~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent.setClass(CourseDownloadFinishedDetailListActivity.this, X5FileDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    // The file viewer is given file_type 1 and the full path to the saved file.
                    bundle.putInt("file_type", 1);
                    bundle.putString("path", DownloadMember.savePath + downloadInfo.getFileName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_download_finished_detail_list);
        initDownloadFinished();
    }

    private void initDownloadFinished() {
        prepareDeleteBtn = (TextView) findViewById(R.id.download_finished_course_detail_list_prepare_delete);
        prepareDeleteBtn.setOnClickListener(prepareDeleteOnClickListenernew);
        mListView = (ListView) findViewById(R.id.download_finished_course_detail_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // The adapter holds the same list reference as this field, so a change made through either
        // one shows in both.
        mDownloadInfo = (List<DownloadInfo>) getIntent().getSerializableExtra("finished_course");
        mDownloadFinishedCourseDetailListAdapter = new CourseDownloadFinishedDetailListAdapter(CourseDownloadFinishedDetailListActivity.this, mDownloadInfo);
        mListView.setAdapter(mDownloadFinishedCourseDetailListAdapter);
        mLayout = (RelativeLayout) findViewById(R.id.download_finished_course_detail_layout);
        backBtn = (ImageButton) findViewById(R.id.download_finished_course_detail_list_back_btn);
        backBtn.setOnClickListener(backOnClickListener);
    }

    /**
     * Any earlier placeholder is removed first, so repeated calls never stack more than one. A
     * full-size "no cached courses" view is added again only when the list is empty.
     */
    public void noCourseTips() {
        if (inflateView != null) {
            mLayout.removeView(inflateView);
        }
        if (mDownloadInfo.size() == 0) {
            inflateView = View.inflate(this, R.layout.content_empty_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            inflateView.setLayoutParams(params);
            mLayout.addView(inflateView);
            TextView textView = (TextView) inflateView.findViewById(R.id.content_empty_tv);
            textView.setText("暂无已缓存的课程");
        }
    }

    private View.OnClickListener prepareDeleteOnClickListenernew = new View.OnClickListener(){
        public void onClick(View view) {
            // Each tap flips edit mode; the label reads cancel while editing and edit otherwise.
            isVisible = !isVisible;
            if (isVisible) {
                prepareDeleteBtn.setText("取消");
            } else {
                prepareDeleteBtn.setText("编辑");
            }
            mDownloadFinishedCourseDetailListAdapter.dealCheckBox();
        }
    };

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            back();
        }
    };

    /**
     * Back works in two steps. It leaves edit mode first and restores the checkboxes, and only a
     * back with edit mode already off finishes the screen.
     */
    private void back() {
        if (isVisible) {
            isVisible = false;
            prepareDeleteBtn.setText("编辑");
            mDownloadFinishedCourseDetailListAdapter.dealCheckBox();
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same two-step back() as the on-screen button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }
}
