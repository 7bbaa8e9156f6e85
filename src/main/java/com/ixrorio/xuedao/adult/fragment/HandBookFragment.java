/*
 * Lists past exam papers for a class or subject named by the hosting ClassDetailsActivity. It
 * loads them in one request of up to 100 items and appends them to mHandBookListInfo, the list the
 * adapter displays. A spacer header sits at list position 0, so every click reads item position-1.
 * filtrateSubject and updateData clear the list before requesting again, because requestHandBook
 * only appends. Tapping a paper opens login, shows a permission toast, opens a practice paper or
 * opens a result report, depending on login state and the entry's fields.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.QuestionReportActivity;
import com.ixrorio.xuedao.adult.adapter.HandBookAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.ClassListInfo;
import com.ixrorio.xuedao.adult.domain.HandBook;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Desc: 历年真题
 */
public class HandBookFragment extends BaseFragment {
    private String classId;
    private String mSubjectId;
    public int learnType;

    public List<ClassListInfo.ClassSubject> mClassSubject;
    private StringBuffer subjectId;
    private String subjectIdStr;
    public LinkedHashSet<Integer> subjectSet;

    public ListView mListView;
    private TextView headerView;

    private HandBookAdapter mHandBookAdapter;
    private HandBook mHandBook;
    private List<HandBook.HandBookListInfo> mHandBookListInfo;

    private String year = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_hand_book, container,false);
        initHandBook(mContentView);
        return mContentView;
    }

    /**
     * College type, student college and user id come from MyApplication. userId stays unset when
     * nobody is logged in and is re-read later by updateData.
     */
    private void initHandBook(View view){
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        studentCollege = mMyApplication.getStudentCollege();

        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        // The casts require the host to be ClassDetailsActivity, and these three values choose
        // which papers the request asks for.
        classId = ((ClassDetailsActivity) getActivity()).classId;
        mSubjectId = ((ClassDetailsActivity) getActivity()).subjectId;
        learnType = ((ClassDetailsActivity) getActivity()).learnType;

        mListView = (ListView) view.findViewById(R.id.hand_book_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mHandBookListInfo = new ArrayList<>();

        // Page 1 and size 100 are fixed here, and nothing in this class advances currentPage, so
        // one request fetches at most the first 100 papers.
        currentPage = 1;
        perSize = 100;

        footerView = View.inflate(getActivity(),R.layout.footer_common_list,null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();


        mParentLayout = (RelativeLayout) view.findViewById(R.id.hand_book_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        // 列表顶部添加项目
        headerView = new TextView(getActivity());
        headerView.setBackgroundColor(0xfff0f0f0);
        headerView.setHeight(DensityUtil.dip2px(getActivity(), 10));
        mListView.addHeaderView(headerView);

        requestHandBook(year);
    }

    public void requestHandBook(final String searchYear){
        String urlStr;
        // learnType 1 filters by classId with an empty course_id. Any other value filters by
        // mSubjectId with an empty search_class_id. exam_type is 1 in both cases.
        if (learnType == 1){
            urlStr = String.format("https://www.study-app.example/api/question_bank/exam_list.php?user_id=%s&project_type=%s&course_id=%s&exam_type=%s&search_year=%s&search_class_id=%s&page=%s&page_size=%s",
                    userId, collegeType, "", 1, searchYear,
                    classId, currentPage, perSize);
        }else {
            urlStr = String.format("https://www.study-app.example/api/question_bank/exam_list.php?user_id=%s&project_type=%s&course_id=%s&exam_type=%s&search_year=%s&search_class_id=%s&page=%s&page_size=%s",
                    userId, collegeType, mSubjectId, 1, searchYear,
                    "",currentPage, perSize);
        }
        // action=all goes to XUtil.Get as a separate parameter map, alongside the formatted URL.
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");

        XUtil.Get(urlStr, params, new MyCallBack(getActivity(),mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Each new request hides any earlier empty or error overlay as it starts.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" means no papers. It shows a non-clickable message and leaves the
                // list untouched, which is empty when a caller cleared it first.
                if (result.equals("0")){
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无历年真题");
                    mUnusualView.setClickable(false);
                    return;
                }
                mHandBook = new Gson().fromJson(result,HandBook.class);
                // Results are appended, so calling requestHandBook without clearing first would
                // duplicate the entries already shown.
                mHandBookListInfo.addAll(mHandBook.getList());

                // The adapter is created on the first successful load and wraps mHandBookListInfo
                // itself, so later loads only need notifyDataSetChanged.
                if (mHandBookAdapter == null) {
                    mHandBookAdapter = new HandBookAdapter(getActivity(), mHandBookListInfo);
                    mListView.setAdapter(mHandBookAdapter);
                }else{
                    mHandBookAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // The retry listener captures searchYear, so a retry repeats the same year filter.
                // It replaces any listener set by an earlier failure.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestHandBook(searchYear);
                    }
                });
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

    public void filtrateSubject(String searchYear){
        // Before any successful load there is no adapter and the call returns at once, so a year
        // chosen then is not applied.
        if (mHandBookAdapter == null){
            return;
        }
        // Clearing and notifying first empties the visible list while the papers for the new year
        // load.
        mHandBookListInfo.clear();
        mHandBookAdapter.notifyDataSetChanged();
        requestHandBook(searchYear);
    }

    /**
     * Reloads after user state may have changed. It clears the list, re-reads userId from
     * MyApplication and requests again with the stored year field.
     */
    public void updateData(){
        mHandBookListInfo.clear();
        if (mHandBookAdapter != null) {
            mHandBookAdapter.notifyDataSetChanged();
        }
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        requestHandBook(year);
    }

    /** 列表点击事件 */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The login check runs before the position check, so a logged-out tap on the header
            // also opens LoginActivity.
            if (mMyApplication.getUserInfo() == null){
                intent.setClass(getActivity(),LoginActivity.class);
                getActivity().startActivity(intent);
                return;
            }else if (position == 0){
                return;
            }
            // getPower() of 0 combined with getExam_cost_type() of 2 blocks the paper with a
            // toast. Every other combination continues.
            if ((mHandBookListInfo.get(position-1).getPower() == 0
                    && mHandBookListInfo.get(position-1).getExam_cost_type() == 2)){
                Toast.makeText(getActivity(),"你没有权限学习~", Toast.LENGTH_SHORT).show();
                return;
            }else if (mHandBookListInfo.get(position-1).getExam_result_id() == 0){
                intent.setClass(getActivity(), ChapterPracticePaperActivity.class);
                intent.putExtra("subject_id", mHandBookListInfo.get(position-1).getSubject_id());
                intent.putExtra("chapter_title", mHandBookListInfo.get(position-1).getExam_title());
                intent.putExtra("exam_type", 1);
                intent.putExtra("exam_id", mHandBookListInfo.get(position-1).getExam_id());
                intent.putExtra("exam2_id", mHandBookListInfo.get(position-1).getExam2_id());
                intent.putExtra("paper_model", 1);
                intent.putExtra("practice_mode", 2);
                // The limit is minutes times 60 computed as a long, so a 90-minute paper gives
                // 5400.
                intent.putExtra("time_limit", mHandBookListInfo.get(position-1).getExam_minute() * 60L);
                intent.putExtra("group_question_id", "0");
                intent.putExtra("group_module_id", "0");
                intent.putExtra("is_need_verify", true);
                bundle.putSerializable("user_info", ((ClassDetailsActivity) getActivity()).mUserInfo);
                intent.putExtras(bundle);
            }else {
                // Report values go into the Bundle, while is_need_verify is set directly on the
                // Intent. putExtras then merges both into the same extras.
                intent.setClass(getActivity(), QuestionReportActivity.class);
                bundle.putInt("exam_id",mHandBookListInfo.get(position - 1).getExam_id());
                bundle.putInt("exam2_id",mHandBookListInfo.get(position - 1).getExam2_id());
                bundle.putInt("course_id",mHandBookListInfo.get(position - 1).getSubject_id());
                bundle.putString("exam_tltle",mHandBookListInfo.get(position - 1).getExam_title());
                bundle.putInt("exam_result_id",mHandBookListInfo.get(position - 1).getExam_result_id());
                bundle.putInt("exam_type", 1);
                bundle.putLong("time_limit", mHandBookListInfo.get(position - 1).getExam_minute() * 60L);
                bundle.putSerializable("user_info", ((ClassDetailsActivity) getActivity()).mUserInfo);
                intent.putExtra("is_need_verify", true);
                intent.putExtras(bundle);
            }
            getActivity().startActivity(intent);
        }
    };
}
