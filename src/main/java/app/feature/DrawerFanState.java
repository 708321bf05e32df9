/*
 * Lists four drawer fan states and exposes them as Kotlin EnumEntries built once from values().
 */
package app.feature;

public enum DrawerFanState {
    NOT_SHOW,
    DRAWER_LINK_FAN,
    DRAWER_TRANSFER_LINK_FAN,
    DRAWER_ENABLE_FAN;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
