/*
 * Shows a material question: the shared stem as HTML at the top, a child fragment below that pages
 * through the sub-questions, and one answer box used only for sub-questions of type 4. The
 * arguments supply the parent question and the sub-question list, and the same list is passed on
 * to the child fragment. A "update_material_page" broadcast carries the page to show; showEssay
 * then shows or hides the box and loads that sub-question's stored answer from the host activity's
 * map. Each edit is written back through the host's saveAnswer for the page the child fragment
 * reports in currentNo. The receiver is registered in onCreateView and removed in onDestroyView,
 * so each view has exactly one registration.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.adult.domain.ExamPaper;

import java.io.Serializable;
import java.util.List;

/**
 * 材料题：上面是材料（题干），下面是小题分页（MaterialQuestionBottomFragment），主观小题在 mEditText 作答
 */
public class MaterialQuestionParentFragment extends Fragment {

    public EditText mEditText;
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mMaterialExamPaper;
    private MaterialQuestionBottomFragment mBottomFragment;
    /**
     * Cast from getActivity() in onCreateView; attaching this fragment to any other activity
     * throws ClassCastException there.
     */
    private ChapterPracticePaperActivity mHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_question_parent, container, false);
        Bundle bundle = getArguments();
        mHost = (ChapterPracticePaperActivity) getActivity();
        ExamPaper.ExamPaperModule.ExamPaperList parent = (ExamPaper.ExamPaperModule.ExamPaperList) bundle.getSerializable("exam_paper");
        mMaterialExamPaper = (List<ExamPaper.ExamPaperModule.ExamPaperList>) bundle.getSerializable("material_exam_paper");

        TextView title = (TextView) view.findViewById(R.id.material_question_title);
        title.setText(Html.fromHtml("[材料题] " + parent.getQuestion_title()));
        mEditText = (EditText) view.findViewById(R.id.material_question_essay);
        // In analysis mode the box is read-only, and the watcher checks isAnalysis again, so
        // nothing is saved then either.
        mEditText.setEnabled(!mHost.isAnalysis());
        mEditText.addTextChangedListener(mTextWatcher);
        // Page 0 is shown before any broadcast arrives, the same default the receiver uses when
        // the extra is missing.
        showEssay(0);

        // After recreation the child fragment manager has already restored the bottom fragment, so
        // it is looked up by container id instead of adding a second copy.
        if (savedInstanceState == null) {
            mBottomFragment = new MaterialQuestionBottomFragment();
            Bundle args = new Bundle();
            args.putSerializable("material_exam_paper", (Serializable) mMaterialExamPaper);
            args.putInt("paper_model", bundle.getInt("paper_model"));
            args.putInt("practice_mode", bundle.getInt("practice_mode"));
            mBottomFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.material_question_bottom_container, mBottomFragment).commit();
        } else {
            mBottomFragment = (MaterialQuestionBottomFragment) getChildFragmentManager().findFragmentById(R.id.material_question_bottom_container);
        }

        getActivity().registerReceiver(mReceiver, new IntentFilter("update_material_page"));
        return view;
    }

    /**
     * 当前小题是主观题才显示作答框
     */
    private void showEssay(int page) {
        // Pages outside the list are ignored and the box keeps its previous state; with 3
        // sub-questions, page 3 changes nothing.
        if (page < mMaterialExamPaper.size()) {
            ExamPaper.ExamPaperModule.ExamPaperList question = mMaterialExamPaper.get(page);
            mEditText.setVisibility(question.getQuestion_type() == 4 ? View.VISIBLE : View.GONE);
            mEditText.setText(mHost.essayQuestionHashMap.get(question.getQuestion_id()));
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Until the bottom fragment exists, the first sub-question is assumed.
            int page = mBottomFragment == null ? 0 : mBottomFragment.currentNo;
            // Saves only outside analysis mode, for an in-range page whose sub-question is type 4,
            // matching the pages on which showEssay makes the box visible.
            if (!mHost.isAnalysis() && page < mMaterialExamPaper.size()
                    && mMaterialExamPaper.get(page).getQuestion_type() == 4) {
                // The whole current text is saved on every change, keyed by the sub-question id
                // that showEssay reads back from.
                mHost.saveAnswer(mMaterialExamPaper.get(page).getQuestion_id(), s.toString(), true);
            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showEssay(intent.getIntExtra("material_page", 0));
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mReceiver);
    }
}
