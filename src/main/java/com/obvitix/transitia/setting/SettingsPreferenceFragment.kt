/*
 * Shows the settings screen from a preference resource and keeps it in step with the activity's
 * UserSettingViewModel. onViewCreated registers for shared-preference changes, fills in the
 * version and category title, and starts observing the view model. Configuration flags set three
 * display checkboxes, and two of them are also gated by feature toggles read in coroutines on the
 * main thread. Changing any of those checkboxes saves through the view model, while clicks or
 * changes on two navigation keys go to the host activity. onDestroyView removes the listener and
 * cancels the coroutines.
 */
package com.obvitix.transitia.setting

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.ThemeResourceIds
import com.obvitix.transitia.model.preference.TransitPreferences
import app.feature.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.text.SpannableBuilder
import app.feature.toggle.FeatureToggle
import app.util.FlagUtil
import app.transit.viewmodel.UserSettingViewModel

class SettingsPreferenceFragment : BaseSettingsFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onAttach. It stays null when the host activity does not implement the interface, and
     * then every navigation call below is skipped.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Must be assigned before setFlagPreferences or updateVehicleOptions runs, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var featureToggle: FeatureToggle

    /**
     * Scoped to the activity, so the same UserSettingViewModel instance is shared with other
     * fragments of that activity.
     */
    private val viewModel by activityViewModels<UserSettingViewModel>()
    /**
     * Parent of every coroutine launched from scope. cancelChildren leaves the job itself active,
     * so a recreated view can launch new work on it.
     */
    private val job = Job()
    /**
     * Runs on the main thread because the launched blocks change preference widgets; the job's
     * children are cancelled in onDestroyView.
     */
    private val scope = CoroutineScope(job + Dispatchers.Main)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface leaves listener null instead of
            // failing.
            listener = activity as? OnFragmentInteractionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity?.toString() + " must implement SettingsPreferenceFragment.OnFragmentInteractionListener")
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The findPreference lookups below depend on keys defined in this resource and get null
        // for any key it lacks.
        setPreferencesFromResource(ThemeResourceIds.settingsPreferences, rootKey)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onViewCreated, so a destroyed view gets no more change
        // callbacks.
        preferenceManager?.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        // Cancels pending toggle lookups so they don't touch preference widgets after the view is
        // gone.
        job.cancelChildren()
    }

    /**
     * Returning true marks the click as handled. Every other key falls through to the default
     * handling.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        when {
            key == getString(StringIds.prefKeyPrimaryItem) -> {
                listener?.openNotificationSettings()
                return true
            }

            key == getString(StringIds.prefKeySecondaryItem) -> {
                listener?.openLanguageSettings()
                return true
            }

            else -> return super.onPreferenceTreeClick(preference)
        }
    }

    /**
     * Reacts to writes in the shared preferences, not to clicks. The two navigation keys go to the
     * host, and a change to any of the three display checkboxes triggers a save.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when {
            key == getString(StringIds.prefKeyPrimaryItem) -> listener?.openNotificationSettings()
            key == getString(StringIds.prefKeySecondaryItem) -> listener?.openLanguageSettings()
            key == getString(StringIds.prefKeyShowPairNet) ||
                    key == getString(StringIds.prefKeyShowMoreVehicle) || key == getString(StringIds.prefKeyShowEta) -> saveSettings()
        }
    }

    private fun setAppVersion() {
        findPreference<Preference>(getString(StringIds.prefKeyAppVersion))?.summary = "2.16.0"
    }

    /**
     * Both observers are tied to viewLifecycleOwner, so they stop with the view and are added
     * again on each onViewCreated.
     */
    private fun observeViewModel() {
        viewModel.configurationFlag.observe(viewLifecycleOwner) { configurationFlag ->
            if (configurationFlag != null) {
                setFlagPreferences(configurationFlag)
            } else {
                // A null flag value saves the current settings instead of updating the checkboxes.
                saveSettings()
            }
        }

        viewModel.resetEvent.observe(viewLifecycleOwner) {
            // Each reset event reads the two feature toggles again and reapplies the enabled
            // state.
            updateVehicleOptions()
        }
    }

    private fun setCategoryTitle() {
        val preference =
            findPreference<PreferenceCategory>(getString(StringIds.prefKeyIconCategory))

        // The title is laid out as start text, an icon drawn over a single space, then the end
        // text. If the drawable cannot be loaded, the icon is left out and the text remains.
        val builder = SpannableBuilder.Builder()
            .append("${getString(StringIds.categoryTitleStart)} ")
        ContextCompat.getDrawable(requireContext(), DrawableIds.categoryIcon)?.let { drawable ->
            drawable.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
            builder.append(" ", ImageSpan(drawable))
        }

        builder.append(" ${getString(StringIds.categoryTitleEnd)}")

        preference?.title = builder.build()
    }

    private fun saveSettings() {
        viewModel.updateUserSetting()
    }

    /**
     * flags is a bit set, and each checkbox is checked when its DisplayFlag bit is present. For
     * example, flags holding only SHOW_PAIR_NET's bit checks the pair box and leaves the other two
     * unchecked.
     */
    private fun setFlagPreferences(flags: Int) {
        val pairRouteInfoFlagPreference = findPreference<CheckBoxPreference>(
            getString(StringIds.prefKeyShowPairNet)
        )
        val showMoreVehicleInfoPreference = findPreference<CheckBoxPreference>(
            getString(StringIds.prefKeyShowMoreVehicle)
        )
        val showEtaPreference = findPreference<CheckBoxPreference>(getString(StringIds.prefKeyShowEta))

        // The pair route checkbox has no feature toggle and is set at once, outside the coroutine.
        pairRouteInfoFlagPreference?.isChecked = TransitPreferences.DisplayFlag.SHOW_PAIR_NET.let {
            FlagUtil.hasFlags(flags, it.flag)
        }

        // Both toggles are read in order within one coroutine, so the ETA box is updated only
        // after the vehicle-extra lookup returns.
        scope.launch {
            when (featureToggle.getState(FeatureFlags.Feature.SETTINGS_VEHICLE_EXTRA)) {
                FeatureFlags.FeatureState.ENABLED -> {
                    showMoreVehicleInfoPreference?.apply {
                        isChecked = FlagUtil.hasFlags(
                            flags,
                            TransitPreferences.DisplayFlag.SHOW_MORE_VHC.flag
                        )
                        isEnabled = true
                    }
                }

                else -> {
                    // When the feature is not enabled, the box is forced unchecked and disabled
                    // whatever the stored flag says.
                    showMoreVehicleInfoPreference?.apply {
                        isChecked = false
                        isEnabled = false
                    }
                }
            }
            when (featureToggle.getState(FeatureFlags.Feature.SETTINGS_VEHICLE_ETA)) {
                FeatureFlags.FeatureState.ENABLED -> {
                    showEtaPreference?.apply {
                        isChecked = FlagUtil.hasFlags(flags, TransitPreferences.DisplayFlag.SHOW_ETA.flag)
                        isEnabled = true
                    }
                }

                else -> {
                    showEtaPreference?.apply {
                        isChecked = false
                        isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Unlike setFlagPreferences, an enabled feature leaves isChecked untouched here. Only a
     * disabled feature clears the box.
     */
    private fun updateVehicleOptions() {
        val showMoreVehicleInfoPreference = findPreference<CheckBoxPreference>(
            getString(StringIds.prefKeyShowMoreVehicle)
        )
        val showEtaPreference = findPreference<CheckBoxPreference>(getString(StringIds.prefKeyShowEta))
        scope.launch {
            when (featureToggle.getState(FeatureFlags.Feature.SETTINGS_VEHICLE_EXTRA)) {
                FeatureFlags.FeatureState.ENABLED -> {
                    showMoreVehicleInfoPreference?.isEnabled = true
                }

                else -> {
                    showMoreVehicleInfoPreference?.apply {
                        isEnabled = false
                        isChecked = false
                    }
                }
            }
            when (featureToggle.getState(FeatureFlags.Feature.SETTINGS_VEHICLE_ETA)) {
                FeatureFlags.FeatureState.ENABLED -> {
                    showEtaPreference?.isEnabled = true
                }

                else -> {
                    showEtaPreference?.apply {
                        isEnabled = false
                        isChecked = false
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Changes are heard only between this call and onDestroyView.
        preferenceManager?.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        setAppVersion()
        setCategoryTitle()
        observeViewModel()
    }

    /**
     * Implemented by the host activity. The fragment only asks it to open the two sub-screens and
     * does no navigation itself.
     */
    interface OnFragmentInteractionListener {
        fun openNotificationSettings()
        fun openLanguageSettings()
    }
}
