/*
 * Links a fan for the logged-in user and reports the outcome as an AutoLinkResult, which callers
 * can turn into banner attributes. performAutoLink reloads the user, asks ZalnoLixRepository to
 * link a fan receipt and maps the returned stat through toResult. Only a 200 stat leads on to
 * setting the auto-link flag, requesting activation and syncing settings. Every successful link
 * call saves the fan for the user.
 */
package app.user.usecase

import android.content.Context
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.repository.UserRepository
import com.obvitix.transitia.repository.ZalnoLixRepository
import app.core.util.Result
import logging.Logger

class AutoLinkUseCase(
    private val userRepository: UserRepository,
    private val zalnoLixRepository: ZalnoLixRepository,
    private val updateUserSettingUseCase: SettingsSyncUseCase
) {

    sealed class AutoLinkResult {

        object Done : AutoLinkResult()
        object Skipped : AutoLinkResult()
        object Failed : AutoLinkResult()
        data class LinkedByOther(val user: String) : AutoLinkResult()
        object NoAction : AutoLinkResult()

        /**
         * The when covers all five cases, so a new case must get its own banner here; NoAction
         * reuses the generic link-error text.
         */
        fun toBannerAttributes(context: Context) = when (this) {
            NoAction -> ViaBannerAttributes(
                title = context.getString(StringIds.fan_link_error),
                iconDrawableRes = ResourceIdsB.ic_banner_error,
                style = "error"
            )

            is LinkedByOther -> ViaBannerAttributes(
                title = context.getString(StringIds.fan_auto_link_linked_by_other, user),
                iconDrawableRes = ResourceIdsB.ic_banner_error,
                style = "info"
            )

            Skipped -> ViaBannerAttributes(
                title = context.getString(StringIds.fan_auto_link_skipped),
                iconDrawableRes = ResourceIdsB.ic_banner_error,
                style = "info"
            )

            Done -> ViaBannerAttributes(
                title = context.getString(StringIds.fan_auto_link_success),
                iconDrawableRes = ResourceIdsB.ic_banner_fan,
                style = "fan"
            )

            Failed -> ViaBannerAttributes(
                title = context.getString(StringIds.fan_auto_link_failed),
                iconDrawableRes = ResourceIdsB.ic_banner_error,
                style = "error"
            )
        }
    }

    // ---- Helper
    private fun StatResultV2.toResult(): AutoLinkResult = when (this.stat) {
        // Only these four stats have their own case; any other stat, for example 500, becomes
        // NoAction.
        200 -> AutoLinkResult.Done
        461 -> AutoLinkResult.Failed
        462 -> AutoLinkResult.Skipped
        // The result's info becomes the format argument of the linked-by-other banner text.
        463 -> AutoLinkResult.LinkedByOther(this.info)
        else -> AutoLinkResult.NoAction
    }

    // ---- Use case action
    private suspend fun updateAutoLinkFlag() {
        // The returned result is only logged, so a failure here does not stop the activation that
        // follows.
        val result = userRepository.updateHasAutoLink(true)
        Logger.log("!! updateHasAutoLink >>> $result")

    }

    suspend fun performAutoLink(): AutoLinkResult {
        // Reads the user from remote rather than cache; anything other than a LoggedInUser,
        // including null, ends with NoAction before any link request.
        val currentUser = userRepository.getUser(forceRemote = true).takeIf {
            it is LoggedInUser
        } ?: return AutoLinkResult.NoAction

        return when (val linkResult = zalnoLixRepository.linkFanReceipt()) {
            is Result.Failure -> AutoLinkResult.NoAction
            is Result.Success -> {
                val viaFanEntity = linkResult.data
                // A success with no body counts as Done, with no activation or settings sync.
                if (viaFanEntity == null) {
                    zalnoLixRepository.saveFanForUser(currentUser, true)
                    AutoLinkResult.Done
                } else {
                    // A non-200 stat skips activation; the fan is still saved and the case comes
                    // from toResult, for example 462 gives Skipped.
                    if (viaFanEntity.stat != 200) {
                        zalnoLixRepository.saveFanForUser(currentUser, true)
                        viaFanEntity.toResult()
                    } else {
                        updateAutoLinkFlag()
                        // Request activation; the fan is saved whatever the outcome
                        val activateResult = zalnoLixRepository.requestActivation()
                        zalnoLixRepository.saveFanForUser(currentUser, true)
                        // An activation failure gives NoAction even though the flag and the fan
                        // were already saved; on success settings are synced and the 200 stat maps
                        // to Done.
                        when (activateResult) {
                            is Result.Failure -> AutoLinkResult.NoAction
                            is Result.Success -> {
                                updateUserSettingUseCase()
                                viaFanEntity.toResult()
                            }
                        }
                    }
                }
            }
        }
    }
}
