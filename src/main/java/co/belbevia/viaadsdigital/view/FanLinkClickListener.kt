/*
 * On click, passes a fixed link string to the ads view's listener, if one is set.
 */
package co.belbevia.viaadsdigital.view

import android.view.View

internal class FanLinkClickListener(private val adsView: PrireNiaView) : View.OnClickListener {
    override fun onClick(v: View?) {
        adsView.listener?.onLinkClick("co.belbevia://link/zalnolix")
    }
}
