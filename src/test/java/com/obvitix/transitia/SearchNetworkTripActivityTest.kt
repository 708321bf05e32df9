package com.obvitix.transitia

import android.content.Context
import android.widget.TextView
import app.dialog3.AlertBuilderDialogFragment
import app.network.ApiConfig
import com.google.gson.JsonParser
import com.obvitix.transitia.databinding.FragmentBookingHistoryBinding
import com.obvitix.transitia.databinding.FragmentBookingSuccessBinding
import com.obvitix.transitia.fragment.booking.BookingHistoryFragment
import com.obvitix.transitia.fragment.booking.BookingSuccessFragment
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di3.ViaAuthModule
import app.network.TransitApiClient
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import android.content.DialogInterface
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.booking.BookingHostFragment
import booking.viewmodel.TripSearchViewModel
import com.google.android.material.tabs.TabLayout
import com.obvitix.transitia.databinding.BottomSheetBookingTimeBinding
import com.obvitix.transitia.databinding.FragmentBookingMainBinding
import com.obvitix.transitia.databinding.FragmentSearchNetworkTripBinding
import com.obvitix.transitia.databinding.FragmentTicketInfoBinding
import com.obvitix.transitia.databinding.ItemBookingTicketSearchResultBinding
import com.obvitix.transitia.databinding.ItemBookingTimeBinding
import com.obvitix.transitia.fragment.booking.BookingMainFragment
import com.obvitix.transitia.fragment.booking.BookingTimeBottomSheetDialogFragment
import com.obvitix.transitia.fragment.booking.SearchNetworkTripFragment
import com.obvitix.transitia.fragment.booking.TicketConfigFragment
import com.obvitix.transitia.fragment.booking.TicketInfoFragment
import com.obvitix.transitia.view.FromToLargeTabView.EditTextType.FROM
import com.obvitix.transitia.view.FromToLargeTabView.EditTextType.TO
import io.belbevia.viaui.view.button.ViaButton
import io.belbevia.viaui.view.textfield.BaseTextForm
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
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
 * J16: the booking tab opens the trip search (SearchNetworkTripActivity) for the current system; its screen
 * asks its map fragment for the map and draws the system's stops on it, under the real application and its DI.
 * From the tab a user searches trips, holds one in a route's time sheet, completes it on the ticket config page
 * to the success page, finds it with its status in the tab's ticket list, and cancels it on its ticket page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class SearchNetworkTripActivityTest {

    private var jvmPlatform: Any? = null

    /** Retrofit calls back on the main thread, as on Android (see NetworkMapActivityTest). */
    @Before
    fun callBackOnTheMainThreadAsOnAndroid() {
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        for (field in TransitApiClient::class.java.declaredFields) {
            if (!Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) continue
            field.isAccessible = true
            field.set(null, null)
        }
    }

    @After
    fun forgetSingletons() {
        swapRetrofitPlatform(jvmPlatform)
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
    fun tripSearchMapShowsTheSystemsStops() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppGraph.waitFor { ViaAuthModule.provideViaAuth(context).getToken2() != null }
        // The map tab has loaded system 1 (its layers, stops and routes) before the booking tab opens the search.
        AppGraph(backend!!).selectSystem(1)

        val intent = Intent(context, SearchNetworkTripActivity::class.java).putExtra("arg_current_system_id", 1)
        val activity = Robolectric.buildActivity(SearchNetworkTripActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .fragments.filterIsInstance<SearchNetworkTripFragment>().single()
        var map: GoogleMap? = null
        screen.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        AppGraph.waitFor { map != null }

        fun titles() = map!!.markers.filter { it.isVisible }.mapNotNull { it.title }
        val stops = listOf("Central Station", "Market Square", "City Hospital", "Riverside Park", "Old Town Gate")
        AppGraph.waitFor { titles().containsAll(stops) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A signed-in user opens the booking tab, its trip search, searches the trips [daysAhead] days on from Central Station to
     * City Hospital and opens the first route's time sheet: the main screen, the search's nav host and the sheet's list.
     */
    private fun openTimeSheet(user: String, daysAhead: Long = 1): Triple<MainActivity, NavHostFragment, androidx.recyclerview.widget.RecyclerView> {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppGraph.waitFor { ViaAuthModule.provideViaAuth(context).getToken2() != null }
        AppGraph(backend!!).apply { signIn(user); selectSystem(1) }

        // The main screen's booking tab (system 1 books) and its trip search entry.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val tabs = main.findViewById<android.view.ViewGroup>(R.id.window_inset_layout).let { bar ->
            (0 until bar.childCount).map(bar::getChildAt).filterIsInstance<TabLayout>().single() }
        val bookingTab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.tag == 3 }
        // A tap on the tab: the screen checks that the system books and opens the booking host.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bookingTab.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
        AppGraph.waitFor { idle(); main.supportFragmentManager.findFragmentByTag("Fragment3")?.isVisible == true }
        val host = main.supportFragmentManager.findFragmentByTag("Fragment3") as BookingHostFragment
        fun bookingMain() = host.childFragmentManager.fragments.filterIsInstance<BookingMainFragment>().single()
        FragmentBookingMainBinding.bind(bookingMain().requireView()).searchTicketEntry.root.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SearchNetworkTripActivity::class.java.name, intent.component?.className)

        // The screen lists today's routes. "Central" and "Hospital" are typed and their stops picked from the list
        // each shows (today's trips from Central Station to City Hospital), then the day is set as its date picker
        // sets it: that day's trips. Each search empties the results as it starts; they are its own once they fill.
        val search = Robolectric.buildActivity(SearchNetworkTripActivity::class.java, intent).setup().get()
        val nav = (search.supportFragmentManager.primaryNavigationFragment as NavHostFragment)
        val screen = nav.childFragmentManager.fragments.filterIsInstance<SearchNetworkTripFragment>().single()
        val form = FragmentSearchNetworkTripBinding.bind(screen.requireView())
        val results = form.secondRecyclerView
        var cleared = true
        results.adapter!!.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onChanged() { cleared = cleared || results.adapter!!.itemCount == 0 }
        })
        fun searched() = AppGraph.waitFor { idle(); cleared && results.adapter!!.itemCount > 0 }.also { cleared = false }
        searched()
        for ((field, typed, stop) in listOf(Triple(FROM, "Central", "Central Station"), Triple(TO, "Hospital", "City Hospital"))) {
            form.fromToTabView.getEditText(field).apply { requestFocus(); setText(typed) }
            fun row() = views(form.recyclerView).lastOrNull { it.hasOnClickListeners() && it.isShown &&
                views(it).any { text -> text is TextView && text.text.toString() == stop } }
            AppGraph.waitFor { idle(); row() != null }
            row()!!.performClick()
        }
        searched()
        ViewModelProvider(search)[TripSearchViewModel::class.java].setDate(LocalDate.now(ZoneOffset.UTC).plusDays(daysAhead))
        searched()
        AppGraph.waitFor {
            idle()
            results.childCount > 0 &&
                ItemBookingTicketSearchResultBinding.bind(results.getChildAt(0)).resultList.adapter!!.itemCount > 0
        }

        ItemBookingTicketSearchResultBinding.bind(results.getChildAt(0)).actionButton.performClick()
        idle()
        val sheet = nav.childFragmentManager.fragments.filterIsInstance<BookingTimeBottomSheetDialogFragment>().single()
        val times = BottomSheetBookingTimeBinding.bind(sheet.requireView()).recyclerView
        AppGraph.waitFor { idle(); times.childCount > 0 }
        return Triple(main, nav, times)
    }

    @Test
    fun bookingTabHoldsATripInTheTimeSheetAndListsTheTicketToCancel() {
        val (main, nav, times) = openTimeSheet("rider@example.com")
        val host = main.supportFragmentManager.findFragmentByTag("Fragment3") as BookingHostFragment
        fun bookingMain() = host.childFragmentManager.fragments.filterIsInstance<BookingMainFragment>().single()

        // The route's time sheet lists its trips; tapping the first holds a seat and opens the ticket config.
        ItemBookingTimeBinding.bind(times.getChildAt(0)).button.performClick()
        AppGraph.waitFor { idle(); nav.navController.currentDestination?.id == R.id.ticketConfigFragment }

        // The passenger's details typed into the labelled fields and sent with the page's button: a required
        // field left empty shows its error and nothing is sent.
        val page = nav.childFragmentManager.fragments.filterIsInstance<TicketConfigFragment>().single().requireView()
        idle()
        assertTrue(ColdStart.visibleTexts(page).containsAll(listOf("Use my account name", "Use my last details", "Book",
            "Email", "Name", "Phone number", "Reference ID", "Cost code", "Company")))
        fun field(label: String) = views(page).filterIsInstance<BaseTextForm>().single { it.labelTextView.text.toString() == label }
        val book = views(page).single { it is ViaButton && it.text.toString() == "Book" }
        for ((label, value) in listOf("Email" to "rider@example.com", "Name" to "Rita Rider", "Phone number" to "0812345678", "Reference ID" to "EMP-8", "Cost code" to "CC-12")) {
            field(label).inputEditText.setText(value)
        }
        book.performClick()
        idle()
        assertEquals("This field is required", field("Company").errorTextView.takeIf { it.isShown }?.text.toString())
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog && it.isShowing })
        field("Company").inputEditText.setText("Riverside Co.")
        book.performClick()
        AppGraph.waitFor { idle(); (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppGraph.waitFor { idle(); nav.navController.currentDestination?.id == R.id.bookingSuccessFragment }
        // The success page says so; Done closes the trip search (its own activity), back to the booking tab.
        val successPage = nav.childFragmentManager.fragments.filterIsInstance<BookingSuccessFragment>().single()
        idle()
        assertEquals(listOf("Your trip is booked", "Done"), ColdStart.visibleTexts(successPage.requireView()))
        FragmentBookingSuccessBinding.bind(successPage.requireView()).button.performClick()
        assertTrue(nav.requireActivity().isFinishing)

        // Back on the booking tab, the ticket is listed with its status (and the history footer); a tap opens
        // its page, where it is cancelled, and the list empties.
        val tickets = FragmentBookingMainBinding.bind(bookingMain().requireView()).ticketList.ticketList
        AppGraph.waitFor { idle(); tickets.adapter?.itemCount == 2 && tickets.childCount == 2 }
        val status = tickets.getChildAt(0).findViewById<TextView>(R.id.detailText)
        assertEquals("Booked", status.takeIf { it.isShown }?.text.toString())
        val icon = tickets.getChildAt(0).findViewById<android.widget.ImageView>(R.id.secondIcon)
        assertEquals(R.drawable.ic_redemption_state_available_18dp, shadowOf(icon.drawable).createdFromResId)
        tickets.getChildAt(0).performClick()
        idle()
        val ticketPage = host.childFragmentManager.fragments.filterIsInstance<TicketInfoFragment>().single()
        FragmentTicketInfoBinding.bind(ticketPage.requireView()).secondButton.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppGraph.waitFor { idle(); host.navController.currentDestination?.id == R.id.bookingMainFragment }
        AppGraph.waitFor { idle(); FragmentBookingMainBinding.bind(bookingMain().requireView()).ticketList.ticketList.adapter?.itemCount == 1 }

        // The list's footer opens the booking history, which lays out the cancelled ticket as its one row.
        FragmentBookingMainBinding.bind(bookingMain().requireView()).ticketList.ticketList.getChildAt(0).performClick()
        AppGraph.waitFor { idle(); host.navController.currentDestination?.id == R.id.bookingHistoryFragment }
        val history = host.childFragmentManager.fragments.filterIsInstance<BookingHistoryFragment>().single()
        val rows = FragmentBookingHistoryBinding.bind(history.requireView()).recyclerView
        AppGraph.waitFor { idle(); rows.adapter?.itemCount == 1 && rows.childCount == 1 }
        fun shownTexts(v: android.view.View): List<String> = if (v is android.view.ViewGroup)
            (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())
        assertTrue(shownTexts(rows.getChildAt(0)).containsAll(listOf("Central Station - City Hospital", "Cancelled")))
    }

    private fun views(v: android.view.View): List<android.view.View> = listOf(v) +
        ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Today's trips seen at noon (UTC, the server's clock): their booking closed an hour before they left, so no countdown. */
    @Test
    fun aTripWhoseBookingHasClosedShowsNoCountdown() {
        val shift = LocalDate.now(ZoneOffset.UTC).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli() - java.lang.System.currentTimeMillis()
        backend!!.advanceTime(shift)
        try {
            val (_, _, times) = openTimeSheet("early@example.com", daysAhead = 0)
            for (i in 0 until times.childCount) {
                val trip = ItemBookingTimeBinding.bind(times.getChildAt(i))
                assertTrue(trip.label.isShown)
                assertFalse(trip.endTime.isShown)
            }
        } finally {
            backend!!.advanceTime(-shift)
        }
    }

    /** Other riders take the seats left on [trip], each booking it through the backend as the app does. */
    private fun othersTakeTheSeatsLeftOn(trip: NetworkTrip) {
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        for (rider in 1..100) {
            val basic = java.util.Base64.getEncoder().encodeToString("other$rider@example.com:secret1".toByteArray())
            val token = http.newCall(Request.Builder().url(ApiConfig.baseUrl + "auth/regisAnon")
                .header("Authorization", "Basic $basic").post("{}".toRequestBody(json)).build()).execute()
                .use { JsonParser.parseString(it.body!!.string()).asJsonObject["auth"].asJsonObject["token"].asString }
            val booked = http.newCall(Request.Builder().url(ApiConfig.baseUrl + "bus/bookings/operators/${trip.operatorId}/trips/${trip.tripId}")
                .header("Authorization", "Bearer $token").post("""{"src":[1,11,101],"trg":[1,11,103]}""".toRequestBody(json)).build())
                .execute().use { it.isSuccessful }
            if (!booked) return
        }
    }

    /**
     * J16 item 4: the seats of a listed trip go to other riders before the user taps it: the server refuses the
     * booking (463, unavailable) and the trip search, the screen that asked, shows why through its dialog queue.
     */
    @Test
    fun aTripWhoseSeatsAreGoneShowsTheUnavailableDialog() {
        val (_, nav, times) = openTimeSheet("late@example.com", daysAhead = 2)
        val search = nav.requireActivity()
        othersTakeTheSeatsLeftOn(ViewModelProvider(search)[TripSearchViewModel::class.java].bookingNetworkLive.value!!.networkTrips[0])

        ItemBookingTimeBinding.bind(times.getChildAt(0)).button.performClick()
        fun refusal() = search.supportFragmentManager.fragments.filterIsInstance<AlertBuilderDialogFragment>().singleOrNull()
        AppGraph.waitFor { idle(); refusal()?.dialog?.isShowing == true }
        val message = refusal()!!.dialog!!.findViewById<TextView>(android.R.id.message)
        assertEquals(search.getString(R.string.booking_unavailable_message), message.text.toString())
        assertTrue(message.isShown)
        assertEquals(R.id.bookingTimeBottomSheetDialogFragment, nav.navController.currentDestination?.id)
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
