/*
 * A survey question is read from JSON through Gson's serialized names, can check whether its
 * stored answers satisfy it, and is written to and rebuilt from an Android Parcel by hand.
 * writeToParcel and createFromParcel must handle the fields in exactly the same order, because the
 * parcel carries no field names. Nullable numbers, the tag lists, the options, the type and the
 * config are each preceded by an int flag, where 0 means absent. Options and config write and read
 * their own bytes inline through their own parcel code.
 */
package com.obvitix.transitia.model.`object`.survey

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class SurveyQuestion(
    @SerializedName("sq_id") val surveyId: String? = null,
    @SerializedName("sqq_id") val id: String? = null,
    @SerializedName("sdq_id_ref") val demographyId: String? = null,
    @SerializedName("ss_id") val sentimentId: Int? = -1,
    @SerializedName("sqt_id") val typeId:Int? = -1,
    @SerializedName("seq") val sequenceNo:Int? = -1,
    @SerializedName("is_req") val isRequire: Boolean = true,
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("descr") val description: String? = null,
    @SerializedName("plch") val placeholder: String? = null,
    @SerializedName("answers") var answers: List<String>? = null,
    @SerializedName("tag_ids") var tagIds: List<List<String>>? = null,
    @SerializedName("ttc") val timeToComplete: Int? = null,
    @SerializedName("ans_schm") val options: List<SurveyQuestionOption>? = null,
    @SerializedName("sqt_name") val type: Type? = null,
    @SerializedName("cfg") val config: SurveyQuestionConfig? = null,

): Parcelable {
    /**
     * Gson matches the lowercase JSON strings to these constants through the annotations. The
     * parcel stores the constant name instead, such as DROPDOWN_SINGLE.
     */
    enum class Type{
        @SerializedName("text")
        TEXT,
        @SerializedName("phone")
        PHONE,
        @SerializedName("date")
        DATE,
        @SerializedName("dropdown_single")
        DROPDOWN_SINGLE,
        @SerializedName("dropdown_multiple")
        DROPDOWN_MULTIPLE,
        @SerializedName("radio")
        RADIO,
        @SerializedName("checkbox")
        CHECKBOX
    }

    /**
     * A question that is not required always counts as complete. A required single-value question
     * needs a non-blank last answer. A required multi-value question needs a non-empty list in
     * which every entry is non-blank.
     */
    fun isQuestionCompleted(): Boolean {
        return when (type) {
            Type.TEXT, Type.PHONE, Type.DATE, Type.DROPDOWN_SINGLE, Type.RADIO -> {
                if (isRequire) {
                    // Only the last entry is checked, so answers ["", "x"] pass, while ["x", " "]
                    // fail.
                    answers?.isNotEmpty() == true && answers?.last()?.isNotBlank() == true
                } else {
                    true
                }
            }

            Type.DROPDOWN_MULTIPLE, Type.CHECKBOX -> {
                if (isRequire) {
                    val list = answers ?: emptyList()
                    if (list.isEmpty()) {
                        false
                    } else {
                        // The fold gives the same result as all { it.isNotBlank() }. For example,
                        // ["a", " "] goes true && true = true, then true && false = false.
                        list.fold(true) { last, next ->
                            last && next.isNotBlank()
                        }

                    }
                } else {
                    true
                }
            }

            else -> {
                // This branch is reached only when type is null. Such a question never counts as
                // complete, even when it is not required.
                false
            }
        }
    }
    /**
     * Returning 0 declares that the parcel contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a 0/1 flag telling whether it is present.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // These three strings need no flag, because writeString encodes null itself and readString
        // returns it.
        dest.writeString(surveyId)
        dest.writeString(id)
        dest.writeString(demographyId)
        if(sentimentId == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(sentimentId)
        }
        if(typeId == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(typeId)
        }
        if(sequenceNo == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(sequenceNo)
        }
        // The boolean is stored as 1 or 0 and read back with != 0.
        dest.writeInt(if(isRequire){1}else{0})
        dest.writeString(title)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(placeholder)
        // writeStringList writes its own null marker, which createStringArrayList turns back into
        // null, so no extra flag is written here.
        dest.writeStringList(answers)
        if(tagIds == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            // The outer count comes first, followed by each inner list in turn.
            dest.writeInt(tagIds!!.size)
            for(t in tagIds!!){
                dest.writeStringList(t)
            }
        }
        if(timeToComplete == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(timeToComplete)
        }
        if(options == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(options!!.size)
            for(option in options!!){
                // The options are written back to back without any per-item flag, so the reader
                // relies only on the count.
                option.writeToParcel(dest, flags)
            }
        }
        if(type == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            // The enum is stored by its constant name and restored with valueOf. A name that
            // matches no constant makes valueOf throw.
            dest.writeString(type.name)
        }
        if(config == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            config.writeToParcel(dest, flags)
        }
    }
    companion object CREATOR : Parcelable.Creator<SurveyQuestion> {
        override fun createFromParcel(parcel: Parcel): SurveyQuestion {
            var surveyId:String? = null
            var id :String? = null
            var demographyId : String? = null
            var sentimentId : Int?  = null
            var typeId :Int? = null
            var seq:Int? = null
            // This default is always overwritten by the read below.
            var isRequire :Boolean = false
            var title:String? = null
            var name:String? = null
            var description:String? = null
            var placeholder:String? = null
            var answers:ArrayList<String>? = null
            var tagIds:ArrayList<List<String>>? = null
            var ttc:Int? = null
            var options:ArrayList<SurveyQuestionOption>? = null
            var type: Type? = null
            var config:SurveyQuestionConfig? = null

            surveyId = parcel.readString()
            id = parcel.readString()
            demographyId = parcel.readString()
            if(parcel.readInt() != 0){
                sentimentId = parcel.readInt()
            }
            if(parcel.readInt() != 0){
                typeId = parcel.readInt()
            }
            if(parcel.readInt() != 0){
                seq = parcel.readInt()
            }
            isRequire = parcel.readInt() != 0
            title = parcel.readString()
            name = parcel.readString()
            description = parcel.readString()
            placeholder = parcel.readString()
            answers = parcel.createStringArrayList()
            if(parcel.readInt() != 0){
                tagIds = arrayListOf()
                val size = parcel.readInt()
                for(i in 0 until size){
                    // Each inner list is read in the same order it was written.
                    tagIds.add(parcel.createStringArrayList()!!)
                }
            }
            if(parcel.readInt() != 0){
                ttc = parcel.readInt()
            }
            if(parcel.readInt() != 0){
                options = arrayListOf()
                val size = parcel.readInt()
                for(i in 0 until size){
                    // parcelableCreator finds the option's CREATOR and consumes exactly the bytes
                    // that option.writeToParcel produced.
                    options.add(parcelableCreator<SurveyQuestionOption>().createFromParcel(parcel))
                }
            }
            if(parcel.readInt() != 0){
                type = Type.valueOf(parcel.readString()!!)
            }
            if(parcel.readInt() != 0){
                // The config is read right after its flag, matching config.writeToParcel.
                config = parcelableCreator<SurveyQuestionConfig>().createFromParcel(parcel)
            }

           // The arguments are positional, so they must follow the constructor's parameter order
           // exactly.
           return SurveyQuestion(
                surveyId,id,demographyId,sentimentId,typeId,
                seq,isRequire,title,name,description,placeholder,answers,tagIds,
                ttc,options,type, config)
        }

        /**
         * The Parcelable framework uses this to allocate typed arrays, with every slot starting as
         * null.
         */
        override fun newArray(size: Int): Array<SurveyQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
