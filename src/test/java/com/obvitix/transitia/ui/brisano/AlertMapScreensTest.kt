package com.obvitix.transitia.ui.brisano

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.brisano.BelbeViaAlertViewModel
import app.network.TransitApiClient
import app.support.IntentFactory
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.await
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.alert.CreateAlertRequest
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.ui.brisano.activity.AlertMapPreviewActivity
import com.obvitix.transitia.ui.brisano.activity.BrisaNoSelectedActivity
import kotlinx.coroutines.flow.toList
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.dialog2.FeatureInfoSheet
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix
import com.obvitix.transitia.fragment.MainMapSteps
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sun.misc.Unsafe
import java.lang.reflect.Modifier
import kotlin.math.abs
import android.app.Notification
import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.time.Duration
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.alert.view.AlertVehicleView
import app.dialog3.AlertBuilderDialogFragment
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.R
import com.obvitix.transitia.ui.brisano.activity.BrisaNoMainActivity
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoListFragment
import io.belbevia.viaui.view.button.ViaButton
import app.dialog2.FanWallFragment
import app.map.infowindow.VehicleInfoWindowData
import com.obvitix.transitia.databinding.FragmentBrisaNoVehicleSelectedBinding
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoVehicleSelectedFragment
import com.obvitix.transitia.NetworkMapActivity
import app.alert.warning.WarningWallDialog
import android.widget.TextView
import com.obvitix.transitia.StringIds
import app.account3.AccountViewModel
import app.zalnolix.ZalnoLixViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import kotlinx.coroutines.flow.first

/**
 * Creating and viewing alerts on their map screens, under the real application and its component: the stop chosen
 * for an alert (me or a bus to a stop) is shown on the alert sheet's map, and the alert preview shows
 * the alert's stop.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class AlertMapScreensTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var app: AppGraph
    private var jvmPlatform: Any? = null

    /** Retrofit calls back on the main thread, as on Android (see NetworkMapActivityTest). */
    @Before
    fun setUp() {
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        for (field in TransitApiClient::class.java.declaredFields) {
            if (!Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) continue
            field.isAccessible = true
            field.set(null, null)
        }
        app = AppGraph(backend!!)
        // After the app's own start-up login (BelbeViaApp) has opened the device's session.
        waitFor { app.viaAuth.getToken() != null }
        app.selectSystem(1)
    }

    /** The screens a test opened; closed after it, so their vehicle polls stop with the test's app. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        BillingClient.standInPurchases.clear()
        backend?.verifiedPurchaseTokens?.clear()
        screens.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        swapRetrofitPlatform(jvmPlatform)
        app.release()
        ColdStart.forgetProcessSingletons()
    }

    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        return unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field))
            .also { unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), platform) }
    }

    /** The map the screen's map fragment holds (the stand-in keeps its markers and camera). */
    private fun mapOf(activity: FragmentActivity): GoogleMap {
        var map: GoogleMap? = null
        waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
        val screen: Fragment = activity.supportFragmentManager.fragments.single()
        waitFor { screen.childFragmentManager.fragments.isNotEmpty() }
        (screen.childFragmentManager.fragments.single() as SupportMapFragment).getMapAsync { map = it }
        waitFor { map != null }
        return map!!
    }

    private fun near(a: Double, b: Double) = abs(a - b) < 1e-6

    private fun hasMarkerAt(map: GoogleMap, lat: Double, lng: Double) =
        map.markers.any { near(it.position.latitude, lat) && near(it.position.longitude, lng) }

    /** Whether the map has a marker at [lat],[lng] and its camera looks at it. */
    private fun showsAt(map: GoogleMap, lat: Double, lng: Double): Boolean {
        val target = map.cameraPosition?.target ?: return false
        return hasMarkerAt(map, lat, lng) && near(target.latitude, lat) && near(target.longitude, lng)
    }

    @Test
    fun theStopChosenForAnAlertIsShownOnTheAlertSheetsMap() {
        // As the map's stop sheet opens the alert sheet for City Hospital (me → stop).
        val cityHospital = TDataManager.getInstance().getNode(1, 11, 103)
        val intent = IntentFactory.createBrisaNoIntent(context,
            BrisaNoEncapsulator(Alert.Mode.USER_TO_NODE, cityHospital, null, null))
        val activity = Robolectric.buildActivity(BrisaNoSelectedActivity::class.java, intent).also { screens += it }.setup().get()

        val map = mapOf(activity)
        waitFor { showsAt(map, cityHospital.latLng.latitude, cityHospital.latLng.longitude) }
    }

    /**
     * The alert sheet for a bus to City Hospital, opened the user's way: City Hospital tapped on the main screen's map,
     * route 1 tapped in its sheet, a polled bus tapped on the route map and its alert button pressed. The sheet's map
     * marks the stop; returned with the sheet's Start button.
     */
    private fun openAlertSheetForABus(): Pair<BrisaNoSelectedActivity, ViaButton> {
        val cityHospital = TDataManager.getInstance().getNode(1, 11, 103)
        val (main, mapTab) = MainMapSteps.openMainMap("City Hospital").also { screens += it.first }
        val routeIntent = MainMapSteps.openRouteOfTappedStop(main.get(), mapTab, "1")
        val routeMap = Robolectric.buildActivity(NetworkMapActivity::class.java, routeIntent).also { screens += it }.setup().get()
        val map = mapOf(routeMap)

        // A polled bus is tapped on the map and the route map's alert button pressed: the alert sheet opens for it.
        waitFor { map.markers.any { it.tag is VehicleInfoWindowData } }
        (GoogleMap::class.java.getDeclaredField("onMarkerClickListener").apply { isAccessible = true }.get(map)
            as GoogleMap.OnMarkerClickListener).onMarkerClick(map.markers.first { it.tag is VehicleInfoWindowData })
        routeMap.findViewById<View>(R.id.network_secondary_button).performClick()
        var sheetIntent: Intent? = null
        waitFor {
            shadowOf(routeMap).nextStartedActivity?.takeIf { it.component?.className == BrisaNoSelectedActivity::class.java.name }
                ?.let { sheetIntent = it }
            sheetIntent != null
        }
        val activity = Robolectric.buildActivity(BrisaNoSelectedActivity::class.java, sheetIntent).also { screens += it }.setup().get()
        val sheetMap = mapOf(activity)
        waitFor { hasMarkerAt(sheetMap, cityHospital.latLng.latitude, cityHospital.latLng.longitude) }
        return activity to FragmentBrisaNoVehicleSelectedBinding.bind(activity.supportFragmentManager.fragments
            .filterIsInstance<BrisaNoVehicleSelectedFragment>().single().requireView()).bottomVehicleSelected.firstButton
    }

    /** A store plan (token [token]) the server verifies; the user signed in with it has it linked and activated here. */
    private fun signInAFan(email: String, token: String) {
        BillingClient.standInPurchases += Purchase(
            """{"orderId":"GPA.$token","productId":"belbevia_fan_1","purchaseToken":"$token",""" +
                """"purchaseTime":${java.lang.System.currentTimeMillis()},"purchaseState":1,"acknowledged":true,"autoRenewing":true}""",
            "signature"
        )
        backend!!.verifiedPurchaseTokens += token
        app.signIn(email)
        // The sign-in screen's view model links and activates it; the screen then closes.
        val signInScreen = ViewModelStore()
        ViewModelProvider(signInScreen, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = app.viewModel(modelClass)
        })[AccountViewModel::class.java]
        await { app.viewModel(ZalnoLixViewModel::class.java).fanStateFlow.first { it is ActivatedZalnoLix } }
        signInScreen.clear()
    }

    @Test
    fun theStopABusIsWatchedForIsMarkedOnTheAlertSheetsMap() {
        val (activity, start) = openAlertSheetForABus()

        // A signed-in user who is no fan is shown the fan wall on Start.
        app.signIn("eve@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        start.performClick()
        fun fanWall() = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<FanWallFragment>().singleOrNull()
        waitFor { fanWall()?.view != null }
        assertTrue(context.getString(R.string.join_fan_wall_title) in ColdStart.visibleTexts(fanWall()!!.requireView()))
        fanWall()!!.dismiss()

        // A fan's Start creates the alert on the server; the created alert starts the tracking service. Its polls
        // follow the bus to City Hospital: once the bus is there the arrival is notified, the alert is ended on the
        // server and, with no alert left, the service stops.
        // The fan: a user whose plan bought in the store the sign-in links and activates.
        signInAFan("ben@example.com", "fan-token-3")
        // The sheet shows the fan's Start (no icon, even padding) once its user is the activated fan.
        waitFor { start.paddingTop > 0 }
        start.performClick()
        // A warning wall (here: the alert channels are not set up yet) is passed by its action, which submits the alert.
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<WarningWallDialog>().singleOrNull()?.let { wall ->
                fun find(v: View): View? = if (v is TextView && v.text.toString() == context.getString(StringIds.warning_secondary_action)) v
                    else (v as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
                find(wall.requireView())!!.performClick()
            }
        waitFor { app.getAsUser("bus/alerts").contains("alt_id") }
        var started: Intent? = null
        waitFor {
            shadowOf(activity.application).nextStartedService
                ?.takeIf { it.component?.className == VehicleLocationTrackingService::class.java.name }?.let { started = it }
            started != null
        }
        Robolectric.buildService(VehicleLocationTrackingService::class.java, started).create().startCommand(0, 1)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        fun titles() = notifications.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }
        // The stand-in's bus runs its loop by the server's clock, moved on 20 s a poll; each poll's answer is handled
        // (and its alert update sent) before the next poll is due.
        fun handleAnswers() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        for (step in 0 until 40) {
            if ("Your vehicle has arrived" in titles()) break
            backend!!.advanceTime(20_000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            handleAnswers()
        }
        assertTrue(titles().toString(), "Your vehicle has arrived" in titles())
        waitFor { app.getAsUser("bus/alerts").contains("\"is_end\":true") }
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            !VehicleLocationTrackingService.isServiceRunning()
        }
    }

    /** A fan whose plan another device has activated is asked on Start to activate it here; the sheet's action does so. */
    @Test
    fun aFanActivatedOnAnotherDeviceActivatesTheFanHereFromTheAlertSheet() {
        signInAFan("fay@example.com", "fan-token-4")
        // The plan is then activated on another device of hers; the app, syncing the fan, finds it activated there.
        app.postAsUser("bus/user/fan/device", """{"activated_dv_unq_code":"another-device"}""")
        val fans = app.viewModel(ZalnoLixViewModel::class.java)
        fans.loadZalnoLix()
        waitFor { shadowOf(Looper.getMainLooper()).idle(); await { fans.fanStateFlow.first() }?.javaClass == SelfLinkedZalnoLix::class.java }

        val (activity, start) = openAlertSheetForABus()
        waitFor { start.isEnabled }
        start.performClick()
        fun sheet() = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<FeatureInfoSheet>().singleOrNull()?.view
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { shadowOf(Looper.getMainLooper()).idle(); sheet() != null }
        assertTrue(context.getString(R.string.via_fan_dialog_activate_title_for_alert) in ColdStart.visibleTexts(sheet()!!))
        MainMapSteps.views(sheet()!!).filterIsInstance<TextView>()
            .single { it.text.toString() == context.getString(R.string.via_fan_dialog_activate_positive_btn_for_alert) }.performClick()

        // The plan is activated on this device, and a banner says so.
        waitFor { shadowOf(Looper.getMainLooper()).idle(); await { fans.fanStateFlow.first() } is ActivatedZalnoLix }
        waitFor {
            shadowOf(Looper.getMainLooper()).idle()
            context.getString(StringIds.fan_auto_link_success) in ColdStart.visibleTexts(activity.window.decorView)
        }
    }

    @Test
    fun theAlertPreviewShowsTheAlertsStop() {
        // An alert for bus B01 (line 1) coming to City Hospital, as the alert list hands it to its preview.
        app.signIn("ann@example.com")
        await {
            app.alertRepository().createAlert(
                SystemLayerNodeId(1, 11, 103), CreateAlertRequest(Alert.Mode.VEHICLE_TO_NODE.mode, 1, 301, 1, 11, 201)
            ).toList()
        }
        val alerts = app.viewModel(BelbeViaAlertViewModel::class.java)
        alerts.refreshAlerts(forceRefresh = true)
        waitFor { alerts.getAlertList().value != null }
        val alert = alerts.getAlertList().value!!.single()
        val intent = IntentFactory.getOpenAlertMapPreviewIntent(context, alert)
        val activity = Robolectric.buildActivity(AlertMapPreviewActivity::class.java, intent).also { screens += it }.setup().get()

        // The stop is marked and in view, whether the camera still looks at it alone or has widened to the bus.
        val map = mapOf(activity)
        val (lat, lng) = alert.nodeLatLng.latitude to alert.nodeLatLng.longitude
        waitFor { hasMarkerAt(map, lat, lng) && map.projection.visibleRegion.latLngBounds.contains(LatLng(lat, lng)) }
    }

    /** The map's alert button opens my alerts, which lists the user's alert; a cancelled delete keeps it, a confirmed one deletes it. */
    @Test
    fun myAlertsFromTheMapListsAnAlertAndDeletesIt() {
        app.signIn("dan@example.com")
        await {
            app.alertRepository().createAlert(
                SystemLayerNodeId(1, 11, 103), CreateAlertRequest(Alert.Mode.VEHICLE_TO_NODE.mode, 1, 301, 1, 11, 201)
            ).toList()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.map_alert_button).performClick()
        // Other screens the main screen opens on its own (the location permission request; after the sign-in, the
        // announcement list) are passed over.
        val seen = mutableListOf<Intent>()
        fun myAlertsIntent() = seen.singleOrNull { it.component?.className == BrisaNoMainActivity::class.java.name }
        waitFor { shadowOf(main).nextStartedActivity?.let { seen += it }; myAlertsIntent() != null }
        val opened = myAlertsIntent()!!

        val myAlerts = Robolectric.buildActivity(BrisaNoMainActivity::class.java, opened).also { screens += it }.setup().get()
        val page = myAlerts.supportFragmentManager.fragments.filterIsInstance<BrisaNoListFragment>().single().requireView()
        fun <T : View> views(type: Class<T>, root: View = page): List<T> =
            listOfNotNull(root.takeIf { type.isInstance(it) }?.let(type::cast)) +
                ((root as? ViewGroup)?.children?.flatMap { views(type, it) }?.toList() ?: emptyList())
        val list = views(RecyclerView::class.java).single()
        fun rows(): List<AlertVehicleView> {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            return list.children.filterIsInstance<AlertVehicleView>().toList()
        }
        // A non-fan's list opens under the join callout with the alerts it holds (none yet); a pull on it loads the
        // user's alerts from the server.
        val pull = views(SwipeRefreshLayout::class.java).single()
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { rows().size == 1 }
        assertTrue("City Hospital" in ColdStart.visibleTexts(rows().single()))

        // Edit shows each alert's stop; a tap on it asks before deleting.
        views(ViaButton::class.java).single { it.text.toString() == context.getString(R.string.via_alert_edit) }.performClick()
        // The row's header, which filled the row before, now leaves the row room for the stop beside it.
        rows().single().let { row -> assertTrue(row.findViewById<View>(R.id.alert_vehicle_header_layout).right <= row.width) }
        fun askToDelete(): AlertDialog {
            rows().single().findViewById<View>(R.id.alert_vehicle_stop_layout).performClick()
            var dialog: AlertDialog? = null
            waitFor {
                dialog = myAlerts.supportFragmentManager.fragments.filterIsInstance<AlertBuilderDialogFragment>()
                    .lastOrNull()?.dialog as AlertDialog?
                dialog?.isShowing == true
            }
            return dialog!!
        }
        askToDelete().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, rows().size)
        assertTrue(app.getAsUser("bus/alerts").contains("alt_id"))

        // With its last alert deleted the page shows its empty state in place of the list.
        askToDelete().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { pull.visibility != View.VISIBLE }
        assertTrue(!app.getAsUser("bus/alerts").contains("alt_id"))
    }

    companion object {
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
}
