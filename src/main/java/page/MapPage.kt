package page

/** Which page the map screen shows: the main map, a route, a direction search, an arrival alert or a network's path. */
enum class MapPage {
    MAIN_PAGE,
    ROUTE_PAGE,
    DIRECTION_PAGE,
    VIA_ALERT_PAGE,
    NETWORK_PATH_PAGE
}
