/* Stand-in of the Alipay SDK's PayTask (not served): no billing service here, so every order comes back unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers as Alipay does when the order fails: resultStatus 4000, an empty result and a memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available here: the order is not paid");
        return result;
    }
}
