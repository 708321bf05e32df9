package com.obvitix.transitia.model.`object`.thirdparty

import y8.c_2

/**
 * Every field except action may be absent in a response.
 */
data class ThirdPartyLoginResponseDetail(
    @c_2("action")
    val action: String,
    @c_2("error")
    val errorCode: String?,
    @c_2("usr")
    val username: String?,
    @c_2("otp")
    val password: String?
)
