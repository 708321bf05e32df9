/*
 * Maps a StatResultV2's stat code to a NetworkErrorStatus through fromCode.
 */
package app.async

import app.network.error.NetworkErrorStatus
import com.obvitix.transitia.model.`object`.system.result.StatResultV2

fun StatResultV2.toStatus() = NetworkErrorStatus.fromCode(this.stat)
