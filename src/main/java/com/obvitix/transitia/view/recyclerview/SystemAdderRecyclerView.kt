/*
 * Hosts a RecyclerView of SearchSystemObject rows backed by SystemAdderAdapter and measures how
 * long the header banner row stays on screen. Every scroll calls checkBannerVisibility, which
 * starts a timer while a SystemAdderHeaderViewHolder is found in the list and reports the elapsed
 * time through Analytics.trackViewDuration once it is not. pause and resume feed the same pair of
 * methods from the host's lifecycle. Single-row updates find their row in the adapter's data and
 * refresh it with notifyItemChanged and a payload.
 */
package com.obvitix.transitia.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.async.findViewHolderOfClass
import app.di.EntryPointHelper
import selector.SystemAdderAdapter
import app.support.DateTimeUtils
import com.obvitix.transitia.databinding.RecyclerViewSystemAdderBinding
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.system.SystemBanner
import ui.systemadder.SystemAdderHeaderViewHolder

class SystemAdderRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding by lazy { inflateBinding(context, this) }
    /**
     * Declared before the init block, so its null initializer runs first and does not overwrite
     * the adapter built in setupRecyclerView; the methods that use it return or do nothing while
     * it is null.
     */
    private var adapter: SystemAdderAdapter? = null

    val data: List<SearchSystemObject>
        get() = adapter?.datas ?: emptyList()
    private val component =
        EntryPointHelper.getEntryPoint(context, SystemAdderComponentProvider::class.java)
            .getSystemComponent()

    init {
        setupRecyclerView()
    }

    interface SystemAdderComponentProvider {
        fun getSystemComponent(): Analytics
    }

    /**
     * Start time of the current banner sighting in milliseconds, or 0L when no timing is running.
     * Its initializer runs after init, so a value written during construction would be reset to
     * 0L.
     */
    private var bannerStartTime: Long = 0L

    private fun setupRecyclerView() {
        adapter = SystemAdderAdapter(context, emptyList())
        binding.systemRecyclerView.apply {
            setHasFixedSize(true)
            adapter = this@SystemAdderRecyclerView.adapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    checkBannerVisibility()
                }
            })
        }
    }

    private fun startBannerTimer() {
        // Only the first sighting sets the start, so repeated scroll callbacks while the banner
        // stays visible keep the original time.
        if (bannerStartTime == 0L) {
            bannerStartTime = DateTimeUtils.currentTimeMillis()
        }
    }

    fun reportBannerTime() {
        // Reports once and then resets: started at 10000 and checked at 13500 sends a duration of
        // 3500, and a second call before the next start sends nothing.
        if (bannerStartTime > 0L) {
            val now = DateTimeUtils.currentTimeMillis()
            val duration = now - bannerStartTime
            component.trackViewDuration(duration, "Banner add system")
            bannerStartTime = 0L
        }
    }

    fun updateSystemItem(searchSystemObjects: SearchSystemObject) {
        val adapter = adapter ?: return
        // Matches by systemId and passes the new object as the change payload; return leaves the
        // whole method after the first match, and no match changes nothing.
        repeat(adapter.datas.size) { pos ->
            val item = adapter.datas[pos]
            if (searchSystemObjects.systemId == item.systemId) {
                adapter.notifyItemChanged(pos, searchSystemObjects)
                return
            }
        }
    }

    fun setData(data: List<SearchSystemObject>) {
        adapter?.setDatas(data)
    }

    fun checkBannerVisibility() {
        val bannerViewHolder =
            binding.systemRecyclerView.findViewHolderOfClass(SystemAdderHeaderViewHolder::class.java, false)

        if (bannerViewHolder != null) {
            startBannerTimer()
        } else {
            reportBannerTime()
        }

    }

    /** The list left the screen: the banner's time on screen so far is reported. */
    fun pause() {
        reportBannerTime()
    }

    /** The list is on screen again: the banner's timer restarts if it shows. */
    fun resume() {
        checkBannerVisibility()
    }

    fun setOnClickElementListener(listener: SystemAdderAdapter.SystemElementClickListener?) {
        adapter?.setListener(listener)
    }

    fun setSystemBannerHeaderItem(systemBanner: SystemBanner) {
        val adapter = adapter ?: return
        repeat(adapter.datas.size) { pos ->
            val item = adapter.datas[pos]
            // The banner header row is the item whose systemId is -1; the banner is stored on that
            // item before the row is refreshed with it as payload.
            if (item.systemId == -1) {
                item.systemBanner = systemBanner
                adapter.notifyItemChanged(pos, systemBanner)
                return
            }
        }
    }

    private fun inflateBinding(
        context: Context,
        parent: SystemAdderRecyclerView
    ): RecyclerViewSystemAdderBinding {
        return RecyclerViewSystemAdderBinding.inflate(LayoutInflater.from(context), parent, true)
    }

}
