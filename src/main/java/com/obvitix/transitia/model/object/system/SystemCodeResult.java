/*
 * Wraps the system found under a response's "sys" key; system stays null when that key is missing,
 * so callers must check getSystem.
 */
package com.obvitix.transitia.model.object.system;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class SystemCodeResult {
    @SerializedName(value = "sys")
    @Nullable
    public System system;

    @Nullable
    public System getSystem() {
        return system;
    }

    public void setSystem(@Nullable System system) {
        this.system = system;
    }
}
