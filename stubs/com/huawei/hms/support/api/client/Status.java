// Stand-in for Huawei HMS's Status (the status of an IAP answer), which no registry here serves.
package com.huawei.hms.support.api.client;

import android.content.Intent;

public class Status {
    private final int statusCode;
    private final Intent resolutionIntent;

    public Status(int statusCode, Intent resolutionIntent) {
        this.statusCode = statusCode;
        this.resolutionIntent = resolutionIntent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasResolution() {
        return resolutionIntent != null;
    }

    public Intent getResolutionIntent() {
        return resolutionIntent;
    }
}
