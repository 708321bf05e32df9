/*
 * Injection contract that supplies a BookingMainFragment with its dependencies.
 */
package app.booking;

import com.obvitix.transitia.fragment.booking.BookingMainFragment;

public interface BookingMainFragmentInjector {
    void injectBookingMainFragment(BookingMainFragment bookingMainFragment);
}
