/*
 * Builds the app's blocking progress dialog, an AlertDialog that shows
 * ResourceIdsB2.progressLayout on a transparent window background so only the layout itself is
 * visible.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import com.obvitix.transitia.ResourceIdsB2

abstract class ProgressDialogs {
    companion object {
        /**
         * Each call creates a new dialog. It cannot be cancelled by the user, so the caller must
         * dismiss the returned dialog.
         */
        fun createDialog(
            context: Context
        ): AlertDialog =
            androidx.appcompat.app.AlertDialog
                .Builder(context)
                .setCancelable(false)
                .setView(ResourceIdsB2.progressLayout)
                .create()
                .also { dialog ->
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
    }
}
