package support

import android.content.Context
import android.content.Intent
import app.support.IntentFactory
import com.obvitix.transitia.model.`object`.data.SessionManager
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import device.info.DeviceInfo

/**
 * Opens the help center's feedback form for the current system (0 with none), showing the columns
 * that columnFlag names; the device's brand, model and OS version go along with it.
 */
fun feedbackIntentOf(context: Context, deviceInfo: DeviceInfo, columnFlag: Int): Intent =
    IntentFactory.createHelpCenterFeedbackIntent(
        context,
        HelpCenterContentId(SessionManager.currentSystemId ?: 0, "", "", "", "", "", ""),
        columnFlag
    ).putExtra("ARG_DEVICE_INFO", "${deviceInfo.brand} ${deviceInfo.model} ${deviceInfo.osVersion}")
