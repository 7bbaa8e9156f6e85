/*
 * Lists help videos fetched from the help endpoint and plays the tapped one in
 * LocalVideoPlayerActivity; a service-contact link opens ServiceContactActivity. onCreate reads
 * the student details and binds the views before it sends the request. A successful response
 * refills mOperateHelpList, which backs both the adapter and the item-click handler, and then
 * shows the contact link.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.OperateHelpAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.OperateHelp;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作帮助页面
 */
public class OperateHelpActivity extends BaseHeaderActivity {

    private ImageButton backBtn;

    private ListView mListView;

    private StudentDetails mStudentDetails;

    private OperateHelp mOperateHelp;

    private List<OperateHelp.OperateHelpList> mOperateHelpList;

    private OperateHelpAdapter mOperateHelpAdapter;
    /**
     * Made visible only after a successful load, so the contact link stays hidden while loading
     * and after a "0" response.
     */
    public TextView serviceContact;
    private TextView signinHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_help);
        StatusBarUtil.setColor(OperateHelpActivity.this, getResources().getColor(R.color.common_green));

        initOperateHelp();
        requestOperateHelp();
    }

    private void initOperateHelp() {
        // student_details may be missing; requestOperateHelp checks for null before reading it.
        mStudentDetails = (StudentDetails) this.getIntent().getExtras().get("student_details");
        mMyApplication = (MyApplication) this.getApplication();
        collegeType = mMyApplication.getCollegeType();

        backBtn = (ImageButton) this.findViewById(R.id.operate_help_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // Created empty so that item clicks and onSuccess always have a list to work with, even
        // before any data arrives.
        mOperateHelpList = new ArrayList<OperateHelp.OperateHelpList>();

        mListView = (ListView) this.findViewById(R.id.operate_help_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mParentLayout = (RelativeLayout) this.findViewById(R.id.operate_help_parent_layout);

        mUnusualView = this.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        serviceContact= (TextView) this.findViewById(R.id.service_way);
        serviceContact.setOnClickListener(mOnClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent mIntent = new Intent();
            // Both values come from the same entry that the adapter shows at this position,
            // because the adapter is built on this list.
            mIntent.putExtra("play_url", mOperateHelpList.get(position).getFile_url());
            mIntent.putExtra("play_title", mOperateHelpList.get(position).getHelp_title());
            mIntent.setClass(OperateHelpActivity.this, LocalVideoPlayerActivity.class);
            startActivity(mIntent);
        }
    };

    /**
     * 网络请求操作帮助
     */
    private void requestOperateHelp() {
        // When the exam record id is the string "234", project_type becomes 20008. Because
        // collegeType is a field, the change also applies to later reloads.
        if (mStudentDetails != null && mStudentDetails.getExamDO().getId().equals("234")) {
            collegeType = 20008;
        }
        // search_display_position is always 3 for this screen.
        String mOperateHelpUrl = String.format("https://api.example/api/xuedao_user_help.php?project_type=%s&search_display_position=%s", collegeType,3);
        XUtil.Get(mOperateHelpUrl, null,
                new MyCallBack(OperateHelpActivity.this, mParentLayout, true, true, true, mUnusualView, "帮助", mOnClickListener) {

                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        // A body of exactly "0" is treated as no data: the method returns before
                        // parsing, and the list and contact link stay as they were.
                        if (result.equals("0")) {
                            return;
                        }
                        mOperateHelp = new Gson().fromJson(result, OperateHelp.class);

                        // Clearing before addAll keeps a reload from duplicating entries; a new
                        // adapter is then bound to the refilled list.
                        mOperateHelpList.clear();
                        mOperateHelpList.addAll(mOperateHelp.getList());
                        mOperateHelpAdapter = new OperateHelpAdapter(OperateHelpActivity.this, mOperateHelpList);
                        mListView.setAdapter(mOperateHelpAdapter);
                        serviceContact.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        super.onCancelled(cex);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.operate_help_back_btn) {
                finish();
            } else if (id == R.id.reload) {
                requestOperateHelp();
            } else if (id == R.id.service_way) {//服务联系方式
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                // Passes on the same student details this screen received, which may be null.
                mBundle.putSerializable("student_details", mStudentDetails);
                mIntent.setClass(OperateHelpActivity.this, ServiceContactActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        }
    };

}
