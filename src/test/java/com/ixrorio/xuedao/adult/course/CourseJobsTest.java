/*
 * Drives the app's course, class, subject, video and download screens under Robolectric against a
 * server process that is started once for the whole class. Each test reaches its screen by tapping
 * through earlier ones and building the next activity from the intent they fire. The helpers
 * player, classDetails and subjectDetails replay these paths from the home page's columns. Checks
 * that depend on a server answer poll with ServerProcess.await. settle idles the main looper for a
 * fixed time when the expected outcome is that nothing visible changes. Within a test, later
 * screens read back what earlier steps sent to the server, such as comments, watch progress and
 * downloads.
 */
package com.ixrorio.xuedao.adult.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixrorio.xuedao.adult.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.ApplyOnlineActivity;
import com.ixrorio.xuedao.adult.activity.AuditionActivity;
import com.ixrorio.xuedao.adult.activity.ClassActivity;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.CourseActivity;
import com.ixrorio.xuedao.adult.activity.CourseSeriesActivity;
import com.ixrorio.xuedao.adult.activity.CourseSeriesDetailsActivity;
import com.ixrorio.xuedao.adult.activity.DocViewActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.activity.ProjectIntroActivity;
import com.ixrorio.xuedao.adult.activity.SettingActivity;
import com.ixrorio.xuedao.adult.activity.SubjectActivity;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** COURSE jobs: courses, classes, subjects and video, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test, since every screen below loads its lists from this server.
        ServerProcess.start();
    }

    @Test
    public void auditionListsFreeCoursesAndSendsGuestToLogin() throws Exception {
        // setup() carries the activity through create, start and resume, so its list request is
        // already sent.
        Activity a = Robolectric.buildActivity(AuditionActivity.class).setup().get();
        ListView list = list(a, R.id.audition_list);
        assertTrue(texts(list).contains("管理学原理 第一讲"));
        // As a guest, row 0 leads to the login screen instead of the player.
        tap(list, 0);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        login();
        // The same list is tapped again without rebuilding the activity, so the row's handler must
        // read the logged-in state at tap time.
        tap(list, 0);
        Intent play = next(a);
        assertEquals(OnlineVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("audition", play.getStringExtra("course_type"));
    }

    @Test
    public void courseListPagesAndOpensPlayer() throws Exception {
        Activity a = Robolectric.buildActivity(CourseActivity.class, column(home(), "课程")).setup().get();
        ListView list = a.findViewById(R.id.course_list);
        assertEquals("课程", text(a, R.id.course_title));
        // At least 10 rows is taken as a full first page; scrolling to its last row must fetch
        // another page, so with a first page of 10 the count has to reach 11 or more.
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10));
        int first = list.getAdapter().getCount();
        list.smoothScrollToPosition(first - 1);
        assertTrue(ServerProcess.await(() -> list.getAdapter().getCount() > first));
        tap(list, 0);
        Intent play = next(a);
        assertEquals(OnlineVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // getIntExtra returns the default 0 when the extra is missing, so a value above 0 proves a
        // real id was passed.
        assertTrue(play.getIntExtra("course_id", 0) > 0);
    }

    @Test
    public void courseSeriesShowsSeries() throws Exception {
        // a student who logged out (我的 → 设置 → 退出) and stays on the home page
        MainActivity m = main();
        Activity s = Robolectric.buildActivity(SettingActivity.class, me(m, R.id.setting)).setup().get();
        s.findViewById(R.id.exit_btn).performClick();
        // Confirms the logout dialog through its ensure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        // Logout completes asynchronously; waiting for null user info makes sure the series tap
        // below is made as a guest.
        assertTrue(ServerProcess.await(() -> app().getUserInfo() == null));
        Activity a = Robolectric.buildActivity(CourseSeriesActivity.class, column(m, "系列课程")).setup().get();
        ListView list = list(a, R.id.course_list);
        assertTrue(texts(list).contains("管理学系列课"));
        tap(list, 0);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void courseSeriesDetailsPlaysFreeCourseAndChecksPaidOne() throws Exception {
        Activity series = Robolectric.buildActivity(CourseSeriesActivity.class, column(home(), "系列课程")).setup().get();
        ListView seriesList = series.findViewById(R.id.course_list);
        assertTrue(ServerProcess.await(() -> seriesList.getAdapter() != null));
        tap(seriesList, 0);
        // The intent fired by the series row is reused directly to build the details screen.
        Activity a = Robolectric.buildActivity(CourseSeriesDetailsActivity.class, next(series)).setup().get();
        ListView list = a.findViewById(R.id.course_list);
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3));
        assertEquals("管理学系列课", text(a, R.id.course_title));
        assertTrue(texts(list).contains("基础会计学 精讲"));
        assertTrue(shown(a.findViewById(R.id.course_teacher_list))); // 讲师
        // Row 3 is paid and not bought, while row 1 is free.
        tap(list, 3); // 付费且未购买：问过服务器后不打开
        // A refused tap changes nothing on screen, so a fixed wait stands in for polling, and a
        // null next(a) then means nothing was opened.
        settle();
        assertEquals(null, next(a));
        tap(list, 1);
        assertEquals(OnlineVideoPlayerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void classTypesAndLevelsOpenClassDetails() throws Exception {
        MainActivity m = home();
        Activity a = Robolectric.buildActivity(ClassActivity.class, column(m, "班级")).setup().get();
        assertEquals("班级", text(a, R.id.title));
        TabLayout tabs = a.findViewById(R.id.class_tabLayout);
        // The two class types arrive as two tabs once the server answers.
        assertTrue(ServerProcess.await(() -> tabs.getTabCount() == 2));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertTrue(ServerProcess.await(() -> shown(a.findViewById(R.id.class_list_rv))));
        // 第二类（本科）在默认的专科层次下没有班级
        View second = ((CommonPagerAdapter) ((ViewPager) a.findViewById(R.id.class_viewpager)).getAdapter()).getItem(1).getView();
        assertTrue(ServerProcess.await(() -> second.findViewById(R.id.content_empty).isShown()));
        assertEquals("暂无内容", text(second, R.id.content_empty_tv));
        // Choosing grid cell 1 reloads the list for that level.
        shadowOf((GridView) a.findViewById(R.id.class_classify_grid)).performItemClick(1); // 本科
        assertTrue(ServerProcess.await(() -> texts(a.findViewById(R.id.class_list_rv)).contains("工商管理（本科）精品班")));
        assertTrue(!texts(a.findViewById(R.id.class_list_rv)).contains("工商管理（专科）精品班"));
        ((RecyclerView) a.findViewById(R.id.class_list_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = next(a);
        assertEquals(ClassDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Classes open the details screen with learn_type 1, while subjects use 2, as
        // subjectDetails checks.
        assertEquals(1, details.getIntExtra("learn_type", 0));
    }

    @Test
    public void classDetailsShowsIntroAndTabs() throws Exception {
        // classDetails opens class 402.
        Activity a = classDetails();
        assertEquals("专业详情", text(a, R.id.class_details_title));
        TabLayout tabs = a.findViewById(R.id.class_details_tabLayout);
        // Six tabs, where index 0 is the intro and index 3 the question bank.
        assertEquals(6, tabs.getTabCount());
        assertEquals("简介", tabs.getTabAt(0).getText().toString());
        assertEquals("题库", tabs.getTabAt(3).getText().toString());
        assertTrue(text(a, R.id.learning_num).endsWith("人在学习"));
        assertEquals("¥0.00", text(a, R.id.subject_price));
        // Even at a price of 0.00 the buy button opens the enrolment form and does not buy
        // directly.
        a.findViewById(R.id.subject_buy).performClick();
        Intent apply = next(a);
        assertEquals(ApplyOnlineActivity.class.getName(), apply.getComponent().getClassName());
        // the enrolment form with its fixed tags
        Activity form = Robolectric.buildActivity(ApplyOnlineActivity.class, apply).setup().get();
        ViewGroup major = form.findViewById(R.id.major_type_tag);
        // The form shows 6 major tags and 4 level tags whatever class it came from.
        assertEquals(6, major.getChildCount());
        assertEquals("平面设计", text(major.getChildAt(0), R.id.subject_title));
        assertEquals(4, ((ViewGroup) form.findViewById(R.id.level_tag)).getChildCount());
        form.findViewById(R.id.locality).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The region chooser is a dialog, and its ListView is looked up inside the dialog's
        // window.
        ListView places = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(places).performItemClick(0);
        // Picking row 0 copies that row's item into the locality field.
        assertEquals(places.getAdapter().getItem(0), text(form, R.id.locality));
    }

    @Test
    public void classIntroTabShowsCountsTeachersAndSubjects() throws Exception {
        Activity a = classDetails();
        assertTrue(text(a, R.id.course_num).startsWith("直播课时："));
        assertTrue(ServerProcess.await(() -> shown(a.findViewById(R.id.subject_list_rv))));
        View intro = a.findViewById(R.id.class_intro);
        // The intro text starts with the class name and description followed by a newline.
        assertTrue(intro.isShown() && texts(intro).startsWith("会计学（本科）直通班：系统讲授核心课程，配套直播与题库。\n"));
    }

    @Test
    public void classCourseTabListsCoursesAndPlays() throws Exception {
        Activity a = classDetails();
        ListView list = list(a, R.id.playback_list);
        // The course tab lists only this class's courses, so the audition course must be absent.
        assertTrue(texts(list).contains("大学英语 语法专题") && !texts(list).contains("管理学原理 第一讲"));
        tap(list, 1); // 高等数学 极限：付费未购买，服务器说没有权限
        settle();
        assertEquals(null, next(a));
        tap(list, 0);
        // Row 0 is playable, so the player is opened.
        assertEquals(OnlineVideoPlayerActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void classLiveTabListsLives() throws Exception {
        Activity a = classDetails();
        ListView list = list(a, R.id.class_course_live_list);
        // The live tab lists only this class's lives.
        assertTrue(texts(list).contains("大学英语 期末冲刺") && !texts(list).contains("管理学原理 直播答疑"));
        tap(list, 1); // 付费、没有权限：问过服务器后不打开
        settle();
        assertEquals(null, next(a));
        tap(list, 0); // 免费、有回放
        // The free row passes its replay's course id to the next screen.
        assertEquals(9030, next(a).getIntExtra("course_id", 0));
    }

    @Test
    public void classTextbookTabOpensOwnedDocument() throws Exception {
        Activity a = classDetails();
        ListView list = a.findViewById(R.id.textbook_list);
        // Exactly one textbook belongs to this class.
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        tap(list, 0);
        Intent doc = started(a);
        assertEquals(DocViewActivity.class.getName(), doc.getComponent().getClassName());
        // The title itself is the failure message, so a mismatch shows what was opened.
        assertTrue(doc.getStringExtra("doc_title"), doc.getStringExtra("doc_title").startsWith("高等数学"));
    }

    @Test
    public void classDataTabListsMaterials() throws Exception {
        Activity a = classDetails();
        ListView list = a.findViewById(R.id.class_course_data_list);
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        list.getChildAt(0).findViewById(R.id.data_download).performClick(); // 已购买的资料：下载
        // Downloading starts a service; peekNextStartedService reads without consuming, so the
        // intent is still there for the next line.
        assertTrue(ServerProcess.await(() -> shadowOf(app()).peekNextStartedService() != null));
        // getNextStartedService consumes the intent that was peeked above.
        assertTrue(shadowOf(app()).getNextStartedService().getStringExtra("file_name").startsWith("大学英语 教材"));
    }

    @Test
    public void subjectCategoriesOpenSubjectDetails() throws Exception {
        // Subjects reuse ClassDetailsActivity, which shows the subject title and a teacher list
        // instead.
        Activity d = subjectDetails();
        assertEquals("科目详情", text(d, R.id.class_details_title));
        assertTrue(d.findViewById(R.id.class_teacher_layout).isShown());
        assertTrue(texts(d.findViewById(R.id.class_teacher_lv)).contains("王老师"));
        assertTrue(texts(list(d, R.id.playback_list)).contains("管理学原理 第二讲"));
    }

    @Test
    public void questionTabSwitchesChapterAndPastPapers() throws Exception {
        Activity d = subjectDetails();
        // The paper list opens on chapter practice; the radio button switches the page to past
        // papers, which fill hand_book_list.
        assertTrue(ServerProcess.await(() -> texts(d.findViewById(R.id.paper_list)).contains("章节练习 第一章")));
        ((RadioButton) d.findViewById(R.id.class_course_question_handbook)).performClick();
        assertTrue(texts(list(d, R.id.hand_book_list)).contains("2019年真题"));
    }

    @Test
    public void classQuestionTabListsOnlyClassChapters() throws Exception {
        Activity a = classDetails(); // class 402
        ListView list = list(a, R.id.paper_list);
        // Class 402 has two chapters of its own, so only these are listed.
        assertEquals(2, list.getAdapter().getCount());
        tap(list, 0);
        assertEquals(5035, next(a).getIntExtra("exam_id", 0));
    }

    @Test
    public void projectIntroShowsHtmlText() throws Exception {
        MainActivity m = home();
        Activity a = Robolectric.buildActivity(ProjectIntroActivity.class, column(m, "项目简介")).setup().get();
        // The intro arrives as HTML; finding its heading as plain text shows the markup was
        // rendered into text.
        assertTrue(texts(a.getWindow().getDecorView()).contains("海南大学成人高等教育项目简介"));
    }

    @Test
    public void playerPlaysChosenSectionAndSavesProgress() throws Exception {
        MainActivity m = home();
        // Row 0 of the course column, a free course.
        ActivityController<OnlineVideoPlayerActivity> c = player(m, 0); // 管理学原理 第一讲，免费
        Activity a = c.get();
        // Section index 1 is the second section, which the title reports as 第2节.
        tap(list(a, R.id.learn_course_contents_list), 1);
        VideoView video = a.findViewById(R.id.online_video_view);
        assertTrue(video.isPlaying());
        assertEquals("第2节 管理学原理 第一讲", text(a, R.id.online_video_title));
        // 95000 ms is 1 min 35 s, the time the saved-progress tip must show below.
        video.seekTo(95000);
        a.findViewById(R.id.online_video_back_btn).performClick();
        // Progress is saved while leaving, during pause, stop and destroy; settle gives that
        // request time to reach the server before the player is reopened.
        c.pause().stop().destroy(); // 离开时保存进度
        settle();
        Activity again = player(m, 0).get();
        TextView tips = again.findViewById(R.id.online_video_tips);
        // The result is not asserted; if the tip never fills, the assertEquals below fails
        // instead.
        ServerProcess.await(() -> tips.getText().length() > 0);
        assertEquals("上次观看到：第2节 管理学原理 第一讲 1分35秒", tips.getText().toString());
    }

    @Test
    public void paidCourseNotOwnedPlaysOnlyTrialSection() throws Exception {
        // Row 2 of the course column is paid and not bought.
        Activity a = player(home(), 2).get(); // 基础会计学 精讲，付费未购买
        VideoView video = a.findViewById(R.id.online_video_view);
        tap(list(a, R.id.learn_course_contents_list), 1); // 没有试看权限的小节
        // Tapping a section outside the trial asks the server first, so the wait is needed before
        // checking that nothing plays.
        settle();
        assertTrue(!video.isPlaying());
        tap(list(a, R.id.learn_course_contents_list), 0); // 试看小节
        assertTrue(ServerProcess.await(video::isPlaying));
        // 301000 ms is 5 min 1 s; idling the main looper for 2 s lets the player's trial check
        // run, stop playback and show the end tip.
        video.seekTo(301000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!video.isPlaying());
        assertEquals("试看结束，购买后可观看完整视频", text(a, R.id.online_video_tips));
    }

    @Test
    public void commentIsPostedAndListed() throws Exception {
        MainActivity m = home();
        Activity a = player(m, 0).get();
        ListView comments = list(a, R.id.learn_course_comment_list);
        assertTrue(texts(comments).contains("老师讲得很清楚！"));
        EditText edit = a.findViewById(R.id.course_comment_add_edit);
        // The row count before an empty post, so a refused post can be shown to add nothing.
        int shown = comments.getAdapter().getCount();
        a.findViewById(R.id.learn_course_comment_add_btn).performClick();
        a.findViewById(R.id.course_comment_add_btn).performClick(); // no text: the server's refusal
        assertTrue(ServerProcess.await(() -> toast("评论内容不能为空")));
        // A refused comment must not add a row.
        assertEquals(shown, comments.getAdapter().getCount());
        // Replying to the first comment puts its author into the input hint as 回复<name>:.
        comments.getChildAt(0).findViewById(R.id.course_comment_reply_btn).performClick(); // 回复第一条
        assertEquals("回复李四:", edit.getHint().toString());
        edit.setText("同意，很清楚");
        a.findViewById(R.id.course_comment_add_btn).performClick();
        assertTrue(ServerProcess.await(() -> texts(comments).contains("同意，很清楚")));
        a.findViewById(R.id.learn_course_comment_add_btn).performClick();
        edit.setText("第二讲什么时候更新？");
        a.findViewById(R.id.course_comment_add_btn).performClick();
        assertTrue(ServerProcess.await(() -> texts(comments).contains("第二讲什么时候更新？")));
        // A fresh player instance fetches comments from the server, proving that both the reply
        // and the new comment were stored.
        Activity again = player(m, 0).get();
        assertTrue(ServerProcess.await(() -> texts(again.findViewById(R.id.learn_course_comment_list)).contains("第二讲什么时候更新？")));
        assertTrue(texts(again.findViewById(R.id.learn_course_comment_list)).contains("同意，很清楚"));
    }

    @Test
    public void catalogueDownloadsSectionsToMyDownloads() throws Exception {
        // Earlier downloads are cleared so the cached counts below start from zero.
        clearDownloads();
        MainActivity m = main();
        // Storage permissions are granted so no permission prompt blocks the downloads.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = player(m, 0).get();
        ListView list = list(a, R.id.learn_course_contents_list);
        // getView builds a fresh row for the position, so its download button can be clicked
        // without a laid-out child.
        list.getAdapter().getView(0, null, list).findViewById(R.id.learn_course_section_download).performClick();
        android.app.Dialog wifi = ShadowDialog.getLatestDialog(); // 非 Wi-Fi 下先问
        wifi.findViewById(R.id.alert_dialog_ensure).performClick();
        View second = list.getAdapter().getView(1, null, list).findViewById(R.id.learn_course_section_download);
        // After the first section is queued, the second section's download button is still
        // offered.
        assertEquals(View.VISIBLE, second.getVisibility());
        second.performClick();
        // Row 4 of the course column is paid and not bought; its download is refused with a toast
        // and starts no service.
        Activity paid = player(m, 4).get(); // 高等数学 极限，付费未购买
        ListView rows = list(paid, R.id.learn_course_contents_list);
        assertEquals("第1节 高等数学 极限", text(paid, R.id.online_video_title));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.learn_course_section_download).performClick();
        assertTrue(toast("你没有权限，请购买后再学习~"));
        // Robolectric only records startService intents, so each recorded intent is fed to this
        // service by hand.
        com.ixrorio.xuedao.adult.service.DownloadService s = Robolectric.buildService(com.ixrorio.xuedao.adult.service.DownloadService.class).create().get();
        // getNextStartedService pops one recorded intent per call and returns null once none are
        // left.
        for (Intent i; (i = shadowOf(a).getNextStartedService()) != null; ) {
            s.onStartCommand(i, 0, 1);
        }
        Activity d = Robolectric.buildActivity(com.ixrorio.xuedao.adult.activity.DownloadCourseActivity.class, me(m, R.id.my_download)).setup().get();
        // The refused paid course must not appear among the downloads.
        assertTrue(!texts(d.getWindow().getDecorView()).contains("高等数学"));
        ListView finished = d.findViewById(R.id.course_download_finished_list);
        // The two free sections of course 0 are counted as cached.
        assertTrue(ServerProcess.await(() -> texts(finished).contains("已缓存2个")));
        list.getAdapter().getView(0, null, list).findViewById(R.id.learn_course_section_download).performClick();
        // A section that is already downloaded is not queued again, and a toast says so.
        assertTrue(toast("此课程已下载完成~"));
        // 我的下载 → the course's list → a downloaded section plays from its local file
        shadowOf(finished).performItemClick(0);
        Activity f = Robolectric.buildActivity(com.ixrorio.xuedao.adult.activity.CourseDownloadFinishedDetailListActivity.class, next(d)).setup().get();
        shadowOf((ListView) f.findViewById(R.id.download_finished_course_detail_list)).performItemClick(0);
        VideoView v = Robolectric.buildActivity(com.ixrorio.xuedao.adult.activity.LocalVideoPlayerActivity.class, next(f)).setup().get().findViewById(R.id.local_video_view);
        // The path is taken from the URI given to the local player; reading the file checks it
        // holds the content written by the download.
        java.io.File file = new java.io.File(android.net.Uri.parse(shadowOf(v).getVideoURIString()).getPath());
        assertTrue(file.getPath(), new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").startsWith("stand-in video"));
        assertTrue(v.isPlaying());
        // a second course of the same type downloaded, then deleted in 我的下载: this course's sections stay
        Activity other = player(m, 1).get();
        ListView otherRows = list(other, R.id.learn_course_contents_list);
        otherRows.getAdapter().getView(0, null, otherRows).findViewById(R.id.learn_course_section_download).performClick();
        for (Intent i; (i = shadowOf(other).getNextStartedService()) != null; ) {
            s.onStartCommand(i, 0, 1);
        }
        Activity both = Robolectric.buildActivity(com.ixrorio.xuedao.adult.activity.DownloadCourseActivity.class, me(m, R.id.my_download)).setup().get();
        ListView two = both.findViewById(R.id.course_download_finished_list);
        assertTrue(ServerProcess.await(() -> texts(two).contains("已缓存1个")));
        // The order of the two courses is not fixed, so the row to delete is the one showing a
        // single cached section.
        int row = texts(two.getAdapter().getView(0, null, two)).contains("已缓存1个") ? 0 : 1;
        two.getAdapter().getView(row, null, two).findViewById(R.id.download_finished_delete).performClick();
        // Deletion waits for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        Activity again = Robolectric.buildActivity(com.ixrorio.xuedao.adult.activity.DownloadCourseActivity.class, me(m, R.id.my_download)).setup().get();
        ListView kept = again.findViewById(R.id.course_download_finished_list);
        assertTrue(ServerProcess.await(() -> texts(kept).contains("已缓存2个")));
        // Only the first course remains, with both of its sections still counted.
        assertEquals(1, kept.getAdapter().getCount());
    }

    @Test
    public void catalogueOfCourseWithoutVideosShowsEmptyText() throws Exception {
        OnlineVideoPlayerActivity a = player(home(), 6).get(); // 通识讲座 第1讲：还没有视频
        // The catalogue fragment is read through the activity's field so that its empty view can
        // be checked.
        TextView empty = a.mLearnCourseCatalogueFragment.getView().findViewById(R.id.content_empty_tv);
        assertTrue(ServerProcess.await(() -> empty.isShown()));
        assertEquals("暂无目录内容", empty.getText().toString());
    }

    @Test
    public void homePageListsSubjectsAndOpensOne() throws Exception {
        MainActivity m = home();
        GridView grid = m.findViewById(R.id.subject_grid);
        // The home page shows four subjects once they load.
        assertTrue(ServerProcess.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
        assertEquals("管理学原理", cell(grid, 0, R.id.subject_title));
        shadowOf(grid).performItemClick(0);
        Intent details = next(m);
        assertEquals(ClassDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The subject id travels as the string "501", not as an int.
        assertEquals("501", details.getStringExtra("subject_id"));
    }

    // ---- helpers ----

    /** The player, opened from the row at this position of the home page's course column. */
    static ActivityController<OnlineVideoPlayerActivity> player(MainActivity m, int position) throws Exception {
        // Each call builds a fresh course list from the home column, so the position is counted on
        // its first page.
        Activity courses = Robolectric.buildActivity(CourseActivity.class, column(m, "课程")).setup().get();
        tap(list(courses, R.id.course_list), position);
        // Returns the controller after setup so that callers can drive pause, stop and destroy
        // themselves.
        return Robolectric.buildActivity(OnlineVideoPlayerActivity.class, next(courses)).setup();
    }

    /** A subject's detail page, opened from the subject screen of the home page's subject column. */
    static Activity subjectDetails() throws Exception {
        MainActivity m = home();
        Activity a = Robolectric.buildActivity(SubjectActivity.class, column(m, "科目")).setup().get();
        ListView list = list(a, R.id.subject_list);
        assertTrue(texts(list).contains("管理学原理"));
        tap(list, 0);
        Intent details = next(a);
        // Subjects open the details screen with learn_type 2.
        assertEquals(2, details.getIntExtra("learn_type", 0));
        Activity d = Robolectric.buildActivity(ClassDetailsActivity.class, details).setup().get();
        TabLayout tabs = d.findViewById(R.id.class_details_tabLayout);
        // The tabs are added after the server answers, so waiting for more than one tab marks the
        // page as ready.
        assertTrue(ServerProcess.await(() -> tabs.getTabCount() > 1));
        return d;
    }

    /** Class 402's detail page, opened from the 本科 tab and level of the home page's class column. */
    static Activity classDetails() throws Exception {
        MainActivity m = home();
        Activity classes = Robolectric.buildActivity(ClassActivity.class, column(m, "班级")).setup().get();
        ViewPager pager = classes.findViewById(R.id.class_viewpager);
        // Both class-type pages must exist before the second page's view is used.
        assertTrue(ServerProcess.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        View second = ((CommonPagerAdapter) pager.getAdapter()).getItem(1).getView();
        GridView levels = second.findViewById(R.id.class_classify_grid);
        // The level grid fills only after its server answer, and clicking before then would find
        // no adapter.
        assertTrue(ServerProcess.await(() -> levels.getAdapter() != null));
        shadowOf(levels).performItemClick(1); // 本科
        RecyclerView rv = second.findViewById(R.id.class_list_rv);
        assertTrue(ServerProcess.await(() -> texts(rv).contains("会计学（本科）直通班")));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity a = Robolectric.buildActivity(ClassDetailsActivity.class, next(classes)).setup().get();
        TabLayout tabs = a.findViewById(R.id.class_details_tabLayout);
        assertTrue(ServerProcess.await(() -> tabs.getTabCount() > 1));
        return a;
    }

    /** A list (ListView or RecyclerView) that exists and shows at least two rows. */
    static boolean shown(View v) {
        // A RecyclerView counts with getItemCount and a ListView with getCount; one row, no
        // adapter or a null view all give false.
        if (v instanceof RecyclerView) {
            return ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() >= 2;
        }
        return v != null && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() >= 2;
    }

    /** Lets an answer that changes nothing visible arrive (about 3 s). */
    static void settle() throws InterruptedException {
        // 60 rounds of 50 ms is about 3 s of wall time, and each round idles the main looper so
        // that callbacks posted by background answers run.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void tap(ListView list, int position) {
        // Fires the list's item click listener for the position through the shadow, without
        // needing a visible child at that position.
        shadowOf(list).performItemClick(position);
    }
}
