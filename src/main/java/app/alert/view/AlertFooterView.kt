/*
 * Footer row for the alert list: lays out through BaseViewGroup, lazily binds the R.id.content
 * child on first use, and passes taps on its button to the listener's onFooterClicked.
 */
package app.alert.view

import android.content.Context
import android.util.AttributeSet
import adapter.AlertListAdapter
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ItemBrisaNoListFooterBinding
import com.obvitix.transitia.view.BaseViewGroup

class AlertFooterView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseViewGroup(context, attrs, defStyleAttr) {
    private val binding by lazy { inflateBinding(this) }

    override fun getLayoutRes(): Int = R.layout.item_via_alert_list_footer
    private fun inflateBinding(view: AlertFooterView): ItemBrisaNoListFooterBinding {
        return ItemBrisaNoListFooterBinding.bind(view.findViewById(R.id.content))
    }

    /**
     * Each call replaces the click handler; with a null listener, taps do nothing.
     */
    fun setListener(listener: AlertListAdapter.Listener?) {
        binding.button.setOnClickListener {
            listener?.let { l -> l.onFooterClicked() }
        }
    }
}
