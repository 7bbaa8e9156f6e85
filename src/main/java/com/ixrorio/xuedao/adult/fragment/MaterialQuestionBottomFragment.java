/*
 * Shows a list of exam question items one page each, in a nested pager placed inside the container
 * that RightFragment provides. onCreateView inflates this layout into a new LinearLayout, adds it
 * to the container's linearRight, then reads the item list, paper model and practice mode from the
 * arguments. The next and previous methods move the pager relative to currentNo, which the page
 * listener keeps current. Each page change broadcasts the new index within the app's package and
 * loads the saved essay answer for that question into the parent fragment's edit box.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.adult.adapter.MaterialQuestionViewPagerAdapter;
import com.ixrorio.xuedao.adult.domain.ExamPaper;

import java.util.List;

public class MaterialQuestionBottomFragment extends RightFragment {

    public ViewPager mViewPager;
    public MaterialQuestionViewPagerAdapter mViewPagerAdapter;
    public List<ExamPaper.ExamPaperModule.ExamPaperList> mMaterialExamPaper;
    public int currentNo;
    private int paperModel;
    public int practiceMode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContainer, which this method fills and returns, is read only after the superclass call.
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater) (getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // With attachToRoot true, the inflated views become children of linearLayout.
        layoutInflater.inflate(R.layout.fragment_material_question_bottom, linearLayout, true);
        LinearLayout linearLayoutRight = (LinearLayout) mContainer.findViewById(R.id.linearRight);
        linearLayoutRight.addView(linearLayout);
        // The pager is looked up from mContainer, so this must come after linearLayout is added to
        // linearRight.
        initMaterialQuestion(mContainer);
        return mContainer;
    }

    /**
     * 初始化材料题
     *
     * @param view
     */
    private void initMaterialQuestion(View view) {
        // Arguments must be set and hold the item list, or this throws NullPointerException.
        Bundle bundle = getArguments();
        mMaterialExamPaper = (List<ExamPaper.ExamPaperModule.ExamPaperList>) bundle.getSerializable("material_exam_paper");
        paperModel = bundle.getInt("paper_model");
        practiceMode = bundle.getInt("practice_mode");
        mViewPager = view.findViewById(R.id.material_question_childviewpager);
        mViewPagerAdapter = new MaterialQuestionViewPagerAdapter(getChildFragmentManager(), mMaterialExamPaper, paperModel, practiceMode);
        mViewPager.setAdapter(mViewPagerAdapter);
        // A limit equal to the item count keeps every page's fragment alive; e.g. 4 items give a
        // limit of 4. ViewPager raises a value below 1 to 1.
        mViewPager.setOffscreenPageLimit(mMaterialExamPaper.size());
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * 下一页
     */
    public void toNextPage() {
        // ViewPager clamps the index to its page range, so on the last page this stays put.
        mViewPager.setCurrentItem(currentNo + 1);
    }

    /**
     * 上一页
     */
    public void toLastPage() {
        // Clamped the same way, so on the first page this stays on page 0.
        mViewPager.setCurrentItem(currentNo - 1);
    }

    /**
     * 切换到对应题
     *
     * @param position
     */
    public void toCurrentPage(int position) {
        // The pager is null until onCreateView has run, so an early call is ignored.
        if(mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * 页面改变监听
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // currentNo is the base that toNextPage and toLastPage step from.
            currentNo = i;
            Intent intent = new Intent();
            intent.putExtra("material_page", currentNo);
            intent.setAction("update_material_page");
            //加上包名报跳转
            intent.setPackage("com.ixrorio.xuedao.adult");
            // After the broadcast, the parent's edit box gets the answer stored under the page's
            // question id as an Integer; e.g. id "57" reads key 57. A missing entry gives null,
            // which TextView shows as empty. The parent must be a MaterialQuestionParentFragment
            // and the activity a ChapterPracticePaperActivity.
            getActivity().sendBroadcast(intent);
            ((MaterialQuestionParentFragment) getParentFragment()).mEditText.setText(
                    ((ChapterPracticePaperActivity) getActivity()).essayQuestionHashMap.get(Integer.valueOf(mMaterialExamPaper.get(i).getQuestion_id())));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

}
