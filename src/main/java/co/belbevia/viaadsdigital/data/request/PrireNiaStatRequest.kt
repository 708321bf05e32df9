/*
 * Holds one request body of timing, position, percent summary values (mean, median, mode, min,
 * max) and click lists, which Gson turns into JSON under the short snake_case keys in each
 * SerializedName. Every property overrides one declared in PrireNiaStatBase, so code written
 * against that base reads and writes these values.
 */
package co.belbevia.viaadsdigital.data.request

import co.belbevia.viaadsdigital.data.SyncTimeToken
import co.belbevia.viaadsdigital.data.base.PrireNiaStatBase
import com.google.gson.annotations.SerializedName

/**
 * The eleven leading parameters have no default and must be passed; the rest default to null.
 * Because all properties are var, a built request can still be changed before it is serialized.
 */
data class PrireNiaStatRequest(
    @SerializedName("beg_time_ms") override var beginTimeMillis: Long,
    @SerializedName("end_time_ms") override var endTimeMillis: Long,
    @SerializedName("dur_ms") override var durationMillis: Long,
    @SerializedName("pos_id") override var positionId: Int,
    @SerializedName("pcnt_mean") override var percentMean: Float,
    @SerializedName("pcnt_median") override var percentMedian: Float,
    @SerializedName("pcnt_mode") override var percentMode: Float,
    @SerializedName("pcnt_min") override var percentMin: Float,
    @SerializedName("pcnt_max") override var percentMax: Float,
    @SerializedName("clk_time") override var clickTimeList: List<Long>,
    @SerializedName("clk_ofst_ms") override var clickOffsetMillisList: List<Long>,
    @SerializedName("token") override var token: SyncTimeToken? = null,
    @SerializedName("img_id") override var imageIdList: List<String>? = null,
    @SerializedName("node") override var slnd: NodeRequest? = null,
    @SerializedName("net") override var slnt: NetworkRequest? = null,
    @SerializedName("ads_spc_typ_id") override var adsTypeId: Int? = null,
    @SerializedName("usr_lat") override var userLatitude: Float? = null,
    @SerializedName("usr_lon") override var userLongitude: Float? = null
) : PrireNiaStatBase()
