/*
 * Tracks which area the app works in: one area comes from the system layer node, and another is
 * picked from the list fetched through AreaApi. observeArea emits Loading and then the API result.
 * On success it stores the list, selects the first area and gives that area to the AdsRepository.
 * currentAreaId uses the node's area ahead of the selected one, so setting systemLayerNodeId
 * changes what it returns.
 */
package com.obvitix.transitia.repository

import ads.repository.AdsRepository
import api.AreaApi
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.area.Area
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.result.StatResultV2

class CurrentAreaRepository(
    private val areaApi: AreaApi,
    private val prireNiaRepository: AdsRepository
) {
    var systemLayerNodeId: SystemLayerNodeId? = null
        set(value) {
            field = value
            // Setting null, or a node without areas, clears currentArea so currentAreaId falls
            // back to selectedArea.
            currentArea = field?.node?.areaList?.firstOrNull()
        }

    private var currentArea: Area? = null

    var selectedArea: Area? = null

    var areaList: List<Area>? = null

    // The node's area takes precedence over the selected one whenever it is set
    val currentAreaId: Int?
        get() {
            return if (currentArea != null) currentArea?.id else selectedArea?.id
        }

    fun observeArea(): Flow<Result<List<Area>, StatResultV2>> {
        return flow {
            emit(Result.Loading)
            areaApi.getAreas().also { r ->
                if (r is Result.Success) {
                    areaList = r.result
                    selectedArea = areaList?.firstOrNull()
                    if (selectedArea != null) {
                        // Only an empty area is filled, so a later fetch never overwrites what
                        // prireNiaRepository already holds.
                        if (prireNiaRepository.area == null) {
                            prireNiaRepository.area = selectedArea?.toPrireNiaArea()
                        }
                    }
                }
                // The result is emitted whether it succeeded or not; state changes only on
                // Success.
                emit(r)
            }
        }
    }
}
