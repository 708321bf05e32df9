package com.obvitix.transitia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.content.IntentCompat

import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes

/**
 * Shows a banner on the given activity when an actionShowBanner intent carries a
 * ViaBannerAttributes parcelable.
 */
class ShowBannerReceiver(private val activity: BelbeViaBaseActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || intent.action != actionShowBanner)
            return
        // IntentCompat reads the parcelable in a way that works across API levels. It returns null
        // if the extra is missing or of another type.
        val bannerAttributes = IntentCompat.getParcelableExtra(
            intent, extraViaBannerAttributes, ViaBannerAttributes::class.java
        )
        // A missing or wrong-typed extra means nothing is shown.
        bannerAttributes?.let {
            activity.showBanner(bannerAttributes)
        }
    }

    companion object {
        const val extraViaBannerAttributes = "extraViaBannerAttributes"
        private const val actionShowBanner = "actionShowBanner"
    }
}
