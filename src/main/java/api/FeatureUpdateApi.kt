/*
 * Fetches feature update entries for a platform, optionally narrowed by app and SDK version.
 * FeatureUpdateApiImpl converts the Platform argument to its integer id and forwards the call to
 * FeatureUpdateRetrofitApi, which holds the routes. Both routes share one path and a fixed os
 * value written into the URL.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.platform.Platform
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import retrofit2.http.GET
import retrofit2.http.Query

interface FeatureUpdateApi {
    suspend fun getFeatureAppUpdates(
        platform: Platform,
    ): Result<List<FeatureAppUpdate>, StatResultV2>

    suspend fun getFeatureAppUpdatesByVersion(
        appVersion: Int,
        sdkVersion: Int,
        platform: Platform,
    ): Result<List<FeatureAppUpdate>, StatResultV2>

    interface FeatureUpdateRetrofitApi {
        // Retrofit appends plt to the fixed os query; in the second route it also appends app_ver
        // and sdk_ver. The server tells the two requests apart only by those extra parameters.
        @GET("/bus/infra/check/feature_update?os=2")
        suspend fun getFeatureAppUpdates(@Query("plt") platformId: Int): Result<List<FeatureAppUpdate>, StatResultV2>

        @GET("/bus/infra/check/feature_update?os=2")
        suspend fun getFeatureAppUpdatesByVersion(
            @Query("app_ver") appVersion: Int,
            @Query("sdk_ver") sdkVersion: Int,
            @Query("plt") platformId: Int,
        ): Result<List<FeatureAppUpdate>, StatResultV2>
    }

    class FeatureUpdateApiImpl(
        private val retrofitApi: FeatureUpdateRetrofitApi,
    ) : FeatureUpdateApi {
        override suspend fun getFeatureAppUpdates(platform: Platform): Result<List<FeatureAppUpdate>, StatResultV2> {
            return retrofitApi.getFeatureAppUpdates(platform.id)
        }

        /**
         * Named arguments keep appVersion and sdkVersion, which are both Int, from being swapped
         * without any compiler error.
         */
        override suspend fun getFeatureAppUpdatesByVersion(
            appVersion: Int,
            sdkVersion: Int,
            platform: Platform
        ): Result<List<FeatureAppUpdate>, StatResultV2> {
            return retrofitApi.getFeatureAppUpdatesByVersion(
                appVersion = appVersion,
                sdkVersion = sdkVersion,
                platformId = platform.id
            )
        }
    }
}
