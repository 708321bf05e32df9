/*
 * Shows a user's zalnoLix state as an action button, a status line with an optional icon and a
 * label. Each call rebuilds all three views from the user's zalnoLix value: null, LinkableZalnoLix
 * and SelfLinkedZalnoLix each give a different combination. Because every branch sets all three
 * views, switching between these states leaves no stale text or visibility. Both clickable states
 * send the click to the one listener stored by setOnClickLinkButtonListener.
 */
package com.obvitix.transitia.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ViewUserZalnolixStatusBinding
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.zalnolix.LinkableZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix
import java.util.Locale

class UserZalnoLixStatusView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseViewGroup(context, attrs, defStyleAttr) {
    // Bound eagerly during construction, so a child must already exist at index 0 when this
    // initializer runs.
    private val binding = ViewUserZalnolixStatusBinding.bind(getChildAt(0))
    private var linkClickListener: OnClickListener? = null

    init {
        // Lets child views draw outside this view's bounds.
        clipChildren = false
    }

    override fun getLayoutRes(): Int = ResourceIdsB2.view_user_zalnolix_status

    // The listener is read when a click happens, so it can be set before or after
    // setUserZalnoLixStatus.
    fun setOnClickLinkButtonListener(listener: OnClickListener?) {
        linkClickListener = listener
    }

    @SuppressLint("DefaultLocale", "SetTextI18n")
    fun setUserZalnoLixStatus(belbeViaUser: BelbeViaUser) {
        // A value of any other subtype matches no branch and leaves the views as they were.
        when (val zalnoLix = belbeViaUser.zalnoLix) {
            null -> {
                binding.actionButton.apply {
                    text = context.getString(StringIds.zalnolix_no_fan_button)
                    visibility = View.VISIBLE

                    setOnClickListener { view -> onNoFanClicked(view) }
                }
                binding.statusText.apply {
                    setText(StringIds.zalnolix_no_fan_status)
                    setIcon(null)
                }
                binding.labelText.apply {
                    text = ""
                    visibility = View.GONE
                }
            }
            is LinkableZalnoLix -> {
                binding.actionButton.apply {
                    text = context.getString(StringIds.zalnolix_link_button)
                    visibility = View.VISIBLE

                    setOnClickListener { view -> onLinkableFanClicked(view) }
                }
                binding.statusText.apply {
                    setText(StringIds.zalnolix_linkable_status)
                    setIcon(ResourceIdsB.ic_zalnolix_linkable)
                }
                binding.labelText.apply {
                    text = ""
                    visibility = View.GONE
                }
            }
            is SelfLinkedZalnoLix -> {
                binding.actionButton.apply {
                    visibility = View.GONE
                }
                binding.statusText.apply {
                    setText(StringIds.zalnolix_self_linked_status)
                    setIcon(null)
                }
                binding.labelText.apply {
                    // Shows the label string, a space and then the trimmed device name with its
                    // first character title-cased. For example, "  tablet " gives "<label>
                    // Tablet". An empty name still leaves a trailing space after the label.
                    text =
                        context.getString(StringIds.zalnolix_linked_device_label) +
                                " " +
                                zalnoLix.linkedDeviceName.trim().run {
                                    if (isNotEmpty()) {
                                        replaceFirstChar {
                                            if (it.isLowerCase()) it.titlecase(Locale.getDefault())
                                            else it.toString()
                                        }
                                    } else {
                                        this
                                    }
                                }
                    visibility = View.VISIBLE
                }
            }
        }
    }

    // The "no fan" and "linkable" clicks both go to the same listener, and each passes the clicked
    // view.
    private fun onNoFanClicked(itemView: View) {
        linkClickListener?.onClick(itemView)
    }

    private fun onLinkableFanClicked(itemView: View) {
        linkClickListener?.onClick(itemView)
    }
}
