package app.dialog3

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Shows the dialog of an [AlertDialog.Builder] as a fragment, so it can wait in the dialog queue
 * and survives configuration changes of its host while shown.
 */
class AlertBuilderDialogFragment : DialogFragment() {

    private var builder: AlertDialog.Builder? = null
    private var onDialogCreatedListener: ((AlertDialog) -> Unit)? = null

    fun setBuilder(builder: AlertDialog.Builder): AlertBuilderDialogFragment {
        this.builder = builder
        return this
    }

    /**
     * Called with the dialog as soon as it is built, before it is shown.
     */
    fun setOnDialogCreatedListener(listener: (AlertDialog) -> Unit): AlertBuilderDialogFragment {
        onDialogCreatedListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A builder cannot be saved, so a fragment recreated by the system has nothing to show.
        if (builder == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = builder?.create() ?: return super.onCreateDialog(savedInstanceState)
        onDialogCreatedListener?.invoke(dialog)
        return dialog
    }
}
