/*
 * Hilt module exposing the process-wide lifecycle scope as the injectable CoroutineScope.
 */
package app.di3

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/**
 * To provide the lifecycle scope
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class LifecycleModule {

    companion object {

        @Singleton
        @Provides
        fun provideLifecycleScope(): CoroutineScope {
            // Coroutines launched here belong to the process lifecycle owner, which never reaches
            // destroyed. They are cancelled only when the process ends.
            return ProcessLifecycleOwner.get().lifecycleScope
        }

    }
}
