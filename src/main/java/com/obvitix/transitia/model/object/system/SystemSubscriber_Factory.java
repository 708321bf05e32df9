/*
 * Supplies SystemSubscriber objects wired to user preferences, the selected-system store and the
 * API client. create is the only entry point, since the constructor is private. get() reads one
 * value from each provider per call and hands them to newInstance, which calls the
 * SystemSubscriber constructor in the same argument order.
 */
package com.obvitix.transitia.model.object.system;

import app.data.store.SelectedSystemStore;
import app.network.TransitApiClient;

import com.obvitix.transitia.model.preference.CurrentUserPreferences;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SystemSubscriber_Factory implements Factory<SystemSubscriber> {
  private final Factory<CurrentUserPreferences> systemPreferenceProvider;

  private final Factory<SelectedSystemStore> systemDataManagerProvider;

  private final Factory<TransitApiClient> networkQueryProvider;

  private SystemSubscriber_Factory(Factory<CurrentUserPreferences> systemPreferenceProvider,
      Factory<SelectedSystemStore> systemDataManagerProvider,
      Factory<TransitApiClient> networkQueryProvider) {
    this.systemPreferenceProvider = systemPreferenceProvider;
    this.systemDataManagerProvider = systemDataManagerProvider;
    this.networkQueryProvider = networkQueryProvider;
  }

  // Each call yields a new SystemSubscriber; the three providers are read in declaration order,
  // preferences first.
  @Override
  public SystemSubscriber get() {
    return newInstance(systemPreferenceProvider.get(), systemDataManagerProvider.get(), networkQueryProvider.get());
  }

  public static SystemSubscriber_Factory create(Factory<CurrentUserPreferences> systemPreferenceProvider,
      Factory<SelectedSystemStore> systemDataManagerProvider,
      Factory<TransitApiClient> networkQueryProvider) {
    return new SystemSubscriber_Factory(systemPreferenceProvider, systemDataManagerProvider, networkQueryProvider);
  }

  // Static path for callers that already hold the three dependencies and need no providers.
  public static SystemSubscriber newInstance(CurrentUserPreferences systemPreference,
      SelectedSystemStore systemDataManager, TransitApiClient networkQuery) {
    return new SystemSubscriber(systemPreference, systemDataManager, networkQuery);
  }
}
