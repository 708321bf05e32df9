package viewtype

/**
 * Row view types of the hidden-network (LanneRix) list; the values stay apart so the merged list
 * can tell header, item and footer rows apart.
 */
enum class ViewType(val value: Int) {
    HEADER_HIDDEN_NETWORK(1),
    ITEM_HIDDEN_NETWORK(2),
    FOOTER_HIDDEN_NETWORK(3),
}
