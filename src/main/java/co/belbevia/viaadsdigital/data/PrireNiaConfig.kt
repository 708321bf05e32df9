/*
 * Holds tuning values for ad display, impression counting, sync rates and popup limits, each with
 * a default that is used when a value is not given. An instance can be turned into JSON or read
 * back from it, using the short keys in the SerializedName annotations. It can also be passed
 * through an Android Parcel. For the Parcel path, writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order.
 */
package co.belbevia.viaadsdigital.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also creates a no-argument constructor.
 * Gson can use it, which lets keys missing from the JSON keep these defaults instead of falling
 * back to zero.
 */
data class PrireNiaConfig(
    @SerializedName("sync_rate_s")
    var syncRateInSec: Int = 60,

    @SerializedName("absent_dur_ms")
    var absentImpressionCountMillis: Long = 10_000L,

    @SerializedName("imp_cnt_min_pcnt")
    var minVisibilityPercent: Float = 0.5f,

    @SerializedName("imp_cnt_min_dur_ms")
    var minImpressionCountMillis: Long = 2_000L,

    @SerializedName("imp_cnt_max_dur_ms")
    var maxTimeToServingInMillis: Long = 60_000L,

    // popup cooldown in seconds
    @SerializedName("popup_cooldown_s")
    var popupCooldownInSec: Long = 3 * 60 * 60L,

    // max popup display per day
    @SerializedName("popup_max_imp_dly")
    var maxPopupPerDay: Long = 1L,

    @SerializedName("ads_net_gg_show_dur_s")
    var prireNiaShowDurationSec: Long = 50L,

    @SerializedName("ads_net_gg_show_rand_pcnt")
    var prireNiaShowPercent: Float = 1.0f,

    @SerializedName("ads_net_nod_gg_show_rand_pcnt")
    var prireNiaNodeShowPercent: Float = 1.0f,

    @SerializedName("ads_mobs_gg_show_dur_s")
    var bannerAdShowDurationSec: Long = 50L,

    @SerializedName("ads_mobs_gg_show_rand_pcnt")
    var bannerAdShowPercent: Float = 1.0f,

    @SerializedName("ads_mobs_ntv_gg_show_dur_s")
    var adMobNativeAdShowDurationSec: Long = 50L,

    @SerializedName("ads_mobs_ntv_gg_show_rand_pcnt")
    var adMobNativeAdShowPercent: Float = 1.0f,

    @SerializedName("ads_mobs_ntv_gg_rfs_s")
    var adMobNativeAdSyncRateInSec: Long = 30L,

    @SerializedName("ads_mobs_ntv_nmb_gg_show_dur_s")
    var inMobiNativeAdShowDurationSec: Long = 50L,

    @SerializedName("ads_mobs_ntv_nmb_gg_show_rand_pcnt")
    var inMobiNativeAdShowPercent: Float = 1.0f,

    @SerializedName("ads_mobs_ntv_nmb_gg_rfs_s")
    var inMobiNativeAdSyncRateInSec: Long = 30L,

    @SerializedName("ads_mobs_ntv_pg_gg_show_dur_s")
    var pangleNativeAdShowDurationSec: Long = 50L,

    @SerializedName("ads_mobs_ntv_pg_gg_show_rand_pcnt")
    var pangleNativeAdShowPercent: Float = 1.0f,

    @SerializedName("ads_mobs_ntv_pg_gg_rfs_s")
    var pangleNativeAdSyncRateInSec: Long = 30L,

    @SerializedName("ads_mobs_onk_gg_show_dur_s")
    var omnikubBannerAdShowDurationSec: Long = 50L,

    @SerializedName("ads_mobs_onk_gg_show_rand_pcnt")
    var omnikubBannerAdShowPercent: Float = 1.0f,

    @SerializedName("ads_mobs_am_gg_show_dur_s")
    var anymindBannerAdShowDurationSec: Long = 50L,

    @SerializedName("ads_mobs_am_gg_show_rand_pcnt")
    var anymindBannerAdShowPercent: Float = 1.0f,

    @SerializedName("ads_mobs_ntv_am_gg_show_dur_s")
    var anymindNativeAdShowDurationSec: Long = 50L,

    @SerializedName("ads_mobs_ntv_am_gg_show_rand_pcnt")
    var anymindNativeAdShowPercent: Float = 1.0f,

    @SerializedName("ads_mobs_ntv_am_gg_rfs_s")
    var anymindNativeAdSyncRateInSec: Long = 30L,

    @SerializedName("gam_am_gg_show_dur_s")
    var anymindBannerGamShowDurationSec: Long = 50L,

    @SerializedName("gam_am_gg_show_rand_pcnt")
    var anymindBannerGamShowPercent: Float = 1.0f
) : Parcelable {

    // Zero means the parcel holds no file descriptors, only plain numbers.
    override fun describeContents(): Int = 0
    // Writes 30 values, one per property, in the same order as the constructor parameters. This
    // order is a contract with createFromParcel, which reads them back by position. Adding,
    // removing or reordering a property means changing both methods and the constructor together.
    // Otherwise values shift into the wrong fields or the read runs past the data.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(syncRateInSec)
        dest.writeLong(absentImpressionCountMillis)
        dest.writeFloat(minVisibilityPercent)
        dest.writeLong(minImpressionCountMillis)
        dest.writeLong(maxTimeToServingInMillis)
        // This value is in seconds: the default 3 * 60 * 60 is 10800, which is three hours.
        dest.writeLong(popupCooldownInSec)
        dest.writeLong(maxPopupPerDay)
        dest.writeLong(prireNiaShowDurationSec)
        dest.writeFloat(prireNiaShowPercent)
        dest.writeFloat(prireNiaNodeShowPercent)
        dest.writeLong(bannerAdShowDurationSec)
        dest.writeFloat(bannerAdShowPercent)
        dest.writeLong(adMobNativeAdShowDurationSec)
        dest.writeFloat(adMobNativeAdShowPercent)
        dest.writeLong(adMobNativeAdSyncRateInSec)
        dest.writeLong(inMobiNativeAdShowDurationSec)
        dest.writeFloat(inMobiNativeAdShowPercent)
        dest.writeLong(inMobiNativeAdSyncRateInSec)
        dest.writeLong(pangleNativeAdShowDurationSec)
        dest.writeFloat(pangleNativeAdShowPercent)
        dest.writeLong(pangleNativeAdSyncRateInSec)
        dest.writeLong(omnikubBannerAdShowDurationSec)
        dest.writeFloat(omnikubBannerAdShowPercent)
        dest.writeLong(anymindBannerAdShowDurationSec)
        dest.writeFloat(anymindBannerAdShowPercent)
        dest.writeLong(anymindNativeAdShowDurationSec)
        dest.writeFloat(anymindNativeAdShowPercent)
        dest.writeLong(anymindNativeAdSyncRateInSec)
        dest.writeLong(anymindBannerGamShowDurationSec)
        dest.writeFloat(anymindBannerGamShowPercent)
    }

    // A new Gson is built on each call. The output uses the names from the SerializedName
    // annotations.
    fun toJsonString(): String {
        return Gson().toJson(this)
    }

    // CREATOR and fromJson live here so they can be called without an instance.
    companion object {
        /**
         * The Android Parcelable mechanism looks up CREATOR as a static field. JvmField exposes it
         * as a real static field instead of a getter on the companion.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PrireNiaConfig> = object : Parcelable.Creator<PrireNiaConfig> {
            // Passes the values to the constructor by position, so each read must match both the
            // type and the order written by writeToParcel. The read starts with one Int for
            // syncRateInSec, then a Long or Float for each remaining property.
            override fun createFromParcel(parcel: Parcel): PrireNiaConfig {
                return PrireNiaConfig(
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readFloat()
                )
            }

            // Lets the framework allocate a typed array when unparcelling lists; every slot starts
            // as null.
            override fun newArray(size: Int): Array<PrireNiaConfig?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds a new Gson on each call. A null input gives back null rather than a config, so
         * callers must handle the nullable result.
         */
        fun fromJson(jsonString: String?): PrireNiaConfig? {
            return Gson().fromJson(jsonString, PrireNiaConfig::class.java)
        }
    }
}
