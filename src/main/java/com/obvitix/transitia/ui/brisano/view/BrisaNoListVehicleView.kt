/*
 * Renders one vehicle alert row. bindVehicle fills in the vehicle icon, labels and network line,
 * sizes the content area for the expanded or collapsed state, and wires the detail button. It then
 * calls bindAlert, which picks the status icon, label and action button from the alert's state.
 * Taps go to BrisaNoListener as onDetailClick or onActionClick, and showRemainingTime later
 * refreshes only the status part from a minute count.
 */
package com.obvitix.transitia.ui.brisano.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.LayoutRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.databinding.ItemBrisaNoListVehicleBinding
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.view.BaseViewGroup

import adapter.BrisaNoListAdapter.BrisaNoListener

import util.TimeUtils

import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit

class BrisaNoListVehicleView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseViewGroup(context, attrs, defStyleAttr) {

    /**
     * Binds the generated binding to this view itself on first access, rather than to a
     * root_layout child.
     */
    private val binding: ItemBrisaNoListVehicleBinding by lazy {
        ItemBrisaNoListVehicleBinding.bind(this)
    }
    override val layoutRes: Int
        get() = LayoutRes.item_via_alert_list_vehicle

    private fun onDetailClick(listener: BrisaNoListener?, alert: Alert, view: View) {
        listener?.onDetailClick(alert)
    }

    /**
     * Positive minutes become the formatted remaining text with the unit string; zero or negative
     * minutes give the expired label, so 1 shows a count while 0 reads as expired.
     */
    private fun getRemainingText(remainingMin: Int): String {
        return if (remainingMin > 0) {
            val unit = context.getString(StringRes.via_alert_minute_unit)
            return context.getString(StringRes.via_alert_remaining_time_format, remainingMin, unit)
        } else context.getString(StringRes.via_alert_expired)
    }

    private fun bindAlert(alert: Alert, listener: BrisaNoListener?) = with(binding) {
        val context = context

        // The action button shows only when the alert is both available and usable; its click
        // listener is set even while it is hidden.
        ibtGetAlert.visibility =
            if (alert.isAvailable && alert.canBeUsed) View.VISIBLE else View.GONE
        ibtGetAlert.setOnClickListener { v ->
            onActionClick(listener, alert, v)
        }

        val iconResId: Int
        val labelText: String
        // Branches are checked in order, so an ended alert gets the ended label even if it is also
        // expired or usable.
        when {
            alert.isEnded -> {
                iconResId = DrawableRes.ic_alert_ended
                setEnableContentView(false)

                val startTime: Long = alert.endAtInstant?.toEpochMilli() ?: 0L
                val currentTime: Long = alert.currentServerTimeInstant?.toEpochMilli() ?: 0L

                // A missing instant counts as epoch zero. Integer division truncates: an alert
                // ended at 10:00 with server time 10:45 the same day gives 45 minutes, 0 hours and
                // 0 days, so the minutes-ago label shows 45.
                val elapsedMinute = ((currentTime - startTime) / 1000 / 60).toInt()
                val elapsedHours = elapsedMinute / 60
                val nowDay =
                    ChronoUnit.DAYS.between(
                        Instant.ofEpochMilli(startTime).atZone(ZoneId.systemDefault()).toLocalDate(),
                        Instant.ofEpochMilli(currentTime).atZone(ZoneId.systemDefault()).toLocalDate()
                    )
                // Ended 23:00 and now 06:30 the next day gives 450 minutes, 7 hours and 1 day, so
                // the long-ago label. Ended 23:00 and now 02:00 gives 1 day but only 3 hours, so
                // it falls through to hours ago with 3. A negative elapsed time lands in just now.
                labelText = when {
                    nowDay > 0 && elapsedHours > 6 -> context.getString(
                        StringRes.via_alert_ended_long_ago
                    )
                    elapsedMinute <= 2 -> context.getString(
                        StringRes.via_alert_ended_just_now
                    )
                    elapsedMinute < 60 -> context.getString(
                        StringRes.via_alert_ended_minutes_ago,
                        elapsedMinute
                    )
                    else -> context.getString(
                        StringRes.via_alert_ended_hours_ago,
                        elapsedHours
                    )
                }
            }
            alert.isExpired -> {
                iconResId = DrawableRes.ic_alert_time
                labelText = context.getString(StringRes.via_alert_expired)
                setEnableContentView(false)
            }
            alert.canBeUsed -> {
                // Remaining minutes truncate toward zero: 90 seconds left gives 1, while 59
                // seconds gives 0 and so the expired text, even though the content stays enabled.
                val endTime: Long = alert.expiredAtInstant?.toEpochMilli() ?: 0L
                val currentTime: Long = alert.currentServerTimeInstant?.toEpochMilli() ?: 0L
                val millis: Long = endTime - currentTime
                val remainingMin = (millis / 1000 / 60).toInt()
                iconResId = DrawableRes.ic_alert_time

                labelText = getRemainingText(remainingMin)
                setEnableContentView(true)
            }
            else -> {
                iconResId = DrawableRes.ic_alert_unavailable
                labelText = context.getString(StringRes.via_alert_unavailable)
                setEnableContentView(false)
            }
        }
        ivwAlertStatus.setImageResource(iconResId)
        tvwAlertStatus.text = labelText
    }

    private fun onActionClick(listener: BrisaNoListener?, alert: Alert, view: View) {
        listener?.onActionClick(alert)
    }

    // The detail view is shown only while the content is disabled.
    private fun setEnableContentView(isEnable: Boolean) = with(binding) {
        clKmbDetail.visibility = if (isEnable) View.GONE else View.VISIBLE
    }

    /**
     * Reads the current laid-out width, not the result of the measure call. Before the first
     * layout that width is 0, and the layout params stay unchanged. Expanded pins the content to
     * that width; collapsed lets it fill the parent.
     */
    private fun setWidthContentView(isExpanded: Boolean) = with(binding) {
        clVehicleContent.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val measureWidth = clVehicleContent.width
        if (measureWidth > 0) {
            val params = if (isExpanded) LinearLayout.LayoutParams(
                measureWidth,
                LinearLayout.LayoutParams.MATCH_PARENT
            ) else LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            clVehicleContent.layoutParams = params
        }
    }

    fun bindVehicle(
        isExpanded: Boolean,
        index: Int,
        alert: Alert,
        listener: BrisaNoListener?
    ) = with(binding) {
        val context = context

        Glide.with(context)
            .load(alert.vehicleTypeIconUrl)
            .placeholder(DrawableRes.ic_vehicle_placeholder)
            .into(ivwVehicleIcon)

        tvwVehicleStyle.text =
            alert.whenVehicleTypeLabel
        tvwArriveLabel.text =
            alert.arriveAtNodeTypeLabel?.let { it }

        // A missing proprietary id is formatted as an empty string; networkName is passed to the
        // format as is.
        tvwComMode.text =
            context.getString(
                StringRes.via_alert_network_format,
                alert.networkName,
                alert.proprietaryId ?: ""
            )

        tvwToLabel.text =
            alert.nodeName?.let { it }

        setWidthContentView(isExpanded)
        ibtActDetail.visibility = if (isExpanded) View.VISIBLE else View.GONE

        ibtActDetail.setOnClickListener { view ->
            onDetailClick(listener, alert, view)
        }

        bindAlert(alert, listener)
    }

    /**
     * Updates only the status area from a minute count, without rebinding the alert. Unlike
     * bindAlert, the action button here depends only on remainTime being above 0, not on
     * isAvailable or canBeUsed, and the icon is always the time icon.
     */
    fun showRemainingTime(remainTime: Int) = with(binding) {
        val expired = remainTime <= 0
        val isDisplayStatus = !expired
        setEnableContentView(isDisplayStatus)
        ibtGetAlert.visibility = (if (isDisplayStatus) View.VISIBLE else View.GONE)
        ivwAlertStatus.setImageResource(DrawableRes.ic_alert_time)
        tvwAlertStatus.text = getRemainingText(remainTime)
    }
}
