package account.viewmodel

import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.await
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J17, log out: the member tab's logout (UserMemberFragment's dialog calls HomeViewModel.logOut). */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {
    private val app = AppGraph()

    @After
    fun tearDown() = app.stop()

    @Test
    fun aSignedInUserWhoLogsOutIsTheDevicesAnonymousAccountAgain() {
        app.startSession()
        app.signIn("ann@example.com")
        val home = app.viewModel(HomeViewModel::class.java)
        waitFor { home.getUserFlow().value is VerifiedUser }

        home.logOut()
        waitFor { home.getUserFlow().value is AnonymousUser }
        // The auth client holds the anonymous session again, and the app's user API answers as that account.
        assertTrue(app.viaAuth.isAnonymous())
        assertTrue(await { app.userRepository().getUser(forceRemote = true) } is AnonymousUser)
    }
}
