/*
 * Runs an ads sync and reacts to each value the sync flow emits: it refreshes the user from the
 * repository, pushes an index status through extension messaging tagged with the app name, and
 * logs the cached username when the refresh succeeded.
 */
package app.account

import ads.sync.SyncAdsUseCase
import android.content.Context
import app.async.getAppName
import app.async.pushIndexStatus
import app.core.util.Result
import app.usecase.NoParamSuspendUseCase
import com.obvitix.transitia.repository.UserRepository
import kotlinx.coroutines.flow.collectLatest
import logging.Logger
import messaging.ExtensionMessaging

class AdsSyncUseCase(
    private val context: Context,
    private val userRepository: UserRepository,
    private val syncAdsFlowUseCase: SyncAdsUseCase,
    private val extensionMessaging: ExtensionMessaging
) : NoParamSuspendUseCase() {

    override suspend fun execute() {
        // The emitted value itself is never read; only its arrival triggers the block, and
        // collectLatest cancels an unfinished block when a newer value comes in.
        syncAdsFlowUseCase.syncAds(false).collectLatest {

            //Refresh user
            val result = userRepository.fetchUser()

            // The status is pushed whether or not the user refresh succeeded.
            extensionMessaging.pushIndexStatus(
                context.getAppName()
            )

            if (result is Result.Success) {
                userRepository.getCachedUsername()
                    ?.let { accountUsername ->

                        Logger.log(
                            "LogOutUseCase accountUsername: $accountUsername"
                        )
                    }
            }
        }
    }
}
