package injectors;

import com.obvitix.transitia.ui.favorites.fragment.FavoritesSearchFragment;

/** Field injector of FavoritesSearchFragment; Hilt_FavoritesSearchFragment casts the fragment component to it. */
public interface FavoriteNodeDao {
    void injectFavoritesSearchFragment(FavoritesSearchFragment fragment);
}
