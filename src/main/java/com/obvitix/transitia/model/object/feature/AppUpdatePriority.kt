/*
 * Maps update-priority levels to fixed integer codes and converts them both ways for Gson JSON and
 * Room columns. The JSON adapter and the Room converter both read integers through valuesOf, so
 * any unknown code becomes NONE on either path.
 */
package com.obvitix.transitia.model.`object`.feature

import androidx.room.TypeConverter

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@JsonAdapter(AppUpdatePriority.AppUpdatePriorityJsonAdapter::class)
enum class AppUpdatePriority(val value: Int) {
    NONE(0),
    FLEXIBLE(1),
    MANDATORY(2),
    FEATURE_REMOVED(3),
    FEATURE_DISABLED(4);

    class AppUpdatePriorityJsonAdapter : TypeAdapter<AppUpdatePriority>() {
        override fun read(reader: JsonReader?): AppUpdatePriority {
            // A missing reader yields NONE instead of failing.
            if (reader == null) return NONE
            return try {
                // A non-integer token makes nextInt throw, which falls to the catch below.
                valuesOf(reader.nextInt())
            } catch (e: Exception) {
                // Skip the unreadable value so the reader stays in step
                reader.skipValue()

                NONE
            }
        }

        override fun write(writer: JsonWriter?, value: AppUpdatePriority?) {
            // A null priority is written as JSON null; if the writer itself is null, nothing is
            // written.
            value?.let { writer?.value(it.value) } ?: writer?.nullValue()
        }

    }
    class AppUpdatePriorityTypeConverters {
        @TypeConverter
        fun fromAppUpdatePriority(appUpdatePriority: AppUpdatePriority): Int {
            return appUpdatePriority.value
        }

        @TypeConverter
        fun toAppUpdatePriority(value: Int): AppUpdatePriority {
            return valuesOf(value)
        }
    }

    companion object {
        /**
         * Built once from the enum's codes, for example 3 maps to FEATURE_REMOVED.
         */
        private val valueMap = AppUpdatePriority.values().associateBy { it.value }
        fun valuesOf(value: Int): AppUpdatePriority {
            // Codes with no entry, such as 7 or -1, fall back to NONE.
            return valueMap[value] ?: NONE
        }
    }
}
