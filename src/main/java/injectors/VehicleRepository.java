package injectors;

import com.obvitix.transitia.ui.favorites.fragment.FavoritesMainFragment;

/** Field injector of FavoritesMainFragment; Hilt_FavoritesMainFragment casts the fragment component to it. */
public interface VehicleRepository {
    void injectFavoritesMainFragment(FavoritesMainFragment fragment);
}
