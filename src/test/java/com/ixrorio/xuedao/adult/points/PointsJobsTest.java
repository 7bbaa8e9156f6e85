/*
 * Tests the points centre, its history and exchange records, exchanging points for a course, and
 * paying for a subject order under Robolectric. Each test reaches its screen through the Steps
 * helpers or an intent the previous screen started, then polls with ServerProcess.await for the
 * server's answers. centre() returns the points centre only once it shows a balance, which
 * points() then parses. details() and smsCode() carry the exchange through its phone-verification
 * dialog. smsCode() reads the code back from the last SMSSDK log line rather than from the screen.
 */
package com.ixrorio.xuedao.adult.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixrorio.xuedao.adult.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.ConfirmOrderActivity;
import com.ixrorio.xuedao.adult.activity.ExchangeAffirmActivity;
import com.ixrorio.xuedao.adult.activity.ExchangeRecordActivity;
import com.ixrorio.xuedao.adult.activity.IntegralCourseDetailsActivity;
import com.ixrorio.xuedao.adult.activity.IntegralDetailsActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.MyIntegralCenterActivity;
import com.ixrorio.xuedao.adult.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.adult.helper.WXPayManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** POINTS jobs: points centre, history, exchanges, records and paying an order, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

    /**
     * Runs once before any test of the class, so all its tests use the server that
     * ServerProcess.start brings up.
     */
    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    @Test
    public void integralCenterListsCoursesAndOpensDetails() throws Exception {
        Activity a = centre(main());
        ListView list = list(a, R.id.integral_course_list);
        String shown = texts(list);
        // Course rows show their price in points, such as 300 points, next to the title.
        assertTrue(shown, shown.contains("管理学原理 精讲课") && shown.contains("300积分"));
        // Row 0 is the list header, so position 2 is the second course, which has id 502.
        shadowOf(list).performItemClick(2);
        Intent details = next(a);
        assertEquals(IntegralCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(502, details.getIntExtra("course_id", 0));
        // The course's point price is passed as the String "300", not as an int.
        assertEquals("300", details.getStringExtra("course_integral"));
        a.findViewById(R.id.integral_details).performClick();
        Intent history = next(a);
        assertEquals(IntegralDetailsActivity.class.getName(), history.getComponent().getClassName());
        shown = texts(list(Robolectric.buildActivity(IntegralDetailsActivity.class, history).setup().get(), R.id.integral_list));
        // The history lists a bonus of 20 points for registering.
        assertTrue(shown, shown.contains("注册赠送") && shown.contains("+20"));
        a.findViewById(R.id.exchange_record).performClick();
        assertEquals(ExchangeRecordActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void courseDetailsChecksSmsCodeThenExchangeDeductsPointsAndShowsInRecords() throws Exception {
        Activity center = centre(main());
        // The balance is read before the exchange, so the deduction of 100 points can be checked
        // afterwards.
        int before = points(center);
        assertFalse(texts(list(center, R.id.integral_course_list)).contains("已兑换"));
        Activity a = details(center, 1);
        assertEquals("99.00元", text(a, R.id.course_price));
        assertEquals("立即兑换", text(a, R.id.exchange_btn));
        a.findViewById(R.id.exchange_btn).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A number too short to be a phone number is rejected before any SMS request is made.
        type(d, R.id.phone_num, "1380000");
        d.findViewById(R.id.get_vcode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        String right = smsCode(d);
        // The wrong code is chosen to differ from the real one: 2222 when the real code is 1111,
        // and 1111 otherwise. This makes the wrong-code path certain to be taken.
        type(d, R.id.verifi_code, right.equals("1111") ? "2222" : "1111");
        d.findViewById(R.id.verify_btn).performClick();
        assertTrue(ServerProcess.await(() -> toast("验证码错误")));
        // A rejected code starts no screen.
        assertEquals(null, next(a));
        a.findViewById(R.id.exchange_btn).performClick();
        // The button is pressed again and the same dialog view d is typed into, so the dialog is
        // reused. The phone number entered before is still in it.
        type(d, R.id.verifi_code, right);
        d.findViewById(R.id.verify_btn).performClick();
        Intent affirm = started(a);
        assertEquals(ExchangeAffirmActivity.class.getName(), affirm.getComponent().getClassName());
        // The verified phone number is carried to the confirm screen together with the course id.
        assertEquals("13800000001", affirm.getStringExtra("phone_num"));
        assertEquals(601, affirm.getIntExtra("course_id", 0));
        Activity x = Robolectric.buildActivity(ExchangeAffirmActivity.class, affirm).setup().get();
        assertEquals("99.00元", text(x, R.id.course_price));
        assertEquals("管理学原理 精讲课", text(x, R.id.course_title));
        x.findViewById(R.id.exchange_btn).performClick();
        assertTrue(ServerProcess.await(x::isFinishing));
        // A finished exchange closes the confirm screen with result code 201.
        assertEquals(201, shadowOf(x).getResultCode());
        // the open points centre refreshes on "integral_update"
        assertTrue(ServerProcess.await(() -> text(center, R.id.my_integral).equals((before - 100) + "分")));
        assertTrue(texts(center.findViewById(R.id.integral_course_list)).contains("已兑换"));
        center.findViewById(R.id.exchange_record).performClick();
        Activity r = Robolectric.buildActivity(ExchangeRecordActivity.class, next(center)).setup().get();
        String shown = texts(list(r, R.id.exchange_record_list));
        // Both the course just exchanged and an earlier exchange are listed in the records.
        assertTrue(shown, shown.contains("管理学原理 精讲课") && shown.contains("基础会计学 精讲课"));
    }

    @Test
    public void exchangeWithTooFewPointsIsRefused() throws Exception {
        MainActivity m = main();
        Activity center = centre(m);
        int before = points(center);
        Activity a = details(center, 2); // 基础会计学 科目: 300 points
        a.findViewById(R.id.exchange_btn).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(d, R.id.verifi_code, smsCode(d));
        d.findViewById(R.id.verify_btn).performClick();
        // The confirm screen is built from the intent the verified dialog started, and then asked
        // to exchange.
        Activity x = Robolectric.buildActivity(ExchangeAffirmActivity.class, started(a)).setup().get();
        x.findViewById(R.id.exchange_btn).performClick();
        assertTrue(ServerProcess.await(() -> toast("积分不足")));
        // A refused exchange keeps the confirm screen open.
        assertFalse(x.isFinishing());
        // A fresh points centre is opened so the balance is read from the server again, and it
        // must be unchanged.
        assertEquals(before, points(centre(m)));
    }

    @Test
    public void exchangeRecordsOfNewUserShowEmptyText() throws Exception {
        Activity c = centre(main("13800000002", "xyz67890"));
        c.findViewById(R.id.exchange_record).performClick();
        Activity r = Robolectric.buildActivity(ExchangeRecordActivity.class, next(c)).setup().get();
        View empty = r.findViewById(R.id.content_empty);
        assertTrue(ServerProcess.await(() -> empty.getVisibility() == View.VISIBLE));
        // With no records, the empty view is shown with its own text.
        assertEquals("暂无兑换记录", text(empty, R.id.content_empty_tv));
    }

    @Test
    public void confirmOrderCreatesOrderAndPaymentStaysUnpaid() throws Exception {
        MyLearningCenterActivity c = learningCentre(main(), 1); // 00041 基础会计学, not ordered
        c.findViewById(R.id.order_btn).performClick();
        Activity a = Robolectric.buildActivity(ConfirmOrderActivity.class, next(c)).setup().get();
        assertEquals("科目信息", text(a, R.id.subject_info));
        // The amount to pay is shown with a currency sign and two decimal places.
        assertEquals("¥199.00", text(a, R.id.actually_paid));
        android.widget.CheckedTextView wx = a.findViewById(R.id.wx_pay), ali = a.findViewById(R.id.alipay);
        // One string checks both labels and the default choice together: the first option is
        // checked and the second is not.
        assertEquals("微信支付 true 支付宝支付 false", wx.getText() + " " + wx.isChecked() + " " + ali.getText() + " " + ali.isChecked());
        a.findViewById(R.id.subject_buy).performClick();
        assertTrue(ServerProcess.await(() -> toast("订单提交成功，支付跳转中~")));
        // WeChat is not installed: nothing pays; were a success reported, the server's order check still says unpaid
        WXPayManager.getInstance().paySuccess();
        assertTrue(ServerProcess.await(() -> toast("订单未支付")));
        // An unpaid order leaves the order screen open so payment can be tried again.
        assertFalse(a.isFinishing());

        ali.performClick();
        // The two options act as a radio pair, so checking the second unchecks the first.
        assertTrue(ali.isChecked() && !wx.isChecked());
        a.findViewById(R.id.subject_buy).performClick();
        assertTrue(ServerProcess.await(() -> toast("订单提交成功，支付跳转中~")));
        boolean failed = false;
        // The failure toast can arrive later than one wait lasts, so up to four waits are tried.
        // The loop stops at the first one that sees the toast.
        for (int k = 0; k < 4 && !failed; k++) {
            failed = ServerProcess.await(() -> toast("支付失败"));
        }
        assertTrue(failed);
        assertFalse(a.isFinishing());
    }

    /** 我的 → 积分中心, once it shows the points. */
    private static Activity centre(MainActivity m) throws Exception {
        // The intent is the one the mine tab's points entry starts.
        Activity a = Robolectric.buildActivity(MyIntegralCenterActivity.class, me(m, R.id.my_integral)).setup().get();
        // The regex needs digits followed by the unit, so points() never has to parse a
        // placeholder or an empty balance.
        assertTrue(ServerProcess.await(() -> text(a, R.id.my_integral).matches("\\d+分")));
        return a;
    }

    private static int points(Activity centre) {
        // Strips the unit and parses the rest; for example "350分" gives 350.
        return Integer.parseInt(text(centre, R.id.my_integral).replace("分", ""));
    }

    /** The details screen of the centre's list row (row 0 is the header). */
    private static Activity details(Activity centre, int row) throws Exception {
        // The shadow clicks the row through the list's listener, and the details screen is built
        // from the intent that click starts.
        shadowOf(list(centre, R.id.integral_course_list)).performItemClick(row);
        return Robolectric.buildActivity(IntegralCourseDetailsActivity.class, next(centre)).setup().get();
    }

    /** In the exchange dialog: the seed student's phone, asks the SMS code; returns the code sent. */
    private static String smsCode(View d) throws Exception {
        type(d, R.id.phone_num, "13800000001");
        // The countdown label appears only after the code request is accepted, so the log line
        // read below belongs to this request.
        d.findViewById(R.id.get_vcode).performClick();
        TextView getCode = d.findViewById(R.id.get_vcode);
        assertTrue(ServerProcess.await(() -> getCode.getText().toString().endsWith("s后重试")));
        // The newest log line under the SMSSDK tag is taken. Its last four characters are returned
        // as the code, so that line must end with the code.
        String sms = ShadowLog.getLogsForTag("SMSSDK").get(ShadowLog.getLogsForTag("SMSSDK").size() - 1).msg;
        return sms.substring(sms.length() - 4);
    }
}
