/*
 * Reports the device's default language code and time zone ID as an AreaRepository.
 */
package locale

import java.util.Locale
import java.util.TimeZone

class DeviceLocale: AreaRepository {

    override fun getLanguage(): String {
        return Locale.getDefault().language
    }

    override fun getTimeZoneId(): String {
        return TimeZone.getDefault().id
    }

}
