package com.obvitix.transitia.model.`object`

import androidx.room.TypeConverter
import app.support.DateTimeUtils
import java.time.Instant

class InstantTypeConverter {

    /**
     * A null column stays null. Non-null text goes through the same parseDateTime parse as the JSON
     * adapter.
     */
    @TypeConverter
    fun fromDateTiemString(dateTimeString: String?): Instant? = dateTimeString?.let { DateTimeUtils.parseDateTime(it) }

    @TypeConverter
    fun toDateTimeString(offsetDateTime: Instant?): String? = offsetDateTime?.toString()
}
