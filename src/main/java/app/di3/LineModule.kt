/*
 * Hilt module providing one LineApiClient for the app, built from a Context and a channel
 * identifier.
 */
package app.di3

import android.content.Context
import com.linecorp.linesdk.api.LineApiClient
import com.linecorp.linesdk.api.LineApiClientBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object LineModule {

    @Provides
    @Singleton
    fun provideLineApiClient(
        context: Context
    ): LineApiClient {
        // @Singleton means build runs once, and every injection shares this client.
        return LineApiClientBuilder(context, "YOUR_LINE_CHANNEL_ID").build()
    }
}
