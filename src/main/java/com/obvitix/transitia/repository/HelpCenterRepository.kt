/*
 * Wraps help center API calls for topic content, categories, topic search, feedback and usefulness
 * ratings. Each Flow-returning function emits Result.Loading first and then the single API result,
 * so collectors see a loading state before the response arrives.
 */
package com.obvitix.transitia.repository

import api.HelpCenterApi
import app.usecase.Result
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class HelpCenterRepository(private val helpCenterApi: HelpCenterApi) {


    fun getTopicDetail(
        categoryId: String,
        subCategoryId: String,
        topicId: String
    ): Flow<Result<*, *>> = flow {
        emit(Result.Loading)
        val query = mapOf("ctg_id" to categoryId, "sub_ctg_id" to subCategoryId)
        emit(helpCenterApi.getHelpTopicContent(topicId, query))
    }

    suspend fun sendContentLevel(helpCenterContentId: HelpCenterContentId, isUseful: Boolean): Result<*, *> {
        // A boolean vote becomes one of two levels: useful sends 100, otherwise 0.
        val level = if (isUseful) 100 else 0
        return helpCenterApi.submitTopicSatisfaction(
            mapOf(
                "sys_id" to helpCenterContentId.systemId,
                "ctg_id" to helpCenterContentId.categoryId,
                "topic_id" to helpCenterContentId.topicId,
                "level" to level
            )
        )
    }

    fun getSystems(systemId: Int): Flow<Result<*, *>> = flow {
        emit(Result.Loading)
        // System 0 always goes in alongside the requested id, so systemId 5 sends [0, 5].
        val query = mapOf("include_systems" to (listOf(0, systemId)))
        emit(helpCenterApi.getHelpCategories(query))
    }

    fun getTopicsBySystems(
        searchQuery: String?,
        subCategorySlug: String?,
        systemIds: List<Int?>
    ): Flow<Result<*, *>> = flow {
        emit(Result.Loading)
        // A null slug or null ids in systemIds are put into the map as they are.
        val query = mapOf("include_systems" to (systemIds), "ctg_id" to (subCategorySlug))
        emit(helpCenterApi.searchHelpTopics(searchQuery, query))
    }

    fun sendFeedback(request: HelpCenterFeedbackRequest): Flow<Result<Any?, *>> = flow {
        emit(Result.Loading)
        // The topic id is passed on its own as well as inside the full request.
        emit(helpCenterApi.sendTopicFeedback(request.topicId, request))

    }
}
