/*
 * Fetches the current user's integral history from the server and shows it in a ListView through
 * IntegralDetailsAdapter. onCreate first fills the user id, college type and layout fields, and
 * requestCourse then builds the request URL from them. MyCallBack receives the parent layout and
 * the content_empty view. onSuccess parses the JSON array into a list and installs a new adapter.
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
import com.ixrorio.xuedao.adult.adapter.IntegralDetailsAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.IntegralDetailsInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralDetailsActivity extends BaseActivity {
    private ListView integralList;

    private IntegralDetailsAdapter mIntegralDetailsAdapter;
    private List<IntegralDetailsInfo> mIntegralDetailsInfo;

    /**
     * Passed to MyCallBack as its click listener; every view id reaches the default branch, so a
     * click does nothing.
     */
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_details);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.common_green));
        // Initialisation must come first, because requestCourse reads userId, collegeType and the
        // layout fields set there.
        initIntegralDetails();
        requestCourse(true,true);
    }

    private void initIntegralDetails(){
        mMyApplication=(MyApplication)getApplication();
        collegeType=mMyApplication.getCollegeType();
        // With no user info, userId keeps whatever value it already had.
        if (mMyApplication.getUserInfo()!=null){
            userId=mMyApplication.getUserInfo().getUser_id();
        }
        integralList=(ListView)findViewById(R.id.integral_list);
        mIntegralDetailsInfo=new ArrayList<>();

        mParentLayout=(RelativeLayout)findViewById(R.id.integral_details_parent_layout);
        mUnusualView=findViewById(R.id.content_empty);
        mUnusualTv=(TextView)mUnusualView.findViewById(R.id.content_empty_tv);
    }

    private void requestCourse(final boolean showProgressDialog, boolean useCache) {
        // Both query values are inserted with %s, so they are sent in their string form. The
        // params map stays empty because everything travels in the URL.
        String url = String.format("https://www.integral-service.example/api/integral/integral_detail.php?user_id=%s&project_type=%s", userId,collegeType);
        Map<String, Object> params = new HashMap<>();
        XUtil.Get(url, params, new MyCallBack<String>(this,mParentLayout,showProgressDialog,useCache,true,mUnusualView,"积分明细",mOnClickListener){
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(final String result){
                super.onSuccess(result);
                // A body of exactly 0 is treated as no data, and the list and adapter are left as
                // they were.
                if(result.equals("0")){
                    return;
                }
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<IntegralDetailsInfo>
                // type, which Gson needs to build IntegralDetailsInfo elements.
                Type type = new TypeToken<List<IntegralDetailsInfo>>(){}.getType();
                mIntegralDetailsInfo = gson.fromJson(result, type);

                // A new adapter is created on each successful response and replaces the previous
                // one.
                mIntegralDetailsAdapter=new IntegralDetailsAdapter(IntegralDetailsActivity.this,mIntegralDetailsInfo);
                integralList.setAdapter(mIntegralDetailsAdapter);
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
