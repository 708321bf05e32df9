package io.belbevia.viaauth.model.`object`

/**
 * A user's gender as the profile stores it; UNKNOWN when none is given.
 */
enum class Gender {
    MALE,
    FEMALE,
    OTHER,
    UNKNOWN,
}
