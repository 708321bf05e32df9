package com.ironsource.adqualitysdk.sdk.core;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class WeakViewMap extends WeakHashMap implements ReferenceMap {

    public final ReferenceCallback callback;
    public final JsContext session;

    public WeakViewMap(ReferenceCallback referenceCallback, WeakHashMap weakHashMap, JsContext session) {
        super(weakHashMap);
        callback = referenceCallback;
        this.session = session;
    }

    @Override
    public Object getSelf() {
        return this;
    }

    @Override
    public Object put(Object key, Object value) {
        View view = (View) key;
        WeakReference reference = (WeakReference) value;
        callback.register(this, session, StringFog.decrypt(
            "",
            ""), view, reference);
        return (WeakReference) super.put(view, reference);
    }
}
