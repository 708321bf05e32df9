/*
 * Bridges the Smaato interstitial SDK to AdMob mediation. loadAd sets the mediation identifiers
 * through static calls, keeps the AdMob load callback, and requests an ad with this object as
 * listener. When the ad loads, AdMob gets a MediationInterstitialAd whose show step needs an
 * Activity. The ad callback AdMob returns then receives the open, click, impression and close
 * events. Ad errors, request failures and expiry all go to the load callback. onDestroy clears
 * both callbacks, so any later event is dropped.
 */
package com.smaato.sdk.adapters.admob.interstitial;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.smaato.sdk.adapters.admob.SMAAdError;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialBase;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

public class SMAAdMobInterstitialAd implements EventListener {

    private static final String TAG = SMAAdMobInterstitialAd.class.getSimpleName();

    @Nullable
    private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
            mediationAdLoadCallback;
    @Nullable
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    /**
     * Maps a Smaato interstitial error to an AdMob AdError. INTERNAL_ERROR and AD_UNLOADED share
     * the internal-error code. Any value not listed reaches the default, which reports no fill
     * just as NO_AD_AVAILABLE does.
     */
    private AdError create(com.smaato.sdk.interstitial.InterstitialError error, String description) {

        switch (error) {
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, description, "com.smaato.android.sdk");
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, description, "com.smaato.android.sdk");
            case NO_AD_AVAILABLE:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, description, "com.smaato.android.sdk");
            case INTERNAL_ERROR:
            case AD_UNLOADED:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, description, "com.smaato.android.sdk");
            default:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, description, "com.smaato.android.sdk");
        }
    }

    public void loadAd(@NonNull String adSpaceId,
                       @NonNull final String adMarkup,
                       @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {

        Log.d(TAG, "Load Smaato interstitial ad...");

        this.mediationAdLoadCallback = mediationAdLoadCallback;
        // Version and network name are set through static calls on InterstitialBase, not on an ad
        // object, and they come before the load request.
        InterstitialBase.setMediationAdapterVersion("20.3.0");
        InterstitialBase.setMediationNetworkSDKVersion("20.3.0");
        InterstitialBase.setMediationNetworkName(SMAAdMobSmaatoInterstitialAdapter.class.getSimpleName());

        // This object is passed as the listener, so the result arrives in onAdLoaded or in one of
        // the failure methods.
        Interstitial.loadAd(adSpaceId, this);
    }

    @Override
    public void onAdClicked(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad clicked.");

        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::reportAdClicked);
    }

    @Override
    public void onAdClosed(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad closed.");

        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::onAdClosed);
    }

    @Override
    public void onAdError(@NonNull final InterstitialAd interstitialAd,
                          @NonNull final InterstitialError error) {
        final String errorMessage = "Smaato interstitial ad failed to load. Error: "
                + error.toString();
        Log.d(TAG, errorMessage);

        // Errors raised after loading are also sent through the load callback, so AdMob sees them
        // as load failures.
        Objects.onNotNull(mediationAdLoadCallback, onFailure -> onFailure.onFailure(create(error, errorMessage)));
    }

    @Override
    public void onAdFailedToLoad(@NonNull final InterstitialRequestError requestError) {
        final String errorMessage = "Smaato interstitial ad failed to load. Error: "
                + requestError.getInterstitialError().toString();
        Log.d(TAG, errorMessage);

        // A failed request carries an InterstitialError, which is mapped the same way as in
        // onAdError.
        Objects.onNotNull(mediationAdLoadCallback, onFailure -> onFailure.onFailure(create(requestError.getInterstitialError(), errorMessage)));
    }

    @Override
    public void onAdImpression(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad impressed.");

        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::reportAdImpression);
    }

    @Override
    public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad loaded.");

        // AdMob calls the show lambda with a Context, and only an Activity can show the ad. For
        // example, an application context takes the failure path below.
        Objects.onNotNull(mediationAdLoadCallback, callback -> mediationInterstitialAdCallback = callback.onSuccess(context -> {
            if (context instanceof Activity) {
                interstitialAd.showAd((Activity) context);
                return;
            }

            // The failure path reads mediationInterstitialAdCallback, which is assigned once
            // onSuccess returns, so it is set by the time AdMob asks to show.
            String errorMessage = "Failed to show Smaato Interstitial ad due to not initialised interstitialAd and/or activity objects";
            Log.e(TAG, errorMessage);
            // Without an Activity, the failure is sent to the show callback.
            Objects.onNotNull(mediationInterstitialAdCallback, showCallback -> showCallback.onAdFailedToShow(SMAAdError.createInvalidRequestError(errorMessage)));
        }));
    }

    @Override
    public void onAdOpened(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad opened.");

        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::onAdOpened);
    }

    @Override
    public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad expired.");

        // Expiry is reported as a load failure with an invalid-request error.
        Objects.onNotNull(mediationAdLoadCallback, onFailure -> onFailure.onFailure(SMAAdError.createInvalidRequestError("Smaato interstitial ad expired.")));
    }

    public void onDestroy() {
        // With both callbacks null, every later listener event becomes a no-op through
        // Objects.onNotNull.
        mediationAdLoadCallback = null;
        mediationInterstitialAdCallback = null;
    }
}
