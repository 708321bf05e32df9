package com.obvitix.transitia.setting

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.animation.ActivityAnimator
import app.viewbinding.viewBinding
import com.obvitix.transitia.AnimationResourceIds
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.BelbeViaBaseActivity
import com.obvitix.transitia.databinding.ActivitySettingsBinding
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import app.feature.FeatureFlags
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.support.LocaleUtils
import app.language.Language
import com.obvitix.transitia.DrawableIds
import util.prepareWindow
import util.showDialog
import app.transit.viewmodel.UserSettingViewModel

@AndroidEntryPoint
class SettingsActivity : BelbeViaBaseActivity(LayoutIds.activitySettings),
    SettingsPreferenceFragment.OnFragmentInteractionListener,
    AppLanguageSettingsFragment.OnLanguageSelectedListener {

    private val viewBinding: ActivitySettingsBinding by viewBinding {
        ActivitySettingsBinding.bind(it.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
    }
    private val viewModel: UserSettingViewModel by viewModels()

    /**
     * Holds the currently selected language before it's saved.
     * This allows for state management between fragments and activity.
     */
    private var pendingLanguage: Language = LocaleUtils.getAppLocale(this)

    // -------------------------------------------------------------------------
    //region Lifecycle Methods
    // -------------------------------------------------------------------------

    override fun finish() {
        // The close animation is applied after super.finish() so it overrides the default exit
        // transition.
        super.finish()
        ActivityAnimator.animateClose(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepareWindow()

        viewBinding.root.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
        onBackPressedDispatcher.addCallback(this) {
            handleBackNavigation()
        }
        this.lifecycleScope.launch {
            this@SettingsActivity.checkFeature(FeatureFlags.Feature.SETTINGS)
        }
        setupToolbar()
        setupListeners()

        viewBinding.frameLayout.visibility = View.INVISIBLE
        // When the activity is started by an intent for a specific fragment, navigate to it.
        if (intent.action == ACTION_OPEN_NOTIFICATION_SETTINGS) {
            this@SettingsActivity.lifecycleScope.launch {
                delay(300)
                this@SettingsActivity.replaceFragment(
                    ResourceIds.frameLayout,
                    NotificationSettingsFragment.newInstance(),
                    0,
                    AnimationResourceIds.fragmentExit,
                    0,
                    AnimationResourceIds.fragmentPopExit
                )
                delay(300)
                viewBinding.frameLayout.visibility = View.VISIBLE
            }
        } else {
            replaceFragment(
                ResourceIds.frameLayout,
                SettingsPreferenceFragment()
            )
            viewBinding.frameLayout.visibility = View.VISIBLE
        }

        // Observe the current fragment to update the UI (e.g., toolbar title, FAB state).
        val fragmentFlow = currentFragmentFlow()
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so toolbar title and button
            // always match the fragment current at that time.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                fragmentFlow
                    .collect { fragment ->
                        when (fragment) {
                            is SettingsPreferenceFragment -> {
                                viewBinding.collapsingToolbar.title = getString(StringIds.settingsTitle)
                                viewBinding.actionButton.visibility = View.INVISIBLE
                            }

                            is NotificationSettingsFragment -> {
                                viewBinding.collapsingToolbar.title = getString(StringIds.notificationSettingsTitle)
                                // Disabled as well as hidden here, unlike the preference page,
                                // where only visibility is changed.
                                viewBinding.actionButton.isEnabled = false
                                viewBinding.actionButton.visibility = View.INVISIBLE
                            }
                            is AppLanguageSettingsFragment -> {
                                viewBinding.collapsingToolbar.title = getString(StringIds.languageSettingsTitle)
                                viewBinding.actionButton.visibility = View.VISIBLE
                                // The button state is recomputed from pendingLanguage every time
                                // the language page becomes current, since the flow re-emits on
                                // each STARTED cycle.
                                updateLanguageButtonState(pendingLanguage)
                            }
                        }
                    }
            }
        }
    }
    //endregion

    /**
     * Handles the back button press.
     */
    private fun handleBackNavigation() {
        // Notify the notification settings page before leaving it.
        val currentFragment = currentFragmentFlow().value
        if (currentFragment is NotificationSettingsFragment) {
            // Called with null before popping so the notification page can act on leaving, both
            // for the system back gesture and the toolbar up button.
            currentFragment.notifyIfClicked(null)
        }
        // Finish the activity when no fragment was popped.
        if (!consumeBackPress()) {
            finish()
        }

    }

    /** Configures the toolbar and its back button. */
    private fun setupToolbar() {
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(DrawableIds.backArrow)
        }
    }

    /** Sets up listeners for UI components in the activity. */
    private fun setupListeners() {
        viewBinding.actionButton.setOnClickListener(::onBottomButtonClick)
    }

    /**
     * Handles the click event for the main action button (FAB/bottom button).
     * Its behavior changes depending on the currently visible fragment.
     */
    private fun onBottomButtonClick(view: View) {
        // Any other fragment, including the preference list, makes the click a no-op.
        when (val fragment = currentFragmentFlow().value) {
            is NotificationSettingsFragment -> {
                // Delegate the action to the NotificationSettingsFragment.
                fragment.notifyIfClicked(null)
            }
            is AppLanguageSettingsFragment -> {
                // Handle language saving logic directly here.
                val language = fragment.selectedLanguage ?: return

                // The when lists every Language value without an else, so adding a value forces a
                // decision here on whether it needs the dialog.
                when (language) {
                    Language.MALAY -> {
                        // MALAY is saved only after the user confirms the one-button dialog;
                        // dismissing it in other ways leaves the language unchanged.
                        showDialog(
                            DialogProperties(
                                dialogType = DialogProperties.DialogType.ONE_BUTTON,
                                title = getString(StringIds.languageDialogTitle),
                                description = getString(StringIds.languageDialogMessage),
                                positiveTextButton = getString(StringIds.languageDialogButton)
                            ),
                        ) { applyLanguageFromDialog(language, it) }
                    }

                    Language.ENG, Language.THAI, Language.LAO, Language.JAPANESE, Language.DEFAULT -> {
                        saveLanguage(language)
                    }
                }
            }
        }
    }

    /**
     * The dialog interface is accepted to match the dialog callback but is not used.
     */
    private fun applyLanguageFromDialog(language: Language, dialogInterface: DialogInterface) {
        saveLanguage(language)
    }

    /**
     * A central function to apply and save the selected language.
     * @param language The new locale to apply.
     */
    private fun saveLanguage(language: Language) {
        // Persist the user's choice.
        setAppLanguageTag(language.language)
        // The locale is changed before the view model stores the choice and refreshes system
        // features, then back navigation leaves the language page.
        viewModel.setLanguage(language)
        viewModel.observeSystemFeatures()

        // Trigger the back action.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Updates the enabled state of the button based on whether the selected language
     * is different from the currently saved one.
     * @param language The locale currently selected by the user in the UI.
     */
    private fun updateLanguageButtonState(language: Language) {
        // The button is active only if there's a change to be saved.
        val currentLanguage = LocaleUtils.getAppLocale(this)
        // Enabled only when the choice differs from the locale LocaleUtils reports now, so picking
        // the current language leaves nothing to save.
        viewBinding.actionButton.isEnabled = currentLanguage != language
    }

    /**
     * Callback is invoked from AppLanguageSettingsFragment when the user selects a language.
     */
    override fun onLanguageSelected(language: Language) {
        pendingLanguage = language
        updateLanguageButtonState(language)
    }

    /**
     * Handles navigation to the Notification Settings screen from the main settings preference fragment.
     */
    override fun openNotificationSettings() {
        replaceFragment(
            ResourceIds.frameLayout,
            NotificationSettingsFragment.newInstance(),
        )
    }

    /**
     * When the activity returns to the foreground, re-check the language state
     * to ensure the button's enabled status is always up-to-date.
     */
    override fun onResume() {
        super.onResume()
        // Re-sync button state if we are on the language settings page.
        val currentFragment = currentFragmentFlow().value
        // Resync on return to foreground because the saved locale may have changed while the
        // activity was paused.
        if (currentFragment is AppLanguageSettingsFragment) {
            updateLanguageButtonState(pendingLanguage)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routed through the dispatcher so the up button runs the same handleBackNavigation as
            // system back.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun openLanguageSettings() {
        replaceFragment(
            ResourceIds.frameLayout,
            AppLanguageSettingsFragment.newInstance(),
        )
    }

    companion object {
        /**
         * Intent action that opens the activity directly on the notification settings page instead
         * of the preference list.
         */
        private const val ACTION_OPEN_NOTIFICATION_SETTINGS = "actionOpenNotificationSettings"
    }
}
