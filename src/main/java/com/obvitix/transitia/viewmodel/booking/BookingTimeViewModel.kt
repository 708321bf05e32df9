/*
 * Declares BookingTimeViewModel as a BaseBookingViewModel with no members of its own, so all
 * behaviour comes from the base class; the six use cases are forwarded to the base constructor in
 * the order received, which must match the base class's parameter order.
 */
package com.obvitix.transitia.viewmodel.booking

import bc.BookNetworkTripUseCase
import bc.CancelTicketUseCase
import bc.CheckNetworkTripStatusUseCase
import bc.LoadIncompleteBookingTicketListUseCase
import bc.RefreshActiveBookingTicketUseCase
import bc.SyncIncompleteBookingTicketUseCase
import eg.BaseBookingViewModel

class BookingTimeViewModel(
    checkNetworkTripStatusUseCase: CheckNetworkTripStatusUseCase,
    bookNetworkTripUseCase: BookNetworkTripUseCase,
    refreshActiveBookingTicketUseCase: RefreshActiveBookingTicketUseCase,
    loadIncompleteBookingTicketListUseCase: LoadIncompleteBookingTicketListUseCase,
    cancelTicketUseCase: CancelTicketUseCase,
    syncIncompleteBookingTicketUseCase: SyncIncompleteBookingTicketUseCase
) : BaseBookingViewModel(
    checkNetworkTripStatusUseCase,
    bookNetworkTripUseCase,
    refreshActiveBookingTicketUseCase,
    loadIncompleteBookingTicketListUseCase,
    cancelTicketUseCase,
    syncIncompleteBookingTicketUseCase
)
