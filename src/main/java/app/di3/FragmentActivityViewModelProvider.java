package app.di3;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import locator.ServiceLocator.DataProvider;

public abstract class FragmentActivityViewModelProvider implements Factory {
  /**
   * Resolves the DataProvider scoped to the given activity through ActivityProviders.
   */
  public static DataProvider provideActivityViewModel(FragmentActivity activity) {
    return Preconditions.c(ActivityProviders.INSTANCE.provideActivityDataProvider(activity));
  }
}
