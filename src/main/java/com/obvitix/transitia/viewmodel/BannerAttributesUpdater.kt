/*
 * Publishes the banner attributes given at construction by assigning them to the model's wallEvent
 * value each time it is invoked.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes

internal class BannerAttributesUpdater(
    private val model: MainViewModel,
    private val attributes: ViaBannerAttributes
) {
    suspend operator fun invoke() {
        model.wallEvent.value = attributes
    }
}
