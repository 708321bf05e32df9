package com.ironsource.adqualitysdk.sdk.core;

import com.qq.e.ads.LiteAbstractAD;

import java.util.ArrayList;

public final class AdExtraInfoFunction implements JsFunction {
    public final VehicleRepository owner;

    public AdExtraInfoFunction(VehicleRepository owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(ArrayList arguments, JsContext context) {
        LiteAbstractAD ad = (LiteAbstractAD) arguments.get(0);
        return ad.getExtraInfo();
    }
}
