// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): a banner view with no fill.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
