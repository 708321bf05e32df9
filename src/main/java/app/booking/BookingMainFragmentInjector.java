package app.booking;

import com.obvitix.transitia.fragment.booking.BookingMainFragment;

public interface BookingMainFragmentInjector {
    void inject(BookingMainFragment bookingMainFragment);
}
