/*
 * Robolectric tests drive the study-area screens against a local server that starts once for the
 * class. Each test builds an activity from an intent, usually one captured from a click on the
 * main screen's Me tab through the Steps helpers. It then waits with ServerProcess.await until the
 * server's reply has filled the views, and asserts the shown texts, started intents, result codes,
 * toasts or dialog contents. student() logs in and fetches StudentDetails through
 * StudentInfoHelper, passing the callback's value out through the static sDetails field, and
 * with() packs that object into an intent for screens that read it. Small helpers lay out list and
 * recycler views so their rows can be read and clicked, and find texts inside the latest dialog.
 */
package com.ixrorio.xuedao.adult.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixrorio.xuedao.adult.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.AnnouncementActivity;
import com.ixrorio.xuedao.adult.activity.BasicInfoCorrectActivity;
import com.ixrorio.xuedao.adult.activity.ClassScheduleActivity;
import com.ixrorio.xuedao.adult.activity.LearningStatisticalActivity;
import com.ixrorio.xuedao.adult.activity.LocalVideoPlayerActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.MyClassInfoActivity;
import com.ixrorio.xuedao.adult.activity.MyCourseActivity;
import com.ixrorio.xuedao.adult.activity.MyHomeworkActivity;
import com.ixrorio.xuedao.adult.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.adult.activity.MyLearningSubjectActivity;
import com.ixrorio.xuedao.adult.activity.MyOrderActivity;
import com.ixrorio.xuedao.adult.activity.NoticeDetailsActivity;
import com.ixrorio.xuedao.adult.activity.NoticeListActivity;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.activity.OperateHelpActivity;
import com.ixrorio.xuedao.adult.activity.QuestionBankDetailsActivity;
import com.ixrorio.xuedao.adult.activity.ServiceContactActivity;
import com.ixrorio.xuedao.adult.activity.StudentDetailsActivity;
import com.ixrorio.xuedao.adult.activity.StudentDetailsAmendActivity;
import com.ixrorio.xuedao.adult.activity.StudentIDCardActivity;
import com.ixrorio.xuedao.adult.activity.SuperClassScheduleActivity;
import com.ixrorio.xuedao.adult.activity.X5FileDisplayActivity;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.StudentInfoHelper;
import com.ixrorio.xuedao.adult.myinterface.StudentLisenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of area STUDY: learning centre, student records, schedule, notices and help. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {
    /**
     * Written by the anonymous StudentLisenter and read by the await lambda, which is why it is a
     * static field rather than a local; student() resets it to null first so a value from an
     * earlier call cannot satisfy the wait.
     */
    private static StudentDetails sDetails;

    /**
     * Runs once before any test in the class; every request the screens make in these tests is
     * answered by the process it starts.
     */
    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    /** Logs in through the login screen, then reads the student's details the way the app does. */
    static StudentDetails student() throws Exception {
        // Default account used by most tests; tests that need the second student log in as
        // 13800000002 through main(account, password) instead.
        return student("13800000001", "abc12345");
    }

    /**
     * StudentInfoHelper answers asynchronously, so the method blocks on ServerProcess.await until
     * the success callback has stored a value and fails the test through assertTrue if the wait
     * does not succeed.
     */
    static StudentDetails student(String account, String password) throws Exception {
        Activity login = login(account, password);
        sDetails = null;
        new StudentInfoHelper(login, new RelativeLayout(login), new StudentLisenter() {
            public void onStudentSuccess(StudentDetails studentDetails) {
                sDetails = studentDetails;
            }

            // Failure is ignored here: sDetails stays null, so the wait below never sees a value
            // and the assertion decides the outcome.
            public void onStudentFailure() {
            }
        }).requestDetailsInfo(new View(login), null);
        assertTrue(ServerProcess.await(() -> sDetails != null));
        return sDetails;
    }

    /**
     * Each call logs in again through student(), so the "student_details" extra carries details as
     * the server holds them at that moment.
     */
    static Intent with(Class<? extends Activity> screen) throws Exception {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("student_details", student());
    }

    @Test
    public void classInfoShowsTeacherAndClass() throws Exception {
        // There is no await here, so the teacher and class names must already be on screen by the
        // end of setup().
        Activity a = Robolectric.buildActivity(MyClassInfoActivity.class, with(MyClassInfoActivity.class)).setup().get();
        assertEquals("王老师", text(a, R.id.teacher_name));
        assertEquals("2024级工商管理1班", text(a, R.id.class_name));
    }

    @Test
    public void serviceContactShowsLeadAndDials() throws Exception {
        // The await is on the phone prefix because the contact arrives in a server reply after
        // setup; the other fields are read only once that text has appeared.
        Activity a = Robolectric.buildActivity(ServiceContactActivity.class, me(main(), R.id.service_way)).setup().get();
        assertTrue(ServerProcess.await(() -> text(a, R.id.phone_num).startsWith("电话：")));
        assertEquals("刘老师", text(a, R.id.contacter_name));
        assertEquals("邮箱：liu@school.example", text(a, R.id.email));
        // Clicking the phone number starts an intent whose data is a tel: URI made from the number
        // shown after the 电话： label.
        a.findViewById(R.id.phone_num).performClick();
        assertEquals("tel:0898-66000000", next(a).getDataString());
        // No QQ app is installed under Robolectric, so the click ends in this toast rather than a
        // started activity.
        a.findViewById(R.id.qq_num).performClick();
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
    }

    /** Lays out the list and clicks row i through the list view. */
    static void clickRow(ListView list, int i) {
        // Measures and lays the list out in a fixed 480 by 2000 pixel box before clicking, so the
        // click is handled by a list that has a size like one on screen; the row passed as the
        // clicked view is a fresh one built by the adapter, and the row id is given as the
        // position.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /**
     * Returns 0 while the adapter is still null, so it can be polled inside await before the reply
     * has installed one.
     */
    static int rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void noticeListOpensDetailWithAttachmentAndMarksRead() throws Exception {
        // Storage permissions are granted up front because the test later downloads the notice
        // attachment to a file and checks its length.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(NoticeListActivity.class, me(main(), R.id.my_notice_layout)).setup().get();
        assertTrue(ServerProcess.await(() -> rows(a, R.id.notice_list) == 4));
        ListView list = a.findViewById(R.id.notice_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("关于2025年下半年考试报名的通知", text(row, R.id.notice_title));
        // The first notice starts unread, with its unread marker visible; the end of the test
        // checks that the marker is gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.notice_unread).getVisibility());
        clickRow(list, 0);
        // The started intent is kept because receiveResult below has to be given that same intent
        // to route the result back to the list.
        Intent detail = next(a);
        // the detail renders the notice and answers 40 when left
        Activity d = Robolectric.buildActivity(NoticeDetailsActivity.class, detail).setup().get();
        // The same NoticeDetailsActivity serves both notices and announcements; the title text
        // tells which kind it was opened for.
        assertEquals("通知详情", text(d, R.id.notice_details_title));
        assertTrue(text(d, R.id.notice_content).startsWith("请于12月20日前完成报名。"));
        // its attachment link downloads the file, then opens it
        android.text.Spanned content = (android.text.Spanned) ((TextView) d.findViewById(R.id.notice_content)).getText();
        // The attachment link is a ClickableSpan inside the rendered content, so the test takes
        // the first span and calls onClick on it directly instead of tapping a position in the
        // text.
        content.getSpans(0, content.length(), ClickableSpan.class)[0].onClick(d.findViewById(R.id.notice_content));
        Intent open = started(d);
        assertEquals(X5FileDisplayActivity.class.getName(), open.getComponent().getClassName());
        // A non-empty file at the path extra shows the download had written content before the
        // file viewer was started.
        assertTrue(new java.io.File(open.getStringExtra("path")).length() > 0);
        d.findViewById(R.id.notice_details_back_btn).performClick();
        assertEquals(40, shadowOf(d).getResultCode());
        // Feeds result code 40 back to the list activity as if returning from the detail; the list
        // must then mark the first notice as read.
        shadowOf(a).receiveResult(detail, 40, new Intent());
        // A new row view is requested because the earlier one was built before the result arrived
        // and does not change.
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.notice_unread).getVisibility());
    }

    @Test
    public void announcementsListTypeTwoAndOpenDetail() throws Exception {
        Activity a = Robolectric.buildActivity(AnnouncementActivity.class, me(main(), R.id.announcement)).setup().get();
        // Two announcements are expected for the first student; the second student's empty list is
        // checked in emptyListsShowTheirTexts.
        assertTrue(ServerProcess.await(() -> rows(a, R.id.announcement_list) == 2));
        ListView list = a.findViewById(R.id.announcement_list);
        assertEquals("2026年春季招生简章", cell(list, 0, R.id.notice_title));
        String[] contents = {"招生专业：工商管理、会计学。", "请携带身份证原件报到。"};
        for (int i = 0; i < 2; i++) {
            clickRow(list, i);
            // getNextStartedActivityForResult takes the oldest queued intent off the queue, so the
            // second pass of the loop gets the intent of the second row's click.
            Activity d = Robolectric.buildActivity(NoticeDetailsActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
            assertEquals("公告详情", text(d, R.id.notice_details_title));
            // contents[i] holds the start of the detail text for row i, so each click is checked
            // against its own announcement.
            assertTrue(text(d, R.id.notice_content).startsWith(contents[i]));
        }
    }

    @Test
    public void myTabLearningStatisticsShowsStudentsCounts() throws Exception {
        Activity st = Robolectric.buildActivity(LearningStatisticalActivity.class, me(main(), R.id.learning_statistical)).setup().get();
        androidx.viewpager.widget.ViewPager pager = st.findViewById(R.id.learning_statistical_viewpager);
        // Waits for the page adapter and for the statistical_total view, which is found only once
        // a page's view has been created.
        assertTrue(ServerProcess.await(() -> pager.getAdapter() != null && st.findViewById(R.id.statistical_total) != null));
        // Five statistics pages; learningCentreShowsScoreAndModules reads page 4 as the video
        // page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("作业总数：4", text(st, R.id.statistical_total));
    }

    @Test
    public void operateHelpListsVideosAndLeadsToContact() throws Exception {
        Activity a = Robolectric.buildActivity(OperateHelpActivity.class, me(main(), R.id.help_btn)).setup().get();
        assertTrue(ServerProcess.await(() -> rows(a, R.id.operate_help_list) == 2));
        // Row 1 is the second help video, which opens the local player with its title as the
        // play_title extra.
        clickRow(a.findViewById(R.id.operate_help_list), 1);
        Intent play = next(a);
        assertEquals(LocalVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("如何参加在线考试", play.getStringExtra("play_title"));
        // The help screen has its own service_way entry, which leads to the same contact screen as
        // the Me tab.
        a.findViewById(R.id.service_way).performClick();
        assertEquals(ServiceContactActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /**
     * Idles the main looper first so a dialog posted by the preceding click is shown before
     * ShadowDialog.getLatestDialog is read; it returns whether clickText found the text s in the
     * dialog's views, which some callers assert and others ignore.
     */
    static boolean dialogClick(String s) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
    }

    /**
     * Builds row i of the details list and joins its title and content with a colon, for example
     * "姓名:张三" for row 0.
     */
    static String detailsRow(Activity a, int i) {
        ListView list = a.findViewById(R.id.student_details_list);
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.personal_info_title)).getText() + ":"
                + ((TextView) row.findViewById(R.id.personal_info_content)).getText();
    }

    @Test
    public void studentDetailsAmendReachesServerAndShowsOnReload() throws Exception {
        MainActivity m = main();
        // Kept for an identity check later: any new StudentDetails object set by a reload ends the
        // wait, even one holding equal values.
        StudentDetails before = m.mStudentDetails;
        Activity a = Robolectric.buildActivity(StudentDetailsActivity.class, me(m, R.id.my_personal_info)).setup().get();
        assertEquals("姓名:张三", detailsRow(a, 0));
        assertEquals("性别:男", detailsRow(a, 1));
        a.findViewById(R.id.student_details_amend).performClick();
        Activity amend = Robolectric.buildActivity(StudentDetailsAmendActivity.class, next(a)).setup().get();
        assertEquals("张三", text(amend, R.id.student_name));
        // With the QQ field empty, submit stops at a toast asking for the QQ number.
        type(amend, R.id.qq, "");
        amend.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入QQ号", ShadowToast.getTextOfLatestToast());
        type(amend, R.id.qq, "20002");
        type(amend, R.id.phone_number, "13900000002");
        type(amend, R.id.adress, "海南省三亚市吉阳区");
        type(amend, R.id.postcode, "572000");
        // Household type and education open choice dialogs, and dialogClick picks the item by its
        // text.
        amend.findViewById(R.id.koseki).performClick();
        dialogClick("农村");
        assertEquals("农村", text(amend, R.id.koseki));
        amend.findViewById(R.id.education_background).performClick();
        dialogClick("专科");
        amend.findViewById(R.id.submit_btn).performClick();
        // Submit first asks for confirmation; the request to the server follows the dialog's
        // ensure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(() -> amend.isFinishing()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The amend screen finishes with result code 111 after a successful save.
        assertEquals(111, shadowOf(amend).getResultCode());
        // the main screen reloads the student from the server
        assertTrue(ServerProcess.await(() -> m.mStudentDetails != before));
        Activity again = Robolectric.buildActivity(StudentDetailsActivity.class, me(m, R.id.my_personal_info)).setup().get();
        // Row 14 holds the mobile number; the address is read from the last row, found through
        // getCount() - 1, so that check does not depend on the exact number of rows.
        assertEquals("手机号码:13900000002", detailsRow(again, 14));
        assertEquals("通讯地址:海南省三亚市吉阳区", detailsRow(again, ((ListView) again.findViewById(R.id.student_details_list)).getAdapter().getCount() - 1));
        again.findViewById(R.id.student_details_amend).performClick();
        Activity amend2 = Robolectric.buildActivity(StudentDetailsAmendActivity.class, next(again)).setup().get();
        // Reopening the amend screen from the reloaded details shows the saved values, so every
        // edited field is checked after a round trip through the server; the political status was
        // not edited and keeps 团员.
        assertEquals("20002", text(amend2, R.id.qq));
        assertEquals("572000", text(amend2, R.id.postcode));
        assertEquals("农村", text(amend2, R.id.koseki));
        assertEquals("专科", text(amend2, R.id.education_background)); // the picked education reached the server
        assertEquals("团员", text(amend2, R.id.politics_status));
    }

    @Test
    public void basicInfoCorrectSubmitsOnlyChanges() throws Exception {
        Activity center = applyCenter(main()); // 我的 → 个人信息 → 申请中心 → 继续申请 → 基本信息更正
        // applyTile clicks tile 3, the fourth, of the apply centre and returns the intent it
        // starts, which is reused below to route the result back.
        Intent i = applyTile(center, 3);
        assertEquals("基本信息更正", cell(center.findViewById(R.id.apply_event), 3, R.id.event_title));
        Activity c = Robolectric.buildActivity(BasicInfoCorrectActivity.class, i).setup().get();
        assertEquals("男", text(c, R.id.student_sex));
        // Submitting before any field changes ends at this toast, which is what the test name's
        // "only changes" refers to.
        c.findViewById(R.id.submit_btn).performClick();
        assertEquals("你没有修改任何信息，无需提交", ShadowToast.getTextOfLatestToast());
        type(c, R.id.student_address, "海南省三亚市");
        type(c, R.id.student_name, "张三丰");
        type(c, R.id.phone_num, "13900000009");
        c.findViewById(R.id.submit_btn).performClick();
        // The confirmation dialog must contain 立即提交; clicking it sends the changes.
        assertTrue(dialogClick("立即提交"));
        assertTrue(ServerProcess.await(() -> c.isFinishing()));
        assertEquals("信息修改提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(30, shadowOf(c).getResultCode());
        // Returning result code 30 with the correction screen's result intent makes the apply
        // centre reload and list the new application.
        shadowOf(center).receiveResult(i, 30, shadowOf(c).getResultIntent());
        assertTrue(ServerProcess.await(() -> text(center, R.id.apply_type).equals("基本信息更正申请")));
        String shown = texts(center.findViewById(R.id.info_correct_list));
        // The first argument of assertTrue is the message, so a failure prints the whole text the
        // list showed.
        assertTrue(shown, shown.contains("张三丰") && shown.contains("13900000009") && shown.contains("海南省三亚市"));
    }

    @Test
    public void idCardViewerCountsPages() {
        // Three copies of one image URL give the viewer three pages.
        String image = "https://www.learnapp.example/files/img/placeholder.png";
        java.util.ArrayList<String> images = new java.util.ArrayList<>(java.util.Arrays.asList(image, image, image));
        // current_page is zero-based: 1 opens the second image, shown as "2/3".
        Intent i = new Intent().putStringArrayListExtra("image_list", images).putExtra("current_page", 1);
        Activity a = Robolectric.buildActivity(StudentIDCardActivity.class, i).setup().get();
        assertEquals("2/3", text(a, R.id.id_card_page));
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.ls_personal_id_card_viewpager)).setCurrentItem(2);
        // Moving the pager to index 2 updates the counter to "3/3".
        assertEquals("3/3", text(a, R.id.id_card_page));
        assertTrue(a.findViewById(R.id.id_card_image) != null);
        // A back key press finishes the viewer.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /**
     * RecyclerView.findViewHolderForAdapterPosition returns null for positions that have not been
     * laid out, so the grid is measured and laid out in a 480 by 2000 box before the holder is
     * looked up.
     */
    static String tile(RecyclerView grid, int i) {
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        return text(grid.findViewHolderForAdapterPosition(i).itemView, R.id.event_title);
    }

    @Test
    public void learningCentreShowsTilesAndSwitchesMajor() throws Exception {
        MainActivity m = main();
        // The learning tab is a fragment of the main activity; its view holds the tile grids and
        // the major and notice bars checked below.
        View v = m.mMyLearningFragment.getView();
        RecyclerView learn = v.findViewById(R.id.learning_event);
        // Three learning tiles, two thesis tiles and two apply tiles for this student.
        assertTrue(ServerProcess.await(() -> learn.getAdapter() != null && learn.getAdapter().getItemCount() == 3));
        assertEquals("在线学习", tile(learn, 1));
        assertEquals("工商管理", text(v, R.id.major_title)); // the major of the login answer
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.thesis_event)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.apply_event)).getAdapter().getItemCount());
        // The major switch is awaited separately because it turns visible only after setup, once a
        // later reply has arrived.
        assertTrue(ServerProcess.await(() -> v.findViewById(R.id.major_switch_layout).getVisibility() == View.VISIBLE));
        // The holder for position 1 exists because tile(learn, 1) above laid the grid out.
        learn.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent online = next(m);
        assertEquals(MyOrderActivity.class.getName(), online.getComponent().getClassName());
        // Here object_id is a string extra; the online learning screen passes object_id on as an
        // int, as checked further on.
        assertEquals("301", online.getStringExtra("object_id"));
        v.findViewById(R.id.my_message).performClick();
        assertEquals(NoticeListActivity.class.getName(), next(m).getComponent().getClassName());
        // the school-notice bar shows the newest notice and opens it
        assertTrue(ServerProcess.await(() -> text(v, R.id.news_title).equals("关于2025年下半年考试报名的通知")));
        v.findViewById(R.id.news_layout).performClick();
        // The notice_content extra holds the notice as HTML starting with a paragraph tag, which
        // the detail screen renders into the text checked in the notice test.
        assertTrue(next(m).getStringExtra("notice_content").startsWith("<p>请于12月20日前完成报名。"));
        // switch to the second major
        v.findViewById(R.id.major_switch).performClick();
        assertTrue(dialogClick("行政管理"));
        assertEquals("行政管理", text(v, R.id.major_title));
        // Mode 0 is Context.MODE_PRIVATE; the picked major's code is stored under major_code in
        // user_base_data.
        assertEquals("B030301", m.getSharedPreferences("user_base_data", 0).getString("major_code", ""));
    }

    /** Opens 在线学习 from the learning tab's tile and returns it with its subjects loaded. */
    public static Activity onlineLearning(MainActivity m) throws Exception {
        Activity a = Robolectric.buildActivity(MyOrderActivity.class, learningTile(m, "在线学习")).setup().get();
        assertTrue(ServerProcess.await(() -> rows(a, R.id.learning_subject_grid) == 2));
        return a;
    }

    @Test
    public void onlineLearningPicksSemesterAndOpensSubject() throws Exception {
        Activity a = onlineLearning(main());
        ListView list = a.findViewById(R.id.learning_subject_grid);
        assertEquals("第一学期", text(a, R.id.semester_title));
        assertEquals("00054 管理学原理", cell(list, 0, R.id.subject_title));
        a.findViewById(R.id.semester_layout).performClick();
        // The dialog item text has two spaces between the semester name and its month, and must
        // match exactly.
        assertTrue(dialogClick("第二学期  2025-03"));
        assertEquals("第二学期", text(a, R.id.semester_title));
        // Both semesters list two subjects, so the wait also checks the first title; a row count
        // alone would pass before the new semester's list had loaded.
        assertTrue(ServerProcess.await(() -> rows(a, R.id.learning_subject_grid) == 2 && "00012 大学英语".equals(cell(list, 0, R.id.subject_title))));
        clickRow(list, 0);
        Intent center = next(a);
        assertEquals(MyLearningCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(503, center.getIntExtra("object_id", 0));
        // The default passed is true, so a missing need_order extra would also fail this check.
        assertTrue(!center.getBooleanExtra("need_order", true));
    }

    @Test
    public void learningCentreShowsScoreAndModules() throws Exception {
        MyLearningCenterActivity c = learningCentre(main(), 0);
        assertTrue(ServerProcess.await(() -> text(c, R.id.learn_score).length() > 0)); // (shown from the start: wait for the reply)
        assertEquals(View.VISIBLE, c.findViewById(R.id.learn_score).getVisibility());
        assertEquals("00054 管理学原理", text(c, R.id.learning_center_title));
        assertEquals("过程性成绩得分：36/40分", text(c, R.id.learn_score));
        android.widget.GridView grid = c.findViewById(R.id.learning_center_event);
        // Six module tiles; positions 1, 3 and 5 are checked by title, and tiles are later opened
        // by title through centreTile.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("视频课程", cell(grid, 1, R.id.event_title));
        assertEquals("模拟考试", cell(grid, 3, R.id.event_title));
        assertEquals("课件", cell(grid, 5, R.id.event_title));
        Intent course = centreTile(c, "视频课程");
        assertEquals(MyCourseActivity.class.getName(), course.getComponent().getClassName());
        Activity mc = Robolectric.buildActivity(MyCourseActivity.class, course).setup().get();
        assertTrue(ServerProcess.await(() -> rows(mc, R.id.my_playback_list) == 3));
        ListView courses = mc.findViewById(R.id.my_playback_list);
        assertEquals("管理学原理 第一讲", cell(courses, 0, R.id.course_title));
        clickRow(courses, 0);
        Intent play = next(mc);
        assertEquals(OnlineVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The video player receives the subject id as the string "501".
        assertEquals("501", play.getStringExtra("subject_id"));
        Activity st = Robolectric.buildActivity(LearningStatisticalActivity.class, centreTile(c, "学习统计")).setup().get();
        androidx.viewpager.widget.ViewPager pager = st.findViewById(R.id.learning_statistical_viewpager);
        assertTrue(ServerProcess.await(() -> pager.getAdapter() != null));
        assertEquals(5, pager.getAdapter().getCount());
        // Page 4 is the video page used at the end of the test.
        assertEquals("视频", pager.getAdapter().getPageTitle(4).toString());
        ServerProcess.await(() -> st.findViewById(R.id.statistical_total) != null);
        // Totals for the first page, read once its view has appeared.
        assertEquals("作业总数：4", text(st, R.id.statistical_total));
        assertEquals("得分：85", text(st, R.id.statistical_other));
        // 去学习 from the video tab opens the subject's courses through the learning centre
        pager.setCurrentItem(4);
        // Idling lets the pager create the video page's fragment and view before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View videoTab = ((androidx.fragment.app.FragmentActivity) st).getSupportFragmentManager().getFragments().get(4).getView();
        assertEquals("学习时长：600分钟", text(videoTab, R.id.statistical_other));
        videoTab.findViewById(R.id.statistical_start_learn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The started intent is read from the learning centre c rather than from the statistics
        // screen st.
        assertEquals(MyCourseActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void timetableShowsWeekGrid() throws Exception {
        // MyFragment's class_schedule case passes student_details (its layout has no such entry)
        Activity a = Robolectric.buildActivity(SuperClassScheduleActivity.class, with(SuperClassScheduleActivity.class)).setup().get();
        ViewGroup grid = a.findViewById(R.id.class_schedule);
        // Six columns are expected once the schedule reply has been drawn into the grid.
        assertTrue(ServerProcess.await(() -> grid.getChildCount() == 6));
        ViewGroup monday = (ViewGroup) grid.getChildAt(1);
        // The test reads child 1 as Monday's column; a lesson cell shows the subject, its code in
        // brackets, a newline, then @ and the teacher.
        assertEquals("管理学原理(00054)\n@王老师", ((TextView) monday.getChildAt(1)).getText().toString());
        assertEquals("基础会计学(00041)\n@陈老师", ((TextView) ((ViewGroup) grid.getChildAt(5)).getChildAt(2)).getText().toString());
    }

    @Test
    public void meTabCheckInPassesFaceCheckThenSaysSigned() throws Exception {
        // 张三 (muke type 1) has no 签到 on the Me tab; 李四 has it
        assertEquals(View.GONE, main().mMyFragment.getView().findViewById(R.id.signin_btn).getVisibility());
        // The second account, whose Me tab shows 签到 once the reply has arrived.
        MainActivity m = main("13800000002", "xyz67890");
        TextView sign = m.mMyFragment.getView().findViewById(R.id.signin_btn);
        assertTrue(ServerProcess.await(() -> sign.getVisibility() == View.VISIBLE));
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Location, camera, audio and storage permissions are granted before the click, because
        // the check-in goes through location and a camera face check.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The GPS provider is enabled so the schedule screen can get the fix simulated below.
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        sign.performClick();
        Activity a = Robolectric.buildActivity(ClassScheduleActivity.class, next(m)).setup().get();
        ListView list = a.findViewById(R.id.class_schedule_list);
        // The list first gets an adapter for today's classes.
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null)); // today's classes
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.25);
        fix.setLongitude(109.51);
        // Accuracy 15 is later shown as 当前定位精度：15.0米, a float printed with one decimal.
        fix.setAccuracy(15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        assertTrue(ServerProcess.await(() -> toast("定位完成")));
        // Although a fix arrived, the address line is expected to start with 当前定位失败.
        assertTrue(ServerProcess.await(() -> text(a, R.id.location_address).startsWith("当前定位失败")));
        // his class (402) meets on Mondays only: another day of the calendar lists nothing, Monday 财务管理
        org.joda.time.LocalDate today = new org.joda.time.LocalDate(), monday = today.withDayOfWeek(1);
        // The first day is Monday plus 2 when today is Tuesday and Monday plus 1 otherwise, so it
        // is never today; Monday is clicked second. For example, on a Tuesday the days are
        // Wednesday then Monday.
        for (org.joda.time.LocalDate day : new org.joda.time.LocalDate[]{monday.plusDays(today.getDayOfWeek() == 2 ? 2 : 1), monday}) {
            Object before = list.getAdapter();
            // A calendar cell reads the weekday character, a newline and the day of the month;
            // getDayOfWeek counts Monday as 1, so Monday the 3rd is "一\n3".
            assertTrue(clickText(a.findViewById(R.id.weekCalendar), "一二三四五六日".charAt(day.getDayOfWeek() - 1) + "\n" + day.getDayOfMonth()));
            // Compared by identity: a click that loads a new list installs a new adapter object.
            assertTrue(ServerProcess.await(() -> list.getAdapter() != before));
            // Monday lists one class and the other day none.
            assertEquals(day.equals(monday) ? 1 : 0, rows(a, R.id.class_schedule_list));
        }
        assertEquals("财务管理(00067)", cell(list, 0, R.id.subject_title));
        // the row's 签到: face check on the camera screen, whose shot the face screen compares
        list.getAdapter().getView(0, null, list).findViewById(R.id.signin_btn).performClick();
        // The dialog's face-check button starts the camera screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.veriface_btn).performClick();
        Intent toCamera = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity camera = null, verify = null;
        Intent toVerify = null;
        for (int color : new int[]{0xff202020, 0xffcccccc}) { // a dark shot does not match the registered face, a bright one does
            // Each pass builds a new camera screen from the same intent, so the bright shot is
            // tried after the dark one failed.
            camera = Robolectric.buildActivity(com.ixrorio.xuedao.adult.activity.MyCameraActivity.class, toCamera).setup().get();
            assertTrue(texts(camera.getWindow().getDecorView()).contains("请对准面部头像点击按钮拍照"));
            android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888);
            shot.eraseColor(color);
            // Robolectric's camera takes an empty picture, so the shot reaches the camera view's listener from here
            java.lang.reflect.Field took = com.cjt2325.cameralibrary.JCameraView.class.getDeclaredField("mJCameraListener");
            // mJCameraListener is private in JCameraView, so reflection is needed to read it.
            took.setAccessible(true);
            ((com.cjt2325.cameralibrary.listener.JCameraListener) took.get(camera.findViewById(R.id.jcameraview))).captureSuccess(shot);
            // The camera screen starts the face screen for a result with the shot.
            toVerify = shadowOf(camera).getNextStartedActivityForResult().intent;
            // verify is reassigned on each pass and cannot be captured by the lambda below, so the
            // effectively final v is used there while verify keeps the last pass's screen.
            Activity v = verify = Robolectric.buildActivity(com.ixrorio.xuedao.adult.activity.VerifaceActivity.class, toVerify).setup().get();
            if (color == 0xff202020) {
                assertTrue(ServerProcess.await(() -> v.findViewById(R.id.face_failed_layout).getVisibility() == View.VISIBLE));
                assertEquals("人脸比对失败", text(v, R.id.face_failed_title));
                assertEquals(View.VISIBLE, v.findViewById(R.id.face_skip_btn).getVisibility());
                // Back on the camera after a failed match leaves result code 3 on the camera
                // screen.
                camera.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                assertEquals(3, shadowOf(camera).getResultCode());
            }
        }
        // After the bright shot, the face screen finishes on its own once the server has answered.
        assertTrue(ServerProcess.await(verify::isFinishing));
        // Results are passed back by hand along the chain: face screen to camera, which then
        // finishes, and camera to the schedule screen.
        shadowOf(camera).receiveResult(toVerify, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertTrue(camera.isFinishing());
        shadowOf(a).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clears the earlier 定位完成 toast so the wait below needs a new one after the fix is
        // simulated again.
        ShadowToast.reset();
        shadowOf(lm).simulateLocation(fix);
        assertTrue(ServerProcess.await(() -> toast("定位完成")));
        // The check-in confirmation is the showing dialog that has its own signin_btn; its
        // accuracy line is checked before confirming.
        for (android.app.Dialog affirm : ShadowDialog.getShownDialogs()) {
            if (affirm.isShowing() && affirm.findViewById(R.id.signin_btn) != null) {
                assertEquals("当前定位精度：15.0米", ((TextView) affirm.findViewById(R.id.location_accuracy_affirm)).getText().toString());
                affirm.findViewById(R.id.signin_btn).performClick();
            }
        }
        assertTrue(ServerProcess.await(() -> toast("签到成功")));
    }

    /**
     * Works for both GridView and ListView and gives 0 while no adapter is set.
     */
    static int count(android.widget.AdapterView<?> v) {
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    @Test
    public void myLearningSubjectTabsShowTasksAndReports() throws Exception {
        StudentDetails details = student();
        UserInfo user = app().getUserInfo();
        Intent i = new Intent().putExtra("user_info", user).putExtra("student_details", details)
                .putExtra("student_info", user.getUser_arr().get(0)).putExtra("student_type", 1);
        Activity a = Robolectric.buildActivity(MyLearningSubjectActivity.class, i).setup().get();
        android.widget.GridView tabs = a.findViewById(R.id.subject_classify_grid);
        android.widget.GridView grid = a.findViewById(R.id.learning_subject_grid);
        // The four tabs are there right after setup, with no wait.
        assertEquals(4, count(tabs));
        assertTrue(ServerProcess.await(() -> count(grid) == 2));
        // The subject title starts with a space.
        assertEquals(" 管理学原理", cell(grid, 0, R.id.subject_title));
        // The grid is clicked with a null view, so opening the question bank uses only the
        // position.
        grid.performItemClick(null, 0, 0);
        Intent bank = next(a);
        assertEquals(QuestionBankDetailsActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals(501, bank.getIntExtra("subject_id", 0));
        // 实践报告 tab lists the student's reports
        tabs.performItemClick(null, 3, 3);
        ListView reports = a.findViewById(R.id.practice_report_list);
        assertTrue(ServerProcess.await(() -> count(reports) == 2));
        assertEquals("社会实践报告", cell(reports, 0, R.id.report_title));
        clickRow(reports, 0);
        // Practice reports open nothing here; a row click only shows this toast.
        assertEquals("请在电脑上查看或修改实践作业", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myHomeworkListsHomeworkOfTheSubject() throws Exception {
        // Called for its login side effect; the returned details are not used.
        student();
        // each subject's order has its own homework
        for (int order : new int[]{7501, 7502}) {
            // object_id is order - 7000, so order 7501 goes with subject 501 and 7502 with 502.
            Intent i = new Intent().putExtra("order_id", order).putExtra("object_id", order - 7000).putExtra("object_type", 2);
            Activity a = Robolectric.buildActivity(MyHomeworkActivity.class, i).setup().get();
            assertTrue(ServerProcess.await(() -> rows(a, R.id.my_homework_list) == 1));
            ListView list = a.findViewById(R.id.my_homework_list);
            assertEquals(order == 7501 ? "第一章 作业" : "第二章 作业", cell(list, 0, R.id.old_exam_title));
            // The first subject's homework has an average score; the second is still unmarked.
            assertEquals(order == 7501 ? "平均分：85" : "未批阅", cell(list, 0, R.id.average_score));
        }
    }

    @Test
    public void emptyListsShowTheirTexts() throws Exception {
        // the second student's learning centre has no service contact; he has no announcements or homework
        MainActivity m = main("13800000002", "xyz67890");
        Activity contact = Robolectric.buildActivity(ServiceContactActivity.class, me(m, R.id.service_way)).setup().get();
        assertTrue(ServerProcess.await(() -> text(contact, R.id.content_empty_tv).equals("暂无服务联系人")));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.content_empty).getVisibility());
        Activity news = Robolectric.buildActivity(AnnouncementActivity.class, me(m, R.id.announcement)).setup().get();
        assertTrue(ServerProcess.await(() -> text(news, R.id.content_empty_tv).equals("暂无公告")));
        // Only object_id is passed here, with no order_id or object_type.
        Activity homework = Robolectric.buildActivity(MyHomeworkActivity.class, new Intent().putExtra("object_id", 501)).setup().get();
        assertTrue(ServerProcess.await(() -> text(homework, R.id.content_empty_tv).equals("暂无作业")));
    }
}
