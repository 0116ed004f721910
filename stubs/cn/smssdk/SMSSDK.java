// Stand-in for SMSSDK (cn.smssdk.SMSSDK): no SMS is sent. A random 4-digit code is made per
// country + phone and written to the log (tag "SMSSDK") as the sent message; submitVerificationCode
// checks it. Results go to every registered EventHandler on the calling thread.
package cn.smssdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        getVerificationCode(null, country, phone);
    }

    /** tempCode names an SMS template; the stand-in has a single message. */
    public static void getVerificationCode(String tempCode, String country, String phone) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            codes.put(country + " " + phone, code);
        }
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        // data false: the code went by SMS (not verified without one)
        notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (SMSSDK.class) {
            sent = codes.get(country + " " + phone);
            if (sent != null && sent.equals(code)) codes.remove(country + " " + phone);
        }
        if (sent != null && sent.equals(code)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
            return;
        }
        JSONObject error = new JSONObject();
        try {
            error.put("detail", sent == null ? "请先获取验证码" : "验证码错误");
            error.put("description", "需要校验的验证码错误");
        } catch (JSONException ignored) {
            // only string values are put
        }
        notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable(error.toString()));
    }

    /**
     * Handlers run on the caller's thread here, while SMSSDK itself calls afterEvent on a
     * background thread.
     */
    private static void notifyHandlers(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler handler : copy) handler.afterEvent(event, result, data);
    }
}
