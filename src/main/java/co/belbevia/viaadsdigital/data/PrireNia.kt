/*
 * Holds one ad record that Room stores as a row in the via_ads table, that Gson fills from JSON
 * through the SerializedName keys, and that is passed between Android components as a Parcelable.
 * The persisted fields describe the ad itself. The Transient fields keep per-display state and
 * view, impression and click statistics, which reset() clears. equals and hashCode use only the
 * four primary key columns, so a record stays equal to its stored row while its statistics change.
 * writeToParcel and Creator.createFromParcel walk the fields in one shared order, with a 0 or 1
 * flag ahead of each nullable value and a count ahead of each list.
 */
package co.belbevia.viaadsdigital.data

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters

import co.belbevia.viaadsdigital.data.adapter.PrireNiaPositionJsonAdapter
import co.belbevia.viaadsdigital.data.adapter.PrireNiaTierJsonAdapter
import co.belbevia.viaadsdigital.data.base.SyncTimeTokenBase
import co.belbevia.viaadsdigital.data.request.NetworkRequest
import co.belbevia.viaadsdigital.data.request.NodeRequest
import co.belbevia.viaadsdigital.model.database.converter.SyncTimeTokenListTypeConverter
import co.belbevia.viaadsdigital.model.database.converter.NetworkRequestConverter
import co.belbevia.viaadsdigital.model.database.converter.NodeRequestConverter
import co.belbevia.viaadsdigital.model.database.converter.AdsTierConverter
import co.belbevia.viaadsdigital.model.database.converter.AdsConfigConverter
import co.belbevia.viaadsdigital.model.database.converter.AdsRequestConverter
import co.belbevia.viaadsdigital.model.database.converter.AdsStatConverter
import co.belbevia.viaadsdigital.view.PrireNiaView

import ads.AdsState

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The key spans four columns, so one adsId can have several rows, one for each combination of
 * cpmId, order and mac; a second record with all four equal collides with the first.
 */
@Entity(
    primaryKeys = ["ads_id", "cpm_id", "syn_ord", "syn_mac"],
    tableName = "via_ads"
)
/**
 * These converter classes supply Room's conversions for the object and list columns below, such as
 * the config, slnd, slnt, the position and sync token lists, the tier and the config button.
 */
@TypeConverters(
    AdsRequestConverter::class,
    SyncTimeTokenListTypeConverter::class,
    AdsConfigConverter::class,
    NodeRequestConverter::class,
    NetworkRequestConverter::class,
    AdsStatConverter::class,
    AdsTierConverter::class
)
/**
 * As a data class it gets copy() and componentN(), while equals, hashCode and toString are written
 * out below and replace the generated ones. copy() hands the same MutableList instances to the new
 * object, so statistics added through a copy also show on the original. Gson skips the fields
 * marked Transient, but writeToParcel still writes them, so they survive a parcel round trip.
 */
data class PrireNia(
    @ColumnInfo(name = "usr_name") var username: String = "",
    @ColumnInfo(name = "syn_iat") override var issuedAt: Long = 0,
    @ColumnInfo(name = "syn_exp") override var expiredAt: Long = 0,

    @ColumnInfo(name = "syn_ord") override var order: Int = 0,
    @ColumnInfo(name = "syn_mac") override var mac: String = "",
    @ColumnInfo(name = "syn_ad_elapsed_time") var syncAdsElapsedTime: Long = 0,
    @ColumnInfo(name = "is_dflt_ads") var isDefaultAds: Boolean = false,
    @ColumnInfo(name = "is_app_on_bg") var isAppOnBackground: Boolean = false,
    @ColumnInfo(name = "ads_cfg") var adsConfig: PrireNiaConfig? = null,
    @ColumnInfo(name = "ads_slnd") var slnd: NodeRequest? = null,
    @ColumnInfo(name = "ads_slnt") var slnt: NetworkRequest? = null,

    @SerializedName("ads_id")
    @ColumnInfo(name = "ads_id")
    var adsId: String = "",
    @SerializedName("cpm_id")
    @ColumnInfo(name = "cpm_id")
    var cpmId: String = "",
    @SerializedName("ads_img_w")
    @ColumnInfo(name = "ads_img_w")
    var adsImageWidth: Int = -1,
    @SerializedName("ads_img_h")
    @ColumnInfo(name = "ads_img_h")
    var adsImageHeight: Int = -1,
    @SerializedName("ads_img_lnk")
    @ColumnInfo(name = "ads_img_lnk")
    var adsImageLink: String? = "",
    @SerializedName("ads_lnk")
    @ColumnInfo(name = "ads_lnk")
    var adsLink: String? = "",
    @SerializedName("ads_name")
    @ColumnInfo(name = "ads_name")
    var adsName: String? = "",
    @SerializedName("ads_info")
    @ColumnInfo(name = "ads_info")
    var adsInfo: String? = "",
    @SerializedName("pos_id")
    @ColumnInfo(name = "pos_id")
    var adsPositionList: List<Position>? = emptyList(),
    @SerializedName("syn")
    @ColumnInfo(name = "syn")
    var syncTokenList: List<SyncTimeToken>? = emptyList(),
    @SerializedName("is_node_spc")
    @ColumnInfo(name = "is_node_spc")
    var isAdsNodeSpecific: Boolean = false,
    @SerializedName("ads_spc_typ_id")
    @ColumnInfo(name = "ads_spc_typ_id")
    var adsTypeId: Int? = null,
    @SerializedName("ads_spc_typ_name")
    @ColumnInfo(name = "ads_spc_typ_name")
    var adsTypeName: String? = null,
    @SerializedName("ads_tier")
    @ColumnInfo(name = "ads_tier")
    var adsTier: Tier? = null,
    @SerializedName("max_imp_per_usr")
    @ColumnInfo(name = "max_imp_per_usr")
    var maxImpressionPerUser: Long? = null,
    @SerializedName("max_imp_dly_cnt_per_usr")
    @ColumnInfo(name = "max_imp_dly_cnt_per_usr")
    var maxImpressionPerDay: Long? = null,
    @SerializedName("i18n_ads_img_lnk")
    @ColumnInfo(name = "i18n_ads_img_lnk")
    var i18nAdsImageLink: String? = null,
    @SerializedName("cfg_btn")
    @ColumnInfo(name = "cfg_btn")
    var adsConfigButton: PrireNiaConfigButton? = null,

    @Transient
    var state: AdsState = AdsState.PENDING,
    @Transient var isServed: Boolean = false,
    @Transient var isAdsClicked: Boolean = false,

    // Stat
    @Transient var isOverMinDurationTime: Boolean = false,
    @Transient var allDisplayedTimesMills: Long = 0,
    @Transient var realTimeViewMillis: Long = 0,
    @Transient var impressionCount: Int = 0,
    @Transient val impressionTimesMillisList: MutableList<Long> = mutableListOf(),
    @Transient val prireNiaStatList: MutableList<PrireNiaStat> = mutableListOf(),
    @Transient var averageViewTimesMillis: Long= 0L,

    @Transient var lastViewTimesMillis: Long = 0,
    @Transient var lastAbsenceElapsedTime: Long = 0,
    @Transient var lastAbsenceTimesMillis: Long = 0,

    @Transient var beginElapsedTime: Long = 0,
    @Transient var beginTimeMillis: Long = 0,
    @Transient var endTimeMillis: Long = 0,

    @Transient val clickTimeList: MutableList<Long> = mutableListOf(),
    @Transient val clickOffsetMillisList: MutableList<Long> = mutableListOf(),
) : SyncTimeTokenBase(), Parcelable {

    // A node-specific ad maps to its own view type. Every other ad, including one with an unknown
    // type id, falls back to BELBEVIA_ADS.
    fun getAdType(): PrireNiaView.AdType = if (isAdsNodeSpecific) {
        PrireNiaView.AdType.BELBEVIA_ADS_NODE_SPC
    } else {
        PrireNiaView.AdType.BELBEVIA_ADS
    }

    // Annotating the enum itself makes Gson use PrireNiaPositionJsonAdapter wherever a Position
    // appears, including each element of adsPositionList.
    @JsonAdapter(PrireNiaPositionJsonAdapter::class)
    enum class Position(val value: Int) {
        /**
         * value is the integer code that PrireNiaPositionJsonAdapter works with. The Parcel stores
         * the constant name instead, so renaming a constant breaks parcels but not the stored
         * codes.
         */
        UNKNOWN(0), MAIN(1), ROUTE(2), POPUP(3);

        companion object {
            /**
             * Each constant is keyed by its code; the codes are distinct, so every code maps to
             * exactly one constant.
             */
            private val enumPositionMap = entries.associateBy(Position::value)
            /**
             * Looks up a code without throwing: 3 gives POPUP and 9 gives UNKNOWN. This overload
             * takes an Int, so it sits beside the enum's generated valueOf(String) and does not
             * replace it.
             */
            fun valueOf(mode: Int) = enumPositionMap[mode] ?: UNKNOWN
        }
    }

    // Gson uses PrireNiaTierJsonAdapter for every Tier, including the adsTier field.
    @JsonAdapter(PrireNiaTierJsonAdapter::class)
    enum class Tier(val value: Int) {
        UNKNOWN(0), GLOBAL(1), SYSTEM(2), ADVERTISE(3);

        companion object {
            private val enumTierMap = entries.associateBy(Tier::value)
            /**
             * Same lookup as for Position: 2 gives SYSTEM and -1 gives UNKNOWN. The parcel stores
             * a Tier by its constant name instead of this code.
             */
            fun valueOf(tier: Int) = enumTierMap[tier] ?: UNKNOWN
        }
    }

    // Returning 0 declares no special object kinds in the parcel contents.
    override fun describeContents() = 0

    // Identity follows the Room primary key columns.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrireNia) return false

        if (order != other.order) return false
        if (mac != other.mac) return false
        if (adsId != other.adsId) return false
        if (cpmId != other.cpmId) return false

        return true
    }

    // Folds the same four fields as equals with 31, as in ((order*31 + mac hash)*31 + adsId
    // hash)*31 + cpmId hash, so equal records hash alike. Changing order, mac, adsId or cpmId
    // while the record sits in a hash set or map key makes it unfindable there.
    override fun hashCode(): Int {
        var result = order
        result = 31 * result + mac.hashCode()
        result = 31 * result + adsId.hashCode()
        result = 31 * result + cpmId.hashCode()
        return result
    }

    // Prints every property, including the Transient statistics that equals ignores, so two equal
    // records can print differently.
    override fun toString(): String {
        return "PrireNia(username=$username, issuedAt=$issuedAt, expiredAt=$expiredAt, order=$order, mac=$mac, syncAdsElapsedTime=$syncAdsElapsedTime, isDefaultAds=$isDefaultAds, isAppOnBackground=$isAppOnBackground, adsConfig=$adsConfig, slnd=$slnd, slnt=$slnt, adsId=$adsId, cpmId=$cpmId, adsImageWidth=$adsImageWidth, adsImageHeight=$adsImageHeight, adsImageLink=$adsImageLink, adsLink=$adsLink, adsName=$adsName, adsInfo=$adsInfo, adsPositionList=$adsPositionList, syncTokenList=$syncTokenList, isAdsNodeSpecific=$isAdsNodeSpecific, adsTypeId=$adsTypeId, adsTypeName=$adsTypeName, adsTier=$adsTier, maxImpressionPerUser=$maxImpressionPerUser, maxImpressionPerDay=$maxImpressionPerDay, i18nAdsImageLink=$i18nAdsImageLink, adsConfigButton=$adsConfigButton, state=$state, isServed=$isServed, isAdsClicked=$isAdsClicked, isOverMinDurationTime=$isOverMinDurationTime, allDisplayedTimesMills=$allDisplayedTimesMills, realTimeViewMillis=$realTimeViewMillis, impressionCount=$impressionCount, impressionTimesMillisList=$impressionTimesMillisList, prireNiaStatList=$prireNiaStatList, averageViewTimesMillis=$averageViewTimesMillis, lastViewTimesMillis=$lastViewTimesMillis, lastAbsenceElapsedTime=$lastAbsenceElapsedTime, lastAbsenceTimesMillis=$lastAbsenceTimesMillis, beginElapsedTime=$beginElapsedTime, beginTimeMillis=$beginTimeMillis, endTimeMillis=$endTimeMillis, clickTimeList=$clickTimeList, clickOffsetMillisList=$clickOffsetMillisList)"
    }

    // Writes fields in the same order as the constructor parameters, which is the order
    // createFromParcel reads them back. Adding, removing or moving a field here without the same
    // change there shifts every later read.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(username)
        dest.writeLong(issuedAt)
        dest.writeLong(expiredAt)
        dest.writeInt(order)
        dest.writeString(mac)
        dest.writeLong(syncAdsElapsedTime)
        // Booleans go out as 1 or 0 ints and are read back with != 0.
        dest.writeInt(if (isDefaultAds) 1 else 0)
        dest.writeInt(if (isAppOnBackground) 1 else 0)
        // A nullable object goes out as a lone 0 for null, or as 1 followed by the object's own
        // fields. The reader checks this flag before calling the matching CREATOR.
        if (adsConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            adsConfig?.writeToParcel(dest, flags)
        }
        if (slnd == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            slnd?.writeToParcel(dest, flags)
        }
        if (slnt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            slnt?.writeToParcel(dest, flags)
        }
        dest.writeString(adsId)
        dest.writeString(cpmId)
        dest.writeInt(adsImageWidth)
        dest.writeInt(adsImageHeight)
        dest.writeString(adsImageLink)
        dest.writeString(adsLink)
        dest.writeString(adsName)
        dest.writeString(adsInfo)
        // A null list writes 0, otherwise 1, the size, then each element, so on read an empty list
        // (1, 0) is told apart from null (0). For example, [MAIN, POPUP] writes 1, 2, "MAIN",
        // "POPUP".
        if (adsPositionList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(adsPositionList?.size ?: 0)
            adsPositionList?.forEach {
                // Stores the constant name, not its code; the reader turns it back with the
                // name-based valueOf.
                dest.writeString(it.name)
            }
        }
        if (syncTokenList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(syncTokenList?.size ?: 0)
            syncTokenList?.forEach {
                // Each token writes its own fields in turn, and the reader rebuilds exactly as
                // many with SyncTimeToken.CREATOR as the count written just before.
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (isAdsNodeSpecific) 1 else 0)
        // The flag keeps null and a real id apart, so an id of 0 comes back as 0 and not as null.
        if (adsTypeId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(adsTypeId ?: 0)
        }
        dest.writeString(adsTypeName)
        if (adsTier == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(adsTier?.name)
        }
        if (maxImpressionPerUser == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(maxImpressionPerUser ?: 0)
        }
        if (maxImpressionPerDay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(maxImpressionPerDay ?: 0)
        }
        dest.writeString(i18nAdsImageLink)
        if (adsConfigButton == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            adsConfigButton?.writeToParcel(dest, flags)
        }
        // From here on the display state and statistics are written, so a parceled record keeps
        // its counters and timestamps.
        dest.writeString(state.name)
        dest.writeInt(if (isServed) 1 else 0)
        dest.writeInt(if (isAdsClicked) 1 else 0)
        dest.writeInt(if (isOverMinDurationTime) 1 else 0)
        dest.writeLong(allDisplayedTimesMills)
        dest.writeLong(realTimeViewMillis)
        dest.writeInt(impressionCount)
        // Each Long list goes out as its size followed by that many longs. These lists are never
        // null, so no flag comes before them.
        dest.writeInt(impressionTimesMillisList.size)
        impressionTimesMillisList.forEach {
            dest.writeLong(it)
        }
        // Writes the count, then each PrireNiaStat's own fields, read back one by one through
        // PrireNiaStat.CREATOR.
        dest.writeInt(prireNiaStatList.size)
        prireNiaStatList.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeLong(averageViewTimesMillis)
        dest.writeLong(lastViewTimesMillis)
        dest.writeLong(lastAbsenceElapsedTime)
        dest.writeLong(lastAbsenceTimesMillis)
        dest.writeLong(beginElapsedTime)
        dest.writeLong(beginTimeMillis)
        dest.writeLong(endTimeMillis)
        dest.writeInt(clickTimeList.size)
        clickTimeList.forEach {
            dest.writeLong(it)
        }
        dest.writeInt(clickOffsetMillisList.size)
        clickOffsetMillisList.forEach {
            dest.writeLong(it)
        }
    }

    // Clears only the statistics and timing fields back to their defaults; state, isServed,
    // isAdsClicked and every persisted field keep their values. The lists are emptied in place, so
    // anything holding the same list instances, a copy() of this record included, sees them empty
    // too.
    fun reset() {
        isOverMinDurationTime = false
        allDisplayedTimesMills = 0
        realTimeViewMillis = 0
        impressionCount = 0
        impressionTimesMillisList.clear()
        prireNiaStatList.clear()
        averageViewTimesMillis = 0
        lastViewTimesMillis = 0
        lastAbsenceElapsedTime = 0
        lastAbsenceTimesMillis = 0
        beginElapsedTime = 0
        beginTimeMillis = 0
        endTimeMillis = 0
        clickTimeList.clear()
        clickOffsetMillisList.clear()
    }

    // Rebuilds a record by passing each parcel read straight into the constructor by position.
    // Kotlin evaluates arguments left to right, which keeps the reads in stream order, so the
    // argument at each position must read what writeToParcel wrote at that position.
    class Creator : Parcelable.Creator<PrireNia> {
        override fun createFromParcel(parcel: Parcel): PrireNia {
            // The four !! reads match username, mac, adsId and cpmId, non-null Strings that
            // writeToParcel always writes.
            return PrireNia(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0)
                    PrireNiaConfig.CREATOR.createFromParcel(parcel)
                else null,
                if (parcel.readInt() != 0)
                    NodeRequest.CREATOR.createFromParcel(parcel)
                else null,
                if (parcel.readInt() != 0)
                    NetworkRequest.CREATOR.createFromParcel(parcel)
                else null,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0)
                    mutableListOf<Position>().apply {
                        // Reads the count written ahead of the positions, then one name per
                        // element.
                        repeat(parcel.readInt()) {
                            // Given a String, Position.valueOf resolves to the enum's generated
                            // lookup by constant name, not the companion's Int lookup. A name with
                            // no matching constant throws IllegalArgumentException.
                            add(Position.valueOf(parcel.readString()!!))
                        }
                    }
                else null,
                if (parcel.readInt() != 0)
                    mutableListOf<SyncTimeToken>().apply {
                        // Builds as many tokens as the preceding count says, each consuming its
                        // own fields from the stream.
                        repeat(parcel.readInt()) {
                            add(SyncTimeToken.CREATOR.createFromParcel(parcel))
                        }
                    }
                else null,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0)
                    parcel.readInt()
                else null,
                parcel.readString(),
                if (parcel.readInt() != 0)
                    Tier.valueOf(parcel.readString()!!)
                else null,
                if (parcel.readInt() != 0)
                    parcel.readLong()
                else null,
                if (parcel.readInt() != 0)
                    parcel.readLong()
                else null,
                parcel.readString(),
                if (parcel.readInt() != 0)
                    PrireNiaConfigButton.CREATOR.createFromParcel(parcel)
                else null,
                AdsState.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                mutableListOf<Long>().apply {
                    // Fills impressionTimesMillisList from the count and then that many longs.
                    repeat(parcel.readInt()) {
                        add(parcel.readLong())
                    }
                },
                mutableListOf<PrireNiaStat>().apply {
                    // This is prireNiaStatList.
                    repeat(parcel.readInt()) {
                        add(PrireNiaStat.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                mutableListOf<Long>().apply {
                    // Fills clickTimeList from its count and longs.
                    repeat(parcel.readInt()) {
                        add(parcel.readLong())
                    }
                },
                mutableListOf<Long>().apply {
                    // Fills clickOffsetMillisList, which holds the last values writeToParcel
                    // wrote.
                    repeat(parcel.readInt()) {
                        add(parcel.readLong())
                    }
                },
            )
        }

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<PrireNia?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable lookup
         * expects it; without it the companion property would only be reachable through a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PrireNia> = Creator()
    }
}
