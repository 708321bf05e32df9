/*
 * Packs a Location's position, accuracy, speed and bearing into a small JSON object and returns it
 * as URL-safe Base64 with no line breaks. Each value goes through BigDecimal for half-up rounding,
 * six decimals for coordinates and two for the rest, and any value BigDecimal rejects becomes
 * zero.
 */
package geo.auth;

import android.location.Location;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class LocationEncoder {

    public static String encode(Location loc) {
        final double latitude = loc.getLatitude();
        final double longitude = loc.getLongitude();
        final float locError = loc.getAccuracy();
        final float locSpeed = loc.getSpeed();
        final float locAzimuth = loc.getBearing();

        final JsonObject holder = new JsonObject();

        // new BigDecimal uses the exact binary value, so a decimal-looking tie may not round up:
        // 2.675 is stored just below it and becomes 2.67 at scale 2. A longitude of 13.4049537
        // becomes 13.404954.
        final BigDecimal longitudeValue = toBigDecimal(longitude, 0d).setScale(6, RoundingMode.HALF_UP);
        final BigDecimal latitudeValue = toBigDecimal(latitude, 0d).setScale(6, RoundingMode.HALF_UP);
        final BigDecimal accuracyValue = floatToBigDecimal(locError, 0f).setScale(2, RoundingMode.HALF_UP);
        final BigDecimal speedValue = floatToBigDecimal(locSpeed, 0f).setScale(2, RoundingMode.HALF_UP);
        final BigDecimal azimuthValue = floatToBigDecimal(locAzimuth, 0f).setScale(2, RoundingMode.HALF_UP);

        // {"pos":[long, lat], "err": accuracy, "spd": speed, "azm": bearing}
        JsonArray gpsLocation = new JsonArray();
        // Converting back to double or float drops the trailing zeros that setScale added, so an
        // accuracy of 5 is written as 5.0, not 5.00.
        gpsLocation.add(longitudeValue.doubleValue());
        gpsLocation.add(latitudeValue.doubleValue());
        holder.add("pos", gpsLocation);
        holder.addProperty("err", accuracyValue.floatValue());
        holder.addProperty("spd", speedValue.floatValue());
        holder.addProperty("azm", azimuthValue.floatValue());
        // URL_SAFE swaps '+' and '/' for '-' and '_' but keeps '=' padding; the JSON text is
        // turned into bytes with the default charset.
        return Base64.encodeToString(holder.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static BigDecimal toBigDecimal(double value, double defaultValue) {
        try {
            // BigDecimal rejects NaN and infinities with NumberFormatException; those fall back to
            // the default, which every caller here passes as zero.
            return new BigDecimal(value);
        } catch (NumberFormatException exception) {
            return new BigDecimal(defaultValue);
        }
    }

    private static BigDecimal floatToBigDecimal(float value, float defaultValue) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException exception) {
            return new BigDecimal(defaultValue);
        }
    }

}
