/*
 * Shows a warning wall for one of several conditions that can keep alerts from being heard, chosen
 * by a WarningType passed in through newInstance's arguments. onCreate reads the type back, and
 * onViewCreated fills in the image, title and description for it. The notification-channel and Do
 * Not Disturb cases also get a settings button. Unless the type is UNKNOWN, a dismiss action is
 * added that runs any listener set through setSecondaryClickListener before closing. That listener
 * is cleared in onDestroyView.
 */
package com.obvitix.transitia.fragment.alert

import android.content.Intent
import android.os.Bundle
import android.view.View
import cd.WallContract
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import dagger.hilt.android.AndroidEntryPoint
import lc.ContextColors
import lc.putEnum
import mf.IntentUtils
import ra.ActivityHelper

@AndroidEntryPoint
class AlertWarningWall : BaseWall(), WallContract {

    companion object {
        /**
         * The key string differs from the constant's name, but newInstance and onCreate both use
         * this constant, so writing and reading stay in step.
         */
        private const val KEY_APP_SETTINGS_WARNING_WALL_TYPE = "KEY_ALERT_WARNING_WALL_TYPE"

        fun newInstance(warningType: WarningType): AlertWarningWall {
            return AlertWarningWall().apply {
                arguments = Bundle().also {
                    it.putEnum(KEY_APP_SETTINGS_WARNING_WALL_TYPE, warningType)
                }
            }
        }
    }

    enum class WarningType {
        NOTIFICATION_CHANNEL_OFF,
        DO_NOT_DISTURB,
        LOW_VOLUME,
        SILENCE_MODE,
        UNKNOWN
    }

    /**
     * Null only when the fragment has no arguments. In that case onViewCreated sets no content but
     * still adds the dismiss action, since null is not UNKNOWN.
     */
    private var warningType: WarningType? = null
    /**
     * Run by the dismiss action just before the wall closes, and dropped in onDestroyView.
     */
    private var secondaryClickListener: View.OnClickListener? = null

    /**
     * Despite its name, this is wired to the settings button of the notification-channel case. It
     * opens the app settings, records the dismissal through ActivityHelper, then closes the wall.
     */
    private fun onPrimaryButtonClick(view: View) {
        startActivity(IntentUtils.createAppSettingsIntent(requireContext(), null))
        ActivityHelper.markDismissed(requireContext())
        dismiss()
    }

    private fun onDndSettingsClick(view: View) {
        // Action string that opens the system Do Not Disturb settings screen.
        startActivity(Intent("android.settings.ZEN_MODE_SETTINGS"))
        ActivityHelper.markDismissed(requireContext())
        dismiss()
    }

    /**
     * Despite its name, this is wired to the dismiss action. The caller's listener runs first and
     * receives the clicked view.
     */
    private fun onSecondaryButtonClick(view: View) {
        secondaryClickListener?.onClick(view)
        dismiss()
    }

    fun setSecondaryClickListener(listener: View.OnClickListener?) {
        secondaryClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the type stays null; a missing key falls back to UNKNOWN
        warningType = arguments?.let { args ->
            args.getString(KEY_APP_SETTINGS_WARNING_WALL_TYPE)?.let {
                // valueOf throws IllegalArgumentException if the stored name matches no constant.
                WarningType.valueOf(it)
            } ?: WarningType.UNKNOWN
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        secondaryClickListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        // LOW_VOLUME and SILENCE_MODE get no settings button. UNKNOWN and null fall through to the
        // empty branch and set no content.
        when (warningType) {
            WarningType.NOTIFICATION_CHANNEL_OFF -> {
                setImageDrawable(ContextColors.getColor(context, DrawableRes.warning_notification_off))
                setTitle(context.getString(StringRes.notification_channel_off_title))
                setDescription(context.getString(StringRes.notification_channel_off_description))
                setSecondaryButtonText(context.getString(StringRes.open_settings))
                setSecondaryListener {
                    onPrimaryButtonClick(it)
                }
            }

            WarningType.DO_NOT_DISTURB -> {
                setImageDrawable(ContextColors.getColor(context, DrawableRes.warning_silent))
                setTitle(context.getString(StringRes.do_not_disturb_title))
                setDescription(context.getString(StringRes.do_not_disturb_description))
                setSecondaryButtonText(context.getString(StringRes.open_settings))
                setSecondaryListener {
                    onDndSettingsClick(it)
                }
            }

            WarningType.LOW_VOLUME -> {
                setImageDrawable(ContextColors.getColor(context, DrawableRes.warning_low_volume))
                setTitle(context.getString(StringRes.low_volume_title))
                setDescription(context.getString(StringRes.low_volume_description))
            }

            WarningType.SILENCE_MODE -> {
                setImageDrawable(ContextColors.getColor(context, DrawableRes.warning_silent))
                setTitle(context.getString(StringRes.silence_mode_title))
                setDescription(context.getString(StringRes.silence_mode_description))
            }

            else -> {}
        }

        // Support Dismiss action
        if (warningType != WarningType.UNKNOWN) {
            // A null type also passes the check above, so it gets the dismiss action too.
            setActionText(context.getString(StringRes.dismiss))
            setPrimaryListener {
                onSecondaryButtonClick(it)
            }
        }
    }
}
