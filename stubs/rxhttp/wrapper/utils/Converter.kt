/* Stand-in of RxHttp (not served): a response body read as JSON into rawType<types>, by Gson. */
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.Response

object Converter {
    @JvmStatic
    fun <R> convertTo(response: Response, rawType: Type, vararg types: Type): R {
        val type: Type = if (types.isEmpty()) rawType else TypeToken.getParameterized(rawType, *types).type
        return Gson().fromJson(response.body!!.string(), type)
    }
}
