package app.booking;

import com.obvitix.transitia.fragment.booking.SearchNetworkTripFragment;

public interface SearchNetworkTripFragmentInjector {
    void inject(SearchNetworkTripFragment searchNetworkTripFragment);
}
