// Stand-in for Huawei HMS In-App Purchases, which no registry here serves. No AppGallery is present:
// the store offers nothing and holds no purchase (unpaid) unless a test adds one to IapClient.standInPurchases.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoReq {
    private int priceType;
    private List<String> productIds;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
