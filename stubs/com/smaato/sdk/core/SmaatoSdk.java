// Stand-in for the Smaato SDK (com.smaato.sdk.core.SmaatoSdk): initialising does nothing.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    private SmaatoSdk() {
    }

    public static void init(Application application, String publisherId) {
    }
}
