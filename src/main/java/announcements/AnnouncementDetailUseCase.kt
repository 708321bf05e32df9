/*
 * Fetches one announcement from the repository and returns whatever it gives, null included.
 */
package announcements

import app.announcement2.AnnouncementRepository
import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement

class AnnouncementDetailUseCase(
    private val announcementRepository: AnnouncementRepository,
): UseCase() {

    suspend fun fetchAnnouncement(parameters: Parameters): SystemAnnouncement? {
        // The repository takes the announcement id first, then the system id, which is the reverse
        // of the field order in Parameters.
        return announcementRepository.getAnnouncement(parameters.announcementId, parameters.systemId)
    }

    data class Parameters(
        val systemId: Int,
        val announcementId: Int,
    )
}
