package co.belbevia.viaadsdigital.model.database.converter

/** The same converter as NetworkRequestConverter, under the name PrireNiaStat gives it. */
internal typealias NetworkRequestTypeConverter = NetworkRequestConverter
