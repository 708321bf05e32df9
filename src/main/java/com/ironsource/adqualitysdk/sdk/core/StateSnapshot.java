package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class StateSnapshot {

    public final boolean enabled;
    public final boolean visible;
    public final List items;

    public StateSnapshot(boolean enabled, boolean visible, ArrayList items) {
        this.enabled = enabled;
        this.visible = visible;
        this.items = Collections.unmodifiableList(new ArrayList(items));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && StateSnapshot.class == o.getClass()) {
            StateSnapshot state = (StateSnapshot) o;
            if (enabled != state.enabled) {
                return false;
            }
            if (visible != state.visible) {
                return false;
            }
            return items.equals(state.items);
        }
        return false;
    }

    @Override
    public int hashCode() {
        byte enabledHash;
        if (enabled) {
            enabledHash = 1;
        } else {
            enabledHash = 0;
        }
        enabledHash *= 31;

        int visibleHash;
        if (visible) {
            visibleHash = 1;
        } else {
            visibleHash = 0;
        }
        return ((enabledHash + visibleHash) * 31) + items.hashCode();
    }

    @Override
    public String toString() {
        return StringFog.decrypt(
            "",
            "") + enabled
            + StringFog.decrypt("", "") + visible
            + StringFog.decrypt("", "") + items + "}";
    }
}
