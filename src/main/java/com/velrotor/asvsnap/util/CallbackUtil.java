package com.velrotor.asvsnap.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

/**
 * 回调 JS 的工具类：结果为 {code, msg}，事件为 {type, data}（data 为 null 时不带）
 */
public class CallbackUtil {

    public static void onCallback(int code, String msg, JSCallback jsCallback) {
        if (jsCallback != null) {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("msg", msg);
            jsCallback.invoke(result);
        }
    }

    public static void onCallback(String type, Object data, JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invoke(event(type, data));
        }
    }

    public static void onKeepAliveCallback(String type, Object data, JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invokeAndKeepAlive(event(type, data));
        }
    }

    private static JSONObject event(String type, Object data) {
        JSONObject event = new JSONObject();
        event.put("type", type);
        if (data != null) {
            event.put("data", data);
        }
        return event;
    }
}
