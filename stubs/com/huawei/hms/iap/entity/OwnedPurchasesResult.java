// Stand-in for Huawei HMS In-App Purchases, which no registry here serves. No AppGallery is present:
// the store offers nothing and holds no purchase (unpaid) unless a test adds one to IapClient.standInPurchases.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList = new ArrayList<>();
    private final List<String> inAppSignature = new ArrayList<>();

    public OwnedPurchasesResult(List<String[]> purchases) {
        for (String[] purchase : purchases) {
            inAppPurchaseDataList.add(purchase[0]);
            inAppSignature.add(purchase[1]);
        }
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }

    /** The stand-in answers in one page. */
    public String getContinuationToken() {
        return null;
    }
}
