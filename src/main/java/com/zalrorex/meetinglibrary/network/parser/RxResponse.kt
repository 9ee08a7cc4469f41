/*
 * Holds one decoded server reply, whose payload counts as successful only when status equals 1.
 */
package com.zalrorex.meetinglibrary.network.parser

data class RxResponse<T>(
    val message: String,
    val result: T,
    val status: Int,
    val time: Long,
    val token: String,
    val code: Int,
    val successStatus: Int,
    val errorStatus:Int,
    val error: Boolean) {

    fun isSuccess(): Boolean {
        return 1 == status
    }
}
