/*
 * Wraps a Smaato BannerView as an AdMob mediation banner. loadAd stores the AdMob load callback,
 * creates and configures the view, and starts a load; the view's events come back through the
 * BannerView.EventListener methods. A successful load hands the view to AdMob and keeps the ad
 * callback AdMob returns, and later click and impression events report to that callback. Failures
 * and expiry go to the load callback instead. onDestroy detaches and releases everything, after
 * which events find null callbacks and do nothing.
 */
package com.smaato.sdk.adapters.admob.banner;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.smaato.sdk.adapters.admob.SMAAdError;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.util.Objects;

public class SMAAdMobBannerViewAd implements BannerView.EventListener {

    private static final String TAG = SMAAdMobBannerViewAd.class.getSimpleName();

    @Nullable
    private MediationBannerAdCallback bannerAdCallback;
    @Nullable
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;

    BannerView bannerView;

    /**
     * Maps a Smaato banner error to an AdMob AdError under a fixed domain string. The switch has
     * no default, so any value other than the three listed falls through to the internal-error
     * code. For example, NO_AD_AVAILABLE gives ERROR_CODE_NO_FILL, while any unlisted value gives
     * ERROR_CODE_INTERNAL_ERROR.
     */
    public static AdError createAdError(@NonNull BannerError error, String description) {

        switch (error) {
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, description, "com.smaato.android.sdk");
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, description, "com.smaato.android.sdk");
            case NO_AD_AVAILABLE:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, description, "com.smaato.android.sdk");

        }
        return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, description, "com.smaato.android.sdk");
    }

    public void loadAd(@NonNull String adSpaceId,
                       @NonNull BannerAdSize adSpaceSize,
                       @NonNull Context context,
                       @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {

        // Stored before the view exists so that the load result, delivered later to the listener
        // methods below, can reach AdMob.
        this.mediationAdLoadCallback = mediationAdLoadCallback;

        this.bannerView = new BannerView(context);
        // Automatic reload is turned off, so the view shows only what this explicit load brings.
        this.bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
        this.bannerView.setEventListener(this);

        Log.d(TAG, "Load Smaato banner ad...");

        bannerView.setMediationAdapterVersion("20.3.0");

        Log.i("GoogleApiAvailability", "20.3.0");

        bannerView.setMediationNetworkSDKVersion("20.3.0");
        bannerView.setMediationNetworkName(SMAAdMobSmaatoBannerAdapter.class.getSimpleName());

        bannerView.loadAd(adSpaceId, adSpaceSize);
    }

    @Override
    public void onAdClicked(@NonNull BannerView bannerView) {
        Log.d(TAG, "Smaato banner ad clicked.");

        // The callback is null until onAdLoaded has stored it, so a click before a successful load
        // reports nothing. Otherwise open, click and left-application are reported in that order.
        Objects.onNotNull(bannerAdCallback, MediationAdCallback::onAdOpened);
        Objects.onNotNull(bannerAdCallback, MediationAdCallback::reportAdClicked);
        Objects.onNotNull(bannerAdCallback, MediationBannerAdCallback::onAdLeftApplication);
    }

    @Override
    public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError error) {

        final String errorMessage = "Smaato banner ad failed to load. Error: " + error.toString();
        Log.e(TAG, errorMessage);

        Objects.onNotNull(mediationAdLoadCallback, onFailure -> onFailure.onFailure(createAdError(error, errorMessage)));
    }

    @Override
    public void onAdImpression(@NonNull BannerView bannerView) {
        Objects.onNotNull(bannerAdCallback, MediationAdCallback::reportAdImpression);
    }

    @Override
    public void onAdLoaded(@NonNull BannerView bannerView) {
        Log.d(TAG, "Smaato banner ad loaded.");

        // The MediationBannerAd handed to AdMob returns the loaded view, and the callback AdMob
        // gives back is kept for click and impression events.
        Objects.onNotNull(mediationAdLoadCallback, callback -> bannerAdCallback = callback.onSuccess(() -> bannerView));
    }

    @Override
    public void onAdTTLExpired(@NonNull BannerView bannerView) {
        Log.d(TAG, "Smaato banner ad expired.");

        // Expiry is reported as a load failure with an invalid-request error, not through the ad
        // callback.
        Objects.onNotNull(mediationAdLoadCallback, onFailure -> onFailure.onFailure(SMAAdError.createInvalidRequestError("Smaato banner ad expired.")));
    }

    public void onDestroy() {
        if (bannerView != null) {
            // The listener is cleared before destroy so that no further events reach this object.
            bannerView.setEventListener(null);
            bannerView.destroy();
        }

        mediationAdLoadCallback = null;
        bannerAdCallback = null;
        bannerView = null;
    }
}
