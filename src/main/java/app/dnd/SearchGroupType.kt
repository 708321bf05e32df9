/*
 * Search list group kinds with integer codes. fromValue returns NONE for any code that is not
 * listed.
 */
package app.dnd

enum class SearchGroupType(val type: Int) {
    HEADER_FROM(0),
    HEADER_TO(1),
    RECENT(2),
    FROM(3),
    TO(4),
    NONE(5);

    companion object {
        private val typeMap = values().associateBy { it.type }
        fun fromValue(value: Int): SearchGroupType = typeMap[value] ?: NONE
    }
}
