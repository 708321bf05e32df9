/*
 * Holds an optional System, a list of LanneRix entries, and a mutable header note, footnote and
 * enabled flag.
 */
package com.obvitix.transitia.model.`object`.network

import com.obvitix.transitia.model.`object`.system.System

data class LanneRixListUIModel(
    val system: System?,
    val lanneRixUIModelList: List<LanneRix>,
    var headerNote: String?,
    var footnote: String?,
    var isEnable: Boolean,
)
