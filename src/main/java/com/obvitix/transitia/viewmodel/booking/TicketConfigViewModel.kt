/*
 * Drives a booking ticket's contact-details form. It reads the repository's active ticket once and
 * exposes its stations and times as computed text. Each form field has its own LiveData, error
 * text and show-error flag; the e-mail is a StateFlow fed by the current-user observer started at
 * construction. Validators fill in error texts without showing them, and only validateAll turns
 * the show-error flags on and fires dismissEvent when everything passes. submitBooking and
 * cancelTicket collect use-case flows, toggle loadingIndicator, and on success refresh the active
 * ticket before firing their events.
 */
package com.obvitix.transitia.viewmodel.booking

import android.app.Application
import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.contact.ContactInfo
import com.obvitix.transitia.model.`object`.user.GetUserPassengerInfoRequest
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.repository.BookingRepository
import booking.CancelTicketUseCase
import booking.FinishBookingNetworkTripUseCase
import booking.GetPassengerInfoUseCase
import booking.RefreshActiveBookingTicketUseCase
import event.EventTrigger
import user.GetCurrentUserUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import format.DateFormatter
import format.TimeFormatter
import validation.EmailValidation
import result.LoadResult
import config.RemoteConfig
import style.FieldStyle
import email.ValidateEmailUseCase

/**
 * bookingRepository is not kept as a property; it is read once, at construction, to take the
 * active ticket.
 */
class TicketConfigViewModel(
    application: Application,
    bookingRepository: BookingRepository,
    private val validateEmailUseCase: ValidateEmailUseCase,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val getPassengerInfoUseCase: GetPassengerInfoUseCase,
    private val finishBookingNetworkTripUseCase: FinishBookingNetworkTripUseCase,
    private val refreshActiveBookingTicketUseCase: RefreshActiveBookingTicketUseCase,
    private val cancelTicketUseCase: CancelTicketUseCase
) : AndroidViewModel(application) {

    /**
     * Set true when a passenger load, submit or cancel starts and false when its result arrives;
     * all three share this one indicator.
     */
    val loadingIndicator = EventTrigger<Boolean>()
    val bannerMessage = EventTrigger<ViaBannerAttributes>()
    /**
     * Lazy, so the application context is fetched on first use; it backs every string lookup and
     * every date or time formatting below.
     */
    private val appContext: Context by lazy { application.applicationContext }
    /**
     * Held so that a restart or onCleared can cancel the pending countdown.
     */
    private var autoDismissTimer: CountDownTimer? = null
    /**
     * Created only from init, when the ticket has a positive expiry delay; otherwise it stays
     * null.
     */
    private var expiryTimer: CountDownTimer? = null

    // ── Contact / passenger fields ────────────────────────────────────────────

    val referralCode: MutableLiveData<String> = MutableLiveData()
    /**
     * Overwritten with the current user's e-mail on every emission of the user observer, and read
     * as is by validatePassengers and submitBooking.
     */
    val emailFlow = MutableStateFlow("")
    /**
     * Holds the joined e-mail error messages, or null when nothing is left to show; only
     * validatePassengers writes it.
     */
    private val validationErrorSummary = MutableStateFlow<String?>(null)
    val validationErrorSummaryFlow: StateFlow<String?> = validationErrorSummary.asStateFlow()

    /**
     * Like the other show-error flags, this starts false and is only ever set to true, by
     * validateAll, so error texts can change without being shown.
     */
    val emailShowError: MutableLiveData<Boolean> = MutableLiveData(false)

    val surname: MutableLiveData<String> = MutableLiveData()
    val surnameError: MutableLiveData<String?> = MutableLiveData()
    val surnameShowError: MutableLiveData<Boolean> = MutableLiveData(false)
    val lastName: MutableLiveData<String> = MutableLiveData()
    val lastNameError: MutableLiveData<String?> = MutableLiveData()
    val lastNameShowError: MutableLiveData<Boolean> = MutableLiveData(false)
    val identityNumber: MutableLiveData<String> = MutableLiveData()
    val identityNumberError: MutableLiveData<String?> = MutableLiveData()
    val identityShowError: MutableLiveData<Boolean> = MutableLiveData(false)
    val phoneNumber: MutableLiveData<String> = MutableLiveData()
    val phoneNumberError: MutableLiveData<String?> = MutableLiveData()
    val phoneShowError: MutableLiveData<Boolean> = MutableLiveData(false)
    val firstName: MutableLiveData<String> = MutableLiveData()
    val firstNameShowError: MutableLiveData<Boolean> = MutableLiveData(false)
    val firstNameError: MutableLiveData<String?> = MutableLiveData()

    /**
     * Defaults to true; submitBooking sends false if this is null or set false.
     */
    val termsAccepted: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * Countdown text posted from TicketExpiryTimer, ending at "00:00"; it stays null while no
     * expiry timer runs.
     */
    val noteText: MutableLiveData<String?> = MutableLiveData()

    /**
     * Null until the user observer's first emission; until then the derived flows keep their
     * initial values and prefillFirstName does nothing.
     */
    private val currentUserFlow = MutableStateFlow<BelbeViaUser?>(null)

    /** 32 while the current user is a verified user whose e-mail is not verified yet, else 0. */
    val emailVerificationFlags: StateFlow<Int> = currentUserFlow
        .mapLatest { user ->
            if (user is VerifiedUser && !user.isEmailVerified) 32
            else 0
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * A verified user whose e-mail is unverified gets the remote-config "base" style, and every
     * other user gets "uneditable"; the value is null before the first user arrives or when
     * fieldStyles is null.
     */
    val emailFieldStyle: StateFlow<FieldStyle?> = currentUserFlow
        .mapLatest { user ->
            if (user is VerifiedUser && !user.isEmailVerified) RemoteConfig.get().fieldStyles?.get("base")
            else RemoteConfig.get().fieldStyles?.get("uneditable")
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Carries the verified user's localized first name for pre-filling. */
    val prefillFirstNameEvent = EventTrigger<String>()

    /** Carries the first loaded passenger info entry. */
    val passengerInfoEvent = EventTrigger<Any>()

    // ── One-shot events ───────────────────────────────────────────────────────

    /** Fired when every field passed validation. */
    val dismissEvent = EventTrigger<Unit>()

    /** Fired when the booking trip was finished and the active ticket refreshed. */
    val ticketCreatedEvent = EventTrigger<Unit>()

    /** Fired when the 3 s timer of [startAutoDismissTimer] finishes. */
    val autoReturnEvent = EventTrigger<Unit>()

    /** Fired when the ticket expired, by the expiry timer or by the finish result. */
    val timeoutEvent = EventTrigger<Unit>()
    /**
     * Fired when finishing the booking reports Cancelled; this is separate from
     * ticketCancelledEvent, which follows a cancelTicket call.
     */
    val cancelledEvent = EventTrigger<Unit>()
    val ticketCancelledEvent = EventTrigger<Unit>()

    // ── Derived getters (computed on access) ──────────────────────────────────

    private val bookingTicket: BookingTicket? = bookingRepository.activeBookingTicket()

    /**
     * Recomputed on each access; null when there is no ticket or it has no slnt.
     */
    private val networkId: SystemLayerNetworkId? get() = bookingTicket?.slnt

    /**
     * Builds "<date> | <system name> · <network name>", with the date in pattern "d MMM" (a 5
     * March departure gives "5 Mar" in an English locale); null without a ticket.
     */
    val ticketDescription: String?
        get() = bookingTicket?.run {
            val dateStr  = fromTimeInstant?.let {
                DateFormatter.formatDate(it, appContext, "d MMM")
            }
            val sysName  = system?.name
            "$dateStr | $sysName · $networkName"
        }

    /**
     * Null when the ticket, its from node or the node's name is missing; toStationName follows the
     * same chain.
     */
    val fromStationName: String? get() = bookingTicket?.fromSlnd?.node?.name

    /**
     * Passes the departure instant as both ends of the range; null when there is no ticket or no
     * departure time.
     */
    val fromTimeText: String?
        get() {
            val instant = bookingTicket?.fromTimeInstant ?: return null
            return TimeFormatter.formatRange(appContext, instant, instant)

        }

    val toStationName: String? get() = bookingTicket?.toSlnd?.node?.name

    /**
     * Passes the arrival instant first and the departure instant second; null when there is no
     * arrival time.
     */
    val toTimeText: String?
        get() {
            val instant = bookingTicket?.toTimeInstant ?: return null
            return TimeFormatter.formatRange(appContext, instant, bookingTicket.fromTimeInstant)
        }

    // ── Init ──────────────────────────────────────────────────────────────────

    init {

        // A delay of zero or less starts no timer, so noteText stays null and the timer never
        // fires timeoutEvent.
        if (bookingTicket != null && bookingTicket.delayTimeExpiredTicket > 0) {
            startExpiryTimer(bookingTicket.delayTimeExpiredTicket)
        }
        // Observe local current user changes for email prefill/updates
        viewModelScope.launch {
            // Runs for the model's lifetime. Each emitted user replaces currentUserFlow, which
            // recomputes both derived flows, and resets emailFlow, so a typed e-mail is
            // overwritten whenever a new user is emitted.
            getCurrentUserUseCase.observe().collect { u ->
                currentUserFlow.value = u
                emailFlow.value = u.email
            }
        }
    }

    private fun startExpiryTimer(delayMs: Long) {
        // Cancelling first keeps at most one expiry countdown posting to noteText.
        expiryTimer?.cancel()
        expiryTimer = TicketExpiryTimer(delayMs, this@TicketConfigViewModel).start()
    }

    // ── Validation helpers ────────────────────────────────────────────────────

    private suspend fun validatePassengers(): Boolean {
        // Each returned status maps to one message, with VALID mapping to an empty one, and the
        // messages are joined by newlines. For [VALID, INVALID_FORMAT] the text is an empty first
        // line followed by the format message; for [VALID] alone the result is blank and the
        // summary is cleared to null. The return value comes from isValid on each status, not from
        // the text.
        val list = validateEmailUseCase.execute(emailFlow.value)
        val message = list.joinToString("\n") {
            when (it) {
                EmailValidation.VALID -> ""
                EmailValidation.INVALID_FORMAT -> appContext.getString(StringRes.error_email_invalid_format)
                EmailValidation.NOT_FILLED -> appContext.getString(StringRes.error_email_not_filled)
                EmailValidation.INVALID_LENGTH_TOO_LONG, EmailValidation.INVALID_LENGTH_TOO_SHORT -> appContext.getString(StringRes.error_email_invalid_length)
            }
        }
        validationErrorSummary.value = if (message.isBlank()) null else message
        return list.all { it.isValid }
    }

    /**
     * Like every field validator here, this writes or clears the error text and returns the
     * outcome but leaves the show-error flag untouched.
     */
    private fun validateFirstName(): Boolean {
        val v = firstName.value.orEmpty()
        return if (v.isBlank()) {
            firstNameError.value = appContext.getString(StringRes.error_field_required); false
        } else {
            firstNameError.value = null; true
        }
    }

    /**
     * Checks in order for a blank value, a length other than 10 and a missing leading "0"; the
     * first hit sets its message. "0123456789" passes, "012345678" fails on length and
     * "1234567890" fails on the prefix.
     */
    private fun validatePhoneNumber(): Boolean {
        val v = phoneNumber.value.orEmpty()
        return when {
            v.isBlank() -> { phoneNumberError.value = appContext.getString(StringRes.error_field_required); false }
            v.length != 10 -> { phoneNumberError.value = appContext.getString(StringRes.error_invalid_phone_number); false }
            !v.startsWith("0") -> { phoneNumberError.value = appContext.getString(StringRes.error_invalid_phone_number); false }
            else -> { phoneNumberError.value = null; true }
        }
    }

    private fun validateIdentityNumber(): Boolean {
        val v = identityNumber.value.orEmpty()
        return if (v.isBlank()) { identityNumberError.value = appContext.getString(StringRes.error_field_required); false }
        else { identityNumberError.value = null; true }
    }

    private fun validateLastName(): Boolean {
        val v = lastName.value.orEmpty()
        return if (v.isBlank()) { lastNameError.value = appContext.getString(StringRes.error_field_required); false }
        else { lastNameError.value = null; true }
    }

    private fun validateSurname(): Boolean {
        val v = surname.value.orEmpty()
        return if (v.isBlank()) { surnameError.value = appContext.getString(StringRes.error_field_required); false }
        else { surnameError.value = null; true }
    }

    // ── Actions ───────────────────────────────────────────────────────────────

    fun loadPassengerInfo() {
        viewModelScope.launch {
            loadingIndicator.value = true
            // The request is null when the ticket has no network id, and the use case receives it
            // as is.
            val request = networkId?.let { GetUserPassengerInfoRequest(slnt = it) }
            when (val result = getPassengerInfoUseCase.execute(request)) {
                is GetPassengerInfoUseCase.Result.Success -> {
                    // An empty list sends no passenger event, but the validators below still run.
                    if (result.list.isNotEmpty()) {
                        // Deliver the first entry
                        passengerInfoEvent.value = result.list[0]
                    }
                    // Refreshes the error texts for e-mail, first name, phone and identity number
                    // only; last name and surname wait for validateAll or their check calls, and
                    // no error is revealed here.
                    validatePassengers()
                    validateFirstName()
                    validatePhoneNumber()
                    validateIdentityNumber()
                }
                is GetPassengerInfoUseCase.Result.Error ->
                    bannerMessage.value = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(appContext, error = result.error)
            }
            // Reached after either branch, so the indicator clears on success and on error.
            loadingIndicator.value = false
        }
    }

    fun refreshActiveTicket() {
        // Nothing waits for this refresh, and bookingTicket is not reassigned by it.
        viewModelScope.launch { refreshActiveBookingTicketUseCase.execute() }
    }

    /** Offers the verified current user's localized first name for pre-filling and revalidates the first name. */
    fun prefillFirstName() {
        viewModelScope.launch {
            // Reads the current value once instead of waiting, so before the observer's first
            // emission this call does nothing.
            val user = currentUserFlow.value
            if (user is VerifiedUser) {
                prefillFirstNameEvent.value = user.localizedFirstName
                // firstName itself is not written here, so the validation reads whatever value the
                // field holds at this moment.
                validateFirstName()
            }
        }
    }

    fun startAutoDismissTimer() {
        autoDismissTimer?.cancel()
        // Runs three seconds in total with one-second ticks that do nothing; cancelling the
        // previous timer first means only the latest call fires autoReturnEvent.
        autoDismissTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) { /* intentionally empty */ }
            override fun onFinish() { autoReturnEvent.sendEvent() }
        }.start()
    }


    // ── Single-field validators ───────────────────────────────────────────────

    fun checkFirstName() { validateFirstName() }

    fun checkPhoneNumber() { validatePhoneNumber() }

    fun checkIdentityNumber() { validateIdentityNumber() }

    fun checkLastName() { validateLastName() }

    fun checkSurname() { validateSurname() }

    fun revalidatePassengers() {
        // Launched in a coroutine because validatePassengers suspends on the e-mail validation use
        // case.
        viewModelScope.launch { validatePassengers() }
    }

    /**
     * Validates every field, reveals the errors of the invalid ones and fires [dismissEvent]
     * when all of them are valid.
     */
    fun validateAll() {
        viewModelScope.launch {
            // Each validator runs into its own value before any result is checked, so every error
            // text is refreshed even after an earlier failure.
            val e  = validatePassengers()
            val fn = validateFirstName()
            val ph = validatePhoneNumber()
            val id = validateIdentityNumber()
            val ln = validateLastName()
            val sn = validateSurname()

            // Reveal per-field errors now that user attempted to submit
            if (!e) emailShowError.value = true
            // Flags are only turned on here; a field fixed later keeps its flag set, while the
            // next validation clears its error text.
            if (!fn) firstNameShowError.value = true
            if (!ph) phoneShowError.value = true
            if (!id) identityShowError.value = true
            if (!ln) lastNameShowError.value = true
            if (!sn) surnameShowError.value = true

            if (e && fn && ph && id && ln && sn) {
                dismissEvent.sendEvent()
            }
        }
    }

    /**
     * Finishes the booking trip with the entered contact info.
     * Fires [ticketCreatedEvent] on success, [timeoutEvent] or [cancelledEvent] when the ticket
     * expired or was cancelled, and shows a banner on error.
     */
    fun submitBooking() {
        // Without an active ticket from construction, submitting does nothing and fires no event.
        val ticket = bookingTicket ?: return
        viewModelScope.launch {
            val contactInfo = ContactInfo(
                firstName = firstName.value.orEmpty(),
                email = emailFlow.value,
                passportNo = identityNumber.value.orEmpty(),
                phoneNumber = phoneNumber.value.orEmpty(),
                surname = surname.value.orEmpty(),
                lastName = lastName.value.orEmpty()
            )
            // The network id is taken from the ticket directly; networkId reads the same value.
            val params = FinishBookingNetworkTripUseCase.Params(
                ticket = ticket,
                contactInfo = contactInfo,
                termsAccepted = termsAccepted.value ?: false,
                slnt = ticket.slnt,
                referralCode = referralCode.value.orEmpty()
            )
            // Every result other than Loading clears the indicator before its event or banner.
            finishBookingNetworkTripUseCase.execute(params).collect { result ->
                when (result) {
                    FinishBookingNetworkTripUseCase.Result.Loading -> {
                        loadingIndicator.value = true
                    }
                    is FinishBookingNetworkTripUseCase.Result.Created -> {
                        loadingIndicator.value = false
                        // Refresh the local active ticket before announcing the creation
                        refreshActiveBookingTicketUseCase.execute()
                        ticketCreatedEvent.sendEvent()

                    }
                    is FinishBookingNetworkTripUseCase.Result.Timeout -> {
                        loadingIndicator.value = false
                        // Shares timeoutEvent with the expiry timer, so one observer handles both
                        // kinds of expiry.
                        timeoutEvent.sendEvent()
                    }
                    is FinishBookingNetworkTripUseCase.Result.Cancelled -> {
                        loadingIndicator.value = false
                        cancelledEvent.sendEvent()
                    }
                    is FinishBookingNetworkTripUseCase.Result.Error -> {
                        loadingIndicator.value = false
                        bannerMessage.value = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(appContext, error = result.error)
                    }
                }
            }
        }
    }

    /**
     * Cancels the booking ticket. On success the active ticket is refreshed and
     * [ticketCancelledEvent] fires; on failure a banner is shown.
     */
    fun cancelTicket() {
        viewModelScope.launch {
            // Without a ticket the coroutine ends before the use case is called, and no loading
            // state is shown.
            val ticketId = bookingTicket?.bookingTicketId ?: return@launch
            cancelTicketUseCase.execute(ticketId).collect { result ->
                when (result) {
                    LoadResult.LoadResultLoading -> {
                        loadingIndicator.value = true
                    }
                    is LoadResult.LoadResultSuccess -> {
                        // Refresh active ticket locally so state reflects new status
                        loadingIndicator.value = false

                        // The refresh suspends until it completes, so ticketCancelledEvent fires
                        // only afterwards, the same order as in submitBooking.
                        refreshActiveBookingTicketUseCase.execute()
                        ticketCancelledEvent.sendEvent()
                    }
                    is LoadResult.Failure -> {
                        loadingIndicator.value = false
                        bannerMessage.value = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(appContext, error = result.error)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling both timers keeps their callbacks from firing events or posting noteText
        // after the model is cleared.
        autoDismissTimer?.cancel()
        expiryTimer?.cancel()
    }

}
