package co.belbevia.viaadsdigital.view

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import ads.repository.AdsApi
import ads.repository.AdsRepository
import ads.repository.InMemoryCacheDao
import ads.repository.InMemoryStatDao
import backend.TransitBackend
import co.belbevia.viaadsdigital.preference.PrireNiaPreferences
import co.belbevia.viaadsdigital.view.PrireNiaView.AdType
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.time.Duration

/** Hands PrireNiaView its entry point the way the app component does. */
class AdsTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Assigned by refreshWithOnly; a read before that throws because the property is lateinit.
     */
    lateinit var component: Any
    /**
     * Whatever entry point the test installs is what the view receives from the application's
     * component manager.
     */
    override fun generatedComponent(): Any = component
}

/** Ad networks that have no ad to give: PrireNiaView falls back to the operator's own ads, as its code decides. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdsTestApp::class)
class PrireNiaViewTest {
    /**
     * Started in refreshWithOnly; tearDown stops it, so a test that never calls refreshWithOnly
     * makes tearDown throw.
     */
    private lateinit var backend: TransitBackend

    @After
    fun tearDown() = backend.stop()

    /**
     * Gives the whole draw to one ad network (by its config key), offers no campaign, lets the view
     * refresh once and returns the ad types it went through.
     */
    private fun refreshWithOnly(networkKey: String, unitIds: PrireNiaView.() -> Unit): List<AdType> {
        // The path is resolved against the working directory of the test run.
        val data = JsonParser.parseString(File("stubs/backend/transit-data.json").readText()).asJsonObject
        val ads = data.getAsJsonObject("ads")
        val cfg = ads.getAsJsonObject("cfg")
        // Each listed key gets a _show_rand_pcnt entry: with networkKey "ads_mobs_gg", that key
        // gets 1 and the other nine get 0.
        for (key in listOf("ads_net_gg", "ads_net_nod_gg", "ads_mobs_gg", "ads_mobs_ntv_gg", "ads_mobs_ntv_nmb_gg",
            "ads_mobs_ntv_pg_gg", "ads_mobs_onk_gg", "ads_mobs_am_gg", "ads_mobs_ntv_am_gg", "gam_am_gg")) {
            cfg.addProperty("${key}_show_rand_pcnt", if (key == networkKey) 1 else 0)
        }
        // Replacing the campaigns with an empty array means the sync offers none.
        ads.add("campaigns", JsonArray())
        backend = TransitBackend(data)
        backend.start(0)

        val app = org.robolectric.RuntimeEnvironment.getApplication() as AdsTestApp
        val api = Retrofit.Builder().baseUrl(backend.baseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(AdsApi::class.java)
        // This repository stores into InMemoryCacheDao and InMemoryStatDao rather than Room.
        val repository = AdsRepository(api, InMemoryCacheDao(), InMemoryStatDao(), PrireNiaPreferences(app),
            CoroutineScope(Dispatchers.Unconfined))
        // The entry point is installed before the view below is built.
        app.component = object : PrireNiaView.EntryPoint, GeneratedComponent {
            override fun prireNiaPref() = PrireNiaPreferences(app)
            override fun prireNiaRepository() = repository
        }
        // Waits for the sync flow's first value before any view exists.
        runBlocking { repository.syncAdsFlow(false).first() }

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = PrireNiaView(activity)
        // The test's lambda sets unit ids (or none) on the new view before it is attached.
        view.unitIds()
        val shownTypes = mutableListOf<AdType>()
        // shownTypes records each type the view switches to, in order.
        view.setOnPrireNiaInteractionListener(object : PrireNiaView.OnPrireNiaInteractionListener {
            override fun onAdTypeChanged(adType: AdType) {
                shownTypes.add(adType)
            }

            override fun onAdsClicked(link: String) {}
        })
        activity.setContentView(view)

        // refreshAds draws at most once per 2 s of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        view.refreshAds(false)
        // native retries come 1 s apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The list may hold more entries than a test checks, so the tests compare only a prefix
        // taken with take.
        return shownTypes
    }

    @Test
    fun bannerWithNoFillFallsBackToTheOperatorsAds() {
        // The banner network is selected and a unit id is given, so a banner request is made.
        val shown = refreshWithOnly("ads_mobs_gg") { bannerAdsUnitId = "banner-unit" }

        // First the banner, then, with no fill, the operator's ads.
        assertEquals(listOf(AdType.BANNER_ADS, AdType.BELBEVIA_ADS), shown.take(2))
    }

    @Test
    fun nativeAdWithNoFillIsTriedThreeTimesThenTheOperatorsAdsShow() {
        // The native network is selected and a native unit id is given.
        val shown = refreshWithOnly("ads_mobs_ntv_gg") { adMobNativeAdsUnitId = "native-unit" }

        // Three native attempts come before the fallback.
        assertEquals(
            listOf(AdType.ADMOB_NATIVE_ADS, AdType.ADMOB_NATIVE_ADS, AdType.ADMOB_NATIVE_ADS, AdType.BELBEVIA_ADS),
            shown.take(4)
        )
    }

    @Test
    fun bannerWithoutAUnitIdShowsTheOperatorsAdsWithoutAsking() {
        val shown = refreshWithOnly("ads_mobs_gg") {}

        // take(2) can equal a one-element list only if exactly one type was recorded, so no banner
        // attempt appears at all.
        assertEquals(listOf(AdType.BELBEVIA_ADS), shown.take(2))
    }
}
