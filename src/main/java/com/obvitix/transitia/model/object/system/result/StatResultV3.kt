package com.obvitix.transitia.model.`object`.system.result

import com.google.gson.annotations.SerializedName

/**
 * polymorphic StatResult, stat and info remain, detail can be any type
 * */
data class StatResultV3<T>(
    @SerializedName("stat")
    override val stat: Int = -1,
    @SerializedName("info")
    override val info: String = "",
    @SerializedName("detail")
    val detail: T? = null
) : StatInfo() {

    /**
     * Prints detail as "null" when the response carried none.
     */
    override fun toString(): String {
        return "{ stat = $stat , info = $info , detail = $detail }"
    }
}
