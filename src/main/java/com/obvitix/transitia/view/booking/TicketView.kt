/*
 * Renders one booking ticket as a card, in full or half form, and relabels and recolours its views
 * according to the ticket's redemption status. bindTicket is the single entry point. It stores the
 * status first, then runs the mode layout, state, icon, status indicator and text-colour helpers
 * in turn, and fills the labels. Last, it assigns timeRemainingExpired, whose setter formats the
 * remaining time and switches an incomplete ticket to its expired look when that time is 0.
 * Incomplete tickets loop an animation on statusText that rotates its label, and the Glide icon
 * listener shows or hides statusText depending on whether the icon loaded. Taps are routed through
 * companion functions to the adapter's listener, and the remaining time decides which callback
 * fires.
 */
package com.obvitix.transitia.view.booking

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import app.async.getContextColor
import app.async.getContextColorStateList
import app.async.getContextDrawable
import app.booking.list.TicketListAdapter
import app.feature.RedemptionStatus
import app.support.DateTimeUtils
import app.support.formatInstant
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ViewTicketBinding
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.view.BaseViewGroup

class TicketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {

    /**
     * Built on first access by finding ticket_root under this view, so nothing may touch binding
     * before that child exists in the hierarchy.
     */
    private val binding: ViewTicketBinding by lazy { bindViews(this) }

    /**
     * Moves the target from 100 pixels below its place up to its place over 800 ms.
     */
    private val slideAnimation =
        TranslateAnimation(0f, 0f, 100f, 0f).apply {
            duration = 800
        }
    /**
     * Starts once the slide has finished (offset 800 ms) and fades from fully opaque to
     * transparent over 4000 ms, so one run of the set lasts 4800 ms.
     */
    private val fadeAnimation = AlphaAnimation(1.0f, 0.0f).apply {
        startOffset = 800
        duration = 4000
    }
    /**
     * One set per view, reused across binds. The INCOMPLETE branch attaches a listener and starts
     * it on statusText, while the other branch and the expired state cancel it and detach the
     * listener, so a rebound view stops looping.
     */
    private val animationSet = AnimationSet(true).apply {
        addAnimation(slideAnimation)
        addAnimation(fadeAnimation)
    }
    /**
     * Status of the ticket currently bound. It is set at the start of bindTicket because the
     * layout, icon and colour helpers read this field instead of taking the ticket as a parameter.
     */
    private var ticketStatus = RedemptionStatus.UNKNOWN
    /**
     * Counts finished animation runs. As a field it keeps counting across rebinds, while the label
     * toggle it drives is local to each bind.
     */
    private var animationCycle = 0;

    override fun getLayoutRes() = LayoutIds.view_ticket

    /**
     * showAsFullMode picks TicketMode.FULL or HALF. A null listener leaves every tap without
     * effect.
     */
    fun bindTicket(
        bookingTicket: BookingTicket,
        showAsFullMode: Boolean,
        listener: TicketListAdapter.TicketActionListener?
    ) {
        ticketStatus = bookingTicket.ticketStatus
        setProperTicketModeLayout(if (showAsFullMode) TicketMode.FULL else TicketMode.HALF)
        setProperTicketState(bookingTicket)
        setTicketSystemIcon(bookingTicket.iconUrl)
        setTicketStatusIndicator(bookingTicket.ticketStatusCode)
        setTicketStatusTextViewColor(ticketStatus)
        binding.apply {
            actionButton.text = bookingTicket.ticketReferenceCode ?: ""
            // Empty when the ticket has no fromTimeInstant; otherwise a range from fromTimeInstant
            // to travelTimeStartAtInstant. Joined with the date in priceText as "time, date", so
            // with no start instant the text reads ", ".
            val travelTimeText = bookingTicket.fromTimeInstant
                ?.let {
                    DateTimeUtils.formatTimeRange(
                        context,
                        it,
                        bookingTicket.travelTimeStartAtInstant
                    )
                } ?: ""
            val travelDateText = bookingTicket.fromTimeInstant
                ?.let { it.formatInstant(context, "d MMM") } ?: ""

            extraTextTwo.apply {
                // In full mode a fixed title replaces the network name here; stationText shows the
                // network name in both modes.
                text = if (showAsFullMode) context.getString(StringIds.ticket_full_mode_title) else
                    bookingTicket.networkName
                // Each label is marked selected so that a marquee ellipsize, where the layout sets
                // one, can scroll its text.
                isSelected = true
            }
            timeText.apply {
                text = bookingTicket.networkInfo
                isSelected = true
            }
            priceText.apply {
                text = "$travelTimeText, $travelDateText"
                isSelected = true
            }
            dateText.apply {
                text = bookingTicket.sourceNodeName
                isSelected = true
            }
            extraTextOne.apply {
                text = bookingTicket.destinationNodeName
                isSelected = true
            }
            stationText.apply {
                text = bookingTicket.networkName
                isSelected = true
            }
            extraTextThree.apply {
                // For example, license "AB123" with proprietaryId 42 gives "AB123 / 42". Without
                // an id only the license is shown, or an empty string when the license is null
                // too.
                text = if (bookingTicket.proprietaryId != null) {
                    "${bookingTicket.vehicleLicense.orEmpty()} / ${bookingTicket.proprietaryId}"
                } else {
                    "${bookingTicket.vehicleLicense.orEmpty()}"
                }
                isSelected = true
            }
            statusText.apply {
                text = bookingTicket.systemGroupName
                isSelected = true
            }
            // Must run after setProperTicketState, because the setter calls updateExpiredState,
            // which overrides the incomplete look when the value is 0.
            timeRemainingExpired = bookingTicket.timeRemainingMillis

            // The receiver here is the TicketView itself, not a child view, since the binding has
            // no such method.
            setOnClickListener { onTicketClick(this@TicketView, listener, bookingTicket, it) }
            secondButton.setOnClickListener {
                onActionButtonClick(
                    this@TicketView,
                    listener,
                    bookingTicket,
                    it
                )
            }
            // The details button always reports the ticket id, whatever the remaining time.
            firstButton.setOnClickListener { onDetailsClick(listener, bookingTicket, it) }
        }

    }

    /**
     * Acts only for an INCOMPLETE ticket whose remaining time is exactly 0. Every other case keeps
     * what setProperTicketState set, so a negative value such as the initial -1 never counts as
     * expired.
     */
    private fun updateExpiredState() {
        binding.apply {
            if (ticketStatus == RedemptionStatus.INCOMPLETE && timeRemainingExpired == 0L) {
                statusText.apply {
                    // Stops the rotating label before the fixed expired text is written; otherwise
                    // the next onAnimationEnd would put the incomplete status back.
                    animationSet.apply {
                        cancel()
                        setAnimationListener(null)
                    }
                    clearAnimation()
                    setText(StringIds.ticket_expired_status)
                }
                titleText.isVisible = false
                secondButton.apply {
                    text = context.getString(StringIds.ticket_expired_action)
                    setTextColor(context.getContextColor(StringResourceIds.ticket_content))
                    setIconTintResource(StringResourceIds.ticket_content)
                    backgroundTintList =
                        context.getContextColorStateList(StringResourceIds.ticket_highlight)
                }
                firstButton.isVisible = false
                // Clears the card's own click listener; onTicketClick separately ignores taps
                // while the remaining time is 0.
                setOnClickListener(null)
            }
        }
    }

    /**
     * FULL picks a separate background drawable per status, shows firstContainer and makes the
     * corner icons invisible while they still take space. HALF uses one background tinted per
     * status, hides firstContainer and shows the icons.
     */
    private fun setProperTicketModeLayout(ticketMode: TicketMode) {
        when (ticketMode) {
            TicketMode.FULL -> {
                binding.apply {
                    secondContainer.background =
                        when (ticketStatus) {
                            RedemptionStatus.INCOMPLETE -> {
                                context.getContextDrawable(ResourceIdsB.bg_ticket_full_incomplete)
                            }

                            else -> context.getContextDrawable(ResourceIdsB.bg_ticket_full)
                        }
                    firstContainer.isVisible = true
                    startIcon.visibility = View.INVISIBLE
                    endIcon.visibility = View.INVISIBLE
                }
            }

            TicketMode.HALF -> {
                binding.apply {
                    secondContainer.apply {
                        background = context.getContextDrawable(ResourceIdsB.bg_ticket_half)
                        // INCOMPLETE and APPROVAL_PENDING each get their own tint; every other
                        // status gets the default ticket background colour.
                        DrawableCompat.setTint(
                            background,
                            when (ticketStatus) {
                                RedemptionStatus.INCOMPLETE -> {
                                    context.getContextColor(StringResourceIds.ticket_incomplete_background)
                                }
                                RedemptionStatus.APPROVAL_PENDING -> {
                                    context.getContextColor(StringResourceIds.ticket_pending_background)
                                }
                                else -> context.getContextColor(StringResourceIds.ticket_background)
                            }
                        )
                    }
                    firstContainer.isVisible = false

                    startIcon.isVisible = true
                    endIcon.isVisible = true
                }
            }
        }
    }

    /**
     * INCOMPLETE shows the animated statusText and hides the system icon, the reference button and
     * thirdContainer, and styles secondButton as the highlighted action. Every other status stops
     * the animation, shows the icon and actionButton, and colours them depending on whether
     * approval is pending.
     */
    private fun setProperTicketState(ticket: BookingTicket) {
        binding.apply {
            when (ticketStatus) {
                RedemptionStatus.INCOMPLETE -> {
                    statusText.apply {
                        isVisible = true
                        setText(StringIds.ticket_incomplete_status)
                        // Every second animation cycle the text swaps between the system group name and the alternate label
                        var isSystemGroup = true
                        // Starting from an even count, the label reads the system group name, then
                        // the incomplete status, then the alternate label, then the incomplete
                        // status, then the group name again, each for one 4800 ms run. Odd runs
                        // keep the text that onAnimationEnd wrote.
                        val animationListener = object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {
                                if (animationCycle % 2 == 0) {
                                    text =
                                        if (isSystemGroup) ticket.systemGroupName else context.getString(
                                            StringIds.ticket_incomplete_status_alternate
                                        )
                                }
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                setText(StringIds.ticket_incomplete_status)
                                animationCycle++
                                if (animationCycle % 2 == 0) {
                                    isSystemGroup = !isSystemGroup
                                }
                                // Restarting from onAnimationEnd is what makes the loop. The
                                // listener stays on animationSet, so each restart calls it again
                                // until a later bind detaches it.
                                animation?.let {
                                    binding.statusText.startAnimation(
                                        animation
                                    )
                                }
                            }

                            override fun onAnimationRepeat(p0: Animation?) {}
                        }
                        animationSet.setAnimationListener(animationListener)
                        startAnimation(animationSet)
                    }

                    thirdIcon.isVisible = false
                    titleText.isVisible = true
                    actionButton.isVisible = false
                    thirdContainer.isVisible = false
                    secondButton.apply {
                        text = context.getString(
                            StringIds.ticket_incomplete_action
                        )
                        setTextColor(context.getContextColor(StringResourceIds.ticket_content))
                        setIconTintResource(StringResourceIds.ticket_content)
                        backgroundTintList =
                            context.getContextColorStateList(StringResourceIds.ticket_highlight)
                    }
                    // The timeRemainingExpired set by bindTicket is assigned only after this runs,
                    // so this reads the remaining time from the ticket being bound.
                    firstButton.isVisible = ticket.timeRemainingMillis != 0L
                }

                else -> {
                    // Stops any loop left over from an earlier INCOMPLETE bind of this view before
                    // the non-animated state is drawn.
                    animationSet.apply {
                        cancel()
                        setAnimationListener(null)
                    }
                    statusText.clearAnimation()
                    thirdIcon.isVisible = true
                    titleText.isVisible = false

                    actionButton.apply {
                        // A pending ticket gets the active content colour on the pending button
                        // background; other statuses get the regular content colour on the regular
                        // button background.
                        val actionTextColor = when (ticketStatus) {
                            RedemptionStatus.APPROVAL_PENDING -> {
                                StringResourceIds.ticket_active_content
                            }
                            else -> {
                                StringResourceIds.ticket_content
                            }

                        }
                        val actionBackgroundColor = when (ticketStatus) {
                            RedemptionStatus.APPROVAL_PENDING -> {
                                context.getContextColorStateList(StringResourceIds.ticket_pending_button_background)
                            }
                            else -> {
                                context.getContextColorStateList(StringResourceIds.ticket_button_background)
                            }
                        }
                        isVisible = true
                        setTextColor(context.getContextColor(actionTextColor))
                        setIconTintResource(actionTextColor)
                        backgroundTintList = actionBackgroundColor
                    }

                    thirdContainer.isVisible = true
                    secondButton.apply {
                        // A pending ticket gets content-coloured text on an active-content
                        // background. Otherwise the text takes the background colour on a
                        // content-coloured fill, reversing the card's usual colours.
                        val actionTextColor = when (ticketStatus) {
                            RedemptionStatus.APPROVAL_PENDING -> {
                                StringResourceIds.ticket_content
                            }
                            else -> {
                                StringResourceIds.ticket_background
                            }
                        }
                        val actionBackgroundColor = when (ticketStatus) {
                            RedemptionStatus.APPROVAL_PENDING -> {
                                context.getContextColorStateList(StringResourceIds.ticket_active_content)
                            }
                            else -> {
                                context.getContextColorStateList(StringResourceIds.ticket_content)
                            }
                        }

                        setText(StringIds.ticket_action)
                        setTextColor(context.getContextColor(actionTextColor))
                        setIconTintResource(actionTextColor)
                        backgroundTintList = actionBackgroundColor
                    }
                    // The details button is offered only to incomplete tickets that still have
                    // time left.
                    firstButton.isVisible = false
                }
            }
        }
    }

    /**
     * Looks up the label, icon and colours from the raw ticketStatusCode rather than from the
     * ticketStatus field.
     */
    private fun setTicketStatusIndicator(ticketStatusCode: Int) {

        // The status's name on its background, and its icon in the status colour.
        val iconId = RedemptionStatus.getStatusIconRes(ticketStatusCode)
        val bgColorRes = RedemptionStatus.getStatusBackgroundRes(ticketStatusCode)
        val colorRes = RedemptionStatus.getStatusTextRes(ticketStatusCode)
        val iconTintRes = RedemptionStatus.getStatusColorRes(ticketStatusCode)

        binding.apply {
            detailText.apply {
                setText(RedemptionStatus.statusStringResOf(ticketStatusCode))
                setTextColor(context.getContextColor(colorRes))
                // Tints detailText's existing background drawable, so the layout must give it one.
                DrawableCompat.setTint(background, context.getContextColor(bgColorRes))
            }

            secondIcon.setImageResource(iconId)
            // The tint is applied after setImageResource, so it lands on the newly set drawable.
            DrawableCompat.setTint(secondIcon.drawable, context.getContextColor(iconTintRes))
        }
    }


    /**
     * statusText gets the highlight colour for INCOMPLETE, the active content colour for
     * APPROVAL_PENDING and the content colour otherwise. The other labels share generalColor,
     * which is the active content colour for both of those statuses. Secondary labels are dimmed
     * to 0.7 alpha.
     */
    private fun setTicketStatusTextViewColor(ticketStatus: RedemptionStatus) {

        val generalColor = when (ticketStatus) {
            RedemptionStatus.INCOMPLETE,
            RedemptionStatus.APPROVAL_PENDING -> {
                context.getContextColor(StringResourceIds.ticket_active_content)
            }
            else -> {
                context.getContextColor(StringResourceIds.ticket_content)
            }
        }

        binding.apply {

            statusText.setTextColor(
                when (ticketStatus) {
                    RedemptionStatus.INCOMPLETE -> {
                        context.getContextColor(StringResourceIds.ticket_highlight)
                    }
                    RedemptionStatus.APPROVAL_PENDING -> {
                        context.getContextColor(StringResourceIds.ticket_active_content)
                    }
                    else -> context.getContextColor(StringResourceIds.ticket_content)
                }
            )

            // Tints the drawable firstIcon already holds, so it follows the same colour as the
            // labels.
            DrawableCompat.setTint(firstIcon.drawable, generalColor)

            extraTextTwo.apply {
                setTextColor(generalColor)
                alpha = 0.7f
            }

            timeText.setTextColor(generalColor)

            priceText.setTextColor(generalColor)

            routeText.apply {
                setTextColor(generalColor)
                alpha = 0.7f
            }

            dateText.setTextColor(generalColor)

            subtitleText.apply {
                setTextColor(generalColor)
                alpha = 0.7f
            }

            extraTextOne.setTextColor(generalColor)

            noteText.apply {
                setTextColor(generalColor)
                alpha = 0.7f
            }

            stationText.setTextColor(generalColor)

            infoText.apply {
                setTextColor(generalColor)
                alpha = 0.7f
            }

            extraTextThree.apply {
                setTextColor(generalColor)
            }
        }
    }


    /**
     * Remaining time in milliseconds, copied from the ticket. A value of 0 marks expiry both for
     * click routing and for the incomplete display. The initial -1 lets a view that was never
     * bound count as not expired.
     */
    var timeRemainingExpired = -1L
        set(value) {
            field = value
            // Reads the field just assigned, so titleText always shows the new duration, even
            // while titleText is hidden.
            binding.titleText.text = DateTimeUtils.formatDuration(timeRemainingExpired)
            updateExpiredState()
        }

    /**
     * An INCOMPLETE ticket gets its own placeholder; every other status shares the default one.
     */
    private fun setTicketSystemIcon(iconUrl: String?) {
        val iconPlaceholder = if (ticketStatus == RedemptionStatus.INCOMPLETE)
            ResourceIdsB.ic_ticket_system_incomplete_placeholder else ResourceIdsB.ic_ticket_system_placeholder

        binding.apply {
            Glide.with(context)
                .load(iconUrl)
                .placeholder(iconPlaceholder)
                .listener(IconLoadListener(this))
                .into(binding.thirdIcon)
        }
    }

    /**
     * Both callbacks return false, so Glide still sets the placeholder or error drawable, or the
     * loaded image, on the target. The only extra effect is that statusText is shown when loading
     * fails and hidden when it succeeds while the icon is visible.
     */
    private class IconLoadListener(private val binding: ViewTicketBinding) :
        RequestListener<Drawable> {
        override fun onLoadFailed(
            exception: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            binding.statusText.isVisible = true
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // statusText stays visible while the icon is hidden, as for an incomplete ticket.
            if (binding.thirdIcon.isVisible) {
                binding.statusText.isVisible = false
            }
            return false
        }
    }

    /**
     * Chosen in bindTicket from showAsFullMode and applied by setProperTicketModeLayout.
     */
    enum class TicketMode {
        FULL, HALF
    }

    companion object {

        /**
         * Binds the generated ViewTicketBinding to the ticket_root child, which must already have
         * been added under this view.
         */
        private fun bindViews(view: TicketView): ViewTicketBinding {
            return ViewTicketBinding.bind(view.findViewById<View>(ResourceIds.ticket_root))
        }

        /**
         * Forwards a card tap to onTicketClick only when the remaining time is not 0, so an
         * expired ticket ignores it; a value of -1 still counts as active.
         */
        private fun onTicketClick(
            view: TicketView,
            listener: TicketListAdapter.TicketActionListener?,
            ticket: BookingTicket,
            v: View
        ) {
            if (view.timeRemainingExpired != 0L) {
                listener?.onTicketClick(ticket)
            }
        }

        /**
         * Reading the view's current remaining time: 0 sends onTicketAction, the expired action
         * whose label updateExpiredState sets, while any other value, such as 5000 or -1, sends
         * onTicketClick.
         */
        private fun onActionButtonClick(
            view: TicketView,
            listener: TicketListAdapter.TicketActionListener?,
            ticket: BookingTicket,
            v: View
        ) {
            val timeLeft = view.timeRemainingExpired
            if (timeLeft == 0L) {
                listener?.onTicketAction(ticket)
            } else {
                listener?.onTicketClick(ticket)
            }
        }

        /**
         * Only the ticket's bookingTicketId is passed, not the whole ticket.
         */
        private fun onDetailsClick(
            listener: TicketListAdapter.TicketActionListener?,
            ticket: BookingTicket,
            v: View
        ) {
            listener?.onTicketIdClick(ticket.bookingTicketId)
        }

    }
}
