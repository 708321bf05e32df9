/*
 * Collects the details needed to register an account created through a third-party login, namely
 * nickname, birth date and gender, and closes once the AuthViewModel reports a pending email
 * verification. onCreate reads the login account from the launch intent. The injected
 * thirdPartyRegisterViewModelFactory receives that account when viewModel is first accessed, so
 * the factory must be set and the account read before that access. The layout is bound to the view
 * model and to this activity, and LiveData observers hide the keyboard, toggle progress, and show
 * banners and field errors. The date picker and gender dropdown push the user's choices back into
 * the view model.
 */
package com.obvitix.transitia

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.account3.AuthViewModel
import app.async.clearFocus
import app.async.hideKeyboard
import app.network.error.NetworkErrorStatus
import app.support.DateTimeUtils
import app.support.IntentFactory
import com.obvitix.transitia.databinding.Activity3rdPartyRegisterBinding
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.InsetterApplyTypeDsl as InsetsType
import dev.chrisbanes.insetter.InsetterDsl as InsetsApplier
import dev.chrisbanes.insetter.applyInsetter
import io.belbevia.viaauth.model.`object`.Gender

@AndroidEntryPoint
class ThirdPartyRegisterActivity : Hilt_ThirdPartyRegisterActivity() {
    companion object {

    }

    // Creates the AuthViewModel for the given login account
    fun interface ThirdPartyRegisterViewModelFactory {
        /**
         * The account is null when the launch intent lacks the extra.
         */
        fun createViewModel(loginAccount: ThirdPartyLoginAccount?): AuthViewModel
    }

    /**
     * Created lazily on first access; the key and saved-state handle are ignored, so the instance
     * always comes from thirdPartyRegisterViewModelFactory with whatever loginAccount holds at
     * that moment.
     */
    private val viewModel: AuthViewModel by viewModels {
        val extras: Bundle? = intent.extras
        object : AbstractSavedStateViewModelFactory(this@ThirdPartyRegisterActivity, extras) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle,
            ): T = thirdPartyRegisterViewModelFactory.createViewModel(loginAccount) as T
        }
    }

    /**
     * Null until onCreate reads it from the intent, and it stays null if the extra is missing.
     */
    private var loginAccount: ThirdPartyLoginAccount? = null
    /**
     * Must be assigned before viewModel is first read, or creating the view model throws.
     */
    lateinit var thirdPartyRegisterViewModelFactory: ThirdPartyRegisterViewModelFactory

    private lateinit var binding: Activity3rdPartyRegisterBinding

    override fun getContentLayout(): View {
        if (!::binding.isInitialized) {
            binding = Activity3rdPartyRegisterBinding.inflate(layoutInflater)
        }
        return binding.root
    }

    override fun showsConnectionBanner(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must be read before binding.setViewModel below, because that first access creates
        // the view model from this account.
        loginAccount =
            IntentCompat.getParcelableExtra(
                intent,
                "KEY_3RD_PARTY_LOGIN_ACCOUNT",
                ThirdPartyLoginAccount::class.java,
            )


        // Setup binding
        binding.setViewModel(viewModel)
        binding.setActivity(this)

        binding.root.applyInsetter { applyInsets(this) }

        setupDatePickers()
        setupGenderDropdown()

        // Observe hideKeyboard
        viewModel.clearEvent.observe(this) { hideKeyboard(it) }
        // Observe registration
        viewModel.pendingVerification.observe(this) { finishAfterVerification(it) }
        // Drives the shared loading indicator from the view model's loading flag.
        viewModel.loading.observe(this) { setProgressVisible(it) }
        // Observe network error
        viewModel.serverError.observe(this) { showNetworkError(it) }

        // Observe Nickname error
        viewModel.userNameError.observe(this) { showNicknameError(it) }
        // Observe Birthdate error
        viewModel.birthDateError.observe(this) { showBirthDateError(it) }
    }

    /**
     * Hides the keyboard.
     */
    private fun hideKeyboard(unit: Unit) = hideKeyboard()

    /**
     * Shows an error for birth date.
     */
    private fun showBirthDateError(error: String?) {
        binding.datePicker.setError(error)
    }

    /**
     * Only the top and right padding from the status and navigation bar insets are applied; the
     * left and bottom edges are left to the layout.
     */
    private fun applyInsets(applier: InsetsApplier) {
        applier
            .type(
                statusBars = true,
                navigationBars = true,
            ) {
                applySystemBarsType(this)
            }
    }

    private fun applySystemBarsType(type: InsetsType) {
        type
            .padding(right = true, top = true)
    }

    /**
     * Every emitted value, null included, closes the screen.
     */
    private fun finishAfterVerification(email: PendingVerificationEmail?) =
        finish()

    /**
     * Sets the visibility of the progress indicator.
     */
    private fun setProgressVisible(isVisible: Boolean) =
        setLoading(isVisible)

    /**
     * Shows a network error using a banner.
     */
    private fun showNetworkError(networkError: NetworkErrorStatus?) {
        // A null status means there is no error, so nothing is shown; otherwise the banner anchors
        // to the window's decor view, or to the coordinator layout when there is no window.
        if (networkError != null) {
            val banner = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(this, networkError)
            showBanner(banner, window?.decorView ?: binding.coordinatorLayout)
        }
    }

    private fun showNicknameError(error: String?) {
        binding.textField.setError(error)
    }

    /**
     * Sets up the date picker bounds and dialog listeners.
     */
    private fun setupDatePickers() {
        // The latest selectable birth date is three years ago; the earliest comes from
        // DateTimeUtils.getMinDate.
        val maxDate = DateTimeUtils.yearsAgo(3)

        binding.datePicker.minDate = DateTimeUtils.getMinDate()
        binding.datePicker.maxDate = maxDate

        // Opening the dialog hides the keyboard and moves focus to the container, so no text field
        // keeps editing behind it.
        binding.datePicker.setOnDialogShowListener {
            hideKeyboard()
            clearFocus()
            binding.container.requestFocus()
        }
        binding.datePicker.setOnDismissListener {
            // Clear error when date was selected
            if (binding.datePicker.getText().isNotEmpty()) {
                binding.datePicker.setError(null)
            }
        }
    }

    /**
     * Sets up the gender dropdown with predefined options.
     */
    private fun setupGenderDropdown() {
        val genderItems = listOf(
            getString(StringIds.genderMale),
            getString(StringIds.genderFemale),
            getString(StringIds.genderOther),
        )

        // The selected label is compared against these localized strings, so the mapping works in
        // any locale; for example, picking the second item sets Gender.FEMALE, and any unmatched
        // label gives Gender.UNKNOWN.
        val male = genderItems[0]
        val female = genderItems[1]
        val other = genderItems[2]

        val dropdown = binding.dropdown

        dropdown.setItems(genderItems) { position, selected ->
            dropdown.setText(selected)
            dropdown.setError(null)

            val gender = when {
                selected == male -> Gender.MALE
                selected == female -> Gender.FEMALE
                selected == other -> Gender.OTHER
                else -> Gender.UNKNOWN
            }

            // The chosen gender is stored on the view model rather than read back from the
            // dropdown later.
            viewModel.gender = gender
        }
    }

    fun closeActivity() = finish()

    @Suppress("unused")
    fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        // Both the Done action and a hardware Enter key hide the keyboard; returning false leaves
        // the event to the default handling.
        if ((actionId == EditorInfo.IME_ACTION_DONE) ||
            (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
        ) {
            hideKeyboard()
        }
        return false
    }

    /**
     * Opens the privacy policy page.
     */
    fun openPrivacyPolicy() { startActivity(IntentFactory.privacyPolicyIntent(this)) }

    /**
     * Opens the terms of service page.
     */
    fun openTermsOfService() { startActivity(IntentFactory.termsOfServiceIntent(this)) }
}
