/*
 * Covers the start, account and settings flows against the test server. Each test drives real
 * activities built by Robolectric through the Steps helpers. A screen is followed by reading the
 * intent its activity started and building the named class from it. Server replies are awaited by
 * idling the main looper until a condition holds. The server is started once and keeps its data
 * across tests, so the accounts created here use phone numbers that no other test registers.
 */
package com.ixrorio.xuedao.adult.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixrorio.xuedao.adult.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.*;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.service.UpdateService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** Jobs of area ACC: start, account and settings, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccJobsTest {

    /**
     * ServerProcess.start returns at once when the server is already running, so this class shares
     * one server with every other test class in the JVM.
     */
    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    /** The login screen as the splash opens it → 注册: the phone number typed and a code asked for. */
    static Activity verify(String phone) {
        Intent i = new Intent().putExtra("hide_back", true).putExtra("restart", true);
        Activity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        login.findViewById(R.id.login_register).performClick();
        Activity verify = Robolectric.buildActivity(RegisterVerifyActivity.class, next(login)).setup().get();
        type(verify, R.id.phone_num_input, phone);
        // Requesting the code is not waited for here; callers wait for its effect themselves,
        // either the log line or a refusal toast.
        verify.findViewById(R.id.verification_code_btn).performClick();
        return verify;
    }

    /** Registers as a new student does: the SMS code, then the password twice. */
    static void register(String phone, String password) throws Exception {
        Activity verify = verify(phone);
        // The wait ends as soon as anything is logged under the SMSSDK tag, which is where the
        // sent code is read from.
        assertTrue(ServerProcess.await(() -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty()));
        // The button shows its 60-second countdown once a code has been sent.
        assertEquals("60s后重试", text(verify, R.id.verification_code_btn));
        // The newest SMSSDK message is read, and its last four characters are typed as the code.
        String sms = ShadowLog.getLogsForTag("SMSSDK").get(ShadowLog.getLogsForTag("SMSSDK").size() - 1).msg;
        type(verify, R.id.verification_code_input, sms.substring(sms.length() - 4));
        verify.findViewById(R.id.next_step_btn).performClick();
        // started fails the test unless a next screen opens within the wait, and that screen must
        // carry the phone number on to the password step.
        Intent next = started(verify);
        assertEquals(phone, next.getStringExtra("phone_num"));
        Activity a = Robolectric.buildActivity(RegisterSettingActivity.class, next).setup().get();
        type(a, R.id.register_setting_password, password);
        type(a, R.id.register_setting_password_affirm, password);
        a.findViewById(R.id.register_setting_btn).performClick();
        // Registration counts as done only once this toast is the latest one.
        assertTrue(ServerProcess.await(() -> toast("注册成功，请登录")));
    }

    @Test
    public void splashConsentLoginAndMainWithThreeTabs() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // consent clicks the ensure button of the newest dialog, which is the one the fresh splash
        // showed.
        consent();
        // Two seconds of looper time let the splash's delayed routing run; with no user stored, it
        // opens the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());

        MainActivity m = main();
        assertNull(((MyApplication) m.getApplication()).mLoginDao.getUserInfo("true").getPass_word()); // no password kept on the phone
        // A never-true condition makes await idle its full span of about 10 s, which lets the
        // update check reply and show its dialog.
        ServerProcess.await(() -> false); // let the update check answer
        // The pager holds the home, learning and my pages; the radio buttons below select pages 2
        // and 1.
        assertEquals(3, m.mViewPager.getAdapter().getCount());
        View home = m.mHomePageFragment.getView();
        assertEquals("海南大学", text(home, R.id.certificate_explain));
        assertEquals("本周六系统维护，期间暂停服务。", text(home, R.id.system_notice));
        GridView columns = home.findViewById(R.id.column_grid);
        assertTrue(columns.getAdapter().getCount() >= 2);
        // Position 2 taps the third column, which opens the course screen.
        columns.performItemClick(null, 2, 0);
        assertEquals(CourseActivity.class.getName(), next(m).getComponent().getClassName());
        // the update check finds version 1.0.1 on the server
        assertEquals("1.0.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.version_code)).getText().toString());
        m.findViewById(R.id.my_radiobtn).performClick();
        assertEquals(2, m.mViewPager.getCurrentItem());
        assertEquals("张三", text(m.mMyFragment.getView(), R.id.login_tips));
        m.findViewById(R.id.learning_radiobtn).performClick();
        assertEquals(1, m.mViewPager.getCurrentItem());

        // pull to refresh reloads the home page and stops the spinner
        SwipeRefreshLayout refresh = home.findViewById(R.id.home_page_refresh);
        // No swipe is simulated, so the listener is read from SwipeRefreshLayout's private
        // mListener field and called directly; setting refreshing first lets the wait see the
        // spinner turn off when the reload finishes.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(ServerProcess.await(() -> !refresh.isRefreshing()));

        // logged in with a college: the next start goes straight to the main screen
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void splashDeclineCloses() {
        // Each Robolectric test gets a fresh app and preferences, so the consent dialog shows
        // again here.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_protocol_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
    }

    @Test
    public void loginWithWrongPasswordShowsError() throws Exception {
        // signIn returns null when the login click starts no screen; its wait ends on the first
        // toast instead.
        assertNull(signIn("13800000001", "wrong999"));
        assertTrue(toast("密码错误"));
        assertNull(app().getUserInfo());
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        // Each registering test uses its own number, because the server's data lives as long as
        // the test JVM.
        register("13900000077", "pass1234");
        // the same number cannot get a code again
        verify("13900000077");
        // The refusal comes from asking for a code again; verify does not wait, so the test waits
        // for the toast here.
        assertTrue(ServerProcess.await(() -> toast("该手机号已经被注册，验证手机后可直接登录")));
        // the new account logs in and, having no college yet, goes on to choose one
        assertEquals(CollegeChooseActivity.class.getName(), signIn("13900000077", "pass1234").getComponent().getClassName());
    }

    @Test
    public void newAccountChoosesReleasedCollegeThenResetsPassword() throws Exception {
        register("13900000088", "old12345");
        Activity a = Robolectric.buildActivity(CollegeChooseActivity.class, signIn("13900000088", "old12345")).setup().get();
        GridView grid = a.findViewById(R.id.college_grid);
        // The seed data offers three colleges; the one at position 2 only answers with a toast,
        // and the first one goes on to the main screen.
        assertTrue(ServerProcess.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
        grid.performItemClick(null, 2, 0);
        assertTrue(toast("开发中，尽情期待!"));
        grid.performItemClick(null, 0, 0);
        Intent main = started(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Choosing the first college passes its type both as an extra to the main screen and into
        // the user_base_data preferences.
        assertEquals(20055, main.getIntExtra("college_type", 0));
        assertEquals(20055, a.getSharedPreferences("user_base_data", Context.MODE_PRIVATE).getInt("college_type", 0));
        // 我的 → 设置 → 修改密码
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(ServerProcess.await(() -> m.mMyFragment.getView() != null));
        Activity s = Robolectric.buildActivity(SettingActivity.class, me(m, R.id.setting)).setup().get();
        s.findViewById(R.id.reset_password_btn).performClick();
        Activity r = Robolectric.buildActivity(ResetPasswordActivity.class, next(s)).setup().get();
        shadowOf(r).setCurrentFocus(r.findViewById(R.id.password_affirm_input));
        // Each row holds the old password, the new password, the confirmation and the expected
        // toast. The rows run in order and only the last one changes the password, so every
        // earlier row is still checked against the old password.
        String[][] tries = {{"old12345", "abcdefgh", "abcdefgh", "密码中需含有数字和字母"},
                {"old12345", "new12345", "new12346", "两次密码输入不一致"},
                {"old12345", "old12345", "old12345", "新密码不能与原始密码一样"},
                {"bad12345", "new12345", "new12345", "原密码错误"},
                {"old12345", "new12345", "new12345", "修改密码成功"}};
        for (String[] t : tries) {
            type(r, R.id.password_old_input, t[0]);
            type(r, R.id.password_new_input, t[1]);
            type(r, R.id.password_affirm_input, t[2]);
            r.findViewById(R.id.keep_password_btn).performClick();
            // The expected text doubles as the assertion message, so a failing row is named.
            assertTrue(t[3], ServerProcess.await(() -> toast(t[3])));
        }
        // A successful change sends the user back to the login screen.
        assertEquals(LoginActivity.class.getName(), started(r).getComponent().getClassName());
        // With a seven-character new password the save button is not clickable, so its state
        // follows the typed input.
        type(r, R.id.password_new_input, "new1234");
        assertFalse(r.findViewById(R.id.keep_password_btn).isClickable());
        // The server now refuses the old password and accepts the new one.
        assertNull(signIn("13900000088", "old12345"));
        assertTrue(signIn("13900000088", "new12345") != null);
    }

    @Test
    public void myTabMenuEntriesOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MainActivity m = main();
        ServerProcess.await(() -> false); // let the update check answer
        View my = m.mMyFragment.getView();
        Object[][] entries = {{R.id.learning_statistical, LearningStatisticalActivity.class},
                {R.id.my_notice_layout, NoticeListActivity.class}, {R.id.register_examination, RegisterExaminationActivity.class},
                {R.id.announcement, AnnouncementActivity.class}, {R.id.choose_college, CollegeChooseActivity.class},
                {R.id.service_way, ServiceContactActivity.class},
                {R.id.setting, SettingActivity.class}, {R.id.help_btn, OperateHelpActivity.class},
                {R.id.my_download, DownloadCourseActivity.class}, {R.id.my_exam, MyExamCenterActivity.class},
                {R.id.my_exam_result, ExamResultQueryActivity.class}, {R.id.my_personal_info, StudentDetailsActivity.class},
                {R.id.my_integral, MyIntegralCenterActivity.class}};
        // Screens started while the main screen loaded are dropped, so each next(m) below returns
        // exactly the screen its own tap started.
        shadowOf(m).clearNextStartedActivities();
        for (Object[] e : entries) {
            View entry = my.findViewById((Integer) e[0]);
            // isShown requires the entry and all its ancestors to be visible, so a hidden menu row
            // fails here before any click.
            assertTrue(entry.isShown());
            entry.performClick();
            Intent next = next(m);
            // A tap that starts nothing compares null against the expected class name, so the
            // failure message shows both.
            assertEquals(((Class<?>) e[1]).getName(), next == null ? null : next.getComponent().getClassName());
        }
        // 选择院校 → 海南师范大学: the home page lists that college's subject and opens it
        my.findViewById(R.id.choose_college).performClick();
        GridView colleges = Robolectric.buildActivity(CollegeChooseActivity.class, next(m)).setup().get().findViewById(R.id.college_grid);
        assertTrue(ServerProcess.await(() -> colleges.getAdapter() != null));
        // Position 1 picks the second college, and the home page's subject grid is expected to
        // reload with that college's single subject.
        colleges.performItemClick(null, 1, 0);
        GridView subjects = m.findViewById(R.id.subject_grid);
        assertTrue(ServerProcess.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 1
                && "教育学原理".equals(cell(subjects, 0, R.id.subject_title))));
        shadowOf(subjects).performItemClick(0);
        Intent details = next(m);
        assertEquals(ClassDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The subject's id from the seed data travels to the details screen as a string extra.
        assertEquals("511", details.getStringExtra("subject_id"));
    }

    @Test
    public void settingsLogoutToggleUpdateAndAboutUs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity m = main();
        ServerProcess.await(() -> false); // let the update check answer
        Activity s = Robolectric.buildActivity(SettingActivity.class, me(m, R.id.setting)).setup().get();
        assertEquals("未绑定", text(s, R.id.binding_state));
        // WeChat is not installed here: binding gets no WeChat account and stays unbound
        s.findViewById(R.id.wx_binding).performClick();
        assertTrue(toast("获取微信信息，请稍后"));
        // A full idle gives any binding reply time to arrive before the state is checked as
        // unchanged.
        ServerProcess.await(() -> false);
        assertEquals("未绑定", text(s, R.id.binding_state));

        s.findViewById(R.id.no_wifi_watch_btn).performClick();
        // Each switch click stores true in a preference file and key of the same name.
        assertTrue(s.getSharedPreferences("wifi_play", Context.MODE_PRIVATE).getBoolean("wifi_play", false));
        s.findViewById(R.id.no_wifi_download_btn).performClick();
        assertTrue(s.getSharedPreferences("wifi_download", Context.MODE_PRIVATE).getBoolean("wifi_download", false));

        s.findViewById(R.id.reset_password_btn).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), next(s).getComponent().getClassName());
        // 关于我们: the version, then each policy page
        s.findViewById(R.id.about_us_btn).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, next(s)).setup().get();
        assertEquals("版本号：V1.0", text(about, R.id.about_us_version));
        int[] ids = {R.id.about_us_agreement, R.id.about_us_privacy, R.id.about_us_permission};
        // pages[k] belongs to ids[k]: the title shown and a part of the URL the web view loads.
        String[][] pages = {{"使用协议", "android_agreement"}, {"隐私政策", "android_privacy"}, {"权限说明", "android_authority"}};
        for (int k = 0; k < ids.length; k++) {
            about.findViewById(ids[k]).performClick();
            Activity p = Robolectric.buildActivity(UserProtocolActivity.class, next(about)).setup().get();
            assertEquals(pages[k][0], text(p, R.id.user_protocol_title));
            assertTrue(shadowOf((WebView) p.findViewById(R.id.user_protocol_web)).getLastLoadedUrl().contains(pages[k][1]));
        }

        // update check: the server has 1.0.1; "update now" starts UpdateService, which downloads the APK
        s.findViewById(R.id.update_version_btn).performClick();
        // The dialog's ensure button appears once the version reply arrives; clicking it asks for
        // UpdateService.
        assertTrue(ServerProcess.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric records started services without running them, so the service is built from
        // the captured intent and given a start command with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        File apk = new File(app.getFilesDir(), "test.apk"); // the app's private storage, not shared storage
        // The download is done when MyApplication.isUpdatting is false again and the file has
        // content.
        assertTrue(ServerProcess.await(() -> !MyApplication.isUpdatting && apk.length() > 0));
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "test.apk").exists());
        // After downloading, the app starts an activity whose intent carries the APK MIME type,
        // which is the install step.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // closing the account: the dialog tells how
        s.findViewById(R.id.account_close_btn).performClick();
        // Closing the account is checked only through the text its dialog shows.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("如需注销账号，请通过“我的 → 官方服务方式”联系客服"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        // log out after confirming
        s.findViewById(R.id.exit_btn).performClick();
        // The logout confirmation uses the same alert dialog and is confirmed with its ensure
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(() -> toast("退出登录成功")));
        // After logout the settings screen sets result code 60, and the app no longer holds a
        // user.
        assertEquals(60, shadowOf(s).getResultCode());
        assertNull(((MyApplication) app).getUserInfo());
    }
}
