/*
 * Shows pending surveys one at a time as top banners on an activity, through the single instance
 * returned by getInstance. enqueueSurveys fills the queue and stores dismissRunnable, which calls
 * showAnnouncement on the main-thread handler. showAnnouncement takes the first queued survey,
 * builds its banner and attaches a BannerEventListener. When the banner appears, the listener
 * starts a one-minute countdown and records shownSurvey. When the banner is dismissed, the
 * listener clears that state and posts the runnable again a second later. pause and resume hold
 * the countdown and the queue without losing the time left.
 */
package announcement.banner

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import app.announcement.AnnouncementUtils
import app.support.toLocalDateTime
import app.text.SpannableBuilder
import app.ui.extensions.setLightStatusBars
import app.util.DimensionUtils
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.survey.SurveyResponse
import io.belbevia.viaui.view.banner.Banner
import io.belbevia.viaui.view.banner.ViaBanner
import io.belbevia.viaui.view.textview.ViaTextView
import java.util.concurrent.TimeUnit
import java.util.function.Consumer

class SurveyAnnouncer {

    /**
     * Main-looper handler, so the queued runnable and all banner work run on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Null until enqueueSurveys sets it up, and set back to null when the queue runs out, so later
     * posts do nothing until the next enqueue.
     */
    private var dismissRunnable: Runnable? = null
    /**
     * mutableSetOf keeps insertion order, so first() returns the earliest queued survey, and equal
     * surveys are held only once.
     */
    private val pendingSurveys: MutableSet<SurveyResponse> = mutableSetOf()
    private var paused: Boolean = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Time left on the shown banner's countdown; while it is above 0, showAnnouncement will not
     * show another banner.
     */
    private var remainingMillis: Long = 0L
    private var shownSurvey: SurveyResponse? = null
    private var banner: ViaBanner? = null


    companion object {

        /**
         * Volatile together with the synchronized second check in getInstance makes every thread
         * see the same instance, created at most once.
         */
        @Volatile
        private var instance: SurveyAnnouncer? = null

        fun getInstance(): SurveyAnnouncer {
            return instance ?: synchronized(this) {
                instance ?: SurveyAnnouncer().also { instance = it }
            }
        }

        private fun onAnnouncementClick(
            announcementBanner: ViaBanner,
            onAnnouncementClick: Consumer<SurveyResponse>?,
            it: SurveyResponse,
            view: View
        ) {
            // Dismissing with DISMISS_EVENT_ACTION is what makes BannerEventListener report
            // onAccepted rather than onDismissed.
            announcementBanner.dismissWithEvent(Banner.DismissEvent.DISMISS_EVENT_ACTION)
            onAnnouncementClick?.accept(it)
        }

        private fun showAnnouncement(
            p: SurveyAnnouncer,
            announcementListener: AnnouncementListener?,
            activity: Activity,
            onAnnouncementClick: Consumer<SurveyResponse>?
        ) {

            // Check if queue is empty
            if (p.pendingSurveys.isEmpty()) {
                announcementListener?.onQueueEmpty()
                // Nulling the runnable stops further posts from resume or onBannerAction until
                // enqueueSurveys creates a new one.
                p.dismissRunnable?.let { p.handler.removeCallbacks(it) }
                p.dismissRunnable = null
                return
            }

            // Wait while paused or while the current banner's countdown is still running
            if (p.paused || p.remainingMillis > 0) {
                // Only pending posts are dropped; the runnable itself is kept, so resume or the
                // next dismissal posts it again.
                p.dismissRunnable?.let { p.handler.removeCallbacks(it) }
                return
            }

            // The survey leaves the queue as soon as it is taken, before its banner is shown.
            val unreadSurvey = p.pendingSurveys.first()
            p.pendingSurveys.remove(unreadSurvey)

            val topView = activity.window.decorView

            val announcementBanner =
                ViaBanner.make(topView, "announcement")
                    .apply {

                        withIcon(ResourceIdsB.y)
                        withTitle(unreadSurvey.surveyName)

                        // The body time is the end instant formatted for the activity when
                        // present, otherwise the surveyNoEndTime string.
                        val spannableTime = unreadSurvey.surveyEndAtInstant?.toLocalDateTime()?.let {
                            AnnouncementUtils.formatAnnouncementTime(activity, it)
                        } ?: SpannableBuilder.Builder().append(activity.getString(
                            StringIds.surveyNoEndTime)).build()
                        val body = activity.getString(StringIds.surveyBannerBody,
                            spannableTime)

                        withBody(body)
                        withActionText(activity.getString(StringIds.surveyBannerAction))
                        withIconResource(ResourceIdsB.B,
                            ViaTextView.IconPosition.TEXT_END)
                        withActionListener { view ->
                            onAnnouncementClick(
                                this,
                                onAnnouncementClick,
                                unreadSurvey,
                                view
                            )
                        }

                        setDisplayDuration(Banner.longDuration)
                        val shape = ShapeAppearanceModel.builder()
                            .setAllCornerSizes(RelativeCornerSize(0.5f)).build()

                    withStartIconShape(shape)
                    withTopPadding(
                        DimensionUtils.inset(activity,
                        activity.window)
                    )
                    setSwipeDismissible(false)
                    setAnimated(true)

                    // The callback is attached before show(), so the listener is in place when
                    // the banner fires onShown.
                    setCallback(BannerEventListener(
                        activity,
                        announcementListener,
                        unreadSurvey,
                        p
                    ))

                    // Stored before show() so reset and removeSurvey can dismiss the banner
                    // currently on screen.
                    p.banner = this
                    show()

                }
        }
    }

    /**
     * Clears the countdown, queue, banner and runnable, so nothing is shown again until
     * enqueueSurveys is called.
     */
    fun reset() {
        cancelCountdown()
        remainingMillis = 0
        pendingSurveys.clear()
        shownSurvey = null
        banner?.dismiss()
        banner = null
        dismissRunnable?.let { handler.removeCallbacks(it) }
        dismissRunnable = null
    }

    /**
     * cancelCountdown leaves remainingMillis as it was, which keeps showAnnouncement waiting and
     * lets resume continue from that value.
     */
    fun pause() {
        paused = true
        cancelCountdown()
    }

    fun resume() {
        // Example: pausing 20 seconds into the one-minute countdown leaves remainingMillis near
        // 40000, and resume starts a new countdown of about that length.
        if (paused && remainingMillis > 0) {
            startCountdown(remainingMillis)
        }
        paused = false
        // Posting here retries a show that was skipped while paused; showAnnouncement returns
        // early if a countdown is still running.
        dismissRunnable?.let { handler.post(it) }
    }

    fun getBanner(): ViaBanner? = banner

    fun getShownSurvey(): SurveyResponse? = shownSurvey

    fun enqueueSurveys(
        activity: Activity,
        surveyList: List<SurveyResponse>,
        onAnnouncementClick: Consumer<SurveyResponse>?,
        listener: AnnouncementListener?,
    ) {
        // An empty list changes nothing, leaving the current queue as it was.
        if (surveyList.isNotEmpty()) {
            // Compared with equals; because a null shownSurvey matches no listed survey, any
            // existing banner is also dismissed when nothing is recorded as shown.
            if (surveyList.none { it == shownSurvey }) {
                banner?.dismiss()
            }
            // Filtering on surveyId keeps the survey on screen from being queued again, even if
            // its other fields differ.
            val filteredResponses = surveyList.filter {
                it.surveyId != shownSurvey?.surveyId
            }
            // The new list replaces the queue rather than adding to it.
            pendingSurveys.clear()
            pendingSurveys.addAll(filteredResponses)
            // While a survey is shown, the existing runnable keeps driving the queue; otherwise a
            // new runnable captures this activity and these callbacks and is posted unless paused.
            if (shownSurvey == null) {
                setupDismissal(activity, onAnnouncementClick, listener)
                if (!paused) {
                    dismissRunnable?.let { handler.post(it) }
                }
            }
        }
    }

    fun removeSurvey(surveyResponse: SurveyResponse) {
        pendingSurveys.remove(surveyResponse)
        // Only the survey on screen triggers dismissal and clearing of state; a queued survey is
        // simply dropped.
        if (surveyResponse == shownSurvey) {
            cancelCountdown()
            remainingMillis = 0L
            shownSurvey = null
            banner?.dismiss()
            banner = null
            dismissRunnable?.let { handler.removeCallbacks(it) }
            // The runnable is kept while surveys remain, so resume can still post it.
            if (pendingSurveys.isEmpty()) {
                dismissRunnable = null
            }
        }
    }

    /**
     * Replaces any running ticker; the default length is one minute.
     */
    fun startCountdown(duration: Long = TimeUnit.MINUTES.toMillis(1)) {
        cancelCountdown()
        countDownTimer = CountdownTicker(duration, this).start()
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    private fun setupDismissal(
        activity: Activity,
        onAnnouncementClick: Consumer<SurveyResponse>?,
        listener: AnnouncementListener?,
    ) {
        dismissRunnable = Runnable {
            showAnnouncement(this, listener, activity, onAnnouncementClick)
        }
    }

    interface AnnouncementListener {
        fun onAccepted(surveyResponse: SurveyResponse)
        fun onDismissed(response: SurveyResponse)
        fun onQueueEmpty()
    }

    /**
     * Ticks once per second; each tick stores the time left so pause can continue from it, and
     * finishing dismisses the banner.
     */
    class CountdownTicker(
        duration: Long,
        private val announcer: SurveyAnnouncer
    ) : CountDownTimer(duration, DateUtils.SECOND_IN_MILLIS) {
        override fun onFinish() {
            announcer.banner?.dismiss()
        }

        override fun onTick(millisUntilFinished: Long) {
            announcer.remainingMillis = millisUntilFinished
        }
    }



    /**
     * Receives the banner's events: onShown is routed to onBannerDismissed and onDismissed to
     * onBannerAction.
     */
    class BannerEventListener(
        private val activity: Activity,
        private val listener: AnnouncementListener?,
        private val response: SurveyResponse,
        val announcer: SurveyAnnouncer,

    ) : Banner.Callback {

        override fun onShown(banner: Banner) {
            onBannerDismissed(banner as ViaBanner)
        }

        override fun onDismissed(banner: Banner, event: Banner.DismissEvent) {
            onBannerAction(banner as ViaBanner, event)
        }

       fun onBannerAction(announcementBanner: ViaBanner, event: Banner.DismissEvent) {
            // Runs for every dismiss event, whether from the action button, the ticker or
            // removeSurvey; only the action button counts as accepting the survey.
            activity.setLightStatusBars(true)
            if (event == Banner.DismissEvent.DISMISS_EVENT_ACTION) listener?.onAccepted(response)
            else listener?.onDismissed(response)

            announcer.cancelCountdown()
            // Zeroing is needed because a value left by the last tick would otherwise keep
            // showAnnouncement waiting and block the next survey.
            announcer.remainingMillis = 0
            announcer.shownSurvey = null

            announcer.banner = null

            // Schedule next survey after a short delay
            if (!announcer.paused) {
                // Nothing is posted while paused, because resume posts the runnable instead; if
                // the queue ran out earlier, the runnable is null and nothing follows.
                announcer.dismissRunnable?.also {
                    announcer.handler.postDelayed(it, DateUtils.SECOND_IN_MILLIS)
                }
            }
        }

        /**
         * Runs from onShown: it starts the one-minute countdown and marks this survey as the one
         * on screen.
         */
        fun onBannerDismissed(banner: ViaBanner) {
            announcer.startCountdown()
            announcer.shownSurvey = response
        }
    }
}
