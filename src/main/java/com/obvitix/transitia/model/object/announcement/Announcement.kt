/*
 * Announcement is one model shared by three formats: Gson JSON through the @SerializedName
 * aliases, Room columns through @ColumnInfo, and Android Parcels through the hand-written Parcel
 * constructor and writeToParcel. The local flags isRead, isNew, isSeen and shouldShowBanner, plus
 * areaTags, are marked @Transient, so Gson with default settings skips them while they keep their
 * column names. The name getters ask LocalizedValue for the Thai text and fall back to the default
 * strings. AnnouncementType is written as its integer id in JSON and as that id's decimal string
 * in Room, and any value that cannot be read becomes GENERAL.
 */
package com.obvitix.transitia.model.`object`.announcement

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.TypeConverter
import app.language.Language
import app.language.LocalizedValue
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.obvitix.transitia.model.`object`.IntListListTypeConverter
import java.time.Instant
import com.google.gson.annotations.JsonAdapter as JsonAdapterBinding
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Every constructor parameter is a property, and equals, hashCode and the Parcel format each cover
 * all of them, so a new property has to be added in all three places.
 */
abstract class Announcement(
    @JsonFieldName("ancm_id")
    @ColumnInfo(name = "ancm_id")
    val announcementId: Int,
    @JsonFieldName("op_id")
    @ColumnInfo(name = "op_id")
    val operatorId: Int,
    @JsonFieldName("dflt_subject")
    @ColumnInfo(name = "dflt_subject")
    var defaultSubject: String,
    @JsonFieldName("dflt_info")
    @ColumnInfo(name = "dflt_info")
    var defaultInfo: String,
    @JsonFieldName("i18n_subject")
    @ColumnInfo(name = "i18n_subject")
    var i18nSubject: String?,
    @JsonFieldName("i18n_info")
    @ColumnInfo(name = "i18n_info")
    var i18nInfo: String?,
    @JsonFieldName("typ_id")
    @ColumnInfo(name = "typ_id")
    val announcementType: AnnouncementType,
    @JsonFieldName("add_at")
    @ColumnInfo(name = "add_at")
    val addAt: Instant?,
    @ColumnInfo(name = "mod_at")
    @JsonFieldName("mod_at")
    val modifiedAt: Instant?,
    @JsonFieldName("ancm_at")
    @ColumnInfo(name = "ancm_at")
    val announcementAt: Instant,
    @JsonFieldName("exp_at")
    @ColumnInfo(name = "exp_at")
    val expiredAt: Instant?,
    @JsonFieldName("is_del")
    @ColumnInfo(name = "is_del")
    val isDelete: Boolean,
    @JsonFieldName("is_act")
    @ColumnInfo(name = "is_act")
    val isActive: Boolean,
    @ColumnInfo(name = "is_read")
    @Transient
    var isRead: Boolean,
    @ColumnInfo(name = "is_new")
    @Transient
    var isNew: Boolean,
    @ColumnInfo(name = "is_seen")
    @Transient
    var isSeen: Boolean,
    @ColumnInfo(name = "should_show_banner")
    @Transient
    var shouldShowBanner: Boolean,
    @JsonFieldName("has_img_dflt_info")
    @ColumnInfo(name = "has_img_dflt_info")
    var hasImageDefaultInfo: Boolean,

    @JsonFieldName("topic_id")
    @ColumnInfo(name = "topic_id")
    var ancmChannelId: String?,
    @JsonFieldName("dflt_op_name")
    @ColumnInfo(name = "dflt_op_name")
    var defaultOpName: String?,
    @JsonFieldName("i18n_op_name")
    @ColumnInfo(name = "i18n_op_name")
    var i18nOpName: String?,
    @JsonFieldName("dflt_op_name_alias")
    @ColumnInfo(name = "dflt_op_name_alias")
    var defaultOpNameAlias: String?,
    @JsonFieldName("i18n_op_name_alias")
    @ColumnInfo(name = "i18n_op_name_alias")
    var i18nOpNameAlias: String?,
    @JsonFieldName("op_logo_url")
    @ColumnInfo(name = "op_logo_url")
    var opLogoUrl: String?,
    @JsonFieldName("img_url")
    @ColumnInfo(name = "img_url")
    var imageUrl: String?,
    @JsonFieldName("ext_link")
    @ColumnInfo(name = "ext_link")
    var externalLink: String?,
    @ColumnInfo(name = "area_tags")
    @Transient
    var areaTags: List<List<Int>>?,

) : Parcelable {
    // Because of @Ignore, @Transient and its absence from the Parcel format, equals and hashCode,
    // this flag is false again after a Parcel round trip and never affects equality.
    @Transient
    @Ignore
    var isExistChannel: Boolean = false
    // The default subject and its i18n form go to LocalizedValue with Thai as the language; if
    // get() returns null, the plain defaultSubject is used, so the result is never null.
    fun getSubject(): String {
        return LocalizedValue(defaultSubject, i18nSubject, Language.THAI).get() ?: defaultSubject
    }


    // A null defaultOpName goes to LocalizedValue as an empty string; if get() returns null, the
    // chain falls back to defaultOpName and then to "", so callers always get a non-null string.
    fun getOperatorName(): String {
        return LocalizedValue(defaultOpName ?: "", i18nOpName, Language.THAI).get() ?: defaultOpName
        ?: ""
    }


    // Same fallback chain as getOperatorName, applied to the alias pair: localized value, then
    // defaultOpNameAlias, then "".
    fun getOperatorNameAlias(): String {
        return LocalizedValue(
            defaultOpNameAlias ?: "",
            i18nOpNameAlias,
            Language.THAI
        ).get() ?: defaultOpNameAlias
        ?: ""
    }

    // Standard 31-multiplier hash over the same properties that equals compares, with null
    // counting as 0. For example, announcementId 5 and operatorId 7 give 31*5+7 = 162 before the
    // next property is mixed in.
    override fun hashCode(): Int {
        var result = announcementId
        result = 31 * result + operatorId
        result = 31 * result + defaultSubject.hashCode()
        result = 31 * result + defaultInfo.hashCode()
        result = 31 * result + (i18nSubject?.hashCode() ?: 0)
        result = 31 * result + (i18nInfo?.hashCode() ?: 0)
        result = 31 * result + announcementType.hashCode()
        result = 31 * result + (addAt?.hashCode() ?: 0)
        result = 31 * result + (modifiedAt?.hashCode() ?: 0)
        result = 31 * result + announcementAt.hashCode()

        result = 31 * result + (expiredAt?.hashCode() ?: 0)
        result = 31 * result + isDelete.hashCode()

        result = 31 * result + isActive.hashCode()

        // The mutable read and seen flags take part in the hash, so changing them on an object
        // already stored in a HashSet or used as a HashMap key puts it in the wrong bucket.
        result = 31 * result + isRead.hashCode()
        result = 31 * result + isNew.hashCode()
        result = 31 * result + isSeen.hashCode()
        result = 31 * result + shouldShowBanner.hashCode()

        result = 31 * result + hasImageDefaultInfo.hashCode()

        result = 31 * result + (ancmChannelId?.hashCode() ?: 0)
        result = 31 * result + (defaultOpName?.hashCode() ?: 0)
        result = 31 * result + (i18nOpName?.hashCode() ?: 0)
        result = 31 * result + (defaultOpNameAlias?.hashCode() ?: 0)
        result = 31 * result + (i18nOpNameAlias?.hashCode() ?: 0)
        result = 31 * result + (opLogoUrl?.hashCode() ?: 0)

        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (externalLink?.hashCode() ?: 0)
        result = 31 * result + (areaTags?.hashCode() ?: 0)
        return result
    }


    override fun equals(other: Any?): Boolean {
        // The check is `is Announcement`, not a class match, so instances of two different
        // subclasses with identical properties compare equal.
        if (other !is Announcement) return false
        return announcementId == other.announcementId &&
                addAt == other.addAt &&
                modifiedAt == other.modifiedAt &&
                announcementAt == other.announcementAt &&
                isDelete == other.isDelete &&
                isActive == other.isActive &&
                operatorId == other.operatorId &&
                defaultSubject == other.defaultSubject &&
                defaultInfo == other.defaultInfo &&
                i18nSubject == other.i18nSubject &&
                i18nInfo == other.i18nInfo &&
                announcementType == other.announcementType &&
                expiredAt == other.expiredAt &&
                shouldShowBanner == other.shouldShowBanner &&
                isRead == other.isRead &&
                isNew == other.isNew &&
                isSeen == other.isSeen &&
                hasImageDefaultInfo == other.hasImageDefaultInfo &&
                ancmChannelId == other.ancmChannelId &&
                defaultOpName == other.defaultOpName &&
                i18nOpName == other.i18nOpName &&
                defaultOpNameAlias == other.defaultOpNameAlias &&
                i18nOpNameAlias == other.i18nOpNameAlias &&
                opLogoUrl == other.opLogoUrl &&

                imageUrl == other.imageUrl &&
                externalLink == other.externalLink &&
                areaTags == other.areaTags


    }

    // Read order must match writeToParcel exactly, field by field; adding, removing or reordering
    // a field in one without the other shifts every later value. A null addAt, modifiedAt or
    // expiredAt comes back as null.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString()?.let { AnnouncementType.valueOf(it) } ?: AnnouncementType.GENERAL,
        (parcel.readValue(Long::class.java.classLoader) as Long?)?.let { Instant.ofEpochMilli(it) },
        (parcel.readValue(Long::class.java.classLoader) as Long?)?.let { Instant.ofEpochMilli(it) },
        Instant.ofEpochMilli(parcel.readLong()),
        (parcel.readValue(Long::class.java.classLoader) as Long?)?.let { Instant.ofEpochMilli(it) },
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),

        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        IntListListTypeConverter().toIntList(parcel.readString())
    ) {

    }

    // Write order is the wire format read back by the Parcel constructor; keep both in step.
    // Nullable instants are written with writeValue, so null survives a round trip.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(announcementId)
        parcel.writeInt(operatorId)
        parcel.writeString(defaultSubject)
        parcel.writeString(defaultInfo)
        parcel.writeString(i18nSubject)
        parcel.writeString(i18nInfo)
        // The enum goes out by its constant name, and the Parcel constructor reads it back with
        // valueOf; a null string read back becomes GENERAL.
        parcel.writeString(announcementType.name)
        // writeValue boxes the Long together with a type tag, so a null instant is written as null
        // and comes back as null through readValue.
        parcel.writeValue(addAt?.toEpochMilli())
        parcel.writeValue(modifiedAt?.toEpochMilli())
        // announcementAt is non-null, so a raw long is enough here and the reader uses readLong to
        // match.
        parcel.writeLong(announcementAt.toEpochMilli())
        parcel.writeValue(expiredAt?.toEpochMilli())
        // Each boolean takes one byte, 1 or 0, and the reader treats any non-zero byte as true.
        // The seven flags must stay in this order.
        parcel.writeByte(if (isDelete) 1 else 0)
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeByte(if (isRead) 1 else 0)
        parcel.writeByte(if (isNew) 1 else 0)
        parcel.writeByte(if (isSeen) 1 else 0)
        parcel.writeByte(if (shouldShowBanner) 1 else 0)
        parcel.writeByte(if (hasImageDefaultInfo) 1 else 0)
        parcel.writeString(ancmChannelId)
        parcel.writeString(defaultOpName)
        parcel.writeString(i18nOpName)
        parcel.writeString(defaultOpNameAlias)
        parcel.writeString(i18nOpNameAlias)
        parcel.writeString(opLogoUrl)

        parcel.writeString(imageUrl)
        parcel.writeString(externalLink)

        // areaTags is flattened to a string by IntListListTypeConverter, and the reader turns it
        // back with toIntList from the same converter.
        parcel.writeString(IntListListTypeConverter().toString(areaTags))
    }

    // Zero means the Parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // This binding makes Gson read and write the enum as its integer type through the nested
    // adapter, not as its name.
    @JsonAdapterBinding(AnnouncementType.AnnouncementTypeJsonAdapter::class)
    enum class AnnouncementType(val type: Int) {
        /**
         * GENERAL is the fallback that the Parcel reader, the JSON adapter, the Room converter and
         * valuesOf all return when a value cannot be read.
         */
        GENERAL(1),
        IMPORTANT(2);

        class AnnouncementTypeJsonAdapter : TypeAdapter<AnnouncementType>() {
            /**
             * A null enum is written as JSON null; otherwise the integer id is written, for
             * example 2 for IMPORTANT.
             */
            override fun write(out: JsonWriter?, value: AnnouncementType?) {
                if (value == null) {
                    out?.nullValue()
                    return
                }

                out?.value(value.type) ?: out?.nullValue()
            }

            /**
             * nextInt feeds valuesOf, so 2 gives IMPORTANT and 9 gives GENERAL. Any exception
             * thrown by nextInt also gives GENERAL, for example on a non-numeric token or a JSON
             * null.
             */
            override fun read(reader: JsonReader?): AnnouncementType = try {
                reader?.nextInt()?.let { valuesOf(it) } ?: GENERAL
            } catch (e: Exception) {
                GENERAL
            }

        }

        /**
         * Room stores the type as the decimal string of its id, for example "1" for GENERAL.
         * Reading "abc" throws NumberFormatException inside toInt, which is caught and returns
         * GENERAL.
         */
        class AnnouncementTypeConverters {
            @TypeConverter
            fun fromAnnouncementType(announcementType: AnnouncementType): String = announcementType.type.toString()

            @TypeConverter
            fun toAnnouncementType(value: String): AnnouncementType {
                return try {
                    valuesOf(value.toInt())
                } catch (e: Exception) {
                    GENERAL
                }
            }
        }

        companion object {
            /**
             * The map from integer id to constant is built once from values(). If two constants
             * ever shared an id, associateBy would keep the later one.
             */
            private val enumTypeMap = values().associateBy { it.type }

            // Unknown type ids fall back to GENERAL
            fun valuesOf(type: Int): AnnouncementType = enumTypeMap[type] ?: GENERAL
        }
    }
}
