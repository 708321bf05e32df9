/*
 * Closed set of third-party login actions: log in, link, or register, where only registering
 * carries an UpdateUserRequest.
 */
package com.obvitix.transitia.model.`object`.thirdparty

import com.obvitix.transitia.model.`object`.user.UpdateUserRequest

sealed class ThirdPartyLoginAction {
    object Login : ThirdPartyLoginAction()
    object Link : ThirdPartyLoginAction()
    class Register(val updateUserRequest: UpdateUserRequest) : ThirdPartyLoginAction()
}
