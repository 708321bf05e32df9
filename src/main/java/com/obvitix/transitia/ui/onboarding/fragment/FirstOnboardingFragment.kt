/*
 * Lets the user pick an app language on the first onboarding screen and then moves on to the next
 * screen. Each button calls changeLanguage, with Malay going through a one-button dialog first. A
 * choice matching the current app locale navigates straight on, while a different one asks the
 * host activity for the new language and sets a flag. The flag is saved in the instance state, and
 * when the view is rebuilt with it set, the shared account view model clears the user and the
 * screen navigates on after a short pause.
 */
package com.obvitix.transitia.ui.onboarding.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.account2.AccountViewModel
import app.async.navigateSafely
import app.async.showDialog
import app.language.Language
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.R
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.BelbeViaBaseActivity
import com.obvitix.transitia.databinding.FragmentFirstOnboardingBinding
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import io.belbevia.viaui.ui.ViaThemeActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FirstOnboardingFragment : Hilt_FirstOnboardingFragment(R.layout.fragment_first_onboarding) {
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentFirstOnboardingBinding.bind(fragment.requireView())
    }
    /**
     * Scoped to the host activity, so clearUser acts on the same instance that the activity's
     * other fragments use.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    /**
     * True from a language request until it is either settled by a same-locale choice or consumed
     * after a restore.
     */
    private var languageChangeClicked: Boolean = false

    private fun bindClickListeners() {
        binding.apply {
            // The language each button sets is fixed by these lines, not by the order of the
            // button names.
            fifthButton.setOnClickListener { onThaiClicked(it) }
            firstButton.setOnClickListener { onEnglishClicked(it) }
            fourthButton.setOnClickListener { onMalayClicked(it) }
            secondButton.setOnClickListener { onJapaneseClicked(it) }
            thirdButton.setOnClickListener { onLaoClicked(it) }
        }
    }

    private fun onThaiClicked(view: View) = changeLanguage(Language.THAI.language)

    private fun onEnglishClicked(view: View) = changeLanguage(Language.ENG.language)

    private fun showMalayLang() {
        // The language changes only when showDialog invokes the callback passed here.
        showDialog(
            DialogProperties(
                DialogProperties.DialogType.ONE_BUTTON,
                title = getString(StringIds.malayDialogTitle),
                description = getString(StringIds.malayDialogMessage),
                positiveTextButton = getString(StringIds.malayDialogButton),
            ),
            { _ -> changeLanguage(Language.MALAY.language) },
        )
    }

    private fun onMalayClicked(view: View) = showMalayLang()

    private fun onJapaneseClicked(view: View) = changeLanguage(Language.JAPANESE.language)

    private fun onLaoClicked(view: View) = changeLanguage(Language.LAO.language)

    private fun navigateToNext() {
        findNavController().navigateSafely(ResourceIds.actionFirstOnboardingToNext)
    }

    private fun changeLanguage(locale: String) {
        languageChangeClicked = true
        // If the host is not a BelbeViaBaseActivity, the current locale is null, so every choice
        // takes the else branch, and the null-safe call there does nothing.
        val activity: ViaThemeActivity? = requireActivity() as? BelbeViaBaseActivity
        val currLocale = activity?.getAppLocale()?.language

        // Same locale: no language change needed
        if (locale == currLocale) {
            languageChangeClicked = false
            navigateToNext()
        } else {
            // The flag stays true on this path so onSaveInstanceState records it; navigation does
            // not happen here and waits for the restored flag in onViewCreated.
            activity?.setAppLanguageTag(locale)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("IS_CHANGE_LANGUAGE_CLICKED_KEY", languageChangeClicked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.linearLayout.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        bindClickListeners()
        // With no saved state, as on a first launch, the flag starts false and nothing below runs.
        languageChangeClicked = savedInstanceState?.getBoolean("IS_CHANGE_LANGUAGE_CLICKED_KEY", false) ?: false
        if (languageChangeClicked) {
            // Reset before launching so that a later save does not repeat the clear and
            // navigation.
            languageChangeClicked = false
            // clear user data after the language change
            lifecycleScope.launch {
                viewModel.clearUser()
                // short delay before moving on
                delay(500)

                // continue to next screen
                navigateToNext()
            }
        }
    }

    companion object {}
}
