/*
 * Gson-mapped object with a detail text, an integer status and a title, each left null when its
 * JSON key is missing.
 */
package com.obvitix.transitia.model.object.system.result;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class SystemSubAuth {
    @SerializedName("detail")
    @Nullable
    public String detail;

    @SerializedName("status")
    @Nullable
    public Integer status;

    @SerializedName("title")
    @Nullable
    public String title;

    @Nullable
    public String getDetail() {
        return detail;
    }

    @Nullable
    public Integer getStatus() {
        return status;
    }

    @Nullable
    public String getTitle() {
        return title;
    }
}
