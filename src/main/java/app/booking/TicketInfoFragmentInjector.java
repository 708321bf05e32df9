/*
 * Injection contract through which a TicketInfoFragment receives its dependencies.
 */
package app.booking;

import com.obvitix.transitia.fragment.booking.TicketInfoFragment;

public interface TicketInfoFragmentInjector {
    void inject(TicketInfoFragment ticketInfoFragment);
}
