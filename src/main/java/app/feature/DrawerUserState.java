/*
 * Lists four drawer user states. getEntries returns a Kotlin EnumEntries list that is built once
 * from values() when the class loads.
 */
package app.feature;

public enum DrawerUserState {

    DRAWER_GONE,
    DRAWER_HAS_SUBSCRIPTION_NOT_LOGIN,
    DRAWER_USER_VERIFY,
    DRAWER_EDIT_USER_PROFILE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
