package com.ironsource.adqualitysdk.sdk.core;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.StringFog;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SdkConfig {
    public static final Map typeCodes;

    static {
        HashMap<String, Integer> map = new HashMap();
        map.put(StringFog.decrypt("", ""), 1);
        map.put(StringFog.decrypt("", ""), 2);
        map.put(StringFog.decrypt("", ""), 1);
        map.put(StringFog.decrypt("", ""), 2);
        typeCodes = DesugarCollections.unmodifiableMap(map);
    }

    public final ExecutorService executor;
    public final Context context;
    public final List entries;
    public final EventReporter reporter;
    public final DeviceChecker store;

    public SdkConfig(Context appContext, List parsedEntries) {
        DeviceChecker storage = new DeviceChecker();
        EventReporter events = new EventReporter();
        this.context = appContext;
        this.store = storage;
        this.reporter = events;
        this.entries = DesugarCollections.unmodifiableList(new ArrayList<Object>(parsedEntries));
        this.executor = Executors.newSingleThreadExecutor();
    }
}
