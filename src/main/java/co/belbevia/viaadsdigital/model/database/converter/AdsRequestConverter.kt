/*
 * Room type converters that store a position list as integer values, each followed by a comma, and
 * parse that string back.
 */
package co.belbevia.viaadsdigital.model.database.converter

import androidx.room.TypeConverter
import co.belbevia.viaadsdigital.data.PrireNia

internal class AdsRequestConverter {

    @TypeConverter
    fun parsePositions(value: String): List<PrireNia.Position> {
        val data = mutableListOf<PrireNia.Position>()
        // Pieces that are not numbers are skipped, such as the empty piece after the last comma,
        // so "1,3," gives two positions.
        value.split(",").forEach { item ->
            item.toIntOrNull()?.let { data.add(PrireNia.Position.valueOf(it)) }
        }
        return data.toList()
    }

    @TypeConverter
    fun formatPositions(dataList: List<PrireNia.Position>): String {
        var data = ""
        dataList.forEach { item ->
            data += "${item.value},"
        }
        return data
    }
}
