/*
 * Starts a third-party login through the launcher and turns each response into either an account
 * carrying the access token or an error status. Results travel through two unbuffered channels
 * exposed as flows by the getters; receiveAsFlow hands each value to only one collector, and a
 * cancelled login emits nothing.
 */
package account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.thirdparty.LineLoginAccount
import com.linecorp.linesdk.LineApiResponseCode
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.thirdpartylogin.LineLoginLauncher
import app.network.error.NetworkErrorStatus

class ThirdPartyLoginViewModel (
    private val thirdPartyLoginLauncher: LineLoginLauncher
) : ViewModel() {

    private val accountChannel = Channel<LineLoginAccount>()
    private val accountFlow = accountChannel.receiveAsFlow()

    private val errorChannel = Channel<NetworkErrorStatus>()
    private val errorFlow = errorChannel.receiveAsFlow()

    fun getAccountFlow() = accountFlow
    fun getErrorFlow() = errorFlow

    /**
     * Nothing is emitted until this is called; each call launches another collection of startLogin
     * in viewModelScope, which ends when the view model is cleared.
     */
    fun collectLoginResults() {
        viewModelScope.launch {
            thirdPartyLoginLauncher.startLogin().collect { result ->
                when (result.responseCode) {
                    LineApiResponseCode.SUCCESS -> {
                        // A missing credential or token turns a successful response into
                        // NOT_FOUND_ERROR instead of an account.
                        val ticket: String? = result.lineCredential?.accessToken?.tokenString
                        if (ticket != null) {
                            // send suspends this collection until a collector receives the
                            // account.
                            accountChannel.send(LineLoginAccount(ticket))
                        } else {
                            errorChannel.send(NetworkErrorStatus.NOT_FOUND_ERROR)
                        }
                    }
                    LineApiResponseCode.CANCEL -> {
                        // user canceled login
                    }
                    else -> {
                        // send suspends this collection until the error is received. Every
                        // response code other than SUCCESS and CANCEL maps to INTERNET_ERROR.
                        errorChannel.send(NetworkErrorStatus.INTERNET_ERROR)
                    }
                }
            }
        }
    }
}
