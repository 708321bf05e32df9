/*
 * Declares two Retrofit GET routes without parameters that each return one SystemBanner, one from
 * the systems banner path and one from the search banner path.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.SystemBanner
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import retrofit2.http.GET

interface SystemBannerApi {
    @GET("/bus/systems/banner")
    suspend fun getSystemBanner(): Result<SystemBanner, StatResultV2>

    @GET("/bus/systems/search/banner")
    suspend fun searchSystemBanner(): Result<SystemBanner, StatResultV2>
}
