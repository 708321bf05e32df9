/*
 * Value holder pairing an announcement's key ids with its time; as a data class it compares all
 * three fields.
 */
package com.obvitix.transitia.model.`object`.announcement

import java.time.Instant

data class SystemAnnouncementId(
    val announcementId: Int,
    val systemId: Int,
    val announcementAt: Instant
)
