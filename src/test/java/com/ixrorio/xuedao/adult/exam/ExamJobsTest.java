/*
 * Logs a student in before each test, then opens exam screens directly with Robolectric against a
 * server process started once per class. Each screen is built either from an intent the app itself
 * started (the exam center's entries, list taps, agree) or from withStudent, which copies the
 * logged-in student record. Lists fill asynchronously, so the helpers measure adapter rows, with
 * -1 meaning no adapter yet, and poll with ServerProcess.await until data or an empty text
 * appears. Static m is reset by login before every test, and withStudent reads it, so it only
 * works once login has run.
 */
package com.ixrorio.xuedao.adult.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixrorio.xuedao.adult.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;


import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs of area EXAM: online exams, exam plans, registration and results, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {
    /**
     * Static so the static helper withStudent can reach it; login replaces it before each test.
     */
    static MainActivity m;

    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    /** Logs in and opens the main screen (every test has a fresh application). */
    @Before
    public void login() throws Exception {
        m = main();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its server requests
     * are sent before the test reads any view.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Number of rows of a list, -1 while it has no adapter. */
    static int rows(View list) {
        // Header rows of a ListView are subtracted and other adapter views are counted whole; -1
        // keeps an adapter-less list apart from a loaded empty one, which counts 0.
        AdapterView<?> v = (AdapterView<?>) list;
        // Example: a ListView whose adapter holds one header and three items counts 3.
        return v.getAdapter() == null ? -1 : v.getAdapter().getCount() - (v instanceof android.widget.ListView ? ((android.widget.ListView) v).getHeaderViewsCount() : 0);
    }

    static boolean loaded(View list) throws InterruptedException {
        // Waits only for an adapter to be set; a list that loaded empty still passes, with 0 rows.
        return ServerProcess.await(() -> rows(list) >= 0);
    }

    /**
     * The item click is sent with a null view and the position as the id, so it reaches the list's
     * item-click listener without drawing a row.
     */
    static void click(View list, int pos) {
        ((AdapterView<?>) list).performItemClick(null, pos, pos);
    }

    static View child(ExpandableListView l, int g, int c) {
        // A new child view is built from the adapter's current data, with no reused view, so
        // checkbox and state texts show the latest model.
        return l.getExpandableListAdapter().getChildView(g, c, false, null, l);
    }

    static void pick(ExpandableListView l, int g, int c) {
        // The packed group and child position is turned into a flat position, so the click is
        // handled as a child click on that row and not as a group row.
        l.performItemClick(child(l, g, c), l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
    }

    static boolean empty(Activity a, String s) throws InterruptedException {
        // Both must hold: the empty layout is visible and its text is exactly s.
        return ServerProcess.await(() -> a.findViewById(R.id.content_empty).getVisibility() == View.VISIBLE
                && s.equals(text(a, R.id.content_empty_tv)));
    }

    /** Me → 我的考试: the exam center with its entries loaded. */
    static MyExamCenterActivity center(MainActivity m) throws Exception {
        // Waits for the entry grid; entry() and callers' row counts would otherwise see -1.
        MyExamCenterActivity c = open(MyExamCenterActivity.class, me(m, R.id.my_exam));
        assertTrue(loaded(c.findViewById(R.id.exam_plan_event)));
        return c;
    }

    /** Taps the exam center's entry with this title; returns the screen it starts. */
    static Intent entry(MyExamCenterActivity c, String title) {
        // Entries are found by title rather than index because the grid's order depends on the
        // student.
        View grid = c.findViewById(R.id.exam_plan_event);
        for (int i = 0; i < rows(grid); i++) {
            if (title.equals(cell(grid, i, R.id.event_title))) {
                click(grid, i);
                return next(c);
            }
        }
        // A missing title fails with the title as the message.
        throw new AssertionError(title);
    }

    static View popupList() {
        // The period picker opens as a popup window, so its list is found in the application's
        // latest popup and not in the activity.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.old_exam_year_list);
    }

    /** The student record the main screen hands to the exam screens, for the screens no app code starts. */
    static Intent withStudent() {
        // Reads m, so it only works after login has run.
        return new Intent().putExtra("student_details", m.mStudentDetails);
    }

    @Test
    public void examCenterOpensTicketPrint() throws Exception {
        MyExamCenterActivity center = center(m);
        View grid = center.findViewById(R.id.exam_plan_event);
        // This student's center has three entries; the ticket print entry is at index 2.
        assertEquals(3, rows(grid)); // 20055: plan, degree English, ticket
        assertEquals("学位英语报考", cell(grid, 1, R.id.event_title));
        click(grid, 2);
        Intent i = next(center);
        assertEquals(TicketPrintActivity.class.getName(), i.getComponent().getClassName());
        TicketPrintActivity ticket = open(TicketPrintActivity.class, i);
        // Waits for any print text before comparing, so the comparison does not race the request.
        assertTrue(ServerProcess.await(() -> text(ticket, R.id.print_info).length() > 0));
        assertEquals("准考证打印已开放\n请登录电脑端进行操作", text(ticket, R.id.print_info));
    }

    @Test
    public void onlineExamV1ListsThenDetailsStartsPaper() throws Exception {
        OnlineExamActivity a = open(OnlineExamActivity.class, withStudent());
        View underway = a.findViewById(R.id.underway_exam_list), finished = a.findViewById(R.id.finish_exam_list);
        assertTrue(ServerProcess.await(() -> rows(finished) >= 0));
        assertEquals(2, rows(underway));
        assertEquals(2, rows(finished));
        click(underway, 0);
        Intent i = next(a);
        // The first ongoing exam carries subject id 501 to its details screen.
        assertEquals(501, i.getIntExtra("subject_id", 0));
        OnlineExamDetailsActivity d = open(OnlineExamDetailsActivity.class, i);
        assertTrue(ServerProcess.await(() -> text(d, R.id.online_exam_details_times).length() > 0));
        assertEquals("管理学原理 期末考试", text(d, R.id.online_exam_details_exam_title));
        // All three attempts are still left before anything is handed in.
        assertEquals("考试总次数：3 次，还剩余：3 次", text(d, R.id.online_exam_details_times));
        assertTrue(rows(d.findViewById(R.id.online_exam_details_list)) >= 2);
        d.findViewById(R.id.online_exam_details_start).performClick();
        // The start button launches the answer paper with a positive object id.
        Intent paper = started(d);
        assertEquals(ChapterPracticePaperActivity.class.getName(), paper.getComponent().getClassName());
        assertTrue(paper.getIntExtra("object_id", 0) > 0);
    }

    @Test
    public void onlineExamV2OngoingGoesThroughNoticeFinishedOpensDetails() throws Exception {
        // The V2 exam list is built from the intent the learning page's 在线考试 tile started.
        OnlineExamV2Activity a = open(OnlineExamV2Activity.class, learningTile(m, "在线考试"));
        View underway = a.findViewById(R.id.underway_exam_list), finished = a.findViewById(R.id.finish_exam_list);
        assertTrue(ServerProcess.await(() -> rows(finished) >= 0));
        assertEquals(2, rows(underway));
        click(underway, 0);
        assertEquals(ExamNoticeActivity.class.getName(), next(a).getComponent().getClassName());
        click(finished, 0);
        Intent i = next(a);
        assertEquals(OnlineExamDetailsV2Activity.class.getName(), i.getComponent().getClassName());
        // A finished exam opens its details with exam_type 2.
        assertEquals(2, i.getIntExtra("exam_type", 0));
    }

    @Test
    public void examNoticeAgreeAfterCountdownOpensExamDetails() throws Exception {
        OnlineExamV2Activity a = open(OnlineExamV2Activity.class, learningTile(m, "在线考试"));
        View underway = a.findViewById(R.id.underway_exam_list);
        assertTrue(loaded(underway));
        click(underway, 0); // checked in with a face
        // Row 0 needs a face check, so agreeing to its notice leads to face verification,
        // identify_type 11.
        ExamNoticeActivity face = agree(next(a));
        Intent toFace = next(face);
        assertEquals(11, toFace.getIntExtra("identify_type", 0)); // face verification first
        // the face screen: its licence is never granted here, so it refuses
        BdFaceDetectActivity bd = open(BdFaceDetectActivity.class, toFace);
        ((android.hardware.Camera.PreviewCallback) bd).onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
        assertEquals("人脸识别授权无效", text(bd, R.id.face_tips_bottom));
        // Row 1 needs no face check, so agreeing goes on to the exam itself.
        click(underway, 1); // no face check
        ExamNoticeActivity n = agree(next(a));
        assertTrue(n.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // the exam list hears "exam_details" and opens the exam
        Intent d = next(a);
        assertEquals(OnlineExamDetailsV2Activity.class.getName(), d.getComponent().getClassName());
        // Details opened after agreeing carry the exam_login flag and rule id 3.
        assertEquals("examLogin", d.getStringExtra("exam_login"));
        assertEquals(3, d.getIntExtra("rule_id", 0));
        OnlineExamDetailsV2Activity details = open(OnlineExamDetailsV2Activity.class, d);
        // Waits for the details to load; no attempt has been made yet.
        assertTrue(ServerProcess.await(() -> "还未考试".equals(text(details, R.id.exam_empty_tips))));
        assertEquals("准考证号：146020100001", text(details, R.id.user_admission));
        assertEquals("考      场：03", text(details, R.id.exam_room));
        assertEquals("开始考试", text(details, R.id.exam_start_btn));
        // The record list is loaded but empty before the first hand-in.
        assertEquals(0, rows(details.findViewById(R.id.exam_recode_list)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the notice dialog
        Thread.sleep(OnlineExamDetailsV2Activity.DELAY + 1); // the screen takes one tap per 2 s of real time, across tests
        details.findViewById(R.id.exam_start_btn).performClick();
        Intent pi = started(details);
        assertTrue(pi.getBooleanExtra("new_version", false));
        Activity paper = open(ChapterPracticePaperActivity.class, pi);
        androidx.viewpager.widget.ViewPager pages = paper.findViewById(R.id.chapter_practice_viewpager);
        assertTrue(ServerProcess.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() >= 2));
        // Submitting asks for confirmation; the hand-in is sent only after ensure is pressed.
        paper.findViewById(R.id.chapter_practice_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        // the hand-in counts: the details hear "exam_update" and reload
        assertTrue(ServerProcess.await(() -> "已交卷".equals(text(details, R.id.exam_empty_tips))));
        // The hand-in used one attempt, so 3 remaining become 2.
        assertEquals("考试总次数：3 次，还剩余：2 次", text(details, R.id.exam_times));
        // The reloaded record list now holds the single hand-in.
        assertEquals(1, rows(details.findViewById(R.id.exam_recode_list)));
    }

    /** Opens the exam notice, lets the page load and the 60 s run out, ticks the box and agrees. */
    static ExamNoticeActivity agree(Intent i) {
        ExamNoticeActivity n = open(ExamNoticeActivity.class, i);
        WebView web = n.findViewById(R.id.notice_content_web);
        // Robolectric's WebView records the requested URL but loads no page, so only the URL can
        // be checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("android_notice.php"));
        // onPageFinished is called by hand because the page never finishes loading on its own.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // After 30 of the 60 seconds, the button shows the 30 seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("我同意（30s）", text(n, R.id.read_btn));
        // Another 31 seconds makes 61 in total, past the 60 s countdown, so the count disappears
        // from the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("我同意", text(n, R.id.read_btn));
        ((CheckBox) n.findViewById(R.id.notice_check)).setChecked(true);
        assertTrue(n.findViewById(R.id.read_btn).isClickable());
        n.findViewById(R.id.read_btn).performClick();
        return n;
    }

    @Test
    public void examPlanCenterOpensCertificateAndMajorPlans() throws Exception {
        MyExamPlanCenterActivity c = open(MyExamPlanCenterActivity.class, withStudent());
        View grid = c.findViewById(R.id.exam_plan_event);
        // Entry 0 opens the certificate plan, plan_type 2.
        click(grid, 0);
        Intent cert = next(c);
        assertEquals(2, cert.getIntExtra("plan_type", 0));
        ExamPlanActivity p = open(ExamPlanActivity.class, cert);
        View list = p.findViewById(R.id.exam_plan_list);
        assertTrue(loaded(list));
        assertEquals("证书考试计划", text(p, R.id.exam_plan_title));
        assertEquals(2, rows(list));
        // Entry 1 of the same grid opens the major plan, which uses the same ExamPlanActivity.
        click(grid, 1);
        ExamPlanActivity major = open(ExamPlanActivity.class, next(c));
        assertTrue(loaded(major.findViewById(R.id.exam_plan_list)));
        assertEquals("专业考试计划", text(major, R.id.exam_plan_title));
        assertEquals(2, rows(major.findViewById(R.id.exam_plan_list)));
    }

    @Test
    public void examPlanPeriodsSwitchesPeriod() throws Exception {
        ExamPlanPeriodsActivity p = open(ExamPlanPeriodsActivity.class, entry(center(m), "考试计划"));
        View list = p.findViewById(R.id.exam_plan_list);
        assertTrue(loaded(list));
        // The count text must match the rows actually loaded for the default period.
        assertEquals("共" + rows(list) + "个考试计划", text(p, R.id.exam_num));
        assertEquals("202510考期", text(p, R.id.filtrate));
        p.findViewById(R.id.filtrate).performClick();
        // The grey overlay shows while the period popup is open.
        assertEquals(View.VISIBLE, p.grayLayout.getVisibility());
        View periods = popupList();
        assertEquals(2, rows(periods));
        // Picking row 1 switches to 202604; the title changes at once, while the count waits for
        // the reload.
        click(periods, 1);
        assertEquals("202604考期", text(p, R.id.filtrate));
        assertTrue(ServerProcess.await(() -> text(p, R.id.exam_num).equals("共2个考试计划")));
        assertEquals("大学英语(00012)", cell(list, 0, R.id.exam_course));
    }

    @Test
    public void examApplyChooseSubmitThenClashRefused() throws Exception {
        // Practice courses (exam_type 1) for a student of type 1; later screens reuse this intent
        // with extras changed.
        Intent i = withStudent().putExtra("exam_type", 1).putExtra("exam_title", "实践课程报考").putExtra("student_type", 1);
        ExamApplyActivity a = open(ExamApplyActivity.class, i);
        ExpandableListView list = a.findViewById(R.id.exam_apply_list_lv);
        assertTrue(loaded(list));
        assertEquals("实践课程报考-202510期", text(a, R.id.exam_apply_title));
        // Group 0's first course comes back already registered and checked.
        assertTrue(((CheckBox) child(list, 0, 0).findViewById(R.id.course_cb)).isChecked()); // 管理学原理, 09:00 slot: registered
        // Picking a course in another slot is accepted, so its box becomes checked after the
        // server replies.
        pick(list, 1, 0); // 大学英语, 14:30 slot
        assertTrue(ServerProcess.await(() -> ((CheckBox) child(list, 1, 0).findViewById(R.id.course_cb)).isChecked()));
        a.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        // A confirmed submit opens the register screen and shows the success toast.
        assertEquals(MyExamRegisterActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals("报考提交成功", ShadowToast.getTextOfLatestToast());
        // new Intent(i) copies i, so adding object_id leaves i unchanged for the reopenings below.
        ExamEnterQueryActivity q = open(ExamEnterQueryActivity.class, new Intent(i).putExtra("object_id", 301));
        View entries = q.findViewById(R.id.exam_plan_list);
        assertTrue(loaded(entries));
        // 管理学原理 was registered already: still one entry
        assertEquals(2, rows(entries));
        assertEquals("大学英语(00012)", cell(entries, 1, R.id.exam_course));
        // Object id 302 has no registrations and shows the empty text.
        assertTrue(empty(open(ExamEnterQueryActivity.class, new Intent(i).putExtra("object_id", 302)), "暂无报考查询"));

        ExamApplyActivity again = open(ExamApplyActivity.class, i);
        ExpandableListView l2 = again.findViewById(R.id.exam_apply_list_lv);
        assertTrue(loaded(l2));
        // The earlier registration shows as 已报考, which is not yet reviewed.
        assertEquals("已报考", text(child(l2, 0, 0), R.id.course_state)); // not yet reviewed
        // Another course in the same slot as a registered one is refused with a toast.
        pick(l2, 0, 1); // 基础会计学, same slot
        assertTrue(ServerProcess.await(() -> toast("当前时间段已报考其他科目，不能报考该科目")));
        // a student of another type applying for 学位英语 (exam type 9) sends the picked site too
        ExamApplyActivity degree = open(ExamApplyActivity.class, new Intent(i).putExtra("exam_type", 9).putExtra("student_type", 2));
        assertTrue(loaded(degree.findViewById(R.id.exam_apply_list_lv)));
        degree.findViewById(R.id.exam_address).performClick();
        assertTrue(ServerProcess.await(() -> clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "琼海考点")));
        degree.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(() -> "报考提交成功".equals(ShadowToast.getTextOfLatestToast())));
        ExamEnterQueryActivity sites = open(ExamEnterQueryActivity.class, new Intent(i).putExtra("object_id", 301));
        assertTrue(loaded(sites.findViewById(R.id.exam_plan_list)));
        // The query lists the picked site next to the registration.
        assertTrue(texts(sites.findViewById(R.id.exam_plan_list)).contains("考点：琼海考点"));
    }

    @Test
    public void myExamRegisterFiltersByPeriod() throws Exception {
        MyExamRegisterActivity r = open(MyExamRegisterActivity.class, entry(center(m), "学位英语报考"));
        View list = r.findViewById(R.id.exam_register_list);
        assertTrue(loaded(list));
        // Without a period filter both registrations are listed.
        assertEquals("共2个报考信息", text(r, R.id.exam_num));
        r.findViewById(R.id.filtrate).performClick();
        View periods = popupList();
        click(periods, 1);
        // Picking row 1 selects 202510, which holds one of the two registrations.
        assertEquals("202510考期", text(r, R.id.filtrate));
        assertTrue(ServerProcess.await(() -> text(r, R.id.exam_num).equals("共1个报考信息")));
    }

    @Test
    public void registerExaminationSignsUpForSubject() throws Exception {
        RegisterExaminationActivity r = open(RegisterExaminationActivity.class, me(m, R.id.register_examination));
        View list = r.findViewById(R.id.register_examination_list);
        assertTrue(loaded(list));
        assertTrue(rows(list) >= 2);
        click(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        // Confirming the dialog after tapping row 0 signs up, and the server's answer arrives as a
        // toast.
        assertTrue(ServerProcess.await(() -> toast("报名成功")));
    }

    @Test
    public void examEnterQueryListsRegistrations() throws Exception {
        // Object id 0 still lists at least one registration, starting with 管理学原理.
        ExamEnterQueryActivity q = open(ExamEnterQueryActivity.class, withStudent().putExtra("object_id", 0));
        View list = q.findViewById(R.id.exam_plan_list);
        assertTrue(loaded(list));
        assertTrue(rows(list) >= 1);
        assertEquals("管理学原理(00054)", cell(list, 0, R.id.exam_course));
    }

    @Test
    public void examResultShowsTranscript() throws Exception {
        // Opened with an empty intent; the transcript lists four courses.
        ExamResultActivity r = open(ExamResultActivity.class, new Intent());
        View list = r.findViewById(R.id.exam_result_list);
        assertTrue(loaded(list));
        assertEquals(4, rows(list));
        assertEquals("张三", text(r, R.id.student_name));
        assertEquals("准考证号：146020100001", text(r, R.id.exam_no));
    }

    @Test
    public void examResultQueryThenHistory() throws Exception {
        ExamResultQueryActivity q = open(ExamResultQueryActivity.class, me(m, R.id.my_exam_result));
        View list = q.findViewById(R.id.exam_result_list);
        assertTrue(loaded(list));
        assertEquals(4, rows(list));
        // Each row shows its score with 分.
        assertEquals("78分", cell(list, 0, R.id.student_result));
        // Tapping row 1 opens the history of that row's course, 基础会计学.
        click(list, 1);
        ExamResultHistoryActivity h = open(ExamResultHistoryActivity.class, next(q));
        View hl = h.findViewById(R.id.exam_result_history_list);
        assertTrue(loaded(hl));
        assertEquals(2, rows(hl)); // both attempts at the course
        assertEquals("基础会计学（00041）", cell(hl, 0, R.id.course_title));
        assertEquals("65分", cell(hl, 0, R.id.student_result));
    }

    @Test
    public void studentWithoutScoresOrTicketSeesEmptyTexts() throws Exception {
        // A second login, as an account without scores or tickets, follows the one login already
        // made.
        MainActivity m2 = main("13800000002", "xyz67890");
        ExamResultActivity r = open(ExamResultActivity.class, new Intent());
        // The result screen, opened with an empty intent, shows the empty text.
        assertTrue(empty(r, "暂无考试成绩"));
        // The center is opened from m2, so its entries are those of the second account.
        TicketPrintActivity t = open(TicketPrintActivity.class, entry(center(m2), "打印准考证"));
        assertTrue(ServerProcess.await(() -> "暂无准考证打印".equals(text(t, R.id.print_info))));
    }
}
