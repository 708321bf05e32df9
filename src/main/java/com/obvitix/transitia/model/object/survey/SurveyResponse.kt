/*
 * Describes a user's response to one survey as sent by the server, including its questions and
 * progress, and can travel in a Parcel. Timestamps arrive as strings and become Instants through
 * DateTimeUtils only when first read. Equality and hashing use only the operator, system and
 * survey ids, so responses that differ in answers, progress or completion still compare equal and
 * collapse to one entry in sets or map keys.
 */
package com.obvitix.transitia.model.`object`.survey

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import app.support.DateTimeUtils

import java.time.Instant

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class SurveyResponse(

    @SerializedName("op_id") val operatorId: Int? = -1,
    @SerializedName("sq_id") val surveyId: String? = null,
    @SerializedName("sys_id") val systemId: Int? = -1,

    @SerializedName("add_at") val addAt: String? = null,
    @SerializedName("mod_at") val modAt: String? = null,

    @SerializedName("name") val surveyName: String? = null,
    @SerializedName("descr") val surveyDescription: String? = null,

    @SerializedName("beg_at") val beginAt: String? = null,
    @SerializedName("end_at") val endAt: String? = null,

    @SerializedName("usr_id") val userId: Int? = null,
    @SerializedName("squr_id") val surveyResponseId: String? = null,

    @SerializedName("ttc") val timeToComplete: Int? = null,

    @SerializedName("cur_seq") var currentQuestion: Int? = null,
    /**
     * A list of survey questions
     */
    @SerializedName("questions") val questions: List<SurveyQuestion>? = null,
    @SerializedName("is_complete") val isCompleted:Boolean=false
) : Parcelable {

    /**
     * Parsed on first access and then cached; it is left out of the parcel, so an unparceled copy
     * parses addAt again. It stays null when addAt is null.
     */
    @IgnoredOnParcel
    val surveyAddAtInstant: Instant?
        by lazy {
            this@SurveyResponse.addAt?.let { DateTimeUtils.parseDateTime(it) }
        }

    @IgnoredOnParcel
    val surveyModAtInstant: Instant?
        by lazy {
            this@SurveyResponse.modAt?.let { DateTimeUtils.parseDateTime(it) }
        }

    @IgnoredOnParcel
    val surveyBeginAtInstant: Instant?
        by lazy {
            this@SurveyResponse.beginAt?.let { DateTimeUtils.parseDateTime(it) }
        }

    @IgnoredOnParcel
    val surveyEndAtInstant: Instant?
        by lazy {
            this@SurveyResponse.endAt?.let { DateTimeUtils.parseDateTime(it) }
        }


    // Identity is defined by operator, system and survey only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyResponse) return false
        return operatorId == other.operatorId && systemId == other.systemId && surveyId == other.surveyId

    }

    /**
     * Mixes the same three ids that equals compares, counting null as 0; for example, operatorId
     * 5, systemId 2 and surveyId null give 31*5+2 = 157, then 31*157+0 = 4867.
     */
    override fun hashCode(): Int {
        var result = operatorId ?: 0
        result = 31 * result + (systemId ?: 0)
        result = 31 * result + (surveyId?.hashCode() ?: 0)
        return result
    }

}
