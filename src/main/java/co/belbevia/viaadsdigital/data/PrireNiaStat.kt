/*
 * Defines a Room table row for one ad statistic, keyed by the combination of ads_id, cpm_id and
 * mac_id, that can also be passed between Android components as a Parcelable. Properties marked
 * override are declared by PrireNiaStatBase, and the listed type converters let Room store the
 * list-typed and request-typed columns. Equality and hashing use only the three key columns, so
 * objects compare the same way the table identifies rows. writeToParcel and
 * Creator.createFromParcel form one wire format: both walk the fields in the same fixed order, and
 * each nullable field is preceded by an int flag of 1 (present) or 0 (absent).
 */
package co.belbevia.viaadsdigital.data

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters

import co.belbevia.viaadsdigital.data.base.PrireNiaStatBase
import co.belbevia.viaadsdigital.data.request.NetworkRequest
import co.belbevia.viaadsdigital.data.request.NodeRequest
import co.belbevia.viaadsdigital.model.database.converter.LongListTypeConverter
import co.belbevia.viaadsdigital.model.database.converter.StringListTypeConverter
import co.belbevia.viaadsdigital.model.database.converter.NetworkRequestConverter
import co.belbevia.viaadsdigital.model.database.converter.NodeRequestConverter
import co.belbevia.viaadsdigital.model.database.converter.NetworkRequestTypeConverter
import co.belbevia.viaadsdigital.model.database.converter.NodeRequestTypeConverter

/**
 * The composite primary key means a row is identified by the triple of ad, cpm and mac ids
 * together, not by any single one of them.
 */
@Entity(
    tableName = "via_ads_stat",
    primaryKeys = ["ads_id", "cpm_id", "mac_id"]
)
/**
 * These converters cover the List<Long>, List<String?>, NodeRequest and NetworkRequest columns,
 * which Room cannot store as plain column types on its own.
 */
@TypeConverters(
    NodeRequestTypeConverter::class, NetworkRequestTypeConverter::class,
    LongListTypeConverter::class, StringListTypeConverter::class,
    NodeRequestConverter::class, NetworkRequestConverter::class
)
/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and an instance can be built empty and filled in field by field.
 */
data class PrireNiaStat(
    @ColumnInfo("usr_name")
    var username: String = "",
    @ColumnInfo("ads_id")
    var adsId: String = "",
    @ColumnInfo("cpm_id")
    var cpmId: String = "",
    @ColumnInfo("mac_id")
    var macId: String = "",
    @ColumnInfo("is_dflt_ads")
    var isDefaultAds: Boolean = false,
    @ColumnInfo("is_app_on_bg")
    var isAppOnBackground: Boolean = false,
    @ColumnInfo("is_ads_clk")
    var isAdsClicked: Boolean = false,
    @ColumnInfo("is_served")
    var isServed: Boolean = false,
    @ColumnInfo("beg_time_ms")
    override var beginTimeMillis: Long = 0L,
    @ColumnInfo("end_time_ms")
    override var endTimeMillis: Long = 0L,
    @ColumnInfo("dur_ms")
    override var durationMillis: Long = 0L,
    @ColumnInfo("pos_id")
    override var positionId: Int = 0,
    @ColumnInfo("pcnt_mean")
    override var percentMean: Float = 0f,
    @ColumnInfo("pcnt_median")
    override var percentMedian: Float = 0f,
    @ColumnInfo("pcnt_mode")
    override var percentMode: Float = 0f,
    @ColumnInfo("pcnt_min")
    override var percentMin: Float = 0f,
    @ColumnInfo("pcnt_max")
    override var percentMax: Float = 0f,
    @ColumnInfo("clk_time")
    override var clickTimeList: List<Long> = emptyList(),
    @ColumnInfo("clk_ofst_ms")
    override var clickOffsetMillisList: List<Long> = emptyList(),
    @ColumnInfo("token")
    override var token: SyncTimeToken? = null,
    @ColumnInfo("imgs_id")
    override var imageIdList: List<String?>? = emptyList(),
    @ColumnInfo("slnd")
    override var slnd: NodeRequest? = null,
    @ColumnInfo("slnt")
    override var slnt: NetworkRequest? = null,
    @ColumnInfo("ads_spc_typ_id")
    override var adsTypeId: Int? = null,
    @ColumnInfo("usr_lat")
    override var userLatitude: Float? = null,
    @ColumnInfo("usr_lon")
    override var userLongitude: Float? = null
) : PrireNiaStatBase(), Parcelable {

    // This replaces the data-class equality: two stats with the same adsId, cpmId and macId are
    // equal even when their clicks, timings or percentages differ, matching the table's primary
    // key.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrireNiaStat) return false
        if (adsId != other.adsId) return false
        if (cpmId != other.cpmId) return false
        if (macId != other.macId) return false
        return true
    }

    // Hashes the same three key fields that equals compares, keeping the two consistent for sets
    // and maps; with key hashes a, b, c the result is (31·a + b)·31 + c = 961a + 31b + c, wrapping
    // on Int overflow.
    override fun hashCode(): Int {
        var result = adsId.hashCode()
        result = 31 * result + cpmId.hashCode()
        result = 31 * result + macId.hashCode()
        return result
    }

    // Unlike equals, the text lists every field, so two equal objects can still print differently.
    override fun toString(): String {
        return "PrireNiaStat(" +
                "username=$username, adsId=$adsId, cpmId=$cpmId, macId=$macId, " +
                "isDefaultAds=$isDefaultAds, isAppOnBackground=$isAppOnBackground, " +
                "isAdsClicked=$isAdsClicked, isServed=$isServed, " +
                "beginTimeMillis=$beginTimeMillis, endTimeMillis=$endTimeMillis, " +
                "durationMillis=$durationMillis, positionId=$positionId, " +
                "percentMean=$percentMean, percentMedian=$percentMedian, " +
                "percentMode=$percentMode, percentMin=$percentMin, " +
                "percentMax=$percentMax, clickTimeList=$clickTimeList, " +
                "clickOffsetMillisList=$clickOffsetMillisList, " +
                "token=$token, imageIdList=$imageIdList, " +
                "slnd=$slnd, slnt=$slnt, adsTypeId=$adsTypeId, " +
                "userLatitude=$userLatitude, userLongitude=$userLongitude" +
                ")"
    }

    // Every write here must match, in order and in type, a read in Creator.createFromParcel;
    // adding, removing or reordering a field on only one side shifts every value that follows it.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write strings and booleans
        dest.writeString(username)
        dest.writeString(adsId)
        dest.writeString(cpmId)
        dest.writeString(macId)
        // Booleans go out as ints, and the reader treats any nonzero value as true.
        dest.writeInt(if (isDefaultAds) 1 else 0)
        dest.writeInt(if (isAppOnBackground) 1 else 0)
        dest.writeInt(if (isAdsClicked) 1 else 0)
        dest.writeInt(if (isServed) 1 else 0)

        // Write longs and ints
        dest.writeLong(beginTimeMillis)
        dest.writeLong(endTimeMillis)
        dest.writeLong(durationMillis)
        dest.writeInt(positionId)

        // Write floats
        dest.writeFloat(percentMean)
        dest.writeFloat(percentMedian)
        dest.writeFloat(percentMode)
        dest.writeFloat(percentMin)
        dest.writeFloat(percentMax)

        // Write long lists
        dest.writeInt(clickTimeList.size)
        // Each long list is written as its size followed by its elements, so [5, 9] becomes 2, 5,
        // 9, and the reader uses the leading count to know how many longs to consume.
        clickTimeList.forEach { dest.writeLong(it) }

        dest.writeInt(clickOffsetMillisList.size)
        clickOffsetMillisList.forEach { dest.writeLong(it) }

        // Write nullable Parcelable objects
        if (token != null) {
            // The presence flag is followed by the token's own fields written inline, which the
            // reader hands to SyncTimeToken.CREATOR.
            dest.writeInt(1)
            token!!.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        // Write string list
        dest.writeStringList(imageIdList)

        // Write nullable Parcelable objects
        if (slnd != null) {
            // Written after the string list, so the reader must rebuild imageIdList before it
            // reads this flag.
            dest.writeInt(1)
            slnd!!.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        if (slnt != null) {
            dest.writeInt(1)
            slnt!!.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        // Write nullable values
        dest.writeInt(if (adsTypeId != null) 1 else 0)
        // A present value writes the flag and then the value (adsTypeId = 3 gives 1, 3), while
        // null writes only the 0 flag and no value.
        adsTypeId?.let { dest.writeInt(it) }

        dest.writeInt(if (userLatitude != null) 1 else 0)
        userLatitude?.let { dest.writeFloat(it) }

        dest.writeInt(if (userLongitude != null) 1 else 0)
        userLongitude?.let { dest.writeFloat(it) }
    }

    // Returns 0 because the written data carries no file descriptors.
    override fun describeContents(): Int = 0

    // Rebuilds an instance from the byte sequence that writeToParcel produced.
    class Creator : Parcelable.Creator<PrireNiaStat> {
        /**
         * The four strings are non-null properties, so they are never written as null, and the !!
         * only fails on a parcel in some other format.
         */
        override fun createFromParcel(parcel: Parcel): PrireNiaStat {
            // Read strings and booleans
            val username = parcel.readString()!!
            val adsId = parcel.readString()!!
            val cpmId = parcel.readString()!!
            val macId = parcel.readString()!!
            val isDefaultAds = parcel.readInt() != 0
            val isAppOnBackground = parcel.readInt() != 0
            val isAdsClicked = parcel.readInt() != 0
            val isServed = parcel.readInt() != 0

            // Read longs and ints
            val beginTimeMillis = parcel.readLong()
            val endTimeMillis = parcel.readLong()
            val durationMillis = parcel.readLong()
            val positionId = parcel.readInt()

            // Read floats
            val percentMean = parcel.readFloat()
            val percentMedian = parcel.readFloat()
            val percentMode = parcel.readFloat()
            val percentMin = parcel.readFloat()
            val percentMax = parcel.readFloat()

            // Read long lists
            val clickTimeListSize = parcel.readInt()
            // A parcel list size of 0 leaves the list empty, because repeat then runs no
            // iterations.
            val clickTimeList = mutableListOf<Long>()
            repeat(clickTimeListSize) {
                clickTimeList.add(parcel.readLong())
            }

            val clickOffsetListSize = parcel.readInt()
            val clickOffsetMillisList = mutableListOf<Long>()
            repeat(clickOffsetListSize) {
                clickOffsetMillisList.add(parcel.readLong())
            }

            // Read nullable Parcelable objects
            val token = if (parcel.readInt() != 0) {
                // Entered only when the flag is nonzero, so a token that was null when written
                // comes back as null.
                SyncTimeToken.CREATOR.createFromParcel(parcel)
            } else null

            // Read string list
            val imageIdList = parcel.createStringArrayList()

            // Read nullable Parcelable objects
            val slnd = if (parcel.readInt() != 0) {
                // A null imageIdList survives the trip as null, because writeStringList records a
                // -1 length that createStringArrayList turns back into null.
                NodeRequest.CREATOR.createFromParcel(parcel)
            } else null

            val slnt = if (parcel.readInt() != 0) {
                NetworkRequest.CREATOR.createFromParcel(parcel)
            } else null

            // Read nullable values
            val adsTypeId = if (parcel.readInt() != 0) parcel.readInt() else null
            // Each nullable number reads its flag first and reads the value only when the flag is
            // set, mirroring the conditional writes.
            val userLatitude = if (parcel.readInt() != 0) parcel.readFloat() else null
            val userLongitude = if (parcel.readInt() != 0) parcel.readFloat() else null

            // Named arguments tie each value to its property, so only the read order above, not
            // the order of these arguments, has to match the writer.
            return PrireNiaStat(
                username = username,
                adsId = adsId,
                cpmId = cpmId,
                macId = macId,
                isDefaultAds = isDefaultAds,
                isAppOnBackground = isAppOnBackground,
                isAdsClicked = isAdsClicked,
                isServed = isServed,
                beginTimeMillis = beginTimeMillis,
                endTimeMillis = endTimeMillis,
                durationMillis = durationMillis,
                positionId = positionId,
                percentMean = percentMean,
                percentMedian = percentMedian,
                percentMode = percentMode,
                percentMin = percentMin,
                percentMax = percentMax,
                clickTimeList = clickTimeList,
                clickOffsetMillisList = clickOffsetMillisList,
                token = token,
                imageIdList = imageIdList,
                slnd = slnd,
                slnt = slnt,
                adsTypeId = adsTypeId,
                userLatitude = userLatitude,
                userLongitude = userLongitude
            )
        }

        /**
         * Android uses this to allocate typed arrays; every slot starts as null until it is
         * filled.
         */
        override fun newArray(size: Int): Array<PrireNiaStat?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrireNiaStat> = Creator()
    }
}
