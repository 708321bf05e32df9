package app.map.infowindow

/**
 * Tag data of a marker; its type selects the info window the marker opens.
 */
internal interface InfoWindowData {
    val type: InfoWindowType
}
