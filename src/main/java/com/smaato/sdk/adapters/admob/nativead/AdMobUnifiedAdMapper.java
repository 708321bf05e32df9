/*
 * Copies the assets of a loaded Smaato native ad into an AdMob UnifiedNativeAdMapper. When AdMob
 * binds the ad's views, the mapper registers them with the Smaato renderer for impression and
 * click tracking, then runs the callback given by its creator.
 */
package com.smaato.sdk.adapters.admob.nativead;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.nativead.NativeAdAssets;
import com.smaato.sdk.nativead.NativeAdRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdMobUnifiedAdMapper extends UnifiedNativeAdMapper {

    private final NativeAdRenderer renderer;
    private final Runnable onTrackViews;

    AdMobUnifiedAdMapper(final NativeAdRenderer renderer, final Runnable onTrackViews) {
        this.renderer = renderer;
        this.onTrackViews = onTrackViews;

        final NativeAdAssets assets = renderer.getAssets();
        // Each text asset is set only when present; a null asset leaves the matching AdMob field
        // unset.
        Objects.onNotNull(assets.title(), this::setHeadline);
        Objects.onNotNull(assets.text(), this::setBody);
        Objects.onNotNull(assets.rating(), this::setStarRating);
        Objects.onNotNull(assets.cta(), this::setCallToAction);
        Objects.onNotNull(assets.sponsored(), this::setAdvertiser);

        // Images without a drawable are skipped. A non-empty asset list whose images all lack
        // drawables therefore still yields an empty image list.
        if (!assets.images().isEmpty()) {
            final List<NativeAd.Image> images = new ArrayList<>();
            for (NativeAdAssets.Image image : assets.images()) {
                if (image.drawable() != null) {
                    images.add(new AdMobNativeImage(image.drawable(), image.uri()));
                }
            }
            setImages(images);
        }

        // The icon is set only when it exists and has a drawable.
        if (assets.icon() != null && assets.icon().drawable() != null) {
            setIcon(new AdMobNativeImage(assets.icon().drawable(), assets.icon().uri()));
        }

        // With both overrides on, the registration in trackViews drives clicks and impressions
        // through the Smaato renderer.
        setOverrideClickHandling(true);
        setOverrideImpressionRecording(true);
    }

    /**
     * Override this trackViews to call SMAIL #registerForImpression and #registerForClicks.
     */
    @Override
    public void trackViews(@NonNull final View container,
                           @NonNull final Map<String, View> clickableAssetViews,
                           @NonNull final Map<String, View> nonClickableAssetViews) {
        // Impressions are tracked on the whole container, and clicks only on the clickable asset
        // views.
        renderer.registerForImpression(container);
        renderer.registerForClicks(clickableAssetViews.values());
        // Runs after registration, so the owner learns that the views are now tracked.
        onTrackViews.run();
    }
}
