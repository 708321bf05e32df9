/*
 * Hilt module supplying one application-wide AppBillingClient, built from the application context.
 */
package app.di3

import android.content.Context
import com.obvitix.transitia.model.billing.AppBillingClient
import com.obvitix.transitia.model.billing.HuaweiBillingClient
import com.obvitix.transitia.model.billing.PlayStoreBillingClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import flags.BuildFlags
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object BillingModule {

    @Provides
    @Singleton
    fun provideBillingClient(@ApplicationContext context: Context): AppBillingClient =
        // The build flag selects the Huawei billing implementation over the Play Store one
        if (BuildFlags.isHuawei())
            HuaweiBillingClient(context)
        else
            PlayStoreBillingClient(context)
}
