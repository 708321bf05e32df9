package co.belbevia.viaadsdigital.model.database.converter

import co.belbevia.viaadsdigital.data.SyncTimeToken
import co.belbevia.viaadsdigital.data.request.NetworkRequest
import co.belbevia.viaadsdigital.data.request.NodeRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The ads database columns: requests and token lists as their JSON, null kept as null. */
class AdsConvertersTest {

    @Test
    fun nodeAndNetworkRequestsAreStoredAsTheirServerJson() {
        val node = NodeRequestConverter()
        assertEquals("""{"sys_id":1,"lyr_id":2,"nod_id":3}""", node.fromNodeRequest(NodeRequest(1, 2, 3)))
        assertEquals(NodeRequest(1, 2, 3), node.toNodeRequest("""{"sys_id":1,"lyr_id":2,"nod_id":3}"""))
        assertNull(node.toNodeRequest(null))

        val network = NetworkRequestConverter()
        assertEquals(NetworkRequest(4, 5, 6), network.toNetworkRequest(network.fromNetworkRequest(NetworkRequest(4, 5, 6))))
        assertNull(network.fromNetworkRequest(null))
    }

    @Test
    fun tokenAndIdListsRoundTrip() {
        val tokens = listOf(SyncTimeToken(1, 2, 0, "a"), SyncTimeToken(2, 3, 1, "b"))
        val tokenConverter = SyncTimeTokenListTypeConverter()
        assertEquals(tokens, tokenConverter.toTokenList(tokenConverter.fromTokenList(tokens)))
        assertEquals(listOf(10L, 20L), LongListTypeConverter().toLongList("[10,20]"))
        assertEquals(emptyList<Long>(), LongListTypeConverter().toLongList(null))
        assertEquals(listOf("img1", null), StringListTypeConverter().toStringList("""["img1",null]"""))
    }
}
