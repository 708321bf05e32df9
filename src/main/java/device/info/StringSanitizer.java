/*
 * Package helpers that give device info a default for null or empty strings and replace spaces
 * with underscores.
 */
package device.info;

import config.DeviceInfoDefaults;

abstract class StringSanitizer {
    static String orDefault(String str) {
        return (str == null || str.length() == 0) ? DeviceInfoDefaults.defaultValue : str;
    }

    static String replaceSpacesWithUnderscores(String str) {
        // replaceAll takes a regex, but a lone space has no special meaning, so "a b c" becomes
        // "a_b_c"; null passes through.
        return (str == null || !str.contains(" ")) ? str : str.replaceAll(" ", "_");
    }
}
