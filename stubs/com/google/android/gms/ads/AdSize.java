// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): banner sizes in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getLargeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50 here, where the SDK derives it from the width and the device.
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
