package com.obvitix.transitia.model.`object`.zalnolix

import androidx.annotation.DrawableRes

/**
 * The drawables of one fan level (norvotro.SkuCatalog maps each sku to one): the primary art,
 * the level's secondary art, and the icon the top bar shows in place of the system logo.
 */
data class ZalnoLixResources(
    @DrawableRes val primaryDrawableRes: Int,
    @DrawableRes val secondaryDrawableRes: Int,
    @DrawableRes val topBarSystemIconDrawableRes: Int,
)
