/*
 * Backs a profile edit screen for a verified user. At construction it collects the user flow,
 * filling the bindable name, birthdate and gender and keeping copies of the loaded values. Each
 * setter notifies its binding id and recomputes a completion score and tier label. saveProfile
 * validates the name, reloads the user for its email and sends an update request, then broadcasts
 * a success banner or publishes the error code. checkForChanges compares the current fields with
 * the loaded copies.
 */
package com.obvitix.transitia.viewmodel.userprofile

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cg.ObservableViewModel
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import ce.ErrorCodeParser
import event.EventTrigger
import io.belbevia.viaauth.model.`object`.Gender
import java.time.LocalDate
import app.user.usecase.UserDataSource
import jc.UpdateUserInfoUseCase
import kotlinx.coroutines.launch
import mf.GenderFormatter
import pb.EmailValidation
import kotlin.properties.Delegates
import zb.ValidateUserNameUseCase

class EditUserProfileViewModel(
        application: Application,
        private val getCurrentUserUseCase: UserDataSource,
        private val validateUserNameUseCase: ValidateUserNameUseCase,
        private val updateUserInfoUseCase: UpdateUserInfoUseCase
) : ObservableViewModel(application) {

    // ────────────────────────────────────────────────────────────────────────
    // Observable fields
    // ────────────────────────────────────────────────────────────────────────
    private var originalUserName: String? = null
    /**
     * The loaded values, set only when a verified user arrives. They are compared against the live
     * fields in hasUnsavedChanges.
     */
    private var originalBirthdate: LocalDate? = null
    /**
     * Holds the display name produced by GenderFormatter, not the Gender value, so it compares
     * directly with gender.
     */
    private var originalGender: String? = null

    /**
     * Copied from the loaded user. saveProfile reads it to choose between the "completed" and
     * "updated" banner text.
     */
    var isUserProfileCompleted: Boolean = false

    // The numbers passed to notifyPropertyChanged are data binding field ids.
    @get:Bindable
    var userName: String? by Delegates.observable(null) { _, _, newValue ->
        notifyPropertyChanged(11)
        // Every setter passes its own new value plus the other two current fields, so the score
        // always reflects all three.
        updateCompletion(newValue, birthdate, gender)
    }

    @get:Bindable
    var birthdate: LocalDate? by Delegates.observable(null) { _, _, newValue ->
        notifyPropertyChanged(2)
        updateCompletion(userName, newValue, gender)
    }

    @get:Bindable
    var gender: String? by Delegates.observable(null) { _, _, newValue ->
        notifyPropertyChanged(4)
        updateCompletion(userName, birthdate, newValue)
    }
    /**
     * The update request takes its gender from this enum, not from the display string in gender.
     * Code that changes gender must set both.
     */
    var selectedGender: Gender = Gender.UNKNOWN

    /**
     * Lazy because _completion's initializer and every later string lookup read it.
     */
    private val context: Context by lazy { application.applicationContext }

    // ────────────────────────────────────────────────────────────────────────
    // Event channels / triggers
    // ────────────────────────────────────────────────────────────────────────
    private val _loadingState = EventTrigger<Boolean>()
    val loadingState: LiveData<Boolean> = _loadingState

    private val _eventChannel = EventTrigger<ErrorCodeParser>()
    val eventChannel: LiveData<ErrorCodeParser> = _eventChannel

    private val _successTrigger = EventTrigger<Unit>()
    val successTrigger: LiveData<Unit> = _successTrigger

    private val _hasChanges = EventTrigger<Boolean>()
    val hasChanges: LiveData<Boolean> = _hasChanges

    // ────────────────────────────────────────────────────────────────────────
    // LiveData
    // ────────────────────────────────────────────────────────────────────────
    private val _nameError = MutableLiveData<String?>()
    val nameError: LiveData<String?> = _nameError

    /**
     * Matches what updateCompletion gives with all three fields empty: 100 minus three deductions
     * of 25 is 25, which falls in the low tier.
     */
    private val _completion =
            MutableLiveData<Pair<String, Int>>(Pair(context.getString(StringRes.profile_completion_low), 100 - 75))
    val completion: LiveData<Pair<String, Int>> = _completion

    // ────────────────────────────────────────────────────────────────────────
    // Init
    // ────────────────────────────────────────────────────────────────────────
    init {
        viewModelScope.launch {
            // Runs for each emission. Every verified user overwrites both the fields and the
            // originals, so unsaved edits are replaced. Any other user type is ignored and leaves
            // the previous values.
            getCurrentUserUseCase.getUserFlow().collect { user ->

                if (user is VerifiedUser) {

                    // name
                    userName = user.localizedFirstName.also { originalUserName = it }

                    // birthdate
                    birthdate = user.birthDate.also { originalBirthdate = it }

                    // gender
                    gender =
                            GenderFormatter.toDisplayName(context, user.gender).also {
                                originalGender = it
                            }
                    selectedGender = user.gender

                    isUserProfileCompleted = user.isUserProfileCompleted
                }
            }
        }
    }
    // ────────────────────────────────────────────────────────────────────────
    // Helpers
    // ────────────────────────────────────────────────────────────────────────
    /** Recalculate completion whenever any field changes. */
    private fun updateCompletion(name: String?, birth: LocalDate?, gender: String?) {
        // Only three 25-point deductions exist, so the score is always 25, 50, 75 or 100. For
        // example, a name and birthdate with no gender gives 75, the high tier.
        var score = 100
        if (name.isNullOrEmpty()) score -= 25
        if (birth == null) score -= 25
        if (gender.isNullOrEmpty()) score -= 25

        val tierResId =
                when {
                    score >= 100 -> StringRes.profile_completion_full
                    score >= 75 -> StringRes.profile_completion_high
                    score >= 50 -> StringRes.profile_completion_medium
                    else -> StringRes.profile_completion_low
                }

        _completion.value = Pair(context.getString(tierResId), score)
    }

    /** Runs the username validator and returns true if it passes. */
    private suspend fun validateProfile(): Boolean {
        // A null name is validated as an empty string.
        val validations = validateUserNameUseCase.validate(userName ?: "")

        val errorMsg =
                validations.joinToString(separator = "\n") { validation ->
                    when (validation) {
                        // Both length results share one message, and the format and not-filled
                        // results share another.
                        EmailValidation.INVALID_LENGTH_TOO_SHORT,
                        EmailValidation.INVALID_LENGTH_TOO_LONG ->
                                getApplication<Application>().getString(StringRes.error_username_length)
                        EmailValidation.INVALID_FORMAT,
                        EmailValidation.NOT_FILLED ->
                                getApplication<Application>().getString(StringRes.error_username_format)
                        // A valid result adds an empty entry, so a list of only VALID joins to a
                        // blank string and clears the error.
                        EmailValidation.VALID -> ""
                    }
                }
        // A blank message clears the error
        _nameError.value = if (errorMsg.isBlank()) null else errorMsg
        // The return value depends only on isValid(), not on whether a message was built.
        return validations.all { it.isValid() }
    }

    /**
     * Only the edited name is trimmed, and null counts as empty on both sides. An original "Ana"
     * against an edited "Ana " is therefore no change.
     */
    private fun hasUnsavedChanges(): Boolean =
            originalUserName.orEmpty() != userName.orEmpty().trim() ||
                    originalBirthdate != birthdate ||
                    originalGender.orEmpty() != gender.orEmpty()

    // ────────────────────────────────────────────────────────────────────────
    // Actions
    // ────────────────────────────────────────────────────────────────────────
    fun saveProfile() {
        viewModelScope.launch {
            // A failed validation stops before loading is shown. The message has already been set
            // on nameError.
            if (!validateProfile()) return@launch

            _loadingState.value = true

            // The user is loaded again here because the request needs the current email.
            val currentUser = getCurrentUserUseCase.loadUser(false)
            // Loading is cleared before returning so the indicator does not stay on.
            if (currentUser !is VerifiedUser) {
                _loadingState.value = false
                return@launch
            }

            val request =
                    UpdateUserRequest(
                            email = currentUser.email,
                            username = userName,
                            dob = birthdate,
                            gender = GenderFormatter.toRequestValue(selectedGender)
                    )

            val error = updateUserInfoUseCase.execute(request)

            when (error) {
                ErrorCodeParser.NO_ERROR -> {
                    // Broadcast success banner
                    Intent("actionShowBanner").apply {
                        // The "completed" text is shown only when the loaded profile was not
                        // complete and all three fields are now filled. A previously incomplete
                        // user who saves a name, birthdate and gender gets
                        // profile_completed_success. Every other success gets
                        // profile_updated_success.
                        putExtra(
                                "extraViaBannerAttributes",
                                ViaBannerAttributes(
                                        description =
                                                context.getString(
                                                        if(!this@EditUserProfileViewModel.isUserProfileCompleted && (this@EditUserProfileViewModel.userName.orEmpty().trim()) != "" && this@EditUserProfileViewModel.birthdate!=null && !this@EditUserProfileViewModel.gender.isNullOrEmpty()) StringRes.profile_completed_success else  StringRes.profile_updated_success
                                                ),
                                        iconDrawableRes = DrawableRes.ic_success,
                                        style = "success"
                                )
                        )
                        context.sendBroadcast(this)
                    }
                    // Fires after the broadcast on success only.
                    _successTrigger.call()
                }
                else -> {
                    // Any code other than NO_ERROR is handed to observers unchanged.
                    _eventChannel.value = error
                }
            }

            // Reached on both success and error paths, after the outcome has been published.
            _loadingState.value = false
        }
    }

    /** Re-runs the username validation. */
    fun refreshValidation() {
        // The boolean result is dropped. Only nameError is updated.
        viewModelScope.launch { validateProfile() }
    }

    /** Publishes whether the fields differ from the loaded profile. */
    fun checkForChanges() {
        // Computed on demand, so the value reflects the fields at the moment of the call.
        _hasChanges.value = hasUnsavedChanges()
    }
}
