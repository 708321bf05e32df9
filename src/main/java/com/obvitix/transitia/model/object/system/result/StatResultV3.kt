package com.obvitix.transitia.model.`object`.system.result

import y8.c_2

/**
 * polymorphic StatResult, stat and info remain, detail can be any type
 * */
data class StatResultV3<T>(
    @c_2("stat")
    override val stat: Int = -1,
    @c_2("info")
    override val info: String = "",
    @c_2("detail")
    val detail: T? = null
) : StatInfo() {

    /**
     * Prints detail as "null" when the response carried none.
     */
    override fun toString(): String {
        return "{ stat = $stat , info = $info , detail = $detail }"
    }
}
