package io.belbevia.viaauth.model.`object`

/** A user's gender; the server and the database store it as one letter (TextFormatter.genderCode). */
enum class Gender {
    MALE,
    FEMALE,
    OTHER,
    UNKNOWN
}
