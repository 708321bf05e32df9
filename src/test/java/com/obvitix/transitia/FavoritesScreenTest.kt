package com.obvitix.transitia

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.navigation.NavigationView
import com.obvitix.transitia.ui.favorites.activity.FavoritesActivity
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMapFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sun.misc.Unsafe
import java.time.Duration

/**
 * J11: favourite stops from the main screen's drawer: the favourites screen opens and a stop tapped on its map is added
 * through the set-favourite sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class, shadows = [DeviceConnectivityManager::class])
class FavoritesScreenTest {
    private var jvmPlatform: Any? = null
    private lateinit var app: AppGraph

    @Before
    fun setUp() {
        // Retrofit calls back on the main thread, as on Android (see MainScreenTest).
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        app = AppGraph(backend)
    }

    @After
    fun tearDown() {
        swapRetrofitPlatform(jvmPlatform)
        ColdStart.forgetProcessSingletons()
    }

    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        return unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field))
            .also { unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), platform) }
    }

    private fun <T : View> laidOut(view: T): T = view.apply {
        measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
    }

    private fun favorites() = app.getAsUser("bus/systems/1/nodes/favorites")

    /** The sheet [activity] shows; its first favourite type is tapped. */
    private fun pickFirstType(activity: FavoritesActivity) {
        var types: RecyclerView? = null
        AppGraph.waitFor {
            types = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.favoriteRecyclerView) }
            types?.let { laidOut(it).findViewHolderForAdapterPosition(0) } != null
        }
        types!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    @Test
    fun favouritesFromTheDrawerOpenAndAStopTappedOnTheirMapIsAdded() {
        app.signIn("favourites@example.com")
        MainActivity.currentTabIndex = 0
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Application>())
            .edit().putBoolean("tutorialFirstPresented2", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java, ColdStart.launchSplash().started).setup().get()
        val started = shadowOf(main.application).apply { checkActivities(true) }
        // The map has loaded the system's stops.
        AppGraph.waitFor { com.obvitix.transitia.model.`object`.data.TDataManager.getInstance().getNode(1, 11, 101) != null }
        while (started.nextStartedActivity != null) Unit
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.drawer_favorites, 0)
        val favoritesIntent = ColdStart.nextStarted(Duration.ofSeconds(10))
        val screen = Robolectric.buildActivity(FavoritesActivity::class.java, favoritesIntent).setup().get()
        // The list opens (its empty-state footer while the user has no favourites).
        AppGraph.waitFor { (screen.findViewById<RecyclerView>(R.id.favoritesList).adapter?.itemCount ?: 0) > 0 }

        // Add on the map: a tapped stop opens the set-favourite sheet.
        screen.findViewById<View>(R.id.actionButton).performClick()
        var map: GoogleMap? = null
        AppGraph.waitFor {
            screen.supportFragmentManager.fragments.filterIsInstance<FavoritesMapFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<SupportMapFragment>()?.firstOrNull()?.getMapAsync { map = it }
            map?.markers?.any { it.title == "Central Station" } == true
        }
        val tap = GoogleMap::class.java.getDeclaredField("onMarkerClickListener").apply { isAccessible = true }
            .get(map) as GoogleMap.OnMarkerClickListener
        tap.onMarkerClick(map!!.markers.first { it.title == "Central Station" })
        pickFirstType(screen)
        // Saved, the sheet closes on the map page.
        AppGraph.waitFor { favorites().contains("Central Station") && screen.supportFragmentManager.fragments.none { it is DialogFragment } }
    }

    companion object {
        private lateinit var backend: TransitBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            AppGraph.forgetProcessClients()
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
