/*
 * Checks trip planning against a locally started backend: each test asks the direction API for the
 * same trip, from stop 101 to stop 107, and then checks the answer in a different consumer. The
 * Retrofit client is built only after ColdStart.startBackend returns, and it reads
 * ApiConfig.baseUrl at that point. After each test the backend is stopped and process singletons
 * are cleared. The tests cover the step list with a Parcel round trip, the air-conditioning
 * filter, and the polyline that RouteMapActivity draws.
 */
package com.obvitix.transitia.model.`object`.direction

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import app.network.ApiConfig
import app.network.DirectionApi
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.RouteMapActivity
import com.obvitix.transitia.fragment.RouteMapFragment
import com.obvitix.transitia.model.`object`.encapsulator.RouteEncapsulator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.parceler.Parcels
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Plan a trip A to B (GET /bus/nav) against the backend stand-in, list the chosen route's steps and see it on the route map.
 */
@RunWith(RobolectricTestRunner::class)
class DirectionSearchTest {

    private lateinit var backend: TransitBackend
    private lateinit var api: DirectionApi

    @Before
    fun setUp() {
        // Started before the client below is built, because the builder reads ApiConfig.baseUrl
        // once, in setUp.
        backend = ColdStart.startBackend()
        api = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DirectionApi::class.java)
    }

    @After
    fun tearDown() {
        backend.stop()
        // Clears process singletons so that the next test does not reuse state from this one.
        ColdStart.forgetProcessSingletons()
    }

    // Central Station (101) on loop 201 to stop 107, reached only by changing to line 202.
    private fun search(aircon: Int): DirectionRouteResult =
        api.getDirectionRoute("1,11,101", "1,11,107", aircon, 5).execute().body()!!

    @Test
    fun tripThatNeedsAChangeListsStartInterchangeAndEnd() {
        // first() throws if the backend finds no trip, so an empty result fails here.
        val route = search(0).getResults().first()
        assertEquals(listOf(201, 202), route.directionRouteObjects.map { it.getSLNt().networkId })

        val steps = DirectionRouteDataSource(route)
        // Expected cell order: the start cell, one segment for each line, an interchange between
        // the two segments, then the end cell.
        val kinds = steps.getVisibleCells().map { it.sourceType }
        assertEquals(
            listOf(
                DirectionRouteDataSource.SourceType.START, DirectionRouteDataSource.SourceType.SEGMENT,
                DirectionRouteDataSource.SourceType.INTERCHANGE, DirectionRouteDataSource.SourceType.SEGMENT,
                DirectionRouteDataSource.SourceType.END,
            ),
            kinds,
        )
        assertEquals(101, steps.getVisibleCells().first().nodeSequence!!.getSLNd().nodeId)
        assertEquals(107, steps.getVisibleCells().last().nodeSequence!!.getSLNd().nodeId)

        // The chosen route travels to the route map as DirectionPagePresenter wraps it and RouteMapActivity unwraps it.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(Parcels.wrap(RouteEncapsulator(1, route)), 0)
        // Writing moves the parcel's position to the end of the data. Resetting it to 0 lets the
        // read start at the wrapped route.
        parcel.setDataPosition(0)
        val shown: RouteEncapsulator = Parcels.unwrap(parcel.readParcelable(javaClass.classLoader))
        // Checks that the unwrapped route still holds both lines and the final stop, 107, as the
        // activity would receive them.
        assertEquals(listOf(201, 202), shown.directionRoute.directionRouteObjects.map { it.getSLNt().networkId })
        assertEquals(107, DirectionRouteDataSource(shown.directionRoute).getVisibleCells().last().nodeSequence!!.getSLNd().nodeId)
    }

    @Test
    fun airConditionedSearchSkipsLinesWithoutAirCon() {
        // Line 202 has no air conditioning, so no air-conditioned trip reaches stop 107.
        assertEquals(0, search(1).count())
    }

    @Test
    @Config(application = BelbeViaApp::class)
    fun routeMapDrawsTheChosenRouteOnceItsMapIsReady() {
        val route = search(0).getResults().first()
        // As DirectionPagePresenter opens the chosen route.
        val intent = Intent(ApplicationProvider.getApplicationContext(), RouteMapActivity::class.java)
            .putExtra("route_encap_object", Parcels.wrap(RouteEncapsulator(1, route)))
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before they are looked up.
        val activity = Robolectric.buildActivity(RouteMapActivity::class.java, intent).setup().get()
        var map: GoogleMap? = null
        // single() fails if there is no RouteMapFragment or more than one, and the same holds for
        // its SupportMapFragment.
        activity.supportFragmentManager.fragments.filterIsInstance<RouteMapFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single()
            .getMapAsync { map = it }
        // Runs the pending main-looper work so that getMapAsync delivers the map and the route is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle()

        // The whole trip found (101 on 201, change, 202 to 107) is drawn as one line on the route screen's map.
        val points = route.getPolylineOptions().points.map { LatLng(it.latitude, it.longitude) }
        // The failure message lists the points of every drawn polyline. Points are turned into
        // LatLng so the comparison uses the same type as the map's polylines.
        assertTrue(map!!.polylines.map { it.points }.toString(), map!!.polylines.any { it.points == points })
    }
}
