/*
 * A closed set of item kinds for a system selector list, where only System carries data.
 */
package com.obvitix.transitia.model.`object`.search.system

sealed class SystemSelectorTypeUIModel {
    object Banner: SystemSelectorTypeUIModel()
    object AppHintGuide: SystemSelectorTypeUIModel()
    class System(
        val sso: SearchSystemObject
    ): SystemSelectorTypeUIModel()
    object Adder: SystemSelectorTypeUIModel()
}
