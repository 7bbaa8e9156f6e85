package com.ixrorio.xuedao.adult.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.AlterApplyRecordActivity;
import com.ixrorio.xuedao.adult.activity.ApplyDropOutActivity;
import com.ixrorio.xuedao.adult.activity.ApplySwitchMajorActivity;
import com.ixrorio.xuedao.adult.activity.MyApplyCenterActivity;
import com.ixrorio.xuedao.adult.activity.SuspenseSchoolActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of area APPLY: status applications, run against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApplyJobsTest {
    private StudentDetails mDetails;

    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    /** Logs in through the login screen, then reads the student's details the way the app does. */
    private StudentDetails student() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc12345");
        login.findViewById(R.id.login_btn).performClick();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(ServerProcess.await(() -> app.getUserInfo() != null));
        new StudentInfoHelper(login, new RelativeLayout(login), new StudentLisenter() {
            public void onStudentSuccess(StudentDetails studentDetails) {
                mDetails = studentDetails;
            }

            public void onStudentFailure() {
            }
        }).requestDetailsInfo(new View(login), null);
        assertTrue(ServerProcess.await(() -> mDetails != null));
        return mDetails;
    }

    private Intent intent(Class<? extends Activity> screen) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("student_details", student());
        intent.putExtra("muke_type", 1);
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dropOutIsSubmittedAndListedInRecords() throws Exception {
        Activity drop = Robolectric.buildActivity(ApplyDropOutActivity.class, intent(ApplyDropOutActivity.class)).setup().get();
        assertEquals("张三", text(drop, R.id.student_name));
        assertEquals("146020100001", text(drop, R.id.admission_ticket));
        ((EditText) drop.findViewById(R.id.reason)).setText("工作调动");
        drop.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(drop::isFinishing));
        assertEquals("退学申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(30, shadowOf(drop).getResultCode());

        Activity records = Robolectric.buildActivity(AlterApplyRecordActivity.class, intent(AlterApplyRecordActivity.class)).setup().get();
        ListView list = records.findViewById(R.id.apply_list);
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        assertEquals("工作调动", ((com.ixrorio.xuedao.adult.domain.AlterApplyRecord) list.getAdapter().getItem(0)).getApply_reason());
    }

    @Test
    public void switchMajorShowsInApplyCenter() throws Exception {
        Activity major = Robolectric.buildActivity(ApplySwitchMajorActivity.class, intent(ApplySwitchMajorActivity.class)).setup().get();
        ServerProcess.await(() -> false);
        major.findViewById(R.id.new_major_layout).performClick();
        ListView majors = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertTrue(majors.getCount() >= 2);
        shadowOf(majors).performItemClick(1);
        String picked = text(major, R.id.new_major);
        major.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(major::isFinishing));
        assertEquals("转专业申请已提交", ShadowToast.getTextOfLatestToast());

        Intent intent = intent(MyApplyCenterActivity.class);
        intent.putExtra("student_type", 1);
        Activity center = Robolectric.buildActivity(MyApplyCenterActivity.class, intent).setup().get();
        assertTrue(ServerProcess.await(() -> text(center, R.id.apply_type).equals("转专业申请")));
        assertEquals("待客服审核", text(center, R.id.apply_state));
        assertTrue(picked.length() > 0);
    }

    @Test
    public void suspenseNeedsDatesThenIsStored() throws Exception {
        Activity suspense = Robolectric.buildActivity(SuspenseSchoolActivity.class, intent(SuspenseSchoolActivity.class)).setup().get();
        suspense.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择开始休学时间", ShadowToast.getTextOfLatestToast());
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        pickDate(suspense, R.id.suspense_school_start, year + 1, 2);
        pickDate(suspense, R.id.suspense_school_end, year + 1, 1);
        suspense.findViewById(R.id.submit_btn).performClick();
        assertEquals("恢复休学时间不能早于开始休学时间", ShadowToast.getTextOfLatestToast());
        pickDate(suspense, R.id.suspense_school_end, year + 2, 1);
        ((EditText) suspense.findViewById(R.id.reason)).setText("身体原因");
        suspense.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(suspense::isFinishing));
        assertEquals("休学申请已提交", ShadowToast.getTextOfLatestToast());

        Activity records = Robolectric.buildActivity(AlterApplyRecordActivity.class, intent(AlterApplyRecordActivity.class)).setup().get();
        ListView list = records.findViewById(R.id.apply_list);
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null));
        assertEquals(3, ((com.ixrorio.xuedao.adult.domain.AlterApplyRecord) list.getAdapter().getItem(0)).getApply_type());
    }

    private static void pickDate(Activity a, int id, int year, int month) {
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
