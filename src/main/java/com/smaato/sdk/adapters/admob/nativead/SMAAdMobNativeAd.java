/*
 * Loads a Smaato native ad for AdMob mediation and adapts it through AdMobUnifiedAdMapper. loadAd
 * builds a request carrying the mediation identifiers and the URL flag, then passes it with a
 * LifecycleAdapter to NativeAd.loadAd. On success the renderer is wrapped in the mapper, and the
 * ad callback AdMob returns receives clicks and impressions. Impressions are held back until the
 * mapper's trackViews has run: an earlier impression only sets a flag, and the mapper's callback
 * later turns that flag into a report posted on the main thread. Failures and expiry go to the
 * load callback.
 */
package com.smaato.sdk.adapters.admob.nativead;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.smaato.sdk.core.AndroidsInjector;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.HandlerCompat;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.diinjection.Inject;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.NativeAdRequest;

public class SMAAdMobNativeAd implements NativeAd.Listener {

    private final static String TAG = SMAAdMobNativeAd.class.getSimpleName();
    /**
     * Main-looper handler used to post the deferred impression report.
     */
    private final Handler handler = HandlerCompat.create(Looper.getMainLooper());
    private final LifecycleAdapter lifecycle = new LifecycleAdapter(this);

    @Nullable
    private MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback;
    @Nullable
    private MediationAdCallback mediationAdCallback;

    @Inject
    private static Logger logger;
    /**
     * Stays true until trackViews has run; while it is true, impressions are only recorded in
     * impressed.
     */
    private boolean deferImpressionReport = true;
    private boolean impressed = false;

    /**
     * Maps a NativeAdError to an AdError. Only INVALID_REQUEST and NETWORK_ERROR get their own
     * codes, and every other value maps to the internal-error code.
     */
    private AdError createAdError(@NonNull final NativeAdError error,
                                  @NonNull final String description) {

        switch (error) {
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, description, "com.smaato.android.sdk");
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, description, "com.smaato.android.sdk");
            default:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, description, "com.smaato.android.sdk");
        }
    }

    private static void logWarning(final String msg) {
        // The static logger is injected lazily on first use. If injection still leaves it null,
        // the warning is dropped.
        if (logger == null) {
            AndroidsInjector.injectStatic(SMAAdMobNativeAd.class);
        }

        if (logger != null) {
            logger.warning(LogDomain.ADMOB, msg);
        }
    }

    /**
     * @param mediationAdLoadCallback called when ad is loaded and when error is created
     * @param shouldReturnUrls        flag what tells mediation adapter to return urls for assets
     * @param adSpaceId               smaato's AdSpaceId
     */
    public void loadAd(@NonNull String adSpaceId,
                       boolean shouldReturnUrls,
                       @NonNull MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {

        this.mediationAdLoadCallback = mediationAdLoadCallback;

        final NativeAdRequest request = NativeAdRequest.builder()
                .adSpaceId(adSpaceId)
                .mediationAdapterVersion("20.3.0")
                .mediationNetworkSdkVersion("20.3.0")
                .mediationNetworkName(SMAAdMobSmaatoNativeAdapter.class.getSimpleName())
                .shouldReturnUrlsForImageAssets(shouldReturnUrls)
                .build();

        NativeAd.loadAd(lifecycle, request, this);
    }

    @Override
    public void onAdClicked(@NonNull final NativeAd ad) {
        Log.d(TAG, "Smaato native ad clicked.");

        Objects.onNotNull(mediationAdCallback, MediationAdCallback::reportAdClicked);
    }

    @Override
    public void onAdFailedToLoad(@NonNull final NativeAd ad, @NonNull final NativeAdError error) {
        // The failure goes to AdMob before the warning is logged, and the description is the same
        // fixed text whatever the error.
        Objects.onNotNull(mediationAdLoadCallback, onFailure ->
                onFailure.onFailure(createAdError(error, "NativeAd failed to load."))
        );
        logWarning("NativeAd failed to load.");
    }

    @Override
    public void onAdImpressed(@NonNull NativeAd nativeAd) {
        lifecycle.onResume();
        // If the SDK reports the impression before trackViews, the report is postponed. After
        // trackViews, it is reported at once.
        if (deferImpressionReport) {
            impressed = true;
        } else {
            Objects.onNotNull(mediationAdCallback, MediationAdCallback::reportAdImpression);
        }
    }

    @Override
    public void onAdLoaded(@NonNull final NativeAd ad, @NonNull final NativeAdRenderer renderer) {
        Objects.onNotNull(mediationAdLoadCallback, callback ->
                mediationAdCallback = callback.onSuccess(new AdMobUnifiedAdMapper(renderer, () -> {
                    // Runs once trackViews has registered the views; an impression seen before that
                    // is reported now.
                    deferImpressionReport = false;
                    if (impressed) {
                        // The posted task reads mediationAdCallback when it runs, so it uses the
                        // callback stored from onSuccess.
                        handler.post(() -> Objects.onNotNull(mediationAdCallback, MediationAdCallback::reportAdImpression));
                    }
                }))
        );
    }

    public void onDestroy() {
        // Ends the lifecycle handed to NativeAd.loadAd, then clears both callbacks so that later
        // events are dropped.
        lifecycle.onDestroy();
        mediationAdCallback = null;
        mediationAdLoadCallback = null;
    }

    @Override
    public void onTtlExpired(@NonNull final NativeAd ad) {
        // Expiry is reported as a load failure with the internal-error code.
        Objects.onNotNull(mediationAdLoadCallback, onFailure ->
                onFailure.onFailure(createAdError(NativeAdError.INTERNAL_ERROR, "NativeAd expired."))
        );
        logWarning("NativeAd expired.");
    }

}
