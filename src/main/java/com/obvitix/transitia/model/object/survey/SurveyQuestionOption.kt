/*
 * Carries one answer option of a survey question; Gson neither reads nor writes isEmptyState
 * because that field is marked transient.
 */
package com.obvitix.transitia.model.`object`.survey

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class SurveyQuestionOption(

    @SerializedName("id") val id: String? = null,

    @SerializedName("label") val label: String? = null,

    @SerializedName("tag_id") val tags: List<String>? = null,

    @Transient var isEmptyState: Boolean = false,
) : Parcelable
