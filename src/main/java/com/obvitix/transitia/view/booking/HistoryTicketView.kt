/*
 * Compound view for one past ticket. Each text property's setter stores the value and writes it
 * straight into a view of the bound layout, so the display always matches the last value set. The
 * binding is created from the content view the first time it is used. Clicks on the inner card are
 * passed on as clicks on this view, and the icon is loaded by URL through Glide.
 */
package com.obvitix.transitia.view.booking

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ViewHistoryTicketBinding
import com.obvitix.transitia.view.BaseViewGroup

class HistoryTicketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {

    /**
     * The binding is created on first access rather than at construction, so the lookup runs only
     * when a setter or onFinishInflate first needs it.
     */
    private val bindingLazy = lazy { createBinding() }

    var ticketSystemName: CharSequence = ""
        set(value) {
            field = value

            getBinding().statusText.text = field
            // The selected state is set because a TextView only runs marquee scrolling while it is
            // selected.
            getBinding().statusText.isSelected = true
        }

    var ticketStartAndEndNode: CharSequence = ""
        set(value) {
            field = value

            getBinding().dateText.text = field
            getBinding().dateText.isSelected = true
        }

    var ticketTime: CharSequence = ""
        set(value) {
            field = value

            getBinding().codeText.text = field
        }

    var ticketDate: CharSequence = ""
        set(value) {
            field = value

            getBinding().titleText.text = field
        }

    @StringRes
    var ticketStatusStringRes: Int = StringIds.defaultTicketStatus
        set(value) {
            field = value

            // The value is a string resource id, so setText resolves it into text rather than
            // showing the number.
            getBinding().priceText.setText(field)
        }

    @LayoutRes
    override fun getLayoutRes(): Int = LayoutIds.historyTicketView

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Clicks on the inner card are passed on, so an OnClickListener set on this view receives
        // them.
        getBinding().cardView.setOnClickListener(::forwardClick)
    }

    fun setTicketSystemIcon(
        iconUrl: String?
    ) {
        // Glide ties the request to this view's lifecycle and shows the placeholder drawable while
        // the image loads.
        Glide.with(this)
            .load(iconUrl)
            .placeholder(DrawableIds.ticketSystemIcon)
            .into(getBinding().iconView)
    }

    private fun forwardClick(v: View) {
        performClick()
    }

    private fun getBinding() = bindingLazy.value

    private fun createBinding(): ViewHistoryTicketBinding {
        return ViewHistoryTicketBinding.bind(findViewById(ResourceIds.historyTicketContent))
    }

}
