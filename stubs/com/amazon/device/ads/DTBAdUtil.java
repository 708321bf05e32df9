// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdUtil): builds the extras bundle of an AdMob banner request
// (an empty one: no bid is ever fetched).
package com.amazon.device.ads;

import android.os.Bundle;

public final class DTBAdUtil {
    private DTBAdUtil() {
    }

    public static Bundle createAdMobBannerRequestBundle(String slotUuid, int width, int height) {
        return new Bundle();
    }
}
