// Stand-in for Huawei Map Kit's MapsInitializer (HMS is not served).
package com.huawei.hms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
