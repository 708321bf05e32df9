/*
 * Injection contract that HiltNavHostFragment.inject calls, taking the fragment as a
 * BookingHostFragment.
 */
package app.booking;

public interface FragmentInjector {
    void inject(BookingHostFragment bookingHostFragment);
}
