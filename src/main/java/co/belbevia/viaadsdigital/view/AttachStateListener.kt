/*
 * One-shot listener: on the first attach it unregisters itself from the watched view and then has
 * the ads view bind, so later attaches bind nothing.
 */
package co.belbevia.viaadsdigital.view

import android.view.View
import my.Logger

internal class AttachStateListener(
    private val attachedView: View,
    private val adsView: PrireNiaView,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        attachedView.removeOnAttachStateChangeListener(this@AttachStateListener)
        Logger.appLogger.log("${adsView.getLogTag()} bindBelbeViaAdsView doOnAttach")
        adsView.bindBelbeViaAdsView()
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
