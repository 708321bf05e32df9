/*
 * Passes the given announcements straight to the repository's channel-saving call, with no
 * filtering, conversion or dispatcher switch of its own.
 */
package announcements

import app.announcement2.AnnouncementRepository
import app.usecase.SuspendParamUseCase
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement

class SaveAnnouncementChannelsUseCase(
    private val announcementRepository: AnnouncementRepository
): SuspendParamUseCase<List<SystemAnnouncement>>() {
    suspend fun saveChannels(channels: List<SystemAnnouncement>) {
        announcementRepository.saveAnnouncementChannels(channels)
    }
}
