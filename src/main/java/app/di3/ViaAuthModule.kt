package app.di3

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.belbevia.viaauth.AuthInterceptors
import io.belbevia.viaauth.ViaAuthObj
import javax.inject.Singleton
import app.network.ApiConfig

@Module
@InstallIn(SingletonComponent::class)
object ViaAuthModule {

    @Provides
    @Singleton
    fun provideViaAuth(
        @ApplicationContext context: Context
    ): ViaAuthObj {
        // @Singleton ensures AuthInterceptors.with runs once per application component, and every
        // injection shares the returned object.
        return AuthInterceptors.with(ApiConfig.baseUrl, ApiConfig.systemUrl, context)
    }
}
