/*
 * Encodes a Location with LocationEncoder, then decodes it through URL-safe Base64 and Gson to
 * check the JSON fields. "pos" holds longitude before latitude, both rounded to six decimals.
 * "err" and "spd" are rounded to two decimals, and "azm" carries the bearing.
 */
package geo.auth

import android.location.Location
import android.util.Base64
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationEncoderTest {

    @Test
    fun encodesLongitudeFirstRoundedAsUrlSafeBase64Json() {
        val location = Location("gps").apply {
            latitude = 13.7649441
            longitude = 100.5366778
            accuracy = 3.14159f
            speed = 2.555f
            bearing = 90f
        }

        val encoded = LocationEncoder.encode(location)

        val json = JsonParser.parseString(String(Base64.decode(encoded, Base64.URL_SAFE))).asJsonObject
        val pos = json.getAsJsonArray("pos")
        // The comparisons are exact: 100.5366778 becomes 100.536678, 13.7649441 becomes 13.764944,
        // 3.14159 becomes 3.14 and 2.555 becomes 2.56.
        assertEquals(100.536678, pos[0].asDouble, 0.0)
        assertEquals(13.764944, pos[1].asDouble, 0.0)
        assertEquals(3.14f, json.get("err").asFloat, 0f)
        assertEquals(2.56f, json.get("spd").asFloat, 0f)
        assertEquals(90f, json.get("azm").asFloat, 0f)
        // URL-safe Base64 writes '-' and '_' in place of '+' and '/', and the encoded value also
        // carries no line break.
        assertEquals(false, encoded.contains('\n') || encoded.contains('+') || encoded.contains('/'))
    }
}
