/*
 * Inflates the footer layout through BaseViewGroup, binds it lazily, and attaches a click handler
 * to its vwFooterClick area when setListener is called.
 */
package com.obvitix.transitia.ui.brisano.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.obvitix.transitia.LayoutRes
import com.obvitix.transitia.ViewIdRes
import com.obvitix.transitia.databinding.ItemBrisaNoListFooterBinding
import com.obvitix.transitia.view.BaseViewGroup

import adapter.BrisaNoListAdapter.BrisaNoListener

/**
 * Footer row of the alert list that forwards taps to BrisaNoListener.onFooterClick.
 */
class BrisaNoListFooterView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseViewGroup(context, attrs, defStyleAttr) {
    override val layoutRes: Int
        get() = LayoutRes.item_via_alert_list_footer

    private val binding: ItemBrisaNoListFooterBinding by lazy {
        // Bound on first use from the root_layout child of the inflated layout.
        ItemBrisaNoListFooterBinding.bind(findViewById(ViewIdRes.root_layout))
    }


    private fun notifyClick(listener: BrisaNoListener?, view: View) {
        listener?.onFooterClick()
    }

    /**
     * Each call replaces the previous click handler; with a null listener, taps have no effect.
     */
    fun setListener(listener: BrisaNoListener?) {
        binding.vwFooterClick.setOnClickListener { view ->
            notifyClick(listener, view)
        }
    }
}
