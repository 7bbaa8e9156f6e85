/*
 * Lists the signed-in user's points exchange records. onCreate sets up the list and the
 * empty-state views, then fetches the records at once. The reply is parsed by Gson into
 * ExchangeRecordInfo objects. An empty list shows the empty-state message; otherwise the list is
 * bound through ExchangeRecordAdapter. The parent layout, the empty-state view, the click listener
 * and both display flags are handed to MyCallBack.
 */
package com.ixrorio.xuedao.adult.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ExchangeRecordAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.ExchangeRecordInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ExchangeRecordActivity extends BaseActivity {
    private ListView exchangeRecordList;
    private List<ExchangeRecordInfo> mExchangeRecordInfo;
    private ExchangeRecordAdapter mExchangeRecordAdapter;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);

        StatusBarUtil.setColor(ExchangeRecordActivity.this, getResources().getColor(R.color.common_green));//状态栏背景颜色
        initExchangeRecord();

        requestExchangeRecord(true, true);
    }

    private void initExchangeRecord() {
        //application全局共享变量
        mMyApplication = (MyApplication) getApplication();
        //课程类别
        collegeType = mMyApplication.getCollegeType();
        //用户id
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }

        exchangeRecordList = (ListView) findViewById(R.id.exchange_record_list);
        // Starts as an empty list so the field is not null before the first reply. A parsed reply
        // replaces the list rather than filling it.
        mExchangeRecordInfo = new ArrayList<>();

        //异常及空数据显示
        mParentLayout = (RelativeLayout) findViewById(R.id.exchange_record_parent_layout);
        // The empty-state view is found in this activity's layout, and its text view inside it.
        // These inherited fields are reused when the reply holds no records.
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
    }

    private void requestExchangeRecord(boolean isShowLoading, boolean isShowRetry) {
        // All data travels in the query string, with userId and collegeType filling the
        // placeholders in that order, so the map stays empty.
        String url = "https://www.points.example/api/integral/get_orders.php?user_id=%s&project_type=%s";
        //填入用户id和课程类别
        String urlFit = String.format(url, userId, collegeType);
        Map<String, Object> map = new HashMap<>();
        XUtil.Get(urlFit, map, new MyCallBack(ExchangeRecordActivity.this, mParentLayout, isShowLoading, isShowRetry, true, mUnusualView, "兑换记录", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A bare "0" reply ends handling early and leaves the list and the empty-state
                // view as they were.
                if (result.equals("0")) {
                    return;
                }
                Gson gson = new Gson();
                // A JSON array of two objects becomes a two-element list, and "[]" becomes an
                // empty one. Text that is not a JSON array makes Gson throw here.
                mExchangeRecordInfo = gson.fromJson(result, new TypeToken<List<ExchangeRecordInfo>>() {
                }.getType());
                // An empty array shows the no-records message and image and hides the reload
                // control.
                if (mExchangeRecordInfo.size() == 0){
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无兑换记录");
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                } else {
                    // Each successful non-empty reply builds a new adapter and sets it on the
                    // list.
                    mExchangeRecordAdapter = new ExchangeRecordAdapter(ExchangeRecordActivity.this, mExchangeRecordInfo);
                    exchangeRecordList.setAdapter(mExchangeRecordAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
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
}
