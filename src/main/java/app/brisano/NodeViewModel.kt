/*
 * Holds one Node for the screen in a view model, so it survives configuration changes; it is null
 * until a caller sets it.
 */
package app.brisano

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.obvitix.transitia.model.`object`.node.Node

class NodeViewModel(application: Application): AndroidViewModel(application) {
    var node: Node? = null
}
