/*
 * Vehicle row for the alert list: bindAlertData fills the labels and type icon, sizes the header
 * and toggles the stop section, then bindAlertState picks the status icon, title and action button
 * from the alert's ended, expired, usable or unavailable state. updateRemaining later overwrites
 * the timer title and button from a minute count. Both paths share setEnableContentView, where
 * enabled hides timeLayout. Durations come from the server-time instant and the end or expiry
 * instant, and a null instant counts as 0.
 */
package app.alert.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import adapter.AlertListAdapter
import app.support.DateTimeUtils
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ItemBrisaNoListVehicleBinding
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.view.BaseViewGroup

class AlertVehicleView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseViewGroup(context, attrs, defStyleAttr) {
    private val binding by lazy { inflateBinding(this) }

    override fun getLayoutRes(): Int = R.layout.item_via_alert_list_vehicle

    /**
     * Binds the whole view, not an R.id.content child as the footer and station rows do.
     */
    private fun inflateBinding(view: AlertVehicleView): ItemBrisaNoListVehicleBinding {
        return ItemBrisaNoListVehicleBinding.bind(view)
    }

    fun bindAlertData(
        showStationInfo: Boolean,
        position: Int,
        alert: Alert,
        listener: AlertListAdapter.Listener?,
    ) {
        binding.apply {
            Glide.with(context).load(alert.vehicleTypeIconUrl).placeholder(R.drawable.ic_bus_alert).into(binding.secondIcon)
            subtitleText.text = alert.whenVehicleTypeLabel
            timeText.text = alert.arriveAtNodeTypeLabel
            // A null proprietaryId is formatted as an empty string.
            dateText.text =
                context.getString(R.string.alert_network_vehicle_id, alert.networkName, alert.proprietaryId.orEmpty())
            durationText.text = alert.nodeName

            // Width is set before stopLayout visibility changes, from the header's content width.
            setWidthContentView(showStationInfo)
            stopLayout.apply {
                visibility = if (!showStationInfo) View.GONE else View.VISIBLE
                setOnClickListener {
                    listener?.let { l -> l.onAlertInfoClicked(alert) }
                }
            }
            bindAlertState(alert, listener)
        }
    }

    /**
     * Example: 5 shows the time-left title, hides timeLayout and shows the action button; 0 or
     * less shows the expired title, shows timeLayout and hides the button.
     */
    fun updateRemaining(remaining: Int) {
        binding.apply {
            setEnableContentView(remaining > 0)
            actionButton.visibility = if (remaining <= 0) View.GONE else View.VISIBLE
            firstIcon.setImageResource(R.drawable.ic_alert_timer)
            titleText.text = describeTimeLeft(remaining)
        }
    }

    private fun bindAlertState(alert: Alert, listener: AlertListAdapter.Listener?) {

        // Branches are tested in order, so an alert that is both ended and expired shows the ended
        // message.
        val (firstIcon, titleTextRes) = if (alert.isEnded) {
            setEnableContentView(false)
            // Truncated minutes since the end; 150,000 ms after it gives 2.
            val endedMinutes: Int = run {
                val endAtMilli = alert.endAtInstant?.toEpochMilli() ?: 0
                val currentAtMilli = alert.currentServerTimeInstant?.toEpochMilli() ?: 0
                ((currentAtMilli - endAtMilli) / 1000 / 60).toInt()
            }
            val endedHour = endedMinutes / 60
            val endedDate = alert.endAtInstant?.toEpochMilli() ?: 0
            val currentDate = alert.currentServerTimeInstant?.toEpochMilli() ?: 0

            // Long ago needs both a positive day count from daysBetweenMillis and more than 6
            // hours; otherwise, 45 minutes gives the minutes text and 130 minutes gives the hours
            // text with 2.
            val endedMessage = if (DateTimeUtils.daysBetweenMillis(endedDate, currentDate) > 0 && endedHour > 6) {
                context.getString(R.string.alert_ended_long_ago)
            } else if (endedMinutes <= 2) {
                context.getString(R.string.alert_ended_just_now)
            } else if (endedMinutes < 60) {
                context.getString(R.string.alert_ended_minutes_ago, endedMinutes)
            } else {
                context.getString(R.string.alert_ended_hours_ago, endedHour)
            }
            R.drawable.ic_alert_ended to endedMessage
        } else if (alert.isExpired) {
            setEnableContentView(false)
            R.drawable.ic_alert_timer to context.getString(R.string.alert_expired)
        } else if (alert.canBeUsed) {
            // Integer division truncates toward zero: 90,000 ms left gives 1, and 30,000 ms past
            // expiry gives 0, which describeTimeLeft shows as expired.
            val expiredDate = alert.expiredAtInstant?.toEpochMilli() ?: 0
            val existDate = alert.currentServerTimeInstant?.toEpochMilli() ?: 0
            val minutes = ((expiredDate - existDate) / 1000 / 60).toInt()
            setEnableContentView(true)
            R.drawable.ic_alert_timer to describeTimeLeft(minutes)
        } else {
            setEnableContentView(false)
            R.drawable.ic_alert_unavailable to context.getString(R.string.alert_unavailable)
        }

        binding.apply {
            // Needs isAvailable too, so the button can stay hidden even in the usable branch.
            this.actionButton.visibility = if (alert.isAvailable && alert.canBeUsed) {
                View.VISIBLE
            } else {
                View.GONE
            }
            actionButton.setOnClickListener {
                listener?.let { l -> l.onAlertClicked(alert) }
            }
            // this. is required because the destructured local firstIcon shadows the binding's
            // view of that name.
            this.firstIcon.setImageResource(firstIcon)
            this.titleText.text = titleTextRes
        }

    }

    private fun setEnableContentView(enable: Boolean){
        binding.timeLayout.visibility = if(enable) View.GONE else View.VISIBLE
    }

    /**
     * For example, 12 gives alert_time_left formatted with 12 and the minute unit text.
     */
    private fun describeTimeLeft(minutesLeft: Int): String {
        return if (minutesLeft > 0) {
            val text = context.getString(R.string.alert_minute_unit)
            context.getString(R.string.alert_time_left, minutesLeft, text)
        } else {
            context.getString(R.string.alert_expired)
        }
    }

    private fun setWidthContentView(showStationInfo: Boolean){
        val binding = this.binding
        binding.headerLayout.apply {
            // The header is measured at its content's width, so it is known before first layout
            // and does not keep the full row width a bind without station info gave it.
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val headerWidth = measuredWidth
            // A zero measured width leaves the earlier layout params unchanged.
            if(headerWidth > 0){
                // With station info, the header is held at its content width beside stopLayout;
                // without it, the header fills the row.
                val headerLayoutParams = if(showStationInfo){
                    LinearLayout.LayoutParams(headerWidth, LayoutParams.MATCH_PARENT)
                }else{
                    LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                }
                layoutParams = headerLayoutParams
            }
        }
    }
}
