package com.ixrorio.xuedao.adult.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.AboutUsActivity;
import com.ixrorio.xuedao.adult.activity.RegisterSettingActivity;
import com.ixrorio.xuedao.adult.activity.RegisterVerifyActivity;
import com.ixrorio.xuedao.adult.activity.UserProtocolActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of area ACC: start, account and settings, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static boolean toast(String s) {
        return s.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userProtocolShowsPageOfEachType() {
        String[][] pages = {{"1", "使用协议", "android_agreement"}, {"2", "隐私政策", "android_privacy"},
                {"3", "权限说明", "android_authority"}, {"0", "人脸识别服务协议", "android_face_agreement"}};
        for (String[] p : pages) {
            Intent i = new Intent().putExtra("type", Integer.parseInt(p[0]));
            Activity a = Robolectric.buildActivity(UserProtocolActivity.class, i).setup().get();
            assertEquals(p[1], text(a, R.id.user_protocol_title));
            WebView web = a.findViewById(R.id.user_protocol_web);
            assertTrue(shadowOf(web).getLastLoadedUrl().contains(p[2]));
        }
    }

    @Test
    public void aboutUsShowsVersionAndOpensPolicies() {
        Intent i = new Intent().putExtra("version_name", "1.0");
        Activity a = Robolectric.buildActivity(AboutUsActivity.class, i).setup().get();
        assertEquals("版本号：V1.0", text(a, R.id.about_us_version));
        a.findViewById(R.id.about_us_privacy).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
    }

    @Test
    public void registerWithSmsCodeThenSetPassword() throws Exception {
        Activity verify = Robolectric.buildActivity(RegisterVerifyActivity.class).setup().get();
        type(verify, R.id.phone_num_input, "13900000077");
        verify.findViewById(R.id.verification_code_btn).performClick();
        assertTrue(ServerProcess.await(() -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty()));
        assertEquals("60s后重试", text(verify, R.id.verification_code_btn));
        String sms = ShadowLog.getLogsForTag("SMSSDK").get(0).msg;
        type(verify, R.id.verification_code_input, sms.substring(sms.length() - 4));
        verify.findViewById(R.id.next_step_btn).performClick();
        ServerProcess.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals("13900000077", next.getStringExtra("phone_num"));

        Activity setting = Robolectric.buildActivity(RegisterSettingActivity.class, next).setup().get();
        type(setting, R.id.register_setting_password, "pass1234");
        type(setting, R.id.register_setting_password_affirm, "pass1234");
        setting.findViewById(R.id.register_setting_btn).performClick();
        assertTrue(ServerProcess.await(() -> toast("注册成功，请登录")));
        // the same number cannot get a code again
        Activity again = Robolectric.buildActivity(RegisterVerifyActivity.class).setup().get();
        type(again, R.id.phone_num_input, "13900000077");
        again.findViewById(R.id.verification_code_btn).performClick();
        assertTrue(ServerProcess.await(() -> toast("该手机号已经被注册，验证手机后可直接登录")));
    }
}
