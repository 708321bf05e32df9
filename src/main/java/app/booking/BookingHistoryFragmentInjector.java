/*
 * Injection contract through which a BookingHistoryFragment receives its dependencies.
 */
package app.booking;

import com.obvitix.transitia.fragment.booking.BookingHistoryFragment;

public interface BookingHistoryFragmentInjector {
    void inject(BookingHistoryFragment bookingHistoryFragment);
}
