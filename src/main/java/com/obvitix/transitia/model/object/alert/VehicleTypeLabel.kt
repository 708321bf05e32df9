/*
 * Base for alert labels that pairs each default text with its i18n text and exposes one resolved
 * string per label. Subclasses supply the six raw values.
 */
package com.obvitix.transitia.model.`object`.alert

import app.language.Language
import app.language.LocalizedValue

abstract class VehicleTypeLabel() {
    abstract val typeId: Int
    abstract val defaultWhenVehicleTypeLabel: String?
    abstract val i18nWhenVehicleTypeLabel: String?
    abstract val defaultArriveAtNodeTypeLabel: String?
    abstract val i18nArriveAtNodeTypeLabel: String?
    abstract val defaultVehicleTypeName: String?
    abstract val i18nVehicleTypeName: String?

    @delegate:Transient
    internal val localizedWhenVehicleTypeLabel: LocalizedValue by lazy {
        LocalizedValue(
            defaultWhenVehicleTypeLabel ?: "",
            i18nWhenVehicleTypeLabel,
            Language.THAI
        )
    }

    @delegate:Transient
    internal val localizedArriveAtNodeTypeLabel: LocalizedValue by lazy {
        LocalizedValue(
            defaultArriveAtNodeTypeLabel ?: "",
            i18nArriveAtNodeTypeLabel,
            Language.THAI
        )
    }

    @delegate:Transient
    internal val localizedVehicleTypeName: LocalizedValue by lazy {
        LocalizedValue(defaultVehicleTypeName ?: "", i18nVehicleTypeName, Language.THAI)
    }

    /**
     * Falls back to the raw default, then to an empty string, whenever the localized lookup
     * returns null.
     */
    val arriveAtNodeTypeLabel: String
        get() = localizedArriveAtNodeTypeLabel.get() ?: defaultArriveAtNodeTypeLabel ?: ""

    val vehicleTypeName: String
        get() = localizedVehicleTypeName.get() ?: defaultVehicleTypeName ?: ""

    val whenVehicleTypeLabel: String
        get() = localizedWhenVehicleTypeLabel.get() ?: defaultWhenVehicleTypeLabel ?: ""
}
