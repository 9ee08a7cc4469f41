/*
 * Exposes Alipay and WeChat payment, Alipay authorization, install checks and log saving to a
 * uni-app JavaScript layer. appPay chooses between the Alipay flow and the WeChat flow based on
 * its type argument. The Alipay calls run blocking SDK tasks on new threads, using the SDK
 * instance's context as an Activity, and send their results back through the JS callback. The
 * WeChat flow fills a PayReq from JSON order fields and sends it through an IWXAPI. That IWXAPI is
 * created lazily, so mUniSDKInstance must be available the first time it is used.
 */
package com.zalrorex.paylibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.zalrorex.paylibrary.binding.alipaybinding.AuthResult
import com.zalrorex.paylibrary.binding.alipaybinding.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule
import java.net.URLDecoder

class PayModule : UniModule() {
    val APP_ID: String = "YOUR_WECHAT_APP_ID"
    /**
     * The API object is created on first access with signature checking turned off.
     */
    val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            mUniSDKInstance.getContext(),
            APP_ID,
            false
        )
    }

    private val mHandler by lazy {
        Handler(
            Looper.getMainLooper()
        )
    }

    /**
     * Only the second callback is invoked, with an empty string. The first callback is never
     * called.
     */
    @UniJSMethod
    fun init(callback1: UniJSCallback, callback2: UniJSCallback) {
        Log.d(TAG, "init: PayModule")
        callback2.invoke("")
    }

    /**
     * This runs off the UI thread. For "ali", orderInfo and the callback are passed on. For "wx",
     * orderInfo must be a JSON object string and the callback is not used. Any other type does
     * nothing.
     */
    @UniJSMethod(uiThread = false)
    fun appPay(
        type: String,
        orderInfo: String,
        callback: UniJSCallback
    ) {
        Log.i(TAG, "appPay: orderInfo = $orderInfo")
        if (type == "ali") {
            aliPay(orderInfo, callback)
        } else if (type == "wx") {
            val jsonObject: JSONObject = JSON.parseObject(orderInfo)
            weixinPay(jsonObject)
        }
    }

    @UniJSMethod
    fun aliPay(orderInfo: String, callback: UniJSCallback) {
        // payV2 blocks until the payment finishes, so it runs on its own thread. As a result, the
        // callback is invoked from that thread.
        Thread {
            // 构造PayTask 对象
            val alipay = PayTask(mUniSDKInstance.context as Activity)
            // 调用支付接口，获取支付结果
            Log.i(TAG, "aliPay: orderInfo = ${URLDecoder.decode(orderInfo, "UTF-8")}")
            val result = alipay.payV2(orderInfo, true)
            Log.i(TAG, result.toString())
            val aliPayResult = PayResult(result)

            /**
             * 同步返回需要验证的信息
             */
            val resultInfo = aliPayResult.result
            val resultStatus = aliPayResult.resultStatus
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
            } else {
            }
            // fastjson serializes the whole PayResult, so JS receives it whatever the status was.
            callback.invoke(JSONObject.toJSONString(aliPayResult))
        }.start()
    }

    @UniJSMethod
    fun weixinPay(entity: JSONObject) {
        // 调起微信支付
        val req = PayReq()
        // The keys are lowercase. getString returns null for any key that is missing, and that
        // null is copied into the request unchanged.
        req.appId = entity.getString("appid")
        req.partnerId = entity.getString("partnerid")
        req.prepayId = entity.getString("prepayid")
        req.packageValue = entity.getString("package")
        req.nonceStr = entity.getString("noncestr")
        req.timeStamp = entity.getString("timestamp")
        req.sign = entity.getString("sign")
        // 微信版本需支持支付接口
        if (wxApi.getWXAppSupportAPI() >= 620823808) {
            wxApi.sendReq(req)
        }

    }


    /**
     * @return 判断支付宝是否安装，目前始终返回 true
     */
    fun isAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent("android.intent.action.VIEW", uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return true
    }

    /**
     * @return 判断微信是否安装 true：安装了
     */
    fun isWeixinAvilible(context: Context): Boolean {
        // This scans every installed package and returns true on the first one whose name matches
        // exactly.
        val packageManager: PackageManager = context.packageManager //获取packagemanager
        val pinfo: List<PackageInfo> = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val packageName: String = pinfo.get(i).packageName
                if (packageName == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    @UniJSMethod
    fun zfbBindingAutoCode(
        authInfo: String,
        callback: UniJSCallback
    ) {
        // authV2 blocks in the same way as payV2, so authorization also runs on a separate thread.
        Thread {
            var authResult: Map<String, String>
            val authTask = AuthTask(mUniSDKInstance.context as Activity)
            authResult = authTask.authV2(authInfo, true)
            // The callback fires only for a non-empty result with status "9000" and result code
            // "200". In every other case JS gets no call at all.
            if (authResult != null && authResult.isNotEmpty()) {
                val result = AuthResult(authResult, true)
                val resultStatus = result.resultStatus

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                        result.resultCode,
                        "200"
                    )
                ) {
                    // 授权码以 openid 返回
                    val authCode = result.authCode;
                    val res = JSONObject()
                    res["openid"] = authCode
                    callback.invoke(res)
                }
            }
        }.start()
    }

    @UniJSMethod
    fun saveLog(text: String) {
        // Passes the text and the SDK instance's context on to LogUtil.
        LogUtil.saveLogToFile(text, mUniSDKInstance.context)
    }

    companion object {
        private const val TAG = "PayModule"
    }
}
