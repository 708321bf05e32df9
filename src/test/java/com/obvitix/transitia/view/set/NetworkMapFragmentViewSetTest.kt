/*
 * Runs the network map's route sheet view set in a host activity and checks its loading state.
 * ViewHostActivity answers Hilt's view-component lookup with a builder whose component fills
 * NetworkBarView with new TransitPreferences and a FeatureToggle. The test also builds an ads
 * repository on a local TransitBackend and puts it on AdsTestApp's component before the activity
 * exists. It then toggles setLoading and compares the progress and list visibility and the last
 * reported peek height. The expected peek is the sheet layout's height plus the dimension offset
 * that matches the state.
 */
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
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.managers.ViewComponentManager
import app.feature.toggle.FeatureToggle
import com.obvitix.transitia.model.preference.TransitPreferences
import com.obvitix.transitia.view.NetworkBarView
import com.obvitix.transitia.view.NetworkBarViewInjector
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

/** An @AndroidEntryPoint activity's stand-in: its view component injects the sheet's route bar (NetworkBarView). */
class ViewHostActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    /**
     * Each call returns a new object. It implements the entry point through which Hilt's
     * ViewComponentManager obtains a ViewComponentBuilder for views inside this activity.
     */
    override fun generatedComponent(): Any = object : ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
        override fun viewComponentBuilder(): ViewComponentBuilder = object : ViewComponentBuilder {
            // The view argument is ignored, so every view gets the same kind of component from
            // build().
            override fun view(view: View): ViewComponentBuilder = this
            override fun build(): ViewComponent = object : ViewComponent, NetworkBarViewInjector {
                override fun injectNetworkBarView(networkBarView: NetworkBarView) {
                    // Each injection creates its own TransitPreferences on the activity, so two
                    // bar views would not share one preference object.
                    networkBarView.settingPreference = TransitPreferences(this@ViewHostActivity)
                    networkBarView.featureToggle = FeatureToggle()
                }
            }
        }
    }
}

/** The network map's route sheet: while the route loads it shows the progress and peeks higher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdsTestApp::class)
class NetworkMapFragmentViewSetTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts a server on a
     * free port (port 0) and stops it in tearDown.
     */
    private val backend = TransitBackend().apply { start(0) }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun loadingShowsTheProgressAndPeeksByTheLoadingOffsetUntilTheRouteHasLoaded() {
        val app = RuntimeEnvironment.getApplication() as AdsTestApp
        // Retrofit client for AdsApi aimed at the local backend, with Gson converting the JSON
        // bodies.
        val api = Retrofit.Builder().baseUrl(backend.baseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(AdsApi::class.java)
        // Dispatchers.Unconfined starts the repository's coroutines on the calling thread, so
        // their first steps run during the test instead of on another dispatcher.
        val repository = AdsRepository(api, InMemoryCacheDao(), InMemoryStatDao(), PrireNiaPreferences(app),
            CoroutineScope(Dispatchers.Unconfined))
        // The ad view gets its preferences and repository through this EntryPoint object, which is
        // set before the activity and the view set are created.
        app.component = object : PrireNiaView.EntryPoint, GeneratedComponent {
            override fun prireNiaPref() = PrireNiaPreferences(app)
            override fun prireNiaRepository() = repository
        }
        val activity = Robolectric.buildActivity(ViewHostActivity::class.java).setup().get()
        val viewSet = NetworkMapFragmentViewSet(activity)
        activity.setContentView(viewSet)
        val peeks = mutableListOf<Int>()
        viewSet.setOnPeekHeightChangedListener { peeks.add(it) }
        // The height is read once, right after setContentView, and serves as the base for both
        // expected peek heights.
        val base = viewSet.layoutNetworkAndAds.height
        val progress = viewSet.findViewById<View>(ResourceIds.progressBar)

        viewSet.setLoading(true)
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(View.INVISIBLE, viewSet.networkDetailRecyclerView.visibility)
        // Only the latest report counts. For instance, with a base of 300 px and a loading offset
        // of 40 px, the last peek must be 340.
        assertEquals(base + activity.resources.getDimensionPixelOffset(DimenIds.loadingPeekHeightOffset), peeks.last())

        viewSet.setLoading(false)
        assertEquals(View.INVISIBLE, progress.visibility)
        assertEquals(View.VISIBLE, viewSet.networkDetailRecyclerView.visibility)
        // After loading ends, the offset switches from DimenIds.loadingPeekHeightOffset to
        // Dimens.peekHeightOffset, and the list is visible again while the progress is invisible.
        assertEquals(base + activity.resources.getDimensionPixelOffset(Dimens.peekHeightOffset), peeks.last())
    }
}
