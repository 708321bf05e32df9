/*
 * Station row for the alert list: shows the alert's node name and sends taps on layoutSecond to
 * the listener's onAlertInfoClicked with that alert, binding the R.id.content child lazily on
 * first use.
 */
package app.alert.view

import android.content.Context
import android.util.AttributeSet
import adapter.AlertListAdapter
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ItemBrisaNoListStationBinding
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.view.BaseViewGroup

class AlertStationView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseViewGroup(context, attrs, defStyleAttr) {
    private val binding by lazy { inflateBinding(this) }

    override fun getLayoutRes(): Int = R.layout.item_via_alert_list_station

    private fun inflateBinding(view: AlertStationView): ItemBrisaNoListStationBinding {
        return ItemBrisaNoListStationBinding.bind(view.findViewById(R.id.content))
    }

    /**
     * position is unused; each call replaces the click handler, so a reused row reports the alert
     * it last bound.
     */
    fun bindAlert(position: Int, alert: Alert, listener: AlertListAdapter.Listener?) {
        binding.apply {
            textView2.text = alert.nodeName
            layoutSecond.setOnClickListener {
                listener?.let { l -> l.onAlertInfoClicked(alert) }
            }
        }
    }

}
