package com.obvitix.transitia.model.`object`.system.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import y8.c_2

@Parcelize
data class StatResultV2(
    @c_2("stat")
    override val stat: Int = -1,
    @c_2("info")
    override val info: String = ""
) : StatInfo(), Parcelable {

    /**
     * Only stat and info are printed, with -1 and an empty string when absent.
     */
    override fun toString(): String {
        return "{ stat = $stat , info = $info }"
    }
}
