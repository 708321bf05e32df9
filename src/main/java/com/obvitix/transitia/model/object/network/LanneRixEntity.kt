/*
 * Maps a LanneRix to a row of the Room table hidden_network, keyed on system, layer and id, and
 * back again. fromLanneRix passes the stored fields to the constructor. toLanneRix sets them one
 * by one on a fresh LanneRix and marks it not visible.
 */
package com.obvitix.transitia.model.`object`.network

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * Only one row can exist for each system, layer and id triple, because the unique index covers the
 * same columns as the primary key.
 */
@Entity(tableName = "hidden_network",
	indices = [
		Index(unique = true, value = ["sys_id", "lyr_id", "id"]),
		Index("add_at")
	], primaryKeys = ["sys_id", "lyr_id", "id"])
data class LanneRixEntity(
	@ColumnInfo(name = "sys_id") var systemId: Int,
	@ColumnInfo(name = "lyr_id") var layerId: Int,
	@ColumnInfo(name = "id") var id: Int,
	@ColumnInfo(name = "is_path_ring") var isPathRing: Boolean,
	@ColumnInfo(name = "is_path_inverse") var isPathInverse: Boolean,

	@ColumnInfo(name = "name") var name: String,
	@ColumnInfo(name = "info") var info: String,
	@ColumnInfo(name="has_gps") var hasGps: Boolean,
	@ColumnInfo(name = "pair_net") var pairNetworkId: Int,

	@ColumnInfo(name = "can_track_pair") var canTrackPairNetwork: Boolean,
	@ColumnInfo(name = "i18n_name") var i18nName: String?,
	@ColumnInfo(name = "i18n_info") var i18nInfo: String?,
	@ColumnInfo(name = "score") var score: Int
) {

	/**
	 * Kept outside the constructor, so fromLanneRix leaves it at -1 and the caller must set
	 * the time before saving.
	 */
	@ColumnInfo(name = "add_at") var addAt: Long = -1

	companion object {

		/**
		 * Only the i18n columns accept null, so name and info must be set on the LanneRix.
		 */
		fun fromLanneRix(lanneRix: LanneRix): LanneRixEntity {
			return LanneRixEntity(lanneRix.systemId, lanneRix.layerId, lanneRix.id, lanneRix.isPathRing,
				lanneRix.isPathInverse, lanneRix.name, lanneRix.info, lanneRix.isHasGPS,
				lanneRix.pairNetId, lanneRix.isCanTrackPairNetwork, lanneRix.i18nName, lanneRix.i18nInfo,
				lanneRix.getScore())
		}
	}

	/**
	 * Position and addAt are not copied back; the result keeps LanneRix's default position of
	 * -1.
	 */
	fun toLanneRix(): LanneRix {
		val lanneRix = LanneRix()
		lanneRix.systemId = systemId
		lanneRix.layerId = layerId
		lanneRix.id = id
		lanneRix.isPathRing = isPathRing
		lanneRix.isPathInverse = isPathInverse
		lanneRix.name = name
		lanneRix.info = info
		lanneRix.hasGPS = hasGps
		lanneRix.canTrackPairNetwork = canTrackPairNetwork
		lanneRix.pairNetId = pairNetworkId
		lanneRix.i18nName = i18nName
		lanneRix.i18nInfo = i18nInfo
		lanneRix.score = score
		// Every rebuilt network is set not visible, in line with the hidden_network table it comes
		// from.
		lanneRix.setVisible(false)
		return lanneRix
	}
}
