/*
 * Creates an alert through the repository and turns each reply into a UI outcome: a banner, a
 * dialog or a wall. createAlert copies CreateAlertParameters into a CreateAlertRequest.
 * CreateAlertFlow then wraps the repository flow and reads the stat code of each success through
 * AlertStatusCode to pick the AlertResult. Loading passes through unchanged, and errors are cast
 * to StatResultV2 and converted with toStatus. createFlow is the untyped entry point and requires
 * a CreateAlertParameters argument.
 */
package alert.via

import app.async.toStatus
import usecase.Result
import usecase.Result.Error
import usecase.Result.Loading
import usecase.Result.Success
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.alert.CreateAlertRequest
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.system.result.StatResultV3
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.utility.WallProperties
import com.obvitix.transitia.repository.AlertRepository
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CreateAlertUseCase (
    coroutineDispatchers: CoroutineDispatchers,
    private val brisaNoRepository: AlertRepository
) : SimpleParamFlowUseCase<Any, Result<CreateAlertUseCase.AlertResult>>(coroutineDispatchers.dispatcher) {

    /**
     * These are the outcomes a successful call can produce, and each wraps the properties the
     * caller needs to show it.
     */
    sealed class AlertResult {
        class SuccessBanner(val viaBannerAttributes: ViaBannerAttributes): AlertResult()
        class InfoBanner(val viaBannerAttributes: ViaBannerAttributes): AlertResult()
        class DialogResult(val dialogProperties: DialogProperties): AlertResult()
        class WallResult(val wallProperties: WallProperties): AlertResult()
    }

    /**
     * Input to createAlert. slnt is optional, and when it is null the request's systemId, layerId
     * and networkId are all null.
     */
    class CreateAlertParameters(
        val slnd: SystemLayerNodeId,
        val mode: Int,
        val operatorId: Int?,
        val vehicleId: Int?,
        val slnt: SystemLayerNetworkId?
    ) {
        /**
         * Compares all five fields by value, which keeps it consistent with hashCode so equal
         * parameters hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CreateAlertParameters) return false
            if (slnd != other.slnd) return false
            if (mode != other.mode) return false
            if (operatorId != other.operatorId) return false
            if (vehicleId != other.vehicleId) return false
            if (slnt != other.slnt) return false

            return true
        }

        /**
         * Folds the fields with multiplier 31, with null fields counting as 0. With h as slnd's
         * hash and all three nullables null, the result is 923521*h + 29791*mode, wrapping on Int
         * overflow.
         */
        override fun hashCode(): Int {
            var result = slnd.hashCode()
            result = 31 * result + mode
            result = 31 * result + (operatorId?.hashCode() ?: 0)
            result = 31 * result + (vehicleId?.hashCode() ?: 0)
            result = 31 * result + (slnt?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Parameters(slnd=$slnd, mode=$mode, operatorId=$operatorId, vehicleId=$vehicleId, slnt=$slnt)"
        }
    }

    /**
     * Stat codes carried in a successful reply. Only SUCCESS, VERIFY_USER_LIMITATION and
     * FAN_USER_LIMITATION get their own handling below.
     */
    enum class AlertStatusCode(val statusCode: Int) {
        SUCCESS(200),

        DUPLICATE(201),

        INCORRECT_VEHICLE(202),

        VERIFY_USER_LIMITATION(203),

        FAN_USER_LIMITATION(204),

        UNKNOWN(299)
        ;

        companion object {
            private val enumCodeMap: Map<Int, AlertStatusCode> = values().associateBy(AlertStatusCode::statusCode)
            /**
             * Codes absent from the map fall back to UNKNOWN, so both 500 and 299 yield UNKNOWN.
             */
            fun fromStatusCode(code: Int): AlertStatusCode = enumCodeMap[code]?: UNKNOWN
        }
    }

    // Maps each repository result to the matching alert result.
    private class CreateAlertFlow (private val upstream: Flow<app.usecase.Result<*, *>>, private val useCase: CreateAlertUseCase) : Flow<Result<AlertResult>> {
        /**
         * Nothing is mapped until this flow is collected, and each upstream value yields exactly
         * one emission, in the same order.
         */
        override suspend fun collect(collector: FlowCollector<Result<AlertResult>>) {
            upstream.collect { result ->
                val alertResult: Result<AlertResult> =
                    when (result) {
                        app.usecase.Result.Loading -> Loading
                        is app.usecase.Result.Success<*> -> {
                            // The success payload must be a StatResultV3 or the cast throws. Its
                            // stat picks the branch; for example, 201 maps to DUPLICATE and falls
                            // to the else branch as an info banner.
                            when (AlertStatusCode.fromStatusCode((result.result as StatResultV3<*>).stat)) {
                                AlertStatusCode.SUCCESS -> {
                                    // The reply's info becomes the banner body, shown with a check
                                    // icon and the success style.
                                    Success(AlertResult.SuccessBanner(viaBannerAttributes = ViaBannerAttributes(
                                        body = (result.result as StatResultV3<*>).info,
                                        iconDrawableRes = ResourceIdsB.ic_check,
                                        style = "success"
                                    )))
                                }
                                // A null detail is allowed and yields an empty title, description
                                // and positive text. Here the negative text stays nullable, and
                                // the fifth WallProperties argument is null.
                                AlertStatusCode.VERIFY_USER_LIMITATION -> {
                                    val detail = (result.result as StatResultV3<*>).detail as DialogProperties?
                                    val wall = WallProperties(
                                        title = detail?.title?: "",
                                        description = detail?.description?: "",
                                        positiveTextButton = detail?.positiveTextButton?: "",
                                        negativeTextButton = detail?.negativeTextButton,
                                        null
                                    )
                                    Success(AlertResult.WallResult(wall))
                                }
                                AlertStatusCode.FAN_USER_LIMITATION -> {
                                    // The runtime class name of the use case becomes the dialog
                                    // tag.
                                    val tag = useCase::class.java.name
                                    val detail = (result.result as StatResultV3<*>).detail as DialogProperties?
                                    val title = detail?.title?: ""
                                    val description = detail?.description?: ""
                                    val positiveText = detail?.positiveTextButton?: ""
                                    // Unlike the wall branch, a missing negative text becomes an
                                    // empty string here.
                                    val negativeText = detail?.negativeTextButton?: ""
                                    val neutralText = detail?.neutralTextButton ?: ""
                                    // The dialog type is computed from the three button texts
                                    // after null ones have been replaced by empty strings.
                                    val dialogType = DialogProperties.getDialogTypeFromTextButton(positiveText, negativeText, neutralText)
                                    val dialog = DialogProperties(dialogType, tag, title = title, description = description, positiveTextButton = positiveText, negativeTextButton = negativeText, neutralTextButton = neutralText)
                                    Success(AlertResult.DialogResult(dialog))
                                }
                                else -> {
                                    // DUPLICATE, INCORRECT_VEHICLE, UNKNOWN and any unmapped code
                                    // end up here, showing info as a banner with a help icon and
                                    // the info style.
                                    Success(AlertResult.InfoBanner(viaBannerAttributes = ViaBannerAttributes(
                                        body = (result.result as StatResultV3<*>).info,
                                        iconDrawableRes = ResourceIdsB.ic_help_outline,
                                        style = "info"
                                    )))
                                }
                            }
                        }
                        is app.usecase.Result.Error<*> -> {
                            val error = result.error
                            // The error payload must be a StatResultV2, otherwise the cast throws
                            // inside collect.
                            Error(error = (error as StatResultV2).toStatus())
                        }
                    }
                collector.emit(alertResult)
            }
        }
    }

    /**
     * The repository call runs as soon as createAlert is invoked, and only the mapping waits until
     * the returned flow is collected.
     */
    fun createAlert(parameters: CreateAlertParameters): Flow<Result<AlertResult>> =
        CreateAlertFlow(brisaNoRepository.createAlert(
            slnd = parameters.slnd,
            CreateAlertRequest(
                mode = parameters.mode,
                operatorId = parameters.operatorId,
                vehicleId = parameters.vehicleId,
                systemId = parameters.slnt?.systemId,
                layerId = parameters.slnt?.layerId,
                networkId = parameters.slnt?.networkId
            )
        ), this)

    /**
     * Any argument other than CreateAlertParameters throws ClassCastException.
     */
    override fun createFlow(parameters: Any): Flow<Result<AlertResult>> = createAlert(parameters as CreateAlertParameters)
}
