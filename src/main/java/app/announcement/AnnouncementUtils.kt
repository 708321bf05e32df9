/*
 * Helpers for system announcements. They check whether any unseen important announcement is
 * pending, select the announcements that get an important banner for an area, and format an
 * announcement time as today, yesterday or a full date. The banner filter is lazy, so its check
 * runs only when the returned sequence is consumed. That check also writes isExistChannel on each
 * announcement it looks at.
 */
package app.announcement

import android.content.Context
import android.text.SpannableStringBuilder
import app.feature.ReadState
import app.support.DateTimeUtils
import com.obvitix.transitia.model.`object`.announcement.Announcement
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.area.Area
import app.text.SpannableBuilder
import java.time.Instant
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

abstract class AnnouncementUtils {

    companion object {
        fun getHighestPriority(announcements: List<SystemAnnouncement>?): ReadState {
            // An announcement counts only if it is active, unseen, important and expires after
            // now. A null expiredAt excludes it, and a null list gives NONE.
            val newItems = announcements?.filter {
                it.isActive && !it.isSeen && (it.expiredAt?.isAfter(Instant.now())
                    ?: false) && it.announcementType == Announcement.AnnouncementType.IMPORTANT
            }
            // IMPORTANT if at least one new item is important
            return if (!newItems.isNullOrEmpty())
                ReadState.IMPORTANT
            else ReadState.NONE
        }


        fun filterBanners(
            ancmList: List<SystemAnnouncement>,
            ancmChannelList: List<AnnouncementChannel>,
            area: Area?
        ): Sequence<SystemAnnouncement> {
            return ancmList.asSequence()
                .filter { shouldShowImportantBanner(ancmChannelList, area, it) }
        }

        // show quick banner only if active, flagged for banner, important,
        // channel enabled (or unknown), in same areaTags and not expired
        private fun shouldShowImportantBanner(
            ancmChannelList: List<AnnouncementChannel>,
            area: Area?,
            ancm: SystemAnnouncement
        ): Boolean {
            // Nulls on either side become empty strings before comparing, so a null id and an
            // empty id are treated as equal.
            val ancmChannel = ancmChannelList.find {
                it.topicId?:"" == ancm.ancmChannelId?:""
            }
            // Side effect: every run of the check overwrites this flag on the announcement.
            ancm.isExistChannel = ancmChannel != null
            // When no matching channel is found, the channel is treated as enabled.
            val channelIsEnabled = ancmChannel?.isEnabled ?: true

            // With no area, areaSet is empty, so only an empty tag group can match.
            val areaSet = area?.let {
                setOf(it.id)
            }.orEmpty()
            // A group matches only if its distinct elements are exactly the area id. For area 5, a
            // group [5, 5] matches, but [0, 5] does not.
            val tagExist = (ancm.areaTags?.indexOfFirst {
                it.toSet() == areaSet
            }
                ?: -1) >= 0

            // The trailing elvis binds tighter than &&, so a null expiredAt makes the whole result
            // false.
            return ancm.isActive && ancm.shouldShowBanner && ancm.announcementType == Announcement.AnnouncementType.IMPORTANT
                    && channelIsEnabled
                    && tagExist
                    && ancm.expiredAt?.isAfter(Instant.now()) ?: false
        }


        fun formatAnnouncementTime(
            context: Context,
            times: LocalDateTime,
            dateFormat: String = "d MMMM yyyy",
        ): SpannableStringBuilder {
            // The time part always uses the localized pattern resource, and only the date part
            // follows dateFormat.
            val today = LocalDateTime.now()
            val iCurrentTimes = times.format(
                DateTimeFormatter.ofPattern(context.getString(com.obvitix.transitia.StringIds.display_time_pattern_3))
            )
            val iCurrentDate = times.format(DateTimeFormatter.ofPattern(dateFormat))

            val spannableBuilder = SpannableBuilder.Builder()

            // A difference of 0 gives "today・time" and 1 gives "yesterday・time". Any other value
            // shows the formatted date with the time.
            val iDaysBetween = DateTimeUtils.daysBetween(times, today)
            if (iDaysBetween == 0L) {
                spannableBuilder.append("${context.getString(com.obvitix.transitia.StringIds.today)}・$iCurrentTimes")
                return spannableBuilder.build()
            }

            if (iDaysBetween == 1L) {
                spannableBuilder.append("${context.getString(com.obvitix.transitia.StringIds.yesterday)}・$iCurrentTimes")
                return spannableBuilder.build()
            }
            spannableBuilder.append("$iCurrentDate・$iCurrentTimes")
            return spannableBuilder.build()
        }

        fun getAreaIdSet(areaId: Int?): Set<Int> {
            return if (areaId != null) {
                // Area 0 is always in the set. For example, 7 gives {0, 7} and null gives {0}.
                setOf(0, areaId)
            } else {
                setOf(0)
            }
        }
    }
}
