/*
 * Shows one alert on a map by hosting AlertMapPreviewFragment in R.id.container, built from the
 * Alert parcelled under INTENT_EXTRA_ALERT. onCreate and onNewIntent both pass their intent to
 * loadAlert, which swaps the fragment only when the alert id changes. Back presses, including the
 * fragment's back button, go through the dispatcher to handleBackPress.
 */
package com.obvitix.transitia.ui.brisano.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import app.animation.ActivityAnimator
import com.obvitix.transitia.R
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.ui.brisano.fragment.AlertMapPreviewFragment
import dagger.hilt.android.AndroidEntryPoint
import app.async.setEdgeToEdge

@AndroidEntryPoint
class AlertMapPreviewActivity : com.obvitix.transitia.ui.brisano.activity.Hilt_AlertMapPreviewActivity(
    R.layout.activity_alert_map_preview
), AlertMapPreviewFragment.OnFragmentInteractionListener {

    companion object {
        const val INTENT_EXTRA_ALERT = "intentExtraAlert"
    }

    /**
     * Last alert shown. It starts null on each new instance, so onCreate always builds a fragment
     * when the intent carries an alert.
     */
    private var alert: Alert? = null

    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEdgeToEdge()

        onBackPressedDispatcher.addCallback(this) {
            handleBackPress(this@AlertMapPreviewActivity, this)
        }

        loadAlert(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadAlert(intent)
    }

    /**
     * Routed through the dispatcher so it reaches the same callback as a system back press.
     */
    override fun onBackClicked() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Load the alert from the intent.
     */
    private fun loadAlert(intent: Intent?) {
        val incomeAlert = intent?.let {
            IntentCompat.getParcelableExtra(it, INTENT_EXTRA_ALERT, Alert::class.java)
        }

        if (incomeAlert != null) {
            // Re-delivering the same alert id through onNewIntent keeps the current fragment. An
            // intent with no alert leaves both the fragment and this field unchanged.
            if (this.alert == null || this.alert?.id != incomeAlert.id) {
                showFragment(AlertMapPreviewFragment.newInstance(incomeAlert))
            }
            this.alert = incomeAlert
        }
    }

    private fun showFragment(fragment: Fragment) {
        // The fragment is tagged with its class name, and replace removes whatever the container
        // held.
        val fTag = fragment::class.java.name
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, fTag)
            .commit()
    }

    private fun handleBackPress(activity: AlertMapPreviewActivity, onBackPressedCallback: OnBackPressedCallback) {
        // Finishes only when consumeBackPress returns false, and finish then plays the close
        // animation.
        if (!activity.consumeBackPress()) {
            activity.finish()
        }
    }

}
