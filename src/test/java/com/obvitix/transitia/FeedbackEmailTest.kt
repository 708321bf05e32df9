/*
 * Drives the feedback screens under Robolectric against a backend started once per class, and
 * checks the email intent they hand to the system chooser. Each test first makes mailto SENDTO
 * intents resolve to an activity, so the form finds a mail app. It then fills the form's EditTexts
 * by layout position, presses submit, and reads the chooser intent that ColdStart.nextStarted
 * returns. The first test enters through the menu and checks the recipients, the subject and every
 * body line. The second opens the form directly with a key extra and checks that nothing is sent
 * until both details and name are filled.
 */
package com.obvitix.transitia

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.feedback.format.FeedbackFormatter
import backend.TransitBackend
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A feedback picked on the menu, filled in and sent, reaches the email chooser with what the user typed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class FeedbackEmailTest {

    /**
     * Runs after every test, so singletons left behind by one test's activities do not carry into
     * the next.
     */
    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

    @Test
    fun sentVehicleFeedbackCarriesTheFormAndTheDeviceFacts() {
        // Registering a ResolveInfo for a mailto SENDTO intent makes package manager queries for
        // such intents find one activity, as on a device with a mail app.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A mail app is installed.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" } })

        val menu = Robolectric.buildActivity(FeedbackMenuActivity::class.java).setup().get()
        rowTitled(menu.findViewById(R.id.feedback_menu_list), app.getString(R.string.driving_issues)).performClick()
        // The form is built from the intent the menu row actually started, so it gets exactly the
        // extras the menu put in.
        val form = Robolectric.buildActivity(FeedbackFormActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()

        // details, license, route, name: the four fields of a vehicle problem, in layout order
        val fields = editTexts(form.window.decorView)
        // Indexes follow editTexts' depth-first order, so the layout's field order decides which
        // text lands in which field and which body line it yields.
        listOf("Driver ran a red light", "12-3456", "Route 8", "Sam").forEachIndexed { i, text -> fields[i].setText(text) }
        form.findViewById<View>(R.id.submit_button).performClick()

        // After StatusPresenter's probe (which asks the server for the default system when signed in).
        val chooser = ColdStart.nextStarted(Duration.ofSeconds(10))!!
        // The started intent is a chooser that wraps the email intent, which is pulled out of
        // EXTRA_INTENT below.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals(FeedbackFormatter.getSourceTag(), email.getStringExtra(Intent.EXTRA_SUBJECT))
        // The support address is a valid recipient (the system's own address, if any, comes first).
        assertEquals(listOf("support@services.belbevia.co"), email.getStringArrayExtra(Intent.EXTRA_CC)!!.toList())
        // Only non-emptiness is checked, because which address comes first depends on the selected
        // system.
        assertTrue(email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.isNotEmpty())
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // Each expected line must match a whole body line; for example, if driving_issues reads
        // "X", the body must hold the line "Problem Type: X (X)".
        for (line in listOf("Name: Sam", "License: 12-3456", "Route: Route 8", "Detail: Driver ran a red light",
                "Brand: ${Build.BRAND}", "Model: ${Build.MODEL}", "Android Version: ${Build.VERSION.RELEASE}",
                "Version: 2.16.0(479)", form.getString(R.string.driving_issues).let { "Problem Type: $it ($it)" })) {
            assertTrue("$line in\n$body", body.lines().contains(line))
        }
        // The status line StatusPresenter publishes follows the summary.
        assertTrue(body, body.contains("Status: "))
    }

    @Test
    fun generalFeedbackNeedsDetailsAndNameAndSendsNoVehicleLines() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" } })
        // The SUGGESTIONS key extra selects the general form without going through the menu.
        val form = Robolectric.buildActivity(FeedbackFormActivity::class.java,
            Intent(app, FeedbackFormActivity::class.java).putExtra("selectedFeedbackItemKey", "SUGGESTIONS")).setup().get()
        val fields = editTexts(form.window.decorView)
        val submit = form.findViewById<View>(R.id.submit_button)

        // Details alone: the form is not filled, so the user is told and nothing is sent.
        fields[0].setText("More night buses")
        submit.performClick()
        // A refused submit shows a dialog; the two-second wait keeps this negative check short.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(ColdStart.nextStarted(Duration.ofSeconds(2)))

        // Index 3 is the name field, so the general form also lays out at least four EditTexts.
        fields[3].setText("Sam")
        submit.performClick()
        @Suppress("DEPRECATION")
        val body = ColdStart.nextStarted(Duration.ofSeconds(10))!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.lines().containsAll(listOf("Name: Sam", "Detail: More night buses", form.getString(R.string.suggestions).let { "Problem Type: $it ($it)" })))
        // No License or Route lines are expected, even though the form has fields beyond details
        // and name.
        assertTrue(body, body.lines().none { it.startsWith("License:") || it.startsWith("Route:") })
    }

    companion object {
        /**
         * Nullable, so stopBackend does nothing if startBackend never assigned it.
         */
        private var backend: TransitBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
        }
    }

    /** The list row showing [title], scrolled into view. */
    private fun rowTitled(list: RecyclerView, title: String): View {
        // A RecyclerView binds only rows near the viewport, so each position is scrolled to and
        // the main looper is idled for 50 ms before its holder is looked up. Positions that are
        // still unbound are skipped. If no row shows the title, an AssertionError is thrown.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (title in ColdStart.visibleTexts(row)) return row
        }
        throw AssertionError("no row titled $title")
    }

    /**
     * Walks children in index order, depth first, so the list follows layout order. Views that are
     * neither EditText nor ViewGroup add nothing.
     */
    private fun editTexts(root: View): List<EditText> =
        if (root is EditText) listOf(root)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { editTexts(root.getChildAt(it)) }
        else emptyList()
}
