/*
 * Base fragment that logs a screen view whenever it becomes visible, forwards local alert
 * broadcasts to a listener, and runs a feedback rating prompt. The prompt is timed by the
 * repository countdown and persisted through user preferences. The alert receiver is registered in
 * onStart and removed in onStop. A FINISH alert records lastPromptTime and schedules the prompt
 * after one minute; onResume either shows it at once or resumes the remaining countdown, and
 * onPause cancels it. Dialog choices move decisionState from NONE to MAYBE_LATER to
 * DO_NOT_ASK_ME_AGAIN, and the last state blocks any further scheduling or showing.
 */
package app.ui.injection

import app.analytics.Analytics
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import animation.closeWithAnimation
import app.async.logScreenView
import app.async.resolveFeature
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.feature.ShowFeatureAppUpdateViewResult
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackColumnFlag
import com.obvitix.transitia.model.`object`.utility.DecisionState
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import com.obvitix.transitia.repository.AlertRepository
import device.info.DeviceInfo
import app.dialog.ProgressDialogs
import app.feature.FeatureFlags
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import logging.Logger
import app.notification.PermissionRequester
import app.alert.receiver.AlertUpdateReceiver
import app.support.DateTimeUtils
import support.feedbackIntentOf
import app.core.util.LifecycleBackgroundObserver
import app.ui.widgets.RatingDialog
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs

abstract class BaseAlertFragment : HiltFragment {
    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    @Inject
    lateinit var brisaNoRepository: AlertRepository

    @Inject
    lateinit var currentUserPreferences: CurrentUserPreferences

    private var alertStateReceiver: BroadcastReceiver? = null
    /**
     * Becomes true on the first setUserVisibleHint call and is never reset; from then on onResume
     * judges visibility from the hint rather than from isVisible.
     */
    private var userVisibilityChanged = false

    @Inject
    lateinit var analyticsLogger: Analytics

    /**
     * Exists only between onAttach and onDetach; outside that window setLoading does nothing
     * because of the safe calls.
     */
    private var loadingDialog: AlertDialog? = null

    interface AlertStateListener {
        fun onForeground()
        fun onBackground()
    }

    fun interface AlertListener {
        fun onAlert(alert: Alert)
    }

    private var alertListener: AlertListener? = null
    private var stateListener: AlertStateListener? = null

    fun setAlertListener(listener: AlertListener) {
        alertListener = listener
    }

    fun setStateListener(listener: AlertStateListener) {
        stateListener = listener
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) loadingDialog?.show()
        else loadingDialog?.dismiss()
    }

    @Inject
    lateinit var notificationChecker: PermissionRequester

    /**
     * Lazy because requireContext needs an attached fragment. The single instance is reused, which
     * is why showFeedbackPrompt checks isShowing before showing it.
     */
    private val feedbackDialog: RatingDialog by lazy {
        RatingDialog(
            context = requireContext(),
            currentPage = RatingDialog.PageType.ALERT_FEEDBACK_PAGE
        )
    }

    /**
     * Registered in onAttach and unregistered in onDetach; app foreground and background changes
     * reach stateListener only if one has been set.
     */
    private val lifecycleTracker: LifecycleBackgroundObserver by lazy {
        LifecycleBackgroundObserver { state ->
            when (state) {
                LifecycleBackgroundObserver.AppState.FOREGROUND -> stateListener?.onForeground()
                LifecycleBackgroundObserver.AppState.BACKGROUND -> stateListener?.onBackground()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        loadingDialog = ProgressDialogs.createDialog(context)

        lifecycleTracker.register()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a showing progress dialog from outliving the destroyed fragment.
        loadingDialog?.dismiss()
    }

    override fun onDetach() {
        super.onDetach()

        loadingDialog = null

        lifecycleTracker.unregister()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.log("onHiddenChanged")
        updateVisibility(!hidden)

        if (!hidden) {
            // Setting each child's hint to its own current value (false when null) re-invokes its
            // setUserVisibleHint, so resumed children of this type rerun updateVisibility when
            // this fragment is shown.
            childFragmentManager.fragments.forEach {
                it?.userVisibleHint = it?.userVisibleHint ?: false
            }
        }
    }

    override fun onPause() {
        // Stops a pending prompt while paused; on resume, checkFeedbackPrompt reschedules from
        // remainingMillis when it is positive.
        brisaNoRepository.cancelCountdown()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        Logger.log("onResume")
        // Before any hint call this uses isVisible. Afterwards the result is the hint ANDed with
        // the parent's visibility, or the hint alone when there is no parent; for example, hint
        // true with a hidden parent gives false.
        updateVisibility(
            if (userVisibilityChanged) parentFragment?.isVisible?.let { it && userVisibleHint }
                ?: userVisibleHint
            else this.isVisible
        )
        checkFeedbackPrompt()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with onStop, so alerts are delivered only while the fragment is started.
        registerAlertReceiver()
    }

    override fun onStop() {

        unregisterAlertReceiver()
        super.onStop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.log("setUserVisibleHint")

        userVisibilityChanged = true

        // When not resumed, onResume reports visibility instead, which avoids logging twice.
        if (isResumed) updateVisibility(isVisibleToUser)
    }

    // Logs a screen view when the fragment becomes visible
    private fun updateVisibility(isVisible: Boolean) {
        if (isVisible) logScreenView(analyticsLogger)
        if (isVisible) onFragmentVisible()
    }

    // Called each time the fragment becomes visible to the user
    protected open fun onFragmentVisible() {}

    private fun registerAlertReceiver() {
        val receiver = AlertUpdateReceiver { alert: Alert? ->
            // Handle new alert
            onAlertChanged(alert)
        }
        alertStateReceiver = receiver

        // Local broadcast only; the sender must use exactly this action string for the receiver to
        // fire.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                receiver, IntentFilter(
                    "OnAlertStateChangeBroadcastAction"
                )
            )
    }

    private fun unregisterAlertReceiver() {
        alertStateReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(it)
        }
    }

    private fun onAlertChanged(alert: Alert?) {
        // Null alerts are ignored and are not passed to the listener.
        if (null != alert) {
            alertListener?.onAlert(alert)

            when (alert.notificationStatus) {
                Alert.NotificationStatus.FINISH -> {
                    // Update last prompt time
                    currentUserPreferences.lastPromptTime =
                        if (currentUserPreferences.decisionState != DecisionState.DO_NOT_ASK_ME_AGAIN) DateTimeUtils.currentTimeMillis()
                        else 0L

                    // Then schedule the newly calculated prompt.
                    scheduleFeedbackPrompt(60000L)
                }

                else -> {
                    Unit
                } // Do nothing.
            }
        }
    }

    private fun checkFeedbackPrompt() {
        val currentTime = DateTimeUtils.currentTimeMillis()
        val lastPromptTime = currentUserPreferences.lastPromptTime

        // Show immediately if not shown recently
        if (abs(currentTime - lastPromptTime) >= TimeUnit.MINUTES.toMillis(1L) && lastPromptTime > 0) {
            showFeedbackPrompt()
        } else {
            // Otherwise an unfinished countdown is resumed only when time remains; zero or a
            // negative value schedules nothing.
            brisaNoRepository.remainingMillis.takeIf { it > 0 }?.let { remaining ->
                scheduleFeedbackPrompt(remaining)
            }
        }
    }

    private fun scheduleFeedbackPrompt(delayTime: Long) {
        if (currentUserPreferences.decisionState != DecisionState.DO_NOT_ASK_ME_AGAIN) {
            brisaNoRepository.startCountdown(delayTime) {
                showFeedbackPrompt()
            }
        }
    }

    private fun showFeedbackPrompt() {
        feedbackDialog
            .showAlertPage(negativeListener = {
                viewLifecycleOwner.lifecycleScope.launch {
                    currentUserPreferences.decisionState = DecisionState.DO_NOT_ASK_ME_AGAIN
                    resolveFeature<ShowFeatureAppUpdateViewResult>(
                        FeatureFlags.Feature.HELP_CENTER,
                        false
                    ).filter { it is ViewNotShow }.collect {
                        startActivity(
                            feedbackIntentOf(
                                requireContext(),
                                DeviceInfo(requireContext()),
                                HelpCenterFeedbackColumnFlag.DETAIL_TEXT_FORM.value + HelpCenterFeedbackColumnFlag.TRANSPORTATION_SYSTEM_DROPDOWN_FORM.value
                            )
                        )

                        //When the activity should be closed.
                        requireActivity().closeWithAnimation()
                    }

                    feedbackDialog.dismiss()
                }
            }) {
                // The trailing-lambda button escalates one step per use, so the second use from
                // NONE stops all future prompts.
                feedbackDialog.run {
                    when (currentUserPreferences.decisionState) {
                        DecisionState.NONE -> {
                            currentUserPreferences.decisionState = DecisionState.MAYBE_LATER
                        }

                        DecisionState.MAYBE_LATER -> {
                            currentUserPreferences.decisionState =
                                DecisionState.DO_NOT_ASK_ME_AGAIN
                        }

                        else -> {
                            Unit
                        }
                    }

                    dismiss()
                }
            }

        // Zeroing both values means a later onResume neither shows the prompt again at once nor
        // reschedules it until the next FINISH alert.
        if (currentUserPreferences.decisionState != DecisionState.DO_NOT_ASK_ME_AGAIN && !feedbackDialog.isShowing) {
            currentUserPreferences.lastPromptTime = 0L

            brisaNoRepository.remainingMillis = 0L

            feedbackDialog.show()
        }
    }

    open fun onFeedbackDismissed() {

    }
}
