/*
 * Recreates the host activity when the stored user theme id differs from the one saved at
 * initialization, and notifies listeners before recreating and after the new instance runs its
 * check. initialize must run first. It records the theme id and turns an intent flag set by
 * recreateActivity into a pending onThemeApplied. scheduleThemeCheck then posts the comparison to
 * the main thread, followed by dispatch of any pending callback.
 */
package theme

import android.app.Activity
import android.content.Context
import io.belbevia.viaui.theme.preferences.UserThemePreferences

/**
 * Activity-specific theme manager
 * Handles Activity recreation when theme changes
 */
open class ActivityThemeManager(private val activity: Activity) {

  companion object {
    private const val EXTRA_RECREATE_IN_PROGRESS = "activity_theme_changed"
  }

  /**
   * Stays -1 until initialize runs, so a check made before that compares the stored id against -1.
   */
  private var savedThemeId = -1
  private var recreatePending = false
  private val listeners = mutableSetOf<ThemeChangeListener>()

  /**
   * Add theme change listener
   */
  fun addListener(listener: ThemeChangeListener) {
    listeners.add(listener)
  }

  /**
   * Initialize theme manager
   */
  fun initialize() {
    saveCurrentTheme()
    consumeRecreateFlag()
  }

  /**
   * Schedule theme check on the main thread
   */
  fun scheduleThemeCheck(context: Context) {
    android.os.Handler(android.os.Looper.getMainLooper()).post {
      checkThemeChanged(context)
      dispatchPendingRecreate()
    }
  }

  /**
   * Dispatch pending recreate if needed
   */
  private fun dispatchPendingRecreate() {
    if (recreatePending) {
      notifyThemeApplied()
      recreatePending = false
    }
  }

  private fun consumeRecreateFlag() {
    var wasRecreateInProgress = false

    // If reading the extras throws BadParcelableException, the exception is swallowed and
    // recreatePending stays false, so no onThemeApplied follows.
    try {
      wasRecreateInProgress = activity.intent?.getBooleanExtra(EXTRA_RECREATE_IN_PROGRESS, false) ?: false
      if (wasRecreateInProgress) {
        recreatePending = true
        activity.intent?.removeExtra(EXTRA_RECREATE_IN_PROGRESS)
      }
    } catch (e: android.os.BadParcelableException) {
      // Ignore deserialization errors
    }
  }

  private fun checkThemeChanged(context: Context) {
    val currentThemeId = UserThemePreferences(context).currentUserThemeId

    // When the ids match, recreatePending keeps the value consumeRecreateFlag gave it, so a
    // freshly recreated instance still fires onThemeApplied in dispatchPendingRecreate.
    if (savedThemeId != currentThemeId) {
      recreatePending = true
      recreateActivity()
    }
  }

  private fun recreateActivity() {
    notifyBeforeRecreate()

    // Set flag that recreation is in progress
    if (activity.intent == null) {
      activity.intent = android.content.Intent()
    }
    activity.intent.putExtra(EXTRA_RECREATE_IN_PROGRESS, true)

    activity.recreate()
  }

  private fun notifyThemeApplied() {
    listeners.forEach { it.onThemeApplied() }
  }

  private fun notifyBeforeRecreate() {
    listeners.forEach { it.onBeforeRecreate() }
  }

  private fun saveCurrentTheme() {
    savedThemeId = UserThemePreferences(activity).currentUserThemeId
  }
}
