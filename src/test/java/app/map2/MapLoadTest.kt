package app.map2

import android.os.Handler
import android.os.Looper
import ads.repository.AdsApi
import ads.repository.AdsRepository
import ads.repository.InMemoryCacheDao
import ads.repository.InMemoryStatDao
import api.AreaApi
import api.FavoriteNodeApi
import app.di3.DatabaseModule
import app.di3.NetworkModule
import app.favorite.node.SystemLayerIxvoToUseCase
import app.util.AppContextHolder
import app.feature.toggle.FeatureToggle
import app.lannerix.LanneRixUseCase
import app.network.ApiConfig
import app.network.TransitApiClient
import backend.TransitBackend
import co.belbevia.viaadsdigital.preference.PrireNiaPreferences
import co.belbevia.viaadsdigital.view.AdsTestApp
import com.google.android.gms.maps.GoogleMap
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.layer.LayerManager
import com.obvitix.transitia.model.`object`.network.NetworkManager
import com.obvitix.transitia.model.`object`.route.NetworkRouter
import com.obvitix.transitia.model.`object`.route.NetworkRoutingManager
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import com.obvitix.transitia.model.preference.TransitPreferences
import com.obvitix.transitia.repository.CurrentAreaRepository
import com.obvitix.transitia.repository.IxvoToRepository
import com.obvitix.transitia.repository.NetworkRepository
import dagger.hilt.internal.GeneratedComponent
import xms.ResultHolder
import io.belbevia.viaauth.AuthInterceptors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import page.MapPage
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * The network map against the backend stand-in: the map controller sets the system, its
 * managers fetch the layers, routes and stops and put the stops on the map; the map selects the stop
 * nearest to it, and the vehicles of that stop's routes are placed and moved by the later polls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdsTestApp::class)
class MapLoadTest {

    private val backend = TransitBackend()
    private lateinit var googleMap: GoogleMap
    private lateinit var systemManager: SystemManager
    private lateinit var map: MapController

    @Before
    fun setUp() {
        ApiConfig.baseUrl = backend.start(0)
        val application = RuntimeEnvironment.getApplication() as AdsTestApp
        AppContextHolder.initialize(application)
        forgetProcessClients(application)
        val client = TransitApiClient()
        val database = DatabaseModule.provideRoomDatabase(application)
        val hiddenRoutes = LanneRixUseCase(NetworkRepository(client, DatabaseModule.provideRecentDao(database)))
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(emptyList()))
        val areas = CurrentAreaRepository(AreaApi.AreaApiImpl(NetworkModule.provideTicketApi(retrofit)),
            AdsRepository(retrofit.create(AdsApi::class.java), InMemoryCacheDao(), InMemoryStatDao(),
                PrireNiaPreferences(application), CoroutineScope(Dispatchers.Unconfined)))
        val favoriteStops = SystemLayerIxvoToUseCase(IxvoToRepository(
            FavoriteNodeApi.FavoriteNodeApiImpl(NetworkModule.provideNewsApi(retrofit)), database.fanDao(),
            DatabaseModule.provideStationDao(database), areas))
        // The entry points the map's managers look up (the app component lists them once MapFragment joins).
        application.component = object : LayerManager.LayerManagerEntryPoint, NetworkManager.NetworkManagerEntryPoint,
            NetworkRoutingManager.NetworkRoutingManagerEntryPoint, NetworkRouter.NetworkRouterEntryPoint,
            MapController.PreferencesProvider, GeneratedComponent {
            override fun networkQuery() = client
            override fun settingsPreferences() = TransitPreferences(application)
            override fun getAllLanneRixListUseCase() = hiddenRoutes
            override fun featureToggle() = FeatureToggle()
            override fun getFavoriteNodeUseCase() = favoriteStops
            override fun getPreferences() = CurrentUserPreferences(application)
        }
        googleMap = GoogleMap(application)
        systemManager = SystemManager(application, TransitPreferences(application), client)
        map = MapController(application, app.map.MapController(ResultHolder(googleMap, null)), systemManager,
            MapPage.MAIN_PAGE, null, null)
    }

    @After
    fun tearDown() {
        map.stopVehicleFetch()
        backend.stop()
    }

    /**
     * The transit data and the auth client are kept for the process (each test has its own backend),
     * and the API client's services are built once a process (static). They are built again here as
     * the client builds them, for this backend, answering on the main thread as Retrofit does on a
     * device (on the JVM it would call back on its own threads).
     */
    private fun forgetProcessClients(application: AdsTestApp) {
        TDataManager::class.java.getDeclaredField("sharedData").apply { isAccessible = true; set(null, null) }
        AuthInterceptors::class.java.getDeclaredField("instance").apply { isAccessible = true; set(null, null) }
        AuthInterceptors.with(ApiConfig.baseUrl, ApiConfig.systemUrl, application)
        val mainThread = Handler(Looper.getMainLooper())
        for (field in TransitApiClient::class.java.declaredFields) {
            if (!Modifier.isStatic(field.modifiers) || !field.type.isInterface) continue
            field.isAccessible = true
            field.set(null, Retrofit.Builder().baseUrl(ApiConfig.baseUrl).client(AuthInterceptors.create(true))
                .addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { mainThread.post(it) }.build().create(field.type))
        }
    }

    /** Runs the main thread (moving its clock on by step each round) until done, for 10 s of real time at most. */
    private fun runUntil(what: String, step: Duration = Duration.ZERO, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(step)
            Thread.sleep(20)
        }
    }

    private fun markerPlaces() = googleMap.markers.map { it.position.latitude to it.position.longitude }.toSet()

    @Test
    fun theSystemsStopsBecomeMarkersAtTheirPlaces() {
        map.setCurrentSystem(1, null)
        runUntil("the stop markers") { googleMap.markers.size >= 11 }

        // Every stop of system 1 in the stand-in's data (on its routes and around the camera), bus and ferry.
        val stops = ColdStart.backendData().getAsJsonArray("nodes").map { it.asJsonObject }
            .filter { it.get("sys_id").asInt == 1 }
        assertEquals(stops.map { it.get("lat").asDouble to it.get("lng").asDouble }.toSet(), markerPlaces())
        val layerManager = systemManager.currentLayerManager
        for (stop in stops) {
            assertEquals(stop.get("id").asInt, layerManager.getMarkerNode(stop.get("layer_id").asInt, stop.get("id").asInt)!!.node.id)
        }
    }

    @Test
    fun theSelectedStopsVehiclesArePlacedAndALaterPollMovesThem() {
        val polls = mutableListOf<List<Vehicle>>()
        map.setStateListener(object : MapEventListener {
            override fun onVehiclesUpdated(vehicles: List<*>?) {
                polls.add(vehicles!!.filterIsInstance<Vehicle>())
            }
        })
        map.setNetworkLoaded(true)
        // Zoomed in far enough to show the stops, the map selects the one nearest to it: North
        // Terminal, on the Crosstown line 202, whose one bus is 303.
        map.zoomTo(16f)
        map.setCurrentSystem(1, null)
        runUntil("the first vehicle poll") { polls.isNotEmpty() }
        runUntil("the vehicle marker") { polls[0].all { it.latLng.latitude to it.latLng.longitude in markerPlaces() } }
        val first = polls[0].single()
        assertEquals(303, first.id)

        backend.advanceTime(60_000)
        runUntil("a later vehicle poll", Duration.ofSeconds(1)) { polls.size > 1 }
        // The marker glides to each polled place (the vehicle's move animation); the stand-in's buses move with
        // the wall clock, so each poll may give a new place.
        runUntil("the vehicle marker's move", Duration.ofSeconds(1)) {
            polls.last().single().latLng.let { it.latitude to it.longitude } in markerPlaces()
        }
        assertTrue(first.latLng.latitude to first.latLng.longitude !in markerPlaces())
    }
}
