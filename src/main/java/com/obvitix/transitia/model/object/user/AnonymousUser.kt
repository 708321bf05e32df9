package com.obvitix.transitia.model.`object`.user

/** A user of the app without an account (signed in anonymously); it has no e-mail address. */
class AnonymousUser : BelbeViaUser() {
    override val email: String
        get() = ""
}
