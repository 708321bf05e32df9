/*
 * Node is a map node model that is read from and written to JSON with Gson, and is also flattened
 * by hand into an Android Parcel. On the JSON side, the SerializedName keys supply the field
 * names, and Gson skips the @Transient search and UI fields. On the Parcel side, writeToParcel and
 * Creator.createFromParcel must handle every field in the same order. Each nullable list or object
 * is preceded by an int flag, 0 for null and 1 for present. The latLng and slnd values are
 * computed from the fields on first access.
 */
package com.obvitix.transitia.model.`object`.node

import android.os.Parcel
import android.os.Parcelable
import app.search2.NodeListAdapter.ViewType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.network.Network
import org.xms.g.maps.model.LatLng

/**
 * Ids and icon size ids default to -1, and the zoom levels default to -1f.
 * canProcessMinMaxVisibleNodeZoomLevel treats only values above 0 as a set zoom level.
 */
open class Node(
    @SerializedName("id")
    override var id: Int = -1,
    @SerializedName("sys_id")
    override var systemId: Int = -1,
    @SerializedName(value = "layer_id", alternate = ["lyr_id"])
    override var layerId: Int = -1,
    @SerializedName("lat")
    override var latitude: Double = 0.0,
    @SerializedName("lng")
    override var longitude: Double = 0.0,
    @SerializedName("name")
    override var defaultName: String? = "",
    @SerializedName("i18n_name")
    override var i18nName: String? = null,
    @SerializedName("info")
    override var defaultInfo: String? = "",
    @SerializedName("i18n_info")
    override var i18nInfo: String? = null,
    @SerializedName("remark")
    override var defaultRemark: String? = "",
    @SerializedName("i18n_remark")
    override var i18nRemark: String? = null,
    @SerializedName("icon_main_url")
    override var iconMainUrl: String? = null,
    @SerializedName("icon_sub_url")
    override var iconSubUrl: String? = null,
    @SerializedName("icon_med_url")
    override var iconMedUrl: String? = null,
    @SerializedName("icon_main_sz")
    override var iconMainSizeId: Int = -1,
    @SerializedName("icon_sub_sz")
    override var iconSubSizeId: Int = -1,
    @SerializedName("icon_med_sz")
    override var iconMedSizeId: Int = -1,
    @SerializedName("nod_fav_id")
    override var favoriteNodeUuid: String? = null,
    @SerializedName("min_display_node_visible_zm_lvl")
    override val minVisibleNodeZoomLevel: Float = -1f,
    @SerializedName("max_display_node_visible_zm_lvl")
    override val maxVisibleNodeZoomLevel: Float = -1f,
    @SerializedName("snap_display_node_zm_lvl")
    override val snapZoomLevel: Float = -1f,
    @SerializedName("is_available")
    override val isAvailable: Boolean = true,
    @SerializedName("is_place")
    override val isPlace: Boolean = false,
    @SerializedName("is_subsys_node")
    override val isSubsysNode: Boolean = false,
    @SerializedName("subsys_ids")
    override val subsystemIds: List<Int>? = null,
    @SerializedName("areas")
    override var areaList: List<Area>? = null,
    @Transient
    var networkList: List<Network>? = null,
    @Transient
    var ixvoToType: IxvoToType? = null,
    @Transient
    var nodePlaceInfo: NodePlaceInfo? = null,
    @Transient
    var isRecentSearch: Boolean = false,
    @Transient
    var isFromSearching: Boolean = false,
    @Transient
    var itemViewType: ViewType = ViewType.NODE_VIEW
) : BaseNode(), Parcelable {

    // This is built once, on first read. If latitude or longitude are changed later, the LatLng
    // already returned keeps the old values. @delegate:Transient keeps the lazy delegate out of
    // Gson output.
    @delegate:Transient
    val latLng by lazy { LatLng(latitude, longitude) }

    // Like latLng, this captures systemId, layerId and id on first access and does not follow
    // later changes to those vars.
    @delegate:Transient
    val slnd by lazy { SystemLayerNodeId(systemId, layerId, id) }

    // This returns false whenever min equals max, including the default case where both are -1f.
    // Otherwise it returns true if either level is above 0. For example, min -1 and max 15 gives
    // true, 12 and 12 gives false, and -1 and 0 gives false.
    fun canProcessMinMaxVisibleNodeZoomLevel(): Boolean {
        return if (minVisibleNodeZoomLevel == maxVisibleNodeZoomLevel) {
            false
        } else {
            minVisibleNodeZoomLevel > 0f || maxVisibleNodeZoomLevel > 0f
        }
    }

    // Any field added, removed or reordered here must be changed in the same position in
    // Creator.createFromParcel. A mismatch shifts every later read onto the wrong bytes.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(systemId)
        dest.writeInt(layerId)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(defaultName)
        dest.writeString(i18nName)
        dest.writeString(defaultInfo)
        dest.writeString(i18nInfo)
        dest.writeString(defaultRemark)
        dest.writeString(i18nRemark)
        dest.writeString(iconMainUrl)
        dest.writeString(iconSubUrl)
        dest.writeString(iconMedUrl)
        dest.writeInt(iconMainSizeId)
        dest.writeInt(iconSubSizeId)
        dest.writeInt(iconMedSizeId)
        dest.writeString(favoriteNodeUuid)
        dest.writeFloat(minVisibleNodeZoomLevel)
        dest.writeFloat(maxVisibleNodeZoomLevel)
        dest.writeFloat(snapZoomLevel)
        // Booleans are stored as ints 1 and 0, and the creator reads them back as != 0.
        dest.writeInt(if (isAvailable) 1 else 0)
        dest.writeInt(if (isPlace) 1 else 0)
        dest.writeInt(if (isSubsysNode) 1 else 0)
        // The layout is the presence flag, then the size, then one int per element. The creator
        // turns a 0 flag back into null, so null and an empty list stay distinct.
        if (subsystemIds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(subsystemIds!!.size)
            subsystemIds!!.forEach {
                dest.writeInt(it)
            }
        }
        if (areaList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(areaList!!.size)
            areaList!!.forEach {
                // Areas are written through their own writeToParcel, with no class header. For
                // that reason the creator rebuilds them with parcelableCreator<Area>() instead of
                // readParcelable.
                it.writeToParcel(dest, flags)
            }
        }
        if (networkList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(networkList!!.size)
            networkList!!.forEach {
                // writeParcelable records the class name before the data. This is why the creator
                // reads networks back with readParcelable and a class loader.
                dest.writeParcelable(it, flags)
            }
        }
        if (ixvoToType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ixvoToType!!.writeToParcel(dest, flags)
        }
        if (nodePlaceInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            nodePlaceInfo!!.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isRecentSearch) 1 else 0)
        dest.writeInt(if (isFromSearching) 1 else 0)
        // The enum is stored by its constant name and restored with ViewType.valueOf. Renaming a
        // constant makes parcels written under the old name fail on read.
        dest.writeString(itemViewType.name)
    }

    // Returns 0, which declares that no special contents such as file descriptors are in the
    // parcel.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Node> = Creator()

        /**
         * A new Gson is created on each call. The transient fields are not read from the JSON.
         */
        fun fromJson(jsonString: String): Node {
            return Gson().fromJson(jsonString, Node::class.java)
        }
    }

    class Creator : Parcelable.Creator<Node> {
        override fun createFromParcel(parcel: Parcel): Node {
            // These arguments are positional and follow the constructor's parameter order. That
            // order matches the sequence of writes in writeToParcel.
            return Node(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt().let {
                    // A flag of 0 gives null. Otherwise the size is read first and then that many
                    // ints. For example, the ints 1, 2, 7, 9 become the list [7, 9].
                    if (it == 0) {
                        null
                    } else {
                        val listSize = parcel.readInt()
                        ArrayList<Int>(listSize).apply {
                            repeat(listSize) {
                                add(parcel.readInt())
                            }
                        }
                    }
                },
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        val listSize = parcel.readInt()
                        ArrayList<Area>(listSize).apply {
                            repeat(listSize) {
                                add(parcelableCreator<Area>().createFromParcel(parcel))
                            }
                        }
                    }
                },
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        val listSize = parcel.readInt()
                        ArrayList<Network>(listSize).apply {
                            repeat(listSize) {
                                // This uses Node's class loader to resolve the Network class name
                                // written by writeParcelable.
                                add(parcel.readParcelable(Node::class.java.classLoader))
                            }
                        }
                    }
                },
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        // A nonzero flag means the IxvoToType data follows directly. It is read
                        // with the generated parcelize creator, matching the direct writeToParcel
                        // call used when writing.
                        parcelableCreator<IxvoToType>().createFromParcel(parcel)
                    }
                },
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        // This uses NodePlaceInfo's own CREATOR to read the data that its
                        // writeToParcel wrote.
                        NodePlaceInfo.CREATOR.createFromParcel(parcel)
                    }
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                ViewType.valueOf(parcel.readString()!!)
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<Node?> {
            return arrayOfNulls(size)
        }
    }

    // The output includes only the non-transient fields, under their SerializedName keys, so the
    // search and view-state flags are dropped.
    fun toJsonString(): String {
        return Gson().toJson(this)
    }
}
