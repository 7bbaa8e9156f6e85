/*
 * Lists announcements for the signed-in user and marks one as read when its detail screen reports
 * back. Setup takes the college type and user id from the application object, and two values from
 * the "permission" preferences that also decide whether studentType is 2 or 1. It then requests
 * page 1 with up to 100 items. A JSON reply is parsed into NoticeList and its items are appended
 * to mNoticeListInfo. Tapping an item remembers its position and opens NoticeDetailsActivity with
 * request code 40; a returned result code 40 flags that item as read and refreshes the adapter.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.NoticeListAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.NoticeList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 */

public class AnnouncementActivity extends BaseActivity {

    private ListView mListView;
    private ImageButton backBtn;
    private List<NoticeList.NoticeListInfo> mNoticeListInfo;
    private NoticeList mNoticeList;
    private NoticeListAdapter mAdapter;
    private int userMukeId;
    private int mukeType;
    private int studentType;
    private SharedPreferences mShared;
    /**
     * Position of the item tapped last. onActivityResult uses it to find the entry to flag as
     * read.
     */
    private int currentAnnouncement;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only the back button gets this listener, so any click simply closes the screen.
            finish();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            currentAnnouncement = position;
            Intent intent = new Intent();
            intent.setClass(AnnouncementActivity.this, NoticeDetailsActivity.class);
            // The id and the content go to the detail screen. notice_type 2 matches the
            // message_type 2 used in the list request.
            intent.putExtra("notice_id", mNoticeListInfo.get(position).getMessage_id());
            intent.putExtra("notice_type", 2);
            intent.putExtra("student_type", studentType);
            intent.putExtra("notice_content", mNoticeListInfo.get(position).getContent());
            startActivityForResult(intent, 40);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        initAnnouncement();
        requestNotification();
    }

    private void initAnnouncement() {
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        userId = mMyApplication.getUserInfo().getUser_id();
        mNoticeListInfo = new ArrayList<>();
        mShared = getSharedPreferences("permission", Context.MODE_PRIVATE);
        userMukeId = mShared.getInt("user_muke_id", 0);
        // Stored as a long but narrowed to int here. It is 0 when the key is absent.
        mukeType = (int) mShared.getLong("student_type", 0);
        // A non-zero user_muke_id selects studentType 2 and anything else selects 1. For example,
        // a stored id of 15 gives 2.
        if (userMukeId != 0) {
            studentType = 2;
        } else {
            studentType = 1;
        }
        // Only page 1 is requested in this class, so at most 100 announcements appear.
        currentPage = 1;
        perSize = 100;
        mListView = (ListView) findViewById(R.id.announcement_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.announcement_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        backBtn = (ImageButton) findViewById(R.id.announcement_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 公告已读
        if (resultCode == 40) {
            // Changes only the local copy. notifyDataSetChanged then redraws the row with its read
            // state.
            mNoticeListInfo.get(currentAnnouncement).setMessage_read(1);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void requestNotification() {
        // For example, user 7, college type 3, studentType 2 and mukeType 1 give message_type=2,
        // opt_type=2, user_muke_type=1, page=1 and page_size=100.
        XUtil.Get(String.format("https://www.school.example/api/business_school/message.php?user_id=%s&project_type=%s&message_type=%s&opt_type=%s&user_muke_type=%s&page=%s&page_size=%s",
                userId, collegeType, 2, studentType, mukeType, currentPage, perSize), null, new MyCallBack(this, mParentLayout, true) {
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply containing "error", "multi" or "nologin" leaves the list and the notice
                // as they are.
                if (result.contains("error")) {
                } else if (result.contains("multi") || result.contains("nologin")) {

                } else if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无公告");
                    mUnusualView.setClickable(false);
                } else {
                    Gson gson = new Gson();
                    mNoticeList = gson.fromJson(result, NoticeList.class);
                    // Items are appended to the same list that item taps and onActivityResult
                    // index into.
                    mNoticeListInfo.addAll(mNoticeList.getList());
                    mAdapter = new NoticeListAdapter(AnnouncementActivity.this, mNoticeListInfo);
                    mListView.setAdapter(mAdapter);
                }
            }

            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // The retry listener is attached only here, so the notice becomes tappable only
                // after a failure. Each error attaches it again.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestNotification();
                    }
                });
                mUnusualView.setClickable(true);
            }

            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
