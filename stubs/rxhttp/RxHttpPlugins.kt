/* Stand-in of RxHttp (not served): the client that every request of the stand-in runs on. */
package rxhttp

import okhttp3.OkHttpClient

object RxHttpPlugins {
    var okClient: OkHttpClient = OkHttpClient()
        private set

    @JvmStatic
    fun init(client: OkHttpClient): RxHttpPlugins {
        okClient = client
        return this
    }
}
