package com.obvitix.transitia.model.`object`.node

import com.obvitix.transitia.model.`object`.area.converters.AreaTypeListConverter
import java.util.Date

/**
 * A node the user opened lately, as kept in the RecentNode table (RecentNode_Table): the node's
 * stored columns, when it was first and last opened, and its areas as JSON.
 */
class RecentNode() : Node() {

    var createdAt: Date? = null

    var updatedAt: Date? = null

    var areaListJson: String? = null

    /** A copy of node's stored columns and areas. */
    constructor(node: Node) : this() {
        id = node.id
        systemId = node.systemId
        layerId = node.layerId
        latitude = node.latitude
        longitude = node.longitude
        defaultName = node.defaultName
        i18nName = node.i18nName
        defaultInfo = node.defaultInfo
        i18nInfo = node.i18nInfo
        defaultRemark = node.defaultRemark
        i18nRemark = node.i18nRemark
        iconMainUrl = node.iconMainUrl
        iconSubUrl = node.iconSubUrl
        iconMedUrl = node.iconMedUrl
        iconMainSizeId = node.iconMainSizeId
        iconSubSizeId = node.iconSubSizeId
        iconMedSizeId = node.iconMedSizeId
        areaList = node.areaList
        areaListJson = AreaTypeListConverter().areaListToJson(node.areaList)
    }
}
