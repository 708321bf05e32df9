package com.obvitix.transitia.model.`object`.system.result

import com.obvitix.transitia.model.`object`.system.System
import y8.c_2

class SystemPublicResult {
    /**
     * Stays null when the response has no "sys" field, not an empty list.
     */
    @c_2("sys")
    var system: List<System>? = null
}
