package com.obvitix.transitia.model.`object`.system

import android.net.Uri

/**
 * An add-system deep link that arrived before the app could add a system, kept until the map is
 * ready to add one.
 */
object AddSystemState {
    var pendingDeepLink: Uri? = null

    var isReadyToAddSystem: Boolean = false
}
