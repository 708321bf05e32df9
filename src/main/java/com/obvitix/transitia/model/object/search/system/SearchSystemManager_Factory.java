/*
 * Supplies SearchSystemManager instances to Dagger: create() returns one shared factory that its
 * holder class builds on first use, and each get() call builds a new manager through
 * newInstance().
 */
package com.obvitix.transitia.model.object.search.system;

import dagger.internal.Factory;

public final class SearchSystemManager_Factory implements Factory<SearchSystemManager> {
  private static final class InstanceHolder {
    static final SearchSystemManager_Factory INSTANCE = new SearchSystemManager_Factory();
  }

  public static SearchSystemManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchSystemManager newInstance() {
    return new SearchSystemManager();
  }

  @Override
  public SearchSystemManager get() {
    return newInstance();
  }
}
