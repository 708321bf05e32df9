package app.di3

import androidx.fragment.app.Fragment
import app.lifecycle.lifecycleLazy
import location.ServiceLocator

/**
 * Provides a [ServiceLocator.DataProvider] for a given [Fragment]
 */
abstract class FragmentProviders {
    companion object {

        /**
         * Looks up the [ServiceLocator.DataProvider] for the [fragment]
         */
        fun provideFragmentViewModel(fragment: Fragment): ServiceLocator.DataProvider {
            val provider: ServiceLocator.DataProvider =
                fragment.lifecycleLazy().getValue(fragment, Any::javaClass)

            return provider
        }
    }
}
