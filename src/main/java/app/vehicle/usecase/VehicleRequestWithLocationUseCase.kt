/*
 * Requests the vehicles near a position for one network node and turns each repository result into
 * a dialog description. `createFlow` passes the parameters to `observeVehicleAtLocation`, which
 * adds the coordinates to the repository call and wraps the returned flow in `MappingFlow`. On
 * collection, `MappingCollector` forwards `Loading` unchanged, builds `DialogProperties` from a
 * `Success` and converts an `Error` with `toStatus`. Unlike the status-code mapping of the
 * network-only request, the dialog type here always depends on the button texts.
 */
package app.vehicle.usecase

import app.async.toStatus
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.system.result.StatResultV3
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.repository.VehicleRepository
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.xms.g.maps.model.LatLng
import app.usecase.Result
import app.network.error.NetworkErrorStatus
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import app.usecase.SimpleParamFlowUseCase

class VehicleRequestWithLocationUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    requestForVehicleRepository: VehicleRepository
) : SimpleParamFlowUseCase<VehicleRequestWithLocationUseCase.Parameters?, Result<DialogProperties, NetworkErrorStatus>>(
    coroutineDispatchers.io
) {

    private val repository = requestForVehicleRepository

    /**
     * `latLng` is passed to the repository as the position, after the system, layer and node ids
     * taken from `slnd` and the network id.
     */
    data class Parameters(val slnd: SystemLayerNodeId, val slnt: SystemLayerNetworkId, val latLng: LatLng)

    /**
     * A null parameter object throws a NullPointerException here, because of `!!`.
     */
    override fun createFlow(parameters: Parameters?): Flow<Result<DialogProperties, NetworkErrorStatus>> {
        return observeVehicleAtLocation(parameters!!)
    }

    fun observeVehicleAtLocation(parameters: Parameters): Flow<Result<DialogProperties, NetworkErrorStatus>> {
        return repository.getVehiclesByPosition(parameters.slnd.systemId,
            parameters.slnd.layerId,
            parameters.slnd.nodeId,
            parameters.slnt,
            parameters.latLng).map(this)
    }

    /**
     * Each `collect` call creates a new `MappingCollector` and only then starts collecting the
     * repository flow, so nothing is mapped before a consumer subscribes.
     */
    class MappingFlow(private val flow: Flow<Result<StatResultV3<DialogProperties>, StatResultV2>>, private val useCase: VehicleRequestWithLocationUseCase) : Flow<Result<DialogProperties, NetworkErrorStatus>> {
        class MappingCollector(private val collector: FlowCollector<Result<DialogProperties, NetworkErrorStatus>>, private val useCase: VehicleRequestWithLocationUseCase) : FlowCollector<Result<StatResultV3<DialogProperties>, StatResultV2>> {
            override suspend fun emit(value: Result<StatResultV3<DialogProperties>, StatResultV2>) {
                // Used as an expression, this `when` must handle every kind of `Result` that the
                // upstream can emit.
                val emitValue = when(value) {
                    is Result.Loading -> {
                        // Keep value as is
                        value
                    }
                    is Result.Success -> {
                        // There is no check on `stat`: the positive, negative and neutral texts
                        // alone choose the dialog type, each treated as an empty string when
                        // `detail` is null.
                        Result.Success(DialogProperties(
                            DialogProperties.getDialogTypeFromTextButton(value.result.detail?.positiveTextButton?: "", value.result.detail?.negativeTextButton?: "", value.result.detail?.neutralTextButton?: ""),
                            useCase.javaClass.name,
                            title = value.result.detail?.title ?: "",
                            description = value.result.detail?.description ?: "", positiveTextButton = value.result.detail?.positiveTextButton ?: "", negativeTextButton = value.result.detail?.negativeTextButton ?: "", neutralTextButton = value.result.detail?.neutralTextButton ?: ""))
                    }
                    is Result.Error -> {
                        // Only a non-null error is converted; a null one yields
                        // `Result.Error(null)`.
                        Result.Error(value.error?.toStatus())
                    }
                }
                // Values are forwarded one at a time, and each waits for the downstream `emit` to
                // return.
                collector.emit(emitValue)
            }
        }
        override suspend fun collect(collector: FlowCollector<Result<DialogProperties, NetworkErrorStatus>>) {
            val mappingCollector = MappingCollector(collector, useCase)
            flow.collect(mappingCollector)
        }
    }

    /**
     * A member extension, so this `map` is reachable only inside the use case and wraps the flow
     * without transforming anything until it is collected.
     */
    fun Flow<Result<StatResultV3<DialogProperties>, StatResultV2>>.map(useCase: VehicleRequestWithLocationUseCase) : Flow<Result<DialogProperties, NetworkErrorStatus>> {
        return MappingFlow(this, useCase)
    }

}
