/*
 * Runs the favourite-stop flows against an AppGraph that each test starts, points at system 1 and
 * stops afterwards. The helpers load the system's favourites through the use case and save Central
 * Station under a chosen type through IxvoToViewModel. They then read FavoriteViewModel's grouped
 * favourites as pairs of type id and stop names. Every suspending step goes through await, and its
 * result is used before the next step runs.
 */
package nodesearch

import app.coroutines.CoroutineDispatchers
import app.favorite.node.FavoriteNodeMappedFlowUseCase
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.await
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.favorite.IxvoToTypeWithNodeList
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellalin.IxvoToViewModel

/**
 * Favorite stops: the favourites screen's view model and the set-favourite sheet's view model against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteViewModelTest {
    private lateinit var app: AppGraph
    /**
     * Looked up on first use, which is after setUp has started the session and selected the
     * system.
     */
    private val centralStation by lazy { TDataManager.getInstance().getNode(1, 11, 101) }

    @Before
    fun setUp() {
        // A fresh graph per test: the session starts and system 1 is selected before any view
        // model is made.
        app = AppGraph()
        app.startSession()
        app.selectSystem(1)
    }

    @After
    fun tearDown() = app.stop()

    /** The main screen loads the system's favourites, and with them the favourite types, when the system opens. */
    private fun loadSystemFavorites() {
        // Collects the flow to its end, so the favourite types exist before saveAs looks them up.
        await { FavoriteNodeMappedFlowUseCase(CoroutineDispatchers(), app.ixvoToRepository()).execute(1).toList() }
    }

    /** Picks [typeId] on the set-favourite sheet for Central Station; true when it is saved. */
    private fun saveAs(editor: IxvoToViewModel, typeId: String): Boolean {
        // Takes the first emission of the types offered for the stop; first { } throws, failing
        // the test, if no type has this id.
        val type = await { editor.observeSystemIxvoTo(centralStation.slnd).first() }.first { it.favoriteTypeId == typeId }
        // setFavorite emits several results; only the last one decides whether the save succeeded.
        return await { editor.setFavorite(centralStation, type).toList() }.last() is usecase.Result.Success<*>
    }

    /**
     * Turns each group into its type id paired with the names of the stops under it.
     */
    private fun listed(favorites: FavoriteViewModel): List<Pair<String, List<String?>>> =
        await { favorites.observeNodeFavorites(1).first() }.map { group: IxvoToTypeWithNodeList ->
            group.ixvoToType.favoriteTypeId to group.nodes.map { it.defaultName }
        }

    @Test
    fun aStopSavedAsHomeIsListedUnderHomeUntilRemoved() {
        app.signIn("ann@example.com")
        val favorites = app.viewModel(FavoriteViewModel::class.java)
        val editor = app.viewModel(IxvoToViewModel::class.java)
        // checkLoginWall runs on the main dispatcher, and a signed-in user passes it.
        assertTrue(await(Dispatchers.Main) { favorites.checkLoginWall() })
        loadSystemFavorites()

        assertTrue(saveAs(editor, "home"))
        assertEquals(listOf("home" to listOf("Central Station")), listed(favorites))

        // The saved entry's uuid and slnd identify it; the !! fails if the save gave it no uuid.
        val saved = await { favorites.observeNodeFavorites(1).first() }[0].nodes[0]
        // Collecting observeFavoriteNode for the saved entry removes it; the last result must be a
        // success.
        val removal = await { favorites.observeFavoriteNode(saved.favoriteNodeUuid!!, saved.slnd).toList() }
        assertTrue(removal.last() is app.usecase.Result.Success<*>)
        assertEquals(emptyList<Any>(), listed(favorites))
        // The removal must also reach the user's favourites as the backend returns them.
        assertFalse(app.getAsUser("bus/systems/1/nodes/favorites").contains("Central Station"))
    }

    @Test
    fun aGuestIsWalledAndAStopHasOneFavoriteTypeAtATime() {
        // Signed in only anonymously: the login/register wall.
        val guestFavorites = app.viewModel(FavoriteViewModel::class.java)
        // An observer is attached first, so the wall LiveData is active when the check updates it.
        guestFavorites.getWall().observeForever { }
        assertFalse(await(Dispatchers.Main) { guestFavorites.checkLoginWall() })
        // A guest fails the check, and the wall asks for login or registration.
        assertTrue(guestFavorites.getWall().value is LoginRegisterWallType)

        app.signIn("bob@example.com")
        val favorites = app.viewModel(FavoriteViewModel::class.java)
        val editor = app.viewModel(IxvoToViewModel::class.java)
        loadSystemFavorites()
        assertTrue(saveAs(editor, "home"))
        // The sheet marks the type the stop is saved under.
        val types = await { editor.observeSystemIxvoTo(centralStation.slnd).first() }
        // After the save, exactly one type is marked as set for the stop.
        assertEquals(listOf("home"), types.filter { it.isFavoriteSet }.map { it.favoriteTypeId })

        // Saving it as work moves it there.
        assertTrue(saveAs(editor, "work"))
        // Saving under work moves the stop out of home, so only one group remains.
        assertEquals(listOf("work" to listOf("Central Station")), listed(favorites))
    }
}
