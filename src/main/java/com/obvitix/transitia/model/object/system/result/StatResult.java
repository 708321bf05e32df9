/*
 * Gson-mapped result holding an optional info message and a status string read from the JSON key
 * "stat". Either field stays null when its key is absent.
 */
package com.obvitix.transitia.model.object.system.result;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class StatResult {
    @SerializedName("info")
    @Nullable
    public String info;

    @Nullable
    @SerializedName("stat")
    public String status;

    @Nullable
    public String getInfo() {
        return info;
    }

    @Nullable
    public String getStatus() {
        return status;
    }
}
