/*
 * Copies CalloutViewAttributes onto a CalloutView. The icon is set only when its resource id is
 * non-null, while title, body and action text are always set.
 */
package app.async

import com.obvitix.transitia.model.`object`.callout.CalloutViewAttributes
import io.belbevia.viaui.view.callout.CalloutView

fun CalloutView.bindCalloutView(calloutViewAttributes: CalloutViewAttributes) {
    calloutViewAttributes.iconResId?.let {
        setIcon(it)
    }
    setTitle(calloutViewAttributes.title)
    setBody(calloutViewAttributes.body)
    calloutViewAttributes.actionButtonText.let {
        setActionButtonText(it)
    }
}
