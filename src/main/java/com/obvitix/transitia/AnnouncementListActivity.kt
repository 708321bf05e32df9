/*
 * Shows the announcements supplied by an injected flow, newest first, in a list whose rows open
 * the detail screen. onCreate wires the list and the toolbar, then collects the flow while the
 * screen is started. Each emission hides the progress bar and replaces the whole list. Tapping a
 * row packs that announcement into a bundle and starts the detail activity with a fade.
 */
package com.obvitix.transitia

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import announcements.AnnouncementListFlowUseCase
import app.animation.ActivityAnimator
import app.async.putEnum
import com.obvitix.transitia.databinding.ActivityAnnouncementListBinding
import com.obvitix.transitia.databinding.ElementAnnouncementNewBinding
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The announcements of the current systems (the map's announcement button): each row opens its detail in
 * AnnouncementActivity.
 */
@AndroidEntryPoint
class AnnouncementListActivity : Hilt_AnnouncementListActivity() {

    /**
     * Filled by the activity component's inject method, which builds it over the app-wide
     * announcement repository.
     */
    @Inject lateinit var announcementListFlowUseCase: AnnouncementListFlowUseCase

    private lateinit var binding: ActivityAnnouncementListBinding

    private val adapter = AnnouncementRowAdapter()

    /**
     * Inflates at most once and returns the same root on every later call; binding is assigned
     * only here, and onCreate reads it after super.onCreate.
     */
    override fun getContentLayout(): View {
        if (!::binding.isInitialized) {
            binding = ActivityAnnouncementListBinding.inflate(layoutInflater)
        }
        return binding.root
    }

    override fun showsConnectionBanner(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.recyclerView.adapter = adapter
        binding.toolbar.setNavigationOnClickListener { finish() }
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and started again on each start, so
            // no rows are bound while it is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                announcementListFlowUseCase.execute().collect { announcements ->
                    binding.progressBar.visibility = View.GONE
                    // Sorting by announcementAt descending puts the newest first: times 5, 9 and 7
                    // show as 9, 7, 5.
                    adapter.submit(announcements.sortedByDescending { it.announcementAt })
                }
            }
        }
    }

    private fun openAnnouncement(announcement: SystemAnnouncement) {
        val extras = Bundle()
        // The detail screen gets its start mode and the announcement together in one bundle,
        // passed under a single extra name.
        extras.putEnum("startActivityFromKey", AnnouncementActivity.StartMode.START_BY_ACTIVITY)
        extras.putParcelable("targetAnnouncementKey", announcement)
        startActivity(Intent(this, AnnouncementActivity::class.java).putExtra("extraBundleAnnouncementActivity", extras))
        // Runs right after startActivity so the fade applies to this transition.
        ActivityAnimator.animateFadeIn(this)
    }

    private inner class AnnouncementRowAdapter : RecyclerView.Adapter<AnnouncementRowAdapter.Row>() {
        private var items: List<SystemAnnouncement> = emptyList()

        inner class Row(val binding: ElementAnnouncementNewBinding) : RecyclerView.ViewHolder(binding.root)

        fun submit(announcements: List<SystemAnnouncement>) {
            items = announcements
            // Each submit replaces the whole list and redraws every row; an empty list shows no
            // rows.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
            Row(ElementAnnouncementNewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            val announcement = items[position]
            holder.binding.thirdText.text = announcement.getSubject()
            // Falls back to the operator's plain name when the alias is empty or only whitespace.
            holder.binding.fourthText.text = announcement.getOperatorNameAlias().ifBlank { announcement.getOperatorName() }
            // The listener captures this row's announcement; rebinding a recycled row replaces it
            // with the new one.
            holder.binding.root.setOnClickListener { openAnnouncement(announcement) }
        }
    }
}
