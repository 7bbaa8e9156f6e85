/*
 * Runs a student's side of a live video defence session: it fetches a signature over HTTP, joins a
 * TRTC video room keyed by the teacher's user id, and exchanges custom IM messages with that
 * room's group conversation. onCreate wires the views and SDK listener, then requestSig fetches
 * userSig and privateMapKey and calls enterRoom, whose success callback sends an accept message
 * that starts a 5-second online heartbeat through mMyHandler. TRTC callbacks keep
 * mTRTCVideoStreams and the on-screen layout in step with remote users, and each change rebuilds
 * the cloud mix layout. Incoming IM tags such as videoShiftout, videoQuit and videoTeacherJoin
 * close the activity with distinct result codes, and onDestroy tears down the handler, room, SDK
 * instance and IM listener in that order.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.caption.netmonitorlibrary.netStateLib.NetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.StudentDefenceInfo;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.TRTCVideoLayoutManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.widget.TRTCBeautySettingPanel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * The three layout-item callbacks from IVideoLayoutListener are implemented as empty methods; only
 * the beauty panel and IM listener interfaces carry behaviour here.
 */
public class InteractiveLiveActivity extends BasePlayActivity
        implements TRTCVideoLayoutManager.IVideoLayoutListener,
                   TRTCBeautySettingPanel.IOnBeautyParamsChangeListener, TIMMessageListener{
    /**
     * Set from the teacher's user id, so the same number is the TRTC room id, the IM group id (as
     * a string) and the userId matched in onNetworkQuality to read the teacher's downlink quality.
     */
    private int                         roomId;
    private String                         userSig;
    private TRTCCloud mTRTCCloud;
    /**
     * Remote big streams that are currently available, kept free of duplicates by
     * isContainVideoStream; every entry becomes one small tile in the cloud mix built by
     * updateCloudMixtureParams.
     */
    private ArrayList<TRTCVideoStream>  mTRTCVideoStreams;
    private int                         mAppScene;
    private TRTCVideoLayoutManager mTRTCVideoLayout;
    private TRTCCloudListener mTRTCListener;
    private TRTCCloudDef.TRTCParams mTRTCParams;
    private boolean                     mIsEnableVideo  = true;
    private boolean                     mIsEnableAudio  = true;
    private boolean                     mEnableCloudMixture = true;
    /**
     * Passed to the encoder in setTRTCCloudParam and used as the switch key in
     * updateCloudMixtureParams; with 108 the mix canvas is 368x640 at bitrate 800.
     */
    private int                         videoResolution = 108;

    private TRTCBeautySettingPanel mTRTCBeautyPanel;

    private ImageButton switchCamera,switchMicOff,beauty;
    /**
     * The four beauty fields are read only by onBeautyParamsChange, which reapplies all of them
     * together; enterRoom sets its own starting style of smooth, 1, 1, 0 without touching these
     * fields.
     */
    private int                         mBeautyLevel = 5;//美颜等级默认为5
    private int                         mWhiteningLevel = 3;//美白等级默认为3
    private int                         mRuddyLevel = 2;//红润等级默认为2
    private int                         mBeautyStyle = 0;

    private String                      thesisTitleStr;         //论题文字描述

    private TextView                    thesisTitle;            //论题标题

    private View masking;
    private ImageView speakerImage;
    private ImageView networkSignal;
    private TextView speakerName;
    private TIMConversation conversation;
    /**
     * Filled in reverse order in initInteractiveLive, so quality 1 shows signal6 and quality 6
     * shows signal1; updateNetworkQuality clamps its input to 1..6 so every lookup finds a key.
     */
    private HashMap<Integer, Integer> mNoSMap = null; //网络状态监测的数据设置

    private String privateMapKey;
    private TextView iliveCloseBtn;
    private MyHandler mMyHandler;
    private StudentDefenceInfo mStudentDefenceInfo;
    /**
     * Last quality values seen in onNetworkQuality: speedUp is the local user's, speedDown the
     * teacher's entry; both stay 0 until the first callback and are read by the handler and
     * checkOnlineMsg.
     */
    private int speedDown,speedUp;
    //Action的处理
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    checkOnlineMsg();           //发送在线检测消息
                    // Message 0 re-posts itself, so once started it sends checkOnlineMsg every 5
                    // seconds until removeMessages(0) runs in checkOnlineMsg's error path or in
                    // onDestroy.
                    mMyHandler.sendEmptyMessageDelayed(0,5*1000);

                    break;
                case 1:
                    // Posted 200 ms after each onUserVideoAvailable callback, so the layout
                    // becomes visible after the first remote video event.
                    mTRTCVideoLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Sends the current speedUp/speedDown pair with the sender and teacher names,
                    // then schedules message 0 after 10 seconds, which starts the self-repeating
                    // heartbeat from that point.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("inviterId", userId);
                        json.put("inviterName", mMyApplication.getUserInfo().getUser_true_name());
                        json.put("teacherName", mStudentDefenceInfo.getTeacher_name());
                        json.put("speedUp", speedUp);
                        json.put("speedDown", speedDown);
                        sendSpeedMsg(json.toString().getBytes(), "网络速度");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mMyHandler.sendEmptyMessageDelayed(0,10*1000);
                    break;
            }
        }
    };
    //TRTC SDK 回调监听
    private class TRTCCloudListenerImpl extends TRTCCloudListener {
        private WeakReference<InteractiveLiveActivity>    mWefActivity;

        public TRTCCloudListenerImpl(InteractiveLiveActivity activity) {
            super();
            mWefActivity = new WeakReference<>(activity);
        }
        @Override
        public void onEnterRoom(long result) {
            Log.e("ffff","onEnterRoom: elapsed = " + result);
            InteractiveLiveActivity activity = mWefActivity.get();
            if (activity != null) {
                // Non-negative result is the join time in milliseconds; negative values are error
                // codes and only produce a failure toast, leaving the activity open.
                if (result >= 0) {
                    // result 代表加入房间的时间消耗，单位是毫秒（ms）
                    Toast.makeText(activity, "加入房间成功", Toast.LENGTH_SHORT).show();
                    // The mix is configured before the accept message goes out; enterRoomMsg leads
                    // to sendAcceptMsg, whose success callback starts the heartbeat loop.
                    activity.updateCloudMixtureParams();
                    //通知老师学生已进入房间
                    enterRoomMsg();
                } else {
                    // result 代表加入房间的错误码
                    Toast.makeText(activity, "加入房间失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.e("ffff","onError: errCode = " + errCode + " errMsg = " + errMsg);
            InteractiveLiveActivity activity = mWefActivity.get();
            // Leaves the room, returns result code 16 with the SDK error code as the "errCode"
            // extra, and finishes the activity.
            Toast.makeText(activity, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
            activity.exitRoom();
            Intent intent = new Intent();
            intent.putExtra("errCode",errCode);
            setResult(16,intent);
            activity.finish();

        }

        @Override
        public void onUserEnter(String userId) {
            Log.e("ffff","onUserEnter: userId = " + userId);
        }

        @Override
        public void onUserExit(String userId, int reason) {
            Log.i("ffff","onUserExit: userId = " + userId + " reason = " + reason);
            InteractiveLiveActivity activity = mWefActivity.get();
            if (activity != null) {
                // Stops both the big and sub stream of the departed user and recycles both layout
                // views before the mix is rebuilt.
                activity.mTRTCCloud.stopRemoteView(userId);
                activity.mTRTCCloud.stopRemoteSubStreamView(userId);
                activity.mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                activity.mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
                activity.updateCloudMixtureParams();
            }
        }
        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            Log.i("ffff","onUserVideoAvailable: userId = " + userId + " available = " + available);
            // The stream object is built before the activity check, but it is added to
            // mTRTCVideoStreams only when available is true and the same user/type pair is not
            // already listed.
            TRTCVideoStream stream = new TRTCVideoStream();
            stream.userId = userId;
            stream.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
            InteractiveLiveActivity activity = mWefActivity.get();
            if (activity != null) {
                activity.startSDKRender(userId, available, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                // Posted on every call, whether video became available or not, so the layout is
                // revealed 200 ms after any remote video change.
                mMyHandler.sendEmptyMessageDelayed(1,200);
                if (available) {
                    if (!activity.isContainVideoStream(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)) {
                        activity.mTRTCVideoStreams.add(stream);
                    }
                } else {
                    activity.removeVideoStream(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                }
                // Rebuilt after the list changes so the cloud mix gains or loses this user's tile.
                activity.updateCloudMixtureParams();
                activity.mTRTCVideoLayout.updateVideoStatus(userId, available);
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            Log.i("ffff","onUserSubStreamAvailable: userId = " + userId + " available = " + available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            Log.i("ffff","onUserAudioAvailable: userId = " + userId + " available = " + available);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            Log.i("ffff","onFirstVideoFrame: userId = " + userId
                    + " streamType = " + streamType
                    + " width = " + width
                    + " height = " + height);
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            // Each reported user's volume is forwarded to the layout; this only fires after
            // enableAudioVolumeEvaluation(true) set the 300 ms interval in enterRoom.
            for(int i = 0; i < userVolumes.size(); i ++) {
                mWefActivity.get().mTRTCVideoLayout.updateAudioVolume(userVolumes.get(i).userId, userVolumes.get(i).volume);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            final InteractiveLiveActivity activity = mWefActivity.get();
            Log.e("ffff",arrayList.size() + "几个人");
            if (activity != null) {
                // Local quality drives the signal icon and becomes speedUp; the remote list is
                // scanned for the teacher's entry to set speedDown, which keeps its old value if
                // the teacher is absent.
                updateNetworkQuality(trtcQuality.quality);
                Log.e("上行", trtcQuality.quality + "上上上" + trtcQuality.userId);
                speedUp = trtcQuality.quality;
                for (TRTCCloudDef.TRTCQuality trtcQuality1 : arrayList){
                    // Remote userIds are strings, so roomId is converted with +"" to compare
                    // against the teacher's id.
                    if (trtcQuality1.userId.equals(roomId+"")){
                        speedDown = trtcQuality1.quality;
                        Log.e("下行", trtcQuality1.quality + "  下下下 " + trtcQuality1.userId);
                    }
                }


            }
        }
    }

    /**
     * Identifies one remote stream by user and stream type; two entries are equal for lookups when
     * both fields match.
     */
    private static class TRTCVideoStream {
        public String userId;
        public int streamType;
    }

    /**
     * Network connect and disconnect notifications from the base class are accepted and ignored.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar for the whole session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_interactive_live);
        // Views, SDK instance and handler must exist before requestSig, because its callback
        // configures the layout and calls enterRoom.
        initInteractiveLive();
        requestSig();
    }

    /**
     * 获取页面传值及控件初始化
     */
    private void initInteractiveLive(){
        Intent intent = getIntent();
        // Requires a serializable StudentDefenceInfo under "student_defence_info"; the teacher id,
        // teacher name and IM group all come from it.
        mStudentDefenceInfo = (StudentDefenceInfo) intent.getExtras().getSerializable("student_defence_info");
        roomId = mStudentDefenceInfo.getTeacher_user_id(); //房间号.使用老师的ＩＤ
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id(); //用户ID
        mTRTCVideoStreams = new ArrayList<>();
        mTRTCListener = new TRTCCloudListenerImpl(this);
        // The shared SDK instance is released with destroySharedInstance in onDestroy, so the
        // listener is attached here before any room call is made.
        mTRTCCloud = TRTCCloud.sharedInstance(this);
        mTRTCCloud.setListener(mTRTCListener);
        mAppScene = TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL;
        mTRTCVideoLayout = (TRTCVideoLayoutManager) findViewById(R.id.trtc_video_view_layout); //视频的布局

        mTRTCBeautyPanel =  (TRTCBeautySettingPanel)findViewById(R.id.trtc_beauty_panel);
        mTRTCBeautyPanel.setBeautyParamsChangeListener(this);

        switchCamera = (ImageButton)findViewById(R.id.switch_camera);
        switchCamera.setOnClickListener(mOnClickListener);
        switchMicOff = (ImageButton)findViewById(R.id.switch_mic);
        switchMicOff.setOnClickListener(mOnClickListener);
        beauty = (ImageButton) findViewById(R.id.beauty);
        beauty.setOnClickListener(mOnClickListener);
        speakerName = (TextView) findViewById(R.id.speaker_name);
        speakerImage = (ImageView) findViewById(R.id.speaker_image);
        masking = findViewById(R.id.masking);
        masking.setOnTouchListener(mOnTouchListener);
        networkSignal = (ImageView) findViewById(R.id.network_signal);

        speakerName.setText(mMyApplication.getUserInfo().getUser_true_name());
        ImageLoader.getInstance().displayImage(mMyApplication.getUserInfo().getUser_image(), speakerImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        if(conversation == null){
            // The IM conversation is the group whose id is the teacher's user id; every send
            // method returns early while this is null.
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,mStudentDefenceInfo.getTeacher_user_id()+""); //获取这个房间的会话
        }

        // Registers this activity for all incoming IM messages; onDestroy removes it again.
        TIMManager.getInstance().addMessageListener(this);
        mNoSMap = new HashMap<>();
        mNoSMap.put(6, R.drawable.signal1);
        mNoSMap.put(5, R.drawable.signal2);
        mNoSMap.put(4, R.drawable.signal3);
        mNoSMap.put(3, R.drawable.signal4);
        mNoSMap.put(2, R.drawable.signal5);
        mNoSMap.put(1, R.drawable.signal6);


        iliveCloseBtn = (TextView) findViewById(R.id.ilive_close_btn);
        iliveCloseBtn.setOnClickListener(mOnClickListener);
        // Created after the views so the handler cases can use mTRTCVideoLayout and the IM
        // conversation.
        mMyHandler = new MyHandler(mHandlerMessage);


        thesisTitle = (TextView) findViewById(R.id.thesis_title);
        thesisTitleStr = intent.getStringExtra("thesis_title");

        thesisTitle.setText("论题："+thesisTitleStr);
    }

    /**
     * 请求签名后进入房间
     */
    private void requestSig(){

        // String.format with no arguments returns the pattern unchanged.
        String url = String.format("https://api.example/tls_sig_api-linux-64/tools/WebRTCSigApi.php");
        Map<String, Object> paramsSg = new HashMap<>();
        // The server receives the user, SDK app id and room id and is expected to answer with
        // userSig and privateMapKey for that room.
        paramsSg.put("user_id", userId);
        paramsSg.put("sdkAppId", 1400122067);
        paramsSg.put("room_id",roomId);
        XUtil.Post(url, paramsSg, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response of exactly "0" returns without entering the room or finishing,
                // leaving the activity open with no video.
                if(result.equals("0") ){
                    return;
                }else {
                    try {
                        // The response must be JSON with string fields userSig and privateMapKey.
                        // If either is absent, the user is told and the activity finishes without
                        // entering the room.
                        JSONObject mResult = new JSONObject(result);
                        userSig = mResult.getString("userSig");
                        privateMapKey =mResult.getString("privateMapKey");
                        // The user id is sent as a string and the role is anchor, so this user
                        // publishes camera and microphone rather than only watching.
                        mTRTCParams = new TRTCCloudDef.TRTCParams(1400122067, userId+"", userSig, roomId, privateMapKey, "");
                        mTRTCParams.role = TRTCCloudDef.TRTCRoleAnchor;
                        // The layout is told which id is the local user and which is the teacher
                        // before enterRoom allocates the local preview view.
                        mTRTCVideoLayout.setMySelfUserId(mTRTCParams.userId);
                        mTRTCVideoLayout.setTeacherId(roomId+"");
                        mTRTCVideoLayout.setIVideoLayoutListener(InteractiveLiveActivity.this);
                        enterRoom();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(InteractiveLiveActivity.this, "获取签名失败，无法进入房间", Toast.LENGTH_SHORT).show();
                        setResult(16, new Intent());
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(InteractiveLiveActivity.this, "获取签名失败，无法进入房间", Toast.LENGTH_SHORT).show();
                // HTTP failure returns result code 21 and closes the activity; a JSON failure in
                // onSuccess uses 16 instead.
                setResult(21, new Intent());
                finish();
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
     * 进入房间
     *
     */
    private void enterRoom() {
        // Must run after mTRTCParams is built, since startSDKLocalPreview allocates a view by
        // mTRTCParams.userId; encoder and QoS settings are applied just before enterRoom so they
        // take effect on join.
        mTRTCCloud.enableCustomVideoCapture(false);
        enableAudioVolumeEvaluation(true);
        startSDKLocalPreview(true);
        mTRTCCloud.startLocalAudio();
        mIsEnableAudio = true;
        mIsEnableVideo = true;
        // Starting beauty style; later panel changes replace it with the stored mBeauty*,
        // mWhitening* and mRuddy* values.
        mTRTCCloud.setBeautyStyle(TRTCCloudDef.TRTC_BEAUTY_STYLE_SMOOTH, 1, 1, 0);
        setVideoFillMode(true);
        setVideoRotation(true);
        enableAudioHandFree(true);
        enableGSensor(false);
        enableVideoEncMirror(false);
        // Mirror mode 0 is passed straight to the SDK for the local preview.
        setLocalViewMirror(0);
        setTRTCCloudParam();
        mTRTCCloud.enterRoom(mTRTCParams, mAppScene);

    }

    private void setTRTCCloudParam() {
        // Main stream encoder: resolution from videoResolution, 15 fps, bitrate 600, portrait
        // orientation.
        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoResolution = videoResolution;
        param.videoFps = 15;
        param.videoBitrate = 600;
        param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        mTRTCCloud.setVideoEncoderParam(param);

        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.controlMode = 1;
        qosParam.preference = 2;
        mTRTCCloud.setNetworkQosParam(qosParam);

        TRTCCloudDef.TRTCVideoEncParam smallParam = new TRTCCloudDef.TRTCVideoEncParam();
        smallParam.videoResolution = 100;
        smallParam.videoFps = 15;
        smallParam.videoBitrate = 100;
        smallParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;

        // The small-stream parameters are built but passed with false, so no small stream is
        // encoded and remote big streams are requested.
        mTRTCCloud.enableEncSmallVideoStream(false, smallParam);
        mTRTCCloud.setPriorRemoteVideoStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    /**
     * 收到老师加入房间与离开房间的IM消息处理
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> timMessages) {
        // Only the first element of each message is examined, and only Custom elements; the ext
        // bytes carry the tag and the data bytes a JSON object with inviterId.
        for (int i = 0; i < timMessages.size(); i++) {
            TIMMessage timMessage = timMessages.get(i);
            // Stops at the first message already marked read, so later messages in the same batch
            // are not examined.
            if (timMessage.isRead()) {
                return false;
            }
            TIMElem elem = timMessage.getElement(0);
            if (elem.getType() == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                try {
                    String desc = new String(customElem.getData(), "UTF-8");
                    String Ext = new String(customElem.getExt(), "UTF-8");
                    // getInt throws if inviterId is missing; the outer catch then skips every tag
                    // check for this message, including videoTeacherJoin.
                    int inviterId = new JSONObject(desc).getInt("inviterId");
                    //验证请求是否为该条消息
                    if (Ext.equals(new String("videoShiftout"))&&inviterId==userId){
                        //离开房间
                        Intent intent = new Intent();
                        setResult(10,intent);
                        finish();
                        Toast.makeText(InteractiveLiveActivity.this, "老师已将你移出房间", Toast.LENGTH_LONG).show();
                    }
                    if (Ext.equals(new String("videoQuit"))&&inviterId==userId){
                        //离开房间
                        Intent intent = new Intent();
                        setResult(12,intent);
                        finish();
                        Toast.makeText(InteractiveLiveActivity.this, "老师已退出答辩房间", Toast.LENGTH_LONG).show();
                    }
                    // videoTeacherJoin closes the activity with code 19 for any inviterId.
                    if (Ext.equals(new String("videoTeacherJoin"))){
                        Intent intent = new Intent();
                        setResult(19,intent);
                        finish();
                    }
                    // A videoInvigilateJoin message from any sender is answered with a videoOnline
                    // message carrying this user's and the teacher's names.
                    if (Ext.equals(new String("videoInvigilateJoin"))){
                        JSONObject json = new JSONObject();
                        try {
                            json.put("inviterId", userId);
                            json.put("inviterName", mMyApplication.getUserInfo().getUser_true_name());
                            json.put("teacherName", mStudentDefenceInfo.getTeacher_name());
                            sendOnlineMsg(json.toString().getBytes(), "正在答辩");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns false for every batch.
        return false;
    }

    /**
     * 接受邀请答辩状态
     */
    public void sendAcceptMsg(byte[] data, String desc) {
        // All send methods share one pattern: one custom element whose ext is the tag string, data
        // the JSON payload and desc a label; if addElement fails or no conversation exists the
        // message is dropped silently.
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();

        elem.setExt(("videoAccept").getBytes());
        elem.setData(data);
        elem.setDesc(desc);
        if (msg.addElement(elem) != 0) {
            return;
        }

        if (conversation == null) {
            return;
        }

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {
                Log.e("ffff","接受邀请消息发送失败"+desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.e("ffff","接受邀请消息发送成功");
                // The heartbeat starts only after the teacher has been told the student accepted,
                // and hasMessages guards against starting a second self-repeating chain.
                if (!mMyHandler.hasMessages(0)){
                    mMyHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 离开房间
     */
    private void sendLeaveRoomMsg(byte[] data, String desc) {
        // Fire-and-forget: exitConfirm calls finish right after this, so the send callbacks may
        // run after the activity has finished and only log.
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();

        elem.setExt(("videoStudentLeave").getBytes());
        elem.setData(data);
        elem.setDesc(desc);
        if (msg.addElement(elem) != 0) {
            return;
        }

        if (conversation == null) {
            return;
        }

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {
                Log.e("ffff","离开房间消息发送失败"+desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.e("ffff","离开房间消息发送成功");
            }
        });

    }
    /**
     * 发送正在答辩的在线消息
     */
    private void sendOnlineMsg(byte[] data, String desc) {
        // Sent only in reply to videoInvigilateJoin in onNewMessages.
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();

        elem.setExt(("videoOnline").getBytes());
        elem.setData(data);
        elem.setDesc(desc);
        if (msg.addElement(elem) != 0) {
            return;
        }

        if (conversation == null) {
            return;
        }

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {
                Log.e("ffff","在线消息发送失败"+desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.e("ffff","在线消息发送成功");
            }
        });

    }
    /**
     * 访问在线检测
     */
    private void checkOnlineMsg(){
        // The heartbeat payload carries speedUp but not speedDown; if a put fails the partial JSON
        // built so far is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("inviterId", userId);
            json.put("inviterName", mMyApplication.getUserInfo().getUser_true_name());
            json.put("teacherName", mStudentDefenceInfo.getTeacher_name());
            json.put("speedUp", speedUp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();

        elem.setData(json.toString().getBytes());
        elem.setExt(("checkOnline2").getBytes());
        elem.setDesc("检测是否在线");
        if (msg.addElement(elem) != 0) {
            return;
        }

        if (conversation == null) {
            return;
        }

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {
                Log.e("ffff","检测在线消息发送失败2"+desc);
                // A failed heartbeat send stops further heartbeats and closes the activity with
                // result code 21, the same code as a failed signature request.
                mMyHandler.removeMessages(0);
                Intent intent = new Intent();
                setResult(21, intent);
                finish();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.e("ffff","检测在线消息发送成功");
            }
        });
    }

    /**
     * 实时网络速度反馈
     */
    private void sendSpeedMsg(byte[] data, String desc) {
        // Sent from handler message 2 with both quality values; send failures are only logged.
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt(("videoNetworkSpeed").getBytes());
        elem.setData(data);
        elem.setDesc(desc);
        if (msg.addElement(elem) != 0) {
            return;
        }
        if (conversation == null) {
            return;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {
                Log.e("ffff","速度消息发送失败"+desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.e("ffff","速度消息发送成功");
            }
        });

    }

    /**
     * 进入答辩房间
     */
    private void enterRoomMsg(){
        // Called from onEnterRoom on success; the payload identifies the student and teacher by
        // name for the receiving side.
        JSONObject json = new JSONObject();
        try {
            json.put("inviterId", userId);
            json.put("inviterName", mMyApplication.getUserInfo().getUser_true_name());
            json.put("teacherName", mStudentDefenceInfo.getTeacher_name());
            sendAcceptMsg(json.toString().getBytes(), "接受答辩邀请");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 离开房间消息
     */
    private void leaveRoomMsg(){
        // Called only from the exit dialog's positive button.
        JSONObject json = new JSONObject();
        try {
            json.put("inviterId", userId);
            json.put("inviterName", mMyApplication.getUserInfo().getUser_true_name());
            json.put("teacherName", mStudentDefenceInfo.getTeacher_name());
            sendLeaveRoomMsg(json.toString().getBytes(),"退出答辩");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启或停止全局音量监测
     *
     * @param enable true：开启  false：停止
     */
    private void enableAudioVolumeEvaluation(boolean enable) {
        if (enable) {
            // 300 ms is the callback interval for onUserVoiceVolume; 0 in the else branch turns
            // the callbacks off.
            mTRTCCloud.enableAudioVolumeEvaluation(300);//0是停止检测，其正值依然是开启检测，并且可以确定volume的时间间隔（SDK 会按照 intervalMs 间隔回调 onUserVoiceVolume ）。
            mTRTCVideoLayout.showAllAudioVolumeProgressBar();
        } else {
            mTRTCCloud.enableAudioVolumeEvaluation(0);
            mTRTCVideoLayout.hideAllAudioVolumeProgressBar();
        }

    }

    /**
     * 开关本地预览
     *
     * @param bStart true：打开  false：关闭
     */
    private void startSDKLocalPreview(boolean bStart) {
        if (bStart) {
            // Returns null when the layout has no free view, in which case only a toast is shown
            // and no local preview starts.
            TXCloudVideoView localVideoView = mTRTCVideoLayout.allocCloudVideoView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            if (localVideoView != null) {
                mTRTCCloud.startLocalPreview(true, localVideoView);
            } else {
                //没有空闲的View可用于本地预览
                Toast.makeText(this, "无法找到一个空闲的 View 进行预览，本地预览失败。", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Null checks allow this to run from onDestroy even if the SDK or params were never
            // set, such as when the signature request failed.
            if (mTRTCCloud != null) {
                mTRTCCloud.stopLocalPreview();
            }
            if (mTRTCVideoLayout != null && mTRTCParams != null) {
                mTRTCVideoLayout.recyclerCloudViewView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            }
        }
    }
    /**
     * 开关远程流渲染
     *
     * @param userId     用户 Id
     * @param bStart     true：打开  false：关闭
     * @param streamType 大流或者小流，TRTCVideoStreamType 中的定义
     */
    private void startSDKRender(String userId, boolean bStart, int streamType) {
        if (bStart) {
            // Reuses a view already assigned to this user/type before allocating a new one; if
            // both return null nothing is rendered.
            TXCloudVideoView renderView = mTRTCVideoLayout.findCloudViewView(userId, streamType);
            if (renderView == null) {
                renderView = mTRTCVideoLayout.allocCloudVideoView(userId, streamType);
            }
            if (renderView != null) {
                // 设置调试信息视图的边距
                mTRTCCloud.setDebugViewMargin(userId, new TRTCCloud.TRTCViewMargin(0, 0, 0.1f, 0));
                // Remote video is shown in fit mode for both stream types, each with its own SDK
                // call.
                if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
                    mTRTCCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                    mTRTCCloud.startRemoteView(userId, renderView);
                } else if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                    mTRTCCloud.setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                    mTRTCCloud.startRemoteSubStreamView(userId, renderView);
                }
            }
        } else {
            // Stopping a big stream leaves its view assigned; onUserExit recycles it. A sub
            // stream's view is recycled here.
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
                mTRTCCloud.stopRemoteView(userId);
            } else if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                mTRTCCloud.stopRemoteSubStreamView(userId);
                mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }
    }
    /**
     * 流是否已经存在
     *
     * @param userId     用户 Id
     * @param streamType 大流或者小流，TRTCVideoStreamType 中的定义
     */
    private boolean isContainVideoStream(String userId, int streamType) {
        // Linear scan; entries with null fields are skipped.
        for (TRTCVideoStream anMTRTCVideoStream : mTRTCVideoStreams) {
            if (anMTRTCVideoStream != null && anMTRTCVideoStream.userId != null && anMTRTCVideoStream.userId.equals(userId) && anMTRTCVideoStream.streamType == streamType) {
                return true;
            }
        }
        return false;
    }
    /**
     * 移除流
     *
     * @param userId     用户 Id
     * @param streamType 大流或者小流，TRTCVideoStreamType 中的定义
     */
    private void removeVideoStream(String userId, int streamType) {
        // Removes only the first match; since adds are guarded by isContainVideoStream there is at
        // most one.
        int position = -1;
        for (int i = 0; i < mTRTCVideoStreams.size(); i ++) {
            TRTCVideoStream item = mTRTCVideoStreams.get(i);
            if (item != null && item.userId!= null && item.userId.equals(userId) && item.streamType == streamType) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mTRTCVideoStreams.remove(position);
        }
    }

    /**
     * 设置云端的混流转码参数
     */
    private void updateCloudMixtureParams() {
        // Defaults 720x640 are used only when a case leaves them unset: for 108 the result is
        // width 368, height 640, bitrate 800, tiles 90x160, margin 50.
        int width       = 720;  // 整个画布的宽度
        int height      = 640;  // 整个画布的高度
        int bitrate     = 200;  // 整个画布的码率
        int viewWidth   = 90;   // 小画面的宽度
        int viewHeight  = 96;   // 小画面的高度
        int viewMargin  = 50;   // 小画面距画布底部的边距
        // Each case overrides only some fields; for example case 62 keeps height 640, viewWidth 90
        // and viewMargin 50 from the defaults.
        switch (videoResolution) {
            case 3:
                width = 160;
                height = 160;
                bitrate = 200;
                viewWidth = 27;
                viewHeight = 48;
                viewMargin = 20;
                break;
            case 7:
                width = 480;
                height = 480;
                bitrate = 600;
                viewWidth = 72;
                viewHeight = 128;
                break;
            case 56:
                width = 240;
                height = 320;
                bitrate = 400;
                viewWidth = 54;
                break;
            case 62:
                width = 480;
                bitrate = 800;
                viewHeight = 160;
                break;
            case 104:
                width = 192;
                height = 336;
                bitrate = 400;
                viewWidth = 54;
                viewMargin = 30;
                break;
            case 108:
                width = 368;
                bitrate = 800;
                viewHeight = 160;
                break;
            case 110:
                width = 544;
                height = 960;
                bitrate = 1000;
                viewWidth = 171;
                viewHeight = 304;
                break;
            default:
                // Any value not listed keeps width 720 and gets height 1280; bitrate is 1500 only
                // for 112, otherwise 200.
                bitrate = videoResolution == 112 ? 1500 : 200;
                height = 1280;
                viewWidth = 180;
                viewHeight = 320;
                break;
        }

        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        // appId and bizId are left at 0; audio is mixed as 48 kHz mono at 64 kbps, video at 15 fps
        // with GOP 1.
        config.appId = 0;
        config.bizId = 0;
        config.videoWidth  = width;
        config.videoHeight = height;
        config.videoGOP = 1;
        config.videoFramerate = 15;
        config.videoBitrate = bitrate;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 1;

        // 设置混流后主播的画面位置
        TRTCCloudDef.TRTCMixUser mixUsersBroadcaster = new TRTCCloudDef.TRTCMixUser();
        // The local user fills the whole canvas at zOrder 0, so remote tiles with higher zOrder
        // are drawn on top of it.
        mixUsersBroadcaster.userId  = mTRTCParams.userId;
        mixUsersBroadcaster.zOrder  = 0;
        mixUsersBroadcaster.x       = 0;
        mixUsersBroadcaster.y       = 0;
        mixUsersBroadcaster.width   = width;
        mixUsersBroadcaster.height  = height;

        config.mixUsers = new ArrayList<>();
        config.mixUsers.add(mixUsersBroadcaster);

        // 设置混流后各个小画面的位置：前三个在右侧，其后三个在左侧，自下而上排列
        if (mEnableCloudMixture) {
            int index = 0;
            for (TRTCVideoStream item : mTRTCVideoStreams) {
                TRTCCloudDef.TRTCMixUser mixUserItem = new TRTCCloudDef.TRTCMixUser();
                mixUserItem.userId = item.userId;
                mixUserItem.streamType = item.streamType;
                mixUserItem.zOrder = index + 1;
                // Tiles stack upward from the bottom margin: with the 108 settings, index 0 is at
                // x 273, y 430; index 1 at y 270; index 2 at y 110; index 3 moves to the left at x
                // 5, y 430.
                if(index < 3) {
                    mixUserItem.x = width - 5 - viewWidth;
                    mixUserItem.y = height - viewMargin - index * viewHeight - viewHeight;
                    mixUserItem.width = viewWidth;
                    mixUserItem.height = viewHeight;
                } else if (index < 6) {
                    mixUserItem.x = 5;
                    mixUserItem.y = height - viewMargin - (index - 3) * viewHeight - viewHeight;
                    mixUserItem.width = viewWidth;
                    mixUserItem.height = viewHeight;
                }
                index ++;

                config.mixUsers.add(mixUserItem);
            }
        }
        // The whole mix config is rebuilt and replaced on each call, so the SDK always receives
        // the current stream list.
        mTRTCCloud.setMixTranscodingConfig(config);
    }
    @Override
    public void onClickItemFill(String userId, int streamType, boolean isFit) {
    }
    @Override
    public void onClickItemMuteAudio(String userId, boolean isMute) {
    }
    @Override
    public void onClickItemMuteVideo(String userId, int streamType, boolean isMute) {
    }
    /**
     * BeautyParamsChangeListener 实现
     *
     */

    @Override
    public void onBeautyParamsChange(TRTCBeautySettingPanel.BeautyParams params, int key) {
        // Keys 1, 2 and 10 each update one stored level and resend all four values together, so
        // the other levels keep their last settings.
        switch (key) {
            case 1: // 美颜
                mBeautyStyle = params.mBeautyStyle;
                mBeautyLevel = params.mBeautyLevel;
                if (mTRTCCloud != null) {
                    mTRTCCloud.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 2: // 美白
                mWhiteningLevel = params.mWhiteLevel;
                if (mTRTCCloud != null) {
                    mTRTCCloud.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 10: // 红润
                mRuddyLevel = params.mRuddyLevel;
                if (mTRTCCloud != null) {
                    mTRTCCloud.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 5: // 滤镜
                if (mTRTCCloud != null) {
                    mTRTCCloud.setFilter(params.mFilterBmp);
                }
                break;
            case 6: // 滤镜浓度
                if (mTRTCCloud != null) {
                    // Panel level is divided by 10, so a mix level of 5 becomes a concentration of
                    // 0.5.
                    mTRTCCloud.setFilterConcentration(params.mFilterMixLevel / 10.f);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 点击遮罩时隐藏美颜控制面板
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches on the masking view close the beauty panel and the mask together.
            if (mTRTCBeautyPanel != null ) {
                if( mTRTCBeautyPanel.getVisibility() == View.VISIBLE){
                    mTRTCBeautyPanel.setVisibility(View.GONE);
                    masking.setVisibility(View.GONE);
                }
            }
            // Returns false so the touch is not consumed and continues to other handlers.
            return false;
        }
    };
    /**
     * 监听控件事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()){
                //切换前后摄像头
                case R.id.switch_camera:
                    if (mTRTCCloud != null) {
                        mTRTCCloud.switchCamera();
                    }
                    break;

                //切换打开或关闭麦克风
                case R.id.switch_mic:
                    // The flag and the SDK mute state are inverted together; the clicked view is
                    // cast to ImageView, which ImageButton extends, to swap the icon.
                    mIsEnableAudio = !mIsEnableAudio;
                    mTRTCCloud.muteLocalAudio(!mIsEnableAudio);
                    ImageView iConMic = (ImageView) v;
                    iConMic.setImageResource(mIsEnableAudio ? R.drawable.ic_mic_on : R.drawable.ic_mic_off);
                    break;

                //实现美颜功能
                case R.id.beauty:
                    // Panel and mask toggle independently; they stay in step because they are
                    // shown and hidden together everywhere.
                    mTRTCBeautyPanel.setVisibility(mTRTCBeautyPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    masking.setVisibility(masking.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                case R.id.ilive_close_btn:
                    exitConfirm();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 退出房间
     */
    private void exitRoom() {
        // Stops the local preview and recycles its view before leaving the room.
        startSDKLocalPreview(false);
        if(mTRTCCloud != null){
            mTRTCCloud.exitRoom();
        }
    }
    /**
     * 退出提示弹框
     */
    private void exitConfirm() {
        new MaterialDialog.Builder(this)
                .title("退出答辩")
                .content("你正在进行答辩，确定是否退出答辩")
                .positiveText("退出")
                .negativeText("取消")
                .cancelable(true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Sends the leave message, returns result code 15 and finishes without
                        // waiting for the send callback.
                        leaveRoomMsg();
                        Intent intent = new Intent();
                        setResult(15,intent);
                        finish();
                    }
                })
                .show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending heartbeat (0) and speed (2) messages are cleared first so no IM send runs after
        // teardown.
        mMyHandler.removeMessages(0);
        mMyHandler.removeMessages(2);
        exitRoom();
        // The listener is detached before the shared instance is destroyed, so no TRTC callback
        // reaches this activity afterwards.
        mTRTCCloud.setListener(null);
        TRTCCloud.destroySharedInstance();
        TIMManager.getInstance().removeMessageListener(this);
    }
    /**
     * 设置本地预览画面的填充模式
     *
     * @param bEnable true：填充  false：适应
     */
    private void setVideoFillMode(boolean bEnable) {
        // Called once from enterRoom with true, giving fill mode for the local preview.
        if (bEnable) {
            mTRTCCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
        } else {
            mTRTCCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
        }
    }
    /**
     * 设置视频旋转
     *
     * @param bEnable true：不旋转  false：旋转 90 度
     */
    private void setVideoRotation(boolean bEnable) {
        // Called from enterRoom with true, leaving the local preview unrotated.
        if (bEnable) {
            mTRTCCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        } else {
            mTRTCCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_90);
        }
    }


    /**
     * 是否开启扬声器播放
     *
     * @param enable true：扬声器  false：听筒
     */
    private void enableAudioHandFree(boolean enable) {
        // enterRoom passes true, routing audio to the speaker.
        if (enable) {
            mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        } else {
            mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }
    }


    /**
     * 是否开启重力感应
     *
     * @param enable true：开启  false：关闭
     */
    private void enableGSensor(boolean enable) {
        // enterRoom passes false, so gravity sensing is disabled.
        if (enable) {
            mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT);
        } else {
            mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);

        }
    }
    /**
     * 是否开启编码角度镜像
     *
     * @param enable true：开启  false：关闭
     */
    private void enableVideoEncMirror(boolean enable) {
        // enterRoom passes false, so the encoded stream is not mirrored.
        mTRTCCloud.setVideoEncoderMirror(enable);
    }
    /**
     * 设置预览视频的镜像效果
     *
     * @param mirrorMode 镜像模式
     */
    private void setLocalViewMirror(int mirrorMode) {
        mTRTCCloud.setLocalViewMirror(mirrorMode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open beauty panel; only when it is hidden does back show the
            // exit dialog.
            if(mTRTCBeautyPanel.getVisibility() == View.VISIBLE){
                mTRTCBeautyPanel.setVisibility(View.GONE);
                masking.setVisibility(View.GONE);
            }else {
                exitConfirm(); //直播间退出提醒弹框
            }
        }
        // Returns false for every key and does not call super.onKeyDown.
        return false;
    }
    public void updateNetworkQuality(int trtcQuality) {
        // 网络质量限定在 1~6 之间
        if (trtcQuality <= 0) {
            trtcQuality = 1;
        }
        if(trtcQuality > 6) {
            trtcQuality = 6;
        }
        if(networkSignal !=null)
            networkSignal.setImageResource(mNoSMap.get(trtcQuality));
    }


}
