package com.qualerex.cloudroomvideosdk

import org.json.JSONObject

/**
 * Detail:json字段判断
 */

/**
 * 扩展JSONObject的get方法
 * 判断是否含有key,没有的话直接返回defVal
 * @param key
 * @param defVal
 */
internal fun JSONObject.getLongVal(key:String, defVal: Long = 0):Long
{
    // Only a missing key falls back to defVal; a present key whose value is not a number still
    // makes getLong throw JSONException.
    if(this.has(key)) return getLong(key)
    else return defVal
}

/**
 * 扩展JSONObject的get方法
 * 判断是否含有key,没有的话直接返回defVal
 * @param key
 * @param defVal
 */
internal fun JSONObject.getStringVal(key: String, defVal: String = ""): String
{
    // A present non-string value is coerced to its text by getString, so a present key never
    // yields defVal.
    if(this.has(key)) return getString(key)
    else return defVal
}

/**
 * 扩展JSONObject的get方法
 * 判断是否含Intkey,没有的话直接返回defVal
 * @param key
 * @param defVal
 */
internal fun JSONObject.getIntVal(key:String, defVal: Int = 0): Int
{
    // getInt truncates a fractional number, so 2.9 becomes 2; a non-numeric value throws instead
    // of returning defVal.
    if(this.has(key)) return getInt(key)
    else return defVal
}

/**
 * 扩展JSONObject的get方法
 * 判断是否含有key,没有的话直接返回defVal
 * @param key
 * @param defVal=false
 */
internal fun JSONObject.getBooleanVal(key:String, defVal: Boolean = false): Boolean
{
    // getBoolean also accepts the strings "true" and "false"; any other present value throws.
    if(this.has(key)) return getBoolean(key)
    else return defVal
}
