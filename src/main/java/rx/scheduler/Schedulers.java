/*
 * Provides the main-thread RxJava scheduler, built on the main looper with asynchronous messages.
 */
package rx.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.core.Scheduler;

public abstract class Schedulers {
    /**
     * The scheduler is created only when MainThreadHolder is first touched, inside the callable
     * given to initMainThreadScheduler, which an RxAndroidPlugins init hook may replace.
     */
    private static final Scheduler mainThreadScheduler =
            RxAndroidPlugins.initMainThreadScheduler(() -> MainThreadHolder.mainScheduler);

    /**
     * Returns the scheduler that runs work on the main Android thread.
     */
    public static Scheduler mainThread() {
        // Passes through the onMainThreadScheduler hook on every call, so a hook set later still
        // takes effect.
        return RxAndroidPlugins.onMainThreadScheduler(mainThreadScheduler);
    }

    private static Scheduler createScheduler(Looper looper,
                                       boolean callsAreAsync) {
        return new HandlerScheduler(new Handler(looper), callsAreAsync);
    }

    private static abstract class MainThreadHolder {
        static final Scheduler mainScheduler =
                createScheduler(Looper.getMainLooper(), true);
    }
}
