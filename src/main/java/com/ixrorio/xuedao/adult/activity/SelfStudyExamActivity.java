/*
 * Displays the activity_selfstudy_exam layout. onCreate only calls the base onCreate and inflates
 * that layout. It looks up no views, sets no listeners and assigns none of the declared fields, so
 * each keeps its default of null, false or zero.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.LearningCenterEventAdapter;
import com.ixrorio.xuedao.adult.adapter.StudentResultGvAdapter;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.StudentResult;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;

import java.util.List;

public class SelfStudyExamActivity extends BaseActivity {

    private LearningCenterEventAdapter mEventAdapter;
    private GridViewForScrollView selfExamEvent;
    private GridViewForScrollView resultGrid;
    private List<Integer> eventIcon;
    private List<Integer> eventBg;
    private List<String> eventTitle;

    /**
     * Public, unlike the other fields, so other classes can read or assign it directly.
     */
    public UserInfo mUserInfo;
    private StudentDetails mStudentDetails;
    private List<StudentDetails.StudentDetailsInfo> mStudentDetailsInfo;
    private StudentResult mStudentResult;
    private StudentResultGvAdapter mStudentResultGvAdapter;
    private List<StudentResult.StudentResultInfo> mStudentResultInfo;
    private boolean specialRight;

    private String student_id_card;
    private String objectTitle;
    private String objectImage;
    private String user_major_code;
    private TextView examTitle;
    private ImageButton backBtn;
    private ScrollView mySv;

    private int mukeType;
    private int objectId;
    private int objectType;

    private SharedPreferences mShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set. Nothing in it is bound or given a listener by this class.
        setContentView(R.layout.activity_selfstudy_exam);
    }

}
