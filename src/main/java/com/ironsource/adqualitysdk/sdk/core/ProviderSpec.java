package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ProviderSpec extends ActivityConfig {

    @Override
    public String getTitle() {
        return StringFog.decrypt(
            "",
            "");
    }

    @Override
    public Class getDataClass() {
        return ProviderClasses.Target.class;
    }

    @Override
    public String getId() {
        return StringFog.decrypt(
            "",
            "");
    }

    @Override
    public ActivityHandler createProvider() {
        return new ProviderImpl(StringFog.decrypt(
            "",
            ""));
    }
}
