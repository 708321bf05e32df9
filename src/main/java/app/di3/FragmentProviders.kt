package app.di3

import androidx.fragment.app.Fragment
import lifecycle.lifecycleLazy
import locator.ServiceLocator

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
                fragment.lifecycleLazy().provideProcedureViewModel(fragment, Any::javaClass)

            return provider
        }
    }
}
