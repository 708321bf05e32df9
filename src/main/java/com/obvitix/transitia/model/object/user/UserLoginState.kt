/*
 * Sealed login state; apart from the initial object, each case is a data class holding its user or
 * a logout flag, which gives value equality.
 */
package com.obvitix.transitia.model.`object`.user

sealed class UserLoginState {
    /**
     * Initial login state
     */
    object Initial : UserLoginState()
    data class FakeLoggedIn(val fakeUser: FakeUser) : UserLoginState()
    data class LoggedIn(val user: LoggedInUser) : UserLoginState()
    data class LoggedOut(val isForced: Boolean) : UserLoginState()
}
