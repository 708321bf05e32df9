/*
 * Packs a system id and a user into a Pair as given, nulls included.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.user.BelbeViaUser

class SystemUserCombiner {
    suspend fun combine(systemId: Int?, user: BelbeViaUser?): Pair<Int?, BelbeViaUser?> = systemId to user
}
