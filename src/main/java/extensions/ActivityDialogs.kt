package extensions

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obvitix.transitia.model.`object`.utility.DialogProperties

/**
 * Shows a dialog built from [dialogProperties] over this activity. The left button is the positive
 * one and the right button the negative one; a button without a listener just closes the dialog.
 */
fun FragmentActivity.showDialog(
    dialogProperties: DialogProperties,
    onLeftClick: ((DialogInterface) -> Unit)? = null,
    onRightClick: ((DialogInterface) -> Unit)? = null,
) {
    val builder = dialogProperties.style?.let { MaterialAlertDialogBuilder(this, it) } ?: MaterialAlertDialogBuilder(this)
    builder.setCancelable(false)
        .setTitle(dialogProperties.title)
        .setMessage(dialogProperties.description)
        .setPositiveButton(dialogProperties.positiveTextButton) { di, _ -> onLeftClick?.invoke(di) ?: di.dismiss() }
    if (dialogProperties.dialogType != DialogProperties.DialogType.ONE_BUTTON) {
        builder.setNegativeButton(dialogProperties.negativeTextButton) { di, _ -> onRightClick?.invoke(di) ?: di.dismiss() }
    }
    builder.show()
}
