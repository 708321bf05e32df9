/*
 * Wraps screen content in a coordinator layout that carries a connection warning banner. The
 * banner's action button opens the system wireless settings. Callers place their content with
 * setContentView and reach the banner through getConnectionBannerView.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.databinding.LayoutConnectionWarningBinding
import io.belbevia.viaui.view.banner.ViaBannerView
import io.belbevia.viaui.view.textview.ViaTextView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel

class ConnectionWarningLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {
    private val binding = LayoutConnectionWarningBinding.inflate(LayoutInflater.from(context),this)
    private val bannerView : ViaBannerView
    init {
        with(binding.bannerView) {
            setStartIconResource(DrawableRes.ICON_WARNING)
            // A relative corner size of 0.5 rounds each corner by half the icon's size, so a
            // square icon is clipped to a circle.
            setStartIconShapeAppearance(ShapeAppearanceModel.builder().setAllCornerSizes(RelativeCornerSize(0.5f)).build())
            // No title, so the banner shows only its body text and the action button.
            setTitle(null)
            setBody(StringRes.CONNECTION_WARNING_BODY)
            setActionButtonText(StringRes.CONNECTION_WARNING_ACTION)
            setActionButtonIcon(DrawableRes.ICON_SETTINGS, ViaTextView.IconPosition.TEXT_END)
            setActionButtonOnClickListener {
                onSettingsClicked(context,it)
            }
        }
        bannerView = binding.bannerView
    }
    fun getConnectionBannerView() : ViaBannerView{
        return bannerView
    }
    fun setContentView(view : View) {
        // Each call adds another child, and earlier content stays in place.
        binding.containerLayout.addView(view)
    }
    private fun onSettingsClicked(context: Context,view: View) {
        // startActivity runs on the context the layout was constructed with.
        context.run {
            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
    }
}
