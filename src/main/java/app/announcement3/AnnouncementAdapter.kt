/*
 * Feeds paged SystemAnnouncement items into a RecyclerView, turning each item into one row:
 * operator logo, important star, NEW badge, date, subject styled by read state, operator name and
 * an optional cover image. Taps on the row and on the cover image go to a single optional listener
 * installed with setListener. AnnouncementDiffCallback matches items by announcementId together
 * with systemId. It then decides whether a matched row must be rebound by comparing a fixed list
 * of fields.
 */
package app.announcement3

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ElementAnnouncementNewBinding
import com.obvitix.transitia.model.`object`.announcement.Announcement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import app.announcement.AnnouncementUtils
import app.async.getContextColor
import app.async.getContextDrawable
import app.support.FontProvider
import app.support.toLocalDateTime
import app.text.SpannableBuilder
import java.time.Instant

/**
 * The constructor context is used for inflation, for Glide requests and for colour and font
 * lookups.
 */
class AnnouncementAdapter(private val context: Context) :
    PagingDataAdapter<SystemAnnouncement, AnnouncementAdapter.AnnouncementViewHolder>(
        AnnouncementDiffCallback
    ) {
    /**
     * onItemClick comes from a tap on contentLayout. onImageClick comes from a tap on coverImage,
     * which is wired only when the item has a non-blank imageUrl.
     */
    interface AnnouncementListener {
        fun onItemClick(announcement: SystemAnnouncement)
        fun onImageClick(announcement: SystemAnnouncement)
    }

    class AnnouncementViewHolder(val binding: ElementAnnouncementNewBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Clicks made while this is null are silently dropped by the safe calls in the click lambdas.
     */
    private var listener: AnnouncementListener? = null

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnouncementViewHolder {
        val binding =
            ElementAnnouncementNewBinding.inflate(LayoutInflater.from(context), parent, false)
        return AnnouncementViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AnnouncementViewHolder, position: Int) {
        bindAnnouncement(holder, position)
    }

    fun setListener(listener: AnnouncementListener?) {
        this.listener = listener
    }

    /** 綁定 announcement <br>
     * 1. 處理 ShapeImageView 圖片 <br>
     * 2. 處理 textviewAnnouncementNew 是否顯示NEW , Important 會是showing <br>
     * 3. 處理 secondText 公告時間 , 格式 <br>
     * 4. 處理 thirdText 標題加粗 <br>
     * 5. 處理 fourthText 營運者名稱 , alias優先 <br>
     * 6. 處理 coverImage 封面圖片與點擊 <br> */
    private fun bindAnnouncement(
        holder: AnnouncementViewHolder,
        position: Int
    ) {
        // getItem can return null for a position whose item is not loaded yet. In that case
        // nothing is bound and the holder's views are left as they were.
        getItem(position)?.let { announcement ->
            holder.binding.apply {
                // The listener is read when the click happens, not when the row is bound, so a
                // listener set after binding still gets the click.
                contentLayout.setOnClickListener {
                    listener?.onItemClick(announcement)
                }

                // 1.
                val opLogoUrl = announcement.opLogoUrl
                // A null, empty or whitespace-only URL takes the else branch and never starts a
                // Glide request.
                if (opLogoUrl?.isNotBlank() == true) {
                    Glide.with(context)
                        .load(announcement.opLogoUrl)
                        .apply(RequestOptions().centerCrop())
                        .placeholder(ResourceIdsB.operatorLogoPlaceholder)
                        .error(ResourceIdsB.operatorLogoPlaceholder)
                        .into(
                            object : CustomViewTarget<ImageView, Drawable>(shapeImage) {
                                // A custom target is used so the background can change with the
                                // load state. A loaded logo sits on a solid colour, while
                                // placeholder, cleared and error states sit on the
                                // operatorLogoBackground drawable.
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    shapeImage.setImageDrawable(resource)
                                    shapeImage.setBackgroundColor(
                                        shapeImage.context.getContextColor(StringResourceIds.operatorLogoBackgroundColor)
                                    )
                                }

                                override fun onResourceCleared(placeholder: Drawable?) {
                                    shapeImage.setImageDrawable(placeholder)
                                    shapeImage.background =
                                        shapeImage.context.getContextDrawable(ResourceIdsB.operatorLogoBackground)
                                }

                                override fun onResourceLoading(placeholder: Drawable?) {
                                    super.onResourceLoading(placeholder)
                                    shapeImage.setImageDrawable(placeholder)
                                    shapeImage.background =
                                        shapeImage.context.getContextDrawable(ResourceIdsB.operatorLogoBackground)
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    shapeImage.setImageDrawable(errorDrawable)
                                    shapeImage.background =
                                        shapeImage.context.getContextDrawable(ResourceIdsB.operatorLogoBackground)
                                }
                            }
                        )
                } else {
                    // Clearing cancels a request that a recycled holder may still have in flight,
                    // so a late logo cannot replace the placeholder set below.
                    Glide.with(context).clear(shapeImage)
                    shapeImage.setImageResource(ResourceIdsB.operatorLogoPlaceholder)
                    shapeImage.background =
                        shapeImage.context.getContextDrawable(ResourceIdsB.operatorLogoBackground)
                }

                // 2.
                val isTypeImportant = announcement.announcementType ==
                        Announcement.AnnouncementType.IMPORTANT
                // A null expiredAt counts as expired. For example, an IMPORTANT item with no
                // expiry, or with expiredAt in the past, hides the star.
                val isExpiredAtAfterNow = announcement.expiredAt?.isAfter(Instant.now()) == true
                imageviewStarImportant.visibility =
                    if (isTypeImportant && isExpiredAtAfterNow) View.VISIBLE else View.GONE

                textviewAnnouncementNew.visibility = if (announcement.isNew) View.VISIBLE else View.GONE

                // 3.
                secondText.text = AnnouncementUtils.formatAnnouncementDate(
                    context = context,
                    date = announcement.announcementAt.toLocalDateTime(),
                    format = "d MMM yyyy"
                )

                // 4.
                thirdText.text = SpannableBuilder.Builder()
                    .append(
                        announcement.subject,
                        null,
                        SpannableBuilder.createFontSpan(
                            context,
                            if (announcement.isRead)
                                FontProvider.FontType.PRIMARY_SEMIBOLD else FontProvider.FontType.PRIMARY_MEDIUM
                        ),
                        ForegroundColorSpan(
                            context.getContextColor(
                                if (announcement.isRead) {
                                    // Read subjects use the semibold font and readSubjectColor, so
                                    // the weight and the colour both change with isRead.
                                    StringResourceIds.readSubjectColor
                                } else {
                                    StringResourceIds.unreadSubjectColor
                                }
                            )
                        )
                    )
                    .build()

                // 5.
                fourthText.text = announcement.operatorNameAlias
                    .takeIf { it.isNotBlank() }
                    ?: announcement.operatorName

                // 6.
                coverImage.apply {
                    // Visibility and loading depend on the same blank check. A row without an
                    // image is GONE, so a click listener left over from a previous binding of this
                    // holder cannot fire.
                    visibility =
                        if (announcement.imageUrl.isNullOrBlank()) View.GONE else View.VISIBLE
                    if (!announcement.imageUrl.isNullOrBlank()) {
                        // Glide shows coverImageError if the URL fails to load. No placeholder is
                        // set here.
                        Glide.with(context)
                            .load(announcement.imageUrl)
                            .error(ResourceIdsB.coverImageError)
                            .into(coverImage)
                        setOnClickListener { listener?.onImageClick(announcement) }
                    }
                }
            }
        }
    }

    /**
     * Shared singleton passed to the PagingDataAdapter constructor. DiffUtil calls
     * areContentsTheSame only for pairs that areItemsTheSame has already matched.
     */
    object AnnouncementDiffCallback : DiffUtil.ItemCallback<SystemAnnouncement>() {

        override fun areItemsTheSame(
            oldItem: SystemAnnouncement,
            newItem: SystemAnnouncement
        ): Boolean = oldItem.isSameItem(newItem)

        override fun areContentsTheSame(
            oldItem: SystemAnnouncement,
            newItem: SystemAnnouncement
        ): Boolean = oldItem.isContentEqual(newItem)

        /**
         * The same announcementId under two different systemIds counts as two separate items.
         */
        private fun SystemAnnouncement.isSameItem(other: SystemAnnouncement): Boolean =
            this.announcementId == other.announcementId && this.systemId == other.systemId


        /**
         * Only the fields listed here decide whether contents are equal. If an update changes only
         * some other property, such as imageUrl or opLogoUrl, this check reports the contents as
         * unchanged.
         */
        private fun SystemAnnouncement.isContentEqual(other: SystemAnnouncement): Boolean {
            return announcementId == other.announcementId &&
                    addAt == other.addAt &&
                    modifiedAt == other.modifiedAt &&
                    announcementAt == other.announcementAt &&
                    isDelete == other.isDelete &&
                    isActive == other.isActive &&
                    operatorId == other.operatorId &&
                    defaultSubject == other.defaultSubject &&
                    defaultInfo == other.defaultInfo &&
                    i18nSubject == other.i18nSubject &&
                    i18nInfo == other.i18nInfo &&
                    announcementType == other.announcementType &&
                    expiredAt == other.expiredAt &&
                    shouldShowBanner == other.shouldShowBanner &&
                    isRead == other.isRead &&
                    isNew == other.isNew &&
                    systemId == other.systemId
        }

    }
}
