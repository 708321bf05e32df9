/*
 * Hosts the alert list screen, putting BrisaNoListFragment in R.id.container and optionally
 * scoping it to a Vehicle passed as INTENT_EXTRA_VEHICLE. A banner is shown when banner attributes
 * arrive in the intent. The fragment reports back through BrisaNoListListener. This activity then
 * opens the help center or its feedback form, or handles back through the dispatcher and
 * handleBackPress.
 */
package com.obvitix.transitia.ui.brisano.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.IntentCompat
import app.animation.ActivityAnimator
import area.AreaRepository
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ActivityBrisaNoMainBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackColumnFlag
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.ui.helpcenter.activity.HelpCenterActivity
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoListFragment
import dagger.hilt.android.AndroidEntryPoint
import app.viewbinding.viewBinding
import app.viewutil.getContentView
import app.support.IntentFactory
import dev.chrisbanes.insetter.applyInsetter
import dev.chrisbanes.insetter.InsetterApplyTypeDsl
import dev.chrisbanes.insetter.InsetterDsl
import app.async.setEdgeToEdge

@AndroidEntryPoint
class BrisaNoMainActivity : com.obvitix.transitia.ui.brisano.activity.Hilt_BrisaNoMainActivity(R.layout.activity_via_alert_main),
    BrisaNoListFragment.BrisaNoListListener {

    companion object {
        const val INTENT_EXTRA_VEHICLE = "intentExtraVehicle"
    }

    private val binding: ActivityBrisaNoMainBinding by viewBinding { activity ->
        ActivityBrisaNoMainBinding.bind(getContentView(activity))
    }

    /**
     * Filled by loadIntentExtras. It is null when the intent has no vehicle, and then it is passed
     * as null to the list fragment.
     */
    private var vehicle: Vehicle? = null

    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEdgeToEdge()

        val container = binding.root
        // Pads the root with the system-bar insets picked in applyInsets.
        container.applyInsetter { applyInsets(this) }

        onBackPressedDispatcher.addCallback(this) {
            handleBackPress(this@BrisaNoMainActivity, this)
        }

        // Must run before the fragment is built, otherwise newInstance would receive the
        // still-null vehicle.
        loadIntentExtras()

        // Called on every onCreate, recreation included, with the vehicle read from the current
        // intent.
        replaceFragment(R.id.container, BrisaNoListFragment.newInstance(vehicle))
    }

    // Navigation bar and status bar insets
    private fun applyInsets(insetsApplier: InsetterDsl) {
        // type(false, true, true) picks the inset types, and applyTypeSettings turns them into
        // padding on the root view.
        insetsApplier.type(false, true, true) { applyTypeSettings(this) }
    }

    private fun applyTypeSettings(insetsType: InsetterApplyTypeDsl) = insetsType.padding()

    private fun loadIntentExtras() {
        // The banner key is a literal here, unlike INTENT_EXTRA_VEHICLE. showBanner runs only when
        // that extra holds ViaBannerAttributes.
        val bannerAttrs = intent?.let {
            IntentCompat.getParcelableExtra(
                it,
                "intentExtraBannerProperties",
                ViaBannerAttributes::class.java
            )
        }
        if (bannerAttrs != null) {
            showBanner(bannerAttrs)
        }

        vehicle = intent?.let {
            IntentCompat.getParcelableExtra(it, INTENT_EXTRA_VEHICLE, Vehicle::class.java)
        }
    }

    override fun onBackClicked() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onHelpCenterClicked() {
        val intent = Intent(this, HelpCenterActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // Help center content id for the current area, sent under ARG_HELP_CENTER_CONTENT_ID.
            val currentAreaId = AreaRepository.getHelpCenterContentId(this@BrisaNoMainActivity)
            putExtra("ARG_HELP_CENTER_CONTENT_ID", currentAreaId)
        }
        startActivity(intent)
        // The open animation runs right after startActivity, matching animateClose in finish.
        ActivityAnimator.animateOpen(this)
    }

    override fun onFeedbackClicked() {
        val currentAreaId = AreaRepository.getHelpCenterContentId(this)
        val intent = IntentFactory.getOpenHelpCenterFeedbackFormIntent(
            this,
            currentAreaId,
            HelpCenterFeedbackColumnFlag.DETAIL_TEXT_FORM.value + HelpCenterFeedbackColumnFlag.TRANSPORTATION_SYSTEM_DROPDOWN_FORM.value
        )
        startActivity(intent)
        ActivityAnimator.animateOpen(this)
    }

    private fun handleBackPress(activity: BrisaNoMainActivity, onBackPressedCallback: OnBackPressedCallback) {
        // Finishes, and so plays the close animation, only when consumeBackPress returns false.
        if (!activity.consumeBackPress()) {
            activity.finish()
        }
    }
}
