/*
 * Lists three read states, exposed in declaration order as a Kotlin EnumEntries list.
 */
package app.feature;

public enum ReadState {
    NONE,
    UNREAD,
    IMPORTANT;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
