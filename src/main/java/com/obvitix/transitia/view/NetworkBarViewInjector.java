package com.obvitix.transitia.view;

/**
 * The view component's injector of NetworkBarView (Hilt's NetworkBarView_GeneratedInjector).
 */
public interface NetworkBarViewInjector {
    void injectNetworkBarView(NetworkBarView networkBarView);
}
