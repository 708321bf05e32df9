/*
 * Builds intents with IntentFactory and checks them as the receiving side sees them. Each intent
 * goes through a parcel in delivered and is then read with the receivers' own extra keys, or
 * handed to the real activity under Robolectric. The second test checks that the social link falls
 * back to the web page until the app is installed, and that openUrl starts nothing when no app can
 * view the link. A backend runs for the whole class, and process singletons are cleared after each
 * test.
 */
package app.support

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.webkit.WebView
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.R
import com.obvitix.transitia.SimpleWebViewActivity
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.ui.brisano.activity.AlertMapPreviewActivity
import com.obvitix.transitia.ui.brisano.activity.BrisaNoMainActivity
import com.obvitix.transitia.ui.favorites.activity.FavoritesActivity
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMainFragment
import com.obvitix.transitia.ui.helpcenter.activity.HelpCenterActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The intents the screens open one another with, as the receiving screens read them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class IntentFactoryTest {
    /**
     * The application context that the factory methods build intents with; the activities under
     * test are created separately from it.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

    /** As the system hands an intent to another activity: through a parcel. */
    private fun delivered(intent: Intent): Intent {
        // Writing and reading back through a parcel rebuilds the extras as new objects. The
        // equality checks below therefore compare copies, and anything that cannot be parcelled
        // fails here.
        val parcel = Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            // Reading must start at the beginning of the parcel, where writeToParcel began
            // writing.
            parcel.setDataPosition(0)
            // Without the test's class loader on the extras, custom Parcelable values such as
            // Alert or Vehicle could not be read back.
            return Intent.CREATOR.createFromParcel(parcel).also { it.setExtrasClassLoader(javaClass.classLoader) }
        } finally {
            // Recycling in finally returns the parcel even when reading throws.
            parcel.recycle()
        }
    }

    @Test
    fun screenIntentsNameTheirScreenAndCarryWhatItReads() {
        // Extras the receivers read under their own constants
        val favorites = delivered(IntentFactory.createFavoritesIntent(app, FavoritesMainFragment.Mode.SELECT_MODE))
        assertEquals(FavoritesActivity::class.java.name, favorites.component?.className)
        // The mode travels as a string extra, so valueOf must find an enum name that matches it
        // exactly.
        assertEquals(FavoritesMainFragment.Mode.SELECT_MODE,
            FavoritesMainFragment.Mode.valueOf(favorites.getStringExtra(FavoritesActivity.INTENT_EXTRA_START_BY_MODE)!!))

        val alert = Alert(id = 42)
        val preview = delivered(IntentFactory.createAlertMapPreviewIntent(app, alert))
        assertEquals(AlertMapPreviewActivity::class.java.name, preview.component?.className)
        // The extra is a rebuilt copy, so this passes only if Alert's equals compares content; the
        // same holds for Vehicle below.
        assertEquals(alert, IntentCompat.getParcelableExtra(preview, AlertMapPreviewActivity.INTENT_EXTRA_ALERT, Alert::class.java))

        val vehicle = Vehicle(id = 7)
        val vehicleIntent = delivered(IntentFactory.createVehicleIntent(app, null, vehicle))
        assertEquals(BrisaNoMainActivity::class.java.name, vehicleIntent.component?.className)
        assertEquals(vehicle, IntentCompat.getParcelableExtra(vehicleIntent, BrisaNoMainActivity.INTENT_EXTRA_VEHICLE, Vehicle::class.java))
        // No banner given: no banner extra
        assertFalse(vehicleIntent.hasExtra("intentExtraBannerProperties"))

        // The web page screen loads the URL it is given
        val terms = delivered(IntentFactory.createTermsIntent(app))
        // assertEquals on the whole flags field fails if any flag other than
        // FLAG_ACTIVITY_SINGLE_TOP is set.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, terms.flags)
        val web = Robolectric.buildActivity(SimpleWebViewActivity::class.java, terms).setup().get()
        // Idling the main looper lets work posted during creation finish before the loaded URL is
        // read.
        idle()
        assertEquals("https://www.transitco.example/terms", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        // The help center opens its feedback form on the content and columns it is given
        val content = HelpCenterContentId(3, "fares", "Fares", "", "", "refund", "Refunds")
        // 5 is the column flag, read back below from the arguments of the feedback destination.
        val feedback = delivered(IntentFactory.createHelpCenterFeedbackIntent(app, content, 5))
        val helpCenter = Robolectric.buildActivity(HelpCenterActivity::class.java, feedback).setup().get()
        idle()
        // The current back-stack entry shows where the activity navigated on start. Its arguments
        // hold what the intent carried, under the destination's own keys.
        val entry = helpCenter.supportFragmentManager.findFragmentById(R.id.activity_help_center_nav_host)
            .let { it as NavHostFragment }.navController.currentBackStackEntry!!
        assertEquals(R.id.helpCenterFeedbackFragment, entry.destination.id)
        val arguments = entry.arguments!!
        assertEquals(content, BundleCompat.getParcelable(arguments, "ARG_HELP_CENTER_CONTENT_ID", HelpCenterContentId::class.java))
        assertEquals(5, arguments.getInt("ARG_FEEDBACK_COLUMN_FLAG"))
    }

    @Test
    fun linksOpenTheInstalledAppElseTheWeb() {
        // The shadowed package manager lets the test install a package and register an activity
        // that resolves an intent.
        val packages = shadowOf(app.packageManager)

        // Facebook: the web page, or the app's own page link once the app is installed
        assertEquals(Uri.parse("https://www.facebook.com/exampletransitapp"), IntentFactory.createFacebookIntent(app).data)
        // After the install, createFacebookIntent gives the app's page link instead of the web
        // page. The intent is built fresh on each call, so later calls see the install.
        packages.installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        assertEquals(Intent.ACTION_VIEW, IntentFactory.createFacebookIntent(app).action)
        assertEquals(Uri.parse("fb://page/000000000000000"), IntentFactory.createFacebookIntent(app).data)

        // openUrl (called from screens): nothing opens a link no app can view; once one can, it is opened
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = "https://www.transitco.example/news"
        // With no activity able to resolve the link, openUrl returns false and starts no activity.
        assertFalse(IntentFactory.openUrl(screen, url))
        assertNull(shadowOf(screen).nextStartedActivity)
        // Registers an activity that can view exactly this URL, so resolving the link now
        // succeeds.
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" }
        })
        assertTrue(IntentFactory.openUrl(screen, url))
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(url), opened.data)
        // FLAG_ACTIVITY_NO_HISTORY must be among the flags; other flags may be set as well.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NO_HISTORY != 0)
    }

    /**
     * Advances the main looper by 500 ms, running every task that falls due within that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    companion object {
        private var backend: TransitBackend? = null

        // Before Robolectric creates the application, whose onCreate already calls the backend.
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            // backend stays null if starting it threw, and then nothing is stopped.
            backend?.stop()
        }
    }
}
