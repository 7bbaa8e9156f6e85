/*
 * Lists the courseware files attached to the student's exam record. It downloads them through
 * DownloadService and opens finished downloads in X5FileDisplayActivity. onCreate wires the views,
 * both DAOs and a broadcast receiver, then fetches the list; the success callback fills
 * coursewareDOList, tags each entry with its lowercase extension and gives the list and both DAOs
 * to a new adapter. dataDownlaod and dataShare act on a list position, and a row tap checks the
 * downloading and finished tables to choose between a toast, clearing a stale record and opening
 * the file. The update_download_state broadcast only refreshes the adapter so rows re-read their
 * state.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yanzhenjie.permission.runtime.Permission;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.LearnCoursewareAdapter;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.domain.LearnCourseware;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PermissionRequest;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.service.DownloadService;
import com.ixrorio.xuedao.adult.utils.MD5;
import com.ixrorio.xuedao.adult.utils.PermissExplainUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearnCoursewareActivity extends BaseActivity {

    /**
     * Backing list for the adapter, indexed by list position in the row click handler,
     * dataDownlaod and dataShare; it is cleared and refilled in place on each successful request.
     */
    private List<LearnCourseware.LearnCoursewareInfo> coursewareDOList;
    private LearnCoursewareAdapter mLearnCoursewareAdapter;
    private VideoDownloadFinishedDao finishedDao;
    private VideoDownloadingDao downloadingDao;
    private UpdateReceiver mReceiver;
    private ListView mListView;
    private ImageButton backBtn;
    private PermissionRequest mPermissionRequest;
    private int objectId, objectType;
    private LearnCourseware mLearnCourseware;
    /**
     * Must arrive in the intent extras as student_details; its exam record id builds the
     * courseware URL.
     */
    private StudentDetails mStudentDetails;
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_courseware);
        // Init must run first because the request callback uses the views, list, DAOs and
        // inherited fields it sets up.
        initLearnCourseware();
        requestCourseware();
    }

    private void initLearnCourseware() {
        // mMyApplication, collegeType and userId are inherited from BaseActivity and filled here
        // before any request runs.
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        userId = mMyApplication.getUserInfo().getUser_id();
        coursewareDOList = new ArrayList<>();
        Intent intent = getIntent();
        objectId = intent.getIntExtra("object_id", 0);
        objectType = intent.getIntExtra("object_type", 0);
        // getExtras() and the student_details value are used without null checks, so the launching
        // screen has to supply them or onCreate fails.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mStudentDetailsInfo = mStudentDetails.getExamDO();
        mListView = (ListView) findViewById(R.id.courseware_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.courseware_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        downloadingDao = new VideoDownloadingDao(this);
        finishedDao = new VideoDownloadFinishedDao(this);
        backBtn = (ImageButton) findViewById(R.id.courseware_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        mReceiver = new UpdateReceiver(LearnCoursewareActivity.this);
        mReceiver.registerAction();
    }

    private void requestCourseware() {
        // The exam record id fills the placeholder in RequestUrl.LEARN_COURSEWARE, and the student
        // classify number is sent as a string parameter via + "".
        String url = String.format(RequestUrl.LEARN_COURSEWARE, mStudentDetailsInfo.getId());
        Map<String, String> map = new HashMap<>();
        map.put("search_student_type", mMyApplication.getStudentClassify() + "");
        // MyCallBack receives the parent layout, the error view and mOnClickListener, so its
        // reload control leads back to requestCourseware through the R.id.reload case.
        XUtil.Get(url, map, new MyCallBack<String>(LearnCoursewareActivity.this, mParentLayout, true, true, true, mUnusualView, "课件", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A bare "0" or "{}" body means there is nothing to show: the empty image appears,
                // the view is not clickable and reload is hidden, since retrying would give the
                // same answer.
                if (result.equals("0") || result.equals("{}")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无课件");
                    mUnusualView.setClickable(false);
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                    return;
                }
                mLearnCourseware = new Gson().fromJson(result, LearnCourseware.class);
                // Status 1 is success; any other status shows the server's getWgCurr message with
                // the failure image and a clickable view with reload visible.
                if (mLearnCourseware.getStatus() == 1) {
                    // Clearing before addAll keeps repeated reloads from appending duplicates to
                    // the same list.
                    coursewareDOList.clear();
                    coursewareDOList.addAll(mLearnCourseware.getCoursewareDOList());
                    // Derive each file's extension from its download URL
                    for (int i = 0; i < coursewareDOList.size(); i++) {
                        String coursewareUrl = coursewareDOList.get(i).getCoursewareUrl();
                        // Example: a URL ending in /notes/Chapter1.PDF gives ".PDF", lowercased to
                        // ".pdf"; the leading dot is kept, so later code appends it straight to
                        // the courseware name.
                        String document_type = coursewareUrl.substring(coursewareUrl.lastIndexOf("."), coursewareUrl.length()).toLowerCase();
                        coursewareDOList.get(i).setDocument_type(document_type);
                    }
                    // Checked after the loop because a success status can still carry an empty
                    // list.
                    if (coursewareDOList.size() == 0) {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无课件");
                        mUnusualView.setClickable(false);
                        mUnusualIv.setImageResource(R.drawable.img_content_empty);
                        reload.setVisibility(View.GONE);
                        return;
                    }
                    // A fresh adapter is built per successful load, with both DAOs so each row can
                    // look up its own download state.
                    mLearnCoursewareAdapter = new LearnCoursewareAdapter(LearnCoursewareActivity.this, coursewareDOList, downloadingDao, finishedDao);
                    mListView.setAdapter(mLearnCoursewareAdapter);
                } else {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText(mLearnCourseware.getWgCurr());
                    mUnusualView.setClickable(true);
                    mUnusualIv.setImageResource(R.drawable.img_content_fail);
                    reload.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    /**
     * Non-static inner class so onReceive can reach mLearnCoursewareAdapter.
     */
    class UpdateReceiver extends BroadcastReceiver {

        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("update_download_state");
            // Registers on the context given to the constructor, which is this activity, matching
            // the unregisterReceiver call in onDestroy.
            context.registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter is null until the first successful load, so a broadcast arriving earlier
            // throws inside this try and is only logged.
            try {
                if (intent.getAction().equals("update_download_state")) {
                    mLearnCoursewareAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When showPermissExplain returns true the method stops before touching the row or the
     * service; otherwise the row switches to its downloading look at once and DownloadService is
     * started.
     */
    public void dataDownlaod(int position, TextView state, TextView downloadView) {
        if (PermissExplainUtils.showPermissExplain(this, getResources().getString(R.string.permission_explain4), new String[][]{Permission.Group.STORAGE})) {
            return;
        }
        // Fully transparent white
        state.setBackgroundColor(0x00FFFFFF);
        state.setText("正在下载");
        state.setVisibility(View.VISIBLE);
        downloadView.setVisibility(View.GONE);
        // position must be a valid index into coursewareDOList as filled by the latest successful
        // request.
        LearnCourseware.LearnCoursewareInfo coursewareInfo = coursewareDOList.get(position);
        Intent intent = new Intent();
        intent.setClass(LearnCoursewareActivity.this, DownloadService.class);
        intent.putExtra("download_Path", coursewareInfo.getCoursewareUrl());
        // file_name is the courseware name plus extension, the same name the click handler and
        // dataShare look for under DownloadMember.savePath and the key passed to
        // deleteFinishedCourse.
        intent.putExtra("file_name", coursewareInfo.getCoursewareName() + coursewareInfo.getDocument_type());
        // MD5 of the bare courseware name, without the extension.
        intent.putExtra("md5_file_name", MD5.getMD5Str(coursewareInfo.getCoursewareName()));
        intent.putExtra("image_path", "");
        // The id and title extras all carry the courseware name, which is also the value the click
        // handler passes to both DAO lookups.
        intent.putExtra("video_id", coursewareInfo.getCoursewareName());
        intent.putExtra("chapter_id", coursewareInfo.getCoursewareName());
        intent.putExtra("chapter_title", coursewareInfo.getCoursewareName());
        intent.putExtra("section_id", coursewareInfo.getCoursewareName());
        intent.putExtra("section_title", coursewareInfo.getCoursewareName());
        intent.putExtra("father_title", "课件");
        // The teacher name travels in the video_time_length extra.
        intent.putExtra("video_time_length", coursewareInfo.getTeachName());
        intent.putExtra("download_flag", "startDownload");
        intent.putExtra("course_type", 3);
        intent.setClass(LearnCoursewareActivity.this, DownloadService.class);
        startService(intent);

    }

    /**
     * Shares the file DownloadMember.savePath/name+extension via a chooser; nothing here checks
     * that the file exists.
     */
    public void dataShare(int position) {
        LearnCourseware.LearnCoursewareInfo coursewareInfo = coursewareDOList.get(position);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(DownloadMember.savePath, coursewareInfo.getCoursewareName() + coursewareInfo.getDocument_type())));
        shareIntent.setType("application/*");
        startActivity(Intent.createChooser(shareIntent, "文件分享"));
    }

    private void checkPermissions() {
        mPermissionRequest = new PermissionRequest(LearnCoursewareActivity.this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> list) {

            }

            @Override
            public void onFailed(List<String> list) {

            }

            @Override
            public void onComeback(List<String> list) {

            }
        });
    }

    /**
     * Shared by the back button and the reload view, and handed to MyCallBack so its error view
     * uses the same routing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.courseware_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    requestCourseware();
                    break;
            }
        }
    };


    /**
     * Rows that are neither downloading nor recorded as finished do nothing on tap.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent();
            LearnCourseware.LearnCoursewareInfo mLearnCoursewareInfo = coursewareDOList.get(i);
            TextView dataDownload = view.findViewById(R.id.download_state);
            // The downloading table is checked first, so an entry that appears in both tables only
            // shows the in-progress toast.
            if (downloadingDao.isHasdownloadingVideo(mLearnCoursewareInfo.getCoursewareName())) {
                Toast.makeText(LearnCoursewareActivity.this, "此资料正在下载~", Toast.LENGTH_SHORT).show();
            } else if (finishedDao.isHasdownloadFinishedVideo(mLearnCoursewareInfo.getCoursewareName())) {
                File file = new File(DownloadMember.savePath, mLearnCoursewareInfo.getCoursewareName() + mLearnCoursewareInfo.getDocument_type());
                // A finished record can outlive its file; in that case the record stored under
                // name+extension is deleted and the adapter refreshed so the row re-reads the
                // DAOs.
                if (!file.exists()) {
                    Toast.makeText(LearnCoursewareActivity.this, "文件损坏或被删除,请重新下载~", Toast.LENGTH_SHORT).show();
                    finishedDao.deleteFinishedCourse(mLearnCoursewareInfo.getCoursewareName() + mLearnCoursewareInfo.getDocument_type());
                    mLearnCoursewareAdapter.notifyDataSetChanged();
                    return;
                }
                intent.setClass(LearnCoursewareActivity.this, X5FileDisplayActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("file_type", 1);
                // Built by plain concatenation, unlike new File(parent, child) above, so
                // DownloadMember.savePath has to end with a separator for both to name the same
                // file.
                mBundle.putString("path", DownloadMember.savePath + mLearnCoursewareInfo.getCoursewareName() + mLearnCoursewareInfo.getDocument_type());
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the try turns that into a
        // logged trace.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
