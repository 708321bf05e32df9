package com.obvitix.transitia.model.object.system.result;

import androidx.annotation.Nullable;

import json.JsonFieldName;

public class StatResult {
    @JsonFieldName("info")
    @Nullable
    public String info;

    /**
     * Mapped from the JSON key "stat", not "status"; either field stays null when its key is
     * absent.
     */
    @Nullable
    @JsonFieldName("stat")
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
