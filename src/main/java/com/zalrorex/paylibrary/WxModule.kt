/*
 * Opens WeChat mini programs from uni-app JS calls through a lazily created IWXAPI. Both methods
 * run off the UI thread and stop early when WeChat is not installed. The first method opens a
 * fixed mini program and reports through optional callbacks. The second builds a page path from
 * its arguments and gives no feedback.
 */
package com.zalrorex.paylibrary

import android.util.Log
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule

class WxModule : UniModule() {
    private val APP_ID: String = "YOUR_WECHAT_APP_ID"
    private val  wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(mUniSDKInstance.context, APP_ID, false)
    }

    @UniJSMethod(uiThread = false)
    fun openWxMiniProgram(successCallback: UniJSCallback?, failCallback: UniJSCallback?) {
        Log.d(TAG, "open Wx MiniProgram")
        // When WeChat is missing, only failCallback is invoked, with "fail", and no request is
        // sent.
        if (!(this.wxApi.isWXAppInstalled)) {
            if (failCallback != null) {
                failCallback.invoke("fail")
            }
            return
        }
        // 拉起小程序页面
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID" // 填小程序原始id
        req.path = ""
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
        this.wxApi.sendReq(req)
        // Here "success" means the request was passed to sendReq. The return value of sendReq is
        // not checked.
        if (successCallback != null) {
            successCallback.invoke("success")
        }
    }

    @UniJSMethod(uiThread = false)
    fun openOfficialAcountWxMiniProgram(path: String, userId: String) {
        Log.d(TAG, "open Wx MiniProgram")
        Log.d(TAG, path)
        Log.d(TAG, userId)
        // 拉起小程序页面
        if (!(this.wxApi.isWXAppInstalled)) {
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_OFFICIAL_ACCOUNT_MINI_PROGRAM_ID" // 填小程序原始id
        // userId goes into the family parameter and path goes into src. Both are concatenated into
        // the query as they are.
        req.path = "pages/officialCount/officialCount?family=" + userId + "&src=" + path
        Log.d(TAG, req.path)
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
        this.wxApi.sendReq(req)
    }

    companion object {
        private const val TAG = "WxModule"
    }
}
