package com.obvitix.transitia.fragment

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import app.network.TransitApiClient
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import androidx.core.os.BundleCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.AnnouncementActivity
import com.obvitix.transitia.AnnouncementListActivity
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.R
import app.map.infowindow.VehicleInfoWindowData
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.network.Network
import networklist.NetworkListAdapter
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sun.misc.Unsafe
import java.lang.reflect.Modifier

/**
 * The map tab of the main screen, under the real application and its component: the selected system's stops
 * become markers on the map, and tapping a stop lists the routes through it in the map's route sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class MapFragmentTest {
    private lateinit var app: AppGraph
    private var main: org.robolectric.android.controller.ActivityController<MainActivity>? = null
    private var jvmPlatform: Any? = null

    /** Retrofit calls back on the main thread, as on Android (see NetworkMapActivityTest). */
    @Before
    fun setUp() {
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        app = AppGraph(backend)
        ColdStart.checkDeclaredScreens()
        for (field in TransitApiClient::class.java.declaredFields) {
            if (!Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) continue
            field.isAccessible = true
            field.set(null, null)
        }
        app.selectSystem(1)
        // BelbeViaApp's start-up login has signed the device in.
        AppGraph.waitFor { app.viaAuth.getToken() != null }
    }

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        swapRetrofitPlatform(jvmPlatform)
        app.release()
        ColdStart.forgetProcessSingletons()
    }

    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val base = unsafe.staticFieldBase(field)
        val offset = unsafe.staticFieldOffset(field)
        return unsafe.getObject(base, offset).also { unsafe.putObject(base, offset, platform) }
    }

    @Test
    fun stopsAreMarkersAndATappedStopListsItsRoutes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        val mapTab = activity.supportFragmentManager.findFragmentByTag("Fragment0") as MapFragment
        var map: GoogleMap? = null
        mapTab.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        AppGraph.waitFor { map != null }
        val googleMap = map!!

        // Every stop of system 1 in the stand-in's data (bus and ferry) is a marker at its place.
        val stops = ColdStart.backendData().getAsJsonArray("nodes").map { it.asJsonObject }
            .filter { it.get("sys_id").asInt == 1 }
        val places = stops.map { it.get("lat").asDouble to it.get("lng").asDouble }.toSet()
        fun markerPlaces() = googleMap.markers.map { it.position.latitude to it.position.longitude }.toSet()
        AppGraph.waitFor { markerPlaces().containsAll(places) }
        // With no position yet the map first focuses the stop nearest its default centre (North Terminal).
        val presenter = MapFragment.getPresenter(mapTab)
        AppGraph.waitFor { presenter.mapManagerInstance.selectedNode != null }

        // The user taps West Depot, which only the Crosstown line (2) serves.
        val depot = stops.single { it.get("name").asString == "West Depot" }
        val marker = googleMap.markers.first {
            it.position.latitude == depot.get("lat").asDouble && it.position.longitude == depot.get("lng").asDouble
        }
        val tap = GoogleMap::class.java.getDeclaredField("onMarkerClickListener").apply { isAccessible = true }
            .get(googleMap) as GoogleMap.OnMarkerClickListener
        tap.onMarkerClick(marker)

        fun routes() = presenter.networkListAdapter.getItems()
            .filter { it.itemViewType == NetworkListAdapter.ItemViewType.NETWORK_VIEW }.map(Network::getName)
        AppGraph.waitFor { routes().isNotEmpty() }
        assertEquals(depot.get("id").asInt, presenter.mapManagerInstance.selectedNode.nodeId)
        assertEquals(listOf("2"), routes())
        assertTrue(presenter.mapManagerInstance.isNetworkLoaded)

        // Each later tap moves the selection, the sheet's header and its route list to the tapped stop,
        // of either layer; the list holds exactly the routes that serve the stop.
        val header = activity.findViewById<TextView>(R.id.node_info_title)
        val networks = ColdStart.backendData().getAsJsonArray("networks").map { it.asJsonObject }
        for (name in listOf("Market Square", "Pier 2", "City Hospital")) {
            val stop = stops.single { it.get("name").asString == name }
            tap.onMarkerClick(googleMap.markers.first {
                it.position.latitude == stop.get("lat").asDouble && it.position.longitude == stop.get("lng").asDouble
            })
            val serving = networks.filter { net -> net.getAsJsonArray("_stops").any { it.asInt == stop.get("id").asInt } }
                .map { it.get("name").asString }.sorted()
            AppGraph.waitFor { routes().sorted() == serving }
            assertEquals(stop.get("id").asInt, presenter.mapManagerInstance.selectedNode.nodeId)
            assertEquals(name, header.text.toString())
        }

        // A bus on the map, tapped, is the selected vehicle: the sheet's vehicle button says so.
        AppGraph.waitFor { googleMap.markers.any { it.tag is VehicleInfoWindowData } }
        tap.onMarkerClick(googleMap.markers.first { it.tag is VehicleInfoWindowData })
        assertEquals(activity.getString(R.string.vehicle_selected), mapTab.mainLayout.vehicleActionButton.text.toString())
    }

    /** The user, signed in as [email], at Central Station, asks for a vehicle of route 1 from the stop's sheet. */
    private fun requestAVehicleAtCentralStation(email: String, verified: Boolean): MainActivity {
        app.signIn(email, verified)
        shadowOf(app.application.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = 13.746; longitude = 100.534; time = java.lang.System.currentTimeMillis() })
        val (screen, _) = MainMapSteps.openMainMap("Central Station", MainMapSteps.fromSplash().also { main = it })
        return screen.get().also(::askForAVehicleOfRoute1)
    }

    /** The request button of route 1's row in the sheet of the tapped stop. */
    private fun askForAVehicleOfRoute1(activity: MainActivity) = MainMapSteps.routeRowOfTappedStop(activity,
        activity.supportFragmentManager.findFragmentByTag("Fragment0") as MapFragment, "1").findViewById<View>(R.id.fourth_icon).performClick()

    private fun dialogSaying(text: String): AlertDialog? = MainMapSteps.waitUntil {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && text in ColdStart.visibleTexts(it.window!!.decorView) } != null
    }.let { if (it) ShadowDialog.getLatestDialog() as AlertDialog else null }

    /** A vehicle asked for at a stop: the confirmation, then "Request sent"; asked again, the server's refusal shows. */
    @Test
    fun aVehicleRequestedAtAStopIsSentAndARepeatIsRefused() {
        val activity = requestAVehicleAtCentralStation("rfv@example.com", verified = true)
        dialogSaying("Request a vehicle to Central Station?")!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        dialogSaying("Request sent")!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Once the app's own 10 s wait is over, the user asks again: the server refuses (within 10 minutes).
        val wait = java.lang.System.nanoTime() + 10_500_000_000L
        MainMapSteps.waitUntil { java.lang.System.nanoTime() > wait }
        // The refusal is a banner, on screen for 5 s of the looper's clock. By default each frame asked for moves that
        // clock on by a frame's time, so while the map's vehicle markers glide and the banner slides in, one idleFor
        // step ran the clock as far as the machine drew frames in real time: on a busy machine the banner's whole
        // stay passed inside one step, unseen. Paused, the clock moves only by waitUntil's steps (as in SurveyBannerTest).
        ShadowChoreographer.setPaused(true)
        askForAVehicleOfRoute1(activity)
        val refused = activity.getString(R.string.tooManyRequestsMessage)
        assertTrue(MainMapSteps.waitUntil { refused in ColdStart.visibleTexts(activity.window.decorView) })
    }

    /** An account whose email is not verified gets the verification wall, and nothing is asked of the server. */
    @Test
    fun anUnverifiedAccountsVehicleRequestShowsTheVerificationWall() {
        val served = backend.requests.size
        val activity = requestAVehicleAtCentralStation("unverified@example.com", verified = false)
        fun wall() = activity.supportFragmentManager.fragments.filterIsInstance<VerificationEmailWall>().firstOrNull { it.dialog?.isShowing == true }
        assertTrue(MainMapSteps.waitUntil { wall() != null })
        assertTrue(ColdStart.visibleTexts(wall()!!.requireDialog().window!!.decorView).any { "unverified@example.com" in it })
        assertTrue(backend.requests.drop(served).none { "/rfv" in it })
    }

    /** The map's announcement button lists the system's announcements; a row opens its detail. */
    @Test
    fun announcementButtonListsTheSystemsAnnouncements() {
        ColdStart.locationAllowed()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        val mapTab = activity.supportFragmentManager.findFragmentByTag("Fragment0") as MapFragment
        // The list opens when the user asks for it, not by itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        mapTab.mainLayout.announcementButton.performClick()
        var started: android.content.Intent? = null
        AppGraph.waitFor { started = started ?: shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(AnnouncementListActivity::class.java.name, started!!.component!!.className)

        val list = Robolectric.buildActivity(AnnouncementListActivity::class.java, started).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        fun subjects() = rows.children.map { it.findViewById<TextView>(R.id.third_text).text.toString() }.toList()
        AppGraph.waitFor { rows.measure(0, 0); rows.layout(0, 0, 1080, 1920); "Line 1 diversion" in subjects() }
        rows.children.first { it.findViewById<TextView>(R.id.third_text).text.toString() == "Line 1 diversion" }.performClick()
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(AnnouncementActivity::class.java.name, detail.component!!.className)
        val announcement = BundleCompat.getParcelable(detail.getBundleExtra("extraBundleAnnouncementActivity")!!,
            "targetAnnouncementKey", SystemAnnouncement::class.java)!!
        assertEquals(1 to 1, announcement.systemId to announcement.announcementId)
    }

    companion object {
        private lateinit var backend: TransitBackend

        /** BelbeViaApp's component takes the base URL when the application starts: the backend runs before it. */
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
