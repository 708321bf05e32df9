/*
 * The caller sets the public fields directly, and getMap turns them into the request body, with
 * one key for each field that is not null.
 */
package io.belbevia.viaauth.model.object;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Profile sent with a registration. getMap gives the body of the request; fields left unset are
 * not sent.
 */
public class RegisInfo {
    public String englishFirstName;
    public String nativeFirstName;
    public String email;
    public Calendar birthDate;
    public Gender gender;

    public HashMap<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (englishFirstName != null) map.put("en_first_name", englishFirstName);
        if (nativeFirstName != null) map.put("loc_first_name", nativeFirstName);
        if (email != null) map.put("email", email);
        if (birthDate != null) {
            // The day is formatted in the Calendar's own time zone, so it does not shift: midnight
            // on 3 March at UTC+9 stays 03-03 instead of becoming 2 March in UTC. Locale.US keeps
            // the digits ASCII.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(birthDate.getTimeZone() != null ? birthDate.getTimeZone() : TimeZone.getTimeZone("UTC"));
            map.put("birth_date", format.format(birthDate.getTime()));
        }
        if (gender != null && gender != Gender.UNKNOWN) {
            // This is the enum name's first letter in lower case: MALE gives "m", FEMALE "f" and
            // OTHER "o". UNKNOWN is skipped, so no gender key is sent.
            map.put("gender", gender.name().substring(0, 1).toLowerCase(Locale.ROOT));
        }
        return map;
    }
}
