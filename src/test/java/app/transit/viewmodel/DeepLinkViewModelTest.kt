package app.transit.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.data.store.SelectedSystemStore
import app.network.TransitApiClient
import backend.TransitBackend
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.model.`object`.search.system.SearchSystemManager
import com.obvitix.transitia.model.`object`.system.AddSystemDialogData
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.system.SystemSubscriber
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import com.obvitix.transitia.repository.SystemSearchRepository
import io.belbevia.viaauth.AuthInterceptors
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uri.GetAddSystemDialogDataUseCase
import uri.HandleDeepLinkActionUseCase
import uri.SubscribeSystemUseCase

/**
 * Add a private transit system from an invite link (co.belbevia://link?action=addsystem&alias=CODE), as
 * BelbeViaBaseActivity drives DeepLinkViewModel: the link offers the system, accepting the dialog subscribes to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class DeepLinkViewModelTest {

    private val store = SelectedSystemStore()
    private lateinit var viewModel: DeepLinkViewModel
    private val dialogs = mutableListOf<AddSystemDialogData>()
    private val opened = mutableListOf<System>()

    private fun inviteLink(code: String) = Uri.parse("co.belbevia://link?action=addsystem&alias=$code")

    /** Runs the main looper, which delivers the client's callbacks, until [done] holds (at most 20 s). */
    private fun waitUntil(done: () -> Boolean) {
        val end = java.lang.System.nanoTime() + 20_000_000_000L
        while (!done() && java.lang.System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    @Before
    fun setUp() {
        // The application signs in (anonymously) as it starts; joining a private system needs that session.
        waitUntil { AuthInterceptors.getInstance().isLoggedIn }
        store.clearSystems()
        // Built as the application's component builds it (DaggerAppComponent.systemSearchRepository).
        val context = ApplicationProvider.getApplicationContext<Context>()
        val repository = SystemSearchRepository(
            SearchSystemManager(), SelectedSystemStore(),
            SystemSubscriber(CurrentUserPreferences(context), SelectedSystemStore(), TransitApiClient()),
        )
        viewModel = DeepLinkViewModel(
            HandleDeepLinkActionUseCase(repository), GetAddSystemDialogDataUseCase(repository),
            SubscribeSystemUseCase(repository),
        )
        viewModel.systemSubscribeResult.observeForever { dialogs.add(it) }
        viewModel.systemFound.observeForever { opened.add(it) }
    }

    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

    @Test
    fun inviteLinkSubscribesToThePrivateSystemAndOpensItOnceAdded() {
        viewModel.handleDeepLink(inviteLink("CAMPUS42"))
        waitUntil { dialogs.size == 1 }
        val offer = dialogs[0] as AddSystemDialogData.SystemFound
        assertEquals(2, offer.searchSystemObject.systemId)
        assertFalse(offer.isSystemAdded)

        // The user accepts the dialog: the system is joined with its code and kept as a subscribed system.
        viewModel.addSystem(offer)
        waitUntil { dialogs.size == 2 }
        assertEquals(AddSystemDialogData.SystemFound(offer.searchSystemObject, true), dialogs[1])
        assertEquals(listOf(2), store.getSystemIds())
        assertEquals("CAMPUS42", store.getSystem(2).id)

        // The same link again offers it as added; accepting opens it instead of joining again.
        viewModel.handleDeepLink(inviteLink("CAMPUS42"))
        waitUntil { dialogs.size == 3 }
        val again = dialogs[2] as AddSystemDialogData.SystemFound
        assertTrue(again.isSystemAdded)
        viewModel.addSystem(again)
        waitUntil { opened.size == 1 }
        assertEquals(2, opened[0].id)
    }

    @Test
    fun aWrongCodeFindsNoSystemAndSubscribesToNothing() {
        viewModel.handleDeepLink(inviteLink("NOSUCHCODE"))
        waitUntil { dialogs.size == 1 }
        // The backend's not-found is no system for the code, not a network error.
        assertEquals(AddSystemDialogData.SystemNotFound(false), dialogs[0])
        assertEquals(emptyList<Int>(), store.getSystemIds())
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
