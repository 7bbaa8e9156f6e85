/*
 * Hosts three child list fragments (chapter practice, handbook and mock examination) in one
 * container and switches among them with a RadioGroup by hiding and showing them rather than
 * replacing them. mCurrentFragment tracks the visible child, and both the radio listener and
 * canScrollVertically depend on it. On recreation, the instances restored by the child
 * FragmentManager replace the field-initialized ones, so the public fields point at the fragments
 * that are actually attached.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixrorio.xuedao.adult.R;

/**
 * 班级/科目详情的题库页：章节练习、历年真题、模拟考试三个子页
 */
public class ClassCourseQuestionFragment extends BaseForScrollableFragment {

    // 随本页一起创建：宿主登录后会直接调用它们的 updateData()
    public HandBookFragment mHandBookFragment = new HandBookFragment();
    public MockExaminationFragment mMockExaminationFragment = new MockExaminationFragment();
    public ChapterPracticeFragment mChapterPracticeFragment = new ChapterPracticeFragment();

    /**
     * This is the one child currently shown. It must be one of the three child fields for the
     * hide/show swap and the scroll check to work.
     */
    private Fragment mCurrentFragment;

    /**
     * The tags let onCreateView find the restored children after the fragment manager recreates
     * them.
     */
    private static final String TAG_CHAPTER = "class_course_question_chapter";
    private static final String TAG_HANDBOOK = "class_course_question_handbook";
    private static final String TAG_MOCK = "class_course_question_mock";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_course_question, container, false);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.class_course_question_radio);
        radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // 三个子页一次加进来，切换时只显示/隐藏
        Fragment chapter = getChildFragmentManager().findFragmentByTag(TAG_CHAPTER);
        // No tagged chapter child means this is a first creation, so all three children are added
        // and only chapter practice is left visible.
        if (chapter == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.class_course_question_container, mChapterPracticeFragment, TAG_CHAPTER)
                    .add(R.id.class_course_question_container, mHandBookFragment, TAG_HANDBOOK)
                    .add(R.id.class_course_question_container, mMockExaminationFragment, TAG_MOCK)
                    .hide(mHandBookFragment)
                    .hide(mMockExaminationFragment)
                    .commit();
            mCurrentFragment = mChapterPracticeFragment;
        } else {
            // The restored children are adopted so that later hide/show calls target the attached
            // instances, not the unattached ones built by the field initializers. The visible
            // child is found by checking which one is not hidden, with chapter practice as the
            // default.
            mChapterPracticeFragment = (ChapterPracticeFragment) chapter;
            mHandBookFragment = (HandBookFragment) getChildFragmentManager().findFragmentByTag(TAG_HANDBOOK);
            mMockExaminationFragment = (MockExaminationFragment) getChildFragmentManager().findFragmentByTag(TAG_MOCK);
            mCurrentFragment = !mHandBookFragment.isHidden() ? mHandBookFragment
                    : !mMockExaminationFragment.isHidden() ? mMockExaminationFragment : mChapterPracticeFragment;
        }
        return view;
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            Fragment target;
            switch (checkedId) {
                case R.id.class_course_question_handbook:
                    target = mHandBookFragment;
                    break;
                case R.id.class_course_question_mock:
                    target = mMockExaminationFragment;
                    break;
                // Any id other than the handbook and mock buttons, including the chapter button,
                // selects chapter practice.
                default:
                    target = mChapterPracticeFragment;
                    break;
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Hiding the current child keeps its view and loaded list alive, so switching back
            // needs no reload.
            transaction.hide(mCurrentFragment).show(target).commit();
            mCurrentFragment = target;
        }
    };

    @Override
    public boolean canScrollVertically(int direction) {
        // Only the visible child's list is asked. A child whose view has not been created has a
        // null mListView and reports false.
        ListView listView = null;
        if (mCurrentFragment == mHandBookFragment) {
            listView = mHandBookFragment.mListView;
        } else if (mCurrentFragment == mMockExaminationFragment) {
            listView = mMockExaminationFragment.mListView;
        } else if (mCurrentFragment == mChapterPracticeFragment) {
            listView = mChapterPracticeFragment.mListView;
        }
        return listView != null && listView.canScrollVertically(direction);
    }
}
