/*
 * Dagger factory that returns the ActivityHelper built by ActivityHelperModule's companion from a
 * context, throwing NullPointerException if that call returns null.
 */
package app.di3;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.update.ActivityHelper;

public abstract class AnalyticsProvider implements Factory {
  public static ActivityHelper provideAnalytics(Context context) {
    return Preconditions.checkNotNullFromProvides(
        ActivityHelperModule.Companion.provideActivityHelper(context));
  }
}
