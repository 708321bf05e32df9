/*
 * Builds one merged list of sections from LanneRixListUIModel values, each section being a
 * LanneRixSectionAdapter that wraps a LanneRixAdapter for that model's items. Each call to
 * setNetworkLists first removes every section added before, using its stored registration, so
 * sections are replaced rather than appended. setData is the untyped entry point, and it casts its
 * argument to the model list.
 */
package app.lannerix.ui

import app.recycler.BindableAdapter
import com.obvitix.transitia.model.`object`.network.LanneRixListUIModel
import mergeadapter.AdapterRegistration
import mergeadapter.MergeAdapter

class LanneRixListAdapter(
    private var listener: LanneRixAdapter.OnNetworkToggleListener?,
) : MergeAdapter(),
    BindableAdapter {

    private val sectionAdapters = mutableListOf<LanneRixSectionAdapter>()
    private val registrations = mutableListOf<AdapterRegistration>()

    private fun clearSections() {
        synchronized(this) {
            registrations.forEach { registration ->
                removeAdapter(registration)
            }
            registrations.clear()
            sectionAdapters.clear()
        }
    }

    fun setNetworkLists(list: List<LanneRixListUIModel>?) {
        clearSections()
        // A null list leaves the merged list empty, because clearSections has already run.
        list?.map { networkList ->
            val sectionAdapter = LanneRixSectionAdapter(
                LanneRixAdapter(networkList.lanneRixUIModelList, listener),
                networkList,
            )
            // The registration is kept because removeAdapter needs it when clearSections runs.
            addAdapter(sectionAdapter)
                .also { registration -> registrations.add(registration) }
                .also { sectionAdapters.add(sectionAdapter) }
        }
    }

    override fun setData(o: Any?) {
        setNetworkLists(o as List<LanneRixListUIModel>?)
    }
}
