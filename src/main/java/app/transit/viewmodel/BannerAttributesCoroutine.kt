/*
 * Stores the given banner attributes in the view model's bannerAttributes holder.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes

internal suspend fun MainViewModel.setBannerAttributes(
    attributes: ViaBannerAttributes,
) {
    bannerAttributes.value = attributes
}
