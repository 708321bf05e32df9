package io.belbevia.viaauth;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the auth client's retries of a failed step a while later, on the main thread.
 */
final class ButtonTypes {

    static final long RETRY_DELAY_MS = 5000L;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** One retry step. */
    interface ButtonSizeName {
        void onComplete();
    }

    private ButtonTypes() {
    }

    static void schedule(ButtonSizeName retry) {
        handler.postDelayed(retry::onComplete, RETRY_DELAY_MS);
    }
}
