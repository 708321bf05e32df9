/*
 * Subclasses BookingNetworkTripViewModel without adding members, and only forwards the six use
 * cases it receives to the base constructor.
 */
package booking.viewmodel

import app.booking.usecase.BookingActions
import app.booking.usecase.BookingSecondFlowUseCase
import app.booking.usecase.BookingSyncUseCase
import app.booking.usecase.BookingTicketStateUseCase
import app.booking.usecase.BookingTicketUseCase
import app.booking.usecase.TripStatusUseCase

/**
 * Arguments are passed by position in declaration order, so reordering these parameters changes
 * which use case the base class receives in each slot.
 */
class NetworkTripBookingViewModel(
    checkNetworkTripStatusUseCase: TripStatusUseCase,
    bookNetworkTripUseCase: BookingActions,
    refreshActiveBookingTicketUseCase: BookingSyncUseCase,
    loadIncompleteBookingTicketListUseCase: BookingSecondFlowUseCase,
    cancelTicketUseCase: BookingTicketUseCase,
    syncIncompleteBookingTicketUseCase: BookingTicketStateUseCase,
) : BookingNetworkTripViewModel(
    checkNetworkTripStatusUseCase,
    bookNetworkTripUseCase,
    refreshActiveBookingTicketUseCase,
    loadIncompleteBookingTicketListUseCase,
    cancelTicketUseCase,
    syncIncompleteBookingTicketUseCase
)
