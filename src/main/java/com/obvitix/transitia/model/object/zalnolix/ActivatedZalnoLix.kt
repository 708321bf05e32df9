/*
 * Models a self-linked subscription that is also activated on a device, adding a platform name, a
 * unique device code and a device name to the linked fields. Equality and hashing go through
 * SelfLinkedZalnoLix first, so every inherited field takes part before the three activation fields
 * are compared.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import java.time.Instant

/**
 * SelfLinkedZalnoLix expects isInFreeTrial before the linked fields, so the superclass call
 * reorders these parameters. Only the three activated values become properties of this class.
 */
class ActivatedZalnoLix(
    productId: String,
    purchaseToken: String,
    expiredAt: Instant?,
    isAutoRenewing: Boolean,
    priceAmountMicros: Long,
    priceCurrencyCode: String,
    subscriptionPeriod: String,
    shouldUnsubscribeProductId: String?,
    canPurchase: Boolean,
    linkedAt: Instant?,
    linkedPlatformName: String,
    linkedDeviceName: String,
    linkedReferenceToken: String,
    isInFreeTrial: Boolean,

    val activatedPlatformName: String,
    val activatedDeviceUniqueCode: String,
    val activatedDeviceName: String
) : SelfLinkedZalnoLix(
    productId,
    purchaseToken,
    expiredAt,
    isAutoRenewing,
    priceAmountMicros,
    priceCurrencyCode,
    subscriptionPeriod,
    shouldUnsubscribeProductId,
    canPurchase,
    isInFreeTrial,
    linkedAt,
    linkedPlatformName,
    linkedDeviceName,
    linkedReferenceToken
) {
    /**
     * An ActivatedZalnoLix never equals a plain SelfLinkedZalnoLix here, since the other must
     * also be ActivatedZalnoLix.
     */
    override fun equals(other: Any?): Boolean {
        return ((other is ActivatedZalnoLix && super.equals(other)) &&
                (activatedPlatformName == other.activatedPlatformName &&
                activatedDeviceUniqueCode == other.activatedDeviceUniqueCode &&
                activatedDeviceName == other.activatedDeviceName));
    }

    override fun hashCode(): Int {
        // Starts from the parent's hash and folds in each activation field with multiplier 31, the
        // same fields that equals compares.
        var result = super.hashCode()
        result = 31 * result + activatedPlatformName.hashCode()
        result = 31 * result + activatedDeviceUniqueCode.hashCode()
        result = 31 * result + activatedDeviceName.hashCode()
        return result
    }
}
