/*
 * Lets the user pick a college project from a server-loaded grid and saves the choice for the rest
 * of the app. The college_type stored in the user_base_data preferences decides the flow. A value
 * of 0 means no college has been chosen yet, so the back button is hidden and a pick starts
 * MainActivity and broadcasts finish_this. Any other value means the user is changing college, so
 * a pick broadcasts date_update instead. Grid taps record collegePosition, and only released
 * projects reach dealData, which writes the preferences and MyApplication and then finishes. A
 * major dialog is also built, and choosing from it calls dealData with isUpdate true so that the
 * major is saved too.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ChooseMajorAdapter;
import com.ixrorio.xuedao.adult.adapter.CollegeChooseAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.CollegeChoose;
import com.ixrorio.xuedao.adult.domain.MyMajor;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollegeChooseActivity extends BaseHeaderActivity {

    //变量类型
    private float versionCode;
    /**
     * Index of the last tapped grid cell. dealData reads the chosen college from it, so a grid tap
     * must have set it before either dealData path runs.
     */
    private int collegePosition;
    private int collegeType;
    private String collegeTitle;

    //类
    private CollegeChoose mCollegeChoose;
    private List<CollegeChoose.CollegeChooseInfo> mCollegeChooseInfo;
    private SharedPreferences mShared;
    private CollegeChooseAdapter mCollegeChooseAdapter;
    private List<MyMajor.MyMajorList> mMajorList;
    /**
     * Rows shown in the major dialog; a tap reads the chosen major from this list by position.
     */
    private List<MyMajor.MyMajorList> mLimitMajorList;
    private ChooseMajorAdapter mMajorAdapter;

    //控件类
    private ImageButton backBtn;
    private AnimationDrawable animationDrawable;
    private TextView remindWords;
    private MaterialDialog mMaterialDialog;
    private GridView mGridViewForScrollView;
    private ListView majorLv;
    private Dialog mDialog;
    private ImageView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_choose);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

        initCollegeChoose();
        requestCollege();
    }

    private void initCollegeChoose() {
        mLimitMajorList = new ArrayList<>();
        mMajorList = new ArrayList<>();
        mMyApplication = (MyApplication) getApplication();
        Intent intent = getIntent();
        mGridViewForScrollView = (GridView) findViewById(R.id.college_grid);
        mGridViewForScrollView.setOnItemClickListener(mOnItemClickListener);
        mCollegeChooseInfo = new ArrayList<>();
        mParentLayout = (RelativeLayout) findViewById(R.id.college_choose_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        mShared = getSharedPreferences("user_base_data", Context.MODE_PRIVATE);
        // A missing key reads as 0, which the rest of the class treats as a first-time selection.
        collegeType = mShared.getInt("college_type", 0);

        backBtn = (ImageButton) findViewById(R.id.college_choose_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        if (collegeType == 0) {
            // On a first-time selection the header offers no back button, so it has no way out
            // without a pick.
            backBtn.setVisibility(View.GONE);
        } else {
            backBtn.setVisibility(View.VISIBLE);
        }

        // The colour #00ffffff has zero alpha, so only the custom view's own background is
        // visible. cancelable(true) lets the user dismiss the dialog without choosing a major.
        mMaterialDialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_choose_major,false).cancelable(true).backgroundColor(Color.parseColor("#00ffffff")).build();
        View dialogView = mMaterialDialog.getCustomView();
        ImageButton btnClose = (ImageButton) dialogView.findViewById(R.id.btn_choose_close);
        btnClose.setOnClickListener(mOnClickListener);
        majorLv = (ListView) dialogView.findViewById(R.id.major_lv);
        majorLv.setOnItemClickListener(mMajorOnItemClickListener);

        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    private void requestCollege() {
        //URL
        String uri = String.format("https://www.study-app.example/api/xuedao_select_project.php?search_business_type=%s&search_classify=%s&search_display=%s",1004,"",1);

        //参数
        Map<String, String> params = new HashMap<>();

        // The query is fixed. Besides the parent layout, MyCallBack gets the empty view, the label
        // "院校" and mOnClickListener, whose R.id.reload branch runs this request again.
        XUtil.Get(uri, params, new MyCallBack(this,mParentLayout,true,true,true,mUnusualView,"院校",mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A "0" body leaves the grid as it was; any other body is parsed as CollegeChoose
                // JSON.
                if (result.equals("0")) {
                } else {
                    mCollegeChoose = new Gson().fromJson(result, CollegeChoose.class);
                    // Clearing first makes a reload replace the grid contents instead of adding
                    // duplicate cells.
                    mCollegeChooseInfo.clear();
                    mCollegeChooseInfo.addAll(mCollegeChoose.getList());
                    mCollegeChooseAdapter = new CollegeChooseAdapter(CollegeChooseActivity.this, mCollegeChooseInfo);
                    mGridViewForScrollView.setAdapter(mCollegeChooseAdapter);
                    //如果数据更新，通知adapter
                    if (mCollegeChooseAdapter != null) {
                        mCollegeChooseAdapter.notifyDataSetChanged();
                    }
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

    private void dealData(MyMajor.MyMajorList mMajorList, boolean isUpdate) {
        Intent intent = new Intent();
        // This is read before the editor overwrites college_type, so it still tells whether this
        // is the first selection. For example, on first launch it reads 0: picking a project with
        // type 3 stores 3 and takes the MainActivity branch. Opening this screen again then reads
        // 3 and takes the broadcast branch.
        int requestCollegeType = mShared.getInt("college_type", 0);
        SharedPreferences.Editor mEditor = mShared.edit();
        mEditor.putInt("college_type", mCollegeChooseInfo.get(collegePosition).getProject_type());
        mEditor.putString("college_title", mCollegeChooseInfo.get(collegePosition).getProject_title());
        mMyApplication = (MyApplication) getApplication();
        // Keeps the in-memory college type in step with the value put into the preferences editor
        // above.
        mMyApplication.setCollegeType(mCollegeChooseInfo.get(collegePosition).getProject_type());
        if (requestCollegeType == 0) {
            intent.setClass(this, MainActivity.class);
            intent.putExtra("college_type", mCollegeChooseInfo.get(collegePosition).getProject_type());
            intent.putExtra("college_title", mCollegeChooseInfo.get(collegePosition).getProject_title());
            startActivity(intent);
            Intent intent1 = new Intent();
            intent1.setAction("finish_this");
            // setPackage limits delivery of this broadcast to receivers inside this app's package.
            intent1.setPackage("com.ixrorio.xuedao.adult");
            sendBroadcast(intent1);
        } else {
            //通知相关页面更新
            Intent intent2 = new Intent();
            intent2.putExtra("college_type", mCollegeChooseInfo.get(collegePosition).getProject_type());
            intent2.putExtra("college_title", mCollegeChooseInfo.get(collegePosition).getProject_title());
            // current_page is always sent as 1 together with the new college.
            intent2.putExtra("current_page", 1);

            // The mMajorList parameter shadows the field and is null on the grid path, so it is
            // dereferenced only when isUpdate is true.
            if (isUpdate) {
                mEditor.putString("major_code", mMajorList.getSubjectCode());
                mEditor.putString("major_title", mMajorList.getSubjectName());
                mEditor.putString("major_id", mMajorList.getSubjectId());
                // This commit also writes the college_type and college_title already put on the
                // same editor.
                mEditor.commit();
                mMyApplication.setMajorId(mMajorList.getSubjectId());
                intent2.putExtra("is_update", isUpdate);
            }
            intent2.setAction("date_update");
            intent2.setPackage("com.ixrorio.xuedao.adult");
            sendBroadcast(intent2);
        }
        // Commits the college keys on both branches before the screen closes.
        mEditor.commit();
        finish();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            collegePosition=position;
            // Only projects whose project_release is 1 are selectable; any other value just shows
            // a toast and leaves the stored choice unchanged.
            if(mCollegeChooseInfo.get(collegePosition).getProject_release() == 1) {
                dealData(null,false);
            }else {
                Toast.makeText(CollegeChooseActivity.this, "开发中，尽情期待!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private AdapterView.OnItemClickListener mMajorOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mMaterialDialog.dismiss();
            // The college still comes from collegePosition, so this path relies on an earlier grid
            // tap; the tapped major is passed with isUpdate true so that it is stored as well.
            dealData(mLimitMajorList.get(position),true);
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the dialog close button, the reload view handed to MyCallBack
            // and the back button, so it dispatches on view id.
            int i = v.getId();
            if (i == R.id.btn_choose_close) {
                mMaterialDialog.dismiss();

            } else if (i == R.id.reload) {
                requestCollege();

            } else if (i == R.id.college_choose_back_btn) {
                finish();

            }
        }
    };
}
