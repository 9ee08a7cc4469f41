/* Stand-in of RxHttp (not served): a request turned into a value by a parser, awaited in a coroutine. */
package rxhttp

import rxhttp.wrapper.param.CallFactory
import rxhttp.wrapper.parse.Parser

class Await<T>(private val factory: CallFactory, private val parser: Parser<T>) {
    fun await(): T = factory.newCall().execute().use { parser.onParse(it) }
}

fun <T> CallFactory.toParser(parser: Parser<T>): Await<T> = Await(this, parser)

/** The parsed value, or null after handing the failure to onCatch. */
suspend fun <T> Await<T>.tryAwait(onCatch: ((Throwable) -> Unit)? = null): T? =
    try {
        await()
    } catch (e: Exception) {
        onCatch?.invoke(e)
        null
    }
