package util

import android.app.Activity
import android.content.DialogInterface
import androidx.core.view.WindowCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obvitix.transitia.model.`object`.utility.DialogProperties

/**
 * Lays the activity out edge to edge, under the status and navigation bars; the screen pads its
 * own content with the bar insets.
 */
fun Activity.prepareWindow() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
}

/**
 * Shows a dialog built from [dialogProperties]; [onPositiveClick] runs when its positive button is
 * tapped, and the negative button (two-button dialogs) just closes it.
 */
fun Activity.showDialog(
    dialogProperties: DialogProperties,
    onPositiveClick: ((DialogInterface) -> Unit)? = null,
) {
    val builder = dialogProperties.style?.let { MaterialAlertDialogBuilder(this, it) } ?: MaterialAlertDialogBuilder(this)
    builder.setTitle(dialogProperties.title)
        .setMessage(dialogProperties.description)
        .setPositiveButton(dialogProperties.positiveTextButton) { di, _ -> onPositiveClick?.invoke(di) ?: di.dismiss() }
    if (dialogProperties.dialogType != DialogProperties.DialogType.ONE_BUTTON) {
        builder.setNegativeButton(dialogProperties.negativeTextButton) { di, _ -> di.dismiss() }
    }
    builder.show()
}
