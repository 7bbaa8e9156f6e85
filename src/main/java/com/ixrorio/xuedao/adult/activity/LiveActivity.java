/*
 * Reads course, user and student parameters from the launching Intent into public fields, then
 * builds a two-page pager with the live list first and the playback list second. A radio group
 * switches between the two pages, and a back button closes the screen. All setup happens once in
 * onCreate, so the fields hold the values from the Intent that started this activity.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.fragment.LivingAllFragment;
import com.ixrorio.xuedao.adult.fragment.PlaybackAllFragment;
import com.ixrorio.xuedao.adult.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

//----- 直播Activity -----//
public class LiveActivity extends BaseActivity {

    public NoScrollViewPager mViewPager;// ViewPager
    private RadioGroup mLiveRadioGroup;// 菜单按钮
    public LivingAllFragment mLivingAllFragment;// 直播所有fragment
    public PlaybackAllFragment mPlaybackAllFragment;// 回放所有fragment
    public CommonPagerAdapter mPagerAdapter;// 适配器
    private List<Fragment> mFragments;// Fragment集合
    private ImageButton backBtn;// 返回id

    public String objectImage;// 课程icon
    public int certificateType;
    public boolean degreeEnglish;
    public boolean myCourse;//是否我的课程
    public int adminUser;
    public String subjectCode;//课程code
    public int objectId;//课程id
    public StudentDetails mStudentDetails;//填写的学生信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initLive();
    }

    /**
     * 初始化
     */
    private void initLive() {
        Intent intent = getIntent();
        // Missing extras fall back to defaults: 17 for the certificate type, false for the two
        // flags, and 0 for the admin user and object id; the subject code and object image stay
        // null.
        certificateType = intent.getIntExtra("certificate_type",17);
        degreeEnglish = intent.getBooleanExtra("degree_english",false);
        myCourse = intent.getBooleanExtra("is_my_course", false);
        adminUser = intent.getIntExtra("admin_user",0);
        subjectCode = intent.getStringExtra("subject_code");
        objectId = intent.getIntExtra("object_id",0);
        objectImage = intent.getStringExtra("object_image");
        // getExtras returns null when the Intent carries no extras, and then mStudentDetails stays
        // null; if the extra holds some other type, the cast throws ClassCastException.
        if (intent.getExtras() != null) {
            mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        }

        mViewPager = (NoScrollViewPager) findViewById(R.id.live_viewpager);
        // 直播
        mFragments = new ArrayList<>();
        mLivingAllFragment = new LivingAllFragment();
        // 回放
        mPlaybackAllFragment = new PlaybackAllFragment();

        // The order of insertion sets the page indexes, with 0 for live and 1 for playback, which
        // the radio listener relies on in its setCurrentItem calls.
        mFragments.add(mLivingAllFragment);
        mFragments.add(mPlaybackAllFragment);

        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);

        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        mViewPager.setOffscreenPageLimit(2);

        // 初始化菜单按钮
        mLiveRadioGroup = (RadioGroup) findViewById(R.id.live_menu_tab_rb);
        // Both listener fields are set by field initializers, which run before onCreate, so they
        // are never null when registered here.
        mLiveRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

        backBtn = (ImageButton) findViewById(R.id.live_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

            // Only the two tab ids move the pager; any other checked id, including -1 when the
            // selection is cleared, leaves the page unchanged.
            switch (checkedId) {
                case R.id.living_btn:// 直播
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.playback_btn:// 回放
                    mViewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // This listener is attached only to the back button, so the default branch is never
            // reached in this activity.
            switch (v.getId()) {
                case R.id.live_back_btn:// 返回
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


}
