/*
 * Drives the settings screen: it restores two network-related checkboxes from preferences, shows
 * the installed version and the WeChat binding state, and wires buttons for logout, password
 * reset, update check, about page, account closing and binding. Network work goes through
 * XUtil.Get callbacks, which set shared fields such as bindingError and then post numbered
 * messages to mMyHandler, whose handler updates the shared progress dialog mDialog. An update
 * check fills mVersion, updateChoose offers a download started as a service, and UpdateReceiver
 * draws that download's broadcast progress in mMaterialDialog. Binding runs wxRunnable, which
 * feeds the platform's unionid, avatar and nickname into bindinglogin(true). On leaving, the
 * screen returns result 60 after logout, or 61 or 62 with the current unionid and nickname.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.yanzhenjie.permission.runtime.Permission;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.db.LoginDao;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.domain.Version;
import com.ixrorio.xuedao.adult.helper.LoginApi;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.PermissionRequest;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.OnLoginListener;
import com.ixrorio.xuedao.adult.utils.AESUtils;
import com.ixrorio.xuedao.adult.utils.ActivityCollector;
import com.ixrorio.xuedao.adult.utils.MyHttpUtils;
import com.ixrorio.xuedao.adult.utils.PermissExplainUtils;
import com.ixrorio.xuedao.adult.utils.TokenUtils;
import com.ixrorio.xuedao.adult.utils.VersionUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseActivity {
    private Button exitBtn;
    private RelativeLayout resetPasswordBtn;
    private View divider1;
    private LoginDao mLoginDao;
    private MyApplication mMyApplication;
    /**
     * Read from the "user_info" extra; its unionid and WeChat name are changed after a bind or
     * unbind and are sent back as the activity result.
     */
    public UserInfo mUserInfo;
    private Dialog mDialog;
    private RelativeLayout updateVersion;
    private TextView currentVersion;
    /**
     * Installed version code from VersionUtil, compared with the server's code in requestUpdate;
     * an equal or higher value means no update is offered.
     */
    private float currentVersionCode;
    private VersionUtil versionUtil;
    private ImageView progressBar;
    private ImageView updateProgressBar;
    private AnimationDrawable animationDrawable;
    private AnimationDrawable updateDrawable;
    private TextView remindWords;
    /**
     * Server version info parsed by requestUpdate; updateChoose and its button listeners read it,
     * so it must be set before that prompt is shown.
     */
    private Version mVersion;
    private NiftyDialogBuilder updateNiftyDialogBuilder;
    private ImageView backBtn;
    private MyHandler mMyHandler;
    private CheckBox noWifiPlay;
    private CheckBox noWifiDownload;
    private SharedPreferences mShared;
    private SharedPreferences mClass;
    private SharedPreferences mPlayShared;
    private SharedPreferences mDownloadShared;
    private RelativeLayout aboutUs;
    private RelativeLayout accountCloseBtn;
    private ProgressBar mProgressBar;
    private TextView mPercentage;
    private TextView mFileSize;
    /**
     * Total and downloaded byte counts taken from the latest "forced_update" broadcast.
     */
    private int fileSize;
    private int currentSize;
    private UpdateReceiver mReceiver;
    private MaterialDialog mMaterialDialog;
    private View mCustomView;
    private LinearLayout wxBinding;
    private TextView bindingState;
    /**
     * Text for the next toast: binding callbacks write it just before posting message 9, 10 or 11,
     * and the handler reads it when that message runs.
     */
    private String bindingError;
    /**
     * Filled by wxRunnable from the platform login result and sent by bindinglogin; wxNickname is
     * also shown as the bound name after success and emptied after unbinding.
     */
    private String unionid;
    private String wximage;
    private String wxNickname;
    /**
     * Starts at 0, becomes 1 after a successful bind and 2 after a successful unbind; only 1 makes
     * the back paths return result 61, every other value returns 62.
     */
    private int resultType;
    /**
     * Receives the numbered messages posted through mMyHandler: 0 closes the progress dialog, 1 to
     * 3 show a short notice, 9 reports a binding failure, and 10 and 11 apply a successful bind or
     * unbind.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mDialog.dismiss();
                    animationDrawable.stop();
                    break;
                // Cases 1 to 3 share one pattern: hide the spinner, show the text in mDialog, and
                // schedule message 0 two seconds later to close it.
                case 1:
                    updateProgressBar.setVisibility(View.GONE);
                    mDialog.show();
                    remindWords.setText("网络连接失败,请检查您的网络!");
                    mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 2:
                    updateProgressBar.setVisibility(View.GONE);
                    mDialog.show();
                    remindWords.setText("正在更新最新版本！");
                    mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 3:
                    updateProgressBar.setVisibility(View.GONE);
                    mDialog.show();
                    remindWords.setText("检查更新失败,请稍后重试！");
                    mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                // Failure path for both binding and unbinding: closes the dialog, hides the
                // spinner and toasts whatever bindingError holds.
                case 9:
                    mDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    animationDrawable.stop();
                    Toast.makeText(SettingActivity.this, bindingError, Toast.LENGTH_SHORT).show();
                    break;
                // A successful bind writes the new unionid and nickname into mUserInfo, so both
                // back paths send them to the caller.
                case 10:
                    mDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    animationDrawable.stop();
                    bindingState.setText(wxNickname);
                    mUserInfo.setUnionid(unionid);
                    mUserInfo.setWx_name(wxNickname);
                    Toast.makeText(SettingActivity.this, bindingError, Toast.LENGTH_SHORT).show();
                    resultType = 1;
                    break;
                // Unbinding empties the local WeChat data, so a later tap on the binding row
                // starts a new bind instead of offering to unbind again.
                case 11:
                    mDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    animationDrawable.stop();
                    bindingState.setText("去绑定");
                    wxNickname = "";
                    mUserInfo.setUnionid("");
                    mUserInfo.setWx_name("");
                    Toast.makeText(SettingActivity.this, bindingError, Toast.LENGTH_SHORT).show();
                    resultType = 2;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initSetting();
        checkPermissions();
    }

    private void initSetting() {
        mLoginDao = new LoginDao(this);
        //创建handler
        mMyHandler = new MyHandler(mHandlerMessage);
        // Preference store holding the apply-success flag that logout resets.
        mShared = getSharedPreferences("apply_success", Context.MODE_PRIVATE);
        mMyApplication = (MyApplication) getApplication();
        // getExtras() must not be null and must carry a UserInfo under "user_info"; otherwise this
        // line throws and the screen cannot open.
        mUserInfo = (UserInfo) this.getIntent().getExtras().getSerializable("user_info");
        //注册广播接收器
        mReceiver = new UpdateReceiver(this);
        // Registered here with this activity as the context and unregistered in onDestroy, so
        // update broadcasts reach the screen only while it exists.
        mReceiver.registerAction();
        //退出登录按钮
        exitBtn = (Button) findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(mOnClickListener);
        //微信绑定按钮
        wxBinding = (LinearLayout) findViewById(R.id.wx_binding);
        wxBinding.setOnClickListener(mOnClickListener);
        bindingState = (TextView) findViewById(R.id.binding_state);
        //修改密码
        resetPasswordBtn = (RelativeLayout) findViewById(R.id.reset_password_btn);
        resetPasswordBtn.setOnClickListener(mOnClickListener);
        //分割线
        divider1 = findViewById(R.id.divider1);
        //未登录，隐藏退出、微信绑定、修改密码按钮
        if (mMyApplication.getUserInfo() == null) {
            exitBtn.setVisibility(View.GONE);
            wxBinding.setVisibility(View.GONE);
            resetPasswordBtn.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
        // 初始化进度条
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        // Both spinner fields look up the same view id in mDialog, so progressBar and
        // updateProgressBar point at the same ImageView and the two drawables at its one
        // background animation.
        updateProgressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        updateDrawable = (AnimationDrawable) updateProgressBar.getBackground();
        // 更新按钮
        updateVersion = (RelativeLayout) findViewById(R.id.update_version_btn);
        updateVersion.setOnClickListener(mOnClickListener);
        // 当前版本
        currentVersion = (TextView) findViewById(R.id.current_version);
        versionUtil = new VersionUtil(this);
        currentVersionCode = versionUtil.getVersionCode();
        currentVersion.setText("当前版本:" + versionUtil.getVersionName());
        // 回退按钮
        backBtn = (ImageView) findViewById(R.id.setting_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        // 班级
        mClass = getSharedPreferences("class", Context.MODE_PRIVATE);
        //wifi播放
        mPlayShared = getSharedPreferences("wifi_play", Context.MODE_PRIVATE);
        //wifi下载
        mDownloadShared = getSharedPreferences("wifi_download", Context.MODE_PRIVATE);
        //权限管理
        mPermissionShared = getSharedPreferences("permission", Context.MODE_PRIVATE);
        noWifiPlay = (CheckBox) findViewById(R.id.no_wifi_watch_btn);
        noWifiPlay.setOnCheckedChangeListener(mPlayOnCheckedChangeListener);
        noWifiDownload = (CheckBox) findViewById(R.id.no_wifi_download_btn);
        noWifiDownload.setOnCheckedChangeListener(mDownloadOnCheckedChangeListener);
        //关于我们
        aboutUs = (RelativeLayout) findViewById(R.id.about_us_btn);
        aboutUs.setOnClickListener(mOnClickListener);
        //账户注销
        accountCloseBtn=(RelativeLayout) findViewById(R.id.account_close_btn);
        accountCloseBtn.setOnClickListener(mOnClickListener);

        // Both options default to unchecked when never stored. The change listeners are already
        // attached, so restoring true passes through them and writes the same value back.
        boolean isCheckedPlay = mPlayShared.getBoolean("wifi_play", false);
        boolean isCheckedDownload = mDownloadShared.getBoolean("wifi_download", false);
        if (isCheckedPlay) {
            noWifiPlay.setChecked(true);
        } else {
            noWifiPlay.setChecked(false);
        }
        if (isCheckedDownload) {
            noWifiDownload.setChecked(true);
        } else {
            noWifiDownload.setChecked(false);
        }
        // Non-cancelable download dialog, shown only for forced updates; UpdateReceiver fills its
        // progress bar, percentage and size text.
        mMaterialDialog = new MaterialDialog.Builder(this)
                .title("版本升级")
                .customView(R.layout.update_content_layout, false)
                .cancelable(false)
                .build();
        mCustomView = mMaterialDialog.getCustomView();
        mProgressBar = (ProgressBar) mCustomView.findViewById(R.id.update_progress);
        // A max of 0 marks the bar as not yet sized; the first progress broadcast sets the real
        // total.
        mProgressBar.setMax(0);
        mPercentage = (TextView) mCustomView.findViewById(R.id.update_percentage);
        mFileSize = (TextView) mCustomView.findViewById(R.id.update_filesize);
        //微信绑定相关
        if (mUserInfo.getUnionid() == null || mUserInfo.getUnionid().length() == 0) {//是空的
            bindingState.setText("未绑定");

        } else {
            bindingState.setText(mUserInfo.getWx_name());
        }
        // Loads the ShareSDK platform list on a separate thread instead of the main one.
        new Thread(new MyRunnable()).start();
    }

    /**
     * One listener for every button on the screen, dispatched by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shared Intent: used either to start the next screen or to carry the result extras,
            // depending on the branch.
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.exit_btn://退出当前账号
                    final NiftyDialogBuilder niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(SettingActivity.this,
                            "确定要退出当前账号？", "退出", "确定", "取消", false, true);
                    Button alertEnsure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
                    Button alertCancle = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
                    alertEnsure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // requestLogout sends the request and handles its reply; the
                            // confirmation dialog is closed right after starting it.
                            requestLogout();//退出处理
                            niftyDialogBuilder.dismiss();
                        }
                    });
                    alertCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            niftyDialogBuilder.dismiss();
                        }
                    });
                    break;
                case R.id.reset_password_btn://修改密码
                    intent.setClass(SettingActivity.this, ResetPasswordActivity.class);
                    // Started with request code 10.
                    startActivityForResult(intent, 10);
                    break;
                case R.id.update_version_btn://检查更新
                    // Checked in order: no connection posts message 1, an update already in
                    // progress (MyApplication.isUpdatting) posts 2, and only otherwise is the
                    // server asked.
                    if (!MyHttpUtils.isConnectingToInternet(SettingActivity.this)) {
                        mMyHandler.sendEmptyMessage(1);
                    } else if (MyApplication.isUpdatting) {
                        mMyHandler.sendEmptyMessage(2);
                    } else {
                        requestUpdate();
                    }
                    break;
                case R.id.setting_back_btn://回退
                    // Same result as onBackPressed: 61 with the extras after a bind in this
                    // session, otherwise 62.
                    intent.putExtra("unionid", mUserInfo.getUnionid());
                    intent.putExtra("wxNickname", mUserInfo.getWx_name());
                    if (resultType == 1) {
                        setResult(61, intent);
                    } else {
                        setResult(62, intent);
                    }
                    finish();
                    break;
                case R.id.about_us_btn:
                    intent.putExtra("version_name", versionUtil.getVersionName());
                    intent.setClass(SettingActivity.this, AboutUsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.account_close_btn:
                    // Informational dialog only; its confirm button just closes it and no account
                    // request is sent.
                    MaterialDialog accountClose=new MaterialDialog.Builder(SettingActivity.this)
                            .customView(R.layout.dialog_pute,false)
                            .cancelable(true)
                            .build();
                    accountClose.show();
                    TextView textView=(TextView)accountClose.getCustomView().findViewById(R.id.btn_confirm);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            accountClose.dismiss();
                        }
                    });
                    break;
                case R.id.wx_binding:
                    // Not bound: fetch WeChat data on a new thread; wxRunnable then calls
                    // bindinglogin(true) itself.
                    if (mUserInfo.getUnionid() == null || mUserInfo.getUnionid().length() == 0) {
                        Toast.makeText(SettingActivity.this, "获取微信信息，请稍后", Toast.LENGTH_LONG).show();
                        new Thread(new wxRunnable()).start();
                    } else {
                        // Bound: ask before unbinding; only the positive button acts, by calling
                        // bindinglogin(false).
                        new MaterialDialog.Builder(SettingActivity.this)
                                .limitIconToDefaultSize()
                                .title("是否解除微信绑定")
                                .content("解除绑定后将无法使用 " + mUserInfo.getWx_name() + " 微信登录")
                                .positiveText("解绑")
                                .negativeText("取消")
                                .cancelable(true)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        bindinglogin(false);
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                    }
                                })
                                .show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /*
     * wifi播放按钮的监听事件
     */
    private CompoundButton.OnCheckedChangeListener mPlayOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Saved with commit(), so the write is finished before the listener returns.
            SharedPreferences.Editor editor = mPlayShared.edit();
            editor.putBoolean("wifi_play", isChecked);
            editor.commit();
        }
    };
    /*
     * 缓存按钮的监听
     */
    private CompoundButton.OnCheckedChangeListener mDownloadOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same pattern as the play option, stored under "wifi_download" in its own preference
            // file.
            SharedPreferences.Editor editor = mDownloadShared.edit();
            editor.putBoolean("wifi_download", isChecked);
            editor.commit();
        }
    };

    /**
     * 退出登录
     */
    private void requestLogout() {
        // Needs a logged-in application user, which holds because the exit button is hidden
        // otherwise; the user id goes into the query string.
        String url = String.format("https://www.edu-app.example/api/user_logout.php?user_id=%s", mMyApplication.getUserInfo().getUser_id());
        //发出请求
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在退出，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                // The checks use contains() and run in this order, so the first match wins: an
                // empty-id reply and "multi" or "nologin" replies are ignored, a reply containing
                // "error" shows the text after its first six characters (for "error:timeout" the
                // toast reads "timeout"), "0" is a failure and any other reply is success.
                if (result.contains("user id is empty")) {

                } else if (result.contains("error")) {
                    Toast.makeText(SettingActivity.this, result.substring(6), Toast.LENGTH_LONG).show();
                } else if (result.contains("multi") || result.contains("nologin")) {

                } else if (!result.equals("0")) {
                    // Local logout after the server confirmed: broadcast "logout" limited to this
                    // app's package, clear push tags, delete the stored login and drop the
                    // application user.
                    Toast.makeText(SettingActivity.this, "退出登录成功", Toast.LENGTH_LONG).show();
                    //发出一个广播
                    Intent intent = new Intent();
                    intent.setAction("logout");
                    intent.setPackage("com.ixrorio.xuedao.adult");
                    sendBroadcast(intent);
                    //清除极光推送标签
                    JPushInterface.cleanTags(SettingActivity.this, 1);
                    mLoginDao.deleteLogin("true");
                    mMyApplication.setUserInfo(null);
                    SharedPreferences.Editor editor = mClass.edit();
                    // The class match goes back to 0 and the apply-success flag to false, so these
                    // cached states do not carry over to the next login.
                    editor.putLong("class_match", 0);
                    editor.commit();
                    SharedPreferences.Editor edit = mShared.edit();
                    edit.putBoolean("check_apply_success", false);
                    edit.commit();
                    Intent intent1 = new Intent();
                    // Result 60 tells the caller the user logged out; finish() follows directly,
                    // so results 61 and 62 are not set on this path.
                    setResult(60, intent1);
                    finish();
                } else if (result.equals("0")) {
                    Toast.makeText(SettingActivity.this, "退出登录失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure only closes the dialog and stops the animation; no message is
                // shown.
                mDialog.dismiss();
                animationDrawable.stop();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 检查更新
     */
    private void requestUpdate() {
        String url = "https://www.edu-app.example/api/android_adult.php";
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // Spinner and checking text are prepared before the shared dialog is shown.
                updateProgressBar.setVisibility(View.VISIBLE);
                updateDrawable.start();
                remindWords.setText("正在检测，请稍后~");
                mDialog.show();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                updateProgressBar.setVisibility(View.GONE);
                updateDrawable.stop();
                // Replies containing "error", "multi" or "nologin", and the exact reply "0", all
                // close the dialog without a message; anything else is parsed as Version JSON.
                if (result.contains("error")) {
                    mDialog.dismiss();
                } else if (result.contains("multi") || result.contains("nologin")) {
                    mDialog.dismiss();
                } else if (!result.equals("0")) {
                    mVersion = new Gson().fromJson(result, Version.class);
                    // Example: installed code 12 with server code 13 opens updateChoose; server
                    // code 12 shows the up-to-date text and message 0 closes the dialog two
                    // seconds later.
                    if (currentVersionCode >= mVersion.getVersion_code()) {
                        remindWords.setText("当前已是最新版本~");
                        mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        mDialog.dismiss();
                        updateChoose();
                    }
                } else {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Failure goes through message 3, which hides the spinner and shows the retry text
                // for two seconds.
                mMyHandler.sendEmptyMessage(3);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 微信绑定/解绑
     * @param b true:绑定，false:解绑
     */
    private void bindinglogin(final boolean b) {
        // Builds one request for both directions; the WeChat fields hold the last wxRunnable
        // result, and the ID card number is encrypted with AESUtils before sending.
        Map<String, String> params = new HashMap<>();
        params.put("login_type", "cj");
        params.put("ID_card", AESUtils.encrypt(mUserInfo.getUser_id_card()));
        params.put("project_id", "88889");
        params.put("port", "2");
        params.put("unionid", unionid);
        params.put("wximage", wximage);
        params.put("wx_name", wxNickname);
        // Unbinding adds the encrypted ID card again under the untying key, the only parameter
        // that differs between the two modes.
        if (!b) {
            params.put("untying_user_id_card", AESUtils.encrypt(mUserInfo.getUser_id_card() + ""));
        }
        params.put("is_encrypt", "2");
        params.put("_token", TokenUtils.getToken());
        XUtil.Get("https://www.edu-app.example/api/user_login.php", params, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
                if (b) {//绑定
                    remindWords.setText("绑定中...");
                } else {
                    remindWords.setText("正在解绑...");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Each branch sets bindingError before posting its message, because the handler
                // reads the field when it runs. Example: "error:busy" gives the text "busy".
                if (result.contains("error")) {
                    bindingError = result.substring(6);
                    mMyHandler.sendEmptyMessage(9);
                }else {
                    // When binding, "0", "2" and "3" are known refusals and any other reply counts
                    // as success (message 10); when unbinding only "1" is success (message 11).
                    if (b) {
                        if (result.equals("0")) {//帐号不存在
                            bindingError = "绑定的账号不存在，请重存输入";
                            mMyHandler.sendEmptyMessage(9);
                        } else if (result.equals("2")) { //存在其他weixin绑定
                            bindingError = "该账号已绑定其他微信";
                            mMyHandler.sendEmptyMessage(9);
                        } else if (result.equals("3")) {//本weixin已经绑定其他帐号
                            bindingError = "该微信已绑定其他账号";
                            mMyHandler.sendEmptyMessage(9);
                        } else  {//绑定成功
                            bindingError = "微信绑定成功";
                            mMyHandler.sendEmptyMessage(10);
                        }
                    } else {
                        if (result.equals("1")) {//解绑成功
                            bindingError = "微信解绑成功";
                            mMyHandler.sendEmptyMessage(11);
                        } else {
                            bindingError = "微信解绑失败";
                            mMyHandler.sendEmptyMessage(9);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Transport failures report a generic bind or unbind failure through message 9.
                if (b) {
                    bindingError = "微信绑定失败";
                }else {
                    bindingError = "微信解绑失败";
                }
                mMyHandler.sendEmptyMessage(9);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 获取微信返回的相关信息
     */
    public class wxRunnable implements Runnable {
        @Override
        public void run() {
            LoginApi api = new LoginApi();
            api.setPlatform("Wechat");
            api.setOnLoginListener(new OnLoginListener() {
                @Override
                public boolean onLogin(String platform, HashMap<String, Object> res) {
                    // The fields are written before bindinglogin reads them into its request
                    // parameters.
                    unionid = (String) res.get("unionid");
                    wximage = (String) res.get("headimgurl");
                    wxNickname = (String) res.get("nickname");
                    bindinglogin(true);

                    return false;
                }

                @Override
                public boolean onRegister(UserInfo userInfo) {
                    return true;
                }

                @Override
                public boolean onFailure() {
                    // A failed login posts message 0, which closes mDialog and stops the
                    // animation.
                    mMyHandler.sendEmptyMessage(0);
                    return false;
                }
            });
            api.login(SettingActivity.this);
        }
    }

    /**
     * 封装更新对话框
     */
    private void updateChoose() {
        // forced_update 1 passes false as the last argument of niftyDialogType1; any other value
        // passes true.
        boolean nifty;
        if (mVersion.getForced_update() == 1) {//强制
            nifty = false;
        } else {
            nifty = true;  //非强制
        }
        updateNiftyDialogBuilder = CustomAlertDialog.niftyDialogType1(SettingActivity.this, "发现新版本:"+mVersion.getVersion_name()+"\n\n"+mVersion.getRemark().replace("\\n", "\n")
                , "版本升级", "马上更新", "下次再说", false, nifty);
        Button alertEnsure = (Button) updateNiftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        Button alertCancle = (Button) updateNiftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        alertEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否拥有存储权限
                if (PermissExplainUtils.showPermissExplain(SettingActivity.this, getResources().getString(R.string.permission_explain4), new String[][]{Permission.Group.STORAGE})) {
                    return;
                }
                // The update service is reached by action name, limited to this package, and
                // receives mVersion as an extra.
                Intent intent = new Intent("com.ixrorio.xuedao.adult.service.updateservice");
                intent.setPackage("com.ixrorio.xuedao.adult");
                intent.putExtra("version", mVersion);
                startService(intent);
                Toast.makeText(SettingActivity.this, "正在下载更新,请稍后~", Toast.LENGTH_SHORT).show();
                // Forced updates move the user onto the non-cancelable download dialog; optional
                // ones just close the prompt.
                if (mVersion.getForced_update() == 1) {
                    //强制更新下载页面
                    mMaterialDialog.show();
                } else {
                    //非强制更新消失
                    updateNiftyDialogBuilder.dismiss();
                }
            }
        });
        alertCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining when forced_update is 0 only closes the prompt; for any other value
                // every activity tracked by ActivityCollector is finished as well.
                if (mVersion.getForced_update() == 0) {
                    updateNiftyDialogBuilder.dismiss();
                } else {//强制更新
                    updateNiftyDialogBuilder.dismiss();
                    ActivityCollector.finishAll();
                }
            }
        });
    }

    /**
     * 接收下载更新进度和更新失败的广播
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        /**
         * 注册广播
         * 注册action:1.强制更新下载进度 2.更新失败
         */
        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("forced_update");//下载更新进度
            filter.addAction("update_failure");//更新失败
            // Registered on the context given to the constructor; onDestroy unregisters it from
            // this activity.
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception while handling a broadcast is caught and only printed.
            try {
                //强制更新下载页面
                if (intent.getAction().equals("forced_update")) {
                    fileSize = intent.getIntExtra("file_size", 0);
                    currentSize = intent.getIntExtra("current_size", 0);
                    // The total is taken from the first broadcast only, while the bar's max is
                    // still 0.
                    if (mProgressBar.getMax() == 0)
                        mProgressBar.setMax(fileSize);
                    // The percentage uses 100L so the product is a long: 30,000,000 bytes times
                    // 100 is 3,000,000,000, past the int range. Example: 5,242,880 of 10,485,760
                    // bytes gives 50%.
                    mProgressBar.setProgress(currentSize);
                    //计算百分比
                    long percent = currentSize * 100L / fileSize;
                    //计算文件大小
                    mPercentage.setText(percent + "%");
                    // Bytes are divided by 1024 × 1024 and shown with two decimals, so the same
                    // example reads 5.00M/10.00M.
                    double x = 1024 * 1024;
                    double xBefore = currentSize;
                    double currentFileSize = xBefore / x;
                    double yBefore = fileSize;
                    double totalFileSize = yBefore / x;
                    mFileSize.setText(Html.fromHtml("<font color='#5dd5a8'>" + String.format("%.2f", currentFileSize) + "M</font>"
                            + "<font color='#666666'>" + "/" + String.format("%.2f", totalFileSize) + "M</font>"));
                    // Exactly equal counts mean the download is complete: the bar is reset and the
                    // dialog closed.
                    if (fileSize == currentSize) {
                        //界面重置
                        mProgressBar.setProgress(0);
                        mMaterialDialog.dismiss();
                    }
                }
                //更新失败
                if (intent.getAction().equals("update_failure")) {
                    // A failed download resets the bar, closes the dialog and asks the user to
                    // retry.
                    mProgressBar.setProgress(0);
                    mMaterialDialog.dismiss();
                    Toast.makeText(SettingActivity.this, "下载更新失败,请稍后重试~", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开线程获取ShareSDK平台列表
     */
    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            ShareSDK.getPlatformList();
        }
    }

    /**
     * 权限申请
     */
    private PermissionRequest mPermissionRequest;
    private List<String> permissions;
    private boolean isPermission;
    private SharedPreferences mPermissionShared;

    /**
     * Creates the PermissionRequest helper with callbacks that take no action; no permission
     * request is made in this method.
     */
    private void checkPermissions() {
        mPermissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> grantPermissions) {
            }

            @Override
            public void onFailed(List<String> deniedPermissions) {
            }

            @Override
            public void onComeback(List<String> rationPermissions) {

            }
        });
    }

    /**
     * 点击手机返回按钮，返回微信绑定结果
     */
    @Override
    public void onBackPressed() {
        // Mirrors the title-bar back button: the current unionid and nickname go back with result
        // 61 after a successful bind here, otherwise 62. The result is set before
        // super.onBackPressed() finishes the activity.
        Intent intent = new Intent();
        intent.putExtra("unionid", mUserInfo.getUnionid());
        intent.putExtra("wxNickname", mUserInfo.getWx_name());
        if (resultType == 1) {
            setResult(61, intent);
        } else {
            setResult(62, intent);
        }
        super.onBackPressed();
    }

    /*
     * 界面销毁，解注册广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped and the exception only printed.
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
