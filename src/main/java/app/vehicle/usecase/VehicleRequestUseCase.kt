/*
 * Requests the vehicles for one network node from the repository and turns each result it reports
 * into a dialog description. `createFlow` hands the parameters to `observeVehicle`, which wraps
 * the repository flow in `MappingFlow` through the member extension `map`. When the resulting flow
 * is collected, `MappingCollector` converts every upstream `Result` in order: `Loading` passes
 * through, `Success` becomes `DialogProperties` and `Error` becomes a `NetworkErrorStatus`. The
 * use case is built with the IO dispatcher.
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
import app.usecase.Result
import app.network.error.NetworkErrorStatus
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import app.usecase.SimpleParamFlowUseCase

class VehicleRequestUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    requestForVehicleRepository: VehicleRepository
) : SimpleParamFlowUseCase<VehicleRequestUseCase.Parameters?, Result<DialogProperties, NetworkErrorStatus>>(
    coroutineDispatchers.io
) {

    private val repository = requestForVehicleRepository

    companion object

    /**
     * The node id supplies the system, layer and node ids of the request, and the network id is
     * passed on as it is.
     */
    data class Parameters(val slnd: SystemLayerNodeId, val slnt: SystemLayerNetworkId)

    /**
     * Parameters are nullable only in the base class's type, and a null value fails right here
     * with a NullPointerException from `!!`.
     */
    override fun createFlow(parameters: Parameters?): Flow<Result<DialogProperties, NetworkErrorStatus>> {
        return observeVehicle(parameters!!)
    }

    fun observeVehicle(parameters: Parameters): Flow<Result<DialogProperties, NetworkErrorStatus>> {
        return repository.getVehiclesByNetwork(parameters.slnd.systemId,
            parameters.slnd.layerId,
            parameters.slnd.nodeId,
            parameters.slnt).map(this)
    }

    /**
     * Mapping is lazy: no upstream item is read until this flow is collected, and each collection
     * gets its own `MappingCollector` wrapped around the downstream collector.
     */
    class MappingFlow(private val flow: Flow<Result<StatResultV3<DialogProperties>, StatResultV2>>, private val useCase: VehicleRequestUseCase) : Flow<Result<DialogProperties, NetworkErrorStatus>> {
        class MappingCollector(private val collector: FlowCollector<Result<DialogProperties, NetworkErrorStatus>>, private val useCase: VehicleRequestUseCase) : FlowCollector<Result<StatResultV3<DialogProperties>, StatResultV2>> {
            override suspend fun emit(value: Result<StatResultV3<DialogProperties>, StatResultV2>) {
                // The `when` is used as a value, so its three branches must cover every kind of
                // `Result`.
                val emitValue = when(value) {
                    is Result.Loading -> {
                        // Keep value as is
                        value
                    }
                    is Result.Success -> {
                        // A missing `detail` does not fail; every text field falls back to an
                        // empty string.
                        Result.Success(
                            DialogProperties(
                                // Known status codes have a fixed dialog type, others follow the button texts
                                when (value.result.stat) {
                                    200 -> DialogProperties.DialogType.TWO_BUTTON
                                    203, 204, 205 -> DialogProperties.DialogType.ONE_BUTTON
                                    else -> DialogProperties.getDialogTypeFromTextButton(value.result.detail?.positiveTextButton ?: "", value.result.detail?.negativeTextButton ?: "", value.result.detail?.neutralTextButton ?: "")
                                },
                                useCase.javaClass.name,
                                title = value.result.detail?.title ?: "",
                                description = value.result.detail?.description ?: "", positiveTextButton = value.result.detail?.positiveTextButton ?: "", negativeTextButton = value.result.detail?.negativeTextButton ?: "", neutralTextButton = value.result.detail?.neutralTextButton ?: ""))
                    }
                    is Result.Error -> {
                        // A null upstream error stays null, because `toStatus` is only called
                        // through `?.`.
                        Result.Error(value.error?.toStatus())
                    }
                }
                // `emit` suspends until the downstream collector has handled the value, so items
                // stay in upstream order.
                collector.emit(emitValue)
            }
        }
        override suspend fun collect(collector: FlowCollector<Result<DialogProperties, NetworkErrorStatus>>) {
            val mappingCollector = MappingCollector(collector, useCase)
            flow.collect(mappingCollector)
        }
    }

    /**
     * Declared as a member extension, so it can be used only inside this class, where
     * `observeVehicle` calls it with `this`.
     */
    fun Flow<Result<StatResultV3<DialogProperties>, StatResultV2>>.map(useCase: VehicleRequestUseCase) : Flow<Result<DialogProperties, NetworkErrorStatus>> {
        return MappingFlow(this, useCase)
    }

}
