/*
 * Opens TutorialActivity at most once per instance. It copies the caller intent's data and action,
 * and passes the launch source and whether to open the main activity as extras. tryLaunch first
 * checks whether the tutorial was already presented.
 */
package app.listener

import android.content.Context
import android.content.Intent
import app.animation.ActivityAnimator
import com.obvitix.transitia.TutorialActivity
import com.obvitix.transitia.model.preference.TutorialPreferences
import java.util.concurrent.atomic.AtomicBoolean

class TutorialLauncher(
    private val context: Context,
    private val tutorialPreference: TutorialPreferences
) {
    enum class TutorialSource {
        SPLASH,
        MENU,
    }

    var source = TutorialSource.SPLASH
    /**
     * Set on the first launch and never cleared here, so later launch calls return without
     * starting anything.
     */
    val launched = AtomicBoolean(false)

    fun isTutorialNeeded(): Boolean = !tutorialPreference.isTutorialPresented()

    /**
     * Returns true whenever the tutorial is needed, even if launch then exits early.
     */
    fun tryLaunch(intent: Intent?): Boolean {
        if (!isTutorialNeeded()) return false
        launch(shouldOpenMainActivity = true, intent = intent)
        return true
    }

    fun launch(shouldOpenMainActivity: Boolean, intent: Intent?) {
        if (launched.get()) return
        launched.set(true)

        val tutorialIntent = Intent(context, TutorialActivity::class.java).apply {
            data = intent?.data
            action = intent?.action
            putExtra("intentExtraTutorialSource", source.name)
            putExtra("intentExtraShouldOpenMainActivity", shouldOpenMainActivity)
        }
        context.startActivity(tutorialIntent)
        ActivityAnimator.animateOpen(context)
    }
}
