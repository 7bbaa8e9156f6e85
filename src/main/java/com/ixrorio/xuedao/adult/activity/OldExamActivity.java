/*
 * Lists the past exam papers for one subject, filtered by year, and sends a tapped paper either to
 * a practice session or to its result report. initOldExam reads the user and course extras, builds
 * the year list and its popup, and registers a broadcast receiver. onCreate then calls
 * requestOldExam with currentYear, which starts out empty. Every reload goes through
 * requestOldExam(currentYear): a year pick, a tap on the retry view, or a broadcast. Each reload
 * refills the single mHandBookListInfo instance that the adapter holds. A row tap may first pass
 * through a PowerManager check whose callback opens the paper through choosePosition, and
 * onDestroy unregisters the receiver.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.HandBookAdapter;
import com.ixrorio.xuedao.adult.adapter.OldExamYearAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomPopup;
import com.ixrorio.xuedao.adult.domain.HandBook;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PowerManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldExamActivity extends BaseActivity {

    // 实体类对象
    public UserInfo mUserInfo;

    // 控件对象
    private ListView mListView;                     // 需要刷新的列表控件
    private TextView filtrate;                      // 筛选
    private ImageButton backBtn;                    // 返回按钮
    private TextView examNum;                       // 试题个数

    //考试模块数据
    private HandBook mHandBook;                     // 真题实体类
    /**
     * This is the backing list for mHandBookAdapter. It is assigned once in initOldExam and after
     * that only cleared and refilled.
     */
    private List<HandBook.HandBookListInfo> mHandBookListInfo;
    private HandBookAdapter mHandBookAdapter;

    // 配适器对象
    private List<String> year;                      // data数据源
    private OldExamYearAdapter mOldExamYearAdapter;

    //布局对象
    private ListView mYearListView;                 // 弹出布局对应列表
    private CustomPopup mCustomPopup;               // 弹窗对象
    public View grayLayout;                         // 蒙版对象

    //意图参数
    private int subjectId;                          // 课程ID
    private int isPay;                              // 是否需要购买
    private int isFree;                             // 是否免费试听
    private String currentYear;                     // 年份
    private boolean isMyCourse;                     // 判断是否从我的课程进入
    private boolean isNeedVerify;                   // 判断是否需要验证

    //记录选定的试卷
    private int choosePosition;

    // 广播接收器
    private UpdateReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_exam);

        // 试题初始化
        initOldExam();

        // 请求试题
        requestOldExam(currentYear);
    }

    /**
     * 初始化题库
     */
    private void initOldExam() {

        // 获取全局变量
        mMyApplication = (MyApplication) getApplication();
        //获取用户ID
        userId = mMyApplication.getUserInfo().getUser_id();
        //获取类型ID
        collegeType = mMyApplication.getCollegeType();

        // 获取Intent
        Intent intent = getIntent();
        //获取Intent 参数
        Bundle bundle = intent.getExtras();
        // Extras may be absent. The int and boolean reads below then fall back to 0 and false.
        if (bundle != null) {
            mUserInfo = (UserInfo) bundle.getSerializable("user_info");
        }
        subjectId = intent.getIntExtra("subject_id", 0);
        isPay = intent.getIntExtra("is_pay", 0);
        isFree = intent.getIntExtra("is_free", 0);
        isNeedVerify = intent.getBooleanExtra("is_need_verify", false);
        isMyCourse = intent.getBooleanExtra("is_my_course", false);

        //初始化
        currentYear = "";

        // The popup reports positions in this list. Index 0 holds the empty string, and the rest
        // are fixed years from 2019 down to 2011.
        year = new ArrayList<String>();
        year.add("");
        year.add("2019");
        year.add("2018");
        year.add("2017");
        year.add("2016");
        year.add("2015");
        year.add("2014");
        year.add("2013");
        year.add("2012");
        year.add("2011");

        // 实例化控件
        mListView = (ListView) findViewById(R.id.old_exam_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        //listView赋值
        mHandBookListInfo = new ArrayList<>();

        //比较特殊的加载方法（单个访问接口）
        currentPage = 1;
        perSize = 100;
        // footer加载更多视图绑定
        footerView = View.inflate(this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout) findViewById(R.id.old_exam_patent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // A tap on the empty view reruns the request for currentYear. Whether it responds depends
        // on the setClickable call made by the latest response.
        mUnusualView.setOnClickListener(mOnClickListener);

        // 弹出布局
        View view = View.inflate(this, R.layout.popup_old_exam_year, null);
        // The popup spans the full width and wraps its height around the year list.
        mCustomPopup = new CustomPopup(this, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //年份列表
        mYearListView = (ListView) view.findViewById(R.id.old_exam_year_list);
        mYearListView.setOnItemClickListener(mYearOnItemClickListener);
        mOldExamYearAdapter = new OldExamYearAdapter(this, year);
        mYearListView.setAdapter(mOldExamYearAdapter);

        filtrate = (TextView) findViewById(R.id.filtrate);
        filtrate.setOnClickListener(mOnClickListener);

        grayLayout = findViewById(R.id.gray_layout);
        // Hiding the grey mask in onDismiss covers every way the popup closes, not only a year
        // pick.
        mCustomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });

        examNum = (TextView) findViewById(R.id.exam_num);

        backBtn = (ImageButton) findViewById(R.id.old_exam_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // 初始化广播接收器
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
    }

    /**
     * 试题
     */
    private void requestOldExam(String searchYear) {

        // 参数
        String url = String.format("https://www.examapp.example/api/college/exam_bank/exam1_list.php?user_id=%s&project_type=%s&subject_id=%s&search_year=%s&page=%s&page_size=%s",
                userId, collegeType, subjectId, searchYear, currentPage, perSize);
        Map<String, String> map = new HashMap<>();

        //向服务器获取数据
        XUtil.Get(url, map, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides any earlier empty or error view before each attempt.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of the literal 0 counts as no papers. The list is emptied, the count
                // reads 共0套相关真题, and the empty view shows without retry.
                if (result.equals("0")) {
                    mHandBookListInfo.clear();
                    if (mHandBookAdapter != null) {
                        mHandBookAdapter.notifyDataSetChanged();
                    }
                    examNum.setText("共" + mHandBookListInfo.size() + "套相关真题");
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无真题");
                    mUnusualView.setClickable(false);
                } else {
                    mHandBook = new Gson().fromJson(result, HandBook.class);
                    mHandBookListInfo.clear();
                    mHandBookListInfo.addAll(mHandBook.getList());
                    // The adapter is created on the first non-empty response and only notified
                    // after that, because it already holds mHandBookListInfo.
                    if (mHandBookAdapter == null) {
                        mHandBookAdapter = new HandBookAdapter(OldExamActivity.this, mHandBookListInfo);
                        mListView.setAdapter(mHandBookAdapter);
                    } else {
                        mHandBookAdapter.notifyDataSetChanged();
                    }

                    // The count comes from the refilled list, e.g. 12 papers gives 共12套相关真题.
                    examNum.setText("共" + mHandBookListInfo.size() + "套相关真题");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // An error makes the empty view clickable, so a tap retries through
                // mOnClickListener.
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                super.onCancelled(e);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 进入习题
     * @param position
     */
    private void enterLearn(int position) {
        Intent intent = new Intent();
        // An exam_result_id of 0 opens a practice paper. Any other value opens the report for that
        // stored result.
        if (mHandBookListInfo.get(position).getExam_result_id() == 0) {
            intent.setClass(OldExamActivity.this, ChapterPracticePaperActivity.class);
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("chapter_title", mHandBookListInfo.get(position).getExam_title());
            intent.putExtra("object_title", mHandBookListInfo.get(position).getExam_title());
            intent.putExtra("exam_type", mHandBookListInfo.get(position).getObject_type());
            intent.putExtra("exam_id", mHandBookListInfo.get(position).getExam_id());
            intent.putExtra("exam2_id", mHandBookListInfo.get(position).getExam2_id());
            intent.putExtra("paper_model", 1);
            intent.putExtra("practice_mode", 2);
            // Minutes are widened to long before multiplying, which gives seconds: 90 minutes
            // becomes 5400.
            intent.putExtra("time_limit", (long) mHandBookListInfo.get(position).getExam_minute() * 60);
            // Both group ids are sent as the string 0, not as ints.
            intent.putExtra("group_question_id", "0");
            intent.putExtra("group_module_id", "0");
            intent.putExtra("object_id", mHandBookListInfo.get(position).getObject_id());
            intent.putExtra("object_type", mHandBookListInfo.get(position).getObject_type());
            intent.putExtra("is_need_verify", isNeedVerify);
        } else {
            // The report path passes the ids through a Bundle and adds exam_result_id. Here
            // subjectId goes under course_id, not subject_id.
            intent.setClass(OldExamActivity.this, QuestionReportActivity.class);
            Bundle bundle = new Bundle();
            //模块ID
            bundle.putInt("exam_id", mHandBookListInfo.get(position).getExam_id());
            bundle.putInt("exam2_id", mHandBookListInfo.get(position).getExam2_id());
            //参数
            bundle.putInt("course_id", subjectId);
            bundle.putString("exam_tltle", mHandBookListInfo.get(position).getExam_title());
            bundle.putInt("exam_result_id", mHandBookListInfo.get(position).getExam_result_id());
            bundle.putInt("exam_type", mHandBookListInfo.get(position).getObject_type());
            bundle.putLong("time_limit", (long) mHandBookListInfo.get(position).getExam_minute() * 60);
            bundle.putBoolean("is_need_verify", isNeedVerify);

            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filtrate:
                    // Drops the popup just below the filter, offset by 1dp converted to pixels,
                    // and shows the grey mask that onDismiss hides.
                    mCustomPopup.showAsDropDown(v, 0, DensityUtil.dip2px(OldExamActivity.this, 1));
                    grayLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.old_exam_back_btn:
                    OldExamActivity.this.finish();
                    break;
                case R.id.content_empty:
                    requestOldExam(currentYear);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 列表监听
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            //记录选定
            choosePosition = position;

            //权限判断
            if (!isMyCourse) {
                if (mHandBookListInfo.get(position).getCost_type() == 2) {
                    PowerManager powerManager = new PowerManager(OldExamActivity.this, powerLisenter);
                    //判断权限
                    if (!powerManager.requestPower(8, mHandBookListInfo.get(position).getObject_id() + "")) {
                        return;
                    }
                }
            }

            //进入习题
            enterLearn(position);
        }
    };

    /**
     * 权限判断监听
     */
    private PowerLisenter powerLisenter = new PowerLisenter() {
        @Override
        public void onPowerSuccess(boolean isSuccess) {
            // Opens the row saved in choosePosition. A false result or onPowerFailure leaves the
            // user on the list.
            if (isSuccess) {
                enterLearn(choosePosition);
            }
        }

        @Override
        public void onPowerFailure() {

        }
    };

    /**
     * 列表监听(年份选择监听)
     */
    private AdapterView.OnItemClickListener mYearOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The previous year's rows are cleared and the adapter notified before the new
            // request, so they don't stay visible while it loads.
            mHandBookListInfo.clear();
            if (mHandBookAdapter != null) {
                mHandBookAdapter.notifyDataSetChanged();
            }
            // Saved so that retries and broadcasts reload the same year.
            currentYear = year.get(position);
            requestOldExam(currentYear);

            mCustomPopup.dismiss();

            // Position 0 is the empty year and is shown as 全部年份. Other positions show the year
            // with 年 appended, e.g. 2018年.
            if (position == 0) {
                OldExamActivity.this.filtrate.setText("全部年份");
            } else {
                OldExamActivity.this.filtrate.setText(year.get(position) + "年");
            }
        }
    };

    /**
     * 注销广播接收器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and printed, so teardown carries on.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义广播接收器
     */
    class UpdateReceiver extends BroadcastReceiver {

        //声明成员变量
        private Context context;

        /**
         * 自定义广播接收器类 - 构造函数
         * @param context
         */
        public UpdateReceiver(Context context) {
            // Kept for registerAction, which registers this receiver on that context.
            this.context = context;
        }

        /**
         * 注册接收器
         */
        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            // Both actions subscribed here lead to the same reload in onReceive.
            filter.addAction("exam_update");
            filter.addAction("finish_activity");
            context.registerReceiver(this, filter);
        }

        /**
         * 重写广播接收器 重载 - onReceive
         * @param context
         * @param intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any exception raised while handling is caught and printed, so a bad intent doesn't
            // escape the receiver.
            try {
                // Either action reloads the papers for currentYear, keeping the selected year
                // filter.
                if (intent.getAction().equals("exam_update")) {
                    requestOldExam(currentYear);
                } else if (intent != null && intent.getAction().equals("finish_activity")) {
                    requestOldExam(currentYear);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
