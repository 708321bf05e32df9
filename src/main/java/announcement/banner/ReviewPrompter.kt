/*
 * Decides when to ask the user for an app rating, shows a rating dialog and sends the answer
 * either to a review request or to the help-center feedback form. shouldPrompt counts distinct
 * days on which it is called, and maybePrompt shows the dialog once that count reaches
 * CASE_MANY_LAUNCHED_COUNT. Both stop for good once the dialog has been shown. A review request
 * tries the Play in-app review flow once and otherwise opens the store listing.
 */
package announcement.banner

import android.app.Activity
import android.text.format.DateUtils
import androidx.lifecycle.lifecycleScope
import app.animation.ActivityAnimator
import app.feature.FeatureFlags
import app.support.IntentFactory
import app.ui.widgets.RatingDialog
import area.AreaRepository
import com.obvitix.transitia.BuildConfig
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.obvitix.transitia.BelbeViaBaseActivity
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackColumnFlag
import com.obvitix.transitia.model.preference.AppRatingPreferences
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import logging.Logger
import playreview.ReviewTasks

class ReviewPrompter(
    val activity: Activity,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Created on first use; showPrompt builds its own instance instead of using this one.
     */
    private val preferences: AppRatingPreferences by lazy {
        AppRatingPreferences(activity)
    }
    private val reviewManager: ReviewManager by lazy {
        ReviewManagerFactory.create(activity)
    }

    /**
     * Returns true at most once per calendar day and records the launch on that call, so the count
     * is of distinct days, not launches. Example: calls on Monday, Monday again and Tuesday return
     * true, false, true and raise launchedDateCount by 2.
     */
    fun shouldPrompt(): Boolean {
        // never prompt again once the rating dialog has been shown
        if (preferences.isRatingAlreadyShown) {
            return false
        }

        val now = Instant.now()
        val latestLaunchedDate = preferences.latestLaunchedDate
        val launchedDateCount = preferences.launchedDateCount + 1

        // A stored 0 means no launch has been recorded yet; isToday compares against the device's
        // current time zone.
        if (latestLaunchedDate != 0L && DateUtils.isToday(latestLaunchedDate)) {
            return false
        }

        preferences.latestLaunchedDate = now.toEpochMilli()
        preferences.launchedDateCount = launchedDateCount

        return true
    }

    fun showPrompt() {
        val context = activity
        val preferences = AppRatingPreferences(context)

        val ratingDialog = RatingDialog(
            activity,
            RatingDialog.PageType.MAIN_PAGE
        )

        ratingDialog.setReviewListener {
            ratingDialog.dismiss()
            requestReview()
        }

        ratingDialog.setFeedbackListener {
            ratingDialog.dismiss()
            openFeedbackForm()
        }

        ratingDialog.show()

        // Marked as shown right after show, before the user picks anything, so closing the dialog
        // without a choice still stops later prompts.
        preferences.isRatingAlreadyShown = true
    }

    fun maybePrompt() {
        if (!preferences.isRatingAlreadyShown) {
            // Does not update the count itself, so shouldPrompt must have returned true on at
            // least this many distinct days.
            if (preferences.launchedDateCount >= CASE_MANY_LAUNCHED_COUNT) {
                showPrompt()
            }
        }
    }

    private fun requestReview() {
        coroutineScope.launch {
            // Debug builds skip the Play review API and always open the store listing.
            if (BuildConfig.DEBUG) {
                openStoreListing()
            } else {
                // the in-app review flow is attempted only once; later requests open the store listing
                if (preferences.isGooglePlayReviewFlowLaunched) {
                    openStoreListing()
                    return@launch
                }

                try {
                    // Set before the attempt, so a failed or cancelled flow still uses up the
                    // single try.
                    preferences.isGooglePlayReviewFlowLaunched = true

                    // A failed request is logged and handled like a missing reviewInfo.
                    val reviewInfo = try {
                        ReviewTasks.requestReviewInfo(reviewManager)
                    } catch (e: Exception) {
                        Logger.d(e)
                        null
                    }

                    if (reviewInfo != null) {
                        // if the activity still has window focus after one second, cancel the
                        // review flow and open the store listing instead
                        val deferred = async { ReviewTasks.launchReviewFlow(reviewManager, activity, reviewInfo) }
                        delay(1000)
                        if (activity.hasWindowFocus()) {
                            deferred.cancel()
                            openStoreListing()
                        }
                    } else {
                        openStoreListing()
                    }
                } catch (e: Exception) {
                    Logger.d(e)
                    openStoreListing()
                }
            }
        }
    }

    private fun openStoreListing() {
        val intent = IntentFactory.storeListingIntent(activity)
        activity.startActivity(intent)
    }

    private fun openFeedbackForm() {
        val intent = IntentFactory.getOpenHelpCenterFeedbackFormIntent(
            activity,
            AreaRepository.getHelpCenterContentId(activity),
            HelpCenterFeedbackColumnFlag.DETAIL_TEXT_FORM.value + HelpCenterFeedbackColumnFlag.TRANSPORTATION_SYSTEM_DROPDOWN_FORM.value
        )

        // Only this activity type offers showFeatureAppUpdateView; any other activity opens the
        // form directly.
        if (activity is BelbeViaBaseActivity) {
            activity.lifecycleScope.launch {
                // open the form only for results where no app update view is shown
                activity.showFeatureAppUpdateView(
                    FeatureFlags.Feature.HELP_CENTER,
                    false
                ).filter {
                    it is ViewNotShow
                }.collect {
                    activity.startActivity(intent)
                    ActivityAnimator.playEnter(activity)
                }
            }
        } else {
            activity.startActivity(intent)
            ActivityAnimator.playEnter(activity)
        }
    }

    companion object {
        /**
         * Number of distinct launch days maybePrompt needs before it shows the dialog.
         */
        private const val CASE_MANY_LAUNCHED_COUNT = 3
    }
}
