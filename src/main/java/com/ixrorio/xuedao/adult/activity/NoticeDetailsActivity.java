/*
 * Shows one notice or announcement whose rich-text content arrives in the "notice_content" extra.
 * RichText renders it into a text view that is revealed 200 ms later through a handler message.
 * Tapping a link in the content either opens an already-saved file or, after a storage-permission
 * check, downloads it under a progress dialog and then opens it. Files with document-like
 * extensions go to X5FileDisplayActivity and all others to OpenFilesHelp. Leaving by the back
 * button or the back key returns result code 40 when isRead is set.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.permission.runtime.Permission;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.OpenFilesHelp;
import com.ixrorio.xuedao.adult.helper.PermissionRequest;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.FileUtil;
import com.ixrorio.xuedao.adult.utils.PermissExplainUtils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import org.xutils.common.Callback;

import java.io.File;
import java.util.List;

/**
 * @Description: 通知详情Activity
 */
public class NoticeDetailsActivity extends BaseActivity {
    private TextView notificationContent;
    private ImageButton backBtn;
    private TextView detailsTitle;

    private int noticeId;
    /**
     * A value of 2 selects the announcement title; any other value, including the default 0,
     * selects the notice title.
     */
    private int noticeType;
    private int studentType;
    private int mukeType;
    /**
     * Set once the content has been handed to RichText, and it decides whether result code 40 is
     * returned on leaving.
     */
    private boolean isRead; //是否为已读
    private String noticeContent;
    private RichText mRichContent;

    private TextView remindWords;
    private ImageView progressBar;
    private Dialog mDialog;
    private AnimationDrawable animationDrawable;  //动画加载条
    private PermissionRequest mPermissionRequest;
    private List<String> permissions;

    private MyHandler mMyHandler;
    /**
     * Message 0 reveals the content view. It is posted 200 ms after rendering starts.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                notificationContent.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        initNotificationContent();
        // checkPermissions only constructs a PermissionRequest whose three callbacks are all
        // empty.
        checkPermissions();
        requestNotification();
    }

    private void checkPermissions() {
        mPermissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onComeback(List<String> notComeback) {

            }

            @Override
            public void onSucceed(List<String> grantedPermissions) {

            }

            @Override
            public void onFailed(List<String> deniedPermissions) {
            }
        });
    }

    private void initNotificationContent() {
        // The handler must exist before requestNotification posts to it, which is why this init
        // step runs first in onCreate.
        mMyHandler = new MyHandler(mHandlerMessage);
        mMyApplication = (MyApplication) getApplication();
        // getUserInfo() is dereferenced without a null check, so user info must already be present
        // in the application.
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();
        Intent intent = getIntent();
        noticeId = intent.getIntExtra("notice_id", 0);
        noticeType = intent.getIntExtra("notice_type", 0);
        studentType = intent.getIntExtra("student_type", 0);
        mukeType = intent.getIntExtra("muke_type", 0);
        noticeContent = intent.getStringExtra("notice_content");
        mParentLayout = (RelativeLayout) findViewById(R.id.notice_details_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        notificationContent = (TextView) findViewById(R.id.notice_content);
        backBtn = (ImageButton) findViewById(R.id.notice_details_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        detailsTitle = (TextView) findViewById(R.id.notice_details_title);
        if (noticeType == 2) {
            detailsTitle.setText("公告详情");
        } else {
            detailsTitle.setText("通知详情");
        }
        // The dialog's text view, image and the image's background animation are looked up once
        // and reused by every download. The background must be an AnimationDrawable for the cast
        // to succeed.
        mDialog = CustomProgressDialog.createDialogType5(NoticeDetailsActivity.this);
        remindWords = (TextView) mDialog.
                findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.
                findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();



    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.notice_details_back_btn:
                    // Result code 40 is set only after the content has been rendered; otherwise
                    // the caller receives the default cancelled result.
                    if (isRead) {
                        setResult(40, intent);
                    }
                    finish();
                    break;
            }
        }
    };



    /**
     * 获取通知公告详情
     */
    private void requestNotification() {

        // autoFix(false) and scaleType(3) are passed straight to RichText. Link taps are
        // intercepted, and returning true marks each click as handled.
        mRichContent = RichText.from(noticeContent)
                .autoFix(false)
                .scaleType(3)
                .placeHolder(R.color.transparent)
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        Log.e("ffff", url);
                        // The save path is DownloadMember.savePath plus the file name taken from
                        // the URL, which is the same location startDownlaod checks for an existing
                        // file.
                        startDownlaod(url, DownloadMember.savePath
                                + FileUtil.getFileName(url), FileUtil.getFileName(url));
                        return true;
                    }
                }).into(notificationContent);
        isRead = true;
        // The content view becomes visible 200 ms later through handler message 0.
        mMyHandler.sendEmptyMessageDelayed(0, 200);

    }

    /**
     * 下载或直接打开通知中的附件
     */
    public void startDownlaod(String downloadUrl, String savepath, String fileName) {


        //首先判断是否存在该文件
        if (!new File(DownloadMember.savePath, fileName).exists()) {

            // Reached only when the file is not yet in DownloadMember.savePath. A true result from
            // the storage explanation helper ends the call without downloading.
            String[][] perms = {Permission.Group.STORAGE
            };
            if (PermissExplainUtils.showPermissExplain(this,
                    getResources().getString(R.string.permission_explain4), perms)) {
                return;
            }
            docmentDownlaod(downloadUrl, savepath, fileName);


        } else {

            //获取文件类型
            String fileType = fileName.
                    substring(fileName.lastIndexOf(".") + 1, fileName.length()).
                    toLowerCase();

            // The extension is the text after the last dot, lower-cased, and contains() is used,
            // so "docx", "xlsx" and "pptx" also match. For example, "Plan.DOCX" gives "docx",
            // which contains "doc" and so opens in X5FileDisplayActivity. A name without a dot
            // gives lastIndexOf -1 + 1 = 0, so the whole name is tested.
            if (fileType.contains("doc") || fileType.contains("xls")
                    || fileType.contains("ppt") || fileType.contains("pdf")
                    || fileType.contains("txt")) {
                Intent intent = new Intent();
                intent.setClass(NoticeDetailsActivity.this, X5FileDisplayActivity.class);
                Bundle bundle = new Bundle();
                // The path is rebuilt as savePath + fileName. When called from the link handler
                // this equals the savepath argument.
                bundle.putString("path", DownloadMember.savePath + fileName);
                bundle.putInt("file_type", 1);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                // Files with any other extension are handed to OpenFilesHelp.
                File file = new File(DownloadMember.savePath + fileName);
                OpenFilesHelp.OpenFile(this, file);
            }

        }

    }

    private void docmentDownlaod(String downloadUrl, final String savepath, final String fileName) {
        // The callback drives the whole UI cycle. onStarted shows the dialog and starts the
        // animation, onLoading closes it when the download completes, and onSuccess opens the
        // saved file.
        XUtil.DownLoadFile(downloadUrl, savepath, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                mDialog.show();
                remindWords.setText("正在下载...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The dialog closes when the received count equals the total, for example 2048 of
                // 2048. onSuccess then opens the file.
                if (total == current) {
                    mDialog.dismiss();
                    animationDrawable.stop();
                }
            }

            @Override
            public void onSuccess(File result) {
                // Uses the same extension rule as the already-downloaded branch, but opens the
                // path passed in as savepath.
                String fileType = fileName.
                        substring(fileName.lastIndexOf(".") + 1, fileName.length()).
                        toLowerCase();
                Intent intent = new Intent();
                if (fileType.contains("doc") || fileType.contains("xls")
                        || fileType.contains("ppt") || fileType.contains("pdf") ||
                        fileType.contains("txt")) {

                    intent.setClass(NoticeDetailsActivity.this, X5FileDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", savepath);
                    bundle.putInt("file_type", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    File file = new File(savepath);
                    OpenFilesHelp.OpenFile(NoticeDetailsActivity.this, file);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // The dialog and animation are also stopped here, because onFinished does nothing
                // to clean them up.
                Toast.makeText(NoticeDetailsActivity.this, "文件下载失败，请重试~", Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
                animationDrawable.stop();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isRead) {
                    setResult(40, new Intent());
                }
                finish();
                break;
        }
        return false;
    }

}
