/*
 * Fragment counterpart of the activity provider: returns the DataProvider that FragmentProviders'
 * companion builds for a Fragment, with a non-null check.
 */
package app.di3;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import location.ServiceLocator.DataProvider;

public abstract class FragmentViewModelProvider implements Factory {
  public static DataProvider provideFragmentViewModel(Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(
        FragmentProviders.Companion.provideFragmentViewModel(fragment));
  }
}
