/*
 * Loads the purchasable subjects for the current user and college type, and lists them. One empty
 * view serves three cases: no content, a server error message, and a tap-to-retry prompt after a
 * failed request. onCreateView wires the views and then sends the first request with a loading
 * dialog. A tapped row opens either the learning center or the class details screen, depending on
 * the subject's power and cost type. The row's index is stored so that updateData can later set
 * that subject's power to 1 and redraw the list.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.adult.adapter.PurchasableSubjectAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.PurchasableSubject;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Note : subject fragment - display subject list
 */
public class SubjectFragment extends BaseFragment {


    // View
    private List<PurchasableSubject.PurchasableSubjectList> mPurchasableSubjectList;
    /**
     * The click listener reads mPurchasableSubjectList by position, so that list must hold the
     * same items the adapter shows.
     */
    private ListView mListView;

    // Object
    private PurchasableSubject mPurchasableSubject;

    // Adapter
    private PurchasableSubjectAdapter mPurchasableSubjectAdapter;

    // Data
    private int certificateType;

    /**
     * initSubject must run before requestSubjectList, because the request reads userId,
     * collegeType, mParentLayout and the empty view set there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initial fragment view
        View rootView = inflater.inflate(R.layout.fragment_subject, container, false);

        // initial component
        initSubject(rootView);

        // request purchasable subject list
        requestSubjectList(true);

        return rootView;

    }

    /**
     * Note : initial subject fragment view
     */
    private void initSubject(View rootView) {

        // Instance
        mMyApplication = (MyApplication) getActivity().getApplication();

        // College type
        collegeType = mMyApplication.getCollegeType();

        // check user info
        if (mMyApplication.getUserInfo() != null) {

            // get user id
            userId = mMyApplication.getUserInfo().getUser_id();

        }

        // An empty list until a successful response replaces the reference.
        mPurchasableSubjectList = new ArrayList<>();
        mListView = (ListView) rootView.findViewById(R.id.subject_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) rootView.findViewById(R.id.subject_list_parent_layout);
        mUnusualView = rootView.findViewById(R.id.content_empty);
        // One text view carries every status message the request callbacks set.
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

    }

    /**
     * Note: request purchasable subject list
     */
    public void requestSubjectList(final boolean loadingDialog) {
        // If the application has no user info, userId keeps whatever value it already held. The
        // parent layout and the loadingDialog flag go to MyCallBack, and each override calls the
        // matching super method first.
        XUtil.Get(String.format("https://www.study-portal.example//api/my_study/subject_goods.php?user_id=%s&project_type=%s", userId, collegeType), null, new MyCallBack(getActivity(), mParentLayout, loadingDialog) {

            @Override
            public void onStarted() {
                super.onStarted();
                // Hides any earlier status message each time a request starts, including a retry.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // A body containing "error:" is dropped without touching the views, so the
                // previous state stays on screen.
                if (result.contains("error:")) {

                    return;

                }

                // The literal body "0" means there is nothing to list. The empty message shows,
                // and tapping it does nothing.
                if (result.equals("0")) {

                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                    return;

                }

                // Any other body is parsed as JSON; a nonzero errorcode shows the server's
                // errormsg instead of the list.
                mPurchasableSubject = new Gson().fromJson(result, PurchasableSubject.class);

                if (mPurchasableSubject.getErrorcode() != 0) {

                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText(mPurchasableSubject.getErrormsg());
                    mUnusualView.setClickable(false);
                    return;

                }

                // Swaps the list reference and builds a new adapter on every success, so the click
                // listener and updateData both read the fresh data.
                mPurchasableSubjectList = mPurchasableSubject.getResult();
                mPurchasableSubjectAdapter = new PurchasableSubjectAdapter(getActivity(), mPurchasableSubjectList);
                mListView.setAdapter(mPurchasableSubjectAdapter);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry reuses the original loadingDialog flag.
                        requestSubjectList(loadingDialog);
                    }
                });
                // Only the failure state makes the empty view clickable; a tap repeats the
                // request.
                mUnusualView.setClickable(true);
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

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Stored for updateData, which changes the row at this index.
            currentIndex = position;
            // Rows with power 1, or with any cost type other than 2, open MyLearningCenterActivity
            // with object_type 2. Only power other than 1 together with cost type 2 opens
            // ClassDetailsActivity with price and counts. For example, power 0 with cost_type 2
            // goes to class details, and power 0 with cost_type 1 goes to the learning center.
            if (mPurchasableSubjectList.get(position).getPower() == 1 || mPurchasableSubjectList.get(position).getCost_type() != 2) {

                // Both branches cast the host to MainActivity to get mStudentDetails and
                // mUserInfo, so this fragment works only inside that activity.
                bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                intent.putExtra("object_title", mPurchasableSubjectList.get(position).getSubject_title());
                intent.putExtra("subject_id", mPurchasableSubjectList.get(position).getSubject_id());
                intent.putExtra("object_image", mPurchasableSubjectList.get(position).getSubject_image_cos());
                intent.putExtra("object_id", mPurchasableSubjectList.get(position).getSubject_id());
                intent.putExtra("object_type", 2);
                bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                intent.setClass(getActivity(), MyLearningCenterActivity.class);

            } else {
                intent.setClass(getActivity(), ClassDetailsActivity.class);
                intent.putExtra("class_id", mPurchasableSubjectList.get(position).getClass_id());
                // In this branch subject_id is sent as a String; the other branch puts the
                // getter's value unconverted.
                intent.putExtra("subject_id", mPurchasableSubjectList.get(position).getSubject_id() + "");
                intent.putExtra("class_title", mPurchasableSubjectList.get(position).getSubject_title());
                intent.putExtra("class_image", mPurchasableSubjectList.get(position).getSubject_image_cos());
                intent.putExtra("class_price", mPurchasableSubjectList.get(position).getSubject_price());
                intent.putExtra("learning_num", mPurchasableSubjectList.get(position).getSubject_student_total());
                intent.putExtra("course_num", mPurchasableSubjectList.get(position).getCourse_num());
                intent.putExtra("live_num", mPurchasableSubjectList.get(position).getLive_num());
                // The key is spelled "docment_num"; the receiving screen must read that exact key.
                intent.putExtra("docment_num", mPurchasableSubjectList.get(position).getDocument_num());
                intent.putExtra("is_pay", mPurchasableSubjectList.get(position).getPower());
                intent.putExtra("is_free", mPurchasableSubjectList.get(position).getCost_type());
                intent.putExtra("learn_type", 2);

                bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
            }
            // The serializable bundle is merged into the intent's extras alongside the keys put
            // directly.
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }

    };
    private int currentIndex;

    public void updateData() {
        // This requires a finished load and at least one row click, because it uses the adapter
        // and the stored index. After this call, that row routes to the learning center on its
        // next tap.
        mPurchasableSubjectList.get(currentIndex).setPower(1);
        mPurchasableSubjectAdapter.notifyDataSetChanged();
    }
}
