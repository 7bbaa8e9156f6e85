/*
 * Shows one course picked for a points exchange and, when the exchange button is tapped, posts the
 * exchange order to the points server. onCreate copies the course details and phone number from
 * the launching intent into fields and fills the views. submitExchange later reads those same
 * fields to build the request. Its callback drives a progress dialog. On a success status it
 * broadcasts a points update, returns result code 201 and closes; any other outcome is shown in a
 * toast.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ExchangeAffirmActivity extends BaseActivity {
    private Dialog mDialog;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private TextView remindWords;

    private ImageView courseImage;
    private String imageStr;
    private TextView courseTitle;
    private String titleStr;
    private TextView coursePrice;
    private String priceStr;

    private int courseId;

    private int courseType;
    private String phoneStr;

    private TextView exchangeBtn;


    /**
     * Only the exchange button is routed here, and each tap starts a new request through
     * submitExchange.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.exchange_btn:
                    submitExchange();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_affirm);

        StatusBarUtil.setColor(ExchangeAffirmActivity.this, getResources().getColor(R.color.common_green));//状态栏背景颜色

        initExchangeAffirm();
    }

    /**
     * Must run after setContentView because it looks up views in that layout. userId is left
     * untouched when the application holds no user info.
     */
    private void initExchangeAffirm() {
        //application全局共享变量
        mMyApplication = (MyApplication) getApplication();
        //课程类别
        collegeType = mMyApplication.getCollegeType();
        //用户id
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }

        Intent intent = getIntent();
        imageStr = intent.getStringExtra("course_image");
        titleStr = intent.getStringExtra("course_title");
        priceStr = intent.getStringExtra("course_price");
        // course_id falls back to 0 and course_type to 2 when the intent omits them, and these
        // values are posted as they are.
        courseId = intent.getIntExtra("course_id", 0);
        courseType = intent.getIntExtra("course_type", 2);
        phoneStr = intent.getStringExtra("phone_num");


        courseImage = (ImageView) findViewById(R.id.course_image);
        ImageLoader.getInstance().displayImage(imageStr, courseImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());

        courseTitle = (TextView) findViewById(R.id.course_title);
        courseTitle.setText(titleStr);

        coursePrice = (TextView) findViewById(R.id.course_price);
        // Strike-through is added to the paint's flags, so anti-aliasing stays.
        coursePrice.setPaintFlags(coursePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A price extra of "58" is shown as "58元", struck through. A missing extra gives "null元".
        coursePrice.setText(priceStr+"元");

        exchangeBtn = (TextView) findViewById(R.id.exchange_btn);
        exchangeBtn.setOnClickListener(mOnClickListener);

        //初始化加载条
        mDialog = CustomProgressDialog.createDialogType5(this);
        // The dialog's text and image views are looked up once so the request callbacks can update
        // them. The image's background must be an AnimationDrawable or the cast fails.
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    /**
     * 兑换
     */
    private void submitExchange() {
        // With userId 15 and collegeType 3, the query ends in user_id=15&project_type=3. The
        // course fields travel in the posted body instead.
        String url = "https://www.points.example/api/integral/pay_order.php?user_id=%s&project_type=%s";
        //填入用户id和课程类别
        String urlFit = String.format(url, userId, collegeType);
        Map<String, Object> map = new HashMap<>();
        map.put("object_id", courseId);
        map.put("object_type", courseType);
        map.put("user_phone", phoneStr);
        map.put("port", 2);
        XUtil.Post(urlFit, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();

                // The dialog and its animation are started together here and are undone together
                // in onSuccess and onError.
                mDialog.show();
                remindWords.setText("正在兑换，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                try {
                    JSONObject jb = new JSONObject(result);
                    String status = jb.getString("status");
                    // Only an exact status of "success" counts. A reply that is not JSON or has no
                    // status key throws and lands in the catch below.
                    if (status.equals("success")) {
                        //发广播更新积分
                        Intent intent = new Intent();
                        intent.setAction("integral_update");
                        // Setting the package limits delivery of the broadcast to receivers in
                        // this app.
                        intent.setPackage("com.ixrorio.xuedao.adult");
                        ExchangeAffirmActivity.this.sendBroadcast(intent);
                        Intent intent1 = new Intent();
                        // Result code 201 with an empty intent tells the calling screen the
                        // exchange went through before this one closes.
                        setResult(201, intent1);
                        finish();
                    } else {
                        // A non-success reply without a msg key also throws, which gives the
                        // generic failure toast instead.
                        String msgInfo = jb.getString("msg");
                        Toast.makeText(ExchangeAffirmActivity.this, "" + msgInfo, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ExchangeAffirmActivity.this, "兑换失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // The exception message is appended as is, so a null message shows as "null".
                Toast.makeText(ExchangeAffirmActivity.this, "兑换失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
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
}
