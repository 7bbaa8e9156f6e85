/*
 * Runs the question-bank flows under Robolectric: the category tabs, a subject's hub, chapter and
 * material practice papers, reports, records, wrong questions, collections, notes, past and mock
 * papers, and error reports. hub() reaches subject 501's hub through the learning centre, and
 * chapter(n) opens the hub's n-th chapter paper. page, has and choose find a question's fragment
 * by the question_id in its exam_paper argument and act on its views. open and screen build
 * whatever activity an intent names. opened peeks at the next started intent without taking it
 * from the queue. The server keeps what a test submits, so later lists can show papers,
 * collections and notes added before.
 */
package com.ixrorio.xuedao.adult.qb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixrorio.xuedao.adult.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.adult.activity.CollectQuestionActivity;
import com.ixrorio.xuedao.adult.activity.CorrectErrorActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.MockExaminationActivity;
import com.ixrorio.xuedao.adult.activity.MyNotesActivity;
import com.ixrorio.xuedao.adult.activity.MyQuestionBankActivity;
import com.ixrorio.xuedao.adult.activity.OldExamActivity;
import com.ixrorio.xuedao.adult.activity.PracticeRecordsActivity;
import com.ixrorio.xuedao.adult.activity.QuestionReportActivity;
import com.ixrorio.xuedao.adult.activity.QuestionBankActivity;
import com.ixrorio.xuedao.adult.activity.QuestionBankDetailsActivity;
import com.ixrorio.xuedao.adult.adapter.WrongQueBankAdapter;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.ExamMarkCardActivity;
import com.ixrorio.xuedao.adult.fragment.HandBookFragment;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.fragment.MaterialQuestionBottomFragment;
import com.ixrorio.xuedao.adult.fragment.MaterialQuestionParentFragment;

import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of area QB: question bank, practice papers and reports, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QbJobsTest {

    /**
     * Runs once before any test of the class, so all its tests use the server that
     * ServerProcess.start brings up.
     */
    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    /**
     * Returns -1 while no adapter is set, so a wait for a row count stays false until the data
     * arrives and is not confused with an empty list of 0 rows.
     */
    static int rows(ListView l) {
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    @Test
    public void questionBankShowsOneTabPerCategoryWithSubjects() throws Exception {
        QuestionBankActivity a = Robolectric.buildActivity(QuestionBankActivity.class, column(main(), "题库")).setup().get();
        ViewPager pager = a.findViewById(R.id.question_bank_viewpager);
        assertTrue(ServerProcess.await(() -> pager.getAdapter() != null));
        // One page per category from the server, two in all, with the first titled for the
        // junior-college level.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("专科", pager.getAdapter().getPageTitle(0));
        // The first page's view is taken from the pager's first child, and its subject list fills
        // in with its own request.
        ListView list = pager.getChildAt(0).findViewById(R.id.subject_list);
        assertTrue(ServerProcess.await(() -> rows(list) == 2));
        assertEquals("管理学原理", cell(list, 0, R.id.subject_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.question_bank_tabLayout).getVisibility());
        // the second tab lists its subjects of the level picked in its grid (本科)
        View second = a.getSupportFragmentManager().getFragments().get(1).getView();
        ListView subjects = second.findViewById(R.id.subject_list);
        // The second page must have loaded its default level before another level is picked from
        // its grid. The grid click below is at position 1.
        assertTrue(ServerProcess.await(() -> subjects.getAdapter() != null));
        ((android.widget.GridView) second.findViewById(R.id.class_classify_grid)).performItemClick(null, 1, 1);
        // After the second level is picked, the list reloads to its two subjects.
        assertTrue(ServerProcess.await(() -> rows(subjects) == 2));
        assertEquals("大学英语", cell(subjects, 0, R.id.subject_title));
        // Clicking with a null view still runs the list's listener, which starts the hub for
        // subject 501.
        list.performItemClick(null, 0, 0);
        Intent next = next(a);
        assertEquals(QuestionBankDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("subject_id", 0));
        subjects.performItemClick(null, 0, 0); // 大学英语: nothing collected
        // The hub for the picked subject is built from its intent, and its collect entry is opened
        // from there.
        Activity none = open(screen(next(a)), R.id.qb_collect);
        assertTrue(ServerProcess.await(() -> "暂无收藏".equals(text(none, R.id.content_empty_tv))));
    }

    /** The position of the list row showing this text in the view with this id. */
    static int row(ListView l, int id, String s) {
        // Compares each row's text in the view with this id through cell, and returns the first
        // matching position.
        for (int i = 0; i < rows(l); i++) {
            if (s.equals(cell(l, i, id))) return i;
        }
        // The error carries the text that was looked for, so a failure names the missing row.
        throw new AssertionError(s);
    }

    static String opened(Activity a) {
        // peekNextStartedActivity leaves the intent in the queue, so a later next() still returns
        // it.
        Intent next = shadowOf(a).peekNextStartedActivity();
        // Returns "" when nothing was started. Otherwise the regex drops everything up to the last
        // dot, so ".activity.OldExamActivity" gives "OldExamActivity".
        return next == null ? "" : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The view of the paper's page (or material sub-question) showing the question. */
    static View page(ChapterPracticePaperActivity a, int questionId) {
        // For each top fragment, its grandchildren (the sub-question pages of a material question)
        // are checked first, then the fragment itself. Returns null when no fragment holds the
        // question, and callers then fail on the null view.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                for (Fragment g : c.getChildFragmentManager().getFragments()) {
                    if (has(g, questionId)) return g.getView();
                }
            }
            if (has(f, questionId)) return f.getView();
        }
        return null;
    }

    static boolean has(Fragment f, int questionId) {
        // Fragments without arguments, or without an exam_paper argument, never match.
        Object q = f.getArguments() == null ? null : f.getArguments().getSerializable("exam_paper");
        return q != null && ((com.ixrorio.xuedao.adult.domain.ExamPaper.ExamPaperModule.ExamPaperList) q).getQuestion_id() == questionId;
    }

    static void choose(ChapterPracticePaperActivity a, int questionId, int option) {
        ListView options = page(a, questionId).findViewById(R.id.question_option_list);
        // The option's position and id are both its index, so 0 answers A and 2 answers C.
        options.performItemClick(null, option, option);
    }

    /** 学习 tab → 在线学习 → 管理学原理 (501) → 题库 tile: the subject's question-bank hub. */
    static QuestionBankDetailsActivity hub() throws Exception {
        // Index 0 picks the learning centre's first subject, 501, and its question-bank tile gives
        // the hub's intent.
        Intent i = centreTile(learningCentre(main(), 0), "题库");
        return Robolectric.buildActivity(QuestionBankDetailsActivity.class, i).setup().get();
    }

    /** Taps the view with this id and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // The screen is built from the intent the click started. That intent is taken from the
        // queue.
        return screen(next(from));
    }

    /** The screen a started intent names, built from that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T screen(Intent i) throws Exception {
        // The class is loaded by the name in the intent. T comes from the caller's assignment, so
        // a screen of another type fails with ClassCastException at the caller.
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** Opens the n-th chapter practice of the hub as the hub does. */
    static ChapterPracticePaperActivity chapter(int n) throws Exception {
        QuestionBankDetailsActivity hub = hub();
        ListView list = hub.findViewById(R.id.question_bank_details_list);
        // The hub must list its two chapters before one can be clicked, so n may be 0 or 1.
        assertTrue(ServerProcess.await(() -> rows(list) == 2));
        list.performItemClick(null, n, n);
        ChapterPracticePaperActivity a = Robolectric.buildActivity(ChapterPracticePaperActivity.class,
                next(hub)).setup().get();
        ViewPager pager = a.findViewById(R.id.chapter_practice_viewpager);
        // The pager's adapter is set only once the paper's questions have loaded, so callers get a
        // paper with its pages ready.
        assertTrue(ServerProcess.await(() -> pager.getAdapter() != null));
        return a;
    }

    @Test
    public void myQuestionBankListsSubjectsAndOpensHub() throws Exception {
        login();
        // The screen reads a student_details extra, and an empty StudentDetails is enough for it.
        // login() runs first because the list request is per user.
        Intent i = new Intent().putExtra("student_details", new StudentDetails());
        MyQuestionBankActivity a = Robolectric.buildActivity(MyQuestionBankActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.my_question_bank_list);
        // At least two rows are needed, and more are allowed.
        assertTrue(ServerProcess.await(() -> rows(list) >= 2));
        assertEquals("管理学原理", cell(list, 0, R.id.subject_title));
        list.performItemClick(null, 0, 0);
        Intent next = next(a);
        assertEquals(QuestionBankDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("subject_id", 0));
    }

    @Test
    public void hubListsChaptersAndWrongQuestionsAndOpensEachScreen() throws Exception {
        QuestionBankDetailsActivity a = hub();
        ListView list = a.findViewById(R.id.question_bank_details_list);
        assertTrue(ServerProcess.await(() -> rows(list) == 2));
        assertEquals("章节练习 第一章", cell(list, 0, R.id.old_exam_title).trim());
        // The two arrays run in parallel: the entry at ids[k] must open the screen named at
        // screens[k].
        int[] ids = {R.id.qb_old_exam, R.id.qb_mock_exam, R.id.qb_collect, R.id.qb_notes, R.id.qb_records};
        String[] screens = {"OldExamActivity", "MockExaminationActivity", "CollectQuestionActivity", "MyNotesActivity", "PracticeRecordsActivity"};
        for (int k = 0; k < ids.length; k++) {
            a.findViewById(ids[k]).performClick();
            // opened only peeks at the intent. next() below then takes it, so the next round's
            // peek sees the next click's intent.
            assertEquals(screens[k], opened(a));
            assertEquals(501, next(a).getIntExtra("subject_id", 0));
        }
        a.findViewById(R.id.qb_wrong_question).performClick();
        // The wrong-question entry swaps the adapter of the same list, so the test waits for the
        // adapter type and the rows together.
        assertTrue(ServerProcess.await(() -> list.getAdapter() instanceof WrongQueBankAdapter && rows(list) >= 2));
        assertTrue(cell(list, 0, R.id.wrong_que_num).startsWith("错题："));
    }

    @Test
    public void chapterPracticeAnswersCollectsNotesAndSubmitsForScore() throws Exception {
        ChapterPracticePaperActivity a = chapter(0);
        assertEquals("章节练习 第一章", text(a, R.id.chapter_practice_title));
        ViewPager pager = a.findViewById(R.id.chapter_practice_viewpager);
        // The first chapter's paper has five pages, one per question.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("[单选题] 管理的首要职能是（ ）", text(page(a, 3001), R.id.question_title));
        // Question 3001 gets option A; the reopened paper below checks that this answer is kept.
        choose(a, 3001, 0);
        a.findViewById(R.id.chapter_practice_next).performClick();
        choose(a, 3002, 2);
        // Option index 2 is recorded as the letter C.
        assertEquals("C", a.getAnswer(3002));
        // collect and note on question 2
        a.findViewById(R.id.chapter_practice_collect).performClick();
        assertTrue(ServerProcess.await(() -> toast("收藏成功")));
        assertEquals("已收藏", text(a, R.id.chapter_practice_collect));
        a.findViewById(R.id.chapter_practice_note).performClick();
        type(a, R.id.chapter_practice_note_edit, "泰罗不是行为科学");
        a.findViewById(R.id.chapter_practice_note_save).performClick();
        assertTrue(ServerProcess.await(() -> toast("笔记保存成功")));

        // the answers are kept (PracticeDao): the paper opened again still has them
        ChapterPracticePaperActivity again = chapter(0);
        // The second copy shows that the first answer is kept once it is chosen. The test then
        // goes on with the first copy, a.
        assertEquals("A", again.getAnswer(3001));

        a.findViewById(R.id.chapter_practice_next).performClick();
        // On a multiple-choice question each pick adds its letter, so options 0 and 1 together
        // give AB.
        choose(a, 3003, 0); // multiple choice: A and B
        choose(a, 3003, 1);
        assertEquals("AB", a.getAnswer(3003));
        a.findViewById(R.id.chapter_practice_next).performClick();
        assertEquals("[判断题] 组织结构设计只需考虑效率。", text(page(a, 3004), R.id.question_title));
        choose(a, 3004, 1);
        // The pager jumps to the fifth and last page. Pressing next there asks to hand in the
        // paper, and the dialog is confirmed.
        pager.setCurrentItem(4);
        a.findViewById(R.id.chapter_practice_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        Intent report = started(a);
        assertEquals(QuestionReportActivity.class.getName(), report.getComponent().getClassName());
        QuestionReportActivity r = Robolectric.buildActivity(QuestionReportActivity.class, report).setup().get();
        // The score text is filled in only once the report's request answers, so the test waits
        // for its prefix before comparing the whole line.
        assertTrue(ServerProcess.await(() -> text(r, R.id.question_report_score).startsWith("得分")));
        assertEquals("得分：4 / 总分：8", text(r, R.id.question_report_score));
        assertEquals("答对 2 题，答错 2 题", text(r, R.id.question_report_right));

        // the paper shows up first in the practice records (the oldest row opens its report) and among the wrong questions
        QuestionBankDetailsActivity hub = hub();
        PracticeRecordsActivity records = open(hub, R.id.qb_records);
        ListView list = records.findViewById(R.id.practice_records_list);
        // The list needs at least three rows: the paper just handed in plus earlier records.
        assertTrue(ServerProcess.await(() -> rows(list) >= 3));
        assertEquals("章节练习 第一章", cell(list, 0, R.id.exam_title));
        // The last row is the oldest record, with a score of 4, and its report has result id 9002.
        int last = rows(list) - 1;
        assertEquals("得分：4", cell(list, last, R.id.wrong_que_num));
        list.performItemClick(null, last, last);
        Intent old = next(records);
        // The result id travels as a String extra.
        assertEquals("9002", old.getStringExtra("exam_result_id"));
        QuestionReportActivity oldReport = Robolectric.buildActivity(QuestionReportActivity.class, old).setup().get();
        assertTrue(ServerProcess.await(() -> "答对 2 题，答错 2 题".equals(text(oldReport, R.id.question_report_right))));
        hub.findViewById(R.id.qb_wrong_question).performClick();
        ListView wrong = hub.findViewById(R.id.question_bank_details_list);
        // The same kind of wait as in the hub test: the adapter type must change and the rows must
        // arrive.
        assertTrue(ServerProcess.await(() -> wrong.getAdapter() instanceof WrongQueBankAdapter && rows(wrong) >= 3));
        assertEquals("章节练习 第一章", cell(wrong, 0, R.id.exam_title));
        // The two wrong answers of the report show as two wrong questions.
        assertEquals("错题：2", cell(wrong, 0, R.id.wrong_que_num));
        wrong.performItemClick(null, 0, 0); // its paper holds just the wrong questions
        ChapterPracticePaperActivity w = Robolectric.buildActivity(ChapterPracticePaperActivity.class,
                next(hub)).setup().get();
        ViewPager wrongPager = w.findViewById(R.id.chapter_practice_viewpager);
        assertTrue(ServerProcess.await(() -> wrongPager.getAdapter() != null));
        // The paper of wrong questions has exactly two pages, one per wrong question.
        assertEquals(2, wrongPager.getAdapter().getCount());
        assertTrue(text(page(w, 3002), R.id.question_title).contains("泰罗"));
    }

    @Test
    public void materialQuestionIsAnsweredPerSubQuestionThenSelfMarked() throws Exception {
        // The second chapter holds a single material question with its own sub-questions.
        ChapterPracticePaperActivity a = chapter(1);
        ViewPager pager = a.findViewById(R.id.chapter_practice_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // The first fragment of the activity is the material question's parent, which holds the
        // sub-question pager and the text box.
        MaterialQuestionParentFragment parent = (MaterialQuestionParentFragment) a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(text(parent.getView(), R.id.material_question_title).startsWith("[材料题] 阅读材料"));
        choose(a, 3014, 0);
        assertEquals("A", a.getAnswer(3014));
        // The text box is hidden while an objective sub-question is shown.
        assertEquals(View.GONE, parent.mEditText.getVisibility());
        MaterialQuestionBottomFragment bottom = (MaterialQuestionBottomFragment) parent.getChildFragmentManager()
                .findFragmentById(R.id.material_question_bottom_container);
        // The bottom fragment moves to the next sub-question, 3015, which needs a written answer,
        // so the text box shows.
        bottom.toNextPage();
        ServerProcess.await(() -> parent.mEditText.getVisibility() == View.VISIBLE);
        parent.mEditText.setText("计划是控制的前提");
        // Text typed into the box becomes the sub-question's answer at once, without a save step.
        assertEquals("计划是控制的前提", a.getAnswer(3015));

        a.findViewById(R.id.chapter_practice_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        // Handing in a paper with a subjective question asks for a self-mark, and the submit
        // button is relabelled for that step.
        assertTrue(ServerProcess.await(() -> toast("交卷成功，请给主观题自评分")));
        assertEquals("提交评分", text(a, R.id.chapter_practice_submit));
        // The mark field shows on the sub-question's page only after the hand-in answers, so the
        // test waits for it before filling it in.
        ServerProcess.await(() -> page(a, 3015) != null && page(a, 3015).findViewById(R.id.question_mark_score).getVisibility() == View.VISIBLE);
        ((EditText) page(a, 3015).findViewById(R.id.question_mark_score)).setText("4");
        a.findViewById(R.id.chapter_practice_submit).performClick();
        // Submitting the self-mark opens the mark card instead of the report.
        Intent card = next(a);
        assertEquals(ExamMarkCardActivity.class.getName(), card.getComponent().getClassName());

        ExamMarkCardActivity m = Robolectric.buildActivity(ExamMarkCardActivity.class, card).setup().get();
        ListView modules = m.findViewById(R.id.exam_mark_list);
        // The mark card lists the paper by module, and here the only module is the material
        // question.
        assertEquals("一、材料题", cell(modules, 0, R.id.module_title));
        m.findViewById(R.id.exam_mark_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(() -> toast("评分成功")));
        // A successful mark finishes the practice paper behind the card. The report is then built
        // from the intent the card started.
        assertTrue(a.isFinishing());
        QuestionReportActivity r = Robolectric.buildActivity(QuestionReportActivity.class, next(m)).setup().get();
        assertTrue(ServerProcess.await(() -> text(r, R.id.question_report_score).startsWith("得分")));
        // The report must show a total of 6 out of 7 with the self-mark included, and one
        // objective answer right.
        assertEquals("得分：6 / 总分：7", text(r, R.id.question_report_score));
        assertEquals("答对 1 题，答错 0 题", text(r, R.id.question_report_right));
    }

    @Test
    public void collectedQuestionsListAndOpenInPaper() throws Exception {
        CollectQuestionActivity a = open(hub(), R.id.qb_collect);
        ListView list = a.findViewById(R.id.collect_question_list);
        assertTrue(ServerProcess.await(() -> rows(list) >= 2));
        int k = row(list, R.id.exam_title, "管理的首要职能是（ ）");
        list.performItemClick(null, k, k);
        Intent next = next(a);
        assertEquals(ChapterPracticePaperActivity.class.getName(), next.getComponent().getClassName());
        // A paper of collected questions is opened with exam_type 3.
        assertEquals(3, next.getIntExtra("exam_type", 0));
        ChapterPracticePaperActivity paper = Robolectric.buildActivity(ChapterPracticePaperActivity.class, next).setup().get();
        ViewPager pager = paper.findViewById(R.id.chapter_practice_viewpager);
        assertTrue(ServerProcess.await(() -> pager.getAdapter() != null));
        // The paper holds one page for each collected question in the list.
        assertEquals(rows(list), pager.getAdapter().getCount());
        assertEquals("已收藏", text(paper, R.id.chapter_practice_collect));
        paper.findViewById(R.id.chapter_practice_collect).performClick();
        assertTrue(ServerProcess.await(() -> toast("已取消收藏")));
        // Un-collecting switches the button back to its collect label.
        assertEquals("收藏", text(paper, R.id.chapter_practice_collect));
    }

    @Test
    public void notesListOpensNoteQuestionWithAnalysisAndDeletes() throws Exception {
        MyNotesActivity a = open(hub(), R.id.qb_notes);
        ListView list = a.findViewById(R.id.my_notes_list);
        assertTrue(ServerProcess.await(() -> rows(list) >= 2));
        // n keeps the row count from before the delete, and k is the row whose note text matches.
        int n = rows(list), k = row(list, R.id.note_content, "泰罗：科学管理之父。");
        // The row view is built from the adapter before the click, and its delete button is used
        // later. The adapter binds that button to row k without the list having laid it out.
        View row = list.getAdapter().getView(k, null, list);
        list.performItemClick(null, k, k);
        ChapterPracticePaperActivity paper = Robolectric.buildActivity(ChapterPracticePaperActivity.class,
                next(a)).setup().get();
        ViewPager pager = paper.findViewById(R.id.chapter_practice_viewpager);
        assertTrue(ServerProcess.await(() -> pager.getAdapter() != null));
        // The paper opens on the note's own question, which is the second page.
        assertEquals(1, pager.getCurrentItem());
        // Opened from a note, the question shows its analysis, which starts with the correct
        // answer.
        assertTrue(text(page(paper, 3002), R.id.question_analysis).startsWith("正确答案：B"));

        row.findViewById(R.id.note_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(() -> toast("删除成功")));
        // After the confirmed delete the list has one row fewer.
        assertEquals(n - 1, rows(list));
    }

    @Test
    public void oldExamFiltersByYearAndOpensPaper() throws Exception {
        OldExamActivity a = open(hub(), R.id.qb_old_exam);
        // The count label reflects the subject's two past papers before any filter is applied.
        assertTrue(ServerProcess.await(() -> "共2套相关真题".equals(text(a, R.id.exam_num))));
        a.findViewById(R.id.filtrate).performClick();
        // The year filter is a popup window, found through the application shadow as the latest
        // one shown.
        ListView years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.old_exam_year_list);
        ListView list = a.findViewById(R.id.old_exam_list);
        years.performItemClick(null, 3, 3); // 2017: no papers
        assertTrue(ServerProcess.await(() -> "共0套相关真题".equals(text(a, R.id.exam_num))));
        assertEquals(0, list.getAdapter().getCount());
        // Position 1 is 2019, which becomes the filter label and leaves one paper.
        years.performItemClick(null, 1, 1);
        assertEquals("2019年", text(a, R.id.filtrate));
        assertTrue(ServerProcess.await(() -> "共1套相关真题".equals(text(a, R.id.exam_num))));
        assertEquals("2019年真题", cell(list, 0, R.id.old_exam_title).trim());
        list.performItemClick(null, 0, 0);
        Intent next = next(a);
        assertEquals(ChapterPracticePaperActivity.class.getName(), next.getComponent().getClassName());
        // The limit is in seconds: 5400 seconds is 90 minutes.
        assertEquals(5400, next.getLongExtra("time_limit", 0));
        // the paper is timed: at 90 minutes it is handed in by itself
        ChapterPracticePaperActivity paper = Robolectric.buildActivity(ChapterPracticePaperActivity.class, next).setup().get();
        ViewPager pager = paper.findViewById(R.id.chapter_practice_viewpager);
        assertTrue(ServerProcess.await(() -> pager.getAdapter() != null));
        for (int k = 1; k <= 5400; k++) { // (second by second: one long idleFor loses ticks)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // After 60 one-second steps, 5340 seconds are left, shown as 89:00.
            if (k == 60) {
                assertEquals("89:00", text(paper, R.id.chapter_practice_time));
            }
        }
        // When the limit runs out, the paper hands itself in with a time-up toast and then opens
        // its report.
        assertTrue(ShadowToast.showedToast("考试时间到，自动交卷"));
        assertTrue(ServerProcess.await(() -> "QuestionReportActivity".equals(opened(paper))));
    }

    @Test
    public void lockedOldExamDoesNotOpen() throws Exception {
        // 首页 → 题库 column → 管理学原理: outside the learning centre a paid paper needs its purchase
        QuestionBankActivity bank = Robolectric.buildActivity(QuestionBankActivity.class, column(main(), "题库")).setup().get();
        // The pager's adapter is set once the categories load, and only then do its pages exist.
        ViewPager pager = bank.findViewById(R.id.question_bank_viewpager);
        assertTrue(ServerProcess.await(() -> pager.getAdapter() != null));
        ListView subjects = pager.getChildAt(0).findViewById(R.id.subject_list);
        assertTrue(ServerProcess.await(() -> rows(subjects) == 2));
        subjects.performItemClick(null, 0, 0);
        // The subject's hub is built from its intent, and its past-paper entry is opened.
        OldExamActivity a = open(screen(next(bank)), R.id.qb_old_exam);
        ListView list = a.findViewById(R.id.old_exam_list);
        assertTrue(ServerProcess.await(() -> rows(list) == 2));
        // Row 1 is the 2018 paper, which is paid for and not bought.
        list.performItemClick(null, 1, 1); // 2018: paid paper, not bought
        // There is no intent to wait for, so the loop idles the main looper and sleeps 50 ms
        // twenty times, about a second in all. This lets the purchase check answer before the test
        // asserts that nothing started.
        for (int k = 0; k < 20; k++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(null, next(a));
    }

    @Test
    public void mockExamsListAndOpenReportOfDonePaper() throws Exception {
        MockExaminationActivity a = open(hub(), R.id.qb_mock_exam);
        // The count label reflects the two mock papers.
        assertTrue(ServerProcess.await(() -> "共2套模拟试题".equals(text(a, R.id.exam_num))));
        ListView list = a.findViewById(R.id.mock_exam_list);
        // The first mock paper is already done, so clicking it opens its report instead of the
        // paper.
        list.performItemClick(null, 0, 0);
        Intent next = next(a);
        assertEquals(QuestionReportActivity.class.getName(), next.getComponent().getClassName());
        QuestionReportActivity r = Robolectric.buildActivity(QuestionReportActivity.class, next).setup().get();
        assertTrue(ServerProcess.await(() -> text(r, R.id.question_report_score).startsWith("得分")));
        assertEquals("得分：4 / 总分：8", text(r, R.id.question_report_score));
        // The report's analysis button starts the same paper screen in review mode.
        r.findViewById(R.id.question_report_analysis).performClick(); // review: answers and analysis
        ChapterPracticePaperActivity review = Robolectric.buildActivity(ChapterPracticePaperActivity.class,
                next(r)).setup().get();
        assertTrue(ServerProcess.await(() -> page(review, 3001) != null));
        // In review each question shows three lines: the correct answer, the student's answer and
        // the analysis.
        assertEquals("正确答案：A\n你的答案：B\n解析：本题考查管理学的基础知识。", text(page(review, 3001), R.id.question_analysis));
        // Review mode hides the submit button, so a reviewed paper cannot be handed in again.
        assertEquals(View.GONE, review.findViewById(R.id.chapter_practice_submit).getVisibility());
    }

    @Test
    public void correctErrorNeedsTypeAndRemarkThenSubmits() throws Exception {
        ChapterPracticePaperActivity p = chapter(0);
        p.findViewById(R.id.chapter_practice_next).performClick(); // question 2
        p.findViewById(R.id.chapter_practice_correct).performClick();
        assertEquals("CorrectErrorActivity", opened(p));
        Intent i = next(p);
        // The error report is tied to the question on screen, 3002 after one press of next.
        assertEquals(3002, i.getIntExtra("question_id", 0));
        CorrectErrorActivity a = Robolectric.buildActivity(CorrectErrorActivity.class, i).setup().get();
        a.findViewById(R.id.correct_error_submit_btn).performClick();
        // The checks run in order: first an error type is required, then a remark.
        assertTrue(toast("请至少选择一个错误类型"));
        android.widget.GridView grid = a.findViewById(R.id.correct_error_gv);
        // Position 1 of the grid picks an error type, so the next submit fails only on the missing
        // remark.
        grid.performItemClick(null, 1, 1);
        a.findViewById(R.id.correct_error_submit_btn).performClick();
        assertTrue(toast("请填写备注说明"));
        type(a, R.id.correct_error_edit, "答案应为B");
        a.findViewById(R.id.correct_error_submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(() -> toast("提交成功")));
        // The confirmed report closes the screen after the success toast.
        assertTrue(a.isFinishing());
    }

    static HandBookFragment handBook(androidx.fragment.app.FragmentManager fm) {
        // A depth-first search: each fragment is tested and then its child fragments are searched.
        // Returns the first HandBookFragment found, or null when there is none.
        for (Fragment f : fm.getFragments()) {
            HandBookFragment h = f instanceof HandBookFragment ? (HandBookFragment) f : handBook(f.getChildFragmentManager());
            if (h != null) return h;
        }
        return null;
    }

    @Test
    public void handBookListsPastPapersOfSubjectAndLocksUnboughtOnes() throws Exception {
        MainActivity m = main();
        android.widget.GridView subjects = m.findViewById(R.id.subject_grid); // the home page's subjects: 管理学原理 first
        assertTrue(ServerProcess.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0));
        shadowOf(subjects).performItemClick(0);
        ClassDetailsActivity d = screen(next(m));
        // The handbook fragment is added only once the class details load, so it is awaited before
        // its list is read.
        assertTrue(ServerProcess.await(() -> handBook(d.getSupportFragmentManager()) != null));
        ListView list = handBook(d.getSupportFragmentManager()).mListView;
        assertTrue(ServerProcess.await(() -> rows(list) == 3)); // a header and two papers
        // Position 2 is the paper that is not bought, so clicking it only raises a no-permission
        // toast.
        list.performItemClick(null, 2, 2);
        assertTrue(toast("你没有权限学习~"));
        // Position 1 is the bought 2019 paper. It starts the practice paper with its title and a
        // 90-minute limit.
        list.performItemClick(null, 1, 1);
        Intent next = next(d);
        assertEquals(ChapterPracticePaperActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2019年真题", next.getStringExtra("chapter_title"));
        assertEquals(5400, next.getLongExtra("time_limit", 0));
    }
}
