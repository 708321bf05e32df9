/*
 * Injection entry point that Hilt_FavoritesActivity calls on its generated component.
 */
package com.obvitix.transitia.ui.favorites.activity;

public interface FavoritesActivityInjector {
    void injectFavoritesActivity(FavoritesActivity activity);
}
