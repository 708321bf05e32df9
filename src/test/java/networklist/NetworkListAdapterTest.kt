/*
 * These tests feed networks to NetworkListAdapter through setData and extra row types through
 * addViewTypeItem, then compare the resulting order of itemViewType values. A row type asked for
 * before any data is kept and placed once data arrives. Asking for the same type twice lists it
 * once. Every setData ends the list with a footer guide row, even when the list is empty. The
 * request guide and the empty row are added only when the data allows them.
 */
package networklist

import com.obvitix.transitia.model.`object`.network.Network
import networklist.NetworkListAdapter.ItemViewType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Where the stop's network list places its guide, ad and footer rows around the networks. */
@RunWith(RobolectricTestRunner::class)
class NetworkListAdapterTest {
    /**
     * Only the id is set; every other field keeps Network's defaults, including the
     * request-for-vehicle flag.
     */
    private fun network(id: Int) = Network().apply { this.id = id }

    private fun NetworkListAdapter.types() = getItems().map { it.itemViewType }

    @Test
    fun aRouteGuideAskedForBeforeDataComesAfterTheFirstNetworkAndTheAdAfterIt() {
        val adapter = NetworkListAdapter(null, emptyList(), null)
        adapter.addViewTypeItem(ItemViewType.ROUTE_INFO_GUIDE_VIEW)
        // With no data yet, the requested guide is held back rather than listed.
        assertEquals(emptyList<ItemViewType>(), adapter.types())

        adapter.setData(null, null, listOf(network(1), network(2)))
        adapter.addViewTypeItem(ItemViewType.BELBEVIA_FAN_ADS)
        adapter.addViewTypeItem(ItemViewType.BELBEVIA_FAN_ADS)
        // Two networks give: network 1, route guide, one ad (though it was asked for twice),
        // network 2, footer.
        assertEquals(
            listOf(
                ItemViewType.NETWORK_VIEW, ItemViewType.ROUTE_INFO_GUIDE_VIEW, ItemViewType.BELBEVIA_FAN_ADS,
                ItemViewType.NETWORK_VIEW, ItemViewType.NETWORK_FOOTER_GUIDE_VIEW,
            ),
            adapter.types(),
        )
    }

    @Test
    fun theVehicleRequestGuideShowsOnlyBeforeANetworkThatAllowsRequests() {
        val adapter = NetworkListAdapter(null, emptyList(), null)
        adapter.setData(null, null, listOf(network(1)))
        adapter.addViewTypeItem(ItemViewType.REQUEST_FOR_VEHICLE_GUIDE_VIEW)
        // The default network does not allow requests, so the guide is not added and only the
        // network and footer rows remain.
        assertEquals(listOf(ItemViewType.NETWORK_VIEW, ItemViewType.NETWORK_FOOTER_GUIDE_VIEW), adapter.types())

        // setData replaces the earlier list; now the guide sits before the network that allows
        // requests.
        adapter.setData(null, null, listOf(network(1).apply { allowRequestForVehicle = true }))
        adapter.addViewTypeItem(ItemViewType.REQUEST_FOR_VEHICLE_GUIDE_VIEW)
        assertEquals(ItemViewType.REQUEST_FOR_VEHICLE_GUIDE_VIEW, adapter.types().first())
    }

    @Test
    fun anEmptyRowIsAddedOnlyWhenNoNetworkIsListed() {
        val adapter = NetworkListAdapter(null, emptyList(), null)
        adapter.setData(null, null, emptyList())
        adapter.addViewTypeItem(ItemViewType.EMPTY_VIEW)
        // With no networks, the footer comes first and the empty row follows it.
        assertEquals(listOf(ItemViewType.NETWORK_FOOTER_GUIDE_VIEW, ItemViewType.EMPTY_VIEW), adapter.types())

        adapter.setData(null, null, listOf(network(1)))
        adapter.addViewTypeItem(ItemViewType.EMPTY_VIEW)
        // indexOfViewType gives -1 for a type that is not listed.
        assertEquals(-1, adapter.indexOfViewType(ItemViewType.EMPTY_VIEW))
    }
}
