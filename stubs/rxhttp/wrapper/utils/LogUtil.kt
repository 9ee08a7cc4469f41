/* Stand-in of RxHttp (not served): whether requests are logged. */
package rxhttp.wrapper.utils

object LogUtil {
    var isDebug = false
        private set

    @JvmStatic
    fun setDebug(debug: Boolean, segmentPrint: Boolean) {
        isDebug = debug
    }
}
