package app.dnd

import android.content.Context
import android.provider.Settings

/**
 * This zen mode indicates that notifications MAY BE showing or MAY NOT BE showing visually and audibly on the device phone.
 *
 * @param mode the zen mode value.
 */
enum class ZenMode(val mode: Int) {
    UNKNOWN(-1), OFF(0), ON_PRIORITY_ONLY(1), ON_TOTAL_SILENCE(2), ON_ALARMS_ONLY(3);

    companion object {
        /**
         * The lookup map is built once, keyed by the int value.
         */
        private val modeMap = values().associateBy { it.mode }

        /**
         * Look up a zen mode by value.
         *
         * @param value the int value of the zen mode.
         * @return the zen mode type for the given value.
         */
        fun fromValue(value: Int): ZenMode = modeMap[value] ?: UNKNOWN

        /**
         * Retrieves the current zen mode from phone settings.
         *
         * @param context the [Context].
         * @return the respective zen mode enum from phone settings.
         */
        fun fromSettings(context: Context): ZenMode =
            try {
                // Any value outside the listed modes maps to UNKNOWN.
                fromValue(Settings.Global.getInt(context.contentResolver, "zen_mode"))
            } catch (e: Settings.SettingNotFoundException) {
                // A missing setting is read as OFF, not UNKNOWN.
                OFF
            }
    }
}
