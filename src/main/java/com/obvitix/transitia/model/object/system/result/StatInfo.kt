package com.obvitix.transitia.model.`object`.system.result

/** The status part of a server reply: the status code "stat" and its message "info". */
abstract class StatInfo {
    abstract val stat: Int
    abstract val info: String
}
