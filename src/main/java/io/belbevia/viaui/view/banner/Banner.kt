/*
 * Shows a card that slides down from the top of a parent container and leaves by sliding up, by
 * swipe, by timeout or on request. The public show and dismiss calls only pass a request to
 * BannerManager. The manager calls back through eventListener, which posts MSG_SHOW or MSG_DISMISS
 * to a shared main-looper handler, and that handler runs attachBanner or dismissAnimated on the UI
 * thread. attachBanner adds the card, wrapped in a CoordinatorLayout when the parent is not one,
 * and animates it in. dismissNow reports back to the manager, invokes the callback and removes the
 * container. Setters return the banner for chaining.
 */
package io.belbevia.viaui.view.banner

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.behavior.SwipeDismissBehavior
import statusbar.StatusBarAppearance
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * A banner that slides in from the top of its container and can be dismissed.
 */
abstract class Banner(private val parentView: ViewGroup, bannerView: BannerCardView) {

    open val bannerView: BannerCardView = bannerView

    /**
     * Built on the first attach and reused for later shows. It is either the card itself, when the
     * parent is a CoordinatorLayout, or a new CoordinatorLayout wrapping the card.
     */
    private var containerView: View? = null

    private var callback: Callback? = null

    /**
     * Read only when show is called, where it is handed to BannerManager.
     */
    private var displayDuration: Duration = Duration.ZERO

    private var swipeDismissible = false

    private var animated = true

    /**
     * When set, the card background decides the status bar style. If its luminance is above
     * luminanceThreshold, true is passed to setLightStatusBars: a white card at 1.0 passes true,
     * and a dark grey at 0.2 passes false.
     */
    private var autoChangeAppearance = false

    private var luminanceThreshold = 0.4

    /**
     * The card is detached from any previous parent and given CoordinatorLayout params carrying
     * the swipe behavior. The behavior only takes effect while the card sits directly in a
     * CoordinatorLayout, which attachBanner arranges.
     */
    init {
        // Layout params carrying the swipe-to-dismiss behavior.
        val wrapperLayoutParams = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT)
        val behavior = Behavior()
        // Fading begins once the drag passes 10% of the view width and reaches full transparency
        // at 60%.
        behavior.setStartAlphaSwipeDistance(SWIPE_SENSITIVITY)
        behavior.setEndAlphaSwipeDistance(SWIPE_ALPHA)
        behavior.setSwipeDirection(SWIPE_DIRECTION)
        behavior.setListener(
                object : SwipeDismissBehavior.OnDismissListener {
                    // While the user drags or the card settles, the manager's timeout is cancelled
                    // so it cannot fire mid-gesture. Back at idle, the timeout is refreshed.
                    override fun onDragStateChanged(state: Int) {
                        when (state) {
                            SwipeDismissBehavior.STATE_DRAGGING, SwipeDismissBehavior.STATE_SETTLING ->
                                BannerManager.getInstance().cancelTimeout(eventListener)
                            SwipeDismissBehavior.STATE_IDLE ->
                                BannerManager.getInstance().refreshTimeout(eventListener)
                        }
                    }
                    // A completed swipe goes through the manager like any other dismissal, tagged
                    // as a swipe.
                    override fun onDismiss(view: View) {
                        dismissWithEvent(DismissEvent.DISMISS_EVENT_SWIPE)
                    }
                })
        wrapperLayoutParams.behavior = behavior

        (this.bannerView.parent as? ViewGroup)?.removeView(this.bannerView)
        this.bannerView.layoutParams = wrapperLayoutParams
    }

    /**
     * Identity of this banner inside BannerManager, passed on every manager call. Requests from
     * the manager become handler messages carrying this banner as message.obj, so attaching and
     * dismissing run on the main thread.
     */
    private val eventListener: BannerManager.BannerDisplay = object : BannerManager.BannerDisplay{
        override fun show() {
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_SHOW, this@Banner))
        }

        override fun dismissWithEvent(event: DismissEvent) {
            // The event travels as its argValue in arg1 and is turned back into an enum by
            // fromArgValue in the handler.
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_DISMISS, event.argValue, 0, this@Banner))
        }
    }



    private fun attachBanner() {
        bannerView.setOnAttachStateChangeListener(object: BannerCardView.AttachStateListener{
            override fun onAttached(v: BannerCardView) {
                if (autoChangeAppearance) {
                    val bColor = v.cardBackgroundColor


                    StatusBarAppearance.setLightStatusBars(v,
                        ColorUtils.calculateLuminance(
                            bColor.getColorForState(v.drawableState,
                                bColor.defaultColor
                            )
                        ) > luminanceThreshold
                    )
                }
            }

            override fun onDetached(v: BannerCardView) {
                // If the card leaves the window while the manager still counts it as showing or
                // pending, it is dismissed at once as manual, with no slide. The post makes
                // dismissNow run after this detach callback returns.
                if (isPaused) {
                    // Removed while still showing or pending: dismiss without animating.
                    uiHandler.post { dismissNow(DismissEvent.DISMISS_EVENT_MANUAL) }
                }
            }

        })


        if (containerView == null) {
            // A CoordinatorLayout parent hosts the card directly so its swipe behavior works.
            // Otherwise a new full-size CoordinatorLayout wraps the card.
            val container: ViewGroup = if (parentView is CoordinatorLayout) bannerView
            else CoordinatorLayout(parentView.context).also {
                it.addView(bannerView)
            }
            containerView = container
        }
        // Only added when not already attached, since addView on a view that already has a parent
        // throws.
        if (containerView?.parent == null) parentView.addView(containerView)

        // animateIn needs the measured height for its off-screen start. Before layout the height
        // is 0, so the slide waits for the first layout pass.
        if (ViewCompat.isLaidOut(bannerView)) {
            // If the view is already laid out, animate it now
            animateIn()
        } else {
            // Otherwise, add one-time layout change listener to animate it when laid out
            bannerView.setOnLayoutChangeListener { _, _, _, _, _, _ ->
                animateIn()
                // Cleared after the first call so later relayouts do not restart the entrance.
                bannerView.setOnLayoutChangeListener(null)
            }
        }
    }

    private fun animateIn() {
        // The card starts one full height above its resting place. A 200 px card starts at
        // translationY -200 and moves to 0 over 500 ms, or at once when animation is off.
        bannerView.translationY = -bannerView.height.toFloat()
        ViewCompat.animate(bannerView)
            .translationY(0f)
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(if (animated) ENTER_DURATION else 0L)
            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationStart(view: View) {
                    if (animated) bannerView.setEnterDuration(
                        320L,
                        180L
                    )


                }

                // The shown callback and the manager's extendTimeout both run only after the slide
                // has finished.
                override fun onAnimationEnd(view: View) {
                    callback?.onShown(this@Banner)
                    BannerManager.getInstance().extendTimeout(eventListener)
                }
            }).start()
    }

    /**
     * Mirrors animateIn: the card slides up by its own height with the same duration. dismissNow
     * runs only in onAnimationEnd, so the manager and callback learn of the dismissal after the
     * slide.
     */
    private fun animateOut(event: DismissEvent) {
        ViewCompat.animate(bannerView)
            .translationY(-bannerView.height.toFloat())
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(if (animated) ENTER_DURATION else 0L)
            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationStart(view: View) {
                    if (animated) bannerView.setExitDuration(0L, 180L)
                }

                override fun onAnimationEnd(view: View) {
                    dismissNow(event)
                }
            }).start()
    }

    private fun dismissAnimated(event: DismissEvent) {
        // A hidden card has nothing to slide, and a card under an active drag or settle is already
        // being moved by the swipe behavior.
        if (bannerView.visibility != View.VISIBLE || isBeingSwiped) {
            // The banner view isn't visible or is being swiped, so dismiss it without animating.
            dismissNow(event)
        } else {
            animateOut(event)
        }
    }

    /**
     * True only while the card's own SwipeDismissBehavior is dragging or settling. Any other
     * layout params or behavior count as not swiping.
     */
    private val isBeingSwiped: Boolean
        get() {
            val params = bannerView.layoutParams
            return if (params is CoordinatorLayout.LayoutParams) {
                val behavior = params.behavior
                if (behavior is SwipeDismissBehavior<*>) {
                    behavior.dragState != SwipeDismissBehavior.STATE_IDLE
                } else false
            } else false
        }

    /**
     * The manager is informed first and the callback second, and then the container is detached.
     * The container is kept, so a later attachBanner can add it again.
     */
    private fun dismissNow(event: DismissEvent) {
        // Notify the manager that this banner has been dismissed
        BannerManager.getInstance().onDismissed(eventListener)

        // Invoke the callback
        callback?.onDismissed(this, event)
        parentView.removeView(containerView)
    }

    /**
     * Reports only the manager's view of this banner, not whether the card is on screen.
     */
    val isShowing: Boolean
        get() = BannerManager.getInstance().isShowing(eventListener)

    fun setDisplayDuration(duration: Duration): Banner {
        this.displayDuration = duration
        return this
    }

    fun setSwipeDismissible(swipeDismissible: Boolean): Banner {
        this.swipeDismissible = swipeDismissible
        return this
    }

    /** Without animation the banner appears and leaves at once, with no slide or content fade. */
    fun setAnimated(animated: Boolean): Banner {
        this.animated = animated
        return this
    }

    /**
     * Only queues a request; the card appears when the manager calls eventListener.show.
     */
    fun show() {
        BannerManager.getInstance().show(displayDuration, eventListener)
    }

    fun dismiss() {
        dismissWithEvent(DismissEvent.DISMISS_EVENT_MANUAL)
    }

    /**
     * Also only a request; the manager decides whether and when eventListener.dismissWithEvent
     * runs.
     */
    fun dismissWithEvent(event: DismissEvent) {
        BannerManager.getInstance().dismiss(eventListener, event)
    }

    /**
     * True while the manager lists the banner as showing or waiting to show. onDetached uses this
     * to decide whether a detached card still needs dismissing.
     */
    val isPaused: Boolean
        get() = BannerManager.getInstance().isShowingOrPending(eventListener)


   /**
    * The threshold is compared against ColorUtils luminance, which ranges from 0 to 1. The default
    * is 0.4.
    */
   fun setAutoChangeAppearanceLightStatusBars(value: Boolean, luminanceThreshold: Double=0.4):Banner {
      autoChangeAppearance=value
      this.luminanceThreshold=luminanceThreshold
      return this
   }
    fun setCallback(callback: Callback?): Banner {
        this.callback = callback
        return this
    }

    inner class Behavior : SwipeDismissBehavior<BannerCardView>() {

        override fun canSwipeDismissView(child: View): Boolean {
            // Swipes are refused unless enabled, and only a BannerCardView child can be dismissed
            // this way.
            return swipeDismissible && child is BannerCardView
        }

        override fun onInterceptTouchEvent(
            parent: CoordinatorLayout,
            child: BannerCardView,
            event: MotionEvent
        ): Boolean {


            // With swiping off, touches pass straight through and the timeout is left alone.
            if (!swipeDismissible) {
               return super.onInterceptTouchEvent(parent, child, event)
            }

            // Only touches inside the card affect the timeout. Pressing down cancels it and
            // releasing or cancelling refreshes it, so a finger resting on the card keeps it up.
            if (parent.isPointInChildBounds(child, event.x.toInt(), event.y.toInt())) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        BannerManager.getInstance().cancelTimeout(eventListener)
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        BannerManager.getInstance().refreshTimeout(eventListener)
                    }
                }
            }

            return super.onInterceptTouchEvent(parent, child, event)

        }

    }


    /** Callbacks for [Banner].  */
    interface Callback {

        fun onDismissed(card: Banner, event: DismissEvent)

        fun onShown(card: Banner)
    }

    /**
     * argValue is the integer sent through handler messages. Values must stay unique because
     * fromArgValue maps them back; for an unknown value it returns null, and the handler then
     * drops the dismissal.
     */
    enum class DismissEvent(val argValue: Int) {
        DISMISS_EVENT_SWIPE(0),
        DISMISS_EVENT_ACTION(1),
        DISMISS_EVENT_TIMEOUT(2),
        DISMISS_EVENT_MANUAL(3),
        DISMISS_EVENT_CONSECUTIVE(4);

        companion object {
            private val argValueMap = values().associateBy { it.argValue }
            fun fromArgValue(argValue: Int): DismissEvent? = argValueMap[argValue]
        }
    }

    companion object {

        /**
         * Walks up from parent and returns the first CoordinatorLayout, or the FrameLayout whose
         * id is android.R.id.content. A Toolbar that has siblings returns the first ViewGroup
         * sibling placed after it. If the walk reaches the top without a match, it falls back to
         * the topmost FrameLayout it saw, and otherwise to the content view found from the root.
         */
        fun findContainer(parent: View): ViewGroup {
            val defaultReturn = parent.rootView.findViewById<View>(android.R.id.content) as ViewGroup
            var root: View = parent
            var topFrameLayout: FrameLayout? = null
            while (true) {
                if (root is CoordinatorLayout) {
                    return root
                } else if (root is FrameLayout) {
                    topFrameLayout = root
                    if (root.id == android.R.id.content) {
                        return root
                    }
                } else {
                    when (root) {
                        is Toolbar -> {
                            if (root.parent is ViewGroup) {
                                (root.parent as ViewGroup).also { rootParent ->
                                    if (rootParent.childCount > 1) {
                                        (0 until rootParent.childCount).forEach { i ->
                                            if (rootParent.getChildAt(i) == root) {
                                                for (j in i+1 until rootParent.childCount) {
                                                    val nextRoot = rootParent.getChildAt(j)
                                                    if (nextRoot is ViewGroup) {
                                                        return nextRoot
                                                    }
                                                }
                                                // When no later sibling is a ViewGroup, the walk
                                                // continues upward from the toolbar.
                                                return@forEach
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            // The walk ends when the parent is no longer a View, which is the top of the
            // hierarchy.
            root = root.parent as? View ?: break
            }

            // topFrameLayout holds the last FrameLayout met on the way up, so the outermost one
            // wins over the content view.
            return topFrameLayout ?: defaultReturn
        }

        private const val SWIPE_SENSITIVITY = 0.10f

        private const val SWIPE_DIRECTION = SwipeDismissBehavior.SWIPE_DIRECTION_ANY
        private const val SWIPE_ALPHA = 0.6f
        private const val MSG_SHOW = 0
        private const val MSG_DISMISS = 1





        /**
         * Used for both the entrance and the exit slide.
         */
        private const val ENTER_DURATION = 500L


        /**
         * One handler on the main looper is shared by every banner, and the banner to act on comes
         * from message.obj. It returns true for both known message types and false for any other,
         * leaving those unhandled.
         */
        private val uiHandler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { message ->
            return@Callback when (message.what) {
                MSG_SHOW -> {
                    (message.obj as? Banner)?.attachBanner()
                    true
                }
                MSG_DISMISS -> {
                    DismissEvent.fromArgValue(message.arg1)?.also { event ->
                        (message.obj as? Banner)?.dismissAnimated(event)
                    }
                    true
                }
                else -> false
            }
        })

        /**
         * Preset display durations of 2 s and 5 s for setDisplayDuration.
         */
        val shortDuration: Duration = 2000L.milliseconds

        val longDuration: Duration = 5000L.milliseconds

        val clockStart: Duration = Duration.ZERO


    }
}
