package app.dialog3;

import com.obvitix.transitia.fragment.MapFragment;
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMapFragment;

/**
 * Implemented by the fragment component to fill the fields of a MapFragment (and of the favourites'
 * map, which has the same base).
 */
public interface MapFragmentInjector {
    void injectMapFragment(MapFragment fragment);

    void injectFavoritesMapFragment(FavoritesMapFragment fragment);
}
