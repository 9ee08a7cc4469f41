/*
 * Checks that PayResult and AuthResult read resultStatus, result and memo from the SDK's result
 * map. AuthResult also splits the "result" string into its &-joined key=value pairs, and its
 * boolean argument decides whether the quotes around a value are stripped.
 */
package com.zalrorex.paylibrary.binding.alipaybinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

public class AlipayResultTest {
    @Test
    public void payResultReadsTheMap() {
        PayResult result = new PayResult(Map.of("resultStatus", "9000", "result", "{\"code\":\"10000\"}", "memo", "ok"));
        assertEquals("9000", result.getResultStatus());
        assertEquals("{\"code\":\"10000\"}", result.getResult());
        assertEquals("ok", result.getMemo());
    }

    @Test
    public void authResultReadsTheResultString() {
        Map<String, String> raw = Map.of("resultStatus", "9000",
                "result", "success=true&auth_code=\"A1\"&result_code=200&user_id=2088");
        AuthResult unquoted = new AuthResult(raw, true);
        assertEquals("9000", unquoted.getResultStatus());
        assertEquals("200", unquoted.getResultCode());
        assertEquals("A1", unquoted.getAuthCode());
        // With false, the auth code keeps its surrounding quotes.
        assertEquals("\"A1\"", new AuthResult(raw, false).getAuthCode());
        // With no "result" entry, the auth code is null rather than an exception being thrown.
        AuthResult noResult = new AuthResult(Map.of("resultStatus", "6001"), true);
        assertNull(noResult.getAuthCode());
    }
}
