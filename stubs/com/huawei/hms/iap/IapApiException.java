// Stand-in for Huawei HMS In-App Purchases, which no registry here serves. No AppGallery is present:
// the store offers nothing and holds no purchase (unpaid) unless a test adds one to IapClient.standInPurchases.
package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

public class IapApiException extends Exception {
    private final Status status;

    public IapApiException(Status status) {
        super("IAP status " + status.getStatusCode());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
