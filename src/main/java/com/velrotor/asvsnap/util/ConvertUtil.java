/*
 * Converts between fastjson JSON objects and Android Bundles, and between Bitmaps and Base64 text.
 * Each method is a standalone static helper with no shared state. The JSON-to-Bundle path chooses
 * the Bundle setter from each value's runtime type, while Bundle-to-JSON copies values unchanged.
 * The Bitmap pair forms a round trip: convertBitmap encodes a JPEG as Base64 text and
 * convertToBitmap decodes such text back into a Bitmap.
 */
package com.velrotor.asvsnap.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Set;

/**
 * 转换的工具类
 */
public class ConvertUtil {

    /**
     * JSON 转 Bundle
     *
     * @param argument JSON
     * @return Bundle
     */
    public static Bundle convertToBundle(JSONObject argument) {
        // A null argument yields an empty Bundle rather than null, so callers can read the result
        // without a check.
        Bundle bundle = new Bundle();
        if (argument != null) {
            // Only Boolean, numeric (a BigDecimal as a double) and String values are copied; nested
            // JSONObject, JSONArray and null values are silently dropped from the Bundle.
            Set<String> set = argument.keySet();
            for (String key : set) {
                Object obj = argument.get(key);
                if (obj instanceof Boolean) {
                    bundle.putBoolean(key, argument.getBooleanValue(key));
                } else if (obj instanceof Byte) {
                    bundle.putByte(key, argument.getByteValue(key));
                } else if (obj instanceof Short) {
                    bundle.putShort(key, argument.getShortValue(key));
                } else if (obj instanceof Integer) {
                    bundle.putInt(key, argument.getIntValue(key));
                } else if (obj instanceof Long) {
                    bundle.putLong(key, argument.getLongValue(key));
                } else if (obj instanceof Float) {
                    bundle.putFloat(key, argument.getFloatValue(key));
                } else if (obj instanceof Double || obj instanceof BigDecimal) {
                    bundle.putDouble(key, argument.getDoubleValue(key));
                } else if (obj instanceof String) {
                    bundle.putString(key, argument.getString(key));
                }
            }
        }
        return bundle;
    }

    /**
     * Bundle 转 JSON
     *
     * @param bundle Bundle
     * @return JSON
     */
    public static JSONObject convertBundle(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            for (String key : set) {
                // Values are put as-is, so the JSON holds whatever object the Bundle stored, such
                // as arrays, Parcelables or nested Bundles, not only primitives and strings.
                Object obj = bundle.get(key);
                jsonObject.put(key, obj);
            }
        }
        return jsonObject;
    }

    /**
     * 将 Base64字符串 转成 Bitmap
     *
     * @param base64 Base64字符串
     * @return Bitmap
     */
    public static Bitmap convertToBitmap(String base64) {
        Bitmap targetBitmap = null;
        // Null or empty input returns null without attempting a decode.
        if (!TextUtils.isEmpty(base64)) {
            // Base64.decode throws IllegalArgumentException on malformed text, and it is not
            // caught here, so it reaches the caller.
            byte[] bitmapBytes = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a supported image, so a
            // well-formed Base64 string can still produce null.
            targetBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        }
        return targetBitmap;
    }

    /**
     * 将 Bitmap 转成 Base64字符串
     *
     * @param sourceBitmap Bitmap
     * @return Base64字符串
     */
    public static String convertBitmap(Bitmap sourceBitmap) {
        String base64 = null;
        if (sourceBitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100 keeps the most detail but has no alpha channel, so
                // transparent pixels do not survive a round trip through convertToBitmap.
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                // Reading after close works because closing a ByteArrayOutputStream leaves its
                // buffer intact.
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into long output, and convertToBitmap decodes
                // with the same flag, which accepts them.
                base64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both paths, so on success the stream is flushed and closed a second
                // time, which a ByteArrayOutputStream allows without error.
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

}
