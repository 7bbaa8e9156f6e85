/*
 * Implements a waiting room that polls the server for the student's defence assignment and enables
 * entry once a teacher is assigned. onCreate makes the first query with a progress dialog. Later
 * queries run without a dialog from the handler's REFRESH message, rescheduled after every "not
 * yet" or error response. Entering the room starts the live activity for a result, and
 * onActivityResult reacts to how that room ended: close, wait again, re-enter, or show an error.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.StudentDefenceInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.json.JSONObject;

/**
 * 功  能：在线答辩等候室，分配到答辩老师后进入答辩房间
 */
public class ThesisDefenceWaitActivity extends BaseActivity {
    //等待时每10秒查询一次
    private static final int REFRESH = 0;
    /**
     * Set only when a response names a teacher; enterDefence sends it on, and the enter button
     * stays disabled until then.
     */
    private StudentDefenceInfo mStudentDefenceInfo;
    /**
     * Parsed from the raw response separately from the Gson object and passed to the room as
     * "thesis_title".
     */
    private String thesisTitle;
    private TextView waitState;
    private Button enterBtn;
    /**
     * Owns the polling timer; it is created before the first request so callbacks can always
     * schedule on it.
     */
    private MyHandler mMyHandler;

    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            // Polling requests pass false so no dialog appears every ten seconds.
            if (msg.what == REFRESH) {
                requestDefenceInfo(false);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.defence_wait_back_btn:
                    finish();
                    break;
                case R.id.defence_wait_enter_btn:
                    enterDefence();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thesis_defence_wait);
        mParentLayout = (RelativeLayout) findViewById(R.id.defence_wait_parent_layout);
        waitState = (TextView) findViewById(R.id.defence_wait_state);
        enterBtn = (Button) findViewById(R.id.defence_wait_enter_btn);
        enterBtn.setOnClickListener(mOnClickListener);
        // Disabled until a response with a teacher arrives, which keeps enterDefence from sending
        // a null info object.
        enterBtn.setEnabled(false);
        findViewById(R.id.defence_wait_back_btn).setOnClickListener(mOnClickListener);
        mMyHandler = new MyHandler(mHandlerMessage);
        // Only this first query shows the dialog.
        requestDefenceInfo(true);
    }

    //查询答辩信息
    private void requestDefenceInfo(boolean showDialog) {
        XUtil.Get(String.format(RequestUrl.STUDENT_DEFENCE_INFO, userId, collegeType), null, new MyCallBack(this, mParentLayout, showDialog) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                StudentDefenceInfo info = null;
                try {
                    // Both parses share one try; if Gson throws, info stays null, thesisTitle
                    // keeps its previous value, and the waiting branch runs.
                    info = new Gson().fromJson(result, StudentDefenceInfo.class);
                    thesisTitle = new JSONObject(result).optString("thesis_title");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A teacher id of 0 means no teacher is assigned yet; for example a response with
                // teacher_user_id 0 keeps the button disabled and schedules another query.
                if (info == null || info.getTeacher_user_id() == 0) {
                    waitState.setText("答辩尚未开始，请耐心等待...");
                    enterBtn.setEnabled(false);
                    // Removing before sending keeps at most one refresh pending, so overlapping
                    // responses cannot stack into faster polling.
                    mMyHandler.removeMessages(REFRESH);
                    mMyHandler.sendEmptyMessageDelayed(REFRESH, 10000);
                    return;
                }
                // The success path schedules no further refresh, so polling stops once a teacher
                // is found.
                mStudentDefenceInfo = info;
                waitState.setText("答辩老师：" + info.getTeacher_name() + "\n请点击进入答辩房间");
                enterBtn.setEnabled(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                waitState.setText("获取答辩信息失败，正在重试...");
                // A failed request retries on the same schedule as a "not yet" response.
                mMyHandler.removeMessages(REFRESH);
                mMyHandler.sendEmptyMessageDelayed(REFRESH, 10000);
            }
        });
    }

    //进入答辩房间
    private void enterDefence() {
        Intent intent = new Intent(this, InteractiveLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("student_defence_info", mStudentDefenceInfo);
        intent.putExtras(bundle);
        intent.putExtra("thesis_title", thesisTitle);
        // Request code 1 is sent, but onActivityResult branches on resultCode alone.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 10://被老师移出房间
                Toast.makeText(this, "你已被老师移出答辩房间", Toast.LENGTH_LONG).show();
                finish();
                break;
            case 12://老师退出
                waitState.setText("老师已退出答辩房间，请等待老师重新进入");
                // This text is replaced by whatever the new query returns, and a "not yet" answer
                // restarts polling.
                requestDefenceInfo(false);
                break;
            case 15://自己离开
                finish();
                break;
            case 16://房间出错
            case 21://网络异常
                waitState.setText("连接异常，请重新进入答辩房间");
                break;
            case 19://老师重新进入，再次进入房间
                // Re-entry reuses the stored mStudentDefenceInfo and thesisTitle from the last
                // successful query.
                enterDefence();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh so no query fires after the screen is gone.
        mMyHandler.removeMessages(REFRESH);
    }
}
