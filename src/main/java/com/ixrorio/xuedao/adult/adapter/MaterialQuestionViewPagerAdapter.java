/*
 * Pages through the sub-questions of a material question. For each position it creates a new
 * QuestionFragment whose arguments carry that ExamPaperList entry, plus the paper model and
 * practice mode shared by every page. FragmentStatePagerAdapter can destroy off-screen pages and
 * keep only their saved state, so each page's data travels in its arguments bundle.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixrorio.xuedao.adult.domain.ExamPaper;
import com.ixrorio.xuedao.adult.fragment.QuestionFragment;

import java.util.List;

/**
 * 材料题的小题分页：每个小题一页（QuestionFragment）
 */
public class MaterialQuestionViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;
    private int paperModel;
    private int practiceMode;

    public MaterialQuestionViewPagerAdapter(FragmentManager fm, List<ExamPaper.ExamPaperModule.ExamPaperList> examPaperList, int paperModel, int practiceMode) {
        super(fm);
        this.mExamPaperList = examPaperList;
        this.paperModel = paperModel;
        this.practiceMode = practiceMode;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls getItem only when it needs a fragment for a position it does not already
        // hold, so a new instance is built here each time instead of being cached.
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        // The entry is stored with putSerializable, so ExamPaperList must implement Serializable.
        bundle.putSerializable("exam_paper", mExamPaperList.get(position));
        bundle.putInt("paper_model", paperModel);
        bundle.putInt("practice_mode", practiceMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mExamPaperList.size();
    }
}
