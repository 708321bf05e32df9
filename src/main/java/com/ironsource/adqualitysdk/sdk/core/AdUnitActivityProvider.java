package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.services.ads.adunit.AdUnitActivity;

public final class AdUnitActivityProvider extends ActivityConfig {
    @Override
    public String getKey() {
        if (FeatureFlags.isBlocked(new UnityServicesProvider())) {
            return null;
        }
        return StringFog.decrypt("", "");
    }

    @Override
    public Class getTargetClass() throws ClassNotFoundException {
        if (FeatureFlags.isBlocked(new UnityServicesProvider())) {
            throw new ClassNotFoundException();
        }
        return AdUnitActivity.class;
    }

    @Override
    public String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public ActivityHandler createHandler() {
        return new AdUnitActivityHandler(StringFog.decrypt("", ""));
    }
}
