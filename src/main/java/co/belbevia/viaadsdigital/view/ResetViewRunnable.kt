/*
 * Puts the ads view back into its placeholder look: it clears the stats and the timer, drops both
 * loading markers and sets the fixed-link click listener on the image.
 */
package co.belbevia.viaadsdigital.view

import co.belbevia.viaadsdigital.R
import k.a_2

internal class ResetViewRunnable(private val adsView: PrireNiaView) : Runnable {
    override fun run() {
        adsView.resetStats()
        adsView.countdownTimer = null
        adsView.loadingFlag.set(false)

        adsView.binding.fanImage.apply {
            setImageDrawable(
                a_2.b(context, R.drawable.placeholder)
            )
            setOnClickListener(FanLinkClickListener(adsView))
        }
        adsView.isLoading = false
    }
}
