/*
 * Holds the system list Gson reads from the sys key, left null if the key is absent.
 */
package com.obvitix.transitia.model.`object`.system.result

import com.obvitix.transitia.model.`object`.system.System
import com.google.gson.annotations.SerializedName

class SystemPublicResult {
    @SerializedName("sys")
    var system: List<System>? = null
}
