/*
 * Shows one learning-statistics category of the host LearningStatisticalActivity: its total,
 * finished count, a progress bar and a score or study-time line. The page index from the arguments
 * selects an id in the host's statisticalId array, and that id selects which part of
 * mLearningStatistical is shown. The start button broadcasts that id and then closes the host.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.LearningStatisticalActivity;
import com.ixrorio.xuedao.adult.domain.LearningStatistical;

/**
 * 学习统计的一个分类（作业243、考试246、签到248、直播250、视频251），数据取自宿主的 mLearningStatistical
 */
public class LearningStatisticalFragment extends BaseFragment {

    private int statisticalId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_learning_statistical, container, false);
        mParentLayout = (RelativeLayout) rootView.findViewById(R.id.learning_statistical_parent_layout);
        mUnusualView = rootView.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        LearningStatisticalActivity host = (LearningStatisticalActivity) getActivity();
        // Missing arguments fall back to index 0. The index must lie within host.statisticalId, or
        // this throws ArrayIndexOutOfBoundsException.
        int index = getArguments() == null ? 0 : getArguments().getInt("current_page_index");
        statisticalId = host.statisticalId[index];
        LearningStatistical.StatisticalInfo info = null;
        if (host.mLearningStatistical != null) {
            // An id outside the five cases leaves info null and produces the empty view.
            switch (statisticalId) {
                case 243:
                    info = host.mLearningStatistical.getHomework();
                    break;
                case 246:
                    info = host.mLearningStatistical.getExam();
                    break;
                case 248:
                    info = host.mLearningStatistical.getSign();
                    break;
                case 250:
                    info = host.mLearningStatistical.getLive();
                    break;
                case 251:
                    info = host.mLearningStatistical.getVideo();
                    break;
            }
        }
        if (info == null) {
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("暂无统计数据");
            // Returning early skips the button wiring, so the empty state has no start-learning
            // action.
            return rootView;
        }
        String title = getArguments() == null ? "" : getArguments().getString("current_page_title", "");
        ((TextView) rootView.findViewById(R.id.statistical_total)).setText(title + "总数：" + info.getTotal());
        ((TextView) rootView.findViewById(R.id.statistical_finish)).setText("已完成：" + info.getFinish());
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.statistical_progress);
        // Math.max keeps the bar's max at least 1, so with total 0 and finish 0 the bar shows 0 of
        // 1 instead of using a max of 0.
        progressBar.setMax(Math.max(info.getTotal(), 1));
        progressBar.setProgress(info.getFinish());
        TextView other = (TextView) rootView.findViewById(R.id.statistical_other);
        // A non-empty score takes precedence over time. When both are empty, the text keeps
        // whatever the layout set.
        if (info.getScore() != null && info.getScore().length() > 0) {
            other.setText("得分：" + info.getScore());
        } else if (info.getTime() != null && info.getTime().length() > 0) {
            other.setText("学习时长：" + info.getTime() + "分钟");
        }
        // 签到没有学习入口
        View startLearn = rootView.findViewById(R.id.statistical_start_learn);
        if (statisticalId == 248) {
            startLearn.setVisibility(View.GONE);
        }
        // The listener is still attached when the button is hidden for id 248, but a view that is
        // gone receives no taps.
        startLearn.setOnClickListener(mOnClickListener);
        return rootView;
    }

    /**
     * 去学习：通知学习中心打开对应模块
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction("start_learn");
            intent.putExtra("statistical_id", statisticalId);
            // setPackage limits delivery to receivers in this app's package.
            intent.setPackage("com.ixrorio.xuedao.adult");
            getActivity().sendBroadcast(intent);
            getActivity().finish();
        }
    };
}
