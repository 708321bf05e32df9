/*
 * Builds a bitmask from three display toggles in TransitPreferences and sends it to the server as
 * a SettingRequest. Each enabled toggle ORs its DisplayFlag bit into the mask, so every request
 * carries the current state of all three toggles at once rather than a single change. The
 * repository Result is then mapped to SettingsSuccess, or to SettingsError with a
 * NetworkErrorStatus.
 */
package app.user.usecase

import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.user.SettingRequest
import com.obvitix.transitia.model.preference.TransitPreferences
import com.obvitix.transitia.model.preference.TransitPreferences.DisplayFlag
import com.obvitix.transitia.repository.UserRepository
import java.util.concurrent.CancellationException
import app.network.error.NetworkErrorStatus
import app.core.util.Result
import usecase.NoParamUseCase

class SettingsSyncUseCase constructor(
    private val settingsPreferences: TransitPreferences,
    private val userRepository: UserRepository
) : NoParamUseCase() {

    sealed class SettingsResult {
        class SettingsSuccess(val result: StatResultV2) : SettingsResult()
        class SettingsError(val networkErrorStatus: NetworkErrorStatus) : SettingsResult()
    }

    suspend operator fun invoke() : SettingsResult {
        // The mask starts at 0, so with all toggles off the request sends 0. The code only ORs
        // bits in, so a disabled toggle adds nothing and no bit is ever cleared.
        var flag = 0
        val isShowPairNetwork = settingsPreferences.isShowPairNetwork
        val isShowAllVehicleLarge = settingsPreferences.isShowAllBusLarge
        val isVehicleEta = settingsPreferences.isVehicleEta

        if (isShowPairNetwork) {
            flag = flag or DisplayFlag.SHOW_PAIR_NET.flag
        }

        if (isShowAllVehicleLarge) {
            flag = flag or DisplayFlag.SHOW_MORE_VHC.flag
        }

        if (isVehicleEta) {
            flag = flag or DisplayFlag.SHOW_ETA.flag
        }

        val result = userRepository.updateSetting(SettingRequest(flag))
        return when(result) {
            is Result.Success -> {
                SettingsResult.SettingsSuccess(result.data)
            }
            is Result.Failure -> {
                val error = result.exception
                // This uses the same mapping as migration: a network exception keeps its status,
                // cancellation is reported as REQUEST_CANCELLED_ERROR, and anything else becomes
                // UNKNOWN.
                val errorStatus = when (error) {
                    is NetworkErrorException -> error.getStatus()
                    is CancellationException -> NetworkErrorStatus.REQUEST_CANCELLED_ERROR
                    else -> NetworkErrorStatus.UNKNOWN
                }
                SettingsResult.SettingsError(errorStatus)
            }
        }
    }
}
