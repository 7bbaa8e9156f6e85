// Stand-in for MobTech's cn.smssdk.SMSSDK (SMS verification codes), written from the app's calls.
// There is no SMS gateway: a 4-digit code is made per phone number and "sent" as a log line (tag SMSSDK),
// the text the phone would receive. submitVerificationCode checks the code against the one made for that number.
// Results go to the registered handlers on the main thread.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    // 验证码有效期
    private static final long CODE_VALID_MS = 10 * 60 * 1000;

    private static final List<EventHandler> sHandlers = new ArrayList<>();
    private static final Map<String, String> sCodes = new HashMap<>();
    private static final Map<String, Long> sCodeTimes = new HashMap<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final SecureRandom sRandom = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        synchronized (sHandlers) {
            sHandlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (sHandlers) {
            sHandlers.remove(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (sHandlers) {
            sHandlers.clear();
        }
    }

    public static void getVerificationCode(String country, String phone) {
        if (!isValidPhone(country, phone)) {
            deliver(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "请填写正确的手机号码"));
            return;
        }
        String code = String.format("%04d", sRandom.nextInt(10000));
        synchronized (sCodes) {
            sCodes.put(country + phone, code);
            sCodeTimes.put(country + phone, System.currentTimeMillis());
        }
        Log.i("SMSSDK", "SMS to +" + country + " " + phone + ": 验证码 " + code);
        // The library passes a Boolean here that is true when the number was verified without
        // sending an SMS. This stub always passes false, so that path never runs.
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String key = country + phone;
        String sent;
        Long time;
        synchronized (sCodes) {
            sent = sCodes.get(key);
            time = sCodeTimes.get(key);
        }
        if (sent == null || System.currentTimeMillis() - time > CODE_VALID_MS) {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(467, "请先获取验证码"));
        } else if (!sent.equals(code)) {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
        } else {
            synchronized (sCodes) {
                sCodes.remove(key);
                sCodeTimes.remove(key);
            }
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        }
    }

    private static boolean isValidPhone(String country, String phone) {
        if (phone == null || !phone.matches("[0-9]+")) {
            return false;
        }
        // 中国大陆号码：1开头11位
        if ("86".equals(country)) {
            return phone.matches("1[0-9]{10}");
        }
        return phone.length() >= 5;
    }

    // 错误信息为 JSON：status + detail
    private static Throwable error(int status, String detail) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("detail", detail);
        } catch (JSONException e) {
        }
        return new Throwable(json.toString());
    }

    private static void deliver(final int event, final int result, final Object data) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> handlers;
                synchronized (sHandlers) {
                    handlers = new ArrayList<>(sHandlers);
                }
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
