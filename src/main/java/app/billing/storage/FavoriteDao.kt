/*
 * Stores third-party link info per user id, read once per user or observed for all users; every
 * method is abstract, so UserThirdPartyLinkDao does the work.
 */
package app.billing.storage

import androidx.room.Dao
import com.obvitix.transitia.model.`object`.user.UserThirdPartyLinkInfoDTO
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the `user_3rd_party_link_info` table; UserThirdPartyLinkDao is its implementation.
 */
@Dao
interface FavoriteDao {
    suspend fun replaceForUser(userId: Int, links: List<UserThirdPartyLinkInfoDTO>)
    suspend fun findByUserId(userId: Int): List<UserThirdPartyLinkInfoDTO>
    /**
     * Unlike findByUserId, this is a Flow over the links of all users, not of one.
     */
    fun observeAll(): Flow<List<UserThirdPartyLinkInfoDTO>>
    suspend fun insert(dto: UserThirdPartyLinkInfoDTO)
    suspend fun update(dto: UserThirdPartyLinkInfoDTO)
    suspend fun delete(dto: UserThirdPartyLinkInfoDTO)
    suspend fun deleteByUserId(userId: Int)
}
