/*
 * Reconciles a user's stored third-party links with a fetched list by platformName alone: fetched
 * platforms missing locally are inserted, platforms on both sides are updated from the fetched
 * entry, and local platforms absent from the fetch are deleted.
 */
package app.billing.storage

import com.obvitix.transitia.model.`object`.user.UserThirdPartyLinkInfoDTO

object ThirdPartyLinkSync {
    suspend fun syncLinks(favoriteDao: FavoriteDao, userId: Int, remoteLinks: List<UserThirdPartyLinkInfoDTO>) {
        val existingLinks = favoriteDao.findByUserId(userId)

        // An empty fetched list leaves nothing to add or update and deletes every stored link for
        // the user.
        val remotePlatforms = remoteLinks.map { it.platformName }
        val localPlatforms = existingLinks.map { it.platformName }

        val remoteLinksToAdd = remoteLinks.filter { it.platformName !in localPlatforms }
        // Updates use the fetched entries for platforms present on both
        // sides.
        val remoteLinksToUpdate = remoteLinks.filter { it.platformName in localPlatforms }
        val remoteLinksToRemove = existingLinks.filter { it.platformName !in remotePlatforms }

        remoteLinksToAdd.forEach { favoriteDao.insert(it) }
        remoteLinksToUpdate.forEach { favoriteDao.update(it) }
        remoteLinksToRemove.forEach { favoriteDao.delete(it) }
    }
}
