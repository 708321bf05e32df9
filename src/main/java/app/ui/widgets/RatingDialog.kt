/*
 * Runs a top-anchored, non-cancelable rating dialog as a small page flow. The main page offers
 * review or feedback. Choosing one calls switchPage, which fades the content out, fills in the new
 * page from PageEndAnimatorListener, and fades back in once the button row's resize transition
 * ends. currentPage is the shared state that back presses read: from review or feedback they fade
 * back to the main page, on the main page they dismiss, and on the alert page they click the
 * positive button. The review and feedback listeners are read only when their page is filled in,
 * so they must be set before then.
 */
package app.ui.widgets

import android.animation.Animator
import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.Window
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.async.getContextColor
import app.async.getContextDrawable
import com.obvitix.transitia.IntegerResourceIds
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.StyleIds
import com.obvitix.transitia.databinding.DialogRatingBinding

/**
 * The starting page comes from the caller; onCreate fills in content only for MAIN_PAGE.
 */
open class RatingDialog(context: Context, private var currentPage: PageType) :
    AppCompatDialog(context) {

    enum class PageType {
        MAIN_PAGE, REVIEW_PAGE, FEEDBACK_PAGE, ALERT_FEEDBACK_PAGE
    }

    /**
     * Inflated on first access, normally the setContentView call in onCreate.
     */
    private val binding: DialogRatingBinding by lazy {
        DialogRatingBinding.inflate(layoutInflater)
    }

    /**
     * Null means that page's confirm button only dismisses the dialog.
     */
    private var reviewListener: View.OnClickListener? = null
    private var feedbackListener: View.OnClickListener? = null

    /**
     * Works like switchPage in reverse. The content fades to alpha 0, showMainPage then swaps
     * texts and listeners, and the resulting resize of buttonLayout ends in
     * FadeInTransitionListener, which fades the same animator back to 1.
     */
    private fun fadeToMainPage() {
        val animator = binding.contentLayout.animate()
        animator?.apply {
            alpha(0F)
            setDuration(context.resources.getInteger(IntegerResourceIds.pageFadeDuration).toLong())
            val enableTransitionListener = object :
                Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Animator listeners get onAnimationEnd after a cancel too, so the main page is
                // still restored if the fade is interrupted.
                override fun onAnimationEnd(animation: Animator) {
                    showMainPage()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            }

            // A view's ViewPropertyAnimator keeps its listener for later animations, so this
            // replaces whatever switchPage set earlier.
            setListener(enableTransitionListener)
            start()
        }

        // buttonLayout must already carry a LayoutTransition, since it is dereferenced here.
        // Enabling CHANGING animates the size change caused by new button texts.
        binding.buttonLayout.layoutTransition.apply {
            enableTransitionType(LayoutTransition.CHANGING)
            setDuration(
                LayoutTransition.CHANGING,
                context.resources.getInteger(IntegerResourceIds.pageFadeDuration).toLong()
            )
            // The listener removes itself after its first transition end.
            addTransitionListener(FadeInTransitionListener(animator, this, this@RatingDialog))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        // Outside touches do not dismiss; back presses go through the dispatcher callback below.
        setCancelable(false)

        // On the alert page, back reuses whatever positive listener showAlertPage installed.
        onBackPressedDispatcher.addCallback {
            when(currentPage) {
                PageType.MAIN_PAGE -> {
                    this@RatingDialog.dismiss()
                }

                PageType.REVIEW_PAGE -> {
                    fadeToMainPage()
                }

                PageType.FEEDBACK_PAGE -> {
                    fadeToMainPage()
                }

                PageType.ALERT_FEEDBACK_PAGE -> {
                    binding.positiveButton.performClick()
                }
            }
        }

        // Reassigning attributes is what pushes the animation style and top gravity to the window;
        // editing the returned object alone would not.
        window?.attributes = window?.attributes?.apply {
            windowAnimations = StyleIds.ratingDialogAnimation
            gravity = Gravity.TOP
        }

        window?.setBackgroundDrawable(null)

        // Pads the decor view by the status bar height so the top-anchored dialog sits below it.
        // Returning CONSUMED keeps these insets from reaching child views.
        window?.decorView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                val systemBarInsets =
                    insets.getInsets(WindowInsetsCompat.Type.statusBars())
                v.setPadding(0, systemBarInsets.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }

        // Full width, with the height following the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Other starting pages keep the layout's default content.
        if(currentPage == PageType.MAIN_PAGE) {
            showMainPage()
        }
    }

    /**
     * Read in showReviewPage, so it takes effect only if set before the review page is filled in.
     */
    fun setReviewListener(listener: View.OnClickListener?) {
        reviewListener = listener
    }

    fun setFeedbackListener(listener: View.OnClickListener?) {
        feedbackListener = listener
    }

    /**
     * currentPage changes before the fade starts, so a back press during the fade already sees the
     * new page. Example: tapping review sets REVIEW_PAGE, fades the content to 0 over
     * pageFadeDuration, and then calls showReviewPage; the new button texts resize the row, and
     * the transition end fades the content back in.
     */
    private fun switchPage(newPage: PageType) {
        currentPage = newPage

        val animator = binding.contentLayout.animate()
        animator?.apply {
            alpha(0F)
            setDuration(context.resources.getInteger(IntegerResourceIds.pageFadeDuration).toLong())
            setListener(PageEndAnimatorListener(newPage, this@RatingDialog))
            start()
        }

        binding.buttonLayout.layoutTransition.apply {
            enableTransitionType(LayoutTransition.CHANGING)
            setDuration(
                LayoutTransition.CHANGING,
                context.resources.getInteger(IntegerResourceIds.pageFadeDuration).toLong()
            )
            // Fade-in waits for the button row to finish resizing, so content reappears after the
            // layout settles.
            addTransitionListener(FadeInOnTransitionEndListener(animator, this, this@RatingDialog))
        }
    }

    /**
     * The negative button carries the confirm text and the review action; the positive button only
     * dismisses.
     */
    private fun showReviewPage() {
        binding.messageView.text = context.getString(StringIds.ratingReviewMessage)

        binding.titleView.text = context.getString(StringIds.ratingReviewTitle)
        binding.titleView.visibility = View.VISIBLE

        binding.negativeButton.text = context.getString(StringIds.ratingReviewConfirm)
        binding.positiveButton.text = context.getString(StringIds.ratingReviewDismiss)

        // Checked at fill-in time, so a listener set afterwards is ignored until the page is shown
        // again.
        if(reviewListener != null) {
            binding.negativeButton.setOnClickListener(reviewListener)
        } else {
            binding.negativeButton.setOnClickListener {
                dismiss()
            }
        }

        binding.positiveButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Same button arrangement as the review page, using feedbackListener.
     */
    private fun showFeedbackPage() {
        binding.messageView.text = context.getString(StringIds.ratingFeedbackMessage)

        binding.titleView.text = context.getString(StringIds.ratingFeedbackTitle)
        binding.titleView.visibility = View.VISIBLE

        binding.negativeButton.text = context.getString(StringIds.ratingFeedbackConfirm)
        binding.positiveButton.text = context.getString(StringIds.ratingFeedbackDismiss)

        if(feedbackListener != null) {
            binding.negativeButton.setOnClickListener(feedbackListener)
        } else {
            binding.negativeButton.setOnClickListener {
                dismiss()
            }
        }

        binding.positiveButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Also reached from fadeToMainPage after a back press, which is why currentPage is reset here
     * rather than there. The title is hidden; the review and feedback pages make it visible again.
     */
    private fun showMainPage() {
        currentPage = PageType.MAIN_PAGE

        binding.messageView.text = context.getString(StringIds.ratingMainMessage)

        binding.titleView.visibility = View.GONE

        binding.negativeButton.text = context.getString(StringIds.ratingMainReview)
        binding.positiveButton.text = context.getString(StringIds.ratingMainFeedback)

        // Each button now starts a page switch instead of acting directly.
        binding.negativeButton.setOnClickListener {
            switchPage(PageType.REVIEW_PAGE)
        }

        binding.positiveButton.setOnClickListener {
            switchPage(PageType.FEEDBACK_PAGE)
        }

        // The close button is wired only here and in showAlertPage, so on the review and feedback
        // pages it keeps dismissing.
        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Holds the content animator and the button row's transition. On the first transition end, it
     * fades the content back to alpha 1 over pageFadeDuration and unregisters itself. The start
     * callback does nothing.
     */
    private class FadeInTransitionListener(
        private val animator: ViewPropertyAnimator?,
        private val layoutTransition: LayoutTransition?,
        private val dialog: RatingDialog
    ) : LayoutTransition.TransitionListener {
        override fun startTransition(
            transition: LayoutTransition,
            container: ViewGroup,
            view: View,
            transitionType: Int
        ) {
        }

        override fun endTransition(
            transition: LayoutTransition,
            container: ViewGroup,
            view: View,
            transitionType: Int
        ) {
            animator?.alpha(1F)
            animator?.setDuration(dialog.context.resources.getInteger(IntegerResourceIds.pageFadeDuration).toLong())
            animator?.start()

            // Removal stops later layout changes from re-triggering the fade-in.
            layoutTransition?.removeTransitionListener(this)
        }

    }

    /**
     * Used by switchPage; on the first transition end it fades the content back in and unregisters
     * itself, as FadeInTransitionListener does.
     */
    private class FadeInOnTransitionEndListener(
        private val animator: ViewPropertyAnimator?,
        private val layoutTransition: LayoutTransition?,
        private val dialog: RatingDialog
    ) : LayoutTransition.TransitionListener {
        override fun startTransition(
            transition: LayoutTransition?,
            container: ViewGroup?,
            view: View?,
            transitionType: Int
        ) {
        }

        override fun endTransition(
            transition: LayoutTransition?,
            container: ViewGroup?,
            view: View?,
            transitionType: Int
        ) {

            animator?.alpha(1F)
            animator?.setDuration(dialog.context.resources.getInteger(IntegerResourceIds.pageFadeDuration).toLong())
            animator?.start()

            layoutTransition?.removeTransitionListener(this)
        }

    }

    /**
     * Runs when switchPage's fade-out ends and fills in the target page. MAIN_PAGE and
     * ALERT_FEEDBACK_PAGE do nothing here.
     */
    private class PageEndAnimatorListener(
        private val page: PageType,
        private val dialog: RatingDialog
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {}

        /**
         * The animator keeps this listener, so it also runs when the later fade-in ends, filling
         * in the same page again.
         */
        override fun onAnimationEnd(animation: Animator) {
            when(page) {
                PageType.REVIEW_PAGE -> {
                    dialog.showReviewPage()
                }

                PageType.FEEDBACK_PAGE -> {
                    dialog.showFeedbackPage()
                }

                else -> {}
            }
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Restyles the current content for an alert, at once and without a fade. It sets the alert
     * texts, gives the negative button the alert background, and gives both buttons the alert text
     * colour. currentPage is left unchanged.
     */
    fun showAlertPage(
        negativeListener: View.OnClickListener?,
        positiveListener: View.OnClickListener?
    ) {

        binding.messageView.setText(StringIds.alertFeedbackMessage)

        binding.titleView.visibility = View.GONE

        binding.negativeButton.apply {
            setBackground(context.getContextDrawable(ResourceIdsB.alertConfirmButtonBackground))
            setTextColor(context.getContextColor(StringResourceIds.alertButtonTextColor))
            setText(StringIds.alertFeedbackConfirm)
            setOnClickListener(negativeListener)
        }

        binding.positiveButton.apply {
            setTextColor(context.getContextColor(StringResourceIds.alertButtonTextColor))
            setText(StringIds.alertFeedbackDismiss)
            setOnClickListener(positiveListener)
        }

        // Closing behaves exactly like tapping the positive button, sharing positiveListener.
        binding.closeButton.setOnClickListener {
            binding.positiveButton.performClick()
        }
    }
}
