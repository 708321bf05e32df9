/*
 * Backs the booking contact form: it holds the form inputs and their error messages, validates
 * them, submits the contact info with the held ticket, and cancels or resyncs the booking. The
 * ticket is read once from the repository at construction. Every getter, the expiry countdown and
 * both ticket calls work from that reference and return null or skip their work when it is null.
 * Network results are collected on viewModelScope by the separate collector classes, which write
 * straight into the internal event and banner fields, while the view observes the read-only
 * LiveData and StateFlow views and the getter region at the end. Submitting takes two steps:
 * checkBookingAndSubmit validates all six fields and sends the submit event, and continueFlow then
 * sends the request.
 */
package booking.viewmodel

import app.user.usecase.UserDataSource
import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.contact.ContactInfo
import com.obvitix.transitia.model.`object`.user.GetUserPassengerInfoRequest
import com.obvitix.transitia.model.`object`.user.UserExtensionInfo
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.repository.BookingTicketRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.core.util.OneShotLiveData
import app.booking.usecase.BookingRequestUseCase
import app.booking.usecase.BookingSyncUseCase
import app.booking.usecase.BookingTicketUseCase
import app.booking.usecase.PassengerInfoUseCase
import app.theme.ResourceHolder
import app.support.DateTimeUtils
import app.support.formatInstant
import app.theme.data.TextFormAttributes
import validation.ValidationResult
import app.date.EmailValidator

class BookingViewModel(
    application: Application,
    bookingRepository: BookingTicketRepository,
    private val validateEmailUseCase: EmailValidator,
    private val getCurrentUserUseCase: UserDataSource,
    private val getPassengerInfoUseCase: PassengerInfoUseCase,
    private val finishBookingNetworkTripUseCase: BookingRequestUseCase,
    internal val refreshActiveBookingTicketUseCase: BookingSyncUseCase,
    private val cancelTicketUseCase: BookingTicketUseCase
) : AndroidViewModel(application) {

    /**
     * Resolved lazily from the application. The string lookups and formatters use it, and so do
     * the collectors through the internal context property.
     */
    private val applicationContextLazy = lazy { application.applicationContext }
    internal val context get() = applicationContextLazy.value

    /**
     * Read once here; every later call uses this stored reference.
     */
    private val bookingTicket = bookingRepository.getTicket()
    /**
     * Separate from expiryTimer: this one runs only the three-second popup countdown started by
     * startCancelCountdown.
     */
    private var timerExpiry: CountDownTimer? = null

    // ตัวนับถอยหลังหมดเวลาจอง
    private var expiryTimer: CountDownTimer? = null

    /**
     * Set to true while a network call runs. loadPassengerInfo and the collectors set it, and each
     * non-loading result sets it back to false.
     */
    internal val _bannerEvents = OneShotLiveData<Boolean>()
    val bannerEvents: LiveData<Boolean> get() = _bannerEvents
    internal val _networkErrorBanner = OneShotLiveData<ViaBannerAttributes>()
    val networkErrorBanner: LiveData<ViaBannerAttributes> get() = _networkErrorBanner
    /**
     * UserEmailCollector overwrites this on each user emission, and the email validator and the
     * submit request both read it.
     */
    val emailInput = MutableStateFlow("")
    /**
     * This and the other Invalid flags are set to true only by checkBookingAndSubmit; nothing in
     * this class sets them back to false.
     */
    val emailInvalid = MutableLiveData(false)
    val isLoading = MutableLiveData(false)

    val firstNameInput = MutableLiveData<String?>()
    val firstNameInvalid = MutableLiveData(false)

    val phoneInput = MutableLiveData<String?>()
    val phoneInvalid = MutableLiveData(false)

    val lastNameInput = MutableLiveData<String?>()
    val lastNameInvalid = MutableLiveData(false)

    val givenNameInput = MutableLiveData<String?>()
    val givenNameInvalid = MutableLiveData(false)

    val contactEmailInput = MutableLiveData<String?>()
    val contactEmailInvalid = MutableLiveData(false)

    /**
     * Defaults to true; if the value is ever null, submitContactInfo sends false.
     */
    val termsAccepted = MutableLiveData(true)
    val remarkInfo = MutableLiveData<String?>()
    val countdownText = MutableLiveData<String?>()

    /**
     * Holds all email error messages joined by newlines, or null when the joined text is blank.
     */
    private val _emailErrorsFlow = MutableStateFlow<String?>(null)
    val emailErrorsFlow: StateFlow<String?> = _emailErrorsFlow.asStateFlow()
    private val _firstNameError = MutableLiveData<String?>()
    val firstNameError: LiveData<String?> get() = _firstNameError
    private val _phoneError = MutableLiveData<String?>()
    val phoneError: LiveData<String?> get() = _phoneError
    private val _lastNameError = MutableLiveData<String?>()
    val lastNameError: LiveData<String?> get() = _lastNameError
    private val _givenNameError = MutableLiveData<String?>()
    val givenNameError: LiveData<String?> get() = _givenNameError
    private val _contactEmailError = MutableLiveData<String?>()
    val contactEmailError: LiveData<String?> get() = _contactEmailError

    internal val _currentUser = MutableStateFlow<BelbeViaUser?>(null)

    /**
     * Picks a theme text-form style by key: "base" for a VerifiedUser whose email is not verified,
     * "uneditable" for any other user or null. It starts on first collection and is null until
     * then.
     */
    private val _emailTextFormAttributes = _currentUser
        .mapLatest { user ->
            if (user is VerifiedUser && user.isEmailVerified.not()) {
                ResourceHolder.getTheme().themeStyles.textFormStyles?.get("base")
            } else {
                ResourceHolder.getTheme().themeStyles.textFormStyles?.get("uneditable")
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    val emailTextFormAttributes: StateFlow<TextFormAttributes?> = _emailTextFormAttributes

    /**
     * Yields 32 for a VerifiedUser with an unverified email and 0 otherwise, including the 0 held
     * before the first collection.
     */
    private val _emailVerificationFlag = _currentUser.mapLatest { user ->
        if (user is VerifiedUser && user.isEmailVerified.not()) {
            32
        } else {
            0
        }
    }
        .stateIn(viewModelScope, SharingStarted.Lazily, 0)

    val emailVerificationFlag: StateFlow<Int> = _emailVerificationFlag

    private val _prefillGivenName = OneShotLiveData<String?>()
    val prefillGivenName: LiveData<String?> get() = _prefillGivenName
    private val _prefillPassengerInfo = OneShotLiveData<UserExtensionInfo?>()
    val prefillPassengerInfo: LiveData<UserExtensionInfo?> get() = _prefillPassengerInfo

    private val _submitEvent = OneShotLiveData<Unit>()
    val submitEvent: LiveData<Unit> get() = _submitEvent
    internal val _bookingSuccessEvent = OneShotLiveData<Unit>()
    val bookingSuccessEvent: LiveData<Unit> get() = _bookingSuccessEvent
    private val _countdownFinished = OneShotLiveData<Unit>()
    val countdownFinished: LiveData<Unit> get() = _countdownFinished

    internal val _expiredEvent = OneShotLiveData<Unit>()
    val expiredEvent: LiveData<Unit> get() = _expiredEvent

    internal val _unavailableEvent = OneShotLiveData<Unit>()
    val unavailableEvent: LiveData<Unit> get() = _unavailableEvent

    internal val _cancelledEvent = OneShotLiveData<Unit>()
    val cancelledEvent: LiveData<Unit> get() = _cancelledEvent

    init {
        // เริ่มนับถอยหลังหมดเวลาจอง
        if (bookingTicket != null && bookingTicket.delayTimeExpiredTicket > 0) {
            // Reached only for a positive delay. A null ticket or a zero or negative delay leaves
            // countdownText unset, and the timer never sends the expired event.
            startExpiryTimer(bookingTicket.delayTimeExpiredTicket)
        }

        viewModelScope.launch {
            // Collected for the view model's lifetime. Each user updates _currentUser, which
            // drives the two derived email flows, and replaces emailInput.
            getCurrentUserUseCase.getUserFlow().collect(UserEmailCollector(this@BookingViewModel))
        }
    }

    private fun startExpiryTimer(delayTime: Long) {
        // Any running timer is cancelled before the new one starts, so a restart replaces the
        // countdown rather than adding a second one.
        expiryTimer?.cancel()
        expiryTimer = ExpiryCountDownTimer(delayTime, this).start()
    }

    /**
     * Null when there is no ticket, which makes loadPassengerInfo return early.
     */
    private fun getNetworkId(): SystemLayerNetworkId? = bookingTicket?.slnt

    private suspend fun validateEmailAndShowErrors(): Boolean {
        // The field counts as valid only if every result is VALID, so an empty list passes and
        // clears the error. For [VALID, INVALID_FORMAT], the VALID entry maps to an empty string,
        // so the text is a newline followed by the format message.
        val errorList = validateEmailUseCase.validate(emailInput.value)
        _emailErrorsFlow.value = errorList.joinToString("\n") { validationMessage(it) }.ifBlank { null }
        return errorList.all { result -> result == ValidationResult.VALID }
    }

    private fun validationMessage(validation: ValidationResult): CharSequence {
        return when (validation) {
            ValidationResult.VALID -> ""
            ValidationResult.NOT_FILLED -> context.getString(StringIds.emailNotFilled)
            // Both length failures share one message.
            ValidationResult.INVALID_LENGTH_TOO_LONG, ValidationResult.INVALID_LENGTH_TOO_SHORT -> context.getString(StringIds.emailInvalidLength)
            ValidationResult.INVALID_FORMAT -> context.getString(StringIds.emailInvalidFormat)
        }
    }

    /**
     * A null input is treated as empty, and whitespace alone counts as blank. Success sets the
     * error to null, so a corrected field loses its message.
     */
    private fun validateFirstName(): Boolean {
        val value = firstNameInput.value.orEmpty()
        if (value.isBlank()) {
            _firstNameError.value = context.getString(StringIds.fieldRequired)
            return false
        }
        _firstNameError.value = null
        return true
    }

    /**
     * Only shows or clears the error text; unlike checkBookingAndSubmit, it leaves
     * firstNameInvalid untouched. The other check methods work the same way for their fields.
     */
    fun checkFirstName() {
        validateFirstName()
    }

    private fun validatePhoneNumber(): Boolean {
        val value = phoneInput.value.orEmpty()
        if (value.isBlank()) {
            _phoneError.value = context.getString(StringIds.fieldRequired)
            return false
        }
        // บังคับเบอร์โทรต้อง 10 หลักและต้องขึ้นต้นด้วย 0
        if (value.length != 10 || !value.startsWith("0")) {
            // For example, "0812345678" passes, while "812345678" (nine characters) and
            // "1812345678" (no leading 0) both fail here.
            _phoneError.value = context.getString(StringIds.invalidPhoneNumber)
            return false
        }
        _phoneError.value = null
        return true
    }

    fun checkPhoneNumber() {
        validatePhoneNumber()
    }

    private fun validateLastName(): Boolean {
        val value = lastNameInput.value.orEmpty()
        if (value.isBlank()) {
            _lastNameError.value = context.getString(StringIds.fieldRequired)
            return false
        }
        _lastNameError.value = null
        return true
    }

    fun checkLastName() {
        validateLastName()
    }

    private fun validateGivenName(): Boolean {
        val value = givenNameInput.value.orEmpty()
        if (value.isBlank()) {
            _givenNameError.value = context.getString(StringIds.fieldRequired)
            return false
        }
        _givenNameError.value = null
        return true
    }

    fun checkGivenName() {
        validateGivenName()
    }

    /**
     * Only requires a non-blank value; the email validator is not applied to this field.
     */
    private fun validateContactEmail(): Boolean {
        val value = contactEmailInput.value.orEmpty()
        if (value.isBlank()) {
            _contactEmailError.value = context.getString(StringIds.fieldRequired)
            return false
        }
        _contactEmailError.value = null
        return true
    }

    fun checkContactEmail() {
        validateContactEmail()
    }

    fun cancelBooking() {
        viewModelScope.launch {
            val ticketId = bookingTicket?.bookingTicketId
            // A missing ticket or id ends the coroutine without any banner, event or call to the
            // use case.
            if (ticketId == null) return@launch

            // BookingValidationCollector turns the results into the banner flag, the cancelled
            // event after a bookings sync, or the network-error banner.
            cancelTicketUseCase.execute(ticketId).collect(BookingValidationCollector(this@BookingViewModel))
        }
    }

    fun checkBookingAndSubmit() {
        viewModelScope.launch {
            // Every validator runs even after an earlier one fails, so all field errors appear at
            // once.
            val isEmailValid = validateEmailAndShowErrors()
            if (!isEmailValid) { emailInvalid.value = true }
            val isFirstNameValid = validateFirstName()
            if (!isFirstNameValid) { firstNameInvalid.value = true }
            val isPhoneValid = validatePhoneNumber()
            if (!isPhoneValid) { phoneInvalid.value = true }
            val isLastNameValid = validateLastName()
            if (!isLastNameValid) { lastNameInvalid.value = true }
            val isGivenNameValid = validateGivenName()
            if (!isGivenNameValid) { givenNameInvalid.value = true }
            val isContactEmailValid = validateContactEmail()
            if (!isContactEmailValid) { contactEmailInvalid.value = true }

            // The submit event is sent only when all six checks pass; a single failure sends
            // nothing and leaves the marked fields as they are.
            if (isEmailValid && isFirstNameValid && isPhoneValid && isLastNameValid && isGivenNameValid && isContactEmailValid) {
                _submitEvent.sendEvent()
            }
        }
    }

    fun startCancelCountdown() {
        timerExpiry?.cancel()
        // Fires once after 3000 ms, and its 1000 ms ticks do nothing. Calling it again restarts
        // the full three seconds because the previous timer is cancelled first.
        timerExpiry = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                _countdownFinished.sendEvent()
            }
        }.start()
    }

    fun getTicketSummary(): String? {
        // Builds "date | system · network" with the date in the "d MMM" pattern. Through string
        // templating, a null system name or network name appears as the word null.
        return bookingTicket?.let {
            val datePart = it.fromTimeInstant?.formatInstant(context, "d MMM")
            "$datePart | ${it.system?.name} · ${it.networkName}"
        }
    }

    fun getFromNodeName(): String? = bookingTicket?.fromSlnd?.node?.getName()

    fun getFromTimeText(): String? =
        bookingTicket?.fromTimeInstant?.let { DateTimeUtils.formatTimeRange(context, it, it) }

    fun getToNodeName(): String? = bookingTicket?.toSlnd?.node?.getName()

    /**
     * Passes the arrival and departure instants to formatTimeRange; the departure text instead
     * passes the departure instant twice.
     */
    fun getToTimeText(): String? =
        bookingTicket?.toTimeInstant?.let { DateTimeUtils.formatTimeRange(context, it, bookingTicket!!.fromTimeInstant) }

    /**
     * Runs a sync with no banner and no event; noCacheUserConfig uses it.
     */
    fun refreshActiveBookingTicket() {
        viewModelScope.launch {
            refreshActiveBookingTicketUseCase.syncBookings()
        }
    }

    fun loadPassengerInfo() {
        viewModelScope.launch {
            // The banner is set before the network-id check, so the early return has to clear it
            // again.
            _bannerEvents.value = true
            val request = getNetworkId()?.let { GetUserPassengerInfoRequest(it) } ?: run {
                _bannerEvents.value = false
                return@launch
            }

            when (val result =
                getPassengerInfoUseCase.getPassengerInfo(request)) {
                is PassengerInfoUseCase.UserPassengerResult.Success -> {
                    val passengers = result.result
                    // Only the first passenger prefills the form. An empty list leaves the fields
                    // as they are, but the validators below still run.
                    if (passengers.size > 0) {
                        _prefillPassengerInfo.value = passengers[0] as UserExtensionInfo?
                    }
                    // Four of the six validators run here; they update error text but not the
                    // Invalid flags, and given name and contact email keep their previous state.
                    validateEmailAndShowErrors()
                    validateFirstName()
                    validatePhoneNumber()
                    validateLastName()
                }
                is PassengerInfoUseCase.UserPassengerResult.Failure -> {
                    _networkErrorBanner.value = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(context, result.error)
                }
            }
            // Reached after either a Success or a Failure result.
            _bannerEvents.value = false
        }
    }

    /**
     * Does nothing unless the current user is a VerifiedUser. The name goes out through
     * prefillGivenName to getContactInfoStr, and the first name is then revalidated from
     * firstNameInput.
     */
    fun loadVerifiedUserName() {
        viewModelScope.launch {
            (_currentUser.value as? VerifiedUser)?.let { verifiedUser ->
                _prefillGivenName.value = verifiedUser.localizedFirstName
                validateFirstName()
            }
        }
    }

    fun submitContactInfo() {
        // With no ticket, nothing is launched, so no loading banner or result event appears.
        bookingTicket?.let { ticket ->
            viewModelScope.launch {
                // Maps form fields onto ContactInfo as written: lastNameInput goes to referenceId,
                // contactEmailInput to companyName, and givenNameInput to costCodeNumber.
                val contactInfo = ContactInfo(
                    name = firstNameInput.value.orEmpty(),
                    email = emailInput.value,
                    referenceId = lastNameInput.value.orEmpty(),
                    phoneNumber = phoneInput.value.orEmpty(),
                    companyName = contactEmailInput.value.orEmpty(),
                    costCodeNumber = givenNameInput.value.orEmpty(),
                )
                // A null checkbox value is sent as not accepted; this path does not check the
                // terms before sending.
                val isTermsAccepted = termsAccepted.value ?: false
                val remark = remarkInfo.value.orEmpty()
                // BookingResultCollector handles the results. The ticket's slnt is sent inside the
                // ticket and also as its own parameter.
                finishBookingNetworkTripUseCase.execute(
                    BookingRequestUseCase.Parameters(
                        ticket,
                        contactInfo,
                        isTermsAccepted,
                        ticket.slnt,
                        remark
                    )
                ).collect(
                    BookingResultCollector(
                        this@BookingViewModel
                    )
                )
            }
        }
    }

    /**
     * Updates only emailErrorsFlow; it does not touch emailInvalid.
     */
    fun validateEmailAsync() {
        viewModelScope.launch {
            validateEmailAndShowErrors()
        }
    }

    //region The ticket config screen reads the states above through these
    fun getIsLoading(): LiveData<Boolean> = isLoading

    /**
     * Returns only the network-error banner; the loading flag is exposed separately as
     * bannerEvents.
     */
    fun getBannerState(): LiveData<ViaBannerAttributes> = networkErrorBanner

    /**
     * The verified user's first name, for the name field; a null name is not passed on.
     */
    fun getContactInfoStr(): LiveData<String> = MediatorLiveData<String>().apply {
        addSource(prefillGivenName) { name -> name?.let { value = it } }
    }

    /**
     * Forwards only non-null passenger info. Each call returns a new MediatorLiveData with its own
     * source registration.
     */
    fun getPassengerInfo(): LiveData<UserExtensionInfo> = MediatorLiveData<UserExtensionInfo>().apply {
        addSource(prefillPassengerInfo) { info -> info?.let { value = it } }
    }

    // A fully valid form asks for confirmation before the contact info is sent.
    fun getConfirmDialogVisibility(): LiveData<Unit> = submitEvent

    /**
     * BookingResultCollector sends this after a successful request and a bookings sync.
     */
    fun getNavigateEvent(): LiveData<Unit> = bookingSuccessEvent

    // The contact popup closes when the three-second countdown started on its display ends.
    fun getClosePopup(): LiveData<Unit> = countdownFinished

    /**
     * Sent both when the expiry timer finishes and on a Rejected booking result.
     */
    fun getLeaveConfirmDialogVisibility(): LiveData<Unit> = expiredEvent

    /**
     * Sent on an Unavailable booking result.
     */
    fun getCancelConfirmDialogVisibility(): LiveData<Unit> = unavailableEvent

    /**
     * BookingValidationCollector sends this after a cancellation succeeds.
     */
    fun getCancelEvent(): LiveData<Unit> = cancelledEvent

    fun onInputDone() {
        checkBookingAndSubmit()
    }

    fun onPopupDisplayed() {
        startCancelCountdown()
    }

    fun continueFlow() {
        submitContactInfo()
    }

    // Leaving with save cancels the held ticket; the screen closes on the cancelled event.
    fun saveUserConfig() {
        cancelBooking()
    }

    // Leaving without save closes the screen at once; the active list is synced so the held
    // ticket shows there.
    fun noCacheUserConfig() {
        refreshActiveBookingTicket()
    }
    //endregion

    override fun onCleared() {
        super.onCleared()
        // Both timers are cancelled here because a CountDownTimer is not tied to viewModelScope
        // and would keep posting to this view model.
        timerExpiry?.cancel()
        expiryTimer?.cancel()
    }
}
