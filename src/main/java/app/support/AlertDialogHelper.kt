/*
 * Builds and shows an AlertDialog from string resource ids. showAlertDialog fills the builder,
 * routes button clicks to onPositiveClick and onNegativeClick, and sets a show listener that calls
 * styleDialogButtons to restyle the buttons and message. The title gets font, size and color
 * spans. A title, message or button whose id is null is left out, but the positive button appears
 * by default with StringIds.defaultPositiveButton.
 */
package app.support

import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.text.SpannableBuilder
import app.util.DimensionUtils
import com.obvitix.transitia.ResourceIdsA
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StringResourceIds

abstract class AlertDialogHelper {
    companion object {
        fun showAlertDialog(
            context: Context,
            @StringRes messageResId: Int? = null,
            @StringRes titleResId: Int? = null,
            @StringRes positiveButtonResId: Int? = StringIds.defaultPositiveButton,
            @StringRes negativeButtonResId: Int? = null,
            onPositiveButtonClick: DialogInterface.OnClickListener? = null,
            onDismissListener: DialogInterface.OnDismissListener? = null,
        ) {
            val builder = AlertDialog.Builder(context)

            // The title string is resolved here so spans can be added before setTitle; the
            // message, by contrast, is passed as a plain id and styled later.
            titleResId?.let {
                val title = context.getString(it)

                // build title
                val spannedText = SpannableBuilder.Builder()
                    .append(
                        title,
                        SpannableBuilder.textHelper.fontSpan(
                            context,
                            FontProvider.FontType.PRIMARY_SEMIBOLD
                        )
                    )
                    .build()

                // add size and color to title
                val spannedTitle = SpannableString(spannedText)
                // Both spans cover the whole title. AbsoluteSizeSpan takes pixels, which matches
                // getDimension, and toInt drops the fraction, so 20.7 px becomes 20.
                spannedTitle.setSpan(
                    AbsoluteSizeSpan(context.resources.getDimension(ResourceIdsA.dialogTitleTextSize).toInt()),
                    0,
                    spannedTitle.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannedTitle.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, StringResourceIds.dialogTitleColor)),
                    0,
                    spannedTitle.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                builder.setTitle(spannedTitle)
            }

            messageResId?.let {
                builder.setMessage(it)
            }

            positiveButtonResId?.let {
                // When onPositiveButtonClick is given, it replaces the default dismiss rather than
                // adding to it; see onPositiveClick.
                builder.setPositiveButton(it) { dialog: DialogInterface, which: Int ->
                    onPositiveClick(onPositiveButtonClick, dialog, which)
                }
            }

            builder.setOnDismissListener(onDismissListener)

            negativeButtonResId?.let {
                builder.setNegativeButton(it) { dialog: DialogInterface, _: Int ->
                    onNegativeClick(dialog)
                }
            }

            // The dialog's buttons and message view are only dependable once it is showing, so
            // styling waits for the show listener. The listener is set before show so the first
            // showing is not missed.
            val dialog = builder.create()
            dialog.setOnShowListener {
                styleDialogButtons(dialog, context, it)
            }
            dialog.show()
        }

        /**
         * Both buttons get one color, the semibold typeface and the dialogTextSize size; the
         * message gets its own color and the medium typeface. Each lookup is null-checked, so a
         * missing part is skipped, such as the negative button when negativeButtonResId was null.
         */
        private fun styleDialogButtons(
            dialog: AlertDialog,
            context: Context,
            dialogInterface: DialogInterface
        ) {
            // positive
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                it.setTextColor(ContextCompat.getColor(context, StringResourceIds.dialogButtonColor))
                it.typeface =
                    FontProvider.resolveTypeface(context, FontProvider.FontType.PRIMARY_SEMIBOLD)
                // Dimension from getDimension is in pixels; DimensionUtils.scaledDimension turns it
                // into the dip value that COMPLEX_UNIT_DIP needs.
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    DimensionUtils.scaledDimension(
                        context,
                        context.resources.getDimension(ResourceIdsA.dialogTextSize)
                    )
                )
            }

            // negative
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
                it.setTextColor(ContextCompat.getColor(context, StringResourceIds.dialogButtonColor))
                it.typeface =
                    FontProvider.resolveTypeface(context, FontProvider.FontType.PRIMARY_SEMIBOLD)
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    DimensionUtils.scaledDimension(
                        context,
                        context.resources.getDimension(ResourceIdsA.dialogTextSize)
                    )
                )
            }

            // message
            dialog.findViewById<TextView>(android.R.id.message)?.let {
                it.setTextColor(ContextCompat.getColor(context, StringResourceIds.dialogMessageColor))
                it.typeface = FontProvider.resolveTypeface(context, FontProvider.FontType.PRIMARY_MEDIUM)
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    DimensionUtils.scaledDimension(
                        context,
                        context.resources.getDimension(ResourceIdsA.dialogTextSize)
                    )
                )
            }
        }

        /**
         * The elvis branch runs only when onPositiveButtonClick is null, because let returns Unit
         * after onClick rather than null; so this method dismisses only in that case.
         */
        private fun onPositiveClick(
            onPositiveButtonClick: DialogInterface.OnClickListener?,
            dialog: DialogInterface,
            which: Int
        ) {
            onPositiveButtonClick?.let {
                it.onClick(dialog, which)
            } ?: run {
                dialog.dismiss()
            }
        }

        /**
         * The negative button has no caller hook; dismissing still triggers any onDismissListener
         * passed to showAlertDialog.
         */
        private fun onNegativeClick(dialog: DialogInterface) {
            dialog.dismiss()
        }
    }
}
