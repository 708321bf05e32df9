/*
 * Supplies the AppBillingClient created by the BillingModule object from a Context; a null from
 * that method throws NullPointerException rather than being injected.
 */
package app.di3;

import android.content.Context;

import com.obvitix.transitia.model.billing.AppBillingClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class BillingClientProvider implements Factory {
  public static AppBillingClient provideBillingClient(Context context) {
    return Preconditions.checkNotNullFromProvides(
        BillingModule.INSTANCE.provideBillingClient(context));
  }
}
