/*
 * Bundles the per-question answers into one submission, with a completion flag and an optional
 * overall time.
 */
package com.obvitix.transitia.model.`object`.survey

import com.google.gson.annotations.SerializedName

data class SurveyAnswersRequest(

    @SerializedName("questions")
    val surveyAnswersList: List<SurveyAnswers>,

    @SerializedName("is_complete")
    val isCompleted: Boolean,

    @SerializedName("ttc")
    val timeToComplete: Int? = null
)
