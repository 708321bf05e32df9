// Stand-in for Huawei HMS In-App Purchases, which no registry here serves. No AppGallery is present:
// the store offers nothing and holds no purchase (unpaid) unless a test adds one to IapClient.standInPurchases.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoResult {
    public List<ProductInfo> getProductInfoList() {
        return new ArrayList<>();
    }
}
