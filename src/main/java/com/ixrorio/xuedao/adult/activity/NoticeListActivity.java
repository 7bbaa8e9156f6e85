/*
 * Shows a student's notification list and tracks which notices have been read. onCreate reads a
 * StudentDetails extra and the shared settings, then requestNotification fetches the notices in
 * one call keyed by the student's identity card and majorId. Each successful response refills
 * mNoticeListInfo and feeds a new NoticeListAdapter, or it brings up the shared empty or failure
 * view. Tapping a row stores its index in currentNotice and opens NoticeDetailsActivity for a
 * result. When that screen returns result code 40, the stored row is flagged read and the list is
 * redrawn, so currentNotice must still point at the same row.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.NoticeListAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.NoticeList;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListActivity extends BaseActivity {

    // 控件
    private ListView mListView;                                 //需要刷新的ListView

    private NoticeList mNoticeList;                             //通知实体类
    private List<NoticeList.NoticeListInfo> mNoticeListInfo;    //通知对象
    private NoticeListAdapter mAdapter;                         //适配器

    private StudentDetails mStudentDetails;                     //考试对象
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;  //考试对象基本信息

    private ImageButton backBtn;    //返回按钮

    //偏好设置
    private SharedPreferences mShared;
    private int userMukeId, mukeType, studentType;

    //存储当前阅读的条目
    private int currentNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);

        //初始化
        initNotice();

        //请求
        requestNotification();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回码判断
        switch (resultCode) {
            // Only the result code is matched, not the request code. A 40 marks the row saved in
            // currentNotice as read, and any other code leaves the list unchanged.
            case 40:
                //标记已读
                mNoticeListInfo.get(currentNotice).setMessage_read(1);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void initNotice() {
        Intent intent = getIntent();
        //获取Bundle
        Bundle mBundle = intent.getExtras();
        // The launching intent must carry a StudentDetails extra under student_details. Its exam
        // info supplies the identity card that goes into the request URL.
        mStudentDetails = (StudentDetails) mBundle.get("student_details");
        mStudentDetailsInfo = mStudentDetails.getExamDO();

        //获取全局变量
        mMyApplication = (MyApplication) getApplication();
        //获取用户ID
        userId = mMyApplication.getUserInfo().getUser_id();
        //获取类型ID
        collegeType = mMyApplication.getCollegeType();
        //获取专业ID
        majorId = mMyApplication.getMajorId();
        // 实例化控件
        mListView = (ListView) findViewById(R.id.notice_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        //listView赋值
        mNoticeListInfo = new ArrayList<>();
        //读取偏好设置
        mShared = getSharedPreferences("permission", MODE_PRIVATE);
        // user_muke_id falls back to 0 when unset. student_type is stored as a long and narrowed
        // to int on the next line.
        userMukeId = mShared.getInt("user_muke_id", 0);
        mukeType = (int) mShared.getLong("student_type", 0);
        // Any non-zero user_muke_id gives studentType 2, e.g. id 57 gives 2. An absent or zero id
        // gives 1.
        if (userMukeId != 0) {
            studentType = 2;
        } else {
            studentType = 1;
        }
        //比较特殊的加载方法（单个访问接口）
        currentPage = 1;
        perSize = 100;
        // footer加载更多视图绑定
        footerView = View.inflate(this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable= (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout) findViewById(R.id.notice_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        backBtn = (ImageButton) findViewById(R.id.notice_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * http请求
     * 网络请求
     */
    private void requestNotification() {

        // The URL template takes the identity card plus its own fixed paging values 0 and 1000,
        // not currentPage or perSize.
        String url = String.format(RequestUrl.MY_NOTICE_LIST2,
                mStudentDetailsInfo.getIdentityCard(), 0, 1000);

        // The login type is fixed to cj, and the class filter is the majorId read from the
        // application during init.
        Map<String, String> map = new HashMap<>();
        map.put("login_type", "cj");
        map.put("search_class_id_bj", majorId);

        XUtil.Get(url, map, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "通知", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // A new NoticeList is parsed from every response. Status 1 is the success case,
                // and any other status shows the server's explain text instead.
                mNoticeList = new Gson().fromJson(result, NoticeList.class);
                //判断请求是否成功
                if (mNoticeList.getStatus() == 1) {
                    // Clearing and then adding keeps the same list instance, so a repeat request
                    // replaces the rows instead of appending to them.
                    mNoticeListInfo.clear();
                    mNoticeListInfo.addAll(mNoticeList.getNotifyList());
                    // With no notices, the empty view is shown. It is not clickable and the reload
                    // button is hidden, so the user cannot retry from it.
                    if (mNoticeListInfo.size() == 0) {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无通知");
                        mUnusualView.setClickable(false);
                        mUnusualIv.setImageResource(R.drawable.img_content_empty);
                        reload.setVisibility(View.GONE);
                    } else {
                        //设置适配器
                        mAdapter = new NoticeListAdapter(NoticeListActivity.this, mNoticeListInfo);
                        mListView.setAdapter(mAdapter);
                    }
                } else {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText(mNoticeList.getExplain());
                    // On a non-success status the view is clickable and shows the failure image,
                    // with the reload button still hidden.
                    mUnusualView.setClickable(true);
                    mUnusualIv.setImageResource(R.drawable.img_content_fail);
                    reload.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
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
     * 点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.notice_back_btn:
                    NoticeListActivity.this.finish();
                    break;
                // The reload case runs requestNotification again. That call clears and refills the
                // list on success.
                case R.id.reload:
                    requestNotification();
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
            //记录当前位置
            currentNotice = position;

            Intent intent = new Intent();
            intent.setClass(NoticeListActivity.this, NoticeDetailsActivity.class);
            intent.putExtra("notice_content", mNoticeListInfo.get(position).getContent());
            // The request code is 40, but only the result code is checked when this screen comes
            // back.
            startActivityForResult(intent, 40);
        }
    };

}
