/*
 * Holds the WeChat app id and secret as mutable static strings.
 */
package com.zalrorex.paylibrary.binding.wxbinding;

public class Constant {
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String SECRET = "YOUR_WECHAT_APP_SECRET";
}
