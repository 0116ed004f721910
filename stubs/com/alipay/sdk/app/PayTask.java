// Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask): the Alipay app or page cannot run
// here, so every payment answers unpaid (resultStatus 6001, cancelled). Only a test's own call to
// setTestResult can make it answer another status, e.g. "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payments answer; null restores 6001. */
    public static void setTestResult(String status) {
        testResult = status;
    }

    /**
     * Returns at once here; Alipay's payV2 blocks until the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResult != null ? testResult : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户取消支付" : "");
        return result;
    }
}
