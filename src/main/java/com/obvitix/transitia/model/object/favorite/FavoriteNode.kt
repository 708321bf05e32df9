/*
 * Stores a node together with the favorite type it is saved under, flattened into one row of the
 * Room table node_fav. The companion factories copy a Node and an IxvoToType into one row: fav_
 * columns hold the type and node_ columns hold the node. getNode and getIxvoToType split a row
 * back into those two objects, and getNode attaches the rebuilt type to the node it returns.
 * Equality and hashing look only at uuid and favoriteTypeId, not at the other columns.
 */
package com.obvitix.transitia.model.`object`.favorite

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.obvitix.transitia.model.`object`.IntListTypeConverter
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.area.converters.AreaTypeListConverter
import com.obvitix.transitia.model.`object`.node.BaseNode
import com.obvitix.transitia.model.`object`.node.Node

/**
 * The table's primary key is the uuid column alone, while equals below also compares
 * favoriteTypeId.
 */
@Entity(
    tableName = "node_fav",
    primaryKeys = ["fav_node_uuid"]
)
/**
 * Registered for this entity so the list-typed columns, subsystemIds and areaList, can be written
 * to and read from single columns.
 */
@TypeConverters(
    IntListTypeConverter::class,
    AreaTypeListConverter::class
)
/**
 * Every constructor parameter has a default (-1 for ids and sizes, 0.0 for coordinates, null or
 * empty text), so Kotlin also generates a no-argument constructor. The node_ fields override
 * BaseNode, so a FavoriteNode can be handled wherever a BaseNode is expected.
 */
class FavoriteNode(
    @ColumnInfo(name = "fav_node_uuid")
    var uuid: String = (""),
    @ColumnInfo(name = "fav_id")
    var favoriteTypeId: String = "",
    @ColumnInfo(name = "fav_dflt_name")
    var favoriteDefaultName: String = "",
    @ColumnInfo(name = "fav_i18n_name")
    var favoriteI18nName: String? = null,
    @ColumnInfo(name = "fav_icon_search_url")
    var favoriteIconSearchUrl: String? = null,
    @ColumnInfo(name = "fav_icon_url")
    var favoriteIconUrl: String? = null,
    @ColumnInfo(name = "fav_marker_icon_main_url")
    var favoriteMarkerIconMainUrl: String? = null,
    @ColumnInfo(name = "fav_marker_icon_med_url")
    var favoriteMarkerIconMedUrl: String? = null,
    @ColumnInfo(name = "fav_marker_icon_sub_url")
    var favoriteMarkerIconSubUrl: String? = null,
    @ColumnInfo(name = "fav_marker_icon_main_size")
    var favoriteMarkerIconMainSizeId: Int = -1,
    @ColumnInfo(name = "fav_marker_icon_med_size")
    var favoriteMarkerIconMedSizeId: Int = -1,
    @ColumnInfo(name = "fav_marker_icon_sub_size")
    var favoriteMarkerIconSubSizeId: Int = -1,
    @ColumnInfo(name = "fav_group")
    var favoriteGroup: String = "",
    @ColumnInfo(name = "node_id")
    override var id: Int = -1,
    @ColumnInfo(name = "node_sys_id")
    override var systemId: Int = -1,
    @ColumnInfo(name = "node_lyr_id")
    override var layerId: Int = -1,
    @ColumnInfo(name = "node_lat")
    override var latitude: Double = 0.0,
    @ColumnInfo(name = "node_lng")
    override var longitude: Double = 0.0,
    @ColumnInfo(name = "node_dflt_name")
    override var defaultName: String? = null,
    @ColumnInfo(name = "node_i18n_name")
    override var i18nName: String? = null,
    @ColumnInfo(name = "node_dflt_info")
    override var defaultInfo: String? = null,
    @ColumnInfo(name = "node_i18n_info")
    override var i18nInfo: String? = null,
    @ColumnInfo(name = "node_dflt_remark")
    override var defaultRemark: String? = null,
    @ColumnInfo(name = "node_i18n_remark")
    override var i18nRemark: String? = null,
    @ColumnInfo(name = "node_icon_main_url")
    override var iconMainUrl: String? = null,
    @ColumnInfo(name = "node_icon_sub_url")
    override var iconSubUrl: String? = null,
    @ColumnInfo(name = "node_icon_med_url")
    override var iconMedUrl: String? = null,
    @ColumnInfo(name = "node_icon_main_sz")
    override var iconMainSizeId: Int = -1,
    @ColumnInfo(name = "node_icon_sub_sz")
    override var iconSubSizeId: Int = -1,
    @ColumnInfo(name = "node_icon_med_sz")
    override var iconMedSizeId: Int = -1,
    @ColumnInfo(name = "node_fav_id")
    override var favoriteNodeUuid: String? = null,
    @ColumnInfo(name = "node_min_zm_lv")
    override val minVisibleNodeZoomLevel: Float = -1f,
    @ColumnInfo(name = "node_max_zm_lv")
    override val maxVisibleNodeZoomLevel: Float = -1f,
    @ColumnInfo(name = "node_snp_zm_lv")
    override val snapZoomLevel: Float = -1f,
    @ColumnInfo(name = "node_is_available")
    override val isAvailable: Boolean = true,
    @ColumnInfo(name = "node_is_place")
    override val isPlace: Boolean = false,
    @ColumnInfo(name = "node_is_sub_sys")
    override val isSubsysNode: Boolean = false,
    @ColumnInfo(name = "node_sub_sys_ids")
    override val subsystemIds: List<Int>? = null,
    @ColumnInfo(name = "node_areas")
    override var areaList: List<Area>? = null
) : BaseNode() {
    companion object {
        /**
         * Builds a row from a node and the type it is favorited under. The row's uuid is
         * node.favoriteNodeUuid, or the empty string when that is null, so every node without a
         * uuid gets the same key.
         */
        fun fromNodeAndFavoriteType(node: Node, ixvoToType: IxvoToType): FavoriteNode {
            // favoriteNodeUuid is copied as is and may stay null even though uuid was given a
            // non-null fallback, so the two fields can differ on a stored row.
            return FavoriteNode(
                uuid = node.favoriteNodeUuid ?: "",
                favoriteTypeId = ixvoToType.favoriteTypeId,
                favoriteDefaultName = ixvoToType.defaultName,
                favoriteI18nName = ixvoToType.i18nName,
                favoriteIconSearchUrl = ixvoToType.iconSearchUrl,
                favoriteIconUrl = ixvoToType.iconUrl,
                favoriteMarkerIconMainUrl = ixvoToType.markerIconMainUrl,
                favoriteMarkerIconMedUrl = ixvoToType.markerIconMedUrl,
                favoriteMarkerIconSubUrl = ixvoToType.markerIconSubUrl,
                favoriteMarkerIconMainSizeId = ixvoToType.markerIconMainSizeId,
                favoriteMarkerIconMedSizeId = ixvoToType.markerIconMedSizeId,
                favoriteMarkerIconSubSizeId = ixvoToType.markerIconSubSizeId,
                favoriteGroup = ixvoToType.group,

                id = node.id,
                systemId = node.systemId,
                layerId = node.layerId,
                latitude = node.latitude,
                longitude = node.longitude,
                defaultName = node.defaultName,
                i18nName = node.i18nName,
                defaultInfo = node.defaultInfo,
                i18nInfo = node.i18nInfo,
                defaultRemark = node.defaultRemark,
                i18nRemark = node.i18nRemark,
                iconMainUrl = node.iconMainUrl,
                iconSubUrl = node.iconSubUrl,
                iconMedUrl = node.iconMedUrl,
                iconMainSizeId = node.iconMainSizeId,
                iconSubSizeId = node.iconSubSizeId,
                iconMedSizeId = node.iconMedSizeId,
                favoriteNodeUuid = node.favoriteNodeUuid,
                minVisibleNodeZoomLevel = node.minVisibleNodeZoomLevel,
                maxVisibleNodeZoomLevel = node.maxVisibleNodeZoomLevel,
                snapZoomLevel = node.snapZoomLevel,
                isAvailable = node.isAvailable,
                isPlace = node.isPlace,
                isSubsysNode = node.isSubsysNode,
                subsystemIds = node.subsystemIds,
                areaList = node.areaList,
            )
        }

        /**
         * Expands one type with its nodes into one row per node, with every row sharing that same
         * type.
         */
        fun fromIxvoToTypeWithNodeList(
            ixvoToTypeWithNodeList: IxvoToTypeWithNodeList
        ): List<FavoriteNode> {
            // map keeps the order of nodes, and an empty node list gives an empty result.
            return ixvoToTypeWithNodeList.nodes.map {
                fromNodeAndFavoriteType(it, ixvoToTypeWithNodeList.ixvoToType)
            }
        }
    }

    // Computed once, on first access, from systemId, layerId and id. Later changes to those var
    // fields are not reflected in it.
    val slnd: SystemLayerNodeId by lazy {
        SystemLayerNodeId(systemId, layerId, id)
    }


    // Two rows are equal when uuid and favoriteTypeId match, even if coordinates, names or icons
    // differ.
    override fun equals(other: Any?): Boolean {
        // Returns early on the same instance so no fields need to be compared.
        if (this === other) return true
        // Only another FavoriteNode can be equal, so a plain Node or other BaseNode with the same
        // values is not.
        if (other !is FavoriteNode) return false

        if (uuid != other.uuid) return false
        if (favoriteTypeId != other.favoriteTypeId) return false

        return true
    }

    // Uses exactly the two fields compared in equals, which keeps equal rows in the same hash
    // bucket.
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        // Combines the two field hashes with the usual 31 multiplier. For example, with a uuid
        // hash of 5 and a type hash of 2, the result is 31 * 5 + 2 = 157.
        result = 31 * result + favoriteTypeId.hashCode()
        return result
    }

    // Rebuilds a Node from the node_ columns and attaches the favorite type taken from the fav_
    // columns.
    fun getNode(): Node {
        // favoriteNodeUuid is taken from uuid rather than from the stored favoriteNodeUuid field.
        // A node saved with a null favoriteNodeUuid therefore comes back with the empty string.
        return Node(
            id = id,
            systemId = systemId,
            layerId = layerId,
            latitude = latitude,
            longitude = longitude,
            defaultName = defaultName,
            i18nName = i18nName,
            defaultInfo = defaultInfo,
            i18nInfo = i18nInfo,
            defaultRemark = defaultRemark,
            i18nRemark = i18nRemark,
            iconMainUrl = iconMainUrl,
            iconSubUrl = iconSubUrl,
            iconMedUrl = iconMedUrl,
            iconMainSizeId = iconMainSizeId,
            iconSubSizeId = iconSubSizeId,
            iconMedSizeId = iconMedSizeId,
            favoriteNodeUuid = uuid,
            minVisibleNodeZoomLevel = minVisibleNodeZoomLevel,
            maxVisibleNodeZoomLevel = maxVisibleNodeZoomLevel,
            snapZoomLevel = snapZoomLevel,
            isAvailable = isAvailable,
            isPlace = isPlace,
            isSubsysNode = isSubsysNode,
            subsystemIds = subsystemIds,
            areaList = areaList
        ).apply {
            // The type is assigned after construction through apply. The qualified
            // this@FavoriteNode is needed because, inside apply, a bare this refers to the new
            // Node.
            ixvoToType = this@FavoriteNode.getIxvoToType()
        }
    }

    // Rebuilds the favorite type from the flattened columns. isFavoriteSet is not stored and is always
    // returned as true.
    fun getIxvoToType(): IxvoToType {
        // favoriteI18nName is the only fav_ column with a nullable name, and it is passed through
        // unchanged. Sizes default to -1 when the row was built without them.
        return IxvoToType(
            favoriteTypeId = favoriteTypeId,
            defaultName = favoriteDefaultName,
            iconSearchUrl = favoriteIconSearchUrl,
            iconUrl = favoriteIconUrl,
            markerIconMainUrl = favoriteMarkerIconMainUrl,
            markerIconMedUrl = favoriteMarkerIconMedUrl,
            markerIconSubUrl = favoriteMarkerIconSubUrl,
            markerIconMainSizeId = favoriteMarkerIconMainSizeId,
            markerIconMedSizeId = favoriteMarkerIconMedSizeId,
            markerIconSubSizeId = favoriteMarkerIconSubSizeId,
            group = favoriteGroup,
            i18nName = favoriteI18nName,
            isFavoriteSet = true
        )
    }
}
