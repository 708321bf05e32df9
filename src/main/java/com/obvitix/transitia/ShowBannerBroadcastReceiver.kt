/*
 * Handles broadcasts with action "actionShowBanner". It reads a ViaBannerAttributes parcelable
 * from the "extraViaBannerAttributes" extra and hands it to the held activity's showBanner.
 */
package com.obvitix.transitia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes

class ShowBannerBroadcastReceiver(
    private val activity: BelbeViaBaseActivity
): BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == "actionShowBanner") {

            // On Android 13 (TIRAMISU) and later, the typed getParcelableExtra is used. Older
            // releases use the deprecated untyped call with a safe cast, so an extra of another
            // type becomes null.
            val viaBannerAttributes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("extraViaBannerAttributes", ViaBannerAttributes::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra<Parcelable>("extraViaBannerAttributes") as? ViaBannerAttributes
            }

            // A missing or mistyped extra leaves the activity untouched.
            if (viaBannerAttributes != null) {
                activity.showBanner(viaBannerAttributes)
            }
        }
    }

    companion object {

    }
}
