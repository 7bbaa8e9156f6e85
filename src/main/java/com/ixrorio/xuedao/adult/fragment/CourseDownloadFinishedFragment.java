/*
 * Shows finished downloads grouped by course, reading all data from VideoDownloadFinishedDao.
 * getCouese builds one DownloadList row for each parent title from that course's first stored item
 * and its item count. noCourseTips then adds or removes an empty-state view in mLayout. Tapping a
 * row loads that course's items and opens the detail screen for a result, and receiving request
 * code 28 with result code 29 rebuilds the list.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.CourseDownloadFinishedDetailListActivity;
import com.ixrorio.xuedao.adult.adapter.CourseDownloadFinishedAdapter;
import com.ixrorio.xuedao.adult.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.adult.domain.DownloadInfo;
import com.ixrorio.xuedao.adult.domain.DownloadList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseDownloadFinishedFragment extends BaseFragment {

    // 其他参数
    private int courseType; // 课程类型

    // 组件
    private View mParentView;
    /**
     * The empty-state view currently added to mLayout, or null. It is kept so noCourseTips can
     * remove it before checking again.
     */
    private View inflateView;
    private ListView mListView;
    private RelativeLayout mLayout;
    private CourseDownloadFinishedAdapter mCourseDownloadFinishedAdapter;

    // 数据组
    public List<DownloadInfo> mDownloadInfo;
    public List<DownloadList> mDownloadList;
    public List<DownloadList> mDownloadDetailList;
    private VideoDownloadFinishedDao finishedDao;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The items are looked up again by the row's parent title, because mDownloadInfo only
            // holds the last title read in getCouese.
            List<DownloadInfo> infoList = finishedDao.getDownloadInfos(mDownloadList.get(position).getFatherTitle());
            Intent intent = new Intent();
            intent.setClass(getActivity(), CourseDownloadFinishedDetailListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("finished_course", (Serializable) infoList);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, 28);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_download_finished, container, false);
        initDownloading(view);
        getCouese();
        return view;
    }

    private void initDownloading(View view) {
        courseType = 0;
        finishedDao = new VideoDownloadFinishedDao(getActivity());
        mListView = view.findViewById(R.id.course_download_finished_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mLayout = view.findViewById(R.id.course_download_finished_layout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 详情页返回且有变动时刷新列表
        if (requestCode == 28 && resultCode == 29)
            getCouese();
    }

    /**
     * 获取已经下载完成的课程
     */
    public void getCouese() {
        // A new list on each call, so repeated calls, such as after a return from the detail
        // screen, do not duplicate rows.
        mDownloadList = new ArrayList<>();
        List<String> fatherTitle = finishedDao.getVideoTitle();
        for (int i = 0; i < fatherTitle.size(); i++) {
            mDownloadInfo = finishedDao.getDownloadInfos(fatherTitle.get(i));
            // Index 0 is read for every title, so a title with no stored items would throw
            // IndexOutOfBoundsException.
            courseType = mDownloadInfo.get(0).getCourseType();
            String title = mDownloadInfo.get(0).getFatherTitle();
            String childTitle = mDownloadInfo.get(0).getSectionTitle();
            String imageUrl = mDownloadInfo.get(0).getImagePath();
            // Example: three finished sections under one course title give a single row with num
            // 3.
            int num = mDownloadInfo.size();
            DownloadList downloadList = new DownloadList(title, childTitle, imageUrl, num);
            mDownloadList.add(downloadList);
        }
        mCourseDownloadFinishedAdapter = new CourseDownloadFinishedAdapter(getActivity(),
                mDownloadList, finishedDao, courseType, this);
        mListView.setAdapter(mCourseDownloadFinishedAdapter);
        noCourseTips();
    }

    /**
     * 如果 mDownloadList 的 size() 为0，则加载布局 content_empty_layout，提示无内容。
     */
    public void noCourseTips() {
        // Removing the old view first keeps at most one empty-state view in the layout across
        // repeated calls.
        if (inflateView != null) {
            mLayout.removeView(inflateView);
        }
        if (mDownloadList.size() == 0) {
            inflateView = View.inflate(getActivity(), R.layout.content_empty_layout, null);
            inflateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mLayout.addView(inflateView);
            TextView mTextView = inflateView.findViewById(R.id.content_empty_tv);
            mTextView.setText("暂无已下载的课程");
        }
    }

    public void prepareDeleteOnClickListener() {
        // There is nothing to toggle when the list is empty, and the adapter is left alone in that
        // case.
        if (mDownloadList.size() == 0) return;
        mCourseDownloadFinishedAdapter.dealCheckBox();
    }
}
