package com.obvitix.transitia.setting

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvitix.transitia.databinding.ItemAnnouncementSettingSwitchBinding
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import com.obvitix.transitia.view.SimpleSwitch

/**
 * Lists the announcement channels of the notification settings, one switch a channel. Flipping a
 * switch turns the channel on or off, marks it clicked (changed, to be saved) and tells
 * [clickListener].
 */
class ChannelAdapter(
    items: List<AnnouncementChannel>,
    private val clickListener: ClickListener
) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    interface ClickListener {
        fun onChannelClick(announcementChannel: AnnouncementChannel)
    }

    private val items = items.toMutableList()

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: List<AnnouncementChannel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun currentItems(): List<AnnouncementChannel> = items.toList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
        ChannelViewHolder(ItemAnnouncementSettingSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = items[position]
        with(holder.binding) {
            titleText.text = channel.topicName
            Glide.with(icon).load(channel.topicUrl).into(icon)
            // The listener is set after the state, so binding a row does not count as a click.
            switchView.setOnCheckedChangeListener(null)
            switchView.isChecked = channel.isEnabled
            switchView.setOnCheckedChangeListener(object : SimpleSwitch.OnCheckedChangeListener {
                override fun onCheckedChanged(simpleSwitch: SimpleSwitch, checked: Boolean) {
                    channel.isEnabled = checked
                    channel.isClicked = true
                    clickListener.onChannelClick(channel)
                }
            })
        }
    }

    class ChannelViewHolder(val binding: ItemAnnouncementSettingSwitchBinding) : RecyclerView.ViewHolder(binding.root)
}
