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
import com.ixrorio.xuedao.adult.activity.MyIntegralCenterActivity;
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

    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    @Test
    public void integralCenterListsCoursesAndOpensDetails() throws Exception {
        login();
        MyIntegralCenterActivity a = Robolectric.buildActivity(MyIntegralCenterActivity.class).setup().get();
        ListView list = list(a, R.id.integral_course_list);
        assertTrue(text(a, R.id.my_integral).matches("\\d+分"));
        String shown = texts(list);
        assertTrue(shown, shown.contains("管理学原理 精讲课") && shown.contains("300积分"));
        shadowOf(list).performItemClick(2);
        Intent details = next(a);
        assertEquals(IntegralCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(502, details.getIntExtra("course_id", 0));
        assertEquals("300", details.getStringExtra("course_integral"));
        a.findViewById(R.id.integral_details).performClick();
        assertEquals(IntegralDetailsActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.exchange_record).performClick();
        assertEquals(ExchangeRecordActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void integralDetailsListsHistory() throws Exception {
        login();
        Activity a = Robolectric.buildActivity(IntegralDetailsActivity.class).setup().get();
        String shown = texts(list(a, R.id.integral_list));
        assertTrue(shown, shown.contains("注册赠送") && shown.contains("+20"));
    }

    @Test
    public void courseDetailsChecksPhoneAndSmsCodeBeforeExchange() throws Exception {
        login();
        Intent i = new Intent().putExtra("course_title", "管理学原理 精讲课").putExtra("course_id", 601).putExtra("course_type", 3)
                .putExtra("course_price", "99.00").putExtra("course_integral", "100").putExtra("exchange_status", 0);
        Activity a = Robolectric.buildActivity(IntegralCourseDetailsActivity.class, i).setup().get();
        assertEquals("99.00元", text(a, R.id.course_price));
        assertEquals("立即兑换", text(a, R.id.exchange_btn));
        a.findViewById(R.id.exchange_btn).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView phone = d.findViewById(R.id.phone_num), code = d.findViewById(R.id.verifi_code);
        phone.setText("1380000");
        d.findViewById(R.id.get_vcode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        d.findViewById(R.id.get_vcode).performClick();
        TextView getCode = d.findViewById(R.id.get_vcode);
        assertTrue(ServerProcess.await(() -> getCode.getText().toString().endsWith("s后重试")));
        String sms = ShadowLog.getLogsForTag("SMSSDK").get(ShadowLog.getLogsForTag("SMSSDK").size() - 1).msg;
        String right = sms.substring(sms.length() - 4);
        code.setText(right.equals("1111") ? "2222" : "1111");
        d.findViewById(R.id.verify_btn).performClick();
        assertTrue(ServerProcess.await(() -> toast("验证码错误")));
        assertEquals(null, next(a));
        a.findViewById(R.id.exchange_btn).performClick();
        code.setText(right);
        d.findViewById(R.id.verify_btn).performClick();
        Intent affirm = started(a);
        assertEquals(ExchangeAffirmActivity.class.getName(), affirm.getComponent().getClassName());
        assertEquals("13800000001", affirm.getStringExtra("phone_num"));
        assertEquals(601, affirm.getIntExtra("course_id", 0));
        assertEquals("99.00元", text(Robolectric.buildActivity(ExchangeAffirmActivity.class, affirm).setup().get(), R.id.course_price));
    }

    @Test
    public void exchangeDeductsPointsAndShowsInRecords() throws Exception {
        login();
        int before = points();
        Activity center = Robolectric.buildActivity(MyIntegralCenterActivity.class).setup().get();
        assertFalse(texts(list(center, R.id.integral_course_list)).contains("已兑换"));
        Intent i = new Intent().putExtra("course_title", "管理学原理 精讲课").putExtra("course_id", 601).putExtra("course_type", 3)
                .putExtra("phone_num", "13800000001");
        Activity a = Robolectric.buildActivity(ExchangeAffirmActivity.class, i).setup().get();
        assertEquals("管理学原理 精讲课", text(a, R.id.course_title));
        a.findViewById(R.id.exchange_btn).performClick();
        assertTrue(ServerProcess.await(a::isFinishing));
        assertEquals(201, shadowOf(a).getResultCode());
        // the open points centre refreshes on "integral_update"
        assertTrue(ServerProcess.await(() -> text(center, R.id.my_integral).equals((before - 100) + "分")));
        assertTrue(texts(center.findViewById(R.id.integral_course_list)).contains("已兑换"));
        Activity r = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        String shown = texts(list(r, R.id.exchange_record_list));
        assertTrue(shown, shown.contains("管理学原理 精讲课") && shown.contains("基础会计学 精讲课"));
    }

    @Test
    public void exchangeWithTooFewPointsIsRefused() throws Exception {
        login();
        int before = points();
        Intent i = new Intent().putExtra("course_title", "基础会计学 科目").putExtra("course_id", 502).putExtra("course_type", 2)
                .putExtra("phone_num", "13800000001");
        Activity a = Robolectric.buildActivity(ExchangeAffirmActivity.class, i).setup().get();
        a.findViewById(R.id.exchange_btn).performClick();
        assertTrue(ServerProcess.await(() -> toast("积分不足")));
        assertFalse(a.isFinishing());
        assertEquals(before, points());
    }

    @Test
    public void exchangeRecordsOfNewUserShowEmptyText() throws Exception {
        login("13800000002", "xyz67890");
        Activity r = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        View empty = r.findViewById(R.id.content_empty);
        assertTrue(ServerProcess.await(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals("暂无兑换记录", text(empty, R.id.content_empty_tv));
    }

    @Test
    public void confirmOrderCreatesOrderAndPaymentStaysUnpaid() throws Exception {
        login();
        Intent i = new Intent().putExtra("class_title", "【基础会计学】").putExtra("class_image", "").putExtra("class_price", "199.00")
                .putExtra("object_id", "502").putExtra("learn_type", 2);
        Activity a = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
        assertEquals("科目信息", text(a, R.id.subject_info));
        assertEquals("¥199.00", text(a, R.id.actually_paid));
        android.widget.CheckedTextView wx = a.findViewById(R.id.wx_pay), ali = a.findViewById(R.id.alipay);
        assertEquals("微信支付 true 支付宝支付 false", wx.getText() + " " + wx.isChecked() + " " + ali.getText() + " " + ali.isChecked());
        a.findViewById(R.id.subject_buy).performClick();
        assertTrue(ServerProcess.await(() -> toast("订单提交成功，支付跳转中~")));
        // WeChat is not installed: nothing pays; were a success reported, the server's order check still says unpaid
        WXPayManager.getInstance().paySuccess();
        assertTrue(ServerProcess.await(() -> toast("订单未支付")));
        assertFalse(a.isFinishing());

        ali.performClick();
        assertTrue(ali.isChecked() && !wx.isChecked());
        a.findViewById(R.id.subject_buy).performClick();
        assertTrue(ServerProcess.await(() -> toast("订单提交成功，支付跳转中~")));
        boolean failed = false;
        for (int k = 0; k < 4 && !failed; k++) {
            failed = ServerProcess.await(() -> toast("支付失败"));
        }
        assertTrue(failed);
        assertFalse(a.isFinishing());
    }

    /** The points the centre shows. */
    static int points() throws Exception {
        Activity a = Robolectric.buildActivity(MyIntegralCenterActivity.class).setup().get();
        assertTrue(ServerProcess.await(() -> text(a, R.id.my_integral).matches("\\d+分")));
        return Integer.parseInt(text(a, R.id.my_integral).replace("分", ""));
    }
}
