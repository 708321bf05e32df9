/*
 * Broadcast receiver that reads ViaBannerAttributes from actionShowBanner intents and shows the
 * banner on the activity it was built with. Null intents, other actions and missing attributes are
 * ignored.
 */
package com.obvitix.transitia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes

/**
 * Keeps a strong reference to the activity for as long as the receiver exists.
 */
class ShowBannerReceiver(private val activity: BelbeViaBaseActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || intent.action != actionShowBanner)
            return
        // Returns null if the extra is missing; a wrong-typed extra fails the safe cast.
        val bannerAttributes = intent.getParcelableExtra<android.os.Parcelable>(
            extraViaBannerAttributes
        ) as? ViaBannerAttributes
        bannerAttributes?.let {
            activity.showBanner(bannerAttributes)
        }
    }

    companion object {
        /**
         * Public, so that senders can store the attributes under the key this receiver reads.
         */
        const val extraViaBannerAttributes = "extraViaBannerAttributes"
        private const val actionShowBanner = "actionShowBanner"
    }
}
