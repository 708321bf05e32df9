/*
 * Logged-in user variant that carries only an email and adds no state.
 */
package com.obvitix.transitia.model.`object`.user

class LoadingUser(
    email: String
) : LoggedInUser(email)
