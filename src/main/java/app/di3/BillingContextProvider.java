/*
 * Returns the ExtensionMessaging built by CoreModule.provideSharedPreferences from a Context, with
 * Dagger's non-null check applied to the module's result.
 */
package app.di3;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import messaging.ExtensionMessaging;

public abstract class BillingContextProvider implements Factory {
  public static ExtensionMessaging provideBillingStore(Context context) {
    return Preconditions.checkNotNullFromProvides(
        CoreModule.INSTANCE.provideSharedPreferences(context));
  }
}
