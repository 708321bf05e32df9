/*
 * Enumerates ten popup kinds, each with an int priority that getPriority returns. The priorities
 * run 1 to 10 in declaration order, so the first constant has 1 and the last has 10. getEntries
 * returns a Kotlin EnumEntries list built once.
 */
package app.feature;

public enum PopupType {
    CHANGE_SYSTEM(1),
    NEW_FEATURE_DIALOG(2),
    BELBEVIA_FAN_NEW_PLAN(3),
    ALERT(4),
    FAVORITE_NODE(5),
    MENU(6),
    REQUEST_FOR_VEHICLE(7),
    SEE_ROUTE_INFO(8),
    BELBEVIA_FAN_ADS(9),
    GET_DIRECTION(10);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int priority;

    PopupType(int priority) {
        this.priority = priority;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getPriority() {
        return priority;
    }
}
