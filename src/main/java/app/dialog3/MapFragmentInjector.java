package app.dialog3;

import com.obvitix.transitia.fragment.MapFragment;

/**
 * Implemented by the fragment component to fill the fields of a MapFragment.
 */
public interface MapFragmentInjector {
    void injectMapFragment(MapFragment fragment);
}
