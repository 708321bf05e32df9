/*
 * Fragment extension helpers that show walls, dialogs, banners and feature checks, move the
 * keyboard and focus, and find the window or dialog that hosts a fragment. Most show helpers first
 * treat the hosting activity as an AppCompatActivity and delegate to it. They build and show the
 * fragment themselves through DialogFragmentUtils only when that cast fails. findWindow underpins
 * focus clearing, edge-to-edge setup, banner placement and map padding by walking up the
 * parent-fragment chain. Helpers that call requireActivity or requireContext must run while the
 * fragment is attached.
 */
@file:JvmName("FragmentExtensionsKt")

package app.async

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.dialog2.FanWallFragment
import app.feature.FeatureFlags
import app.support.DialogFragmentUtils
import app.support.FontProvider
import app.util.DimensionUtils
import com.obvitix.transitia.BelbeViaBaseActivity
import com.obvitix.transitia.fragment.auth.LoginRegisterFragment
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.dialog.QueueableDialogName
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.utility.WallProperties
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.ui.onboarding.fragment.PdpaConsentWall
import io.belbevia.viaui.view.banner.Banner
import io.belbevia.viaui.view.banner.ViaBanner
import io.belbevia.viaui.view.textview.ViaTextView
import java.util.function.Consumer
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.setLightStatusBars
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.obvitix.transitia.model.`object`.feature.ShowFeatureAppUpdateViewResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@JvmOverloads
fun <T : Any> Fragment.requireFeatureOnActivity(
    featureName: FeatureFlags.Feature,
    required: Boolean = true,
    fallback: Boolean = true,
    callback: Consumer<T>,
) {
    (requireActivity() as? BelbeViaBaseActivity)?.showFeatureAppUpdateView(
        featureName,
        required,
        fallback,
        callback as Consumer<ShowFeatureAppUpdateViewResult>
    )
}

/**
 * The result is cast to Flow<T?>, so callers pick T to match what the activity's flow emits,
 * including ViewNotShow in the fallback.
 */
fun <T : Any> Fragment.resolveFeature(
    featureName: FeatureFlags.Feature,
    required: Boolean = true,
    fallback: Boolean = true,
): Flow<T?> {
    // When the activity is not a BelbeViaBaseActivity, a flow holding ViewNotShow(null) is returned
    // instead of running the feature check.
    return ((requireActivity() as? BelbeViaBaseActivity)?.showFeatureAppUpdateView(featureName, required, fallback) ?: flowOf(
        ViewNotShow(null)
    )) as Flow<T?>
}

fun Fragment.showWall(
    wallProperties: WallProperties,
    onDismissListener: DialogInterface.OnDismissListener?,
) {
    // The wall is shown on the parent fragment manager, tagged with FanWallFragment's class name.
    val fragment = FanWallFragment.create(wallProperties)
    fragment.setOnDismissListener(onDismissListener)
    DialogFragmentUtils.showDialogFragment(
        fragment,
        this.parentFragmentManager,
        FanWallFragment::class.java.name
    )
}

fun Fragment.showKeyboard(view: View) {
    val imm =
        activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    // If the activity is gone or the service cast fails, imm is null and the call is skipped.
    // SHOW_IMPLICIT marks the request as not explicitly made by the user.
    imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun Fragment.showLoginRegisterWall(
    wallType: LoginRegisterWallType,
) {
    // The fallback branch runs only when the activity is not an AppCompatActivity. It then shows
    // the wall on the parent fragment manager under its class name.
    val validatedActity = (requireActivity() as? AppCompatActivity)
    if (validatedActity != null) {
        validatedActity.showLoginRegisterWall(wallType)
    } else {
        val loginFragment = LoginRegisterFragment.newInstance(wallType)
        DialogFragmentUtils.showDialogFragment(
            loginFragment,
            this.parentFragmentManager,
            loginFragment::class.java.name
        )
    }
}

fun Fragment.showPdpaConsentWall(
    onClickListener: View.OnClickListener?,
) {
    // Same delegate-or-fallback shape as showLoginRegisterWall; in the fallback the click listener
    // is set on the wall before it is shown.
    val validatedActity = (requireActivity() as? AppCompatActivity)
    if (validatedActity != null) {
        validatedActity.showPdpaConsentWall(onClickListener)
    } else {
        val fragment = PdpaConsentWall.create()
        fragment.setClickListener(onClickListener)
        DialogFragmentUtils.showDialogFragment(
            fragment,
            this.parentFragmentManager,
            PdpaConsentWall::class.java.name
        )
    }
}

fun Fragment.showVerificationEmailWall(verificationWallType: VerificationEmailWallType) {
    val validatedActity = (requireActivity() as? AppCompatActivity)
    if (validatedActity != null) {
        validatedActity.showVerificationEmailWall(verificationWallType)
    } else {
        val verificationEmailWall = VerificationEmailWall.newInstance(verificationWallType)
        DialogFragmentUtils.showDialogFragment(
            verificationEmailWall,
            this.parentFragmentManager,
            verificationEmailWall::class.java.name
        )
    }
}

fun Fragment.clearFocus() {
    // Clears whatever view holds focus in the hosting window; if no window or no focused view is
    // found, nothing changes.
    findWindow()?.currentFocus?.clearFocus()
}

fun Fragment.findWindow(): Window? {
    // Branch order matters. A DialogFragment uses its own dialog window. Next, a DialogFragment
    // that is the parent manager's primary navigation fragment wins. A root fragment then takes
    // the activity window; otherwise the search recurses to the parent. For example, a child of a
    // plain root fragment, with no DialogFragment as primary navigation fragment, recurses once
    // and gets the activity window.
    return when {
        this is DialogFragment -> this.dialog?.window
        this.parentFragmentManager.primaryNavigationFragment is DialogFragment -> (this.parentFragmentManager.primaryNavigationFragment as? DialogFragment)?.dialog?.window
        this.parentFragment == null -> this.activity?.window
        else -> this.parentFragment?.findWindow()
    }
}

fun Fragment.findDialogFragment(): DialogFragment? {
    // Mirrors findWindow's search order but returns the fragment instead of its window. Null means
    // no DialogFragment was met before the root.
    return when {
        this is DialogFragment -> this
        this.parentFragmentManager.primaryNavigationFragment is DialogFragment -> (this.parentFragmentManager.primaryNavigationFragment as? DialogFragment)
        this.parentFragment == null -> null // Hit the top of the child tree
        else -> this.parentFragment?.findDialogFragment()
    }
}

fun Fragment.hideKeyboard() {
    val view = view
    val imm =
        activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    // The token comes from this fragment's own root view, so it is null whenever the fragment has
    // no view.
    imm?.hideSoftInputFromWindow(view?.windowToken, 0)
}

fun Fragment.hideKeyboardAndClearFocus() {
    // The keyboard is hidden using this fragment's view token, then focus is cleared in the window
    // findWindow finds, which may belong to a parent dialog.
    this.hideKeyboard()
    this.clearFocus()
}

fun Fragment.logScreenView(analyticsLogger: Analytics) {
    // The runtime class's simple name is sent as both screen name and screen class, so subclasses
    // report their own name.
    analyticsLogger.trackScreenView(this::class.java.simpleName, this::class.java.simpleName)
}

/**
 * Turns off [WindowCompat.setDecorFitsSystemWindows] so the window draws edge to edge
 */
fun Fragment.disableFitsSystemWindows() {
    // When findWindow yields null, nothing changes.
    findWindow()?.let {
        WindowCompat.setDecorFitsSystemWindows(it, false)
    }
}

/**
 * Defaults resolve at call time: parentView is the found window's decor view, and the default
 * callback restores light status bars on dismissal. Returns null without showing anything when
 * parentView is null.
 */
fun Fragment.showBanner(
    viaBannerAttributes: ViaBannerAttributes,
    parentView: View? = findWindow()?.decorView,
    actionClickListener: View.OnClickListener? = null,
    bannerCallback: Banner.Callback? = object : Banner.Callback {
        override fun onDismissed(
            banner: Banner,
            event: Banner.DismissEvent,
        ) {
            activity?.let { activity ->
                activity.setLightStatusBars(true)
            }
        }


        override fun onShown(banner: Banner) {
        }
    },
): ViaBanner? {
    // The window is looked up again so the top padding comes from its inset even when a custom
    // parentView is passed. With no window the padding is 0.
    val window = findWindow()
    return if (parentView != null) {
        val banner = ViaBanner.make(parentView, viaBannerAttributes.style)
            .withTitle(viaBannerAttributes.title)
            .withBody(viaBannerAttributes.body)
            .withStartIconShape(
                ShapeAppearanceModel.builder().setAllCornerSizes(
                    RelativeCornerSize(0.5f)
                ).build()
            )
            .withActionText(
                viaBannerAttributes.actionButtonText
            )
            .withActionListener(actionClickListener)
            .withTopPadding(
                window?.let { DimensionUtils.inset(
                    requireContext(), it
                ) } ?: 0
            )
            .setAutoChangeAppearanceLightStatusBars(true)
        .setSwipeDismissible(true) as ViaBanner


        // Optional icons are applied only when the attributes carry them; the action icon's
        // position defaults to TEXT_START.
        if (viaBannerAttributes.iconDrawableRes != null)
            banner.withIcon(
                viaBannerAttributes.iconDrawableRes!!,
            )
        if (viaBannerAttributes.actionButtonIconDrawableRes != null) {
            banner.withIconResource(
                viaBannerAttributes.actionButtonIconDrawableRes!!,
                viaBannerAttributes.actionButtonIconPosition ?: ViaTextView.IconPosition.TEXT_START,
            )
        }
        // Only the "fan" style overrides the title's text appearance.
        if (viaBannerAttributes.style == "fan") {
            banner.bannerView.titleTextView.applyTextAppearance(
                FontProvider.fanSemiboldStyle17(requireContext())
            )
        }
        // The callback and display duration are set before show, so both apply to this showing.
        banner.setCallback(bannerCallback)
            .setDisplayDuration(viaBannerAttributes.lengthTime.duration).show()

        banner
    } else {
        null
    }
}

fun Fragment.showQueueableDialog(
    dialogFragment: DialogFragment?,
    queuableDialog: QueueableDialogName = QueueableDialogName.UNKNOWN,
) {
    // When the activity is an AppCompatActivity, the dialog, even if null, is passed to its queue.
    // Otherwise a non-null dialog is shown at once on the activity's support fragment manager, and
    // a null one is ignored.
    val validatedActity = (requireActivity() as? AppCompatActivity)
    if (validatedActity != null) {
        validatedActity.showQueuedDialog(dialogFragment, queuableDialog)
    } else {
        if (dialogFragment != null) {
            DialogFragmentUtils.showDialogFragment(
                dialogFragment,
                this.requireActivity().supportFragmentManager,
                dialogFragment::class.java.name,
            )
        }
    }
}

fun Fragment.showDialog(
    dialogProperties: DialogProperties,
    onPositiveListener: ((DialogInterface) -> Unit)? = null,
    onNegativeListener: ((DialogInterface) -> Unit)? = null,
    onNeutralListener: ((DialogInterface) -> Unit)? = null,
) {
    val type = dialogProperties.style
    // Only a dialog without any button can be cancelled
    val cancelable = dialogProperties.positiveTextButton.isEmpty() &&
        dialogProperties.negativeTextButton.isNullOrEmpty() &&
        dialogProperties.neutralTextButton.isNullOrEmpty()

    // style is used as the builder's theme when present; otherwise the default builder theme
    // applies.
    val dialogBuilder = type?.let { MaterialAlertDialogBuilder(requireContext(), type) } ?: MaterialAlertDialogBuilder(
        requireContext()
    )
    dialogBuilder.setCancelable(cancelable).setTitle(
        dialogProperties.title,
    ).setMessage(
        dialogProperties.description,
    )

    // Each button's handler calls its listener if one is given. Because invoke returns Unit, the
    // ?: dismiss fallback runs only when the listener is null. That fallback exists only for the
    // ONE_BUTTON positive button and the negative buttons.
    when (dialogProperties.dialogType) {
        DialogProperties.DialogType.ONE_BUTTON -> {
            dialogBuilder.setPositiveButton(
                dialogProperties.positiveTextButton,
            ) { di, _ -> onPositiveListener?.invoke(di) ?: di.dismiss() }
        }

        DialogProperties.DialogType.TWO_BUTTON -> {
            dialogBuilder.setPositiveButton(
                dialogProperties.positiveTextButton,
            ) { di, _ -> onPositiveListener?.invoke(di) }
            dialogBuilder.setNegativeButton(
                dialogProperties.negativeTextButton,
            ) { di, _ -> onNegativeListener?.invoke(di) ?: di.dismiss() }
        }

        DialogProperties.DialogType.THREE_BUTTON -> {
            dialogBuilder.setPositiveButton(
                dialogProperties.positiveTextButton,
            ) { di, _ -> onPositiveListener?.invoke(di) }
            dialogBuilder.setNegativeButton(
                dialogProperties.negativeTextButton,
            ) { di, _ -> onNegativeListener?.invoke(di) ?: di.dismiss() }
            dialogBuilder.setNeutralButton(
                dialogProperties.neutralTextButton,
            ) { di, _ -> onNeutralListener?.invoke(di) }
        }
    }
    // Nothing is shown directly; the built dialog is handed to showQueued.
    dialogBuilder.showQueued()
}

/** The top padding that keeps the map clear of the status bar: the window's top inset, else 0. */
fun Fragment.getMapPadding(): Int =
    findWindow()?.let { DimensionUtils.inset(requireContext(), it) } ?: 0

/** Shows the map's info banner until it is dismissed; its action runs onCloseClicked. */
fun Fragment.showInfoBanner(onCloseClicked: View.OnClickListener): ViaBanner? =
    showBanner(
        ViaBannerAttributes(style = "info", lengthTime = ViaBannerAttributes.LengthTime.INFINITY),
        actionClickListener = onCloseClicked,
    )
