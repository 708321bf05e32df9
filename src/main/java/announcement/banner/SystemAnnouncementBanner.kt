/*
 * Shows system announcements one at a time as top banners on an activity's decor view, all on the
 * main thread. enqueue drops items already queued or on screen, and scheduleShow stores one
 * runnable bound to the latest activity, listener and callback, posting it only when nothing is
 * showing. showNext takes the oldest queued item, builds and styles its banner, and shows it. When
 * that banner is dismissed, BannerEventListener clears currentAnnouncement and re-posts the stored
 * runnable, so the queue drains one banner per dismissal. pause and resume gate that chain through
 * isPaused.
 */
package announcement.banner

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.model.`object`.announcement.Announcement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import app.support.toLocalDateTime
import app.async.getStatusBarHeight
import app.announcement.AnnouncementUtils
import io.belbevia.viaui.view.banner.Banner
import io.belbevia.viaui.view.banner.ViaBanner
import io.belbevia.viaui.view.textview.ViaTextView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import app.ui.extensions.setLightStatusBars
import com.bumptech.glide.request.target.CustomTarget
import ui.ThemeColors
import com.bumptech.glide.request.transition.Transition
import app.async.differenceBy
import app.async.getContextColor

/* Banner display logic for SystemAnnouncement. */
object SystemAnnouncementBanner {
    /* Tracks the currently displayed announcement. */
    var currentAnnouncement: SystemAnnouncement? = null
        /**
         * Only this object writes it: showNext sets it after show() and the dismissal handler
         * clears it. A non-null value blocks scheduleShow and resume from posting.
         */
        private set
    /* When true the queue does not process new items. */
    private var isPaused = false
    /**
     * Insertion-ordered set; showNext always takes first(), so items leave oldest first, and an
     * item re-added while paused goes to the end.
     */
    private val pendingQueue = LinkedHashSet<SystemAnnouncement>()
    /**
     * One stored show step, replaced on every scheduleShow, so it always captures the most recent
     * activity, listener and callback.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Main-looper handler, so every posted showNext runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /* Callbacks to interact with page */
    interface BannerCallbacks {
        /* Called when dismissed. */
        fun onDismissed(last: SystemAnnouncement)
        /* Called when queue is finished. */
        fun onQueueEmpty()
        /* Called before show the banner. */
        fun onBeforeShow(announcement: SystemAnnouncement)
        /* Called after show the banner. */
        fun onShown(announcement: SystemAnnouncement)
    }

    /* Action interactions */
    interface OnAnnouncementActionListener {
        fun onPrimaryAction(announcement: SystemAnnouncement)
        fun onSecondaryAction(announcement: SystemAnnouncement)
    }

    /**
     * Does not hide the banner on screen; it only makes showNext hold its item back and stops the
     * dismissal handler from re-posting.
     */
    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
        // The runnable is re-posted only when no banner is on screen; otherwise the dismissal
        // handler re-posts it.
        if (currentAnnouncement == null) {
            pendingRunnable?.let { handler.post(it) }
        }
    }

    /**
     * Besides the differenceBy step, any item whose id matches the banner on screen is filtered
     * out, so an announcement already showing is not queued again.
     */
    fun enqueue(
        activity: Activity,
        announcementList: List<SystemAnnouncement>,
        listener: OnAnnouncementActionListener?,
        callback: BannerCallbacks?
    ) {
        // Returns before scheduleShow, so an empty list leaves the stored runnable bound to its
        // earlier activity.
        if (announcementList.isEmpty()) return

        val newItems = announcementList
            .differenceBy(pendingQueue) { (it as SystemAnnouncement).announcementId }
            .filterNot { it.announcementId == currentAnnouncement?.announcementId }

        pendingQueue.addAll(newItems)

        // While a banner is showing nothing is posted here, but the stored runnable is refreshed
        // for this page. The dismissal handler re-posts it, and that drains the queue.
        scheduleShow(activity, listener, callback)
    }

    private fun scheduleShow(
        activity: Activity,
        listener: OnAnnouncementActionListener?,
        callback: BannerCallbacks?
    ) {
        pendingRunnable = Runnable { showNext(callback, activity, listener) }
        if (currentAnnouncement == null) {
            handler.post(pendingRunnable!!)
        }
    }

    /**
     * Handles one item per call; the next call comes only from the dismissal handler or resume.
     */
    private fun showNext(
        callback: BannerCallbacks?,
        activity: Activity,
        listener: OnAnnouncementActionListener?
    ) {
        // Ends the chain: the runnable is dropped, so neither resume nor a dismissal posts
        // anything until the next enqueue.
        if (pendingQueue.isEmpty()) {
            callback?.onQueueEmpty()
            pendingRunnable?.let { handler.removeCallbacks(it) }
            pendingRunnable = null
            return
        }

        val announcement = pendingQueue.first()
        pendingQueue.remove(announcement)

        val decorView = activity.window.decorView
        // Banner is attached to the decor view of the activity captured in the stored runnable.
        val banner = ViaBanner.make(decorView, "announcement")
        val bannerView = banner.bannerView

        // Set max lines and ellipsize directly
        val titleTextView = bannerView.titleTextView
        titleTextView.maxLines = 2  // Limit to 2 lines
        titleTextView.ellipsize = TextUtils.TruncateAt.END

        val primaryColor = activity.getContextColor(ThemeColors.primary)

        val opLogoUrl = announcement.opLogoUrl
        if (opLogoUrl.isNullOrBlank()) {
            bannerView.setStartIconBlend(primaryColor)
            banner.withIcon(ResourceIdsB.operatorLogoPlaceholder)
        } else {
            // The load is bound to the activity. A missing or blank URL skips Glide and shows
            // the tinted placeholder instead.
            Glide.with(activity)
                .load(opLogoUrl)
                .apply(RequestOptions().centerCrop())
                .error(ResourceIdsB.operatorLogoPlaceholder)
                .placeholder(ResourceIdsB.operatorLogoPlaceholder)
                .into(BannerIconTarget(banner, primaryColor, activity))
        }

        // Example: alias "Metro" and subject "Delay" give "Metro: Delay"; a blank alias gives
        // "Delay".
        val title = if (announcement.getOperatorNameAlias().isNotBlank()) {
            "${announcement.getOperatorNameAlias()}: ${announcement.getSubject()}"
        } else {
            announcement.getSubject()
        }

        banner.withTitle(title)
        banner.withBody(
            AnnouncementUtils.formatAnnouncementTime(
                activity, announcement.announcementAt.toLocalDateTime(), "d MMM yyyy"
            )
        )

        banner.withActionTextRes(StringIds.announcementPrimaryAction)

        // Set custom drawable end as the action icon
        banner.withIconResource(
            ResourceIdsB.actionEndIcon,
            ViaTextView.IconPosition.TEXT_END
        )

        // dismiss() runs before the listener, and the dismissal path then frees the slot and
        // re-posts the queue runnable.
        banner.withActionListener { v ->
            banner.dismiss()
            if (listener != null) {
                listener.onPrimaryAction(announcement)
            }
        }

        // Secondary action and its listener are added only when isExistChannel is true.
        if (announcement.isExistChannel) {
            banner.withSecondaryActionTextRes(StringIds.announcementSecondaryAction)
            banner.withSecondaryActionListener { v ->
                banner.dismiss()
                if (listener != null) {
                    listener.onSecondaryAction(announcement)
                }
            }
        }

        // IMPORTANT announcements get longDuration; every other type gets shortDuration.
        val duration =
            if (announcement.announcementType == Announcement.AnnouncementType.IMPORTANT)
                Banner.longDuration
            else
                Banner.shortDuration
        banner.setDisplayDuration(duration)

        // Corner size relative to the shape's dimension at 0.5 turns a square start icon into a
        // circle.
        val shapeAppearance = ShapeAppearanceModel.builder()
            .setAllCornerSizes(RelativeCornerSize(0.5f))
            .build()
        banner.withStartIconShape(shapeAppearance)

        // Pads the banner by the status bar height so its content sits below the status bar.
        val statusBarHeight = activity.window.decorView.getStatusBarHeight()
        banner.withTopPadding(statusBarHeight)
        banner.setSwipeDismissible(false)
        banner.setAutoChangeAppearanceLightStatusBars(true)

        banner.setCallback(BannerEventListener(activity, callback, announcement))

        if (callback != null) {
            callback.onBeforeShow(announcement)
        }

        // Paused: the built banner is discarded and the item is re-queued at the end, so with B
        // pending a paused A leaves [B, A]. onBeforeShow has already fired, and
        // currentAnnouncement stays null so resume can re-post.
        if (isPaused) {
            pendingRunnable?.let { handler.removeCallbacks(it) }
            pendingQueue.add(announcement)
            return
        }

        banner.show()

        if (callback != null) {
            callback.onShown(announcement)
        }

        // Set only after show(), so a paused or empty pass leaves the slot free.
        this.currentAnnouncement = announcement
    }

    /**
     * Glide target for the operator logo: placeholder, error and cleared drawables get the
     * primary-colour blend, while a loaded logo gets a background colour and fills the icon view.
     */
    private class BannerIconTarget(
        private val banner: ViaBanner,
        private val iconColor: Int,
        private val activity: Activity
    ) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            applyResource(resource, transition)
        }

        override fun onLoadCleared(drawable: Drawable?) {
            banner.bannerView.setStartIconBlend(iconColor)
            banner.setStartIconDrawable(drawable)
        }

        override fun onLoadFailed(drawable: Drawable?) {
            super.onLoadFailed(drawable)
            banner.bannerView.setStartIconBlend(iconColor)
            banner.setStartIconDrawable(drawable)
        }

        override fun onLoadStarted(drawable: Drawable?) {
            super.onLoadStarted(drawable)
            banner.bannerView.setStartIconBlend(iconColor)
            banner.setStartIconDrawable(drawable)

        }
        /**
         * Stretches the start image view to MATCH_PARENT in both dimensions before setting the
         * drawable.
         */
        private fun applyResource(resource: Drawable, transition: Transition<in Drawable>?) {
            banner.bannerView.setStartIconBackgroundColor(activity.getContextColor(StringResourceIds.logoBackgroundColor))
            val startImg = banner.bannerView.startIconImageView
            val params = startImg.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            startImg.layoutParams = params
            banner.setStartIconDrawable(resource)
        }
    }

    /**
     * Callback bound to one announcement; its dismissal step is what keeps the queue moving.
     */
    private class BannerEventListener(
        private val activity: Activity,
        private val callback: BannerCallbacks?,
        private val announcement: SystemAnnouncement
    ) : Banner.Callback {
        /**
         * Forwards to onBannerIgnored, which does nothing.
         */
        override fun onShown(banner: Banner) {
            onBannerIgnored(banner as ViaBanner)
        }

        override fun onDismissed(transientBottomBar: Banner, event: Banner.DismissEvent) {
            onBannerEvent(transientBottomBar as ViaBanner, event)
        }


        /**
         * Order: restore light status bars, notify the page, free the slot, then re-post unless
         * paused. Clearing first also lets a later resume post.
         */
        fun onBannerEvent(bar: ViaBanner, event: Banner.DismissEvent) {
            activity.setLightStatusBars(true)
            if (callback != null) {
                callback.onDismissed(announcement)
            }
            currentAnnouncement = null
            if (!isPaused) {
                pendingRunnable?.let { handler.post(it) }
            }
        }

        fun onBannerIgnored(bar: ViaBanner?) {
        }
    }
}
