package io.belbevia.viaauth.model.`object`

import com.google.gson.annotations.SerializedName

/**
 * A user's gender as the profile stores it; UNKNOWN when none is given. On the wire it is the
 * one-letter code that GenderTypeConverter also stores.
 */
enum class Gender {
    @SerializedName("m") MALE,
    @SerializedName("f") FEMALE,
    @SerializedName("o") OTHER,
    @SerializedName("n") UNKNOWN,
}
