package app.feature;

public enum DrawerFanState {
    NOT_SHOW,
    DRAWER_LINK_FAN,
    DRAWER_TRANSFER_LINK_FAN,
    DRAWER_ENABLE_FAN;

    /**
     * Built from values() once, so the order follows the declaration order.
     */
    private static final ws.a_2 $ENTRIES = ws.b_2.a(values());

    public static ws.a_2 getEntries() {
        return $ENTRIES;
    }
}
