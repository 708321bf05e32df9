/*
 * Sets the view model's selected node from each node load, using the node passed in when the load
 * gives nothing.
 */
package app.transit.viewmodel

import usecase.Result
import com.obvitix.transitia.model.`object`.node.Node
import kotlinx.coroutines.flow.FlowCollector

// Selects the first loaded node, falling back to the given node when none was loaded.
private class NodeCollector(
    private val viewModel: MainViewModel,
    private val node: Node?
) : FlowCollector<Result<List<Node>>> {
    override suspend fun emit(value: Result<List<Node>>) {
        when (value) {
            Result.Loading -> Unit
            is Result.Success -> {
                // An empty result falls back to the given node, and with no fallback either, the
                // selection is kept as it was.
                val first = value.result.firstOrNull()
                if (first != null) {
                    viewModel.getSelectedNode.value = first
                } else if (node != null) {
                    viewModel.getSelectedNode.value = node
                }
            }
            is Result.Error -> {
                // Errors use only the fallback, and loading emissions change nothing.
                if (node != null) {
                    viewModel.getSelectedNode.value = node
                }
            }
        }
    }
}
