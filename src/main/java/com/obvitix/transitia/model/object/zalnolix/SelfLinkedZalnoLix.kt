/*
 * Extends ZalnoLix with link details: an optional link instant plus a platform name, a device name
 * and a reference token. Subclasses such as ActivatedZalnoLix build on its equals and hashCode by
 * calling super first and then adding their own fields.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import java.time.Instant

open class SelfLinkedZalnoLix (
    productId: String,
    purchaseToken: String,
    expiredAt: Instant?,
    isAutoRenewing: Boolean,
    priceAmountMicros: Long,
    priceCurrencyCode: String,
    subscriptionPeriod: String,
    shouldUnsubscribeProductId: String?,
    canPurchase: Boolean,
    isInFreeTrial: Boolean,

    val linkedAt: Instant?,
    val linkedPlatformName: String,
    val linkedDeviceName: String,
    val linkedReferenceToken: String,
) : ZalnoLix(
    productId,
    purchaseToken,
    expiredAt,
    isAutoRenewing,
    priceAmountMicros,
    priceCurrencyCode,
    subscriptionPeriod,
    shouldUnsubscribeProductId,
    canPurchase,
    isInFreeTrial
){

    override fun equals(other: Any?): Boolean {
        // Any subclass instance passes this type check. The fields of ZalnoLix itself are compared
        // through super before the four link fields.
        return ((other is SelfLinkedZalnoLix && super.equals(other))
                && linkedAt == other.linkedAt
                && linkedPlatformName == other.linkedPlatformName
                && linkedDeviceName == other.linkedDeviceName
                && linkedReferenceToken == other.linkedReferenceToken);
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null linkedAt contributes 0, so two objects that both lack a link instant still hash
        // alike.
        result = 31 * result + (linkedAt?.hashCode() ?: 0)
        result = 31 * result + linkedPlatformName.hashCode()
        result = 31 * result + linkedDeviceName.hashCode()
        result = 31 * result + linkedReferenceToken.hashCode()
        return result
    }
}
