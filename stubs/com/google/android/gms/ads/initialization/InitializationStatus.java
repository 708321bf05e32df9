// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization.InitializationStatus): no adapters.
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public final class InitializationStatus {
    public Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
