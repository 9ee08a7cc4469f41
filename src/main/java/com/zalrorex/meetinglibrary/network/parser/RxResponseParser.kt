/*
 * Turns an HTTP response into an RxResponse and unwraps it: status 1 yields the result, and any
 * other status throws with the server's message.
 */
package com.zalrorex.meetinglibrary.network.parser

import java.io.IOException
import java.lang.reflect.Type
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.Converter
import okhttp3.Response

open class RxResponseParser<T> : TypeParser<T> {

    protected constructor() : super()

    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        val data: com.zalrorex.meetinglibrary.network.parser.RxResponse<T> =
            Converter.convertTo(response, RxResponse::class.java, *types)
        return if ( data.isSuccess()) {
            data.result
        } else {
            throw IllegalStateException(data.message)
        }
    }
}
