/*
 * Room converter between Gender and a text column.
 */
package com.obvitix.transitia.model.`object`.user

import androidx.room.TypeConverter
import common.core.domain.user.model.Gender

class GenderTypeConverter {

  /**
   * Matching is exact and case-sensitive: only m and f are recognized, so M, an empty string or
   * any other text gives UNKNOWN.
   */
  @TypeConverter
  fun toGender(string: String): Gender = when(string) {
    "m" -> Gender.MALE
    "f" -> Gender.FEMALE
    else -> Gender.UNKNOWN
  }

  @TypeConverter
  fun toString(gender: Gender): String = gender.toString()
}
