/*
 * Declares two Retrofit POST routes on a node, addressed by system, layer and node ids, that both
 * return DialogProperties wrapped in StatResultV3. They differ only by the extra dlg segment on
 * the second path, and each takes a free-form map body.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.system.result.StatResultV3
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

@JvmSuppressWildcards
interface RfvApi {
    @POST("/bus/systems/{sys}/layers/{lyr}/nodes/{nod}/rfv")
    suspend fun getRfvDialog(
        @Path("sys") systemId: Int,
        @Path("lyr") layerId: Int,
        @Path("nod") nodeId: Int,
        @Body postBody: Map<String, Any>
    ): Result<StatResultV3<DialogProperties>, StatResultV2>

    @POST("/bus/systems/{sys}/layers/{lyr}/nodes/{nod}/rfv/dlg")
    suspend fun getRfvDialogDetails(
        @Path("sys") systemId: Int,
        @Path("lyr") layerId: Int,
        @Path("nod") nodeId: Int,
        @Body postBody: Map<String, Any>
    ): Result<StatResultV3<DialogProperties>, StatResultV2>
}
