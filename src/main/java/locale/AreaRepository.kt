package locale

/**
 * Where the device is: its language code and its time zone id.
 */
interface AreaRepository {
    fun getLanguage(): String

    fun getTimeZoneId(): String
}
