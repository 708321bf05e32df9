package app.feature;

public enum ReadState {
    NONE,
    UNREAD,
    IMPORTANT;

    /**
     * Built from values() once, so the order follows the declaration order.
     */
    private static final ws.a_2 $ENTRIES = ws.b_2.a(values());

    public static ws.a_2 getEntries() {
        return $ENTRIES;
    }
}
