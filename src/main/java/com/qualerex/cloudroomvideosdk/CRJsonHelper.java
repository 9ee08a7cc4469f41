/*
 * Builds JSON text with org.json. Each map entry becomes an object member whose value is passed
 * through JSONObject.wrap, and a list becomes an array of its elements.
 */
package com.qualerex.cloudroomvideosdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * JSON text of the maps and lists handed to native; null gives an empty object or array.
 */
final class CRJsonHelper {

    static String stringMapToJsonStr(Map<String, String> map) {
        return objectMapToJsonStr(map);
    }

    static String objectMapToJsonStr(Map<String, ?> map) {
        JSONObject obj = new JSONObject();
        if (map != null) {
            try {
                for (Map.Entry<String, ?> item : map.entrySet()) {
                    // wrap turns nested maps, collections, arrays and primitives into JSON values.
                    // If a put throws, the loop stops at that entry, a warning is logged, and the
                    // members added so far are still returned.
                    obj.put(item.getKey(), JSONObject.wrap(item.getValue()));
                }
            } catch (Exception e) {
                CRLog.w("CRJsonHelper objectMapToJsonStr ex:" + e.getMessage());
            }
        }
        return obj.toString();
    }

    static String stringListToJsonStr(List<String> list) {
        return list == null ? "[]" : new JSONArray(list).toString();
    }
}
