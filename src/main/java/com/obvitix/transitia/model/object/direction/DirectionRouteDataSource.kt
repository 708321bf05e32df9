package com.obvitix.transitia.model.`object`.direction

/**
 * Turns a route into the rows of its step list: the first stop (START), then for each leg a
 * SEGMENT row followed by the stops passed on the way (DETAIL, listed only while the segment is
 * shown), the stop where the next leg begins (INTERCHANGE) and finally the last stop (END).
 */
class DirectionRouteDataSource(route: DirectionRoute?) {

    enum class SourceType {
        START,
        SEGMENT,
        DETAIL,
        INTERCHANGE,
        END,
    }

    private val cells: List<DirectionRouteCellData>

    init {
        val rows = mutableListOf<DirectionRouteCellData>()
        val legs = route?.directionRouteObjects ?: emptyList()
        legs.forEachIndexed { legIndex, leg ->
            val sequences = leg.nodeSequences
            val current = leg.getSLNt()
            val prev = if (legIndex > 0) legs[legIndex - 1].getSLNt() else null
            if (sequences.isEmpty()) return@forEachIndexed

            // A leg's first stop is the start of the trip or the stop where the rider changes.
            rows.add(
                DirectionRouteCellData(
                    leg, sequences.first(),
                    if (legIndex == 0) SourceType.START else SourceType.INTERCHANGE,
                    current, prev
                )
            )
            val details = sequences.subList(1, maxOf(1, sequences.size - 1)).map {
                DirectionRouteCellData(leg, it, SourceType.DETAIL, current, current)
            }
            rows.add(DirectionRouteCellData(leg, sequences.first(), SourceType.SEGMENT, current, prev, details))
            rows.addAll(details)
            // The last leg's last stop ends the trip; other legs end where the next one starts.
            if (legIndex == legs.size - 1 && sequences.size > 1) {
                rows.add(DirectionRouteCellData(leg, sequences.last(), SourceType.END, current, current))
            }
        }
        cells = rows
    }

    /** The rows to list: every row except the passed stops of a segment that is not shown. */
    fun getVisibleCells(): List<DirectionRouteCellData> {
        val hidden = cells.filter { it.sourceType == SourceType.SEGMENT && !it.isShow }
            .flatMap { it.details }.toSet()
        return cells.filter { it !in hidden }
    }

    /** Shows or hides a segment's passed stops. */
    fun toggle(segment: DirectionRouteCellData) {
        segment.isShow = !segment.isShow
    }
}
