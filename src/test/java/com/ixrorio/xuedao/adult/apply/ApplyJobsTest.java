/*
 * Drives the app's application screens end to end under Robolectric against a server process
 * started once for the class: drop-out, major switch, suspension, graduation and degree
 * applications, graduate registration, thesis, practice reports, score transfer, the signature
 * protocol page and the face check. Each test builds activities from intents that earlier screens
 * started, clicks views, confirms dialogs and uses ServerProcess.await to wait for the
 * asynchronous server answers. It then asserts toasts, result codes, list contents and visibility.
 * Several tests reopen a screen or read a server route afterwards, so they check what was stored
 * as well as what was shown.
 */
package com.ixrorio.xuedao.adult.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixrorio.xuedao.adult.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.AliFaceCheckActivity;
import com.ixrorio.xuedao.adult.activity.AlterApplyRecordActivity;
import com.ixrorio.xuedao.adult.activity.ApplyDropOutActivity;
import com.ixrorio.xuedao.adult.activity.ApplySwitchMajorActivity;
import com.ixrorio.xuedao.adult.activity.BlindWriteApplyActivity;
import com.ixrorio.xuedao.adult.activity.BlindWriteApplyEditActivity;
import com.ixrorio.xuedao.adult.activity.DegreeApplyActivity;
import com.ixrorio.xuedao.adult.activity.GraduateApplyActivity;
import com.ixrorio.xuedao.adult.activity.GraduateRegisterActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.MyGraduateCenterActivity;
import com.ixrorio.xuedao.adult.activity.MyThesisCenterActivity;
import com.ixrorio.xuedao.adult.activity.PraxisReportActivity;
import com.ixrorio.xuedao.adult.activity.PraxisReportDetailsActivity;
import com.ixrorio.xuedao.adult.activity.SignatureProtocolActivity;
import com.ixrorio.xuedao.adult.activity.SuspenseSchoolActivity;
import com.ixrorio.xuedao.adult.activity.ThesisAskActivity;
import com.ixrorio.xuedao.adult.activity.ThesisWritingActivity;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.fragment.GraduateRegisterNotesFragment;
import com.ixrorio.xuedao.adult.fragment.GraduateRegisterSubmitFragment;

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
    /** A date and time as the app shows them. */
    private static final String MINUTE = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";

    /**
     * Runs once before any test in the class, so every request the screens make below reaches the
     * same running server.
     */
    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    /**
     * Returns the mStudentDetails field of the MainActivity that main() yields; intent() copies it
     * into its extras.
     */
    private StudentDetails student() throws Exception {
        return main().mStudentDetails;
    }

    /**
     * Builds an explicit intent for screens the tests open directly rather than through a tile. It
     * carries the extras "student_details" and "muke_type" set to 1; some tests add "student_type"
     * on top.
     */
    private Intent intent(Class<? extends Activity> screen) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("student_details", student());
        intent.putExtra("muke_type", 1);
        return intent;
    }

    @Test
    public void dropOutIsSubmittedAndListedInRecords() throws Exception {
        Activity center = applyCenter(main());
        // The intent for tile 0 of the apply centre is the one used to build the drop-out screen.
        Activity drop = Robolectric.buildActivity(ApplyDropOutActivity.class, applyTile(center, 0)).setup().get();
        // MINUTE needs a four-digit year, two-digit month and day, a space, then two-digit hour
        // and minute with no seconds, so a time with seconds would fail here.
        assertTrue(text(center, R.id.apply_time).matches(MINUTE));
        assertEquals("张三", text(drop, R.id.student_name));
        assertEquals("146020100001", text(drop, R.id.admission_ticket));
        // The reason contains an ampersand and a space, and the record list below must give it
        // back unchanged.
        type(drop, R.id.reason, "工作调动 & 异地");
        drop.findViewById(R.id.submit_btn).performClick();
        // Submit only opens a confirm dialog, and the request goes out when its ensure button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        // The screen finishes only after the server has answered, so the toast and the result code
        // are read after this wait.
        assertTrue(ServerProcess.await(drop::isFinishing));
        assertEquals("退学申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(30, shadowOf(drop).getResultCode());

        center.findViewById(R.id.apply_record).performClick();
        // next(center) gives the intent the centre started for the record button, so the records
        // screen gets the same extras the app would pass.
        Activity records = Robolectric.buildActivity(AlterApplyRecordActivity.class, next(center)).setup().get();
        ListView list = records.findViewById(R.id.apply_list);
        // At least two rows are awaited: the application just sent sits at position 0, asserted
        // next, and position 1 is checked for its time line.
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        assertEquals("工作调动 & 异地", ((com.ixrorio.xuedao.adult.domain.AlterApplyRecord) list.getAdapter().getItem(0)).getApply_reason());
        // The (?s) flag lets .* match across the newline, so only the first line of the cell must
        // be the label followed by a MINUTE-shaped time.
        assertTrue(cell(list, 1, R.id.apply_info).matches("(?s)申请时间：" + MINUTE + "\n.*"));
    }

    @Test
    public void studentWithoutApplicationsSeesGridAndEmptyRecords() throws Exception {
        // Logs in with the second account, whose student has no applications, so the centre shows
        // its grid instead of a status panel.
        MainActivity m = main("13800000002", "xyz67890");
        Activity center = applyCenter(m);
        GridView grid = center.findViewById(R.id.apply_event);
        // my_score turns GONE only once the centre has loaded, and the grid visibility is checked
        // after that point.
        assertTrue(ServerProcess.await(() -> center.findViewById(R.id.my_score).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Grid position 2 must start SuspenseSchoolActivity for a result, the same screen that
        // applyTile(center, 2) opens in the suspension test.
        shadowOf(grid).performItemClick(2);
        assertEquals(SuspenseSchoolActivity.class.getName(), shadowOf(center).getNextStartedActivityForResult().intent.getComponent().getClassName());
        center.findViewById(R.id.apply_record).performClick();
        Activity records = Robolectric.buildActivity(AlterApplyRecordActivity.class, next(center)).setup().get();
        // With no records the list shows its empty view, whose text is asserted next.
        assertTrue(ServerProcess.await(() -> records.findViewById(R.id.content_empty).getVisibility() == View.VISIBLE));
        assertEquals("暂无内容", text(records, R.id.content_empty_tv));

        // For this student the degree screen shows only its progress layout with a tip that the
        // conditions are not met; the form field and button stay hidden.
        Activity degree = Robolectric.buildActivity(DegreeApplyActivity.class, learningTile(m, "学位申请")).setup().get();
        assertTrue(ServerProcess.await(() -> degree.findViewById(R.id.apply_progress_layout).isShown()));
        assertEquals("暂不符合学位申请条件", text(degree, R.id.apply_tips));
        assertFalse(degree.findViewById(R.id.graduate_school_year).isShown());
        assertFalse(degree.findViewById(R.id.read_btn).isShown());
    }

    @Test
    public void switchMajorShowsInApplyCenter() throws Exception {
        Activity center = applyCenter(main());
        Intent toMajor = applyTile(center, 1);
        Activity major = Robolectric.buildActivity(ApplySwitchMajorActivity.class, toMajor).setup().get();
        // The condition never holds and the result is ignored, so this call only gives pending
        // loads time before submit is clicked.
        ServerProcess.await(() -> false);
        major.findViewById(R.id.submit_btn).performClick(); // no major chosen yet
        assertEquals("请选择一个转入的新专业", ShadowToast.getTextOfLatestToast());
        major.findViewById(R.id.new_major_layout).performClick();
        // The major choices live in a ListView somewhere inside the latest dialog's decor view, so
        // find searches that tree.
        ListView majors = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Position 1 is clicked next, so at least two choices are needed.
        assertTrue(majors.getCount() >= 2);
        shadowOf(majors).performItemClick(1);
        // The chosen major is read before submit and only checked to be non-empty at the end.
        String picked = text(major, R.id.new_major);
        major.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(major::isFinishing));
        assertEquals("转专业申请已提交", ShadowToast.getTextOfLatestToast());
        // back in the centre, which reloads the application state
        shadowOf(center).receiveResult(toMajor, shadowOf(major).getResultCode(), shadowOf(major).getResultIntent());
        assertTrue(ServerProcess.await(() -> text(center, R.id.apply_type).equals("转专业申请")));
        assertEquals("待客服审核", text(center, R.id.apply_state));
        assertTrue(picked.length() > 0);
    }

    @Test
    public void suspenseNeedsDatesThenIsStored() throws Exception {
        Activity center = applyCenter(main());
        Activity suspense = Robolectric.buildActivity(SuspenseSchoolActivity.class, applyTile(center, 2)).setup().get();
        suspense.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择开始休学时间", ShadowToast.getTextOfLatestToast());
        // Dates are built from the current year, so the test does not depend on a fixed calendar
        // year.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // DatePickerDialog months are zero-based, so 2 is March and 1 is February; the end falls
        // before the start and submit must refuse it.
        pickDate(suspense, R.id.suspense_school_start, year + 1, 2);
        pickDate(suspense, R.id.suspense_school_end, year + 1, 1);
        suspense.findViewById(R.id.submit_btn).performClick();
        assertEquals("恢复休学时间不能早于开始休学时间", ShadowToast.getTextOfLatestToast());
        // Moving the end two years on puts it after the start, so only the reason is left to fill
        // in.
        pickDate(suspense, R.id.suspense_school_end, year + 2, 1);
        type(suspense, R.id.reason, "身体原因");
        suspense.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(suspense::isFinishing));
        assertEquals("休学申请已提交", ShadowToast.getTextOfLatestToast());

        center.findViewById(R.id.apply_record).performClick();
        Activity records = Robolectric.buildActivity(AlterApplyRecordActivity.class, next(center)).setup().get();
        ListView list = records.findViewById(R.id.apply_list);
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null));
        // Row 0 is the suspension just sent, and its stored type code must be 3.
        assertEquals(3, ((com.ixrorio.xuedao.adult.domain.AlterApplyRecord) list.getAdapter().getItem(0)).getApply_type());
    }

    /**
     * Returns the root view of the first fragment of the given class held by the registration
     * screen, or null if none is attached.
     */
    private static View page(GraduateRegisterActivity a, Class<?> type) {
        // Idling the main looper first runs pending fragment transactions, so fragments the
        // ViewPager adds are in the manager's list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Sets a date field: clicking it opens a DatePickerDialog, the date is set to day 1 of the
     * given zero-based month, and OK applies it.
     */
    private static void pickDate(Activity a, int id, int year, int month) {
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs work the OK click posted, so the field shows the new date before the next
        // assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reopens an application from its learning tab tile: the stored application shows as submitted, its form (field) and
     * submit hidden. Returns what the server's read route (url, by student and branch unit) now answers.
     */
    private static String reopenedAsSubmitted(MainActivity m, String tile, Class<? extends Activity> screen, String tip, int field,
                                              String url) throws Exception {
        // Opens the screen again from the same learning tile, so it loads its state from the
        // server.
        Activity again = Robolectric.buildActivity(screen, learningTile(m, tile)).setup().get();
        assertTrue(ServerProcess.await(() -> again.findViewById(R.id.apply_progress_layout).isShown()));
        assertEquals(tip, text(again, R.id.apply_tips));
        assertFalse(again.findViewById(field).isShown());
        assertFalse(again.findViewById(R.id.read_btn).isShown());
        StudentDetails.StudentDetailsInfo info = m.mStudentDetails.getExamDO();
        // The url must hold two format placeholders, filled with the exam record id and the fzdwId
        // of the same student.
        String read = String.format(url, info.getId(), info.getFzdwId());
        // The \A delimiter makes the Scanner return the whole body as one token; an empty body
        // makes next() throw.
        return new java.util.Scanner(new java.net.URL(read).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void graduateApplyFromLearningTab() throws Exception {
        MainActivity m = main();
        Activity apply = Robolectric.buildActivity(GraduateApplyActivity.class, learningTile(m, "毕业申请")).setup().get();
        assertEquals("姓名：张三", text(apply, R.id.student_name));
        // The resume list is filled asynchronously, so the adapter is awaited before its two rows
        // are counted.
        ListView resumes = apply.findViewById(R.id.resume_list);
        assertTrue(ServerProcess.await(() -> resumes.getAdapter() != null));
        assertEquals(2, resumes.getAdapter().getCount());
        assertTrue(apply.findViewById(R.id.health_state).isShown());
        // An empty health state must block the read button with a toast.
        type(apply, R.id.health_state, "");
        apply.findViewById(R.id.read_btn).performClick();
        assertEquals("请填写本人身体健康情况", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.health_state, "良好");
        // The certifier is typed into a freshly inflated view of row 1, and the stored JSON below
        // shows that value reached the request.
        type(resumes.getAdapter().getView(1, null, resumes), R.id.certifier, "孙经理");
        apply.findViewById(R.id.read_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        // Success is awaited as a toast, not as the screen finishing.
        assertTrue(ServerProcess.await(() -> toast("毕业申请已提交")));

        String stored = reopenedAsSubmitted(m, "毕业申请", GraduateApplyActivity.class, "毕业申请已提交，等待审核", R.id.health_state,
                RequestUrl.GRADUATE2);
        // The stored body is passed as the failure message, so a mismatch prints what the server
        // returned for jkStatus and zmr.
        assertTrue(stored, stored.contains("\"jkStatus\":\"良好\"") && stored.contains("\"zmr\":\"孙经理\""));
        // the graduation centre (no app code opens it) leads to the same two screens
        Intent intent = new Intent().putExtra("student_details", m.mStudentDetails).putExtra("student_type", 1);
        Activity center = Robolectric.buildActivity(MyGraduateCenterActivity.class, intent).setup().get();
        for (Class<?> screen : java.util.Arrays.asList(GraduateApplyActivity.class, DegreeApplyActivity.class)) {
            // Grid position 0 must open the graduation application and position 1 the degree
            // application; next(center) reads what each click started.
            shadowOf((GridView) center.findViewById(R.id.graduate_event)).performItemClick(screen == GraduateApplyActivity.class ? 0 : 1);
            assertEquals(screen.getName(), next(center).getComponent().getClassName());
        }
    }

    @Test
    public void graduateRegisterGoesThroughThreeSteps() throws Exception {
        Intent intent = intent(GraduateRegisterActivity.class);
        GraduateRegisterActivity reg = Robolectric.buildActivity(GraduateRegisterActivity.class, intent).setup().get();
        // The ViewPager and its adapter are set only after the server answers, so the steps below
        // wait for both.
        assertTrue(ServerProcess.await(() -> reg.mViewPager != null && reg.mViewPager.getAdapter() != null));
        // The result is ignored, as the wait only gives the city field time to fill.
        ServerProcess.await(() -> reg.findViewById(R.id.city_name) != null);
        assertEquals("海南省海口市", text(reg, R.id.city_name));
        assertEquals("大学专科", text(reg, R.id.education_level));
        // stepUpdate(1) is called directly, and the first read button then moves the pager to page
        // 1.
        reg.stepUpdate(1);
        reg.findViewById(R.id.read_btn).performClick();
        assertEquals(1, reg.mViewPager.getCurrentItem());
        View notes = page(reg, GraduateRegisterNotesFragment.class);
        // The notes page shows its read button layout only after loading, and its click moves the
        // pager to page 2.
        assertTrue(ServerProcess.await(() -> notes.findViewById(R.id.read_btn_layout).getVisibility() == View.VISIBLE));
        notes.findViewById(R.id.read_btn).performClick();
        assertEquals(2, reg.mViewPager.getCurrentItem());
        View form = page(reg, GraduateRegisterSubmitFragment.class);
        // The form is prefilled asynchronously from saved data, so nationality and native place
        // are awaited before the other fields are read.
        assertTrue(ServerProcess.await(() -> "汉族".equals(text(form, R.id.student_nationality))));
        assertTrue(ServerProcess.await(() -> "海南省".equals(text(form, R.id.native_place)))); // the saved province, by id
        assertEquals("职员", text(form, R.id.student_profession));
        // For each of the three list fields, the first entry of its dialog list is chosen.
        for (int id : new int[]{R.id.student_nationality, R.id.political_status, R.id.education_background}) {
            form.findViewById(id).performClick();
            shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(0);
        }
        type(form, R.id.speciality, "计算机操作");
        type(form, R.id.award, "无");
        // A one-character self appraisal must be refused by the rule of at least 50 characters
        // that the next toast states.
        type(form, R.id.self_appraisa, "短");
        form.findViewById(R.id.read_btn).performClick();
        assertEquals("自我鉴定字数少于50", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.self_appraisa)).setText(new String(new char[60]).replace("\0", "好"));
        form.findViewById(R.id.read_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(reg::isFinishing));
        assertEquals("毕业登记已提交", ShadowToast.getTextOfLatestToast());

        // Reopening with the same intent after submitting must land on page 2 in amend mode, with
        // the saved speciality and a changed button label.
        GraduateRegisterActivity amend = Robolectric.buildActivity(GraduateRegisterActivity.class, intent).setup().get();
        assertTrue(ServerProcess.await(() -> amend.mViewPager != null && amend.mViewPager.getAdapter() != null));
        View again = page(amend, GraduateRegisterSubmitFragment.class);
        assertEquals(2, amend.mViewPager.getCurrentItem());
        assertEquals("完成修改", text(again, R.id.read_btn));
        assertEquals("计算机操作", text(again, R.id.speciality));
    }

    @Test
    public void degreeApplyShowsStudentAndChecksForm() throws Exception {
        MainActivity m = main();
        Activity degree = Robolectric.buildActivity(DegreeApplyActivity.class, learningTile(m, "学位申请")).setup().get();
        assertEquals("姓名：张三", text(degree, R.id.student_name));
        assertTrue(ServerProcess.await(() -> degree.findViewById(R.id.graduate_school_year).isShown()));
        // With the year still empty, the read button must stop at the year check.
        degree.findViewById(R.id.read_btn).performClick();
        assertEquals("请填写毕业年份", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.graduate_school_year, R.id.graduate_school_month}) { // the saved subject (管理学) kept
            degree.findViewById(id).performClick();
            shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(0);
        }
        type(degree, R.id.work_time, "2012年7月");
        type(degree, R.id.self_appraisa, "学习认真，遵纪守法。");
        type(degree, R.id.diploma_num, "146025202405000123");
        degree.findViewById(R.id.read_btn).performClick();
        // With the text fields filled, the next check asks for the personal photo.
        assertEquals("请上传个人照片", ShadowToast.getTextOfLatestToast());
        // Each image view opens a choice dialog, where entry 0 leads to the picker that pickPhoto
        // completes; the view must then show a bitmap.
        for (int id : new int[]{R.id.iamge_data1, R.id.iamge_data2}) {
            degree.findViewById(id).performClick();
            shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(0);
            pickPhoto(degree, android.graphics.Color.WHITE);
            android.widget.ImageView shown = degree.findViewById(id);
            assertTrue(ServerProcess.await(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        }
        degree.findViewById(R.id.read_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ensure).performClick();
        assertTrue(ServerProcess.await(() -> toast("学位申请已提交")));

        String stored = reopenedAsSubmitted(m, "学位申请", DegreeApplyActivity.class, "学位申请已提交，等待审核", R.id.graduate_school_year,
                RequestUrl.DEGREE_APPLY_POWER2);
        // The diploma number and work time typed above must appear in the stored JSON under ywbIds
        // and cjJobDate.
        assertTrue(stored, stored.contains("\"ywbIds\":\"146025202405000123\"") && stored.contains("\"cjJobDate\":\"2012年7月\""));
        // The trailing comma makes the match exact, so xkml must be 1 and not a longer number such
        // as 10.
        assertTrue(stored, stored.contains("\"xkml\":1,"));
    }

    @Test
    public void thesisStepsGreyWithoutTopic() throws Exception {
        // The second account has no thesis topic, so later steps are shown as unavailable.
        Intent toWriting = learningTile(main("13800000002", "xyz67890"), "论文");
        Activity writing = Robolectric.buildActivity(ThesisWritingActivity.class, toWriting).setup().get();
        assertTrue(ServerProcess.await(() -> text(writing, R.id.thesis_title).equals("论题未选择")));
        assertEquals("选择论题", text(writing, R.id.ls_thesis_step2));
        // 0xff999999 is an opaque grey ARGB colour, and step 14 must use it.
        assertEquals(0xff999999, ((android.widget.TextView) writing.findViewById(R.id.ls_thesis_step14)).getCurrentTextColor());
    }

    @Test
    public void thesisCenterWritingAndQuestion() throws Exception {
        Activity center = Robolectric.buildActivity(MyThesisCenterActivity.class, learningTile(main(), "答辩")).setup().get();
        // The order number loads from the server, so it is awaited before the group text is read.
        assertTrue(ServerProcess.await(() -> text(center, R.id.order_number).contains("A301")));
        assertEquals("所在组：    第一答辩组", text(center, R.id.group_number));
        center.findViewById(R.id.thesis_writing_btn).performClick();
        Intent next = next(center);
        Activity writing = Robolectric.buildActivity(ThesisWritingActivity.class, next).setup().get();
        // The writing screen is opened from the intent the centre started and loads the title,
        // then the teacher.
        assertTrue(ServerProcess.await(() -> text(writing, R.id.thesis_title).equals("中小企业人力资源管理研究")));
        assertEquals("王老师", text(writing, R.id.teacher_name));
        writing.findViewById(R.id.thesis_ask).performClick();
        Activity ask = Robolectric.buildActivity(ThesisAskActivity.class, next(writing)).setup().get();
        ListView list = ask.findViewById(R.id.thesis_ask_list);
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        ask.findViewById(R.id.edit_ask).performClick();
        // the keyboard opens (the layout shrinks) and closes again: the input bar folds back
        View parent = ask.findViewById(R.id.thesis_ask_title_parent_layout);
        // Views laid out under Robolectric can report height 0, so 2000 is used to keep the
        // quarter-height step meaningful.
        int h = parent.getHeight() > 0 ? parent.getHeight() : 2000;
        // Shrinking the parent to a quarter of its height, for example 2000 to 500, is what must
        // keep the input bar visible.
        parent.layout(0, 0, parent.getWidth(), h / 4);
        assertEquals(View.VISIBLE, ask.findViewById(R.id.inputBar).getVisibility());
        // Restoring the full height must hide the input bar and show the edit button again.
        parent.layout(0, 0, parent.getWidth(), h);
        assertEquals(View.GONE, ask.findViewById(R.id.inputBar).getVisibility());
        assertEquals(View.VISIBLE, ask.findViewById(R.id.edit_ask).getVisibility());
        ask.findViewById(R.id.edit_ask).performClick();
        ask.findViewById(R.id.course_comment_add_btn).performClick(); // no text: refused
        assertTrue(ServerProcess.await(() -> toast("留言提交失败")));
        // The refused empty message must leave the list at its two rows.
        assertEquals(2, list.getAdapter().getCount());
        type(ask, R.id.course_comment_add_edit, "第二章数据已补充");
        ask.findViewById(R.id.course_comment_add_btn).performClick();
        // The new message is counted once the list reaches three rows, and it sits at position 0.
        assertTrue(ServerProcess.await(() -> list.getAdapter().getCount() == 3));
        assertEquals("第二章数据已补充", ((com.ixrorio.xuedao.adult.domain.ThesisAsk) list.getAdapter().getItem(0)).getContent());
        // A new screen built from the same intent reloads from the server, so its three rows and
        // their MINUTE-shaped times come from stored data.
        Activity reopened = Robolectric.buildActivity(ThesisAskActivity.class, ask.getIntent()).setup().get();
        ListView again = reopened.findViewById(R.id.thesis_ask_list);
        assertTrue(ServerProcess.await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3));
        for (int i = 0; i < 3; i++) assertTrue(cell(again, i, R.id.message_time).matches(MINUTE));
    }

    @Test
    public void praxisReportListAndDetails() throws Exception {
        Intent intent = intent(PraxisReportActivity.class);
        intent.putExtra("student_type", 1);
        Activity praxis = Robolectric.buildActivity(PraxisReportActivity.class, intent).setup().get();
        ListView list = praxis.findViewById(R.id.practice_report_list);
        assertTrue(ServerProcess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        String[] reports = {"实践报告：在某公司人事部实习三个月。", "实习作业：撰写岗位说明书。"};
        for (int i = 0; i < reports.length; i++) {
            // Each row's look button is clicked on a freshly inflated row view, and the screen it
            // starts must be the details screen.
            list.getAdapter().getView(i, null, list).findViewById(R.id.report_look).performClick();
            Intent next = next(praxis);
            assertEquals(PraxisReportDetailsActivity.class.getName(), next.getComponent().getClassName());
            Activity details = Robolectric.buildActivity(PraxisReportDetailsActivity.class, next).setup().get();
            android.webkit.WebView web = details.findViewById(R.id.practice_report_webview);
            // The details page loads its HTML through loadData, and that data must contain the
            // report text for the same row.
            assertTrue(ServerProcess.await(() -> shadowOf(web).getLastLoadData() != null));
            assertTrue(shadowOf(web).getLastLoadData().data.contains(reports[i]));
        }
    }

    @Test
    public void blindWriteTransferWithPickedForm() throws Exception {
        Intent intent = intent(BlindWriteApplyActivity.class);
        intent.putExtra("student_type", 1);
        Activity list = Robolectric.buildActivity(BlindWriteApplyActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.blindwrite_apply_list);
        // Exactly two rows must load before row 0 is clicked.
        assertTrue(ServerProcess.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        shadowOf(rows).performItemClick(0);
        // The edit screen starts some time after the row click, so the started intent is awaited
        // before it is taken.
        assertTrue(ServerProcess.await(() -> shadowOf(list).peekNextStartedActivityForResult() != null));
        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity edit = Robolectric.buildActivity(BlindWriteApplyEditActivity.class, next).setup().get();
        assertEquals("英语（二）（00015）", text(edit, R.id.blind_write_edit_course));
        type(edit, R.id.blind_write_edit_score, "68");
        edit.findViewById(R.id.blind_write_edit_submit).performClick();
        // A score alone is refused until a transfer form image is attached.
        assertEquals("请上传转档申请表", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.blind_write_edit_form).performClick();
        // The photo's colour only has to differ from the white used in the degree test.
        pickPhoto(edit, android.graphics.Color.LTGRAY);
        android.widget.ImageView form = edit.findViewById(R.id.blind_write_edit_form);
        assertTrue(ServerProcess.await(() -> form.getDrawable() != null));
        edit.findViewById(R.id.blind_write_edit_submit).performClick();
        assertTrue(ServerProcess.await(edit::isFinishing));
        // The edit screen's result must carry code 23 and an apply_form extra whose value contains
        // the upload path.
        assertEquals(23, shadowOf(edit).getResultCode());
        assertTrue(shadowOf(edit).getResultIntent().getStringExtra("apply_form").contains("/files/upload/"));
        // Passing the edit result back with the started intent updates row 0 without a reload.
        shadowOf(list).receiveResult(next, 23, shadowOf(edit).getResultIntent());
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("成绩：68"));
        // The regex keeps only the time line of the row; if it does not match, replaceAll returns
        // the whole text, which the next assertion prints on failure.
        String date = texts(rows.getAdapter().getView(0, null, rows)).replaceAll("(?s).*(申请时间：[^\n]*).*", "$1");
        assertTrue(date, date.matches("申请时间：" + MINUTE));
        // reopened, the row still shows what was sent
        Activity again = Robolectric.buildActivity(BlindWriteApplyActivity.class, intent).setup().get();
        ListView kept = again.findViewById(R.id.blindwrite_apply_list);
        assertTrue(ServerProcess.await(() -> kept.getAdapter() != null && kept.getAdapter().getCount() == 2));
        String row = texts(kept.getAdapter().getView(0, null, kept));
        assertTrue(row, row.contains("成绩：68") && row.contains("待审核") && row.contains(date));
    }

    /** Takes a photo through the ImagePicker stand-in (the phone's camera app answers with a bitmap) and hands it back. */
    static void pickPhoto(Activity caller, int color) {
        // The pick intent is taken from the caller's started activities, so the caller must have
        // started the picker before this call.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "camera";
        info.activityInfo.name = "Camera";
        // Registers an activity for ACTION_IMAGE_CAPTURE in the shadow package manager, so a query
        // for that intent resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(camera, info);
        Activity grid = Robolectric.buildActivity(com.lzy.imagepicker.ui.ImageGridActivity.class, pick.intent).setup().get();
        // Without EXTRAS_TAKE_PICKERS in the intent, the grid does not start a capture by itself,
        // so its first cell is clicked to start one.
        if (!pick.intent.hasExtra(com.lzy.imagepicker.ui.ImageGridActivity.EXTRAS_TAKE_PICKERS)) {
            shadowOf(find(grid.getWindow().getDecorView(), GridView.class)).performItemClick(0);
        }
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // The bitmap goes back under the "data" extra, as an image capture returns a thumbnail
        // when no output file is given.
        Intent shot = new Intent().putExtra("data", photo);
        // The capture result goes to the grid first; the grid's own result is then given to the
        // caller under the original pick intent, so the caller sees its own request.
        shadowOf(grid).receiveResult(next(grid), Activity.RESULT_OK, shot);
        shadowOf(caller).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    @Test
    public void signatureProtocolPageUsesBridgeOnlyFromItsHost() throws Exception {
        MainActivity m = main();
        // The screen is opened from the profile entry my_protocol, using the intent me returns.
        Activity sign = Robolectric.buildActivity(SignatureProtocolActivity.class, me(m, R.id.my_protocol)).setup().get();
        assertEquals("授权协议", text(sign, R.id.signature_protocol_title));
        android.webkit.WebView web = sign.findViewById(R.id.signature_protocol_web);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.startsWith("https://www.learnapp.example/files/doc/authority.html?id_card="));
        // The JavaScript interface is fetched by its registered name and its methods are called by
        // reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("androidAction");
        // While another page is loading, startToLearn must not finish the activity.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/x.html", null);
        bridge.getClass().getMethod("startToLearn", String.class).invoke(bridge, "");
        assertTrue(!sign.isFinishing());
        // Once the host page is loading again, startToVeriface must make the WebView run
        // formSubmit with "1" after the main looper is idled.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        bridge.getClass().getMethod("startToVeriface", String.class).invoke(bridge, "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:formSubmit(\"1\")", shadowOf(web).getLastLoadedUrl());
        // The same startToLearn call now finishes the activity, because the current page is the
        // host page.
        bridge.getClass().getMethod("startToLearn", String.class).invoke(bridge, "");
        assertTrue(sign.isFinishing());
    }

    @Test
    public void realPersonCheckReportsErrorWithoutCamera() throws Exception {
        MainActivity m = main();
        // Each listener callback adds its own name, so the list shows which callbacks ran and in
        // what order.
        java.util.List<String> said = new java.util.ArrayList<>();
        com.ixrorio.xuedao.adult.domain.UserInfo u = ((MyApplication) m.getApplication()).getUserInfo();
        new AliFaceCheckActivity(m, new com.ixrorio.xuedao.adult.myinterface.AliVeriLiveLisenter() {
            public void onVeriLiveSuccess() { said.add("success"); }
            public void onVeriLiveCancel() { said.add("cancel"); }
            public void onVeriLiveFailure() { said.add("failure"); }
            public void onGetVeriError() { said.add("error"); }
        }, u.getUser_id(), u.getUser_image()).requestLiveCheck();
        // The first callback is awaited, and the list must then hold only "error", with no
        // success, cancel or failure.
        assertTrue(ServerProcess.await(() -> !said.isEmpty()));
        assertEquals("[error]", said.toString());
    }
}
