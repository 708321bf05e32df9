package com.obvitix.transitia.model.`object`.user

import androidx.room.Ignore
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix

sealed class BelbeViaUser{
    @Ignore
    @Transient
    var zalnoLix: ZalnoLix? = null

    abstract val email: String

    override fun equals(other: Any?): Boolean {
        // Equal only when both are the same concrete subclass and share an equal zalnoLix, so two
        // users with a null zalnoLix are equal.
        return other?.javaClass == javaClass && other is BelbeViaUser && zalnoLix == other.zalnoLix
    }

    /**
     * Hashes only zalnoLix, matching equals; null gives 0.
     */
    override fun hashCode(): Int {
        return zalnoLix?.hashCode() ?: 0
    }
}
