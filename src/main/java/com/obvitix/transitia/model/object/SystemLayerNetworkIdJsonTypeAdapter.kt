/*
 * Gson adapter that writes a SystemLayerNetworkId as a three-number JSON array in the order
 * systemId, layerId, networkId, and reads the same shape back. Reading takes the numbers by
 * position and then checks the count: an empty array yields null, and any count other than three
 * throws.
 */
package com.obvitix.transitia.model.`object`

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class SystemLayerNetworkIdJsonTypeAdapter : TypeAdapter<SystemLayerNetworkId>() {
    override fun write(out: JsonWriter?, id: SystemLayerNetworkId?) {
        if (out == null) return
        if (id == null) {
            out.nullValue()
        } else {
            out.apply {
                beginArray()
                value(id.systemId)
                value(id.layerId)
                value(id.networkId)
                endArray()
            }
        }
    }

    override fun read(`in`: JsonReader?): SystemLayerNetworkId? {
        if (`in` == null) return null
        if (`in`.peek() != JsonToken.BEGIN_ARRAY) {
            throw JsonParseException("Require ${JsonToken.BEGIN_ARRAY} found ${`in`.peek()}")
        }

        var i = 0
        // The -1 defaults never reach the result, because an id is built only when all three
        // numbers were read.
        var systemId = -1
        var layerId = -1
        var networkId = -1
        `in`.beginArray()
        // A non-number element stops the loop and then fails the END_ARRAY check below. A fourth
        // number throws at once, so [1,2,3,4] fails without reading further.
        while (`in`.peek() == JsonToken.NUMBER) {
            val value = `in`.nextInt()
            when (i) {
                0 -> systemId = value
                1 -> layerId = value
                2 -> networkId = value
                else -> throw JsonParseException("Require IntArray of size 3.")
            }
            i++
        }
        if (`in`.peek() != JsonToken.END_ARRAY) {
            throw JsonParseException("Require ${JsonToken.NUMBER} found ${`in`.peek()}.")
        }
        `in`.endArray()
        if (i == 0) {
            return null
        } else if (i != 3) {
            throw JsonParseException("Require IntArray of size 3 found size $i.")
        }
        return SystemLayerNetworkId(systemId, layerId, networkId)
    }
}
