/*
 * Shows an AlertDialog.Builder through the activity's queued-dialog path, wrapped in a dialog
 * fragment, when its context resolves to an AppCompatActivity; any other context shows the dialog
 * at once.
 */
@file:JvmName("AlertDialogExtensionsKt")

package app.async

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.dialog3.AlertBuilderDialogFragment
import com.obvitix.transitia.model.`object`.dialog.QueueableDialogName

internal fun AlertDialog.Builder.showQueued(queuableDialog: QueueableDialogName = QueueableDialogName.UNKNOWN) {
    when (val activity = this.context.findActivity()) {
        is AppCompatActivity -> {
            activity.showQueuedDialog(
                AlertBuilderDialogFragment().setBuilder(this),
                queuableDialog,
            )
        }
        else -> {
            // No queue exists on this path, so the queuableDialog name is ignored here.
            show()
        }
    }
}
