/*
 * Runs a LINE login through the Activity Result API and exposes its single result as a Flow.
 * startLogin builds the login intent and launches it. The registered launcher hands the returned
 * intent to handleLoginResult, which logs it and forwards it through the shared resultCallback
 * field to the waiting flow. Only the latest startLogin call holds that field.
 */
package app.thirdpartylogin

import com.linecorp.linesdk.Scope as LoginScope
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.Logger

abstract class LineLoginLauncher(
    private val context: Context,
    activityResultCaller: ActivityResultCaller
) {

    /**
     * Registration happens during construction, so this object must be created before its caller
     * reaches STARTED, as the Activity Result API requires.
     */
    private val launcher = activityResultCaller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleLoginResult(it)
    }

    private var resultCallback: ((LineLoginResult) -> Unit)? = null

    private fun handleLoginResult(activityResult: ActivityResult) {
        val result = LineLoginApi.getLoginResultFromIntent(activityResult.data)
        if (result.isSuccess) {
            val token = result.lineCredential?.accessToken?.tokenString
            // Only whether a token arrived is logged, never the token string.
            Logger.log("Line access token received: ${token != null}")
        } else {
            Logger.log("Line login failure: ${result.errorData}")
        }
        // If no flow is waiting, the result is logged and dropped.
        resultCallback?.invoke(result)
    }

    /**
     * The flow is cold, so nothing launches until it is collected; it emits one result and then
     * completes. A second call replaces resultCallback, so an earlier flow that is still open
     * receives nothing.
     */
    fun startLogin(): Flow<LineLoginResult> = callbackFlow {
        val callback: (LineLoginResult) -> Unit = {
            trySend(it)
            channel.close()
        }
        resultCallback = callback
        try {
            val intent = LineLoginApi.getLoginIntent(
                context,
                "LINE_CHANNEL_ID_PLACEHOLDER",
                LineAuthenticationParams.Builder()
                    .scopes(listOf(LoginScope.PROFILE,
                        LoginScope.OPENCHAT_MESSAGES_READ),
                    )
                    .build()
            )
            launcher.launch(intent)
        } catch (e: Exception) {
            // If building or launching the intent throws, a canceled result is emitted instead so
            // collectors still complete.
            LineLoginResult.canceledError().let {
                trySend(it)
                channel.close()
            }
        }
        awaitClose {
            // Clears the field only if a newer startLogin has not already replaced it.
            if (resultCallback === callback) resultCallback = null
        }
    }
}
