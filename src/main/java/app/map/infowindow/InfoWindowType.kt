package app.map.infowindow

/**
 * The kinds of marker info window.
 */
internal enum class InfoWindowType {
    VEHICLE,
    NODE,
    BOOKING_NODE
}
