package app.feature;

public enum DrawerUserState {

    DRAWER_GONE,
    DRAWER_HAS_SUBSCRIPTION_NOT_LOGIN,
    DRAWER_USER_VERIFY,
    DRAWER_EDIT_USER_PROFILE;

    /**
     * Built from values() once, in declaration order.
     */
    private static final ws.a_2 $ENTRIES = ws.b_2.a(values());

    public static ws.a_2 getEntries() {
        return $ENTRIES;
    }
}
