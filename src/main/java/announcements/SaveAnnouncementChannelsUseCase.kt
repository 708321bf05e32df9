package announcements

import app.announcement2.AnnouncementRepository
import app.usecase.SuspendParamUseCase

class SaveAnnouncementChannelsUseCase(
    private val announcementRepository: AnnouncementRepository
): SuspendParamUseCase<List<AnnouncementSystemChannels>>() {
    /**
     * Passes the whole list to the repository in one call, so an empty list is forwarded as-is.
     */
    suspend fun saveChannels(channels: List<AnnouncementSystemChannels>) {
        announcementRepository.saveAnnouncementChannels(channels)
    }
}
