/*
 * Shows one system announcement, loaded by system and announcement ids that come either from a
 * parcelled announcement in an intent bundle or from query parameters on the intent's data URI.
 * The ids from onCreate reach loadAnnouncement, which collects a view-model flow and switches
 * between a loading footer, an error footer and the scrolled content. On success, showAnnouncement
 * marks the announcement seen and fills the images, operator name, time and an HTML body whose
 * links stay clickable. The start mode chosen at launch decides both the back button icon and the
 * closing animation used by finish.
 */
package com.obvitix.transitia

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.os.BundleCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.animation.ActivityAnimator
import app.announcement.AnnouncementUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obvitix.transitia.databinding.ActivityAnnouncementNewBinding
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncementInfo
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import com.obvitix.transitia.setting.SettingsActivity
import dagger.hilt.android.AndroidEntryPoint
import app.support.toLocalDateTime
import dev.chrisbanes.insetter.InsetterDsl
import dev.chrisbanes.insetter.applyInsetter
import html.TextViewImageGetter
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.network.error.NetworkErrorStatus
import uikit.R as UiKitR
import usecase.Result
import app.async.getContextColor
import app.async.getContextDrawable
import app.async.getEnum
import app.transit.viewmodel.SystemAnnouncementViewModel

@AndroidEntryPoint
class AnnouncementActivity: Hilt_AnnouncementActivity() {

    companion object {

    }

    /**
     * Read from the launch bundle and defaulting to START_BY_ACTIVITY; it picks the back or close
     * icon in bindViews and the close animation in finish.
     */
    enum class StartMode {
        START_BY_ACTIVITY,
        START_BY_NOTIFICATION,
    }

    @Inject lateinit var currentUserPreferences: CurrentUserPreferences

    private lateinit var binding: ActivityAnnouncementNewBinding

    /**
     * Parcelled announcement from the launch bundle; readIntentExtras copies its ids and flattened
     * area tags into the fields below.
     */
    private var announcement: SystemAnnouncement? = null

    /**
     * Flattened from the announcement's nested area tag lists; null when no bundle announcement
     * was given, and then loadAnnouncement sends an empty list.
     */
    private var areaTags: List<Int>? = null

    private val viewModel: SystemAnnouncementViewModel by viewModels()

    private var startMode = StartMode.START_BY_ACTIVITY

    /**
     * -1 marks a missing id, which makes loadAnnouncement return without loading anything.
     */
    private var systemId: Int = -1

    private var announcementId: Int = -1


    /**
     * The isInitialized guard inflates the binding once, so any later call returns the same root
     * view.
     */
    override fun getContentLayout(): View {
        if (!::binding.isInitialized) {
            binding = ActivityAnnouncementNewBinding.inflate(layoutInflater)
        }
        return binding.root
    }

    override fun showsConnectionBanner(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tying the callback to this activity's lifecycle keeps it active only while the activity
        // is running, and every back press goes to handleBackPressed.
        onBackPressedDispatcher.addCallback(this, onBackPressed = ::handleBackPressed)

        binding.root.applyInsetter(::applyWindowInsets)

        readIntentExtras(intent)
        bindViews()
    }

    /**
     * Bundle values are read first and URI values second, so a data URI overrides the bundle ids.
     * A URI without a numeric value for a key sets that id back to -1, even if the bundle supplied
     * one.
     */
    private fun readIntentExtras(intent: Intent?) {

        intent?.getBundleExtra("extraBundleAnnouncementActivity")?.also { extras ->
            startMode = extras.getEnum(
                "startActivityFromKey",
                StartMode::class.java,
                StartMode.START_BY_ACTIVITY
            )

            announcement = BundleCompat.getParcelable(
                extras,
                "targetAnnouncementKey",
                SystemAnnouncement::class.java
            )

            systemId = announcement?.systemId ?: -1
            announcementId = announcement?.announcementId ?: -1
            // A list such as [[1, 2], [3]] becomes [1, 2, 3].
            areaTags = announcement?.areaTags?.flatten()
        }

        intent?.data?.also { uri ->
            systemId = uri.getQueryParameter("syses")?.toIntOrNull() ?: -1
            announcementId = uri.getQueryParameter("ancm_id")?.toIntOrNull() ?: -1
        }

    }

    private fun bindViews() {
        binding.secondaryButton.apply {
            setIcon(this@AnnouncementActivity.getContextDrawable(
                if (startMode == StartMode.START_BY_ACTIVITY) UiKitR.drawable.ic_back
                else R.drawable.ic_close
            ))

            setOnClickListener { onBackClicked() }
        }

        binding.tertiaryButton.apply {
            setOnClickListener { onReloadClicked() }
        }

        binding.scrollView.apply {
            // One Rect is allocated here and reused on every scroll event, so scrolling creates no
            // new objects.
            val mTemporalRect = Rect()
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                onContentScrolled(mTemporalRect)
            })
        }

        // Both start modes load the announcement in the same way.
        when (startMode) {
            StartMode.START_BY_ACTIVITY -> {
                loadAnnouncement()
            }

            StartMode.START_BY_NOTIFICATION -> {
                loadAnnouncement()
            }
        }
    }

    private fun onBackClicked() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onReloadClicked() {
        loadAnnouncement()
    }

    /**
     * getHitRect fills the rect with the scroll view's bounds, then getLocalVisibleRect overwrites
     * it with the visible part of sourceText and returns false once sourceText has scrolled fully
     * out of view. tagText shows the same operator name, so it appears only while sourceText is
     * hidden. INVISIBLE keeps its space in the layout.
     */
    private fun onContentScrolled(temporalRect: Rect) {
        binding.scrollView.getHitRect(temporalRect)
        val isVisiblePrimary = binding.sourceText.getLocalVisibleRect(temporalRect)

        binding.tagText.visibility = if (!isVisiblePrimary) View.VISIBLE else View.INVISIBLE
    }

    private fun loadAnnouncement() {
        // Handle when one of systemId/announcementId is missing
        if (systemId == -1 || announcementId == -1) return

        // The flow is requested on each call, so the reload button starts a new request.
        val announcementInfoFlow = viewModel.getAnnouncementInfo(systemId, announcementId, areaTags ?: emptyList())
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                announcementInfoFlow.collect { result ->
                    when(result) {
                        Result.Loading -> {
                            showLoading(true)
                            binding.scrollView.visibility = View.GONE
                        }
                        is Result.Success -> {
                            showLoading(false)
                            binding.scrollView.visibility = View.VISIBLE
                            showAnnouncement(result.result)
                        }
                        is Result.Error -> {
                            showLoading(false)
                            binding.scrollView.visibility = View.GONE
                            (result.error as? NetworkErrorStatus)?.let(NetworkErrorStatus::getMessageResId)?.let { stringId ->
                                showErrorMessage(getString(stringId))
                            }
                        }
                    }
                }
            }
        }
    }

    private fun applyWindowInsets(insetter: InsetterDsl) {
        // Pads the root view by the status and navigation bar insets so the content is not drawn
        // under the system bars.
        insetter.type(navigationBars = true, statusBars = true) {
            padding()
        }
    }

    /**
     * While loading, the footer shows the progress bar and loading text. After loading, the whole
     * footer is gone, and the tertiary button and reload text are already set for showErrorMessage
     * to reuse.
     */
    private fun showLoading(isLoading: Boolean) {
        binding.footerLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.loadingBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.tertiaryButton.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.linkText.setText(if (isLoading) R.string.loading else R.string.reload)
    }

    /**
     * Makes the footer visible with the message and the tertiary button, whose click runs
     * loadAnnouncement again.
     */
    private fun showErrorMessage(message: String) {
        binding.footerLayout.visibility = View.VISIBLE
        binding.loadingBar.visibility = View.GONE
        binding.tertiaryButton.visibility = View.VISIBLE
        binding.linkText.text = message
    }

    private fun showAnnouncement(result: SystemAnnouncementInfo?) {
        // A null result leaves the views unchanged. Otherwise the announcement is marked seen
        // before anything is rendered.
        result?.also { acm ->

            viewModel.markAnnouncementsSeen(listOf(
                acm.toSystemAnnouncement()
            ))

            binding.avatarImage.apply {
                visibility = acm.run {
                    if (hasImageDefaultInfo || (imageUrl ?: "").isBlank()) View.GONE else View.VISIBLE
                }

                // Skips both the image load and the click listener when the image is hidden, so a
                // hidden image opens no preview.
                if (acm.hasImageDefaultInfo || (acm.imageUrl ?: "").isBlank()) return@apply

                Glide.with(binding.avatarImage.context)
                    .load(acm.imageUrl)
                    .placeholder(R.drawable.announcement_image_placeholder)
                    .into(binding.avatarImage)

                setOnClickListener {
                    openImagePreview(acm.imageUrl, acm)
                }
            }

            // Show selected announcement info
            val opLogoUrl = acm.opLogoUrl
            // With no logo URL, the placeholder icon and background are set directly and Glide is
            // not used.
            if(opLogoUrl.isNullOrBlank()) {
                binding.coverImage.apply {
                    setImageResource(R.drawable.ic_operator_placeholder)
                    background = context.getContextDrawable(R.drawable.bg_operator_logo_placeholder)
                }
            } else {
                // A custom target is used instead of loading into the view so the background can
                // change with the load state: a solid logo colour once loaded, and the placeholder
                // background while loading, after failure or when cleared.
                Glide.with(this)
                    .load(acm.opLogoUrl)
                    .apply(RequestOptions().centerCrop())
                    .error(R.drawable.ic_operator_placeholder)
                    .placeholder(R.drawable.ic_operator_placeholder)
                    .into(object: CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            binding.coverImage.apply {
                                setImageDrawable(resource)
                                setBackgroundColor(context.getContextColor(R.color.operator_logo_background))
                            }
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            binding.coverImage.apply {
                                setImageDrawable(placeholder)
                                background = context.getContextDrawable(R.drawable.bg_operator_logo_placeholder)
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            binding.coverImage.apply {
                                setImageDrawable(errorDrawable)
                                background = context.getContextDrawable(R.drawable.bg_operator_logo_placeholder)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.coverImage.apply {
                                setImageDrawable(placeholder)
                                background = context.getContextDrawable(R.drawable.bg_operator_logo_placeholder)
                            }
                        }
                    })
            }

            binding.apply {
                // The operator alias wins unless it is blank, in which case the full operator name
                // is used. For example, an alias of "  " falls back to operatorName.
                tagText.text = acm.operatorNameAlias.let {
                    if (it.isBlank()) acm.operatorName
                    else it
                }
                sourceText.text = acm.operatorNameAlias.let {
                    if (it.isBlank()) acm.operatorName
                    else it
                }

                timeText.text =
                    AnnouncementUtils.formatAnnouncementTime(
                        this@AnnouncementActivity,
                        acm.ancmAt?.toLocalDateTime() ?: Instant.now().toLocalDateTime(),
                        "d MMM yyyy",
                    )
                bodyText.text = acm.subject

                titleView.apply {
                    text = HtmlCompat.fromHtml(
                        acm.info.replace("\n", "<br>"),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                                or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                                or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                                or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                                or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                                or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM,
                        TextViewImageGetter(binding.titleView),
                        null
                    )
                    // Runs after setting the HTML text; addLinks removes every existing link span,
                    // so the links of anchor tags are kept aside and put back afterwards, in place
                    // of any detected URL, email, phone or address they overlap.
                    val anchors = (text as? Spanned)?.run { getSpans(0, length, URLSpan::class.java).map { Triple(it, getSpanStart(it), getSpanEnd(it)) } }.orEmpty()
                    Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES)
                    (text as? Spannable)?.run {
                        anchors.forEach { (anchor, start, end) ->
                            getSpans(start, end, URLSpan::class.java).forEach { removeSpan(it) }
                            setSpan(anchor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // Without a link movement method, the URL spans would be drawn but taps on
                    // them would do nothing.
                    movementMethod = LinkMovementMethod.getInstance()
                }

                // The settings section is shown only when the user's announcement channels contain
                // one whose topicId equals this announcement's channel id.
                binding.bodyLayout.visibility =
                    if (currentUserPreferences.getAnnouncementChannels().any { it.topicId == acm.ancmChannelId }) View.VISIBLE
                    else View.GONE

                binding.primaryButton.setOnClickListener {
                    onOpenNotificationSettingsClicked()
                }
            }
        }
    }

    private fun openImagePreview(imageUrl: String?, announcementInfo: SystemAnnouncementInfo) {
        // Passes the image URL and the announcement's external link to the preview screen.
        startActivity(Intent(this, PreviewImageActivity::class.java).also {
            it.putExtra("extraImageUrl", imageUrl)
            it.putExtra("extraExternalLink", announcementInfo.externalLink)
        })
    }

    private fun onOpenNotificationSettingsClicked() {
        startActivity(
            Intent(this, SettingsActivity::class.java).also {
                // SettingsActivity receives this action string to tell it to open the notification
                // settings. The open animation runs right after startActivity.
                it.action = "actionOpenNotificationSettings"
            }
        )
        ActivityAnimator.animateOpen(this)
    }

    /**
     * Every back press simply finishes the activity, so the close animation in finish also applies
     * to the system back gesture.
     */
    private fun handleBackPressed(callback: OnBackPressedCallback) {
        finish()
    }

    override fun finish() {
        super.finish()

        // The animation is applied after super.finish so that it replaces the default exit
        // transition. Notification launches use a separate close animation.
        when(startMode) {
            StartMode.START_BY_ACTIVITY -> {
                ActivityAnimator.animateClose(this)
            }
            StartMode.START_BY_NOTIFICATION -> {
                ActivityAnimator.animateNotificationClose(this)
            }
        }
    }
}
