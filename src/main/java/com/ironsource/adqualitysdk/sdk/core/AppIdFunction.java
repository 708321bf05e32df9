package com.ironsource.adqualitysdk.sdk.core;

import com.qq.e.comm.managers.status.APPStatus;

import java.util.ArrayList;

public final class AppIdFunction implements JsFunction {
    public final VehicleRepository owner;

    public AppIdFunction(VehicleRepository owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(ArrayList arguments, JsContext context) {
        APPStatus status = (APPStatus) arguments.get(0);
        return status.getAPPID();
    }
}
