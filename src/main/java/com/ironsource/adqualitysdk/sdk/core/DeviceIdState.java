package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.ISAdQualityDeviceIdType;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.ConcurrentHashMap;

public final class DeviceIdState {
    public String advertisingId = "";

    public String androidId = "";

    public String userId = StringFog.decrypt("", "");

    public boolean trackingEnabled = true;

    public String sessionId = "";

    public boolean debugMode = false;

    public final ConcurrentHashMap<String, String> extras = new ConcurrentHashMap<>();

    public boolean initialized = false;

    public ISAdQualityDeviceIdType deviceIdType;


    public String lastError = "";

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void setUserId(String value) {
        userId = value;
    }
}
