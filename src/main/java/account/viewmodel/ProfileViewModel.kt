/*
 * Holds the editable profile (name, birthdate and gender text) of the current verified user for a
 * form, and keeps a snapshot of the loaded values so unsaved edits can be detected. The init block
 * collects the user flow and writes both the snapshot and the editable fields. Each field write
 * goes through an ObservableProperty delegate that notifies the bound field id and recomputes the
 * completeness indicator. saveProfile validates the name, sends an update request, broadcasts a
 * success banner and reloads the user. Progress, errors and validation text are reported through
 * the LiveData returned by the observe methods.
 */
package account.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import io.belbevia.viaauth.model.`object`.Gender
import java.time.LocalDate
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch
import app.network.error.NetworkErrorStatus
import app.support.TextFormatter
import app.user.usecase.UpdateUserUseCase
import app.user.usecase.UserDataSource
import app.core.util.OneShotLiveData
import validation.ValidationResult
import app.date.MaxLengthValidator
import app.transit.viewmodel.ObservableViewModel

class ProfileViewModel(
    application: Application,
    private val getCurrentUserUseCase: UserDataSource,
    private val validateUserNameUseCase: MaxLengthValidator,
    private val updateUserInfoUseCase: UpdateUserUseCase,
) : ObservableViewModel(application) {


    // 載入時的原始值，用於判斷是否有變更
    private var savedFirstName: String? = null
    private var savedBirthdate: LocalDate? = null
    private var savedGender: String? = null
    /**
     * Set from each loaded user and read by saveProfile to choose the banner text.
     */
    private var profileCompleted = false

    /**
     * Lazy, so the application context is fetched on first use; the strengthIndicator initializer
     * below is that first use, so it must stay declared after this field.
     */
    private val context by lazy {
        application.applicationContext
    }
    /**
     * Gender enum sent in the update request, kept apart from the displayed gender text; editing
     * genderText alone does not change the gender code that is saved, though hasUnsavedChanges
     * still sees it as a change.
     */
    private var selectedGender: Gender = Gender.UNKNOWN

    private val loadingState = OneShotLiveData<Boolean>()
    private val errorState = OneShotLiveData<NetworkErrorStatus>()
    private val bannerEvent = OneShotLiveData<Unit>()
    private val hasChanges = OneShotLiveData<Boolean>()

    /**
     * Holds the joined name error text, or null when no result produced a message.
     */
    private val validationMessage: MutableLiveData<String?> = MutableLiveData()

    // State LiveData: observable state with replay
    private val strengthIndicator: MutableLiveData<Pair<String, Int>> =
        MutableLiveData(Pair(context.getString(StringIds.profileStrengthLow), 25))

    /**
     * afterChange runs after every assignment, even when the new value equals the old one. It then
     * recomputes strength from the new value and the other two current fields; the birthdate and
     * gender delegates below work the same way.
     */
    private inner class UserNameProperty(initialValue: String?) : ObservableProperty<String?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
            notifyPropertyChanged(11)
            updateStrength(newValue, birthdate, gender)
        }
    }

    private inner class BirthdateProperty(initialValue: LocalDate?) : ObservableProperty<LocalDate?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: LocalDate?, newValue: LocalDate?) {
            notifyPropertyChanged(2)
            updateStrength(userName, newValue, gender)
        }
    }

    private inner class GenderProperty(initialValue: String?) : ObservableProperty<String?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
            notifyPropertyChanged(4)
            updateStrength(userName, birthdate, newValue)
        }
    }

    /**
     * The delegates must be created before the delegated properties below, because each by clause
     * reads its delegate field during construction; all three start null without calling
     * afterChange.
     */
    private val userNameDelegate = UserNameProperty(null)
    private val birthdateDelegate = BirthdateProperty(null)
    private val genderDelegate = GenderProperty(null)

    var userName by userNameDelegate
    var birthdate by birthdateDelegate
    var gender by genderDelegate

    // Two-way bound by the edit form (field ids 11, 2 and 4); they read and write the fields above,
    // so each edit also refreshes the strength indicator.
    var userName2: String?
        get() = userName
        set(value) {
            userName = value
        }

    var birthdate2: LocalDate?
        get() = birthdate
        set(value) {
            birthdate = value
        }

    var genderText: String?
        get() = gender
        set(value) {
            gender = value
        }

    fun setSelectedGender(gender: Gender) {
        this.selectedGender = gender
    }

    // 判斷是否有未儲存變更
    private fun hasUnsavedChanges(): Boolean {
        // Only the current name is trimmed, and null fields compare as empty strings, so a null
        // saved name and an empty edit count as unchanged.
        val firstNameNow = userName?.trim() ?: ""
        val birthdateNow = birthdate
        val genderTextNow = gender ?: ""

        val firstSaved = savedFirstName ?: ""
        val birthdateSaved = savedBirthdate
        val genderTextSaved = savedGender ?: ""

        return firstSaved != firstNameNow || birthdateSaved != birthdateNow || genderTextSaved != genderTextNow
    }

    /**
     * 更新資料完整度指示器，根據使用者輸入資訊更新完成度
     */
    private fun updateStrength(userName: String?, birthdate: LocalDate?, gender: String?) {
        // Starts at 100 and removes 25 per missing field, so the value is 25, 50, 75 or 100; a
        // name of only spaces counts as filled because isEmpty is used. Example: name and gender
        // set, birthdate null gives 75 and the high label.
        val firstNameInfo  = userName ?: ""
        val birthdateInfo = birthdate
        val userGenderInfo = gender ?: ""
        var userInfoIndicatorValue = 100
        if (firstNameInfo.isEmpty()) userInfoIndicatorValue -= 25
        if (birthdateInfo == null) userInfoIndicatorValue -= 25
        if (userGenderInfo.isEmpty()) userInfoIndicatorValue -= 25
        val strengthStatus = when {
            userInfoIndicatorValue >= 100 -> {
                context.getString(StringIds.profileStrengthFull)
            }
            userInfoIndicatorValue >= 75 -> {
                context.getString(StringIds.profileStrengthHigh)
            }
            userInfoIndicatorValue >= 50 -> {
                context.getString(StringIds.profileStrengthMedium)
            }
            else -> {
                context.getString(StringIds.profileStrengthLow)
            }
        }
        // LiveData.value must be set on the main thread, so the property setters that call this
        // must run there too.
        this.strengthIndicator.value =
            Pair(strengthStatus, userInfoIndicatorValue)
    }

    /**
     * The setters do not call this; the form must call it to publish whether the fields differ
     * from the loaded snapshot.
     */
    fun updateHasChanges() {
        hasChanges.value = hasUnsavedChanges()
    }

    private suspend fun checkNameValidity(): Boolean {
        val fn = userName ?: ""

        val result = validateUserNameUseCase.validate(fn)
        // VALID entries become empty strings, so [VALID, VALID] joins to a lone newline, which
        // ifBlank turns into null; a mix such as [VALID, INVALID_LENGTH_TOO_LONG] yields a newline
        // followed by the length error.
        val messageResult = result.joinToString(separator = "\n") { validationResult ->
            when (validationResult) {
                ValidationResult.VALID -> ""
                ValidationResult.INVALID_LENGTH_TOO_SHORT,
                ValidationResult.INVALID_LENGTH_TOO_LONG -> getApplication<Application>().getString(StringIds.userNameLengthError)
                ValidationResult.INVALID_FORMAT,
                ValidationResult.NOT_FILLED -> getApplication<Application>().getString(StringIds.userNameFormatError)
            }
        }
        validationMessage.value = messageResult.ifBlank { null }
        // True only when every result is valid; an empty result list also counts as valid and
        // leaves the message null.
        val isAllValid = result.all { it.isValid() }

        return isAllValid
    }

    init {
        viewModelScope.launch {
            // Every VerifiedUser emission overwrites both the snapshot and the editable fields, so
            // edits in progress are replaced; other user types are ignored.
            getCurrentUserUseCase.getUserFlow().collect { user ->
                if (user is VerifiedUser) {
                    savedFirstName = user.localizedFirstName
                    userName = user.localizedFirstName

                    savedBirthdate = user.birthDate
                    birthdate = user.birthDate

                    val genderText = TextFormatter.getGenderLabel(context, user.gender)
                    savedGender = genderText
                    gender = genderText
                    setSelectedGender(user.gender)
                    setProfileCompleted(user.isUserProfileCompleted)
                }
            }
        }
    }

    // 儲存使用者資料
    fun saveProfile() {
        viewModelScope.launch {
            // Validation runs first and returns before loadingState is set, so a rejected name
            // shows only the validation message.
            val checkResult = checkNameValidity()
            if (!checkResult) return@launch

            loadingState.value = true

            // Reads the user without forcing a remote load; a non-verified result clears loading
            // and sends nothing.
            val currentUser = getCurrentUserUseCase.loadUser(forceRemote = false)
            if (currentUser !is VerifiedUser) {
                loadingState.value = false
                return@launch
            }
            // The gender code comes from the selected Gender enum, not from the displayed gender
            // text. The same name is sent as both the English and the localized first name.
            val updateUserRequest = UpdateUserRequest(
                defaultName = userName,
                i18nName = userName,
                birthDate = birthdate,
                gender = TextFormatter.genderCode(getSelectedGender())
            )

            when (val result = updateUserInfoUseCase.invoke(updateUserRequest)) {
                NetworkErrorStatus.NO_ERROR -> {
                    val intent = Intent("actionShowBanner")
                    // 依照現有資料是否填寫完成顯示不同文字
                    val message = if (isProfileCompleted()) {
                        context.getString(StringIds.profileUpdatedMessage)
                    } else {
                        val currentFirstName = userName
                        if (currentFirstName?.trim().isNullOrEmpty() || birthdate == null || gender.isNullOrEmpty()) {
                            context.getString(StringIds.profileUpdatedMessage)
                        } else {
                            context.getString(StringIds.profileCompletedMessage)
                        }
                    }
                    intent.putExtra(
                        "extraViaBannerAttributes", ViaBannerAttributes(
                            title = message,
                            iconDrawableRes = ResourceIdsB.successImage,
                            style = "success"
                        )
                    )
                    // Limits delivery of the banner broadcast to receivers in this app's package.
                    intent.setPackage(context.packageName)
                    context.sendBroadcast(intent)
                    // The saved profile is read back, so the screens that follow the user show it.
                    getCurrentUserUseCase.loadUser(forceRemote = true)
                    // Sent after the forced reload call returns.
                    bannerEvent.sendEvent() // 通知成功
                }
                else -> {
                    errorState.value = result // pass最終結果
                }
            }

            // Reached after both the success and the error branch, so loading is cleared once an
            // update attempt finishes.
            loadingState.value = false
        }
    }

    /**
     * Each observe method returns its holder typed as read-only LiveData, so only this class sets
     * the values.
     */
    fun observeLoading(): LiveData<Boolean> = loadingState
    fun observeError(): LiveData<NetworkErrorStatus> = errorState
    fun observeBannerEvent(): LiveData<Unit> = bannerEvent
    fun observeStrength(): LiveData<Pair<String, Int>> = strengthIndicator
    fun observeHasChanges(): LiveData<Boolean> = hasChanges
    fun observeValidationMessage(): LiveData<String?> = validationMessage

    /**
     * Runs the check only to refresh validationMessage; the Boolean result is discarded.
     */
    fun validateName() {
        viewModelScope.launch {
            checkNameValidity()
        }
    }

    /**
     * Called from init with each loaded user's completion flag.
     */
    fun setProfileCompleted(value: Boolean) {
        profileCompleted = value
    }

    fun getSelectedGender(): Gender = selectedGender

    fun isProfileCompleted(): Boolean = profileCompleted
}
