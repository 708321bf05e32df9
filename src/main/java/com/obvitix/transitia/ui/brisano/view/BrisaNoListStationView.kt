/*
 * Shows one station row of the alert list: bindStation writes the alert's node name into the row
 * and sends taps on its content area to the listener's onDetailClick with that alert.
 */
package com.obvitix.transitia.ui.brisano.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.obvitix.transitia.LayoutRes
import com.obvitix.transitia.ViewIdRes
import com.obvitix.transitia.databinding.ItemBrisaNoListStationBinding
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.view.BaseViewGroup

import adapter.BrisaNoListAdapter.BrisaNoListener

class BrisaNoListStationView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseViewGroup(context, attrs, defStyleAttr) {
    override val layoutRes: Int
        get() = LayoutRes.item_via_alert_list_station

    private val binding: ItemBrisaNoListStationBinding by lazy {
        ItemBrisaNoListStationBinding.bind(findViewById(ViewIdRes.root_layout))
    }


    private fun onItemClick(listener: BrisaNoListener?, alert: Alert, view: View) {
        listener?.onDetailClick(alert)
    }

    /**
     * Rebinding replaces the click handler, so taps report the alert from the latest call; with a
     * null listener they have no effect.
     */
    fun bindStation(index: Int, alert: Alert, listener: BrisaNoListener?) = with(binding) {
        tvwStationName.text = alert.nodeName
        vwContentClick.setOnClickListener { view ->
            onItemClick(listener, alert, view)
        }
    }
}
