package app.di3;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import locator.ServiceLocator.DataProvider;

public abstract class FragmentViewModelProvider implements Factory {
  /**
   * Resolves the DataProvider scoped to the given fragment through FragmentProviders.
   */
  public static DataProvider provideFragmentViewModel(Fragment fragment) {
    return Preconditions.c(FragmentProviders.INSTANCE.provideFragmentDataProvider(fragment));
  }
}
