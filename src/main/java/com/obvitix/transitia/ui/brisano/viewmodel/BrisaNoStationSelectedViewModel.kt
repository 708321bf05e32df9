/*
 * Keeps a selected Node in a ViewModel, so the value outlives configuration changes of its owner.
 */
package com.obvitix.transitia.ui.brisano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.obvitix.transitia.model.`object`.node.Node

class BrisaNoStationSelectedViewModel(application: Application) : AndroidViewModel(application) {
    var station: Node? = null
}
