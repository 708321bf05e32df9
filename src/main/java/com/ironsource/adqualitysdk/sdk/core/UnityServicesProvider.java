package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.services.UnityServices;

public final class UnityServicesProvider extends ActivityConfig {
    @Override
    public String getKey() {
        return StringFog.decrypt("", "");
    }

    @Override
    public Class getTargetClass() {
        return UnityServices.class;
    }

    @Override
    public String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public ActivityHandler createHandler() {
        return new UnityServicesHandler(StringFog.decrypt("", ""));
    }
}
