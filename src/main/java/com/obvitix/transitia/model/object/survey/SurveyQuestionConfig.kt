/*
 * Holds Gson-mapped limits for a survey question and can travel in a Parcel; missing values
 * default to min 0, max 3, ranking 3 and no character cap.
 */
package com.obvitix.transitia.model.`object`.survey

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class SurveyQuestionConfig(
    @SerializedName("min") val min: Int = 0,
    @SerializedName("max") val max: Int = 3,

    @SerializedName("question_maximum_ranking") val questionMaxRanking: Int = 3,

    @SerializedName("maximum_characters") val maxCharacters: Int? = null

) : Parcelable{
}
