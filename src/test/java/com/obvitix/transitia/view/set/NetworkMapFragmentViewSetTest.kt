package com.obvitix.transitia.view.set

import ads.repository.AdsApi
import ads.repository.AdsRepository
import ads.repository.InMemoryCacheDao
import ads.repository.InMemoryStatDao
import android.view.View
import androidx.activity.ComponentActivity
import app.theme.Dimens
import backend.TransitBackend
import co.belbevia.viaadsdigital.preference.PrireNiaPreferences
import co.belbevia.viaadsdigital.view.AdsTestApp
import co.belbevia.viaadsdigital.view.PrireNiaView
import com.obvitix.transitia.DimenIds
import com.obvitix.transitia.ResourceIds
import dagger.hilt.internal.GeneratedComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The network map's route sheet: while the route loads it shows the progress and peeks higher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdsTestApp::class)
class NetworkMapFragmentViewSetTest {
    private val backend = TransitBackend().apply { start(0) }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun loadingShowsTheProgressAndPeeksByTheLoadingOffsetUntilTheRouteHasLoaded() {
        val app = RuntimeEnvironment.getApplication() as AdsTestApp
        val api = Retrofit.Builder().baseUrl(backend.baseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(AdsApi::class.java)
        val repository = AdsRepository(api, InMemoryCacheDao(), InMemoryStatDao(), PrireNiaPreferences(app),
            CoroutineScope(Dispatchers.Unconfined))
        app.component = object : PrireNiaView.EntryPoint, GeneratedComponent {
            override fun prireNiaPref() = PrireNiaPreferences(app)
            override fun prireNiaRepository() = repository
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val viewSet = NetworkMapFragmentViewSet(activity)
        activity.setContentView(viewSet)
        val peeks = mutableListOf<Int>()
        viewSet.setOnPeekHeightChangedListener { peeks.add(it) }
        val base = viewSet.layoutNetworkAndAds.height
        val progress = viewSet.findViewById<View>(ResourceIds.progressBar)

        viewSet.setLoading(true)
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(View.INVISIBLE, viewSet.networkDetailRecyclerView.visibility)
        assertEquals(base + activity.resources.getDimensionPixelOffset(DimenIds.loadingPeekHeightOffset), peeks.last())

        viewSet.setLoading(false)
        assertEquals(View.INVISIBLE, progress.visibility)
        assertEquals(View.VISIBLE, viewSet.networkDetailRecyclerView.visibility)
        assertEquals(base + activity.resources.getDimensionPixelOffset(Dimens.peekHeightOffset), peeks.last())
    }
}
