/*
 * Drives the download, document and courseware screens under Robolectric against a server process
 * started once per class, with downloads cleared before each test. Tests build each activity from
 * the intent the previous screen produced, then start DownloadService by hand. Robolectric only
 * records started services, so every command a screen sends (pause, resume, delete) is read back
 * with getNextStartedService and passed to the same service instance with a rising start id.
 * Progress lands in the static DownloadMember maps and in files under DownloadMember.savePath.
 * Tests poll these with ServerProcess.await before reading list texts, because transfers report
 * back asynchronously.
 */
package com.ixrorio.xuedao.adult.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixrorio.xuedao.adult.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.CourseDownloadFinishedDetailListActivity;
import com.ixrorio.xuedao.adult.activity.DocViewActivity;
import com.ixrorio.xuedao.adult.activity.DownloadCourseActivity;
import com.ixrorio.xuedao.adult.activity.LearnCoursewareActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.MyCoursewareActivity;
import com.ixrorio.xuedao.adult.activity.MyDocumentDownloadActivity;
import com.ixrorio.xuedao.adult.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.adult.activity.X5FileDisplayActivity;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.service.DownloadService;
import com.ixrorio.xuedao.adult.utils.MD5;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** DOC jobs: downloads, the download manager, local playback and documents, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DocJobsTest {

    /**
     * Runs once for the class; every test below talks to this one server process.
     */
    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Each test asserts empty texts and exact counts such as 已缓存3个, so downloads left by an
        // earlier test would break them.
        clearDownloads();
    }

    /**
     * Three videos are queued before any transfer reports back, so the queueing rule, and not
     * timing, decides which one runs.
     */
    @Test
    public void downloadServiceRunsTwoAtATimeAndFinishedMoveToFinishedTab() throws Exception {
        DownloadCourseActivity a = downloads(main());
        assertTrue(texts(a.findViewById(R.id.download_course_viewpager)).contains("暂无已下载的课程"));
        // three requests arrive before any download has reported back
        DownloadService s = Robolectric.buildService(DownloadService.class).create().get();
        // Start ids 1 to 3 match video(1) to video(3), the first, second and third lecture.
        for (int n = 1; n <= 3; n++) {
            s.onStartCommand(video(n), 0, n);
        }
        // State 1 for the second video and state 3 for the third (waiting, per the note) show that
        // only two transfers run at once.
        assertEquals(1, (int) DownloadMember.state.get("管理学原理  第二讲"));
        assertEquals(3, (int) DownloadMember.state.get("管理学原理  第三讲")); // 第三个等待
        // An empty downloading table means all three transfers, including the one that waited,
        // have finished.
        assertTrue(ServerProcess.await(() -> new VideoDownloadingDao(a).getDownloadLists().isEmpty()));
        for (int i = 1; i <= 3; i++) {
            // Files are named by the MD5 of the title plus ".zh"; for i = 2, charAt(1) gives 二, so
            // the name is that of 管理学原理  第二讲, as video(2) built it.
            File f = new File(DownloadMember.savePath, MD5.getMD5Str("管理学原理  第" + "一二三".charAt(i - 1) + "讲") + ".zh");
            assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").startsWith("stand-in video"));
        }
        ListView finished = a.findViewById(R.id.course_download_finished_list);
        // The finished list refreshes after the downloads end, so its text is polled rather than
        // read once.
        assertTrue(ServerProcess.await(() -> texts(finished).contains("已缓存3个")));
        assertTrue(texts(finished).contains("管理学原理"));
        assertTrue(texts(a.findViewById(R.id.course_downloading_layout)).contains("暂无正在下载的课程"));
        shadowOf(finished).performItemClick(0);
        Intent detail = next(a);
        assertEquals(CourseDownloadFinishedDetailListActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets all three finished lectures of the course as one serializable
        // list.
        assertEquals(3, ((java.util.List<?>) detail.getSerializableExtra("finished_course")).size());
    }

    /**
     * The long video is 8388608 bytes (8 × 1024 × 1024), large enough to be caught mid-transfer.
     */
    @Test
    public void downloadPausesAndResumesFromSavedSize() throws Exception {
        DownloadCourseActivity a = downloads(main());
        DownloadService s = Robolectric.buildService(DownloadService.class).create().get();
        String url = LONG_VIDEO;
        s.onStartCommand(longVideo(), 0, 1);
        ListView loading = a.findViewById(R.id.course_downloading_list);
        assertTrue(ServerProcess.await(() -> texts(loading).contains("管理学原理  串讲")));
        // The row click only sends a service intent; nothing pauses until the service receives it
        // on the next line.
        shadowOf(loading).performItemClick(0); // 暂停
        s.onStartCommand(shadowOf(a).getNextStartedService(), 0, 2);
        File f = new File(DownloadMember.savePath, MD5.getMD5Str("管理学原理  串讲") + ".zh");
        // completeSizes is keyed by URL, not title, which is why the URL is kept in url.
        assertTrue(ServerProcess.await(() -> DownloadMember.completeSizes.get(url) > 0)); // 暂停时报告的进度
        assertEquals(2, (int) DownloadMember.state.get("管理学原理  串讲"));
        // The partial file is shorter than the full size, so the pause took effect before the end.
        assertTrue(f.length() < 8388608);
        // The row still shows the total size, 8388608 bytes as 8.00M.
        assertTrue(texts(loading).contains("8.00M"));
        shadowOf(loading).performItemClick(0); // 继续：从已下载的大小接着下
        s.onStartCommand(shadowOf(a).getNextStartedService(), 0, 3);
        assertTrue(ServerProcess.await(() -> texts(a.findViewById(R.id.course_download_finished_list)).contains("已缓存1个")));
        byte[] b = Files.readAllBytes(f.toPath());
        // The resumed file has exactly the full length, so no bytes were written twice or skipped.
        assertEquals(8388608, b.length);
        // Byte k is expected to be 'a' + k % 26; for k = 8388607, 8388607 % 26 = 19, giving 't',
        // which only holds if the resumed part was written at the saved offset.
        assertEquals('a' + 8388607 % 26, b[8388607]);
    }

    @Test
    public void myCoursewareListsHandoutsAndOpensReader() throws Exception {
        // 学习 → 在线学习 → 00054 管理学原理 → 教材
        MyLearningCenterActivity c = learningCentre(main(), 0);
        c.findViewById(R.id.textbook_btn).performClick();
        // The courseware screen is built from the intent the textbook button started.
        Activity a = Robolectric.buildActivity(MyCoursewareActivity.class, next(c)).setup().get();
        ListView list = list(a, R.id.courseware_list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("管理学 复习资料") && shown.contains("管理学原理 讲义"));
        // Row 1 is 管理学原理 讲义; it is only checked to open the reader with doc_id doc-808, and is not
        // opened.
        shadowOf(list).performItemClick(1);
        Intent doc = next(a);
        assertEquals(DocViewActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("doc-808", doc.getStringExtra("doc_id"));
        // 管理学 复习资料: the reader keeps the page, changes the font and checks the page asked for
        shadowOf(list).performItemClick(0);
        Intent i = next(a);
        DocViewActivity r = Robolectric.buildActivity(DocViewActivity.class, i).setup().get();
        View view = r.findViewById(R.id.dv_doc);
        // The page counter reads 1 / 2 once the document has loaded from the server.
        assertTrue(ServerProcess.await(() -> texts(view).contains("1 / 2")));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0, ((ViewGroup) r.findViewById(R.id.rl_view_container)).getChildCount()); // 加载圈已去掉
        r.findViewById(R.id.page_search).performClick();
        // The page-search dialog is the latest dialog; confirming with an empty field must give
        // the toast for an invalid page.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.alert_dialog_ensure).performClick();
        assertEquals("请输入大于0的页数", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.my_edit)).setText("2");
        dialog.findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(() -> texts(view).contains("2 / 2")));
        // The page text is read from the first child of dv_doc, so the font size is measured on
        // the shown page.
        TextView page = (TextView) ((ViewGroup) view).getChildAt(0);
        float size = page.getTextSize();
        r.findViewById(R.id.tv_bigger).performClick();
        // One tap on the bigger button multiplies the size by 1.5; for example, 14 px becomes 21
        // px.
        assertEquals(size * 1.5f, page.getTextSize(), 0.01f);
        // A second reader built from the same intent opens on page 2, so the last page read
        // outlives the first activity.
        DocViewActivity again = Robolectric.buildActivity(DocViewActivity.class, i).setup().get();
        assertTrue(ServerProcess.await(() -> texts(again.findViewById(R.id.dv_doc)).contains("2 / 2"))); // 上次读到的页
    }

    @Test
    public void learningCentreDocumentDownloadsOpensSharesAndShowsInMyDownloads() throws Exception {
        MainActivity m = main();
        MyDocumentDownloadActivity a = documents(m);
        ListView list = list(a, R.id.courseware_list);
        String shown = texts(list);
        // Both textbook rows and a size line must be listed before any download starts.
        assertTrue(shown, shown.contains("管理学原理 教材") && shown.contains("管理学原理 习题集") && shown.contains("大小：30"));
        // Tapping the row's download button marks it 正在下载 at once and records a service start
        // carrying the file name with its .pdf extension.
        list.getChildAt(0).findViewById(R.id.data_download).performClick();
        assertEquals("正在下载", text(list.getChildAt(0), R.id.download_state));
        Intent start = shadowOf(a).getNextStartedService();
        assertEquals("管理学原理 教材.pdf", start.getStringExtra("file_name"));
        // This service is built with the recorded intent and run through startCommand, rather than
        // by calling onStartCommand as the other tests do.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        assertTrue(ServerProcess.await(() -> "已下载".equals(text(list.getChildAt(0), R.id.download_state))));
        shadowOf(list).performItemClick(0);
        Intent open = next(a);
        assertEquals(X5FileDisplayActivity.class.getName(), open.getComponent().getClassName());
        // The opened path must hold exactly the bytes the server sent for the first textbook.
        assertEquals("%PDF-1.4 stand-in textbook one", new String(Files.readAllBytes(new File(open.getStringExtra("path")).toPath()), "UTF-8"));
        list.getChildAt(0).findViewById(R.id.operate_more).performClick();
        Intent share = next(a);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share chooser wraps a send intent whose EXTRA_STREAM points at the downloaded .pdf.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".pdf"));
        // 我的 → 我的下载 lists it under its course; the course's list opens and deletes it
        DownloadCourseActivity d = downloads(m);
        ListView finished = d.findViewById(R.id.course_download_finished_list);
        // The document shows under its course code and name in the finished tab, counted with the
        // videos' 已缓存 text.
        assertTrue(texts(finished), texts(finished).contains("00054 管理学原理") && texts(finished).contains("已缓存1个"));
        shadowOf(finished).performItemClick(0);
        CourseDownloadFinishedDetailListActivity f = Robolectric.buildActivity(CourseDownloadFinishedDetailListActivity.class, next(d)).setup().get();
        ListView files = f.findViewById(R.id.download_finished_course_detail_list);
        assertTrue(texts(files).contains("管理学原理 教材.pdf") && texts(files).contains("下载文档"));
        shadowOf(files).performItemClick(0);
        // Opening the file from the course's detail list must reach the same path the document
        // screen opened.
        assertEquals(open.getStringExtra("path"), next(f).getStringExtra("path"));
        f.prepareDeleteBtn.performClick();
        // The main looper is advanced one second after entering delete mode and before the row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(files).performItemClick(0);
        // In delete mode a row tap asks for confirmation, and the course list is empty only after
        // the ensure button is pressed.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_dialog_ensure);
        assertTrue(texts(f.findViewById(R.id.download_finished_course_detail_layout)).contains("暂无已缓存的课程"));
    }

    /**
     * A transfer that is paused, resumed and then deleted while running must not end up in the
     * finished tab.
     */
    @Test
    public void deletedRunningDownloadNeverShowsAsFinished() throws Exception {
        DownloadCourseActivity d = downloads(main());
        DownloadService s = Robolectric.buildService(DownloadService.class).create().get();
        String url = LONG_VIDEO;
        s.onStartCommand(longVideo(), 0, 1);
        ListView loading = d.findViewById(R.id.course_downloading_list);
        assertTrue(ServerProcess.await(() -> texts(loading).contains("管理学原理  串讲")));
        ((com.google.android.material.tabs.TabLayout) d.findViewById(R.id.download_course_tab)).getTabAt(1).select();
        // The pause and resume commands both reach the service, so a resumed transfer is running
        // when the delete comes.
        shadowOf(loading).performItemClick(0); // 暂停
        s.onStartCommand(shadowOf(d).getNextStartedService(), 0, 2);
        shadowOf(loading).performItemClick(0); // 继续
        s.onStartCommand(shadowOf(d).getNextStartedService(), 0, 3);
        d.findViewById(R.id.download_course_edit).performClick();
        // Row 0 is built from the adapter after edit mode is switched on, and its delete button is
        // tapped.
        loading.getAdapter().getView(0, null, loading).findViewById(R.id.downloading_delete).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_dialog_ensure);
        // The delete takes effect only once its recorded service intent is passed to the service.
        s.onStartCommand(shadowOf(d).getNextStartedService(), 0, 4);
        // The service's private exec field is read by reflection, because no other view shows
        // whether worker threads are still busy.
        java.lang.reflect.Field f = DownloadService.class.getDeclaredField("exec");
        f.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor exec = (java.util.concurrent.ThreadPoolExecutor) f.get(s);
        // No active workers means every transfer thread has returned; their reports may still be
        // queued on the main looper.
        assertTrue(ServerProcess.await(() -> exec.getActiveCount() == 0)); // the transfers end and their reports arrive
        // Idling the main looper runs those queued reports before the tab texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The saved size stays below the full 8388608 bytes, so the resumed transfer ended with
        // the delete and did not complete.
        assertTrue(DownloadMember.completeSizes.get(url) < 8388608); // the resumed transfer stopped
        String both = texts(d.findViewById(R.id.download_course_viewpager));
        assertTrue(both, both.contains("暂无已下载的课程") && both.contains("暂无正在下载的课程"));
    }

    @Test
    public void learnCoursewareDownloadsAndOpensFile() throws Exception {
        MainActivity m = main();
        // Both storage permissions are granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LearnCoursewareActivity a = Robolectric.buildActivity(LearnCoursewareActivity.class,
                new Intent().putExtra("student_details", m.mStudentDetails)).setup().get();
        ListView list = list(a, R.id.courseware_list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("管理学原理课件") && shown.contains("任课老师：陈老师"));
        // Row 1 is the 基础会计学 courseware, not the 管理学原理 row checked above.
        list.getChildAt(1).findViewById(R.id.data_download).performClick();
        Intent start = shadowOf(a).getNextStartedService();
        assertEquals("基础会计学课件.pdf", start.getStringExtra("file_name"));
        Robolectric.buildService(DownloadService.class).create().get().onStartCommand(start, 0, 1);
        // Tapping a row whose file is still downloading shows a toast instead of opening it.
        shadowOf(list).performItemClick(1);
        assertEquals("此资料正在下载~", ShadowToast.getTextOfLatestToast());
        assertTrue(ServerProcess.await(() -> "已下载".equals(text(list.getChildAt(1), R.id.download_state))));
        // After the state reads 已下载, the same tap opens the file viewer with a path ending in the
        // file name.
        shadowOf(list).performItemClick(1);
        Intent open = next(a);
        assertEquals(X5FileDisplayActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("path").endsWith("基础会计学课件.pdf"));
    }

    @Test
    public void learnCoursewareOfStudentWithoutCoursewareShowsEmptyText() throws Exception {
        // The second account has no courseware, so the screen must show its empty text.
        MainActivity m = main("13800000002", "xyz67890");
        Activity a = Robolectric.buildActivity(LearnCoursewareActivity.class, new Intent().putExtra("student_details", m.mStudentDetails)).setup().get();
        TextView empty = a.findViewById(R.id.content_empty_tv);
        assertTrue(ServerProcess.await(() -> "暂无课件".equals(empty.getText().toString())));
        // The reload button stays hidden, so an empty list is not shown as a failed load.
        assertEquals(View.GONE, a.findViewById(R.id.reload).getVisibility());
    }

    /** 资料下载 of 00054 管理学原理, opened from 学习中心 → 在线学习 → the subject's learning centre. */
    static MyDocumentDownloadActivity documents(MainActivity m) throws Exception {
        // Storage permissions are granted before the document screen is built; learningCentre(m,
        // 0) picks the first subject, 00054 管理学原理.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyLearningCenterActivity c = learningCentre(m, 0);
        c.findViewById(R.id.data_down_btn).performClick();
        return Robolectric.buildActivity(MyDocumentDownloadActivity.class, next(c)).setup().get();
    }

    /** 我的 → 我的下载. */
    static DownloadCourseActivity downloads(MainActivity m) {
        // The download screen is built from the intent that the 我的下载 entry on the main screen's 我的
        // page starts.
        return Robolectric.buildActivity(DownloadCourseActivity.class, me(m, R.id.my_download)).setup().get();
    }

    /** A video download as the course catalogue starts it. */
    static Intent video(int n) {
        // n must be 1 to 3; charAt(n - 1) throws StringIndexOutOfBoundsException otherwise. For n
        // = 3 the title is 管理学原理  第三讲.
        String name = "管理学原理  第" + "一二三".charAt(n - 1) + "讲";
        // The URL, video_id ("60" + n, for example "602") and the chapter and section ids all
        // follow n; md5_file_name is the hash the saved file is named by.
        return new Intent().putExtra("download_Path", "https://www.learnapp.example/files/video/course_" + n + ".mp4")
                .putExtra("file_name", name).putExtra("md5_file_name", MD5.getMD5Str(name)).putExtra("image_path", "")
                .putExtra("video_id", "60" + n).putExtra("chapter_id", n).putExtra("chapter_title", name).putExtra("section_id", n)
                .putExtra("section_title", name).putExtra("father_title", "管理学原理").putExtra("video_time_length", "45")
                .putExtra("download_flag", "startDownload").putExtra("course_type", 0);
    }

    /**
     * Also the key for DownloadMember.completeSizes in the pause and delete tests.
     */
    static final String LONG_VIDEO = "https://www.learnapp.example/files/video/course_long.mp4";

    /** The catalogue's start of the 8 MB video 管理学原理  串讲. */
    static Intent longVideo() {
        // Starts from video(1) and overrides the path and both names, because putExtra replaces a
        // key's earlier value; the chapter and section extras stay those of lecture 1.
        return video(1).putExtra("download_Path", LONG_VIDEO)
                .putExtra("file_name", "管理学原理  串讲").putExtra("md5_file_name", MD5.getMD5Str("管理学原理  串讲"));
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
