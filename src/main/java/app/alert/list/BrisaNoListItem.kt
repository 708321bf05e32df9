package app.alert.list

/**
 * A row of the alert list; the adapter uses the type's id as the RecyclerView view type.
 */
abstract class BrisaNoListItem {
    abstract val itemTypeEnum: BrisaNoListItemType

    fun viewType(): Int = itemTypeEnum.typeId

    enum class BrisaNoListItemType(val typeId: Int) {
        VIA_ALERT_LIST_TYPE_STATION(0),
        VIA_ALERT_LIST_TYPE_VEHICLE(1),
        VIA_ALERT_LIST_TYPE_FOOTER(2)
    }
}
