/*
 * Declares the abstract data of a located node: ids, default and i18n text pairs, coordinates,
 * icon URLs and size ids, zoom thresholds and subsystem flags, all supplied by subclasses. The
 * three text getters share one pattern: each wraps its default and i18n pair in a LocalizedValue
 * fixed to Thai and returns its result, else the raw default, else an empty string, so none
 * returns null.
 */
package com.obvitix.transitia.model.`object`.node

import app.language.Language
import com.obvitix.transitia.model.`object`.area.Area
import app.language.LocalizedValue

abstract class BaseNode {
    abstract var id: Int
    abstract var favoriteNodeUuid: String?
    abstract var systemId: Int
    abstract var layerId: Int
    abstract var defaultName: String?
    abstract var i18nName: String?
    abstract var defaultInfo: String?
    abstract var i18nInfo: String?
    abstract var defaultRemark: String?
    abstract var i18nRemark: String?
    abstract var areaList: List<Area>?

    abstract var latitude: Double
    abstract var longitude: Double

    abstract var iconMainUrl: String?
    abstract var iconMedUrl: String?
    abstract var iconSubUrl: String?


    abstract var iconMainSizeId: Int
    abstract var iconMedSizeId: Int
    abstract var iconSubSizeId: Int

    abstract val maxVisibleNodeZoomLevel: Float
    abstract val minVisibleNodeZoomLevel: Float
    abstract val snapZoomLevel: Float
    abstract val isAvailable: Boolean
    abstract val isPlace: Boolean

    abstract val isSubsysNode: Boolean
    abstract val subsystemIds: List<Int>?

    fun getInfo(): String {
        // A null default reaches LocalizedValue as an empty string through orEmpty(), while the
        // fallback after get() still tests the original nullable field.
        return LocalizedValue(
            defaultValue = defaultInfo.orEmpty(),
            i18nValue = i18nInfo,
            currentLanguage = Language.THAI
        ).get() ?: defaultInfo ?: ""

    }

    fun getName(): String {
        return LocalizedValue(
            defaultValue = defaultName.orEmpty(),
            i18nValue = i18nName,
            currentLanguage = Language.THAI
        ).get() ?: defaultName ?: ""
    }

    fun getRemark(): String {
        return LocalizedValue(
            defaultValue = defaultRemark.orEmpty(),
            i18nValue = i18nRemark,
            currentLanguage = Language.THAI
        ).get() ?: defaultRemark ?: ""
    }


}
