/*
 * Refreshes announcements in the repository for the session's system ids, read once at the time of
 * the call. Later changes to the ids do not trigger another refresh.
 */
package announcements

import app.announcement2.AnnouncementRepository
import app.usecase.NoParamSuspendUseCase
import com.obvitix.transitia.model.`object`.data.SessionManager

class RefreshAnnouncementsUseCase(
    private val announcementRepository: AnnouncementRepository,
): NoParamSuspendUseCase() {
    suspend fun refreshAnnouncements() {
        announcementRepository.refreshAnnouncements(SessionManager.currentAnnouncementSystemIdsFlow.value)
    }
}
