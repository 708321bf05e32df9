package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class RangeCheckRule extends BaseRule {

    public RangeCheckRule(ReferenceBase ref1, ReferenceBase ref2) {
        super(ref1, ref2);
    }

    @Override
    public final boolean isNegative(int i) {
        return i < 0;
    }

    @Override
    public final String getLabel() {
        return StringFog.decrypt("", "");
    }
}
