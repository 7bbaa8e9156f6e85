/*
 * Shows the subjects or courses the signed-in user is studying as a grid and opens the learning
 * center for a tapped item. requestMyStudy first checks the application's user info. With no user
 * it shows a login prompt and sends no request. Otherwise it fetches the list and fills one field
 * list that both the adapter and the click handler read. The same method runs on view creation and
 * from the reload button, and it is public so it can be called from outside the fragment too.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.adult.adapter.MyLearningSubjectAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.MyLearningList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：我的学习（正在学习的科目/课程），点击进入学习中心
 */
public class MyStudyFragment extends BaseFragment {
    private GridView mGridView;
    private MyLearningSubjectAdapter mMyLearningSubjectAdapter;
    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tap position indexes the field list, which the adapter shares, so both always
            // refer to the same item.
            MyLearningList.MyLearningListInfo item = mMyLearningListInfo.get(position);
            Intent intent = new Intent();
            intent.putExtra("object_title", item.getObject_title());
            intent.putExtra("object_image", item.getObject_image_cos());
            intent.putExtra("object_id", item.getObject_id());
            intent.putExtra("object_type", item.getObject_type());
            Bundle bundle = new Bundle();
            // The user info and student details come from the application object and are passed as
            // serializable extras alongside the item fields.
            bundle.putSerializable("user_info", mMyApplication.getUserInfo());
            bundle.putSerializable("student_details", mMyApplication.getStudentDetails());
            intent.putExtras(bundle);
            intent.setClass(getActivity(), MyLearningCenterActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reload) {
                requestMyStudy();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_study, container, false);
        mGridView = (GridView) view.findViewById(R.id.my_study_grid);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.my_study_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mMyLearningListInfo = new ArrayList<>();
        requestMyStudy();
        return view;
    }

    public void requestMyStudy() {
        // Returns before any request, so the grid keeps whatever adapter it had, or none on first
        // creation.
        if (mMyApplication.getUserInfo() == null) {
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("请先登录");
            return;
        }
        String url = String.format(RequestUrl.MY_LEARNING_LIST, userId, collegeType);
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "学习", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // On these markers the method returns before clearing or rebinding, so the grid is
                // left as it was.
                if (result.contains("error") || result.contains("multi") || result.contains("nologin")) {
                    return;
                }
                mMyLearningListInfo.clear();
                // A body of exactly "0" means no items: the grid is cleared and the empty text
                // shown, and the message cannot be tapped to retry.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无学习内容");
                    mUnusualView.setClickable(false);
                } else {
                    MyLearningList myLearningList = new Gson().fromJson(result, MyLearningList.class);
                    // A nonzero error code shows the server's message and leaves the list empty.
                    if (myLearningList.getErrorcode() != 0) {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText(myLearningList.getErrormsg());
                        mUnusualView.setClickable(false);
                    } else {
                        mMyLearningListInfo.addAll(myLearningList.getList());
                    }
                }
                // A new adapter is bound on every successful response, including empty ones, so a
                // cleared list also clears the grid.
                mMyLearningSubjectAdapter = new MyLearningSubjectAdapter(getActivity(), mMyLearningListInfo);
                mGridView.setAdapter(mMyLearningSubjectAdapter);
            }
        });
    }
}
