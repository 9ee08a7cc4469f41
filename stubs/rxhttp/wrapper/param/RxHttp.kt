/* Stand-in of RxHttp (not served): a JSON POST built by headers and fields, run by okhttp. */
package rxhttp.wrapper.param

import android.util.Log
import com.alibaba.fastjson.JSON
import okhttp3.Call
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.utils.LogUtil

interface CallFactory {
    fun newCall(): Call
}

class RxHttp private constructor(private val url: String) : CallFactory {
    private val headers = Headers.Builder()
    private val fields = LinkedHashMap<String, Any?>()

    fun addHeader(key: String, value: String?): RxHttp = apply { headers.add(key, value ?: "") }

    fun addAll(map: Map<String, *>): RxHttp = apply { fields.putAll(map) }

    override fun newCall(): Call {
        // The body is written by fastjson in this stub, while RxHttp writes a JSON body with its
        // set converter, Gson by default.
        val json = JSON.toJSONString(fields)
        if (LogUtil.isDebug) Log.d("RxHttp", "POST $url")
        val request = Request.Builder().url(url).headers(headers.build())
            .post(json.toRequestBody("application/json;charset=UTF-8".toMediaType())).build()
        return RxHttpPlugins.okClient.newCall(request)
    }

    companion object {
        @JvmStatic
        fun postJson(url: String): RxHttp = RxHttp(url)
    }
}
