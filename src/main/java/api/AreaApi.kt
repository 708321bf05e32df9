/*
 * Fetches the list of areas through AreaApi, whose AreaApiImpl forwards the call unchanged to
 * AreaRetrofitApi, the only interface here that carries the route annotation.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import retrofit2.http.GET

interface AreaApi {
    suspend fun getAreas(): Result<List<Area>, StatResultV2>

    class AreaApiImpl(private val retrofitApi: AreaRetrofitApi) : AreaApi {
        override suspend fun getAreas(): Result<List<Area>, StatResultV2> {
            return retrofitApi.getAreas()
        }
    }

    interface AreaRetrofitApi {
        @GET("/bus/area-tagging/areas")
        suspend fun getAreas(): Result<List<Area>, StatResultV2>
    }
}
