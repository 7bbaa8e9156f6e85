/*
 * Shows a student's thesis details and a row of progress steps. onCreate reads the student and a
 * type value from the launching intent, binds the views, then fetches the thesis flow by the
 * student's identity card number. A successful reply is either the literal "0", which fills every
 * field with a dash or a not-selected notice, or JSON parsed into a ThesisFlow that supplies the
 * title, contacts and status. dealThesisFlow then greys the steps that the status marks as not
 * reached. The ask button forwards the student, the parsed flow and the type to ThesisAskActivity.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.ThesisFlow;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.HashMap;

/**
 * mParentLayout, mUnusualView, mUnusualTv, mMyApplication, collegeType and userId are assigned
 * here without being declared, so they come from BaseHeaderActivity.
 */
public class ThesisWritingActivity extends BaseHeaderActivity {
    private ScrollView mScrollView;
    private ImageButton backBtn;
    private TextView thesisTitle,thesisAdviser,thesisState,studentPhone,studentEmail,adviserEmail,adviserPhone;
    private TextView thesisAsk;
    /**
     * Read from the intent extra "student_type" in initMyThesisCenter, defaulting to 0 when that
     * extra is absent. It is passed on under the key "muke_type" when ThesisAskActivity is opened.
     */
    private int mukeType;
    /**
     * Eight progress step views. The digits in these field names do not match the layout ids they
     * are bound to; for example, thesisStep4 holds ls_thesis_step7. Check the binding in
     * initMyThesisCenter before changing a step.
     */
    private TextView thesisStep2,thesisStep3,thesisStep4,thesisStep5,thesisStep6,thesisStep7,thesisStep8,thesisStep9;
    /**
     * Null until a reply other than "0" has been parsed. dealThesisFlow treats null as having no
     * topic chosen.
     */
    private ThesisFlow mThesisFlow;
    private StudentDetails mStudentDetails;

    /**
     * One listener serves the back button, the ask text and the reload view. The same instance is
     * handed to MyCallBack, and its R.id.reload case re-runs requestThesisFlow.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The intent and bundle are built on every click, but only the ask case fills and uses
            // them.
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            switch (view.getId()) {
                case R.id.thesis_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    requestThesisFlow();
                    break;
                case R.id.thesis_ask:
                    intent.setClass(ThesisWritingActivity.this,ThesisAskActivity.class);
                    // Both objects are added as Serializable extras. mThesisFlow can still be null
                    // here when the last reply was "0" or no reply has arrived yet.
                    bundle.putSerializable("student_details",mStudentDetails);
                    bundle.putSerializable("thesis",mThesisFlow);
                    bundle.putInt("muke_type",mukeType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thesis_writing);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_green));
        initMyThesisCenter();
        // Must run after initMyThesisCenter. The request reads mStudentDetails, and its callback
        // writes to views that are bound there.
        requestThesisFlow();

    }

    private void initMyThesisCenter() {
        Intent intent=getIntent();
        mukeType = intent.getIntExtra("student_type",0);
        // getExtras() is dereferenced without a check, so the activity has to be started with an
        // extras bundle holding "student_details". requestThesisFlow later calls getExamDO() on
        // that object.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        // userId is set only when the application holds user info; otherwise it keeps the value
        // inherited from the base class.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }


        mScrollView = (ScrollView) findViewById(R.id.thesis_flow_sv);
        mParentLayout = (RelativeLayout) findViewById(R.id.thesis_title_parent_layout);
        // The empty/error view and its text are bound before any request is made, because
        // mUnusualView is passed into MyCallBack.
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        thesisTitle = (TextView) findViewById(R.id.thesis_title);
        thesisAdviser = (TextView) findViewById(R.id.teacher_name);
        adviserPhone = (TextView) findViewById(R.id.teacher_phone);
        adviserEmail = (TextView) findViewById(R.id.teacher_email);
        studentPhone = (TextView) findViewById(R.id.student_phone);
        studentEmail = (TextView) findViewById(R.id.student_email);
        thesisState  = (TextView) findViewById(R.id.thesis_state);

        //论文进度
        thesisStep2 = (TextView) findViewById(R.id.ls_thesis_step2);
        thesisStep3 = (TextView) findViewById(R.id.ls_thesis_step3);
        thesisStep4 = (TextView) findViewById(R.id.ls_thesis_step7);
        thesisStep5 = (TextView) findViewById(R.id.ls_thesis_step8);
        thesisStep6 = (TextView) findViewById(R.id.ls_thesis_step9);
        thesisStep7 = (TextView) findViewById(R.id.ls_thesis_step10);
        thesisStep8 = (TextView) findViewById(R.id.ls_thesis_step13);
        thesisStep9 = (TextView) findViewById(R.id.ls_thesis_step14);


        //论文提问
        thesisAsk = (TextView) findViewById(R.id.thesis_ask);
        thesisAsk.setOnClickListener(mOnClickListener);

        backBtn = (ImageButton) findViewById(R.id.thesis_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

    }



    /**
     * Formats RequestUrl.THESIS with the identity card number from the student's exam data and
     * sends an empty parameter map. Only onSuccess adds work; the other overrides just delegate to
     * MyCallBack.
     */
    private void requestThesisFlow() {
        XUtil.Get(String.format(RequestUrl.THESIS,mStudentDetails.getExamDO().getIdentityCard() ), new HashMap<>(),
                new MyCallBack(ThesisWritingActivity.this,mParentLayout,true,true,true,mUnusualView,"",mOnClickListener) {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The scroll view is revealed on every success, including the "0" reply.
                        mScrollView.setVisibility(View.VISIBLE);
                        // A body of exactly "0" is treated as having no thesis record. Nothing is
                        // parsed, every contact and adviser field shows an em dash, and both title
                        // and state show 论题未选择. mThesisFlow is not assigned on this path, so on a
                        // first load it stays null.
                        if (result.equals("0")) {
                            adviserPhone.setText("\u2014");
                            adviserEmail.setText("\u2014");
                            thesisAdviser.setText("\u2014");
                            studentPhone.setText("\u2014");
                            studentEmail.setText("\u2014");
                            thesisTitle.setText("论题未选择");
                            thesisState.setText("论题未选择");
                        } else {
                            // Any other body is parsed as JSON into a new ThesisFlow that replaces
                            // the old one. The student phone, email and status title are shown
                            // exactly as returned.
                            mThesisFlow = new Gson().fromJson(result, ThesisFlow.class);
                            studentPhone.setText(mThesisFlow.getStudent_phone());
                            studentEmail.setText(mThesisFlow.getStudent_eamil());
                            thesisState.setText(mThesisFlow.getStatus_title());
                            // A null topic title falls back to the not-selected text instead of
                            // leaving the view empty.
                            if (mThesisFlow.getLw_title()==null) {
                                thesisTitle.setText("论题未选择");
                            } else {
                                thesisTitle.setText(mThesisFlow.getLw_title());
                            }
                            // Only the teacher name decides between data and dashes for all three
                            // adviser fields. If the name is present but the phone or email is
                            // null, the data branch is still taken.
                            if (mThesisFlow.getTeach_name() == null) {
                                thesisAdviser.setText("\u2014");
                                adviserPhone.setText("\u2014");
                                adviserEmail.setText("\u2014");
                            } else {
                                thesisAdviser.setText(mThesisFlow.getTeach_name());
                                adviserPhone.setText(mThesisFlow.getTeach_phone());
                                adviserEmail.setText(mThesisFlow.getTeach_email());
                            }
                        }
                        // Runs after both branches, so the step row always reflects the current
                        // mThesisFlow.
                        dealThesisFlow();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        super.onCancelled(cex);
                    }
                });

    }

    /**
     * Greys out progress steps according to the flow's status. For each step it swaps the
     * background, the top compound icon and the text colour (0xff999999, opaque grey). This method
     * only ever applies the grey look; any step it does not touch keeps what the layout or an
     * earlier call gave it.
     */
    private void dealThesisFlow() {
        // A null flow, or status -1 or -3, greys every view from thesisStep3 to thesisStep9. A
        // null flow also relabels thesisStep2 to 选择论题.
        if (mThesisFlow ==null||mThesisFlow.getStatus()==-1||mThesisFlow.getStatus()==-3){
            if (mThesisFlow==null){
                thesisStep2.setText("选择论题");
            }

            thesisStep3.setBackgroundResource(R.drawable.ls_thesis_unoperate);
            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_thesis_step3_unoperate);
            // setCompoundDrawables draws a drawable only after its bounds are set, so each icon is
            // first sized to its minimum width and height.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            thesisStep3.setCompoundDrawables(null, drawable1, null, null);
            thesisStep3.setTextColor(0xff999999);

            thesisStep4.setBackgroundResource(R.drawable.ls_thesis_unoperate);
            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_thesis_step7_unoperate);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            thesisStep4.setCompoundDrawables(null, drawable2, null, null);
            thesisStep4.setTextColor(0xff999999);

            thesisStep5.setBackgroundResource(R.drawable.ls_thesis_unoperate);
            Drawable drawable3 = getResources().getDrawable(R.drawable.icon_thesis_step8_unoperate);
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
            thesisStep5.setCompoundDrawables(null, drawable3, null, null);
            thesisStep5.setTextColor(0xff999999);

            thesisStep6.setBackgroundResource(R.drawable.ls_thesis_unoperate);
            Drawable drawable4 = getResources().getDrawable(R.drawable.icon_thesis_step9_unoperate);
            drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
            thesisStep6.setCompoundDrawables(null, drawable4, null, null);
            thesisStep6.setTextColor(0xff999999);

            thesisStep7.setBackgroundResource(R.drawable.ls_thesis_unoperate);
            Drawable drawable5 = getResources().getDrawable(R.drawable.icon_thesis_step12_unoperate);
            drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
            thesisStep7.setCompoundDrawables(null, drawable5, null, null);
            thesisStep7.setTextColor(0xff999999);

            thesisStep8.setBackgroundResource(R.drawable.ls_thesis_unoperate);
            Drawable drawable6 = getResources().getDrawable(R.drawable.icon_thesis_step13_unoperate);
            drawable6.setBounds(0, 0, drawable6.getMinimumWidth(), drawable6.getMinimumHeight());
            thesisStep8.setCompoundDrawables(null, drawable6, null, null);
            thesisStep8.setTextColor(0xff999999);

            thesisStep9.setBackgroundResource(R.drawable.ls_thesis_unoperate);
            Drawable drawable7 = getResources().getDrawable(R.drawable.icon_thesis_step14_unoperate);
            drawable7.setBounds(0, 0, drawable7.getMinimumWidth(), drawable7.getMinimumHeight());
            thesisStep9.setCompoundDrawables(null, drawable7, null, null);
            thesisStep9.setTextColor(0xff999999);

        } else {
            // Status 0 greys thesisStep4 to thesisStep9 and leaves thesisStep2 and thesisStep3
            // unchanged.
            if (mThesisFlow.getStatus() ==0) {
                thesisStep4.setBackgroundResource(R.drawable.ls_thesis_unoperate);
                Drawable drawable2 = getResources().getDrawable(R.drawable.icon_thesis_step7_unoperate);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                thesisStep4.setCompoundDrawables(null, drawable2, null, null);
                thesisStep4.setTextColor(0xff999999);

                thesisStep5.setBackgroundResource(R.drawable.ls_thesis_unoperate);
                Drawable drawable3 = getResources().getDrawable(R.drawable.icon_thesis_step8_unoperate);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                thesisStep5.setCompoundDrawables(null, drawable3, null, null);
                thesisStep5.setTextColor(0xff999999);

                thesisStep6.setBackgroundResource(R.drawable.ls_thesis_unoperate);
                Drawable drawable4 = getResources().getDrawable(R.drawable.icon_thesis_step9_unoperate);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                thesisStep6.setCompoundDrawables(null, drawable4, null, null);
                thesisStep6.setTextColor(0xff999999);

                thesisStep7.setBackgroundResource(R.drawable.ls_thesis_unoperate);
                Drawable drawable5 = getResources().getDrawable(R.drawable.icon_thesis_step12_unoperate);
                drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
                thesisStep7.setCompoundDrawables(null, drawable5, null, null);
                thesisStep7.setTextColor(0xff999999);

                thesisStep8.setBackgroundResource(R.drawable.ls_thesis_unoperate);
                Drawable drawable6 = getResources().getDrawable(R.drawable.icon_thesis_step13_unoperate);
                drawable6.setBounds(0, 0, drawable6.getMinimumWidth(), drawable6.getMinimumHeight());
                thesisStep8.setCompoundDrawables(null, drawable6, null, null);
                thesisStep8.setTextColor(0xff999999);

                thesisStep9.setBackgroundResource(R.drawable.ls_thesis_unoperate);
                Drawable drawable7 = getResources().getDrawable(R.drawable.icon_thesis_step14_unoperate);
                drawable7.setBounds(0, 0, drawable7.getMinimumWidth(), drawable7.getMinimumHeight());
                thesisStep9.setCompoundDrawables(null, drawable7, null, null);
                thesisStep9.setTextColor(0xff999999);

            } else if (mThesisFlow.getStatus() ==3||mThesisFlow.getStatus() ==5||mThesisFlow.getStatus()==6) {
                thesisStep8.setBackgroundResource(R.drawable.ls_thesis_unoperate);
                Drawable drawable6 = getResources().getDrawable(R.drawable.icon_thesis_step13_unoperate);
                drawable6.setBounds(0, 0, drawable6.getMinimumWidth(), drawable6.getMinimumHeight());
                thesisStep8.setCompoundDrawables(null, drawable6, null, null);
                thesisStep8.setTextColor(0xff999999);

                thesisStep9.setBackgroundResource(R.drawable.ls_thesis_unoperate);
                Drawable drawable7 = getResources().getDrawable(R.drawable.icon_thesis_step14_unoperate);
                drawable7.setBounds(0, 0, drawable7.getMinimumWidth(), drawable7.getMinimumHeight());
                thesisStep9.setCompoundDrawables(null, drawable7, null, null);
                thesisStep9.setTextColor(0xff999999);

            } else if (mThesisFlow.getStatus() ==4||mThesisFlow.getStatus() ==7){
                thesisStep9.setBackgroundResource(R.drawable.ls_thesis_unoperate);
                Drawable drawable7 = getResources().getDrawable(R.drawable.icon_thesis_step14_unoperate);
                drawable7.setBounds(0, 0, drawable7.getMinimumWidth(), drawable7.getMinimumHeight());
                thesisStep9.setCompoundDrawables(null, drawable7, null, null);
                thesisStep9.setTextColor(0xff999999);
            }
        }



    }
}
