package com.zalrorex.meetinglibrary.services

/** What a login needs: the meeting server's address, the user, and the account it logs in with. */
class LoginEntity(
    val server: String?,
    val userId: String?,
    val nickName: String?,
    val authAccount: String?,
    val authPswd: String?
)
