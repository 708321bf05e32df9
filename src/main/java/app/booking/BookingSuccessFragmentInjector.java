/*
 * Injection contract through which a BookingSuccessFragment receives its dependencies.
 */
package app.booking;

import com.obvitix.transitia.fragment.booking.BookingSuccessFragment;

public interface BookingSuccessFragmentInjector {
    void inject(BookingSuccessFragment bookingSuccessFragment);
}
