/*
 * Loads a student's graduation application and shows either a status message or an editable
 * registration form, then checks the form and submits it. The student comes from the
 * "student_details" intent extra and fills the read-only personal section. requestGraduateApply
 * fetches the application and, by its status, shows either the progress panel or the form, which
 * dealRegisterInfo fills. The shared click listener handles back, reload, adding resume and family
 * rows, and the submit button, which validates and then confirms. postGraduateApply sends every
 * field and row as flat numbered parameters, then reloads on success so the page shows the new
 * status.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.StudentFamilyAdapter;
import com.ixrorio.xuedao.adult.adapter.StudentResumeAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.GraduateApply;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.TimeUtil;
import com.ixrorio.xuedao.adult.widget.ListViewForScrollView;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Screen state lives in fields. The two row lists are shared by the load callback,
 * dealRegisterInfo, the row adapters, validation and submit, so they must be the same list objects
 * throughout.
 */
public class GraduateApplyActivity extends BaseActivity {

    private RelativeLayout applyLayout;
    private LinearLayout progressLayout;
    private ImageButton backBtn;
    private TextView submitBtn;
    private ScrollView myScroll;

    /**
     * The form part of the loaded response, taken from getExamBysdjbDO; dealRegisterInfo copies
     * its values into the text fields.
     */
    private GraduateApply.GraduateApplyInfo mGraduateApplyInfo;
    private StudentDetails mStudentDetails;
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    /**
     * The whole parsed response from the last successful load. It is replaced on each reload,
     * including the reload after a successful submit.
     */
    private GraduateApply mGraduateApply;
    private TextView applyTips, remindWords;

    private Dialog mDialog;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;


    /***************************报读登记表信息*****************************/
    private TextView overseasChinese;
    private EditText healthState,organizedTime,married,sourceFinance,award,selfAppraisa;
    /**
     * Resume rows shown in resumeList. This list object is handed to StudentResumeAdapter, and
     * validation and submit read each row's getQzsj, getPlace and getZmr from it.
     */
    List< GraduateApply.GraduateApplyResume> mGraduateApplyResume;
    private ListViewForScrollView resumeList;
    private StudentResumeAdapter mStudentResumeAdapter;
    private TextView addResume;
    /**
     * Family rows shown in familyList, shared the same way with StudentFamilyAdapter and read by
     * validation and submit through five getters.
     */
    private List<GraduateApply.StudentFamily> mStudentFamily;
    private ListViewForScrollView familyList;
    private StudentFamilyAdapter mStudentFamilyAdapter;
    private TextView addFamily;


    /***************************学生个人基本信息*****************************/
    private ImageView studentPhoto;
    private TextView studentName;
    private TextView studentSex;
    private TextView birthDate;
    private TextView formerName;
    private TextView studentNationality;
    private TextView studentPoliticsStatus;
    private TextView studentIdCard;
    private TextView address;
    private TextView phoneNum;
    private TextView postalCode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graduate_apply);
        initGraduateApply();
        requestGraduateApply();
    }

    private void initGraduateApply() {
        // The activity needs the "student_details" extra holding a StudentDetails. Its getExamDO
        // supplies every value in the personal section and the two ids used in both requests.
        mStudentDetails= (StudentDetails) getIntent().getExtras().get("student_details");
        mStudentDetailsInfo=mStudentDetails.getExamDO();
        mParentLayout= (RelativeLayout) findViewById(R.id.graduate_apply_parent_layout);
        mUnusualView= findViewById(R.id.content_empty);
        mUnusualTv= (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        myScroll= (ScrollView) findViewById(R.id.my_scroll);
        backBtn= (ImageButton) findViewById(R.id.graduate_apply_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        studentPhoto= (ImageView) findViewById(R.id.student_image);
        ImageLoader.getInstance().displayImage(mStudentDetailsInfo.getStudentPhotoUrl(),studentPhoto,new AnimateFirstDisplayListener());
        studentName= (TextView) findViewById(R.id.student_name);
        studentName.setText("姓名："+mStudentDetailsInfo.getUserName());
        studentSex= (TextView) findViewById(R.id.student_sex);
        // Only the string "0" gives 男 (male). Any other value, including an empty string, gives 女
        // (female).
        if(mStudentDetailsInfo.getUser_sex().equals("0")){
            studentSex.setText("性别：男");
        }else {
            studentSex.setText("性别：女");
        }
        birthDate= (TextView) findViewById(R.id.birth_date);
        // The birthday string is parsed as a long and formatted by TimeUtil.getTime17, so it must
        // hold digits only or parseLong throws.
        birthDate.setText("出生年月："+ TimeUtil.getTime17(Long.parseLong(mStudentDetailsInfo.getBirthdayDate())));
        formerName= (TextView) findViewById(R.id.former_name);
        formerName.setText(mStudentDetailsInfo.getUserZym());
        studentNationality= (TextView) findViewById(R.id.student_nationality);
        studentNationality.setText(mStudentDetailsInfo.getMinzuName());
        studentPoliticsStatus= (TextView) findViewById(R.id.political_status);
        studentPoliticsStatus.setText(mStudentDetailsInfo.getZzmmFieldDict());
        studentIdCard= (TextView) findViewById(R.id.id_card);
        studentIdCard.setText(mStudentDetailsInfo.getIdentityCard());
        address= (TextView) findViewById(R.id.home_address);
        address.setText(mStudentDetailsInfo.getAddress());
        phoneNum= (TextView) findViewById(R.id.phone_number);
        phoneNum.setText(mStudentDetailsInfo.getUserPhone());
        postalCode= (TextView) findViewById(R.id.postal_code);
        postalCode.setText(mStudentDetailsInfo.getZip());
        overseasChinese= (TextView) findViewById(R.id.overseas_chinese);
        applyLayout= (RelativeLayout) findViewById(R.id.degree_apply_form_layout);
        progressLayout= (LinearLayout) findViewById(R.id.apply_progress_layout);
        applyTips= (TextView) findViewById(R.id.apply_tips);
        healthState= (EditText) findViewById(R.id.health_state);
        organizedTime= (EditText) findViewById(R.id.organized_time);
        married= (EditText) findViewById(R.id.married);
        sourceFinance= (EditText) findViewById(R.id.source_finance);
        award= (EditText) findViewById(R.id.award);
        selfAppraisa= (EditText) findViewById(R.id.self_appraisa);
        // Both row lists are created once here. The load callback clears and refills them rather
        // than replacing them, so the adapters keep working on the same objects.
        mGraduateApplyResume=new ArrayList<>();
        resumeList= (ListViewForScrollView) findViewById(R.id.resume_list);
        mStudentFamily=new ArrayList<>();
        familyList= (ListViewForScrollView) findViewById(R.id.family_list);
        addResume= (TextView) findViewById(R.id.add_resume);
        addResume.setOnClickListener(mOnClickListener);
        addFamily= (TextView) findViewById(R.id.add_family);
        addFamily.setOnClickListener(mOnClickListener);
        // One progress dialog is built up front and reused for every submit. Its text view and
        // animated image are looked up once, so postGraduateApply can update them without
        // searching again.
        mDialog= CustomProgressDialog.createDialogType4(this);
        remindWords= (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar= (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // 动画
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        submitBtn= (TextView) findViewById(R.id.read_btn);
        submitBtn.setOnClickListener(mOnClickListener);
    }

    private void requestGraduateApply() {
        // The GET URL fills RequestUrl.GRADUATE2's placeholders with the student id first and
        // fzdwId second. The click listener is also passed to MyCallBack together with the error
        // view.
        XUtil.Get(String.format(RequestUrl.GRADUATE2,mStudentDetailsInfo.getId(),mStudentDetailsInfo.getFzdwId()),new HashMap<String,String>(),new MyCallBack(this,mParentLayout,true,true,true,mUnusualView,"",mOnClickListener){
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Gson parses the whole body into GraduateApply. A body that does not match throws
                // before any view is touched.
                mGraduateApply = new Gson().fromJson(result, GraduateApply.class);
                mGraduateApplyInfo=mGraduateApply.getExamBysdjbDO();
                // Clearing first keeps a reload, such as the one after a submit, from doubling the
                // rows.
                mGraduateApplyResume.clear();
                mStudentFamily.clear();
                // Only entries with a non-null id are kept. For example, three returned resume
                // entries with ids 5, null and 7 leave two rows.
                for(int i=0;i<mGraduateApply.getExamBysdjbGrjlDOS().size();i++){
                    if(mGraduateApply.getExamBysdjbGrjlDOS().get(i).getId()!=null){
                        mGraduateApplyResume.add(mGraduateApply.getExamBysdjbGrjlDOS().get(i));
                    }
                }
                for(int i=0;i<mGraduateApply.getExamBysdjbJtgxDOS().size();i++){
                    if(mGraduateApply.getExamBysdjbJtgxDOS().get(i).getId()!=null){
                        mStudentFamily.add(mGraduateApply.getExamBysdjbJtgxDOS().get(i));
                    }
                }
                // Status "0" hides the form and shows the progress panel with the getWgCurr text.
                // Status "1" shows the form and fills it. Any other status leaves the visibility
                // as it was.
                if(mGraduateApply.getStatus().equals("0")){
                    progressLayout.setVisibility(View.VISIBLE);
                    applyTips.setText(mGraduateApply.getWgCurr());
                    applyLayout.setVisibility(View.GONE);
                }else if(mGraduateApply.getStatus().equals("1")){
                    applyLayout.setVisibility(View.VISIBLE);
                    dealRegisterInfo();
                    // Scrolls back to the top after filling, because the rebuilt lists can change
                    // the content height.
                    myScroll.smoothScrollTo(0,0);
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure the error view becomes clickable and shows "加载失败，点击重试" (loading
                // failed, tap to retry), so the user can trigger the load again.
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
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

    private void postGraduateApply() {
        // String.format gets no arguments here, so the URL is the GRADUATE_APPLY_SUBMIT2 constant
        // as formatted.
        String url=String.format(RequestUrl.GRADUATE_APPLY_SUBMIT2);
        Map<String,String> map=new HashMap<String,String>();
        map.put("fzdwId",mStudentDetailsInfo.getFzdwId());
        map.put("studentId",mStudentDetailsInfo.getId());
        // The seven single-value fields are sent as the raw text of their views. Validation has
        // already required all of them to be non-empty.
        map.put("sfhj",overseasChinese.getText().toString());
        map.put("jkStatus",healthState.getText().toString());
        map.put("hshdcjgcd",organizedTime.getText().toString());
        map.put("sff",married.getText().toString());
        map.put("jtjjqk",sourceFinance.getText().toString());
        map.put("egjlhcf",award.getText().toString());
        map.put("zwjd",selfAppraisa.getText().toString());
        // Rows are flattened into numbered keys starting at 1. Two resume rows give qzsj1, place1,
        // zmr1, qzsj2, place2 and zmr2. Blank rows that passed validation are sent too, with empty
        // values.
        for(int i=0;i<mGraduateApplyResume.size();i++){
            map.put("qzsj"+(i+1),mGraduateApplyResume.get(i).getQzsj());
            map.put("place"+(i+1),mGraduateApplyResume.get(i).getPlace());
            map.put("zmr"+(i+1),mGraduateApplyResume.get(i).getZmr());
        }
        // Family rows use the same numbering with five keys each. Three rows give userName1
        // through userName3, and likewise for the other four keys.
        for(int i=0;i<mStudentFamily.size();i++){
            map.put("userName"+(i+1),mStudentFamily.get(i).getUserName());
            map.put("userSex"+(i+1),mStudentFamily.get(i).getUserSex());
            map.put("ybrgx"+(i+1),mStudentFamily.get(i).getYbrgx());
            map.put("unit"+(i+1),mStudentFamily.get(i).getUnit());
            map.put("zzmm"+(i+1),mStudentFamily.get(i).getZzmm());
        }
        // This MyCallBack uses the no-argument constructor, so progress is shown only through
        // mDialog and not through the parent layout.
        XUtil.Post(url,map,new MyCallBack(){

            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog is shown before its text and image are set, and the animation starts
                // last. The success and error paths both dismiss the dialog and stop the
                // animation.
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);

                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                try {
                    JSONObject  jsonObject= new JSONObject(result);
                    // Only a "status" value of "1" counts as accepted. Any other value, or a body
                    // with no status field (which throws JSONException), shows the failure toast.
                    if(jsonObject.getString("status").equals("1")){
                        Toast.makeText(GraduateApplyActivity.this,"毕业申请已提交",Toast.LENGTH_LONG).show();
                        // Reloading after acceptance fetches the new status, which may switch the
                        // page from the form to the progress panel.
                        requestGraduateApply();
                    }else{
                        Toast.makeText(GraduateApplyActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GraduateApplyActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // The exception message is appended to the failure toast. A null message is
                // appended as the word null.
                Toast.makeText(GraduateApplyActivity.this,"提交失败"+ex.getMessage(),Toast.LENGTH_LONG).show();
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
     * 填充报读登记表表单信息
     *
     */
    private void dealRegisterInfo() {
        /** 填入申请表基本信息 */
        overseasChinese.setText(mGraduateApplyInfo.getSfhj());
        // The remaining fields are filled from the loaded form the same way as the one above.
        healthState.setText(mGraduateApplyInfo.getJkStatus());
        organizedTime.setText(mGraduateApplyInfo.getHshdcjgcd());
        married.setText(mGraduateApplyInfo.getSff());
        sourceFinance.setText(mGraduateApplyInfo.getJtjjqk());
        award.setText(mGraduateApplyInfo.getEgjlhcf());
        selfAppraisa.setText(mGraduateApplyInfo.getZwjd());
        /** 填入个人学习简历 */
        if(mGraduateApplyResume.size()==0) {
            // With no resume rows, one blank row is added so the list always shows at least one
            // editable entry. Its fields are set to empty strings because validation calls
            // length() on each field.
            GraduateApply graduateApply = (new GraduateApply());
            GraduateApply.GraduateApplyResume graduateApplyResume = graduateApply.new GraduateApplyResume();
            graduateApplyResume.setQzsj("");
            graduateApplyResume.setPlace("");
            graduateApplyResume.setZmr("");
            mGraduateApplyResume.add(graduateApplyResume);
        }

        // A new adapter is created on each fill, since the list was refilled. The add_resume click
        // later notifies whichever adapter was set here.
        mStudentResumeAdapter = new StudentResumeAdapter(GraduateApplyActivity.this, mGraduateApplyResume, false);
        resumeList.setAdapter(mStudentResumeAdapter);
        /** 填入家庭关系信息 */
        if(mStudentFamily.size()==0){
            // A blank family row is added the same way when none came back, with all five fields
            // set to empty strings.
            GraduateApply graduateApply = (new GraduateApply());
            GraduateApply.StudentFamily studentFamily = graduateApply.new StudentFamily();
            studentFamily.setUserName("");
            studentFamily.setUserSex("");
            studentFamily.setYbrgx("");
            studentFamily.setZzmm("");
            studentFamily.setUnit("");
            mStudentFamily.add(studentFamily);
        }
        // The family adapter is rebuilt on each fill, like the resume adapter, and add_family
        // notifies it.
        mStudentFamilyAdapter=new StudentFamilyAdapter(GraduateApplyActivity.this,mStudentFamily);
        familyList.setAdapter(mStudentFamilyAdapter);
    }

    /**
     * Kept as a field so the button listeners created in submitConfirm can dismiss the dialog they
     * belong to.
     */
    private NiftyDialogBuilder niftyDialogBuilder;

    private void submitConfirm() {
        // A new confirmation dialog is built on each call and asks "确认提交毕业申请？" (submit the
        // graduation application?). It is reached only after every validation check passes.
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(GraduateApplyActivity.this, "确认提交毕业申请？", "提交", "确定", "取消", false, true);
        Button btnsure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post starts before the dialog is dismissed. The post then shows its own
                // progress dialog.
                postGraduateApply();
                niftyDialogBuilder.dismiss();
            }
        });
        Button btncancle = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    /**
     * One listener serves the back button, the reload view, both add buttons and the submit
     * button, and it dispatches on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.graduate_apply_back_btn:{
                    finish();
                }
                break;
                // The reload case reruns the full load, which clears the rows and rebuilds the
                // current view.
                case R.id.reload:{
                    requestGraduateApply();
                }
                break;
                case R.id.add_resume://添加个人社会经历

                    // GraduateApplyResume is an inner class, so an outer GraduateApply is created
                    // just to build it. The new row gets empty strings so the later length()
                    // checks work.
                    GraduateApply graduateApply=new GraduateApply();
                    GraduateApply.GraduateApplyResume graduateApplyResume=graduateApply.new GraduateApplyResume();
                    graduateApplyResume.setQzsj("");
                    graduateApplyResume.setPlace("");
                    graduateApplyResume.setZmr("");
                    mGraduateApplyResume.add(graduateApplyResume);
                    // The row is added to the shared list and then the adapter is notified, so the
                    // new row appears without rebuilding the adapter.
                    mStudentResumeAdapter.notifyDataSetChanged();
                    break;
                case R.id.add_family://添加家庭成员关系

                    GraduateApply graduateApply1=new GraduateApply();
                    GraduateApply.StudentFamily studentFamily=graduateApply1.new StudentFamily();
                    studentFamily.setUserName("");
                    studentFamily.setUserSex("");
                    studentFamily.setYbrgx("");
                    studentFamily.setZzmm("");
                    studentFamily.setUnit("");
                    mStudentFamily.add(studentFamily);
                    mStudentFamilyAdapter.notifyDataSetChanged();
                    break;
                // Checks run in a fixed order: six text fields, then the resume rows, then the
                // family rows, then the self-appraisal. The first failure shows a toast and
                // returns without submitting.
                case R.id.read_btn:{
                    // overseasChinese is a TextView rather than an EditText, but its text is
                    // required in the same way.
                    if(overseasChinese.getText().toString().length()==0){
                        Toast.makeText(GraduateApplyActivity.this,"请填写是否华侨侨来何处",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(healthState.getText().toString().length()==0){
                        Toast.makeText(GraduateApplyActivity.this,"请填写本人身体健康情况",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(organizedTime.getText().toString().length()==0){
                        Toast.makeText(GraduateApplyActivity.this,"请填写何时何地何人介绍参加共产党或共青团",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(married.getText().toString().length()==0){
                        Toast.makeText(GraduateApplyActivity.this,"请填写婚否？对方姓名、政治面貌、现在何处、任何职",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(sourceFinance.getText().toString().length()==0){
                        Toast.makeText(GraduateApplyActivity.this,"请填写家庭经济情况及主要经济来源",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(award.getText().toString().length()==0){
                        Toast.makeText(GraduateApplyActivity.this,"请填写何时何地因何原因受过何种奖励或处分",Toast.LENGTH_LONG).show();
                        return;
                    }


                    // For each row, flag counts how many fields are empty.
                    int flag;
                    for(int i=0;i<mGraduateApplyResume.size();i++){
                        flag=0;
                        if(mGraduateApplyResume.get(i).getQzsj().length()==0){
                            flag+=1;
                        }
                        if(mGraduateApplyResume.get(i).getPlace().length()==0){
                            flag+=1;
                        }
                        if(mGraduateApplyResume.get(i).getZmr().length()==0){
                            flag+=1;
                        }
                        // A partly filled resume row, with one or two of its three fields empty,
                        // always blocks submission.
                        if(flag<3&&flag>0) {
                            Toast.makeText(GraduateApplyActivity.this, "本人学历及社会经验请填写完整", Toast.LENGTH_LONG).show();
                            return;
                        }else if(mGraduateApplyResume.size()==1&&flag==3){
                            Toast.makeText(GraduateApplyActivity.this, "请填写本人学历及社会经验", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Family rows follow the same rule with five fields, so a partial row has a
                    // flag from 1 to 4.
                    for(int i=0;i<mStudentFamily.size();i++){
                        flag=0;
                        if(mStudentFamily.get(i).getUserName().length()==0){
                            flag+=1;
                        }
                        if(mStudentFamily.get(i).getUserSex().length()==0){
                            flag+=1;
                        }
                        if(mStudentFamily.get(i).getUnit().length()==0){
                            flag+=1;
                        }
                        if(mStudentFamily.get(i).getYbrgx().length()==0){
                            flag+=1;
                        }
                        if(mStudentFamily.get(i).getZzmm().length()==0){
                            flag+=1;
                        }
                        // A partly filled family row blocks submission. A fully blank one blocks
                        // only when it is the only row.
                        if(flag<5&&flag>0) {
                            Toast.makeText(GraduateApplyActivity.this, "家庭主要成员和主要社会关系请填写完整", Toast.LENGTH_LONG).show();
                            return;
                        }else if(mStudentFamily.size()==1&&flag==5){
                            Toast.makeText(GraduateApplyActivity.this, "请填写家庭主要成员和主要社会关系", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // The self-appraisal is checked last, after both row lists, even though it is
                    // a single field.
                    if(selfAppraisa.getText().toString().length()==0){
                        Toast.makeText(GraduateApplyActivity.this,"请填写自我鉴定",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Submit does not post directly. It opens the confirmation dialog, and the
                    // post happens only when the user confirms.
                    submitConfirm();

                }
                break;
            }
        }
    };



}
