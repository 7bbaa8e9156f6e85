/*
 * Shows the student's learning subjects, one semester at a time, and opens a subject's learning
 * screen when a row is tapped. initMyOrder reads the user and student details from the intent
 * extras and the application, builds the views and the semester bottom sheet, and registers a
 * receiver; it must run before requestMyLearning, which reads mStudentDetails to build the URL.
 * Each request fetches every semester, rebuilds the semester titles, and fills mMyOrderListInfo
 * from the semester at the requested index. The field semesterNum is the state shared by the
 * picker, the retry button and the payment-success receiver, and each of them calls
 * requestMyLearning with it. enterLearn turns a row's power and cost type into the need_order flag
 * that is passed on.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.MyLearningSubjectAdapter;
import com.ixrorio.xuedao.adult.adapter.MyOrderSubjectAdapter;
import com.ixrorio.xuedao.adult.adapter.SemesterAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.MyOrderList;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单界面
 */
public class MyOrderActivity extends BaseActivity  {
    //界面控件
    private TextView title,remindWords;
    //订单列表数据
    private List<MyOrderList> mMyOrderList;
    /**
     * Holds the subjects of the semester being shown; the list adapter and enterLearn both index
     * it by row position.
     */
    private List<MyOrderList.MyOrderListInfo> mMyOrderListInfo;
    /**
     * Taken from the "user_info" extra and passed on unchanged to the learning screen.
     */
    public UserInfo mUserInfo;
    private StudentDetails mStudentDetails;//学生信息
    private ListView mListView;
    private MyOrderSubjectAdapter mMyOrderSubjectAdapter;
    private MyLearningSubjectAdapter mMyLearningSubjectAdapter;
    private ImageButton backBtn;
    /**
     * Read from the "student_type" extra and forwarded under the same key. The request's
     * student_type parameter uses the application's classification instead.
     */
    private int mukeType;
    private Dialog mDialog;
    private ImageView progressBar;
    private boolean tryLearn;
    //学生分类,学院分类
    private int studentClassify,collegeClassify;

    //广播接收器
    private UpdateReceiver mReceiver;

    //课程类型
    private int subjectType;

    private int objectId;//页面跳转时的id
    private int objectType;//页面跳转，类型

    //加载动画
    private AnimationDrawable animationDrawable;

    //学期选择
    private LinearLayout semesterLayout;
    private ImageView semesterChoose;
    private TextView semesterTitle;
    private TextView semesterTime;
    private BottomSheetDialog mBottomSheetDialog;
    private View dialogView;
    private ListView semesterListView;
    /**
     * The index of the semester being shown in the server's list. It starts at 0 and changes only
     * when a semester is picked; retry and payment refresh reuse it.
     */
    private int semesterNum;
    /**
     * One display string per semester, in response order, made of the title, two spaces and the
     * time; position k here matches mMyOrderList.get(k).
     */
    private List<String> semester;
    private SemesterAdapter mSemesterAdapter;


    /**
     * Order matters: initMyOrder sets up the fields and views that requestMyLearning and its
     * callback use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_green));

        /**初始化布局控件*/
        initMyOrder();

        /**请求我的订单列表数据*/
        requestMyLearning(0);//初始传入0，默认为第一个学期数据

    }

    /**
     * student_details is read only when the intent has extras; the numeric and boolean extras fall
     * back to 0 or false when they are absent.
     */
    private void initMyOrder() {
        Intent intent = getIntent();
        //获取传递的值
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            mUserInfo = (UserInfo) bundle.getSerializable("user_info");
            mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        }
        mukeType = intent.getIntExtra("student_type",0);
        objectId= intent.getIntExtra("object_id",0);
        objectType = intent.getIntExtra("object_type",0);
        tryLearn = intent.getBooleanExtra("try_learn",false);
        studentClassify = intent.getIntExtra("student_classify",0);

        //标题
        title = findViewById(R.id.learning_subject_title);
        title.setText("在线学习");

        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeClassify = mMyApplication.getCollegeClassify();

        //得到控件对象
        mListView = (ListView)findViewById(R.id.learning_subject_grid);
        mMyOrderList = new ArrayList<>();
        mMyOrderListInfo = new ArrayList<>();

        //设置监听事件
        mListView.setOnItemClickListener(mOnItemClickListener);

        mParentLayout = (RelativeLayout) findViewById(R.id.learning_subject_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        //返回按钮
        backBtn = (ImageButton)findViewById(R.id.learning_subject_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        //等待框
        mDialog= CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        //导入动画资源
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        //科目类型
        subjectType = 3;

        //学期选择
        semesterLayout = (LinearLayout) findViewById(R.id.semester_layout);
        semesterLayout.setOnClickListener(mOnClickListener);

        // The sheet and its content view are built once and reused; only its adapter is replaced
        // each time the sheet is opened.
        mBottomSheetDialog = new BottomSheetDialog(MyOrderActivity.this);
        semester =new ArrayList<>();
        dialogView = LayoutInflater.from(MyOrderActivity.this).inflate(R.layout.dialog_semester_data, null);
        semesterListView = (ListView) dialogView.findViewById(R.id.semester_list);
        semesterListView.setOnItemClickListener(mSemesterOnItemClickListener);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(mOnClickListener);
        mBottomSheetDialog.setContentView(dialogView);
        semesterTitle = (TextView) findViewById(R.id.semester_title);
        semesterTime = (TextView) findViewById(R.id.semester_time);
        semesterChoose = (ImageView) findViewById(R.id.semester_choose);

        //注册广播接收器
        mReceiver = new UpdateReceiver(this);
        // Registered with this activity's context so that onDestroy can unregister it.
        mReceiver.registerAction();
    }


    //请求学习科目，根据学期显示数据
    private void requestMyLearning(final int semesterNum) {
        final String url = String.format("https://www.study-portal.example/api/college/learn_system/get_subject.php?user_id=%s&project_type=%s&bj_user_id=%s&bj_subject_id=%s&bj_fzdw_id=%s&bj_rx_time=%s",
                userId, collegeType,mStudentDetails.getExamDO().getId(),mStudentDetails.getExamDO().getSubjectId(),
                mStudentDetails.getExamDO().getFzdwId(),"1561444756000");

        Map<String,String> map = new HashMap<>();
        // Sent as a query parameter next to the URL's own values; the log lines print the full URL
        // and map.
        map.put("student_type", "" + mMyApplication.getStudentClassify());
        Log.e("requestMyLearning--", "url="+url);
        Log.e("-----","map="+map.toString());
        XUtil.Get(url, map, new MyCallBack(MyOrderActivity.this, mParentLayout, true, true, true, mUnusualView, "学习", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!result.equals("0")) {
                    Log.e("requestMyLearning--", "result="+result);
                    // Replaces the previous semester list completely, so later picker taps index
                    // this latest response.
                    mMyOrderList = new Gson().fromJson(result, new TypeToken<List<MyOrderList>>(){}.getType());
                    // Both lists are cleared before they are refilled so that repeated requests do
                    // not stack old rows.
                    mMyOrderListInfo.clear();
                    semester.clear();
                    // semesterNum is used only when it is a valid index into this response. Picked
                    // positions come from the semester titles built from the same data.
                    if(semesterNum < mMyOrderList.size()){
                        mMyOrderListInfo.addAll(mMyOrderList.get(semesterNum).getSubject_list());
                    }
                    //判断是否有学期数据
                    for(int i=0; i<mMyOrderList.size();i++){
                        semester.add(mMyOrderList.get(i).getSemester_title() + "  " + mMyOrderList.get(i).getSemester_time());
                    }
                    // The semester bar is shown whenever the chosen semester exists, even when it
                    // has no subjects.
                    if(semesterNum < semester.size()){
                        semesterLayout.setVisibility(View.VISIBLE);
                        semesterTitle.setText(mMyOrderList.get(semesterNum).getSemester_title());
                        semesterTime.setText(mMyOrderList.get(semesterNum).getSemester_time());
                    }
                    // Reached when the chosen semester is missing or has no subjects. For example,
                    // with semesterNum 2 and only two semesters returned, nothing is added and the
                    // no-subjects message appears with the reload button hidden.
                    if(mMyOrderListInfo.size()==0){
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无学习科目");
                        mUnusualView.setClickable(false);
                        reload.setVisibility(View.GONE);
                        mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    }else{
                        //控件对象
                        mMyOrderSubjectAdapter = new MyOrderSubjectAdapter(MyOrderActivity.this, mMyOrderListInfo,collegeClassify);
                        mListView.setAdapter(mMyOrderSubjectAdapter);

                        //学生分类为1时，显示学期
                        if(mMyApplication.getStudentClassify()==1){
                            semesterLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                super.onCancelled(e);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Re-attached after every request, so the reload button always calls
                // requestMyLearning with the current semesterNum field.
                reload.setOnClickListener(mOnClickListener);
            }
        });
    }

    //进入学习
    private void enterLearn(int position) {
        Intent  intent = new Intent();
        // The serializable user and student objects go into this bundle, which is merged into the
        // intent's extras before launch.
        Bundle bundle = new Bundle();//创建Bundle对象
        intent.putExtra("object_title", mMyOrderListInfo.get(position).getSubject_code() +" "+ mMyOrderListInfo.get(position).getSubject_title());
            intent.putExtra("student_type", mukeType);
            intent.putExtra("subject_code", mMyOrderListInfo.get(position).getSubject_code());
            intent.putExtra("subject_id", mMyOrderListInfo.get(position).getSubject_id());
            intent.putExtra("object_image",mMyOrderListInfo.get(position).getSubject_image_cos());
            intent.putExtra("object_id",mMyOrderListInfo.get(position).getSubject_id());
            intent.putExtra("object_price",mMyOrderListInfo.get(position).getSubject_price());
            intent.putExtra("object_type",2);
            intent.putExtra("student_classify", studentClassify);
            bundle.putSerializable("user_info",mUserInfo);//将UserInfo对象数据装入bundle传递给MyLearningCenterActivity
            bundle.putSerializable("student_details",mStudentDetails);//将学生信息传递过去，以免发生进入学习页面数据丢失
            intent.putExtra("try_learn",tryLearn);
            //获取power，判断是否直接进入
            if(mMyOrderListInfo.get(position).getPower()!=1){
                if(mMyOrderListInfo.get(position).getCost_type()!=1){
                    intent.putExtra("need_order", true);
                }else{
                    intent.putExtra("need_order", false);
                }
            }else{
                intent.putExtra("need_order",false);
            }

            intent.putExtras(bundle);//为Intent 设置Extras属性
            //进入MyLearningCenterActivity，具体学习内容
            intent.setClass(MyOrderActivity.this, MyLearningCenterActivity.class);
            startActivity(intent);
    }

    //------------------------------------------------------------ClickListener-----------------------------------------------//
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the back button, the reload button, the semester bar and the
            // sheet's cancel button.
            switch (view.getId()){
                case R.id.learning_subject_back_btn://返回键
                    finish();
                    break;
                case R.id.reload://重试
                    requestMyLearning(semesterNum);//每次传入相应学期的数据组
                    break;
                case R.id.semester_layout:
                    //弹出学期的选择框
                    mSemesterAdapter = new SemesterAdapter(MyOrderActivity.this,semester,semesterNum);
                    semesterListView.setAdapter(mSemesterAdapter);
                    mBottomSheetDialog.show();
                    break;
                case R.id.cancel_btn:
                    mBottomSheetDialog.dismiss();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            //判断是否需要付费购买
            if(collegeClassify==2){
                final int power = mMyOrderListInfo.get(position).getPower();
                final int costType = mMyOrderListInfo.get(position).getCost_type();
                if(power != 1 && costType == 2){//无权限且费用类型为2时，不能直接进入学习
                    return;
                }else{
                    //进入具体的学习内容
                    enterLearn(position);
                }
            }else{
                //进入具体的学习内容
                enterLearn(position);
            }
        }
    };

    private AdapterView.OnItemClickListener mSemesterOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header is updated from the current mMyOrderList right away. The old subject
                // rows are then cleared and the adapter notified, so the list is empty while the
                // new request runs.
                semesterNum = position;
                semesterTitle.setText(mMyOrderList.get(semesterNum).getSemester_title());
                semesterTime.setText(mMyOrderList.get(semesterNum).getSemester_time());
                mMyOrderListInfo.clear();
                if(mMyOrderSubjectAdapter!=null){
                    mMyOrderSubjectAdapter.notifyDataSetChanged();
                }
                requestMyLearning(semesterNum);
                mBottomSheetDialog.dismiss();
        }
    };

    //------------------------------广播接收器(支付成功，更新加载数据)----------------------------//
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }
        //注册广播接收器
        public void registerAction(){
            IntentFilter filter = new IntentFilter();
            filter.addAction("pay_succeed");
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context arg0, Intent intent) {
            //判断具体的动作
            try {
                // A null action would throw inside the try block; the catch only prints it.
                if(intent.getAction().equals("pay_succeed")){//支付成功，更新页面数据
                       requestMyLearning(semesterNum);//重新访问获取最新数据
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            //注销广播接收器
            if(mReceiver!=null){
                unregisterReceiver(mReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
