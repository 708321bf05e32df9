/*
 * Holds the username and password pair for an OTP login.
 */
package com.obvitix.transitia.model.`object`.auth

data class LoginOtp(
    val username: String,
    val password: String,
)
