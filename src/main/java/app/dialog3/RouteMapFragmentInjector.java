/*
 * Lets a component fill the injected fields of a RouteMapFragment.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.RouteMapFragment;

public interface RouteMapFragmentInjector {
    void injectRouteMapFragment(RouteMapFragment fragment);
}
