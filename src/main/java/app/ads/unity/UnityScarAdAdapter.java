/*
 * Builds interstitial, banner and rewarded ads from one request each, all sharing a single
 * AdRequestFactory, and starts every load inside a Runnable passed to l.a. The constructor builds
 * that factory from the version string, wraps it in a SignalCollector and stores the collector in
 * the inherited a. Interstitial and rewarded loads put the ad into the inherited b under the
 * request key, but only once their listener reports onAdLoaded. Banner loads pass no listener and
 * put nothing into b.
 */
package app.ads.unity;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l;

import scarads.ScarBannerAd;
import scarads.ScarInterstitialAd;
import scarads.ScarRewardedAd;
import scarcore.AdLoadListener;
import scarcore.ScarAdRequest;
import scarrequests.AdRequestFactory;
import scarsignals.SignalCollector;
import scarversion.ScarVersion;

public class UnityScarAdAdapter extends k_2 implements f_2 {

    /**
     * Built once in the constructor and handed to every ad and to the signal collector, so all of
     * them share one ScarVersion.
     */
    private AdRequestFactory nativeAdapter;

    public UnityScarAdAdapter(d errorHandler, String version) {
        super(errorHandler);
        nativeAdapter = new AdRequestFactory(new ScarVersion(version));
        this.a = new SignalCollector(nativeAdapter);
    }

    @Override
    public void d(Context context, final ScarAdRequest adRequest, h_2 callback) {
        final ScarInterstitialAd adLoader = new ScarInterstitialAd(context, nativeAdapter, adRequest, this.d, callback);
        l.a(new Runnable() {
            @Override
            public void run() {
                adLoader.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad is stored only when onAdLoaded fires, so a failed or
                        // still-pending load leaves no entry under this key.
                        UnityScarAdAdapter.this.b.put(adRequest.getKey(), adLoader);
                    }
                });
            }
        });
    }

    @Override
    public void e(Context context, RelativeLayout parent, ScarAdRequest adRequest, int width, int height, g_2 callback) {
        final ScarBannerAd bannerAd = new ScarBannerAd(context, parent, nativeAdapter, adRequest, width, height, this.d, callback);
        l.a(new Runnable() {
            @Override
            public void run() {
                // The listener is null here, so this adapter never records a banner in b.
                bannerAd.load(null);
            }
        });
    }

    @Override
    public void f(Context context, final ScarAdRequest adRequest, i_2 callback) {
        final ScarRewardedAd adLoader = new ScarRewardedAd(context, nativeAdapter, adRequest, this.d, callback);
        l.a(new Runnable() {
            @Override
            public void run() {
                adLoader.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        UnityScarAdAdapter.this.b.put(adRequest.getKey(), adLoader);
                    }
                });
            }
        });
    }
}
