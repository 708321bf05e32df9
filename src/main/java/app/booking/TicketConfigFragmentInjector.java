package app.booking;

import com.obvitix.transitia.fragment.booking.TicketConfigFragment;

public interface TicketConfigFragmentInjector {
    void inject(TicketConfigFragment ticketConfigFragment);
}
