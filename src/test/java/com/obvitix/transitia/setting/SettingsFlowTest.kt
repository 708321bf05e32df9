/*
 * Drives the settings screens under BelbeViaApp against one backend, which the companion starts
 * before the class's first test and stops after its last. Each test signs in a user of its own
 * through the lazily built users repository, opens SettingsActivity with Robolectric, and clicks a
 * preference or a list row. It then polls the server until the change appears or ten seconds pass,
 * reading the profile through users or the topic list through a separately built AnnouncementApi.
 * await bridges suspending calls to the test thread while the main looper keeps running, and
 * forget resets the session, the locales and the process singletons after every test.
 */
package com.obvitix.transitia.setting

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import api.AnnouncementApi
import api.ThirdPartyLoginApi
import app.account.LoginUseCase
import app.account.RegisterUseCase
import app.di3.NetworkModule
import app.language.Language
import app.network.UserApi
import app.support.LocaleUtils
import backend.TransitBackend
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.R
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.preference.TransitPreferences
import com.obvitix.transitia.model.preference.TransitPreferences.DisplayFlag
import com.obvitix.transitia.repository.UserRepository
import io.belbevia.viaauth.InternalNetwork
import io.belbevia.viaauth.model.`object`.ClientDevice
import io.belbevia.viaauth.model.`object`.Gender
import io.belbevia.viaauth.model.`object`.LoginMethod
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A display setting changed on the settings screen is stored where the app reads it and, for a
 * signed-in user, saved on the server; so is a language chosen on its language page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class SettingsFlowTest {

    /**
     * Robolectric's application for the test, a BelbeViaApp as the class's Config asks; the users
     * repository, preference keys and resources are all resolved through it.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A user repository built as the app's component builds it, for signing in and reading the profile back. */
    private val users by lazy { UserRepository(
        app.di3.ViaAuthModule.provideViaAuth(context),
        ClientDevice(context),
        NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(NetworkModule.provideDefaultInterceptors(context)))
            .create(UserApi::class.java),
        ThirdPartyLoginApi.ThirdPartyLoginApiImpl(
            NetworkModule.provideAlertApi(NetworkModule.provideLenientRetrofit(
                NetworkModule.provideOkHttpClient(NetworkModule.provideDefaultInterceptors(context))))),
        context.getSharedPreferences("settings-test", Context.MODE_PRIVATE),
    ) }

    @After
    fun forget() {
        // Drops the session token this test's sign-in set, before the next test signs in its own
        // user.
        InternalNetwork.setSessionToken(null)
        // An empty locale list makes AppCompat follow the system locale again, undoing the
        // Japanese choice made in chosenLanguageIsAppliedAndSavedOnTheServer.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        ColdStart.forgetProcessSingletons()
    }

    @Test
    fun changedDisplaySettingIsStoredForTheMapAndSavedOnTheServer() {
        // Every test uses a different email because the backend lives for the whole class. A
        // second registration of the same address would not return Success, and the cast in signIn
        // would then fail.
        signIn("sam@example.com", "Sam", LocalDate.of(1990, 1, 2))

        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs the posted fragment work, so single() finds exactly one SettingsPreferenceFragment.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = settings.supportFragmentManager.fragments.filterIsInstance<SettingsPreferenceFragment>().single()
        val pairedRoutes = page.findPreference<TwoStatePreference>(context.getString(R.string.prefKeyShowPairNet))!!

        // The first change also brings in the profile, whose flags the screen then applies: more vehicles
        // is switched off, as only the plan this user has not bought offers it.
        pairedRoutes.performClick()
        // With paired routes on and nothing else, the server's configurationFlag must equal
        // SHOW_PAIR_NET.flag exactly, not merely contain it.
        awaitSavedFlag(DisplayFlag.SHOW_PAIR_NET.flag)
        assertFalse(page.findPreference<TwoStatePreference>(context.getString(R.string.prefKeyShowMoreVehicle))!!.isEnabled)

        pairedRoutes.performClick()
        // The map and the sync read the key TransitPreferences names.
        assertFalse(TransitPreferences(context).isShowPairNetwork)
        // Once the setting is switched off again no display bit is left, so the saved flag is 0.
        awaitSavedFlag(0)
    }

    @Test
    fun chosenLanguageIsAppliedAndSavedOnTheServer() {
        signIn("kai@example.com", "Kai", LocalDate.of(1991, 3, 4))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = settings.supportFragmentManager.fragments.filterIsInstance<SettingsPreferenceFragment>().single()
        // The secondary item opens the language page, which is found below as the single
        // AppLanguageSettingsFragment once the looper has run the transaction.
        page.findPreference<Preference>(context.getString(R.string.prefKeySecondaryItem))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val languages = settings.supportFragmentManager.fragments.filterIsInstance<AppLanguageSettingsFragment>().single()
        val list = languages.requireView().findViewById<RecyclerView>(R.id.language_recycler_view)
        // Measuring and laying out the list by hand binds its rows. The 4000-pixel height leaves
        // room for all of them, so the Japanese row is among the attached children.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val japanese = (0 until list.childCount).map { list.getChildAt(it) }
            .single { Language.JAPANESE.displayName in ColdStart.visibleTexts(it) }
        // The click goes to the label's parent view rather than to the label; the action button
        // then confirms the choice.
        japanese.findViewById<TextView>(R.id.language_label).let { (it.parent as View).performClick() }
        settings.findViewById<View>(R.id.action_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The locale is checked at once, while its save to the profile is polled for, since it can
        // arrive later.
        assertEquals(Language.JAPANESE, LocaleUtils.getAppLocale(context))
        var saved: String? = null
        // 10_000_000_000 ns is ten seconds. Each pass moves the looper's clock on by 100 ms so
        // delayed work runs, then reads the profile from the server again.
        val end = System.nanoTime() + 10_000_000_000L
        while (saved != Language.JAPANESE.language && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            saved = (await { users.getUser(forceRemote = true) } as VerifiedUser).ietfTag
        }
        assertEquals(Language.JAPANESE.language, saved)
    }

    @Test
    fun notificationsPageShowsARowPerTopic() {
        signIn("noa@example.com", "Noa", LocalDate.of(1992, 5, 6))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = settings.supportFragmentManager.fragments.filterIsInstance<SettingsPreferenceFragment>().single()
        page.findPreference<Preference>(context.getString(R.string.prefKeyPrimaryItem))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val list = settings.findViewById<RecyclerView>(R.id.settings_list)
        // There are two items, one per topic. visibleTexts of each attached child gives one list
        // of texts per row, in list order.
        waitFor { list.adapter?.itemCount == 2 }
        val rows = (0 until list.childCount).map { ColdStart.visibleTexts(list.getChildAt(it)) }
        assertEquals(listOf(listOf("Service changes"), listOf("Promotions")), rows)

        // Promotions switched on; leaving the page saves it on the server for this user.
        list.getChildAt(rows.indexOf(listOf("Promotions"))).findViewById<View>(R.id.switch_view).performClick()
        // Leaving the page saves the switch. The server is then polled through an AnnouncementApi
        // built from the same NetworkModule calls as the users repository's client.
        settings.onBackPressedDispatcher.onBackPressed()
        val topics = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(NetworkModule.provideDefaultInterceptors(context)))
            .create(AnnouncementApi.AnnouncementRetrofitApi::class.java)
        var promo: Boolean? = null
        val end = System.nanoTime() + 10_000_000_000L
        while (promo != true && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The cast expects a Success, and single() requires exactly one promo topic. The loop
            // ends on true or after ten seconds, and the assertion below reports a timeout.
            promo = (await { topics.getAnnouncementTopics() } as app.usecase.Result.Success).result.single { it.topicId == "promo" }.isEnabled
        }
        assertEquals(true, promo)
    }

    /**
     * Registers and signs in once BelbeViaApp's start-up login (ViaAuthObj.startAuthenticate, the device's anonymous
     * account) has finished: one still running would store its token over the user's when it ends.
     */
    private fun signIn(email: String, name: String, birthdate: LocalDate) {
        // A non-null token on the auth client shows that the start-up login has ended.
        waitFor { app.di3.ViaAuthModule.provideViaAuth(context).getToken() != null }
        // Register, verify and login run in that order in one coroutine, and the cast fails the
        // test unless registration returns Success. The login's status is not asserted, so a
        // failed login shows only later, when the profile is cast to VerifiedUser.
        await {
            (RegisterUseCase(users).register(RegisterUseCase.Params(email, "secret1", name, birthdate, Gender.UNKNOWN, Language.ENG))
                as RegisterUseCase.RegisterResult.Success).let { AppGraph.verify(it.referenceCode) }
            LoginUseCase(users).run(LoginUseCase.LoginParams(email, "secret1", Language.ENG, LoginMethod.NORMAL))
        }
    }

    /** Waits until the signed-in user's profile on the server holds [flag]. */
    private fun awaitSavedFlag(flag: Int) {
        // Starts at -1 so the loop runs at least once. Had it started at 0, awaiting flag 0 would
        // skip the server read entirely.
        var saved = -1
        val end = System.nanoTime() + 10_000_000_000L
        while (saved != flag && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            saved = (await { users.getUser(forceRemote = true) } as VerifiedUser).configurationFlag
        }
        assertEquals(flag, saved)
        // A last idle runs any main-thread work still queued, such as the screen applying the
        // profile's flags, before the test checks the more-vehicles preference.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs a suspending call off the main thread while the main looper delivers Retrofit's callbacks. */
    private fun <T> await(block: suspend () -> T): T {
        // GlobalScope is a delicate coroutines API, hence the suppression. The block runs on
        // Dispatchers.IO so this thread stays free to idle the looper.
        @Suppress("OPT_IN_USAGE")
        val deferred = GlobalScope.async(Dispatchers.IO) { block() }
        // Polls every 5 ms with no time limit, until the block completes normally or by throwing.
        while (!deferred.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The deferred is already complete, so runBlocking returns at once with its value or
        // rethrows the block's exception.
        return runBlocking { deferred.await() }
    }

    companion object {
        /**
         * Shared by every test in the class, so users created by one test stay on the server for
         * the next.
         */
        private var backend: TransitBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = ColdStart.startBackend(ColdStart.backendData())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            // The safe call skips the stop when startBackend assigned no backend.
            backend?.stop()
        }
    }
}
