/*
 * Wraps caller-supplied content in a coordinator layout that also hosts a connection-warning
 * banner. Inflating the binding with this view as parent attaches the layout at construction. The
 * init block then configures the banner once: a rounded start icon, no title, body and action text
 * from resources, and an action that opens the system wireless settings screen. Callers add their
 * content through setContentView and can reach the configured banner through connectionBannerView.
 */
package app.ui.widgets

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.LayoutConnectionWarningBinding
import io.belbevia.viaui.view.banner.ViaBannerView
import io.belbevia.viaui.view.textview.ViaTextView

class ConnectionWarningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CoordinatorLayout(context, attrs) {

    private val binding: LayoutConnectionWarningBinding = LayoutConnectionWarningBinding.inflate(
        LayoutInflater.from(context),
        this
    )
    private val bannerView = binding.bannerView

    val connectionBannerView: ViaBannerView
        get() = bannerView


    init {
        with(bannerView) {
            setStartIconResource(R.drawable.connection_warning_icon)
            // RelativeCornerSize(.5f) sizes every corner relative to the icon's bounds, so the
            // start icon is drawn fully rounded.
            setStartIconShapeAppearance(
                ShapeAppearanceModel.builder()
                    .setAllCornerSizes(RelativeCornerSize(.5f))
                    .build()
            )
            setTitle(null)
            setBody(R.string.connectionWarningBody)
            setActionButtonText(R.string.connectionWarningAction)
            setActionButtonIcon(
                R.drawable.wifi_icon,
                ViaTextView.IconPosition.TEXT_END
            )
            setActionButtonOnClickListener { openWirelessSettings(it) }
        }
    }

    fun setContentView(view: View) {
        // addView appends, so repeated calls stack views in the container rather than replacing
        // the previous one.
        binding.containerLayout.addView(view)
    }

    private fun openWirelessSettings(view: View) {
        context.startActivity(
            Intent(Settings.ACTION_WIRELESS_SETTINGS)
        )
    }
}
