package co.belbevia.viaadsdigital.data.base

/**
 * The time token the ad server signs: when it was issued and expires (epoch milliseconds), its
 * order, and its signature (mac).
 */
abstract class SyncTimeTokenBase {
    abstract val issuedAt: Long
    abstract val expiredAt: Long
    abstract val order: Int
    abstract val mac: String
}
