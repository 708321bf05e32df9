/*
 * Collects system banner load results; only a success writes its banner to menuHintEvent, while
 * loading and failure leave the previous value in place.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.system.SystemBanner
import kotlinx.coroutines.flow.FlowCollector
import loadresult.LoadResult

class SystemBannerCollector(private val model: MainViewModel) : FlowCollector<LoadResult<SystemBanner>> {
    override suspend fun emit(value: LoadResult<SystemBanner>) {
        when (value) {
            is LoadResult.LoadResultLoading -> Unit
            is LoadResult.LoadResultSuccess -> model.menuHintEvent.value = value.data
            is LoadResult.Failure -> Unit
        }
    }
}
