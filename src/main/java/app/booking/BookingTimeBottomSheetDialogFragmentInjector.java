/*
 * Injection contract that supplies a BookingTimeBottomSheetDialogFragment with its dependencies
 * via inject.
 */
package app.booking;

import com.obvitix.transitia.fragment.booking.BookingTimeBottomSheetDialogFragment;

public interface BookingTimeBottomSheetDialogFragmentInjector {
    void inject(BookingTimeBottomSheetDialogFragment bookingTimeBottomSheetDialogFragment);
}
