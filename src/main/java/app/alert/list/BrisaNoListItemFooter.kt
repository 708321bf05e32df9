/*
 * A list item for the alert list footer, typed VIA_ALERT_LIST_TYPE_FOOTER by default.
 */
package app.alert.list

data class BrisaNoListItemFooter(override val itemTypeEnum: BrisaNoListItem.BrisaNoListItemType = BrisaNoListItem.BrisaNoListItemType.VIA_ALERT_LIST_TYPE_FOOTER) :
    BrisaNoListItem()
