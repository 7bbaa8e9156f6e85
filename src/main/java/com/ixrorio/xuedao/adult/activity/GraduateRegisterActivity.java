/*
 * Runs a three-step graduate registration form: the student details and notes come from the intent
 * extras, a horizontal step indicator and three fragments are built, and the student's existing
 * registration is then fetched from the server. Only a successful, parseable response creates the
 * pager adapter. Before that it hands the parsed record and the intent data to all three fragments
 * as arguments. So mViewPager stays null until the first such response. A record with a nonzero id
 * marks the arguments as an amendment and opens the third page. Otherwise the step layout is shown
 * and the pager starts on the first page.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.adapter.GraduateApplyStepAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.GraduateApplyNotes;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.StudentRegister;
import com.ixrorio.xuedao.adult.fragment.GraduateRegisterCoverFragment;
import com.ixrorio.xuedao.adult.fragment.GraduateRegisterNotesFragment;
import com.ixrorio.xuedao.adult.fragment.GraduateRegisterSubmitFragment;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.SyLinearLayoutManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 毕业登表单页面
 */
public class GraduateRegisterActivity extends BaseActivity {

    /**
     * College type taken from the "muke_type" extra. It stays 0 when the extra is absent, because
     * the field's own default is passed as the fallback.
     */
    public int  mukeType;//归属学院
    private StudentDetails mStudentDetails;
    /**
     * Public so that other classes can read the notes received from the intent.
     */
    public  GraduateApplyNotes mGraduateApplyNotes;
    private StudentRegister mStudentRegister;
    private ImageButton backBtn;
    private RecyclerView mRecyclerView;
    private LinearLayout steplayout;
    private List<String> stepsBeanList;
    /**
     * Assigned only inside the successful-response branch, so anything calling stepUpdate depends
     * on a prior successful load.
     */
    public  NoScrollViewPager mViewPager;
    private CommonPagerAdapter mPagerAdapter;
    private GraduateApplyStepAdapter mStepAdapter;
    /**
     * The order here is the page order: cover at index 0, notes at 1, submit form at 2.
     */
    private List<Fragment> mFragments;
    private GraduateRegisterCoverFragment mCoverFragment;
    private GraduateRegisterNotesFragment mNotesFragment;
    private GraduateRegisterSubmitFragment mSubmitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graduate_register);

        // Views and extras must be ready first, because the request reads mStudentDetails and
        // updates mParentLayout and the empty view.
        initGraduateRegister();
        requestRegisterInfo();

    }

    /**
     * 实例化基本view
     */
    private void initGraduateRegister() {
        Intent intent = getIntent();
        mukeType = intent.getIntExtra("muke_type",mukeType);//判断是哪一个学院跳转过来的
        // Calls getExtras() without a null check, so the activity must be started with a bundle
        // that holds both serialized objects.
        mStudentDetails  = (StudentDetails)intent.getExtras().getSerializable("student_details");
        mGraduateApplyNotes = (GraduateApplyNotes)intent.getExtras().getSerializable("graduate_apply_notes");
        mRecyclerView = (RecyclerView)findViewById(R.id.graduate_register_sv);
        SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The three labels match the three fragments one for one, so the step adapter and the
        // pager share the same index for each step.
        stepsBeanList = new ArrayList<>();
        stepsBeanList.add("毕业生登记表");
        stepsBeanList.add("填表须知");
        stepsBeanList.add("填写信息");
        mStepAdapter = new GraduateApplyStepAdapter(this, stepsBeanList);
        mRecyclerView.setAdapter(mStepAdapter);
        mFragments = new ArrayList<>();
        mCoverFragment = new GraduateRegisterCoverFragment();
        mNotesFragment = new GraduateRegisterNotesFragment();
        mSubmitFragment = new GraduateRegisterSubmitFragment();
        mFragments.add(mCoverFragment);
        mFragments.add(mNotesFragment);
        mFragments.add(mSubmitFragment);
        steplayout = (LinearLayout)findViewById(R.id.graduate_register_layout);
        // mParentLayout, mUnusualView and mUnusualTv are not declared in this class. The request
        // callback uses them to show loading, empty and error states.
        mParentLayout = (RelativeLayout)findViewById(R.id.graduate_register_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView)mUnusualView.findViewById(R.id.content_empty_tv);
        // The empty view always has the shared listener, but it only triggers a retry while it is
        // clickable, which is set to true only after a request error.
        mUnusualView.setOnClickListener(mOnClickListener);
        CityListLoader.getInstance().loadProData(GraduateRegisterActivity.this);
        backBtn = (ImageButton)findViewById(R.id.graduate_register_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 获取填写详情
     */
    private void requestRegisterInfo(){

        // Takes the student id from the first entry of the details list, so that list must contain
        // at least one element. The id is put into the registration-info URL template.
        XUtil.Get(String.format(RequestUrl.GRADUATE_REGISTER_INFO2,mStudentDetails.getList().get(0).getStudent_id()),null,new MyCallBack(GraduateRegisterActivity.this,mParentLayout,true){
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing "error:" and a body that is exactly "0" are handled the same
                // way. Both show the no-record message with the view made unclickable, so tapping
                // it does not resend the request.
                if (result.contains("error:")){
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无登记信息");
                    mUnusualView.setClickable(false);
                }else if(result.equals("0")){
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无登记信息");
                    mUnusualView.setClickable(false);
                }else{

                    // Only the remaining responses are parsed as JSON. A body that is not a valid
                    // StudentRegister would throw from Gson here.
                    mStudentRegister = new Gson().fromJson(result,StudentRegister.class);
                    mViewPager = (NoScrollViewPager)findViewById(R.id.graduate_register_viewpager);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Student_details",mStudentDetails);
                    bundle.putSerializable("graduate_apply_notes",mGraduateApplyNotes);
                    bundle.putSerializable("student_register",mStudentRegister);
                    // A nonzero registration id means the student has already registered, so this
                    // branch treats the form as an edit.
                    if (mStudentRegister.getBydj_info().getBydj_id() != 0){
                        /**
                         * 修改登记需要将第二个参数传入true
                         */
                        bundle.putBoolean("amend", true);
                        mCoverFragment.setArguments(bundle);
                        mNotesFragment.setArguments(bundle);
                        mSubmitFragment.setArguments(bundle);
                        // A new adapter is built on every successful response, including retries,
                        // with the same three fragment instances.
                        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments);
                        mViewPager.setAdapter(mPagerAdapter);
                        //已有登记信息时直接跳到填写信息页
                        mViewPager.setCurrentItem(2);

                    }
                    else{
                        // For a new registration the step indicator is shown, and the pager stays
                        // at index 0, the cover page.
                        steplayout.setVisibility(View.VISIBLE);
                        mCoverFragment.setArguments(bundle);
                        mNotesFragment.setArguments(bundle);
                        mSubmitFragment.setArguments(bundle);
                        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments);
                        mViewPager.setAdapter(mPagerAdapter);
                    }




                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Making the view clickable enables a tap-to-retry through mOnClickListener.
                mUnusualView.setClickable(true);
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

    /**
     * Shared by the back button and the empty view, and told apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.graduate_register_back_btn){
                GraduateRegisterActivity.this.finish();
            } else if (v.getId() == R.id.content_empty) {
                requestRegisterInfo();
            }
        }
    };

    /**
     * Keeps the pager and the step indicator on the same index. For example, stepUpdate(1) shows
     * the notes fragment and marks the second label.
     */
    public void stepUpdate(int step) {
        mViewPager.setCurrentItem(step);
        mStepAdapter.update(step);
    }

}
