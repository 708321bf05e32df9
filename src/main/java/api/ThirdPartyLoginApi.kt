/*
 * Sends third-party (LINE) login, register and link requests, and uploads the device push token.
 * The implementation maps each action and account type onto one Retrofit endpoint and returns its
 * Result unchanged. The LINE calls differ only in path and in whether a user update body goes
 * along with the access token.
 */
package api

import flags.BuildFlags
import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.system.result.StatResultV3
import com.obvitix.transitia.model.`object`.thirdparty.LineLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAction
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginResponseDetail
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Keeps wildcards out of the JVM signatures Retrofit reads, so parameter types such as the Map
 * body keep their exact generic types.
 */
@JvmSuppressWildcards
interface ThirdPartyLoginApi {

    suspend fun performThirdPartyAction(
        action: ThirdPartyLoginAction,
        user: ThirdPartyLoginAccount
    ): Result<StatResultV3<ThirdPartyLoginResponseDetail>, StatResultV2>

    suspend fun uploadPushToken(
        token: String, dvUnqCode: String?
    ): Result<StatResultV2, StatResultV2>

    class ThirdPartyLoginApiImpl(private val retrofitUserApi: RetrofitThirdPartyLoginApi) :
        ThirdPartyLoginApi {

        override suspend fun performThirdPartyAction(
            action: ThirdPartyLoginAction,
            user: ThirdPartyLoginAccount
        ): Result<StatResultV3<ThirdPartyLoginResponseDetail>, StatResultV2> =
            user.run {
                // Inside run, this is the account, so the inner when blocks can check its concrete
                // type. The token is read once and shared by every branch.
                val accessToken = user.accessToken
                // Register posts the update request as a body to the login-or-bind-new endpoint.
                // Login and Link send only the access token, to different GET endpoints.
                when (action) {
                    is ThirdPartyLoginAction.Register -> when (this) {
                        is LineLoginAccount -> retrofitUserApi.loginOrBindNewLine(
                            accessToken, action.updateUserRequest
                        )
                    }
                    is ThirdPartyLoginAction.Login -> when (this) {
                        is LineLoginAccount -> retrofitUserApi.loginWithLine(accessToken)
                    }
                    is ThirdPartyLoginAction.Link -> when (this) {
                        is LineLoginAccount -> retrofitUserApi.bindExistingLine(accessToken)
                    }
                }
            }

        // A null dvUnqCode is sent as an empty string, so the body always carries both keys. The
        // xcm path segment is "huawei" or "firebase", following the build flag.
        override suspend fun uploadPushToken(
            token: String, dvUnqCode: String?,
        ): Result<StatResultV2, StatResultV2> =
            retrofitUserApi.postXcmToken(
                if (BuildFlags.isHuawei()) "huawei" else "firebase",
                mapOf("token" to token, "dv_unq_code" to (dvUnqCode ?: ""))
            )

    }

    @JvmSuppressWildcards
    interface RetrofitThirdPartyLoginApi {

        /**
         * Each LINE endpoint sends the access token as a query parameter next to the fixed
         * redirect=f query.
         */
        @GET("/3p/line/login/fromclient?redirect=f")
        suspend fun loginWithLine(
            @Query("access_token") accessToken: String
        ): Result<StatResultV3<ThirdPartyLoginResponseDetail>, StatResultV2>

        /**
         * This is the only LINE call with a body. It carries the user update from a Register
         * action.
         */
        @POST("/3p/line/loginorbindnew/fromclient?redirect=f")
        suspend fun loginOrBindNewLine(
            @Query("access_token") accessToken: String,
            @Body updateUserRequest: UpdateUserRequest,
        ): Result<StatResultV3<ThirdPartyLoginResponseDetail>, StatResultV2>

        /**
         * This call is a PUT whose path names the push service and whose body is the token map
         * built in uploadPushToken.
         */
        @PUT("/bus/user/xcm/{xcm}/token")
        suspend fun postXcmToken(
            @Path("xcm") xcmPlatform: String,
            @Body body: Map<String, String>,
        ): Result<StatResultV2, StatResultV2>

        @GET("/3p/line/bindexst/fromclient?redirect=f")
        suspend fun bindExistingLine(
            @Query("access_token") accessToken: String
        ): Result<StatResultV3<ThirdPartyLoginResponseDetail>, StatResultV2>
    }
}
