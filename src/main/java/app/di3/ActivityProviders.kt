package app.di3

import androidx.fragment.app.FragmentActivity
import app.lifecycle.lifecycleLazy
import location.ServiceLocator

/**
 * Provides a [ServiceLocator.DataProvider] for a given [FragmentActivity]
 */
abstract class ActivityProviders {

    companion object {
        /**
         * Looks up the [ServiceLocator.DataProvider] for the [activity]
         */
        fun provideActivityViewModel(activity: FragmentActivity): ServiceLocator.DataProvider {
            val provider: ServiceLocator.DataProvider =
                activity.lifecycleLazy().getValue(activity, Any::javaClass)
            return provider
        }
    }
}
