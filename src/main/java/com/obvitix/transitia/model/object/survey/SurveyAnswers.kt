/*
 * Holds one question's answers in a survey submission; tagIds is a list of lists, and completion
 * time may be absent.
 */
package com.obvitix.transitia.model.`object`.survey

import com.google.gson.annotations.SerializedName

data class SurveyAnswers(

    @SerializedName("sqq_id")
    val questionId: String,

    @SerializedName("answers")
    val answers: List<String>,

    @SerializedName("tag_ids")
    val tagIds: List<List<String>>,

    @SerializedName("ttc")
    val timeToComplete: Int? = null
)
