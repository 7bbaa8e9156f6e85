/*
 * Lists the user's downloadable course documents, starts their downloads through DownloadService,
 * and opens or shares files already saved under DownloadMember.savePath. onCreate reads user and
 * course data, registers a receiver for download-state broadcasts, requests the list and creates a
 * permission request. Download state is looked up by document title in two DAOs: the item click
 * listener checks the in-progress one first and then the finished one, and the adapter built from
 * the response is given both. Each "update_download_state" broadcast makes the list redraw.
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
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ClassCourseDataAdapter;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.domain.DocumentList;
import com.ixrorio.xuedao.adult.domain.TextbookList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PermissionRequest;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.service.DownloadService;
import com.ixrorio.xuedao.adult.utils.MD5;

import org.xutils.common.Callback.CancelledException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDocumentDownloadActivity extends BaseActivity {
    private int orderId;
    private int objectId;
    private int objectType;
    /**
     * objectImage and objectTitle come from the launching intent and are forwarded to
     * DownloadService as image_path and father_title. Either one is null if its extra is absent.
     */
    private String objectImage;
    private String objectTitle;

    /**
     * Public and null until the first successful load. UpdateReceiver calls notifyDataSetChanged
     * on it.
     */
    public ClassCourseDataAdapter mClassCourseDataAdapter;
    private DocumentList mDocumentList;
    private List<TextbookList> mTextbookList;
    /**
     * Both DAOs are queried by document title, so these checks cannot tell apart two documents
     * that share a title.
     */
    private VideoDownloadingDao downloadingDao;
    private VideoDownloadFinishedDao finishedDao;

    private ListView mListView;
    private ImageButton backBtn;

    private boolean isPermission;
    private List<String> permissions;
    private PermissionRequest mPermissionRequest;

    // 下载广播接收器
    private UpdateReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_document_download);

        // initDocDownload must run first. It sets userId, collegeType and mParentLayout, which
        // requestDocDownload uses, and it registers the receiver that onDestroy later unregisters.
        initDocDownload();
        requestDocDownload();
        checkPermissions();
    }

    /**
     * 初始化
     */
    private void initDocDownload() {
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        userId = mMyApplication.getUserInfo().getUser_id();

        Intent intent = getIntent();
        orderId = intent.getIntExtra("order_id", 0);
        objectId = intent.getIntExtra("object_id", 0);
        objectType = intent.getIntExtra("object_type", 0);
        objectTitle = intent.getStringExtra("object_title");
        objectImage = intent.getStringExtra("object_image");

        mTextbookList = new ArrayList<>();
        downloadingDao = new VideoDownloadingDao(MyDocumentDownloadActivity.this);
        finishedDao = new VideoDownloadFinishedDao(MyDocumentDownloadActivity.this);

        mListView = (ListView) findViewById(R.id.courseware_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.courseware_list_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualView.setOnClickListener(mOnClickListener);
        backBtn = (ImageButton) findViewById(R.id.courseware_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // 注册广播
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
    }

    /**
     * 请求讲义课件
     */
    private void requestDocDownload() {
        // This builds the same query as the courseware screen except that search_type is 1. It
        // asks for one page of up to 100 entries.
        String url = String.format("https://www.study-platform.example/api/my_study/my_document.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&search_type=%s&page=%s&page_size=%s",
                userId, collegeType, objectType, objectId, 1, 1, 100);
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        XUtil.Get(url, params, new MyCallBack(MyDocumentDownloadActivity.this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!result.contains("error:")) {
                    if (result.contains("multi") || result.contains("nologin")) {

                    } else {
                        // A body of exactly "0" means there are no documents. The placeholder is
                        // shown but not clickable, so no retry is offered.
                        if (result.equals("0")) {
                            mUnusualView.setVisibility(View.VISIBLE);
                            mUnusualTv.setText("暂无资料");
                            mUnusualView.setClickable(false);
                        } else {
                            mDocumentList = new Gson().fromJson(result, DocumentList.class);
                            mTextbookList.addAll(mDocumentList.getList());
                            // The adapter receives both DAOs along with the shared list, which the
                            // click listener and the public download and share methods also index
                            // by position.
                            mClassCourseDataAdapter = new ClassCourseDataAdapter(MyDocumentDownloadActivity.this,
                                    mTextbookList, downloadingDao, finishedDao, 2);
                            mListView.setAdapter(mClassCourseDataAdapter);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error, boolean isCallbackError) {
                super.onError(error, isCallbackError);
                // On an error the placeholder becomes clickable, and a tap calls
                // requestDocDownload again through mOnClickListener.
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setClickable(true);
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

    // 控件监听事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.courseware_back_btn) {
                finish();
            } else if (v.getId() == R.id.content_empty) {
                mUnusualView.setVisibility(View.GONE);
                requestDocDownload();
            }
        }
    };

    // 文档监听事件
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            Intent intent = new Intent();
            TextbookList item = mTextbookList.get(i);
            TextView state = view.findViewById(R.id.download_state);

            // A document that is still downloading only shows a toast. The title is the lookup key
            // in both DAOs.
            if (downloadingDao.isHasdownloadingVideo(item.getD_title())) {
                Toast.makeText(MyDocumentDownloadActivity.this, "此资料正在下载~", Toast.LENGTH_SHORT).show();
                return;
            }

            // A finished document opens in X5FileDisplayActivity only if its file still exists,
            // named title plus document type under savePath. The viewer receives that path and the
            // whole item as a Serializable.
            if (finishedDao.isHasdownloadFinishedVideo(item.getD_title())) {
                File fileLocal = new File(DownloadMember.savePath,item.getD_title() + item.getD_document_type());
                if (fileLocal.exists()) {//文件存在
                    intent.setClass(MyDocumentDownloadActivity.this, X5FileDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", DownloadMember.savePath + item.getD_title() + item.getD_document_type());
                    bundle.putSerializable("data", item);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(MyDocumentDownloadActivity.this, "文件损坏或被删除~", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        }
    };

    /**
     * 下载文档
     */
    public void dataDownlaod(int i, TextView text, TextView finished) {
        // Throws IndexOutOfBoundsException if i is not a valid position in mTextbookList.
        TextbookList item = mTextbookList.get(i);

        // A null d_url_cos returns with a toast before the row is touched, so the row only
        // switches to its downloading look when a URL exists.
        if (item.getD_url_cos() == null) {
            Toast.makeText(MyDocumentDownloadActivity.this, "下载地址错误~", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 透明白色背景
            text.setBackgroundColor(16777215);
            // The row is relabelled and the finished view hidden straight away, before the service
            // reports any progress.
            text.setText("正在下载");
            text.setVisibility(View.VISIBLE);
            finished.setVisibility(View.GONE);
            // 初始化doc文档的Intent
            Intent intent = new Intent();
            intent.setClass(MyDocumentDownloadActivity.this, DownloadService.class);
            intent.putExtra("download_Path", item.getD_url_cos());
            intent.putExtra("file_name", item.getD_title() + item.getD_document_type());
            // md5_file_name is the MD5 of the title. file_name is the title plus document type,
            // the same name the click listener and dataShare look for under savePath.
            intent.putExtra("md5_file_name", MD5.getMD5Str(item.getD_title()));
            intent.putExtra("image_path", objectImage);
            // The title is passed for every id and title extra the service takes.
            intent.putExtra("video_id", item.getD_title());
            intent.putExtra("chapter_id", item.getD_title());
            intent.putExtra("chapter_title", item.getD_title());
            intent.putExtra("section_id", item.getD_title());
            intent.putExtra("section_title", item.getD_title());
            intent.putExtra("father_title", objectTitle);
            // d_size is sent in the video_time_length extra. download_flag "startDownload" and
            // course_type 1 are the same for every document.
            intent.putExtra("video_time_length", item.getD_size());
            intent.putExtra("download_flag", "startDownload");
            intent.putExtra("course_type", 1);
            intent.setClass(MyDocumentDownloadActivity.this, DownloadService.class);
            startService(intent);
        }
    }

    /**
     * 广播
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        /**
         * 注册下载状态广播接收器
         */
        public void registerAction() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("update_download_state");
            // The receiver is registered on the context it was given, here the activity, which is
            // why onDestroy unregisters it.
            context.registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The try block stops a broadcast that arrives before the list has loaded, while
            // mClassCourseDataAdapter is still null, from crashing the activity. The exception is
            // only printed.
            try {
                if (intent.getAction().equals("update_download_state")) {
                    mClassCourseDataAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转发文件
     */
    public void dataShare(int i) {
        TextbookList item = mTextbookList.get(i);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(DownloadMember.savePath,
                item.getD_title() + item.getD_document_type())));
        shareIntent.setType("application/*");  //设置分享内容的类型
        startActivity(Intent.createChooser(shareIntent, "文件分享"));
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // 申请权限
        mPermissionRequest = new PermissionRequest(MyDocumentDownloadActivity.this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> grantPermissions) {
            }

            @Override
            public void onFailed(List<String> deniedPermissions) {

            }

            @Override
            public void onComeback(List<String> rejectPermissions) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //注销广播
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
