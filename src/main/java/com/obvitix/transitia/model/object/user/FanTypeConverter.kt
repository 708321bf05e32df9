/*
 * Room converter that turns ZalnoLixNetworkDTO into its JSON string and back, using the DTO's own
 * toJsonString and fromJson.
 */
package com.obvitix.transitia.model.`object`.user

import androidx.room.TypeConverter
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixNetworkDTO

class FanTypeConverter {
	@TypeConverter
	fun toModelValue(
			stringValue: String?
																				): ZalnoLixNetworkDTO? {
		// A null column value gives null without calling fromJson.
		stringValue ?: return null
		return ZalnoLixNetworkDTO.fromJson(stringValue)
	}

	@TypeConverter
	fun toString(fan: ZalnoLixNetworkDTO?
							): String ? = fan?.toJsonString()
}
