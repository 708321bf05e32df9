/*
 * Runs the app-update view models against a local TransitBackend that serves ColdStart's backend
 * data, plus one extra feature-update rule when a test passes it. repository wires Retrofit, an
 * in-memory Room DAO and the update API into a FeatureAppUpdateRepositoryImpl, which the use cases
 * and view models then share. The feature-wall test first runs observeFeatureAppUpdate so the
 * matching rules are stored before loadFeatureAppUpdate reads them. The splash test starts a fresh
 * backend for each case and reads a single onboarding value.
 */
package app.transit.viewmodel

import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.FeatureUpdateApi
import app.billing.storage.FeatureDaoImpl
import app.billing.storage.StorageTestDatabase
import app.coroutines.CoroutineDispatchers
import app.feature.FeatureFlags
import app.network.ResultCallAdapterFactory
import app.update2.GetFeatureAppUpdateUseCase
import app.update2.LoadAllFeatureAppUpdateUseCase
import app.update2.LoadFeatureAppUpdateUseCase
import app.update2.UpdateFeatureAppUpdateUseCase
import backend.TransitBackend
import com.google.gson.JsonParser
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.model.`object`.feature.AppUpdatePriority
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.feature.ViewShow
import com.obvitix.transitia.model.`object`.platform.Platform
import com.obvitix.transitia.repository.FeatureAppUpdateRepositoryImpl
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import usecase.Result
import java.time.Duration

/** The app-update rules of the base activity (per-feature update wall) and of Splash (onboarding flag). */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    /**
     * A new in-memory database per test instance, so each test starts with no stored rules;
     * allowMainThreadQueries keeps Room from rejecting DAO calls made on the Robolectric main
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), StorageTestDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * Holds the last backend that repository started, so tearDown can stop it.
     */
    private var backend: TransitBackend? = null

    @After
    fun tearDown() {
        backend?.stop()
        db.close()
    }

    private fun repository(extraRule: String? = null): FeatureAppUpdateRepositoryImpl {
        val data = ColdStart.backendData()
        // The rule is appended to the served feature_updates array before the backend starts, so
        // the server returns it along with the stock rules.
        extraRule?.let { data.getAsJsonArray("feature_updates").add(JsonParser.parseString(it)) }
        val url = TransitBackend(data).also { backend = it }.start(0)
        val api = Retrofit.Builder().baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build().create(FeatureUpdateApi.FeatureUpdateRetrofitApi::class.java)
        // Every repository a test makes reads and writes through the same database.
        return FeatureAppUpdateRepositoryImpl(CoroutineDispatchers(), FeatureDaoImpl(db), FeatureUpdateApi.FeatureUpdateApiImpl(api))
    }

    private fun viewModel(repository: FeatureAppUpdateRepositoryImpl) = AppUpdateViewModel(
        LoadFeatureAppUpdateUseCase(CoroutineDispatchers(), repository),
        GetFeatureAppUpdateUseCase(repository),
        UpdateFeatureAppUpdateUseCase(repository)
    )

    @Test
    fun featureWallShowsForAnUpdateThatAppliesAndAFlexibleOneOnlyOnce() = runBlocking {
        // The added rule names the application feature and version 900, so at 479 it applies, just
        // as the booking rule for 480 does.
        val vm = viewModel(repository(
            """{"os": 2, "feature_id": 0, "feature_name": "application", "app_version": 900, "min_sdk_version": 0, "priority": 1}"""))
        // The platform check stores the rules that apply to this version (479) and SDK (35).
        vm.observeFeatureAppUpdate(479, 35, Platform.GOOGLE_PLAY_STORE).first { it !is Result.Loading }

        // booking: a newer version (480) for SDK 26 and up, mandatory
        val booking = vm.loadFeatureAppUpdate(FeatureFlags.Feature.BOOKING, 479, 35)
        val shown = vm.shouldShowFeatureAppUpdateView(booking, shouldShowFlexibleUpdate = true)
        assertTrue(shown is ViewShow)
        assertEquals(AppUpdatePriority.MANDATORY, shown.appUpdatePriority)
        // the same rule does not apply once the app is at 480
        assertNull(vm.loadFeatureAppUpdate(FeatureFlags.Feature.BOOKING, 480, 35))

        // application: a flexible update; its wall shows until it has been shown once
        val app = vm.loadFeatureAppUpdate(FeatureFlags.Feature.APPLICATION, 479, 35)!!
        assertTrue(vm.shouldShowFeatureAppUpdateView(app, true) is ViewShow)
        vm.markUpdateWallShown(app)
        // markUpdateWallShown is not awaited here: the looper pass and the sleep give its write
        // time to be stored, otherwise the reload may still see the wall as unshown and the last
        // assertion fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(200)
        val again = vm.loadFeatureAppUpdate(FeatureFlags.Feature.APPLICATION, 479, 35)
        assertTrue(vm.shouldShowFeatureAppUpdateView(again, true) is ViewNotShow)
    }

    @Test
    fun splashOpensOnboardingOnlyWhenTheOnboardingFeatureIsOn() {
        // Each call starts a new backend and view model, stops that backend before returning, and
        // reports the one onboarding value seen.
        fun onboarding(extraRule: String?): Boolean {
            val vm = SplashViewModel(LoadAllFeatureAppUpdateUseCase(CoroutineDispatchers(), repository(extraRule)))
            val seen = mutableListOf<Boolean>()
            val collector = MainScope()
            // appUpdateFlow is collected too, with its values dropped; only onboardingFlow's
            // values are recorded.
            collector.launch { vm.appUpdateFlow.collect { } }
            collector.launch { vm.onboardingFlow.collect { seen += it } }
            vm.pollAppUpdates()
            // Polls the main looper for up to 10 s until a first onboarding value arrives;
            // single() then fails on none or on more than one.
            val end = System.nanoTime() + Duration.ofSeconds(10).toNanos()
            while (seen.isEmpty() && System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
            collector.cancel()
            backend?.stop()
            return seen.single()
        }
        // With only the stock rules the onboarding flag is off; a rule for onboarding (feature_id
        // 12, app_version 0) turns it on.
        assertEquals(false, onboarding(null))
        assertEquals(true, onboarding(
            """{"os": 2, "feature_id": 12, "feature_name": "onboarding", "app_version": 0, "min_sdk_version": 0, "priority": 0}"""))
    }
}
