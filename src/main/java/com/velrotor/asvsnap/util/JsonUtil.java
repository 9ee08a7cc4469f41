/*
 * Reads typed values from a fastjson object and falls back to a caller-given default when the
 * object is null or lacks the key, so callers need no null or presence checks. Every getter
 * follows the same pattern and leaves the type conversion to fastjson's matching typed accessor.
 */
package com.velrotor.asvsnap.util;

import com.alibaba.fastjson.JSONObject;

/**
 * Json 工具类
 */
public class JsonUtil {

    public static int getIntValue(JSONObject json, String name, int defaultValue) {
        // containsKey is true for a key mapped to null, so such a key skips the default and the
        // fastjson accessor decides the result. The default applies only to an absent key or a
        // null object.
        if (json != null && json.containsKey(name)) {
            return json.getIntValue(name);
        }
        return defaultValue;
    }

    public static byte getByteValue(JSONObject json, String name, byte defaultValue) {
        if (json != null && json.containsKey(name)) {
            return json.getByteValue(name);
        }
        return defaultValue;
    }

    public static boolean getBooleanValue(JSONObject json, String name, boolean defaultValue) {
        if (json != null && json.containsKey(name)) {
            return json.getBooleanValue(name);
        }
        return defaultValue;
    }

    public static long getLongValue(JSONObject json, String name, long defaultValue) {
        if (json != null && json.containsKey(name)) {
            return json.getLongValue(name);
        }
        return defaultValue;
    }

    public static float getFloatValue(JSONObject json, String name, float defaultValue) {
        if (json != null && json.containsKey(name)) {
            return json.getFloatValue(name);
        }
        return defaultValue;
    }

    public static double getDoubleValue(JSONObject json, String name, double defaultValue) {
        if (json != null && json.containsKey(name)) {
            return json.getDoubleValue(name);
        }
        return defaultValue;
    }

    public static short getShortValue(JSONObject json, String name, short defaultValue) {
        if (json != null && json.containsKey(name)) {
            return json.getShortValue(name);
        }
        return defaultValue;
    }

    public static String getString(JSONObject json, String name, String defaultValue) {
        if (json != null && json.containsKey(name)) {
            // Unlike the primitive getters, this returns null for a present key whose stored value
            // is null, instead of the default.
            return json.getString(name);
        }
        return defaultValue;
    }

    public static byte[] getBytes(JSONObject json, String name, byte[] defaultValue) {
        if (json != null && json.containsKey(name)) {
            return json.getBytes(name);
        }
        return defaultValue;
    }

}
