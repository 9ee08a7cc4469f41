/* Stand-in of the Alipay SDK's AuthTask (not served): no sign-in service here, so every authorization is refused. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Answers a refusal: resultStatus 4000 and a result string "success=false&result_code=202", no auth code. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "success=false&result_code=202");
        result.put("memo", "Alipay sign-in is not available here: authorization refused");
        return result;
    }
}
