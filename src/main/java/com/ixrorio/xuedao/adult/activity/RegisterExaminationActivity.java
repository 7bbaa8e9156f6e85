/*
 * Lists the subjects the user can register an exam for, and submits a registration for the one the
 * user confirms. onCreate wires the list and starts the subject request. Tapping an item opens a
 * confirmation dialog: its ensure button dismisses the dialog and posts the registration, while
 * its cancel button only dismisses it. The reload click repeats the subject request.
 */
package com.ixrorio.xuedao.adult.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.SubjectListAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.domain.SubjectList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名考试：可报考的科目列表，选一科确认后提交报名
 */
public class RegisterExaminationActivity extends BaseActivity {

    private ListView mListView;
    private List<SubjectList.SubjectListInfo> mSubjectListInfo = new ArrayList<>();
    /**
     * Holds the dialog from the latest item tap, so its button listeners can dismiss it.
     */
    private NiftyDialogBuilder niftyDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_examination);
        mListView = (ListView) findViewById(R.id.register_examination_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.register_examination_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        findViewById(R.id.register_examination_back_btn).setOnClickListener(mOnClickListener);
        requestExamSubject();
    }

    private void requestExamSubject() {
        XUtil.Get(String.format(RequestUrl.EXAM_APPLY, userId, collegeType), null,
                new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "报考科目", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The list is cleared before parsing, so a reply of "0", or one containing
                // "error:", leaves the list empty and shows the hint.
                mSubjectListInfo.clear();
                if (!result.equals("0") && !result.contains("error:")) {
                    SubjectList subjectList = new Gson().fromJson(result, SubjectList.class);
                    if (subjectList.getList() != null) {
                        mSubjectListInfo.addAll(subjectList.getList());
                    }
                }
                mListView.setAdapter(new SubjectListAdapter(RegisterExaminationActivity.this, mSubjectListInfo, 0));
                if (mSubjectListInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无可报考科目");
                    mUnusualView.setClickable(false);
                }
            }
        });
    }

    /**
     * 提交报名
     */
    private void registerExam(SubjectList.SubjectListInfo subject) {
        Map<String, Object> map = new HashMap<>();
        // Sends both the id and the title of the chosen subject as the form body.
        map.put("subject_id", subject.getSubject_id());
        map.put("subject_title", subject.getSubject_title());
        XUtil.Post(String.format(RequestUrl.EXAM_REGISTER, userId, collegeType), map, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only a reply that is exactly "1" counts as success; any other body, including
                // JSON, shows the failure toast.
                if (result.equals("1")) {
                    Toast.makeText(RegisterExaminationActivity.this, "报名成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegisterExaminationActivity.this, "报名失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(RegisterExaminationActivity.this, "报名失败，请检查网络", Toast.LENGTH_LONG).show();
            }
        });
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Declared final so the dialog's button listener can capture the chosen subject after
            // this method returns.
            final SubjectList.SubjectListInfo subject = mSubjectListInfo.get(position);
            niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(RegisterExaminationActivity.this,
                    "确认报名《" + subject.getSubject_title() + "》考试？", "报名", "确定", "取消", false, true);
            ((Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    niftyDialogBuilder.dismiss();
                    // Dismisses the dialog before posting, so it does not stay open during the
                    // request.
                    registerExam(subject);
                }
            });
            ((Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    niftyDialogBuilder.dismiss();
                }
            });
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.register_examination_back_btn:
                    finish();
                    break;
                // This listener is also passed to MyCallBack; clicks with the reload id repeat the
                // subject request.
                case R.id.reload:
                    requestExamSubject();
                    break;
            }
        }
    };
}
