/*
 * Shows a wall that asks the user to update either the whole application or a single feature,
 * driven by a FeatureAppUpdate and a cancel flag taken from fragment arguments. newInstance packs
 * both values into the arguments and onCreate unpacks them into fields. onViewCreated then chooses
 * the title, description, header image and button texts from the update's priority and whether it
 * targets the application. A primary click runs startUpdate: for FLEXIBLE or MANDATORY it collects
 * the AppUpdater flow and opens the store when that flow reports Ready, and otherwise it opens the
 * store directly. The same fields decide whether the wall is dismissed afterwards and what
 * onBackPressed does.
 */
package com.obvitix.transitia.fragment

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import appupdate.AppUpdater
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.model.`object`.feature.AppUpdatePriority
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import dagger.hilt.android.AndroidEntryPoint
import device.DeviceType
import feature.model.FanSource
import helper.ExitHelper
import io.belbevia.viaui.view.textview.ViaTextView
import javax.inject.Inject
import kotlinx.coroutines.launch
import utils.IntentUtils
import wall.WallContract

@AndroidEntryPoint
class FeatureAppUpdateWall : BelbeViaBaseWall<ViewBinding>(), WallContract {

    @Inject
    lateinit var appUpdater: AppUpdater

    /**
     * Set from arguments in onCreate. It only changes behaviour for MANDATORY updates, where false
     * keeps the wall open after the primary action.
     */
    private var shouldCancelOnPrimaryAction: Boolean = true

    /**
     * Null until onCreate parses the arguments. When null, onViewCreated skips all content setup
     * and startUpdate opens the store directly.
     */
    private var featureAppUpdate: FeatureAppUpdate? = null

    /**
     * Re-evaluated on every read, so it reflects featureAppUpdate once onCreate has assigned it.
     */
    private val isApplicationUpdate get() = featureAppUpdate?.featureName == FanSource.APPLICATION.featureName

    private fun onPrimaryClick(view: View) {
        startUpdate()
    }

    private fun onSecondaryClick(view: View) {
        wallActions().onSecondary()
    }

    private fun startUpdate() {

        // True for every priority other than MANDATORY, including null, and for MANDATORY it
        // equals the argument flag. For example, MANDATORY with flag false gives false, so the
        // wall stays open, while FLEXIBLE with flag false gives true.
        val shouldCancel = (shouldCancelOnPrimaryAction && featureAppUpdate?.priority == AppUpdatePriority.MANDATORY) || (featureAppUpdate?.priority != AppUpdatePriority.MANDATORY)

        when (featureAppUpdate?.priority) {
            AppUpdatePriority.FLEXIBLE, AppUpdatePriority.MANDATORY -> {
                // MANDATORY maps to AppUpdater.Type.FORCE.
                val updateType = if (featureAppUpdate?.priority == AppUpdatePriority.FLEXIBLE)
                    AppUpdater.Type.FLEXIBLE
                else
                    AppUpdater.Type.FORCE

                // Scoped to the view lifecycle, so collection is cancelled when the wall's view is
                // destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    appUpdater.update(updateType) {
                        true
                    }.collect {
                        // Only Ready and Completed are acted on and other states are ignored.
                        // Ready opens the store, while Completed just dismisses when shouldCancel
                        // is true.
                        when (it) {
                            AppUpdater.State.Ready -> {
                                openStoreAndMaybeDismiss(shouldCancel)
                            }
                            is AppUpdater.State.Completed -> {
                                if (shouldCancel) {
                                    dismiss()
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
            else -> {
                // Reached for a null priority or any priority other than FLEXIBLE and MANDATORY,
                // bypassing AppUpdater entirely.
                openStoreAndMaybeDismiss(shouldCancel)
            }
        }
    }

    private fun openStoreAndMaybeDismiss(shouldCancel: Boolean) {
        // requireContext is called before dismiss, so the store intent is built while the fragment
        // is still attached.
        val intent = IntentUtils.playStoreIntent(requireContext())
        startActivity(intent)
        if(shouldCancel) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPrimaryClickListener(::onPrimaryClick)
        setSecondaryClickListener(::onSecondaryClick)

        // Depends on onCreate having set featureAppUpdate. With no priority the wall only gets its
        // click listeners.
        when (featureAppUpdate?.priority) {

            // Forced to install new app version
            AppUpdatePriority.MANDATORY -> {

                val title = getString(if (isApplicationUpdate) StringRes.title_mandatory_app_update else StringRes.title_mandatory_feature_update)
                setTitle(title)

                val description = getString(
                    if (isApplicationUpdate) {
                        StringRes.description_mandatory_app_update
                    } else {
                        // Feature updates get a tablet-specific description, while application
                        // updates use one text on every device.
                        if (DeviceType.isTablet()) {
                            StringRes.description_mandatory_feature_update_tablet
                        } else {
                            StringRes.description_mandatory_feature_update
                        }
                    }
                )
                setDescription(description)

                // [Content] Set header image
                val drawableIllustrationId = DrawableRes.illustration_app_update
                setHeaderImage(ContextCompat.getDrawable(requireContext(), drawableIllustrationId))

                // [Navigation]  Set button text
                val primaryButtonText = getString(
                    if (DeviceType.isTablet()) {
                        StringRes.primary_mandatory_update_tablet
                    } else {
                        StringRes.primary_mandatory_update
                    }
                )

                // [Navigation] Set primary
                setPrimaryText(primaryButtonText)
                contentBinding()?.primaryButton?.apply {
                    setIconPosition(ViaTextView.IconPosition.TEXT_END)
                    setIcon(DrawableRes.ic_primary_button)
                }

                // Application updates get no secondary text. Feature updates show a secondary
                // option that routes to wallActions().onSecondary().
                setSecondaryText(if (isApplicationUpdate.not()) getString(StringRes.secondary_mandatory_feature_update) else null)

                if(isApplicationUpdate) {
                    // INVISIBLE rather than GONE hides the button but keeps its space in the
                    // layout.
                    contentBinding()?.secondaryButton?.visibility = View.INVISIBLE
                }

                // A mandatory application update cannot be cancelled, whereas a mandatory feature
                // update can.
                isCancelable = !isApplicationUpdate
            }

            AppUpdatePriority.FLEXIBLE -> {

                val title = getString(
                    if (isApplicationUpdate) {
                        StringRes.title_flexible_app_update
                    } else {
                        StringRes.title_flexible_feature_update
                    }
                )
                setTitle(title)

                val description = if (isApplicationUpdate) {
                    // Falls back to the default string when the update note, or its description,
                    // is null or empty.
                    if(featureAppUpdate?.updateNote?.description.isNullOrEmpty()) {
                        getString(StringRes.description_flexible_app_update_default)
                    } else {
                        featureAppUpdate?.updateNote?.description
                    }
                } else {
                    getString(StringRes.description_flexible_feature_update)
                }
                setDescription(description)

                // [Content] Set header image
                val drawableIllustrationId = DrawableRes.illustration_app_update
                setHeaderImage(ContextCompat.getDrawable(requireContext(), drawableIllustrationId))

                // [Navigation]  Set button text
                val primaryButtonText = getString(StringRes.primary_flexible_update)

                // [Navigation] Set primary
                setPrimaryText(primaryButtonText)
                contentBinding()?.primaryButton?.apply {
                    setIconPosition(ViaTextView.IconPosition.TEXT_END)
                    setIcon(DrawableRes.ic_primary_button)
                }

                setSecondaryText(getString(StringRes.secondary_flexible_update))
            }

            else -> {
                /* Do nothing */
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs before onViewCreated, so these fields are ready when the view is
        // configured. Fragment arguments are restored after recreation, so this parse also works
        // after configuration changes.
        featureAppUpdate = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(KEY_FEATURE_APP_UPDATE, FeatureAppUpdate::class.java)
            } else {
                // The safe cast turns a parcelable of another type into null.
                @Suppress("DEPRECATION") it.getParcelable<Parcelable>(KEY_FEATURE_APP_UPDATE) as? FeatureAppUpdate
            }
        }

        // Bundle.getBoolean returns false for a missing key, so the true default only applies when
        // arguments itself is null.
        shouldCancelOnPrimaryAction =
            arguments?.getBoolean(KEY_SHOULD_CANCEL_ON_PRIMARY_ACTION) ?: true
    }

    override fun onBackPressed() {
        // The local copy lets the mutable property be smart-cast to non-null.
        val featureAppUpdate = featureAppUpdate
        // An application update with any priority other than FLEXIBLE passes the host activity to
        // ExitHelper.exit instead of closing the wall. Nothing happens if the fragment is
        // detached.
        if (isApplicationUpdate && featureAppUpdate != null && featureAppUpdate.priority != AppUpdatePriority.FLEXIBLE) {
            activity?.let { ExitHelper.exit(it) }
        } else {
            // Otherwise back only dismisses when the wall is cancelable, so a non-cancelable wall
            // stays shown.
            if (isCancelable) {
                dismissWall()
            }
        }
    }

    companion object {
        // Keys for arguments
        private const val KEY_FEATURE_APP_UPDATE = "KEY_FEATURE_APP_UPDATE"
        private const val KEY_SHOULD_CANCEL_ON_PRIMARY_ACTION = "KEY_SHOULD_CANCEL_ON_PRIMARY_ACTION"

        // Create a new instance
        fun newInstance(featureAppUpdate: FeatureAppUpdate, shouldCancelOnPrimaryAction: Boolean) = FeatureAppUpdateWall().apply {
            // Both values travel in the arguments bundle rather than fields, so they survive
            // fragment recreation and are read back in onCreate.
            arguments = bundleOf(
                KEY_FEATURE_APP_UPDATE to featureAppUpdate,
                KEY_SHOULD_CANCEL_ON_PRIMARY_ACTION to shouldCancelOnPrimaryAction
            )
        }
    }
}
