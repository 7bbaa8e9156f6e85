/*
 * Shows one question of a practice paper from the item passed in the fragment's arguments and
 * keeps the user's answer in the hosting ChapterPracticePaperActivity, which owns every answer and
 * the analysis and marking flags. onCreateView reads the stored answer with getAnswer. It then
 * builds an essay box for type 4 questions or an option list for other questions that have
 * options, and shows the correct answer and explanation when the host is in analysis mode. Option
 * clicks and essay edits send the new answer back through saveAnswer, and score edits write
 * straight into the host's markHashMap, so the host activity must be a
 * ChapterPracticePaperActivity.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.adult.adapter.SingleChoiceQuestionAdapter;
import com.ixrorio.xuedao.adult.domain.ExamPaper;
import com.ixrorio.xuedao.adult.widget.ListViewForScrollView;

/**
 * 一道题：题干、选项（单选1、多选2、判断3）或主观题（4）作答框，交卷后显示答案解析
 */
public class QuestionFragment extends Fragment {

    private ExamPaper.ExamPaperModule.ExamPaperList mExamPaperList;
    private int paperModel;
    /**
     * paperModel and practiceMode come from the arguments and are only handed on to the option
     * adapter.
     */
    private int practiceMode;
    private SingleChoiceQuestionAdapter mAdapter;
    private ChapterPracticePaperActivity mHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        Bundle bundle = getArguments();
        // The arguments must hold exam_paper; paper_model and practice_mode fall back to 0 when
        // absent, as Bundle.getInt does.
        mExamPaperList = (ExamPaper.ExamPaperModule.ExamPaperList) bundle.getSerializable("exam_paper");
        paperModel = bundle.getInt("paper_model");
        practiceMode = bundle.getInt("practice_mode");
        mHost = (ChapterPracticePaperActivity) getActivity();
        int questionId = mExamPaperList.getQuestion_id();

        TextView moduleTitle = (TextView) view.findViewById(R.id.question_module_title);
        moduleTitle.setText(mExamPaperList.getModule_title());
        TextView title = (TextView) view.findViewById(R.id.question_title);
        // The type label, for example "[单选题] ", is joined in front of the title and the whole
        // string is parsed as HTML, so the title may carry markup.
        title.setText(Html.fromHtml(typeName(mExamPaperList.getQuestion_type()) + mExamPaperList.getQuestion_title()));

        // This is null when the question has not been answered yet; both branches below treat null
        // as no answer.
        String answer = mHost.getAnswer(questionId);
        if (mExamPaperList.getQuestion_type() == 4) {
            // 主观题（材料题的小题在材料页的作答框里答）
            EditText essay = (EditText) view.findViewById(R.id.question_essay_answer);
            // The box is hidden when this fragment sits inside MaterialQuestionBottomFragment,
            // because material sub-questions are answered elsewhere; the watcher is still
            // attached.
            essay.setVisibility(getParentFragment() instanceof MaterialQuestionBottomFragment ? View.GONE : View.VISIBLE);
            essay.setText(answer);
            // In analysis mode the box is read-only, and AnswerWatcher also skips saving in that
            // mode.
            essay.setEnabled(!mHost.isAnalysis());
            essay.addTextChangedListener(new AnswerWatcher(questionId, false));
            // Marking mode adds a score box whose text is kept in the host's markHashMap, keyed by
            // question id.
            if (mHost.isMarking()) {
                EditText mark = (EditText) view.findViewById(R.id.question_mark_score);
                mark.setVisibility(View.VISIBLE);
                mark.setText(mHost.markHashMap.get(questionId));
                mark.addTextChangedListener(new AnswerWatcher(questionId, true));
            }
        } else if (mExamPaperList.getOption() != null) {
            ListViewForScrollView optionList = (ListViewForScrollView) view.findViewById(R.id.question_option_list);
            mAdapter = new SingleChoiceQuestionAdapter(getActivity(), mExamPaperList, paperModel, practiceMode);
            // This restores the selections: an option counts as chosen when the stored answer
            // string contains its key. For example, a stored "AC" checks A and C and leaves B
            // unchecked.
            for (String key : mAdapter.statusHashMap.keySet()) {
                mAdapter.statusHashMap.put(key, answer != null && answer.contains(key));
            }
            optionList.setAdapter(mAdapter);
            // Clicks are only wired outside analysis mode, so the list cannot be changed after
            // submission.
            if (!mHost.isAnalysis()) {
                optionList.setOnItemClickListener(mOnItemClickListener);
            }
        }

        // 解析：看笔记/交卷后
        if (mHost.isAnalysis()) {
            TextView analysis = (TextView) view.findViewById(R.id.question_analysis);
            analysis.setVisibility(View.VISIBLE);
            // A null or empty answer shows 未作答, and a null correct answer or analysis becomes an
            // empty string.
            analysis.setText(Html.fromHtml("正确答案：" + nullToEmpty(mExamPaperList.getQuestion_answer())
                    + "<br/>你的答案：" + (answer == null || answer.length() == 0 ? "未作答" : answer)
                    + "<br/>解析：" + nullToEmpty(mExamPaperList.getAnswer_analysis())));
        }
        return view;
    }

    /**
     * Maps question types 1 to 4 to the bracketed label shown before the title; any other type
     * gets no label.
     */
    private String typeName(int type) {
        switch (type) {
            case 1:
                return "[单选题] ";
            case 2:
                return "[多选题] ";
            case 3:
                return "[判断题] ";
            case 4:
                return "[主观题] ";
            default:
                return "";
        }
    }

    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 选择选项：多选题可选多个，其他只选一个
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String key = mExamPaperList.getOption().get(position).getKey();
            // The value is unboxed here, so every option key must already be in statusHashMap, as
            // the restore loop in onCreateView leaves it.
            boolean checked = mAdapter.statusHashMap.get(key);
            // For every type except multiple choice (2), all options are cleared first, so at most
            // one stays selected. Clicking the option that is already selected clears it, because
            // checked was true.
            if (mExamPaperList.getQuestion_type() != 2) {
                for (String k : mAdapter.statusHashMap.keySet()) {
                    mAdapter.statusHashMap.put(k, false);
                }
            }
            mAdapter.statusHashMap.put(key, !checked);
            // The answer is rebuilt in option order, not click order: clicking C and then A on a
            // multiple-choice question saves "AC".
            StringBuilder answer = new StringBuilder();
            for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
                String k = mExamPaperList.getOption().get(i).getKey();
                if (mAdapter.statusHashMap.get(k)) {
                    answer.append(k);
                }
            }
            mAdapter.notifyDataSetChanged();
            // The false flag marks a choice answer; the essay watcher passes true.
            mHost.saveAnswer(mExamPaperList.getQuestion_id(), answer.toString(), false);
        }
    };

    /**
     * 主观题答案/自评分数输入
     */
    private class AnswerWatcher implements TextWatcher {
        /**
         * Each text box gets its own watcher, and isMark chooses between the score box and the
         * answer box.
         */
        private int questionId;
        private boolean isMark;

        AnswerWatcher(int questionId, boolean isMark) {
            this.questionId = questionId;
            this.isMark = isMark;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Scores are stored even in analysis mode, while answer text is saved only outside it.
            if (isMark) {
                mHost.markHashMap.put(questionId, s.toString());
            } else if (!mHost.isAnalysis()) {
                mHost.saveAnswer(questionId, s.toString(), true);
            }
        }
    }
}
