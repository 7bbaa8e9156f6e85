package com.ixrorio.xuedao.adult.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.MyClassInfoActivity;
import com.ixrorio.xuedao.adult.activity.ServiceContactActivity;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.StudentInfoHelper;
import com.ixrorio.xuedao.adult.myinterface.StudentLisenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs of area STUDY: learning centre, student records, schedule, notices and help. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {
    private static StudentDetails sDetails;

    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    /** Logs in through the login screen, then reads the student's details the way the app does. */
    static StudentDetails student() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc12345");
        login.findViewById(R.id.login_btn).performClick();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(ServerProcess.await(() -> app.getUserInfo() != null));
        sDetails = null;
        new StudentInfoHelper(login, new RelativeLayout(login), new StudentLisenter() {
            public void onStudentSuccess(StudentDetails studentDetails) {
                sDetails = studentDetails;
            }

            public void onStudentFailure() {
            }
        }).requestDetailsInfo(new View(login), null);
        assertTrue(ServerProcess.await(() -> sDetails != null));
        return sDetails;
    }

    static Intent with(Class<? extends Activity> screen) throws Exception {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("student_details", student());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void classInfoShowsTeacherAndClass() throws Exception {
        Activity a = Robolectric.buildActivity(MyClassInfoActivity.class, with(MyClassInfoActivity.class)).setup().get();
        assertEquals(sDetails.getExamDO().getTeachName(), text(a, R.id.teacher_name));
        assertEquals(sDetails.getExamDO().getClassName(), text(a, R.id.class_name));
    }

    @Test
    public void serviceContactShowsLeadAndDials() throws Exception {
        Activity a = Robolectric.buildActivity(ServiceContactActivity.class, with(ServiceContactActivity.class)).setup().get();
        assertTrue(ServerProcess.await(() -> text(a, R.id.phone_num).startsWith("电话：")));
        assertEquals("刘老师", text(a, R.id.contacter_name));
        assertEquals("邮箱：liu@school.example", text(a, R.id.email));
        a.findViewById(R.id.phone_num).performClick();
        assertEquals("tel:0898-66000000", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
