package com.zalrorex.paylibrary.binding.alipaybinding;

import java.util.Map;

/**
 * Alipay's auth answer: the map's resultStatus, and from its result string ("key=value&..."),
 * result_code and auth_code. With removeBrackets, a value's surrounding quotes or braces are dropped.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String value = pair.substring(equals + 1);
            if (removeBrackets) {
                value = value.replaceAll("^[\"{]|[\"}]$", "");
            }
            switch (pair.substring(0, equals)) {
                case "result_code": resultCode = value; break;
                case "auth_code": authCode = value; break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
