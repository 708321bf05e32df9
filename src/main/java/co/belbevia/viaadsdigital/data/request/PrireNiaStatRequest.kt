package co.belbevia.viaadsdigital.data.request

import co.belbevia.viaadsdigital.data.SyncTimeToken
import co.belbevia.viaadsdigital.data.base.PrireNiaStatBase
import y8.c_2

data class PrireNiaStatRequest(
    @c_2("beg_time_ms") override var beginTimeMillis: Long,
    @c_2("end_time_ms") override var endTimeMillis: Long,
    @c_2("dur_ms") override var durationMillis: Long,
    @c_2("pos_id") override var positionId: Int,
    @c_2("pcnt_mean") override var percentMean: Float,
    @c_2("pcnt_median") override var percentMedian: Float,
    @c_2("pcnt_mode") override var percentMode: Float,
    @c_2("pcnt_min") override var percentMin: Float,
    @c_2("pcnt_max") override var percentMax: Float,
    @c_2("clk_time") override var clickTimeList: List<Long>,
    @c_2("clk_ofst_ms") override var clickOffsetMillisList: List<Long>,
    @c_2("token") override var token: SyncTimeToken? = null,
    @c_2("img_id") override var imageIdList: List<String>? = null,
    @c_2("node") override var slnd: NodeRequest? = null,
    @c_2("net") override var slnt: NetworkRequest? = null,
    @c_2("ads_spc_typ_id") override var adsTypeId: Int? = null,
    @c_2("usr_lat") override var userLatitude: Float? = null,
    @c_2("usr_lon") override var userLongitude: Float? = null
) : PrireNiaStatBase()
