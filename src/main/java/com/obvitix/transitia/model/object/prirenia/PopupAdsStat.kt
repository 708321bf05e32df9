/*
 * Immutable record pairing a user id and an ad id with a millisecond Long.
 */
package com.obvitix.transitia.model.`object`.prirenia

data class PopupAdsStat(
    val userId: Int,
    val adsId: String,
    val displayTimeMillis: Long,
)
