/*
 * Gson-mapped wrapper whose only content is the SystemSubAuth object under the JSON key
 * "sys_auth", or null when that key is absent.
 */
package com.obvitix.transitia.model.object.system.result;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class SystemSubResult {
    @SerializedName("sys_auth")
    @Nullable
    public SystemSubAuth sysSubAuth;

    @Nullable
    public SystemSubAuth getSysSubAuth() {
        return sysSubAuth;
    }
}
