/*
 * Extension helpers for activities that manage the soft keyboard and focus, switch the window to
 * edge-to-edge, and present dialogs and walls. Each dialog helper makes the same choice: a
 * BelbeViaBaseActivity gets the fragment passed to its queueableDialogFlow under a queue name, and
 * any other AppCompatActivity shows it at once through DialogFragmentUtils, tagged with the
 * fragment's class name. showAlertDialog turns DialogProperties into a MaterialAlertDialogBuilder,
 * adds the buttons that match the dialog type, and passes the builder to showQueued.
 */
@file:JvmName("ActivityUtils")

package app.async

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.support.DialogFragmentUtils
import com.obvitix.transitia.BelbeViaBaseActivity
import com.obvitix.transitia.fragment.auth.LoginRegisterFragment
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.dialog.QueueableDialogName
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.utility.DialogProperties.DialogType
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.ui.onboarding.fragment.PdpaConsentWall

/**
 * Nothing happens when no view has focus.
 */
fun AppCompatActivity.clearFocus() {
    currentFocus?.clearFocus()
}

/**
 * Finishes this activity and removes its task.
 */
fun Activity.finishTask() {
    finishAndRemoveTask()
}

/**
 * Uses the focused view's window token to hide the keyboard, with flag 0 for no extra hide
 * options. Nothing happens when no view has focus or the InputMethodManager service is
 * unavailable.
 */
fun AppCompatActivity.hideKeyboard() {
    currentFocus?.let { focusedView ->
        ContextCompat.getSystemService(this, InputMethodManager::class.java)?.let { imm ->
            imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }
}

fun AppCompatActivity.hideKeyboardAndClearFocus() {
    // The keyboard is hidden first, while currentFocus still returns the view whose window token
    // hideKeyboard needs.
    hideKeyboard()
    clearFocus()
}

fun AppCompatActivity.setEdgeToEdge() {
    // Passing false lets content draw behind the system bars, so layouts must apply the window
    // insets themselves.
    WindowCompat.setDecorFitsSystemWindows(window, false)
}

fun AppCompatActivity.showQueuedDialog(
    fragment: DialogFragment?,
    queuableDialog: QueueableDialogName = QueueableDialogName.UNKNOWN
) {
    // BelbeViaBaseActivity receives the fragment even when it is null. Elsewhere a null fragment
    // shows nothing, and the class name serves as the fragment tag.
    if (this is BelbeViaBaseActivity) {
        queueableDialogFlow.enqueue(queuableDialog, fragment)
    } else {
        fragment?.let {
            DialogFragmentUtils.showDialogFragment(
                it,
                supportFragmentManager,
                it::class.java.name
            )
        }
    }
}

fun AppCompatActivity.showAlertDialog(
    dialogProperties: DialogProperties,
    positiveListener: ((DialogInterface) -> Unit)? = null,
    negativeListener: ((DialogInterface) -> Unit)? = null,
    neutralListener: ((DialogInterface) -> Unit)? = null,
    queuableDialog: QueueableDialogName = QueueableDialogName.UNKNOWN
) {
    // A null style leaves the builder on the activity's default alert dialog theme, as chosen
    // below.
    val style = dialogProperties.style
    // Only a dialog without any button text may be cancelled.
    val isDismissibleOnTouchOutside = dialogProperties.positiveTextButton.isEmpty() && dialogProperties.negativeTextButton.isNullOrEmpty()
            && dialogProperties.neutralTextButton.isNullOrEmpty()

    val builder = if (style != null) {
        MaterialAlertDialogBuilder(this, style)
    } else {
        MaterialAlertDialogBuilder(this)
    }.apply {
        // setCancelable governs back-press and outside-touch dismissal. A ONE_BUTTON dialog with
        // positive text "OK" is therefore not cancellable.
        setCancelable(isDismissibleOnTouchOutside)
        setTitle(dialogProperties.title)
        setMessage(dialogProperties.description)
    }

    // invoke returns Unit, so the elvis branch runs only when positiveListener is null, and the
    // dialog is then simply dismissed.
    fun onOneButtonClick(di: DialogInterface, which: Int) {
        positiveListener?.invoke(di) ?: di.dismiss()
    }

    // Unlike the one-button case, there is no dismiss fallback here when positiveListener is null.
    fun onTwoButtonPositive(di: DialogInterface, which: Int) {
        positiveListener?.invoke(di)
    }

    // Falls back to dismiss only when negativeListener is null.
    fun onTwoButtonNegative(di: DialogInterface, which: Int) {
        negativeListener?.invoke(di) ?: di.dismiss()
    }

    fun onThreeButtonPositive(di: DialogInterface, which: Int) {
        positiveListener?.invoke(di)
    }

    fun onThreeButtonNegative(di: DialogInterface, which: Int) {
        negativeListener?.invoke(di) ?: di.dismiss()
    }

    // Has no dismiss fallback when neutralListener is null.
    fun onThreeButtonNeutral(di: DialogInterface, which: Int) {
        neutralListener?.invoke(di)
    }

    // Each type adds only its own buttons, so a ONE_BUTTON dialog ignores negative and neutral
    // texts. Those texts still count toward cancellability above.
    when (dialogProperties.dialogType) {
        DialogType.ONE_BUTTON -> {
            builder.setPositiveButton(dialogProperties.positiveTextButton) { di, i ->
                onOneButtonClick(di, i)
            }
        }

        DialogType.TWO_BUTTON -> {
            builder.setPositiveButton(dialogProperties.positiveTextButton) { di, i ->
                onTwoButtonPositive(di, i)
            }
            builder.setNegativeButton(dialogProperties.negativeTextButton) { di, i ->
                onTwoButtonNegative(di, i)
            }
        }

        DialogType.THREE_BUTTON -> {
            builder.setPositiveButton(dialogProperties.positiveTextButton) { di, i ->
                onThreeButtonPositive(di, i)
            }
            builder.setNegativeButton(dialogProperties.negativeTextButton) { di, i ->
                onThreeButtonNegative(di, i)
            }
            builder.setNeutralButton(dialogProperties.neutralTextButton) { di, i ->
                onThreeButtonNeutral(di, i)
            }
        }
    }

    // The configured builder and queue name go to showQueued instead of being shown here.
    builder.showQueued(queuableDialog)
}

/**
 * Shares the SIGNIN_BELBEVIA_FAN_WALL queue name with showVerificationEmailWall.
 */
fun AppCompatActivity.showLoginRegisterWall(wallType: LoginRegisterWallType) {
    val dialogFragment = LoginRegisterFragment.newInstance(wallType)
    // Same branching as showQueuedDialog. Here the fragment is never null, so the non-queued
    // branch always shows it.
    if (this is BelbeViaBaseActivity) {
        queueableDialogFlow.enqueue(
            QueueableDialogName.SIGNIN_BELBEVIA_FAN_WALL,
            dialogFragment
        )
    } else {
        DialogFragmentUtils.showDialogFragment(
            dialogFragment,
            supportFragmentManager,
            dialogFragment::class.java.name
        )
    }
}

fun AppCompatActivity.showPdpaConsentWall(listener: View.OnClickListener?) {
    val pdpaConsentWall = PdpaConsentWall.create()
    // The listener, which may be null, is attached before the wall is queued or shown.
    pdpaConsentWall.setClickListener(listener)
    if (this is BelbeViaBaseActivity) {
        // The wall is queued under UNKNOWN, the same name showQueuedDialog uses by default.
        queueableDialogFlow.enqueue(QueueableDialogName.UNKNOWN, pdpaConsentWall)
    } else {
        DialogFragmentUtils.showDialogFragment(
            pdpaConsentWall,
            supportFragmentManager,
            PdpaConsentWall::class.java.name
        )
    }
}

fun AppCompatActivity.showVerificationEmailWall(verificationEmailWallType: VerificationEmailWallType) {
    val dialogFragment = VerificationEmailWall.newInstance(verificationEmailWallType)
    // Queued under the same name as the login/register wall.
    if (this is BelbeViaBaseActivity) {
        queueableDialogFlow.enqueue(
            QueueableDialogName.SIGNIN_BELBEVIA_FAN_WALL,
            dialogFragment
        )
    } else {
        DialogFragmentUtils.showDialogFragment(
            dialogFragment,
            supportFragmentManager,
            dialogFragment::class.java.name
        )
    }
}
