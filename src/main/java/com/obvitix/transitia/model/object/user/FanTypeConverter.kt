package com.obvitix.transitia.model.`object`.user

import androidx.room.TypeConverter

class FanTypeConverter {
	@TypeConverter
	fun toModelValue(
			stringValue: String?
																				): Fan? {
		// A null column reads back as no fan, without calling the parser.
		stringValue ?: return null
		return Fan.fromJson(stringValue)
	}

	@TypeConverter
	fun toString(fan: Fan?
							): String ? = fan?.toJsonString()
}
