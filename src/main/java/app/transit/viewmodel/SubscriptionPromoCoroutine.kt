package app.transit.viewmodel

import app.feature.PopupType
import app.usecase.Result
import com.obvitix.transitia.model.`object`.zalnolix.SubscriptionProduct
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun MainViewModel.subscriptionPromo(
    scope: CoroutineScope,
    delayMillis: Long,
    flag: Ref.BooleanRef,
    value: Result<List<SubscriptionProduct>, *>
) {
    val products = when (value) {
        Result.Loading -> return
        is Result.Success -> value.result
        is Result.Error -> return
    }
    // Takes the first active offer of the first active product; no such offer means no promo and
    // no delay.
    val activeOffer = products.firstNotNullOfOrNull { product ->
        product.offers
            ?.firstOrNull { it.isActive }
            ?.takeIf { product.isActive }
    } ?: return

    // Waits before showing the promo, so a later state change can take effect in between.
    delay(delayMillis)
    setGuidePriority(PopupType.BELBEVIA_FAN_NEW_PLAN.priority)

    // Users already on the yearly plan get no promo offer.
    val currentProductId = userLive.value?.zalnoLix?.productId
    // Both ids name the yearly plan; a null current product id yields the offer.
    promoOffer.value = when (currentProductId) {
        "belbevia_fan_yearly", "com.obvitix.belbevia.fan.yearly" -> null
        else -> activeOffer
    }
    // Set only after the promo value is assigned, marking that the promo ran.
    flag.element = true
}
