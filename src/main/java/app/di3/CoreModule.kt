/*
 * Hilt module that supplies two application-wide singletons: an Analytics wrapper around
 * FirebaseAnalytics, and the ExtensionMessaging instance.
 */
package app.di3

import app.analytics.Analytics
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Singleton
import messaging.ExtensionMessaging

/**
 * To provide common dependencies for the application
 */
@Module
@InstallIn(SingletonComponent::class)
object CoreModule {

    @Singleton
    @Provides
    fun provideLocalStore(@ApplicationContext context: Context): Analytics {
        // Wraps the FirebaseAnalytics instance for the application context, so callers only depend
        // on Analytics.
        return Analytics(FirebaseAnalytics.getInstance(context))
    }




    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): ExtensionMessaging {
        // The instance comes from ExtensionMessaging.getInstance, and @Singleton keeps the
        // injected reference the same across the app.
        return ExtensionMessaging.getInstance(context)
    }
}
