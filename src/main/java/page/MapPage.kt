package page

/** Which page the map screen shows: the main map, a route, a direction search or an arrival alert. */
enum class MapPage {
    MAIN_PAGE,
    ROUTE_PAGE,
    DIRECTION_PAGE,
    VIA_ALERT_PAGE
}
