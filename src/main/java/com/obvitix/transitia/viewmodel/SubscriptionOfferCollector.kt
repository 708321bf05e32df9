/*
 * When products load successfully, finds the first active product with an active offer, waits the
 * configured delay, raises the hint priority and publishes that offer on nodeEvent, or null for
 * the users excluded below. It then sets the shared flag holder to true, even when null was
 * published. Loading and failure results do nothing.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.zalnolix.SubscriptionProduct
import home.HomeHint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import loadresult.LoadResult

class SubscriptionOfferCollector(
    private val scope: CoroutineScope,
    private val delayMillis: Long,
    private val model: MainViewModel,
    private val flagHolder: Ref.BooleanRef
) {
    suspend fun collectOffers(result: LoadResult<List<SubscriptionProduct>>) {
        when (result) {
            is LoadResult.LoadResultLoading -> Unit
            is LoadResult.LoadResultSuccess -> {
                // Because of the break, at most one product is handled; inactive products and
                // those without an active offer are skipped, and an empty list leaves the flag
                // untouched.
                for (product in result.data) {
                    val offer = product.offers
                        ?.firstOrNull { it.isActive }
                    if (product.isActive && offer != null) {
                        delay(delayMillis)
                        model.hintPriority = HomeHint.BELBEVIA_FAN_NEW_PLAN.priority
                        val belbeViaUser = model.getFeatureToggle.getCurrentUser()
                        // Users already on the yearly plan get no offer.
                        model.nodeEvent.value =
                            if (belbeViaUser?.zalnoLix?.productId == "belbevia_fan_yearly" || belbeViaUser?.zalnoLix?.productId == "com.obvitix.belbevia.fan.yearly") {
                                null
                            } else {
                                offer
                            }

                        flagHolder.element = true
                        break
                    }
                }
            }

            is LoadResult.Failure -> Unit
        }
    }
}
