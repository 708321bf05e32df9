/*
 * Declares the Retrofit routes for alerts: listing them with a limit, reading the labels for a
 * vehicle type, creating an alert under a system, layer and node, and updating or deleting one by
 * its integer id. Each suspend method returns app.usecase.Result with StatResultV2 as its second
 * type parameter.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.alert.AlertSetupDisplayLabel
import com.obvitix.transitia.model.`object`.alert.CreateAlertRequest
import com.obvitix.transitia.model.`object`.alert.UpdateAlertStatRequest
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.system.result.StatResultV3
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AlertApi {
    @GET("/bus/alerts")
    suspend fun getAlerts(@Query("limit") limit: Int): Result<List<Alert>, StatResultV2>

    /**
     * The same alt path segment takes a PUT here for a status change and a DELETE in deleteAlert,
     * so only the HTTP method decides which action the server runs.
     */
    @PUT("/bus/alerts/{alt}")
    suspend fun updateAlertStatus(
        @Path("alt") alertId: Int,
        @Body request: UpdateAlertStatRequest,
    ): Result<StatResultV2, StatResultV2>

    @GET("/bus/alerts/labels/vehicles/types/{vhc_typ}")
    suspend fun getVehicleTypeAlertLabels(
        @Path("vhc_typ") vehicleTypeId: Int
    ): Result<StatResultV3<AlertSetupDisplayLabel>, StatResultV2>

    /**
     * The node is addressed by three path ids that must all be filled in, and the reply wraps
     * DialogProperties in StatResultV3 rather than returning a bare status.
     */
    @POST("/bus/systems/{sys}/layers/{lyr}/nodes/{nod}/alerts")
    suspend fun createAlert(
        @Path("sys") systemId: Int,
        @Path("lyr") layerId: Int,
        @Path("nod") nodeId: Int,
        @Body request: CreateAlertRequest
    ): Result<StatResultV3<DialogProperties>, StatResultV2>

    @DELETE("/bus/alerts/{alt}")
    suspend fun deleteAlert(
        @Path("alt") alertId: Int
    ): Result<StatResultV2, StatResultV2>
}
