package com.velrotor.asvsnap.util;

import com.alibaba.fastjson.JSONObject;

/**
 * Json 工具类
 */
public class JsonUtil {

    /**
     * Every getter returns the default only when json is null or the key is absent; a key present
     * with a null value yields the fastjson conversion instead, such as 0, false or null.
     */
    public static int getIntValue(JSONObject json, String name, int defalutValue) {
        if (json != null && json.containsKey(name)) {
            // fastjson converts the stored value to int, so a numeric string also succeeds, while
            // a non-numeric one throws.
            return json.getIntValue(name);
        }
        return defalutValue;
    }

    public static byte getByteValue(JSONObject json, String name, byte defalutValue) {
        if (json != null && json.containsKey(name)) {
            return json.getByteValue(name);
        }
        return defalutValue;
    }

    public static boolean getBooleanValue(JSONObject json, String name, boolean defalutValue) {
        if (json != null && json.containsKey(name)) {
            return json.getBooleanValue(name);
        }
        return defalutValue;
    }

    public static long getLongValue(JSONObject json, String name, long defalutValue) {
        if (json != null && json.containsKey(name)) {
            return json.getLongValue(name);
        }
        return defalutValue;
    }

    public static float getFloatValue(JSONObject json, String name, float defalutValue) {
        if (json != null && json.containsKey(name)) {
            return json.getFloatValue(name);
        }
        return defalutValue;
    }

    public static double getDoubleValue(JSONObject json, String name, double defalutValue) {
        if (json != null && json.containsKey(name)) {
            return json.getDoubleValue(name);
        }
        return defalutValue;
    }

    public static short getShortValue(JSONObject json, String name, short defalutValue) {
        if (json != null && json.containsKey(name)) {
            return json.getShortValue(name);
        }
        return defalutValue;
    }

    public static String getString(JSONObject json, String name, String defalutValue) {
        if (json != null && json.containsKey(name)) {
            return json.getString(name);
        }
        return defalutValue;
    }

    public static byte[] getBytes(JSONObject json, String name, byte[] defalutValue) {
        if (json != null && json.containsKey(name)) {
            // fastjson reads a String value here as Base64 and decodes it.
            return json.getBytes(name);
        }
        return defalutValue;
    }

}
