/*
 * Builds NetworkRouter instances for Dagger from a Context provider through the context-only
 * constructor, so each router starts with no slnt until setSlnt is called.
 */
package com.obvitix.transitia.model.object.route;

import android.content.Context;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkRouter_Factory implements Factory<NetworkRouter> {
  private final Factory<Context> mContextProvider;

  private NetworkRouter_Factory(Factory<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public NetworkRouter get() {
    // Builds a new router on every call; no instance is reused.
    return newInstance(mContextProvider.get());
  }

  public static NetworkRouter_Factory create(Factory<Context> mContextProvider) {
    return new NetworkRouter_Factory(mContextProvider);
  }

  public static NetworkRouter newInstance(Context mContext) {
    return new NetworkRouter(mContext);
  }
}
