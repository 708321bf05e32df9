package com.obvitix.transitia

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.navigation.NavigationView
import com.obvitix.transitia.ui.favorites.activity.FavoritesActivity
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMapFragment
import com.obvitix.transitia.ui.favorites.fragment.FavoritesSearchFragment
import com.obvitix.transitia.view.DirectionFromtoView.EditTextType
import com.obvitix.transitia.view.FromToSLNdLargeTabView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * Favourite stops: a stop's star on the main map's sheet saves it with a type of the server's, and from the main
 * screen's drawer the favourites screen opens with it; a stop tapped on its map and one
 * picked on its search page are added through the set-favourite sheet, one is removed on the edit sheet, and on the
 * direction page the From field's favourites open the favourites screen, whose tapped favourite becomes the trip's origin.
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

    /**
     * As [AppGraph.waitFor], letting the looper's clock run: the search page sends its search only once the typing has
     * paused (a delay on the main looper, which idling alone never reaches).
     */
    private fun waitRunning(condition: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (!condition() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertTrue("not reached in time", condition())
    }

    /** The row of the list [list] that shows the stop [name]. */
    private fun rowOf(list: RecyclerView, name: String): View? = laidOut(list).let { rows ->
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.node_subtitle)?.text?.toString() == name }
    }

    /** Taps the marker of the stop [name] on [map]. */
    private fun tap(map: GoogleMap, name: String) = (GoogleMap::class.java.getDeclaredField("onMarkerClickListener")
        .apply { isAccessible = true }.get(map) as GoogleMap.OnMarkerClickListener).onMarkerClick(map.markers.first { it.title == name })

    /** The sheet [activity] shows, once it lists [listed]; its first favourite type is tapped. */
    private fun pickFirstType(activity: FragmentActivity, listed: List<String> = emptyList()) {
        var types: RecyclerView? = null
        AppGraph.waitFor {
            types = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.favoriteRecyclerView) }
            types?.let { laidOut(it).findViewHolderForAdapterPosition(0) != null && ColdStart.visibleTexts(it).containsAll(listed) } == true
        }
        types!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    @Test
    fun favouritesFromTheDrawerAreAddedOnTheMapAndSearchRemovedAndPickedAsAnOrigin() {
        app.signIn("favourites@example.com")
        MainActivity.currentTabIndex = 0
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Application>())
            .edit().putBoolean("tutorialFirstPresented2", true).commit()
        ColdStart.locationAllowed()
        val main = Robolectric.buildActivity(MainActivity::class.java, ColdStart.launchSplash().started).setup().get()
        ColdStart.checkDeclaredScreens()
        val started = shadowOf(main.application)
        // The map has loaded the system's stops.
        AppGraph.waitFor { com.obvitix.transitia.model.`object`.data.TDataManager.getInstance().getNode(1, 11, 101) != null }
        // Add from the main map (once it has focused a stop): a tapped stop's star opens the sheet of the server's types.
        var mainMap: GoogleMap? = null
        main.supportFragmentManager.findFragmentByTag("Fragment0")!!.childFragmentManager.fragments
            .filterIsInstance<SupportMapFragment>().single().getMapAsync { mainMap = it }
        val title = main.findViewById<TextView>(R.id.node_info_title)
        waitRunning { title.text.isNotEmpty() && mainMap?.markers?.any { it.title == "City Hospital" } == true }
        tap(mainMap!!, "City Hospital")
        waitRunning { title.text.toString() == "City Hospital" }
        main.findViewById<View>(R.id.node_info_favorite_button).performClick()
        pickFirstType(main, listOf("Home", "Work", "Saved"))
        waitRunning { favorites().contains("City Hospital") && main.supportFragmentManager.fragments.none { it is DialogFragment } }
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.drawer_favorites, 0)
        val favoritesIntent = ColdStart.nextStarted(Duration.ofSeconds(10))
        val screen = Robolectric.buildActivity(FavoritesActivity::class.java, favoritesIntent).setup().get()
        // The list opens with it.
        waitRunning { rowOf(screen.findViewById(R.id.favoritesList), "City Hospital") != null }

        // Add on the map: a tapped stop opens the set-favourite sheet.
        screen.findViewById<View>(R.id.actionButton).performClick()
        var map: GoogleMap? = null
        AppGraph.waitFor {
            screen.supportFragmentManager.fragments.filterIsInstance<FavoritesMapFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<SupportMapFragment>()?.firstOrNull()?.getMapAsync { map = it }
            map?.markers?.any { it.title == "Central Station" } == true
        }
        tap(map!!, "Central Station")
        pickFirstType(screen)
        // Saved, the sheet closes on the map page.
        AppGraph.waitFor { favorites().contains("Central Station") && screen.supportFragmentManager.fragments.none { it is DialogFragment } }

        // Add from the search page: the map page's search button opens it, a stop found there opens the sheet.
        screen.findViewById<View>(R.id.favoritesMapButton).performClick()
        var search: FavoritesSearchFragment? = null
        waitRunning {
            search = screen.supportFragmentManager.fragments.filterIsInstance<FavoritesSearchFragment>().firstOrNull()
            search?.isResumed == true
        }
        // A name no stop has says so.
        search!!.requireView().findViewById<EditText>(R.id.favoritesSearchEditText).setText("Zzyzx")
        waitRunning { screen.getString(R.string.favorites_search_no_match) in ColdStart.visibleTexts(search!!.requireView()) }
        search!!.requireView().findViewById<EditText>(R.id.favoritesSearchEditText).setText("Market")
        val found = search!!.requireView().findViewById<RecyclerView>(R.id.favoritesSearchRecyclerView)
        waitRunning { rowOf(found, "Market Square") != null }
        rowOf(found, "Market Square")!!.performClick()
        pickFirstType(screen)
        waitRunning { favorites().contains("Market Square") && screen.supportFragmentManager.fragments.none { it is DialogFragment } }

        // Remove: back on the list, a favourite's edit button opens the edit sheet, whose remove button deletes it.
        screen.onBackPressedDispatcher.onBackPressed()
        val list = screen.findViewById<RecyclerView>(R.id.favoritesList)
        waitRunning {
            screen.supportFragmentManager.fragments.none { it is FavoritesMapFragment || it is FavoritesSearchFragment } &&
                rowOf(list, "Central Station") != null && rowOf(list, "Market Square") != null
        }
        rowOf(list, "Central Station")!!.findViewById<View>(R.id.second_button).performClick()
        var remove: View? = null
        waitRunning {
            remove = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.favorite_remove_button) }
            remove != null
        }
        remove!!.performClick()
        waitRunning { !favorites().contains("Central Station") && screen.supportFragmentManager.fragments.none { it is DialogFragment } }
        assertTrue(favorites().contains("Market Square"))

        // As an origin: the map tab's directions bar opens the direction page from the map's selected stop; the
        // destination (University North) is typed in To and picked; the From field, cleared, offers the favourites,
        // whose screen (select mode) hands the tapped one back as the trip's origin.
        main.findViewById<View>(R.id.map_direction_search_view).performClick()
        var opened: Intent? = null
        waitRunning {
            opened = opened ?: generateSequence { started.nextStartedActivity }
                .firstOrNull { it.component?.className == DirectionActivity::class.java.name }
            opened != null
        }
        val direction = Robolectric.buildActivity(DirectionActivity::class.java, opened).setup().get()
        val fromTo = direction.findViewById<FromToSLNdLargeTabView>(R.id.tabView)
        val offers = direction.findViewById<View>(R.id.directionViewSet).findViewById<RecyclerView>(R.id.recyclerView)
        fromTo.getEditText(EditTextType.TO)!!.requestFocus()
        waitRunning { rowOf(offers, main.getString(R.string.search_choose_on_map)) != null }
        fromTo.getEditText(EditTextType.TO)!!.setText("University")
        waitRunning { rowOf(offers, "University North") != null }
        rowOf(offers, "University North")!!.performClick()
        waitRunning { fromTo.getEditText(EditTextType.TO)!!.text.toString() == "University North" }
        fromTo.getEditText(EditTextType.FROM)!!.apply { requestFocus(); setText("") }
        var header: View? = null
        waitRunning {
            header = laidOut(offers).findViewById<View>(R.id.header_button)
            header?.isShown == true
        }
        header!!.performClick()
        // (beside the location permission prompt the page asks for when it opens)
        val request = generateSequence { shadowOf(direction).nextStartedActivityForResult }
            .first { it.intent.component?.className == FavoritesActivity::class.java.name }
        val select = Robolectric.buildActivity(FavoritesActivity::class.java, request.intent).setup().get()
        val choices = select.findViewById<RecyclerView>(R.id.favoritesList)
        waitRunning { rowOf(choices, "Market Square") != null }
        rowOf(choices, "Market Square")!!.performClick()
        assertTrue(select.isFinishing)
        shadowOf(direction).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        // The favourite is the origin on screen, and the trip's routes are listed.
        waitRunning { fromTo.getEditText(EditTextType.FROM)!!.text.toString() == "Market Square" }
        val routes = direction.findViewById<View>(R.id.resultList).findViewById<RecyclerView>(R.id.recyclerView)
        waitRunning {
            laidOut(routes).isShown && (0 until routes.childCount).map { routes.getChildViewHolder(routes.getChildAt(it)) }
                .any { it is ui.route.RouteItemViewHolder && it.contentView.visibility == View.VISIBLE }
        }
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
