/*
 * Lists a student's courses for a transfer application and lets the user open an edit screen for
 * one course. On create it reads the student from the intent and builds the views. It then loads
 * the course list, which the adapter shares with the other handlers. Tapping a row whose status is
 * not "5" first asks the server whether applications are open. Only on "1" does it open
 * BlindWriteApplyEditActivity and remember the row in currentIndex. A returned result with code 23
 * updates that row in place and refreshes the adapter.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.BlindWriteApplyAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.BlindWriteApply;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.GlideImageLoader;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 文件名：BlindWriteApplyActivity
 * 描述：转档申请界面控制
 */
public class BlindWriteApplyActivity extends BaseActivity{

    private ListView mListView;
    private BlindWriteApplyAdapter mAdapter;
    /**
     * Backing list handed to the adapter as the same instance, so in-place edits followed by
     * notifyDataSetChanged redraw the rows.
     */
    private List<BlindWriteApply.BlindWriteApplyList> mBlindWriteApplyList;
    private BlindWriteApply mBlindWriteApply;

    private ImageButton backBtn; //返回
    private StudentDetails mStudentDetails;
    /**
     * Read from "student_type" with default 0 and only forwarded to the edit screen.
     */
    private int mukeType;

    /**
     * Created once in initBlindWriteApply and reused by every apply-time request; the next three
     * fields are views inside this dialog's layout.
     */
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private LinearLayout tipsLayout;

    /**
     * Position of the row last sent to the edit screen; onActivityResult writes the returned
     * values into this row. Starts at 0.
     */
    private int currentIndex ;

    /**
     * initBlindWriteApply must run before requestCourse, because the request reads userId,
     * mStudentDetails and the views it sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_write_apply);
        initBlindWriteApply();
        requestCourse();
    }

    /**
     * 方法描述：初始化
     */
    private void  initBlindWriteApply(){
        //接收从上一个界面传过来的数据
        Intent intent = getIntent();
        // Requires extras holding a StudentDetails under "student_details"; getExtras() returning
        // null throws here. Both requests later read getList().get(0), so the list must not be
        // empty.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mukeType = intent.getIntExtra("student_type",0);
        mMyApplication = (MyApplication) getApplication();
        // With no user info, userId is not assigned here.
        if(mMyApplication.getUserInfo() != null){
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        mListView = (ListView) findViewById(R.id.blindwrite_apply_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mBlindWriteApplyList = new ArrayList<>();
        mParentLayout = (RelativeLayout) findViewById(R.id.blindwrite_apply_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        mDialog =  CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView)mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView)mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast requires the progress image's background to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable)progressBar.getBackground();

        tipsLayout = (LinearLayout)findViewById(R.id.blindwrite_apply_tips);

        // Configures the instance returned by ImagePicker.getInstance() for a single picked image
        // with the camera option shown and cropping off.
        ImagePicker  imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);    //显示拍照按钮
        imagePicker.setCrop(false);      //不裁剪
        imagePicker.setSaveRectangle(true);  //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);       //裁剪框的宽度
        imagePicker.setFocusHeight(800);      //裁剪框的高度
        imagePicker.setOutPutX(1000);    //保存文件的宽度
        imagePicker.setOutPutY(1000);    //保存文件的高度

        backBtn = (ImageButton) findViewById(R.id.blindwrite_apply_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Acts only on result code 23 with non-null data; requestCode is not checked. apply_time is
     * read as seconds and multiplied by 1000 for TimeUtil, so "90" becomes 90000 ms.
     * Long.parseLong throws NumberFormatException if apply_time is missing or not a number.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 23 && data != null){
            String examScore = data.getStringExtra("exam_score");
            String applyTime = data.getStringExtra("apply_time");
            String candidateNo = data.getStringExtra("candidate_no");
            String applyForm = data.getStringExtra("apply_form");
            mBlindWriteApplyList.get(currentIndex).setStatus("0");
            mBlindWriteApplyList.get(currentIndex).setKscj(examScore);
            mBlindWriteApplyList.get(currentIndex).setZcDate(TimeUtil.getTime(Long.parseLong(applyTime) * 1000));
            mBlindWriteApplyList.get(currentIndex).setZsZkz(candidateNo);
            mBlindWriteApplyList.get(currentIndex).setZddjsqUrl(applyForm);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 方法描述：ListView的item点击监听
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows with status "5" ignore taps. Any other status goes through the server time
            // check before the edit screen can open.
            if(! mBlindWriteApplyList.get(position).getStatus().equals("5")){
                requestApplyTime(position);
            }
        }
    };

    /**
     * 方法描述：返回监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 方法描述: 加载数据
     */
    private void requestCourse(){
        // The URL is formatted from userId, the first student's id and the fixed value 53.
        XUtil.Get(String.format(RequestUrl.BLIND_WRITE_LIST,userId,mStudentDetails.getList().get(0).getStudent_id(),53), null, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides the empty/error view at the start of each attempt, so a retry begins from
                // a clean screen.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any response containing the substring "error" is dropped without changing the
                // view. The bare string "0" means there are no courses.
                if(result.contains("error")){
                    return;
                }
                if (result.equals("0") ) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无课程");
                    // Turns off clicks so the "no courses" message does not trigger a retry
                    // listener set by an earlier error.
                    mUnusualView.setClickable(false);
                } else {
                    mBlindWriteApply = new Gson().fromJson(result, BlindWriteApply.class);
                    // Appends to the existing list rather than replacing it. A new adapter
                    // wrapping that same list is then created on each successful load.
                    mBlindWriteApplyList.addAll(mBlindWriteApply.getList());
                    tipsLayout.setVisibility(View.VISIBLE);
                    mAdapter = new BlindWriteApplyAdapter(BlindWriteApplyActivity.this,mBlindWriteApplyList);
                    mListView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Tapping the error view hides it and calls requestCourse again.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUnusualView.setVisibility(View.GONE);
                        requestCourse();
                    }
                });
                mUnusualView.setClickable(true);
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
     * 方法描述：请求转档申请时间
     * @param index
     */
    private void requestApplyTime(final int index){
        // The URL is formatted from userId and the fixed value 12. This call uses the no-argument
        // MyCallBack, unlike requestCourse.
        XUtil.Get(String.format(RequestUrl.BLIND_WRITE_TIME, userId, 12), null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // Shown here and dismissed in onFinished, which xUtils calls after success, error
                // or cancel, so the dialog and animation stay paired.
                mDialog.show();
                remindWords.setText("请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("error") || result.equals("0")) {
                    Toast.makeText(BlindWriteApplyActivity.this, "暂时无法申请转档", Toast.LENGTH_SHORT).show();
                } else {
                    // Defaults to "" so a parse failure or a missing key, caught below as
                    // JSONException, falls through to the last else branch and its toast.
                    String isTime = "";
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        isTime =  jsonObject.getString("isTime");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //在转档申请时间内
                    if(isTime.equals("1")){
                        Intent intent = new Intent();
                        intent.putExtra("course_title", mBlindWriteApplyList.get(index).getCurName());
                        intent.putExtra("course_code", mBlindWriteApplyList.get(index).getCurCode());
                        intent.putExtra("student_id", mStudentDetails.getList().get(0).getStudent_id());
                        intent.putExtra("student_type", mukeType);
                        Bundle bundle = new Bundle();
                        // The cast requires the list item type to implement Serializable, or
                        // putSerializable cannot take it.
                        bundle.putSerializable("blindwrite",(Serializable) mBlindWriteApplyList.get(index));
                        intent.putExtras(bundle);
                        intent.setClass(BlindWriteApplyActivity.this, BlindWriteApplyEditActivity.class);
                        startActivityForResult(intent,22);
                        // Set after the start call, but the result arrives later on the main
                        // thread, so onActivityResult still sees this index.
                        currentIndex = index;
                    } else if (isTime.equals("0")){
                        Toast.makeText(BlindWriteApplyActivity.this, "不在转档申请时间内", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BlindWriteApplyActivity.this, "暂时无法申请转档", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Reuses the page's empty view as a retry button, which requests the time check
                // again for the same row index.
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUnusualView.setVisibility(View.GONE);
                        requestApplyTime(index);
                    }
                });
                mUnusualView.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the animation started in onStarted once the dialog is closed.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }
}
