/*
 * Provides a DataProvider built for the given FragmentActivity by ActivityProviders' companion,
 * rejecting a null result with NullPointerException, as Dagger requires for provided values.
 */
package app.di3;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import location.ServiceLocator.DataProvider;

public abstract class FragmentActivityViewModelProvider implements Factory {
  public static DataProvider provideActivityViewModel(FragmentActivity activity) {
    return Preconditions.checkNotNullFromProvides(
        ActivityProviders.Companion.provideActivityViewModel(activity));
  }
}
