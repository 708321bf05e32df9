/*
 * Links the fan for the current user by requesting activation and reports Linked or Failed, each
 * convertible to banner attributes. linkFan uses the cached user, and only a LoggedInUser goes on
 * to the request. On a successful request it syncs settings and saves the fan for the user before
 * mapping the stat. A request failure gives Failed without saving.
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

class FanLinkUseCase(
    private val userRepository: UserRepository,
    private val zalnoLixRepository: ZalnoLixRepository,
    private val updateUserSettingUseCase: SettingsSyncUseCase
) {

    sealed class LinkState {
        object Linked : LinkState()
        object Failed : LinkState()

        fun toBannerAttributes(context: Context) = when (this) {
            Failed -> ViaBannerAttributes(
                title = context.getString(StringIds.fan_link_error),
                iconDrawableRes = ResourceIdsB.ic_banner_error,
                style = "error"
            )

            Linked -> ViaBannerAttributes(
                title = context.getString(StringIds.fan_link_success),
                iconDrawableRes = ResourceIdsB.ic_banner_fan,
                style = "fan"
            )
        }
    }

    // Helper
    private fun StatResultV2.toLinkResult(): LinkState = when (this.stat) {
        // Only a stat of 200 counts as Linked; any other stat from a successful request still
        // yields Failed.
        200 -> LinkState.Linked
        else -> LinkState.Failed
    }

    suspend fun linkFan(): LinkState {
        val currentUser = userRepository.getUser(forceRemote = false).takeIf {
            it is LoggedInUser
        } ?: return LinkState.Failed

        // Request activation
        return when (val activateResult = zalnoLixRepository.requestActivation()) {
            is Result.Success -> {
                // The settings sync and fan save happen on every successful request, even when the
                // stat then maps to Failed.
                updateUserSettingUseCase()
                zalnoLixRepository.saveFanForUser(currentUser, true)
                activateResult.data.toLinkResult()
            }

            is Result.Failure -> LinkState.Failed
        }
    }
}
