package ads

/**
 * State of ads. For one ad campaign on screen: PENDING until it is shown, then APPEAR while it is
 * visible and DISAPPEAR once hidden. For the user's ad setting (ZalnoLixAdsPreferences): ACTIVE,
 * INACTIVE or DISABLED. Stored by constant name.
 */
enum class AdsState {
    PENDING,
    APPEAR,
    DISAPPEAR,
    ACTIVE,
    INACTIVE,
    DISABLED
}
