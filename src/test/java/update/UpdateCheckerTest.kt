/*
 * Runs UpdateChecker against a local TransitBackend serving ColdStart's data plus one extra
 * feature-update rule. The checker reaches the backend through Retrofit with Gson and
 * ResultCallAdapterFactory. Listener callbacks are recorded as strings, and check returns them
 * together with any activity the checker started. The test checks the order of callbacks for a
 * flexible update and that no activity is launched.
 */
package update

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.FeatureUpdateApi
import app.network.ResultCallAdapterFactory
import backend.TransitBackend
import com.google.gson.JsonParser
import com.obvitix.transitia.ColdStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Duration

/** Splash's update gate against the backend stand-in's feature-update rules. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var backend: TransitBackend? = null

    @After
    fun stopBackend() {
        backend?.stop()
    }

    private fun check(extraRule: String?): Pair<List<String>, Intent?> {
        val data = ColdStart.backendData()
        // Appends the given rule to the backend's feature_updates array before the server starts.
        extraRule?.let { data.getAsJsonArray("feature_updates").add(JsonParser.parseString(it)) }
        // start returns the base URL that Retrofit is built on.
        val url = TransitBackend(data).also { backend = it }.start(0)
        val api = Retrofit.Builder().baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build().create(FeatureUpdateApi.FeatureUpdateRetrofitApi::class.java)
        val events = mutableListOf<String>()
        val checker = UpdateChecker(app, FeatureUpdateApi.FeatureUpdateApiImpl(api))
        checker.setListener(object : UpdateListener {
            override fun onStart() { events += "start" }
            override fun onStop() { events += "stop" }
            override fun onReady() { events += "ready" }
            override fun onFailed(result: UpdateChecker.Result?) { events += "failed" }
            override fun onUpdateAvailable(result: UpdateChecker.Result?) { events += "update" }
            override fun onUpdateNotAvailable(result: UpdateChecker.Result?) { events += "no update" }
        })
        checker.startUpdate()
        // Polls for up to 10 s. The checker's callbacks need the main looper, so each pass
        // advances it by 50 ms and then sleeps briefly until "stop" is recorded.
        val end = System.nanoTime() + Duration.ofSeconds(10).toNanos()
        while (!events.contains("stop") && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // Runs whatever was queued after stop, such as the "no update" and "ready" callbacks that
        // follow it.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity is null when the checker started nothing.
        return events to shadowOf(app).nextStartedActivity
    }

    @Test
    fun flexibleUpdateLetsTheStartGoOn() {
        val (events, started) = check(
            """{"os": 2, "feature_id": 0, "feature_name": "application", "app_version": 900,
               "min_sdk_version": 0, "max_sdk_version": null, "priority": 1}"""
        )
        // The result callbacks come after stop, and ready comes last.
        assertEquals(listOf("start", "stop", "no update", "ready"), events)
        assertNull(started)
    }
}
