/*
 * Logs in with the request's trimmed credentials, reacts to the result code, waits and logs in
 * again, looping until the calling coroutine is cancelled. On success it reads the current user
 * and, for a logged-in user, broadcasts a success banner, either fires the favourite event or
 * syncs the session, and cancels the fetch job. On a logout error it publishes a logged-out state,
 * clears user data, re-reads the current user and cancels the fetch job. Other result codes only
 * wait.
 */
package com.obvitix.transitia.viewmodel

import android.content.Intent
import client.ClientIdProvider
import co.belbevia.viaadsdigital.data.output.SyncAdsOutputState
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.UserLoginState
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import errorcode.ErrorCodeParser
import io.belbevia.viaauth.model.`object`.LoginMethod
import kotlinx.coroutines.delay
import login.LogInUseCase

class LoginFlow(
    private val model: MainViewModel,
    private val request: LogInUseCase.Request,
) {
    suspend operator fun invoke(state: SyncAdsOutputState) {
        // The session ID is read once before the loop, so every later session sync uses this same
        // value.
        val sessionId = model.userRepository.getSessionId()

        // Logs in again every five seconds, whatever the previous result was.
        var loginResult = logIn()
        while (true) {
            when (loginResult) {
                ErrorCodeParser.NO_ERROR -> {
                    val user: BelbeViaUser = model.getCurrentUserUseCaseOf.execute(false)
                    handleUser(user, sessionId)
                    delay(5000)
                }
                ErrorCodeParser.USER_LOGOUT_ERROR -> {
                    model.loginEvent.value = UserLoginState.LoggedOut(true)
                    model.clearUserDataUseCase.execute()
                    model.getCurrentUserUseCaseOf.execute(true)
                    model.cancelFetchJobStatic()
                    delay(5000)
                }
                else -> {
                    delay(5000)
                }
            }
            loginResult = logIn()
        }
    }

    private suspend fun logIn(): ErrorCodeParser {
        // A new request is built on each attempt, with the email and password trimmed and the
        // client ID read again from the app context; only the email and password of the given
        // request are used.
        val loginRequest = LogInUseCase.Request(
            email = request.email.trim(),
            password = request.password.trim(),
            clientId = ClientIdProvider.getClientId(model.appContextOf),
            loginMethod = LoginMethod.NORMAL
        )
        return model.logInUseCase.execute(loginRequest)
    }

    private suspend fun handleUser(user: BelbeViaUser, sessionId: String) {
        if (user is LoggedInUser) {
            val bannerIntent = Intent("actionShowBanner").apply {
                val message = model.appContextOf.getString(StringRes.login_success_message)
                val alertBannerAttribute = ViaBannerAttributes(
                    backgroundColor = "success",
                    bannerIcon = DrawableRes.ic_banner_success,
                    message = message,
                )
                putExtra("extraViaBannerAttributes", alertBannerAttribute)
            }
            model.appContextOf.sendBroadcast(bannerIntent)

            // Only a VerifiedUser leads to the favourite event or a session sync; other logged-in
            // users still get the banner and the fetch-job cancellation.
            if (user is VerifiedUser) {
                if (user.isAnonymousDataMoved) {
                    model.favoriteEvent.call()
                } else {
                    model.syncUserSession(sessionId)
                }
            }
            model.cancelFetchJobStatic()
        }
    }
}
