/*
 * Pairs a possibly null system id with the user, unchanged, giving the Pair<Int?, BelbeViaUser>
 * shape that UserStateLoader.startLoad takes.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.user.BelbeViaUser

internal class SystemUserPairBuilder {
    suspend fun startCombine(systemId: Int?, user: BelbeViaUser): Pair<Int?, BelbeViaUser> {
        return systemId to user
    }
}
