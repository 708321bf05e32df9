/*
 * Exposes systems as a cold flow that emits Result.Loading and then the API result. fetchDefault
 * chooses the default banner call over the search call.
 */
package com.obvitix.transitia.repository

import api.SystemBannerApi
import usecase.Result
import kotlinx.coroutines.flow.flow

class SystemRepository(
    private val systemApi: SystemBannerApi
) {
    fun getSystems(fetchDefault: Boolean) = flow {
        emit(Result.Loading)
        emit(
            if (fetchDefault) {
                systemApi.getSystemBanner()
            } else {
                systemApi.searchSystemBanner()
            }
        )
    }
}
