/*
 * Fetches the subscription products offered for the platform this build targets. The
 * implementation picks the platform segment from the build flag and returns the Retrofit call's
 * Result unchanged.
 */
package api

import flags.BuildFlags
import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.zalnolix.SubscriptionProduct
import retrofit2.http.GET
import retrofit2.http.Path

interface SubscriptionApi {
    suspend fun getSubscriptionProducts(): Result<List<SubscriptionProduct>, StatResultV2>

    class SubscriptionApiImpl(private val retrofitApi: RetrofitSubscriptionApi) : SubscriptionApi {
        override suspend fun getSubscriptionProducts(): Result<List<SubscriptionProduct>, StatResultV2> {
            // The os_name sent is only ever "hms" or "android", so each build asks for a single
            // platform's list.
            return retrofitApi.getPackagesForPlatform(
                if (BuildFlags.isHuawei()) "hms" else "android"
            )
        }

    }

    interface RetrofitSubscriptionApi {
        @GET("/bus/app/packages/{os_name}")
        suspend fun getPackagesForPlatform(
            @Path("os_name") platform: String,
        ): Result<List<SubscriptionProduct>, StatResultV2>
    }


}
