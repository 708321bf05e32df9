/*
 * Holds the system and network announcement lists that Gson reads from the "sys" and "net" keys;
 * either stays null when its key is missing.
 */
package com.obvitix.transitia.model.`object`.announcement

import com.google.gson.annotations.SerializedName

data class AnnouncementResult(
    @field:SerializedName("sys")
    var systemAnnouncements: List<SystemAnnouncement>? = null,

    @field:SerializedName("net")
    var networkAnnouncements: List<NetworkAnnouncement>? = null,
)
