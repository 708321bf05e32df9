package co.belbevia.viaadsdigital.model.database.converter

/** The same converter as NodeRequestConverter, under the name PrireNiaStat gives it. */
internal typealias NodeRequestTypeConverter = NodeRequestConverter
