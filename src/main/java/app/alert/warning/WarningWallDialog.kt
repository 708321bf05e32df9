/*
 * Shows a warning wall whose icon, texts and actions depend on a WarningType passed in the
 * fragment arguments. newInstance stores the type under a fixed key and onCreate reads it back.
 * onViewCreated runs later in the fragment lifecycle and fills the inherited icon, title,
 * description and action fields for that type. The primary actions open system settings and then
 * dismiss. The secondary action forwards the click to the listener from setListener and then
 * dismisses.
 */
package app.alert.warning

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.animation.ActivityAnimator
import app.async.getContextDrawable
import app.async.putEnum
import app.support.IntentFactory
import app.ui.injection.ConsentWallCallback
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds

class WarningWallDialog : HiltFragmentBase(), ConsentWallCallback {

  private var listener: View.OnClickListener? = null
  private var warningType: WarningType? = null

  private fun openChannelSettings(view: View) {
    startActivity(IntentFactory.channelSettingsIntent(requireContext(), null))
    // Each primary action launches its screen, animates the close and dismisses the dialog, in
    // that order.
    ActivityAnimator.animateClose(requireContext())
    dismiss()
  }

  private fun openZenModeSettings(view: View) {
    // This screen is opened by a raw action string.
    startActivity(Intent("android.settings.ZEN_MODE_SETTINGS"))
    ActivityAnimator.animateClose(requireContext())
    dismiss()
  }

  private fun onActionClicked(view: View) {
    // The listener runs before dismiss; if no listener is set, the click only dismisses.
    listener?.onClick(view)
    dismiss()
  }

  fun setListener(listener: View.OnClickListener?) {
    this.listener = listener
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Without arguments the type stays unset; a missing type falls back to UNKNOWN
    this.warningType = arguments?.let { args ->
      val type = args.getString("KEY_ALERT_WARNING_WALL_TYPE")
      // The stored value must be a constant's name, because any other string makes valueOf throw.
      type?.let { WarningType.valueOf(it) } ?: WarningType.UNKNOWN
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The listener is dropped with the view, so it must be set again before a new view can forward
    // clicks.
    listener = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    val context = requireContext()
    when (warningType) {
      WarningType.NOTIFICATION_CHANNEL_OFF -> {
        icon = context.getContextDrawable(ResourceIdsB.ic_channel_off)
        title = context.getString(StringIds.warning_channel_off_title)
        description = context.getString(StringIds.warning_channel_off_description)
        primaryActionText = context.getString(StringIds.warning_open_settings)
        primaryClickListener = View.OnClickListener(::openChannelSettings)
      }

      WarningType.DO_NOT_DISTURB -> {
        icon = context.getContextDrawable(ResourceIdsB.ic_muted)
        title = context.getString(StringIds.warning_do_not_disturb_title)
        description = context.getString(StringIds.warning_do_not_disturb_description)
        primaryActionText = context.getString(StringIds.warning_open_settings)
        primaryClickListener = View.OnClickListener(::openZenModeSettings)
      }

      // Low volume and silence mode set no primary action, only the secondary one below.
      WarningType.LOW_VOLUME -> {
        icon = context.getContextDrawable(ResourceIdsB.ic_low_volume)
        title = context.getString(StringIds.warning_low_volume_title)
        description = context.getString(StringIds.warning_low_volume_description)
      }

      WarningType.SILENCE_MODE -> {
        icon = context.getContextDrawable(ResourceIdsB.ic_muted)
        title = context.getString(StringIds.warning_silence_mode_title)
        description = context.getString(StringIds.warning_silence_mode_description)
      }

      else -> Unit
    }

    // A null type, left when there are no arguments, also gets the secondary action, since only
    // UNKNOWN is excluded.
    if (warningType != WarningType.UNKNOWN) {
      badgeText = context.getString(StringIds.warning_secondary_action)
      secondaryClickListener = View.OnClickListener(::onActionClicked)
    }
  }

  companion object Factory {

    fun newInstance(type: WarningType) = WarningWallDialog().apply {
      val args = Bundle()
      args.putEnum("KEY_ALERT_WARNING_WALL_TYPE", type)
      arguments = args
    }
  }

  enum class WarningType {
    NOTIFICATION_CHANNEL_OFF,
    DO_NOT_DISTURB,
    LOW_VOLUME,
    SILENCE_MODE,
    UNKNOWN
  }

}
