/*
 * Drives the booking flow end to end under Robolectric against one TransitBackend per class,
 * started in startBackend with its clock moved. Each test begins with searchTrips, which signs a
 * rider in, goes from Splash through MainActivity's booking tab to SearchNetworkTripActivity,
 * picks both stops and sets the fields main, search, nav and form. tomorrowsTimeSheet and the
 * helpers configPage, field and book read those fields and the navigation state, so they only work
 * after searchTrips, and the last three only once the ticket config page is the current
 * destination. After each test the Retrofit platform is put back and process singletons are reset.
 */
package com.obvitix.transitia

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.booking.BookingHostFragment
import app.di3.ViaAuthModule
import app.dialog3.AlertBuilderDialogFragment
import app.network.ApiConfig
import app.network.TransitApiClient
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.obvitix.transitia.databinding.BottomSheetBookingTimeBinding
import com.obvitix.transitia.databinding.FragmentBookingHistoryBinding
import com.obvitix.transitia.databinding.FragmentBookingMainBinding
import com.obvitix.transitia.databinding.FragmentBookingSuccessBinding
import com.obvitix.transitia.databinding.FragmentSearchNetworkTripBinding
import com.obvitix.transitia.databinding.FragmentTicketInfoBinding
import com.obvitix.transitia.databinding.ItemBookingTicketSearchResultBinding
import com.obvitix.transitia.databinding.ItemBookingTimeBinding
import com.obvitix.transitia.fragment.MainMapSteps
import com.obvitix.transitia.fragment.booking.BookingHistoryFragment
import com.obvitix.transitia.fragment.booking.BookingMainFragment
import com.obvitix.transitia.fragment.booking.BookingSuccessFragment
import com.obvitix.transitia.fragment.booking.BookingTimeBottomSheetDialogFragment
import com.obvitix.transitia.fragment.booking.SearchNetworkTripFragment
import com.obvitix.transitia.fragment.booking.TicketConfigFragment
import com.obvitix.transitia.fragment.booking.TicketInfoFragment
import com.obvitix.transitia.view.FromToLargeTabView.EditTextType.FROM
import com.obvitix.transitia.view.FromToLargeTabView.EditTextType.TO
import io.belbevia.viaui.view.button.ViaButton
import io.belbevia.viaui.view.textfield.BaseTextForm
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import sun.misc.Unsafe
import java.lang.reflect.Modifier
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Booking a trip from where a rider starts: Splash, the main screen's booking tab, its trip search (whose map draws the system's
 * stops), stops typed and picked, a day picked, a route's time sheet, a trip held, the ticket config page sent, the
 * success page, the ticket in the tab with its status, its page where it is cancelled, the history. The server's clock
 * stands at noon (UTC) today, so today's trips have left and tomorrow's can be booked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class SearchNetworkTripActivityTest {

    /**
     * Retrofit's platform object as it was before the test, returned by the first swap so that
     * forgetSingletons can put it back.
     */
    private var jvmPlatform: Any? = null
    /**
     * These lateinit fields are set only by searchTrips; reading any of them in a test that has
     * not called it throws.
     */
    private lateinit var main: MainActivity
    private lateinit var search: SearchNetworkTripActivity
    private lateinit var nav: NavHostFragment
    private lateinit var form: FragmentSearchNetworkTripBinding

    /** Retrofit calls back on the main thread, as on Android (see NetworkMapActivityTest). */
    @Before
    fun callBackOnTheMainThreadAsOnAndroid() {
        // Puts Retrofit's Android platform, built through its private no-argument constructor, in
        // place of the JVM one, so calls answer on the main looper that idle() drains.
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        // Every static, non-final field of TransitApiClient is set to null, so no client kept from
        // an earlier test is reused; final fields are skipped because reflection cannot set a
        // static final field.
        for (field in TransitApiClient::class.java.declaredFields) {
            if (!Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) continue
            field.isAccessible = true
            field.set(null, null)
        }
    }

    /**
     * The platform is restored before the singletons are forgotten.
     */
    @After
    fun forgetSingletons() {
        swapRetrofitPlatform(jvmPlatform)
        ColdStart.forgetProcessSingletons()
    }

    /**
     * Swaps the static PLATFORM field and returns what it held before: called with the Android
     * platform it returns the JVM one, and called again with that value it restores the original.
     */
    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        // Unsafe writes to the field by its base and offset, which works although the field is
        // final, where Field.set would throw.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val base = unsafe.staticFieldBase(field)
        val offset = unsafe.staticFieldOffset(field)
        return unsafe.getObject(base, offset).also { unsafe.putObject(base, offset, platform) }
    }

    /**
     * Runs every task queued on the main looper; most waits call it inside their condition, so
     * posted work moves on between checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun views(v: View): List<View> = MainMapSteps.views(v)

    /**
     * The booking tab's host carries the tag "Fragment3", matching the tab tagged 3 that
     * searchTrips presses; the cast fails if that tab has not been opened.
     */
    private fun host() = main.supportFragmentManager.findFragmentByTag("Fragment3") as BookingHostFragment

    /**
     * single() throws unless exactly one BookingMainFragment is attached, so callers must be on
     * the booking main page.
     */
    private fun bookingMain() =
        FragmentBookingMainBinding.bind(host().childFragmentManager.fragments.filterIsInstance<BookingMainFragment>().single().requireView())

    /**
     * A returning rider (signed in, the location allowed) starts the app, taps the booking tab and its trip search,
     * types "Central" and "Hospital" and picks their stops from the lists shown: the day's trips from Central Station
     * to City Hospital. Each search empties the results as it starts; [searched] waits for the next one's.
     */
    private fun searchTrips(user: String): () -> Unit {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppGraph.waitFor { ViaAuthModule.provideViaAuth(context).getToken() != null }
        AppGraph(backend).signIn(user)
        ColdStart.locationAllowed()
        // currentTabIndex is static, so it is reset here; otherwise a tab chosen in an earlier
        // test would carry over into this screen.
        MainActivity.currentTabIndex = 0
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("tutorialFirstPresented2", true).commit()
        val started = ColdStart.launchSplash().started
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        idle()
        // The tab bar is taken as the only TabLayout among the inset layout's direct children;
        // single() fails on none or several.
        val tabs = main.findViewById<android.view.ViewGroup>(R.id.window_inset_layout).let { bar ->
            (0 until bar.childCount).map(bar::getChildAt).filterIsInstance<TabLayout>().single() }
        // The booking tab is added to the bar later than the screen itself, so the test waits for
        // a tab tagged 3 to appear.
        AppGraph.waitFor { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.tag == 3 } }
        val bookingTab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.tag == 3 }
        // A down and up touch at (1, 1) is sent instead of selecting the tab in code, so that the
        // tab view's own touch handling runs.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bookingTab.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
        AppGraph.waitFor { idle(); main.supportFragmentManager.findFragmentByTag("Fragment3")?.isVisible == true }
        bookingMain().searchTicketEntry.root.performClick()
        // Robolectric records the started intent without launching it, so the search activity is
        // built from that intent by hand.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SearchNetworkTripActivity::class.java.name, intent.component?.className)

        search = Robolectric.buildActivity(SearchNetworkTripActivity::class.java, intent).setup().get()
        // The search screen's fragments live under the NavHostFragment that the activity sets as
        // its primary navigation fragment.
        nav = search.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        form = FragmentSearchNetworkTripBinding.bind(
            nav.childFragmentManager.fragments.filterIsInstance<SearchNetworkTripFragment>().single().requireView())
        val results = form.secondRecyclerView
        // cleared starts true so that the first search's results count without a preceding empty
        // list.
        var cleared = true
        results.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only a full onChanged notification is watched: cleared turns true as soon as one
            // notification finds the adapter empty, and stays true until searched resets it.
            override fun onChanged() { cleared = cleared || results.adapter!!.itemCount == 0 }
        })
        // Waits for an emptied list followed by shown rows, then resets the flag; for example,
        // after the first search cleared is false, picking tomorrow empties the list (true) and
        // refills it, and only then does the call return.
        val searched = {
            AppGraph.waitFor { idle(); cleared && results.isShown && results.childCount > 0 }
            cleared = false
        }
        // Runs for FROM, then TO: the field is focused and filled, then the test waits for a
        // shown, clickable row whose subtree has a TextView reading exactly the stop's name.
        for ((field, typed, stop) in listOf(Triple(FROM, "Central", "Central Station"), Triple(TO, "Hospital", "City Hospital"))) {
            form.fromToTabView.getEditText(field).apply { requestFocus(); setText(typed) }
            fun row() = views(form.recyclerView).lastOrNull { it.hasOnClickListeners() && it.isShown &&
                views(it).any { text -> text is TextView && text.text.toString() == stop } }
            AppGraph.waitFor { idle(); row() != null }
            row()!!.performClick()
        }
        // With both stops set the search runs; the same waiter is returned for the day change that
        // follows.
        searched()
        return searched
    }

    /** Today's trips (all left) show no countdown; tomorrow picked in the date picker, the route's time sheet. */
    private fun tomorrowsTimeSheet(searched: () -> Unit): RecyclerView {
        // Each of today's result rows holds a time_container; the check needs at least one row and
        // none of them shown.
        val today = views(form.secondRecyclerView).filter { it.id == R.id.time_container }
        assertTrue(today.isNotEmpty() && today.none { it.isShown })
        form.fromToTabView.findViewById<View>(R.id.date_container).performClick()
        // Tomorrow as UTC midnight in epoch milliseconds, the form the picker's month grid items
        // are compared with.
        val tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        fun shown() = search.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().singleOrNull()?.dialog
        fun picker() = shown()!!.window!!.decorView
        fun month() = views(picker()).filterIsInstance<GridView>().firstOrNull { g -> (0 until g.count).any { g.adapter.getItem(it) == tomorrow } }
        assertTrue(MainMapSteps.waitUntil { shown()?.isShowing == true })
        // When tomorrow falls in the next month, the grid shown first lacks it, and one tap on the
        // next-month arrow brings it up.
        if (month() == null) picker().findViewById<View>(com.google.android.material.R.id.month_navigation_next).performClick()
        assertTrue(MainMapSteps.waitUntil { month() != null })
        // GridView's children cover only the visible positions, so the child index is position
        // minus firstVisiblePosition: position 20 with first visible 14 is child 6.
        month()!!.apply { (0 until count).first { adapter.getItem(it) == tomorrow }.let { performItemClick(getChildAt(it - firstVisiblePosition), it, 0) } }
        // Confirming changes the day, which runs the search again; searched waits for that
        // search's results.
        picker().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        searched()

        // The first result's action button opens the route's time sheet as a bottom sheet inside
        // the navigation host.
        ItemBookingTicketSearchResultBinding.bind(form.secondRecyclerView.getChildAt(0)).actionButton.performClick()
        idle()
        val sheet = nav.childFragmentManager.fragments.filterIsInstance<BookingTimeBottomSheetDialogFragment>().single()
        val times = BottomSheetBookingTimeBinding.bind(sheet.requireView()).recyclerView
        AppGraph.waitFor { idle(); times.childCount > 0 }
        return times
    }

    private fun configPage() = nav.childFragmentManager.fragments.filterIsInstance<TicketConfigFragment>().single().requireView()

    /**
     * The config page's text field whose label reads exactly label; single() fails if no field or
     * several fields carry it.
     */
    private fun field(label: String) = views(configPage()).filterIsInstance<BaseTextForm>().single { it.labelTextView.text.toString() == label }

    private fun book() = views(configPage()).single { it is ViaButton && it.text.toString() == "Book" }.performClick()

    /**
     * Any shown AlertDialog counts as the booking confirmation, so it must be checked only while
     * no other alert is open.
     */
    private fun confirmShown() = ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing }

    /** A trip held in the time sheet is booked through the ticket config page, found in the tab and cancelled there. */
    @Test
    fun bookingTabBooksATripAndCancelsItsTicket() {
        val searched = searchTrips("rider@example.com")
        // The trip search's map draws the system's stops.
        var map: GoogleMap? = null
        val screen = nav.childFragmentManager.fragments.filterIsInstance<SearchNetworkTripFragment>().single()
        // The map arrives through a callback; the wait then needs the visible markers' titles to
        // include all five stop names.
        screen.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        val stops = listOf("Central Station", "Market Square", "City Hospital", "Riverside Park", "Old Town Gate")
        AppGraph.waitFor { map?.markers?.filter { it.isVisible }?.mapNotNull { it.title }?.containsAll(stops) == true }

        val times = tomorrowsTimeSheet(searched)
        // The first shown action button among the time rows holds that trip and leads to the
        // ticket config page.
        views(times).first { it.id == R.id.action_button && it.isShown }.performClick()
        AppGraph.waitFor { idle(); nav.navController.currentDestination?.id == R.id.ticketConfigFragment }
        idle()
        assertTrue(ColdStart.visibleTexts(configPage()).containsAll(listOf("Use my account name", "Use my last details", "Book",
            "Email", "Name", "Phone number", "Reference ID", "Cost code", "Company")))
        for ((label, value) in listOf("Email" to "rider@example.com", "Name" to "Rita Rider", "Phone number" to "0812345678",
                "Reference ID" to "EMP-8", "Cost code" to "CC-12", "Company" to "Riverside Co.")) {
            field(label).inputEditText.setText(value)
        }
        book()
        AppGraph.waitFor { idle(); confirmShown() }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppGraph.waitFor { idle(); nav.navController.currentDestination?.id == R.id.bookingSuccessFragment }
        val successPage = nav.childFragmentManager.fragments.filterIsInstance<BookingSuccessFragment>().single().requireView()
        idle()
        assertEquals(listOf("Your trip is booked", "Done"), ColdStart.visibleTexts(successPage))
        FragmentBookingSuccessBinding.bind(successPage).button.performClick()
        // Done finishes the search activity, leaving MainActivity's booking tab, which the next
        // steps read.
        assertTrue(search.isFinishing)

        // The booking tab lists the ticket (and the history footer) with its status; its page cancels it.
        val tickets = bookingMain().ticketList.ticketList
        // Two items, the ticket and the history footer, and both must be laid out before child 0
        // is read.
        AppGraph.waitFor { idle(); tickets.adapter?.itemCount == 2 && tickets.childCount == 2 }
        assertEquals("Booked", tickets.getChildAt(0).findViewById<TextView>(R.id.detailText).takeIf { it.isShown }?.text.toString())
        val icon = tickets.getChildAt(0).findViewById<android.widget.ImageView>(R.id.secondIcon)
        // createdFromResId ties the icon to the drawable resource it was inflated from.
        assertEquals(R.drawable.ic_redemption_state_available_18dp, shadowOf(icon.drawable).createdFromResId)
        tickets.getChildAt(0).performClick()
        idle()
        val ticketPage = host().childFragmentManager.fragments.filterIsInstance<TicketInfoFragment>().single()
        // The ticket page's second button asks to cancel; the confirmation's positive button sends
        // it and the host returns to the main page.
        FragmentTicketInfoBinding.bind(ticketPage.requireView()).secondButton.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppGraph.waitFor { idle(); host().navController.currentDestination?.id == R.id.bookingMainFragment }
        // A count of one means only the footer is left in the list.
        AppGraph.waitFor { idle(); bookingMain().ticketList.ticketList.adapter?.itemCount == 1 }

        // The list's footer opens the history, whose one row is the cancelled ticket.
        bookingMain().ticketList.ticketList.getChildAt(0).performClick()
        AppGraph.waitFor { idle(); host().navController.currentDestination?.id == R.id.bookingHistoryFragment }
        val history = host().childFragmentManager.fragments.filterIsInstance<BookingHistoryFragment>().single()
        val rows = FragmentBookingHistoryBinding.bind(history.requireView()).recyclerView
        AppGraph.waitFor { idle(); rows.adapter?.itemCount == 1 && rows.childCount == 1 }
        assertTrue(ColdStart.visibleTexts(rows.getChildAt(0)).containsAll(listOf("Central Station - City Hospital", "Cancelled")))
    }

    /**
     * The seats of a listed trip go to other riders before the user taps it: the trip search shows why (the server
     * refuses, 463). Another trip held, its ticket config page sent with its fields empty shows their errors and asks
     * for no confirmation.
     */
    @Test
    fun aFullTripIsRefusedAndAnEmptyFormIsNotSent() {
        val times = tomorrowsTimeSheet(searchTrips("late@example.com"))
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        // Two other riders register anonymously with Basic credentials and each books tomorrow's
        // trip with the same stops straight against the backend, outside the app.
        for (rider in 1..2) {
            val basic = java.util.Base64.getEncoder().encodeToString("other$rider@example.com:secret1".toByteArray())
            val token = http.newCall(Request.Builder().url(ApiConfig.baseUrl + "auth/regisAnon")
                .header("Authorization", "Basic $basic").post("{}".toRequestBody(json)).build()).execute()
                .use { JsonParser.parseString(it.body!!.string()).asJsonObject["auth"].asJsonObject["token"].asString }
            http.newCall(Request.Builder().url(ApiConfig.baseUrl + "bus/bookings/operators/1/trips/T201-0700@${LocalDate.now(ZoneOffset.UTC).plusDays(1)}")
                .header("Authorization", "Bearer $token").post("""{"src":[1,11,101],"trg":[1,11,103]}""".toRequestBody(json)).build())
                .execute().close()
        }

        // Tapping the first time row now brings up a refusal shown as an
        // AlertBuilderDialogFragment on the search activity.
        ItemBookingTimeBinding.bind(times.getChildAt(0)).button.performClick()
        fun refusal() = search.supportFragmentManager.fragments.filterIsInstance<AlertBuilderDialogFragment>().singleOrNull()?.dialog as AlertDialog?
        AppGraph.waitFor { idle(); refusal()?.isShowing == true }
        assertEquals(search.getString(R.string.booking_unavailable_message), refusal()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        refusal()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The second time row still books, so the config page opens and is sent with every field
        // left empty.
        ItemBookingTimeBinding.bind(times.getChildAt(1)).button.performClick()
        AppGraph.waitFor { idle(); nav.navController.currentDestination?.id == R.id.ticketConfigFragment }
        idle()
        book()
        // The test waits on the Company field's error alone and then checks that no confirmation
        // appeared.
        AppGraph.waitFor { idle(); field("Company").errorTextView.isShown }
        assertEquals("This field is required", field("Company").errorTextView.text.toString())
        assertFalse(confirmShown())
    }

    companion object {
        private lateinit var backend: TransitBackend

        /** The server's clock at noon (UTC) today: today's trips have left, tomorrow's can be booked. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = ColdStart.startBackend()
            // The offset is noon UTC today minus now: at 09:30 UTC it is 9,000,000 ms forward, and
            // after noon it is negative.
            backend.advanceTime(LocalDate.now(ZoneOffset.UTC).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli() - java.lang.System.currentTimeMillis())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            // Stops the backend shared by both tests once the class is done.
            backend.stop()
        }
    }
}
