/*
 * Builds SystemManager instances from three injected providers for the context, TransitPreferences
 * and TransitApiClient. Outside code gets a factory only through create, since the constructor is
 * private. Each get() then asks every provider for a value and passes them to newInstance in that
 * order. newInstance can also be called directly with ready objects, without the providers.
 */
package com.obvitix.transitia.model.object.system;

import android.content.Context;

import com.obvitix.transitia.model.preference.TransitPreferences;

import app.network.TransitApiClient;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SystemManager_Factory implements Factory<SystemManager> {
  private final Factory<Context> mContextProvider;

  private final Factory<TransitPreferences> settingsPreferencesProvider;

  private final Factory<TransitApiClient> networkQueryProvider;

  private SystemManager_Factory(Factory<Context> mContextProvider,
      Factory<TransitPreferences> settingsPreferencesProvider,
      Factory<TransitApiClient> networkQueryProvider) {
    this.mContextProvider = mContextProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.networkQueryProvider = networkQueryProvider;
  }

  // A new SystemManager is built on every call; whether its dependencies are shared depends on
  // what each provider returns.
  @Override
  public SystemManager get() {
    return newInstance(mContextProvider.get(), settingsPreferencesProvider.get(), networkQueryProvider.get());
  }

  public static SystemManager_Factory create(Factory<Context> mContextProvider,
      Factory<TransitPreferences> settingsPreferencesProvider,
      Factory<TransitApiClient> networkQueryProvider) {
    return new SystemManager_Factory(mContextProvider, settingsPreferencesProvider, networkQueryProvider);
  }

  public static SystemManager newInstance(Context mContext,
      com.obvitix.transitia.model.preference.TransitPreferences settingsPreferences,
      TransitApiClient networkQuery) {
    return new SystemManager(mContext, settingsPreferences, networkQuery);
  }
}
