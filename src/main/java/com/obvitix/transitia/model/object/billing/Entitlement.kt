package com.obvitix.transitia.model.`object`.billing

/** A stored purchase entitlement; it tells whether the user may buy the product again. */
abstract class Entitlement {
    abstract fun mayPurchase(): Boolean
}
