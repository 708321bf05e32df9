package com.obvitix.transitia.model.`object`.announcement

import y8.c_2

/**
 * Either list may be null when its key is missing from the payload.
 */
data class AnnouncementResult(
    @field:c_2("sys")
    var systemAnnouncements: List<SystemAnnouncement>? = null,

    @field:c_2("net")
    var networkAnnouncements: List<NetworkAnnouncement>? = null,
)
