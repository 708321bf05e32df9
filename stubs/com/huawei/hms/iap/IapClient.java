// Stand-in for Huawei HMS In-App Purchases, which no registry here serves. No AppGallery is present:
// the store offers nothing and holds no purchase (unpaid) unless a test adds one to IapClient.standInPurchases.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IapClient {
    /** Status code the stand-in answers with when there is nothing to buy or consume. */
    public static final int STAND_IN_UNAVAILABLE = -1;

    /** Purchases (JSON, signature) the stand-in store holds; empty unless a test adds one. */
    public static final List<String[]> standInPurchases = new ArrayList<>();

    IapClient() {
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.forResult(new IsEnvReadyResult());
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (Iterator<String[]> it = standInPurchases.iterator(); it.hasNext(); ) {
            String[] purchase = it.next();
            if (purchase[0].contains(String.valueOf(req.getPurchaseToken()))) {
                it.remove();
                return Task.forResult(new ConsumeOwnedPurchaseResult(purchase[0], purchase[1]));
            }
        }
        return Task.forException(new IapApiException(new Status(STAND_IN_UNAVAILABLE, null)));
    }

    public Task<StartIapActivityResult> startIapActivity(StartIapActivityReq req) {
        return Task.forException(new IapApiException(new Status(STAND_IN_UNAVAILABLE, null)));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return Task.forException(new IapApiException(new Status(STAND_IN_UNAVAILABLE, null)));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        return Task.forResult(new ProductInfoResult());
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.forResult(new OwnedPurchasesResult(standInPurchases));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req) {
        return Task.forResult(new OwnedPurchasesResult(standInPurchases));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
        return new PurchaseResultInfo(STAND_IN_UNAVAILABLE, null, null);
    }
}
