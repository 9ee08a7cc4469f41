/*
 * Copies the three entries out of the map once at construction; a missing key makes its getter
 * return null, and result is kept unparsed.
 */
package com.zalrorex.paylibrary.binding.alipaybinding;

import java.util.Map;

/** Alipay's pay answer: the map's resultStatus, result and memo. */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
