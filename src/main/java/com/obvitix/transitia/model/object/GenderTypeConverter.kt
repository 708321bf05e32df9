/*
 * Room column converter between Gender and stored text. Reading matches the single letters m, f
 * and o, and any other text becomes UNKNOWN. Writing delegates to TextFormatter.genderCode.
 */
package com.obvitix.transitia.model.`object`

import androidx.room.TypeConverter
import app.support.TextFormatter
import io.belbevia.viaauth.model.`object`.Gender

class GenderTypeConverter {
    @TypeConverter
    fun toGender(string: String): Gender =
        when (string) {
            "m" -> Gender.MALE
            "f" -> Gender.FEMALE
            "o" -> Gender.OTHER
            else -> Gender.UNKNOWN
        }

    @TypeConverter
    fun toString(gender: Gender): String = TextFormatter.genderCode(gender)
}
