/*
 * Shows one status line for a ZalnoLix value. The binding is inflated into this view group when it
 * is built, and each call to setUpZalnoLixStatusView replaces the line's text with the string for
 * the value's kind, with null getting its own string.
 */
package com.obvitix.transitia.view.set

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ViewZalnolixStatusBinding
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.LinkableZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import com.obvitix.transitia.view.BaseViewGroup

/**
 * The fan-subscription entry of the member tab and the side menu: one line telling the user's fan
 * state (none, linkable, linked to this account, activated).
 */
class ZalnoLixStatusView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseViewGroup(context, attrs, defStyleAttr) {
    private val binding =
        ViewZalnolixStatusBinding.inflate(LayoutInflater.from(context), this, true)

    fun setUpZalnoLixStatusView(zalnoLix: ZalnoLix?) {
        // The when has no else branch, so it compiles only while null and these three subtypes
        // cover every ZalnoLix; a new subtype needs its own string here.
        binding.statusText.setText(
            when (zalnoLix) {
                null -> StringIds.zalnolix_no_fan_status
                is ActivatedZalnoLix -> StringIds.zalnolix_activated_status
                is SelfLinkedZalnoLix -> StringIds.zalnolix_self_linked_status
                is LinkableZalnoLix -> StringIds.zalnolix_linkable_status
            }
        )
    }
}
