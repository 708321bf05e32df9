/*
 * Status code and info text that Gson reads from the stat and info keys, parcelable between
 * Android components.
 */
package com.obvitix.transitia.model.`object`.system.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class StatResultV2(
    @SerializedName("stat")
    override val stat: Int = -1,
    @SerializedName("info")
    override val info: String = ""
) : StatInfo(), Parcelable {

    /**
     * Prints both fields, e.g. stat 0 and info ok give { stat = 0 , info = ok }.
     */
    override fun toString(): String {
        return "{ stat = $stat , info = $info }"
    }
}
