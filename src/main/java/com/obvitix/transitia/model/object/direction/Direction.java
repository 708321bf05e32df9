package com.obvitix.transitia.model.object.direction;

/**
 * A direction search between two stops; Mode is the kind of route asked for.
 */
public class Direction {

    /**
     * The route lists are grouped by mode in declaration order, so a group position is the
     * mode's ordinal.
     */
    public enum Mode {
        FASTEST_ANY,
        FASTEST_AIRCON;

        public static Mode valueOf(int position) {
            return values()[position];
        }
    }
}
