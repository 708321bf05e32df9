/*
 * Pairs a user record, read and written through abstract queries that subclasses supply, with
 * third-party link rows kept in the DAO returned by favoriteDao(). Loading attaches the link rows
 * whose userId matches the user. Saving rewrites each link's userId before replacing that user's
 * links. observeUser keeps the user stream and the link stream joined.
 */
package app.billing.storage

import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase
import com.obvitix.transitia.model.`object`.user.UserDTO
import com.obvitix.transitia.model.`object`.user.UserThirdPartyLinkInfoDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import logging.Logger

abstract class UserDataStore(
    database: RoomAppDatabase,
) {
    private val userDao = database.favoriteDao()

    protected abstract suspend fun queryCurrentUser(): UserDTO?

    protected abstract suspend fun queryUserId(): Int

    protected abstract suspend fun queryUser(): UserDTO?

    protected abstract fun observeUsers(): Flow<UserDTO?>

    protected abstract suspend fun saveUser(user: UserDTO)

    abstract suspend fun updateLoginState(isLogin: Boolean): Int

    abstract suspend fun removeUser(cfgFlag: Int): Int

    /**
     * Returns the id from queryUserId whether or not a current user exists. Link rows are deleted
     * only for the user that queryCurrentUser found, and nothing is deleted when it returns null.
     */
    open suspend fun loadCurrentUserInTransaction(): Int {
        val user = this.queryCurrentUser()
        val userId = this.queryUserId()
        if (user != null) {
            userDao.deleteByUserId(user.userId)
        }
        return userId
    }

    /**
     * Overwrites the user's thirdPartyLinkInfos with the stored link rows, so any links already on
     * the returned object are dropped.
     */
    open suspend fun loadUserInTransaction(): UserDTO? {
        val user = this.queryUser() ?: return null
        val links = userDao.findByUserId(user.userId)
        user.thirdPartyLinkInfos = links
        return user
    }

    /**
     * combine emits again whenever either source emits, once both have produced a value. A change
     * to any link row is therefore filtered again against the latest user. The upstream work runs
     * on Dispatchers.IO.
     */
    fun observeUser(): Flow<UserDTO?> {
        return combine(
            observeUsers(),
            userDao.observeAll(),
        ) { user, links ->
            UserLinkFilter.filterLinks(user, links)
        }.flowOn(Dispatchers.IO)
    }

    private object UserLinkFilter {
        /**
         * Changes and returns the same user instance. For example, with user id 7 and links for
         * ids 7, 7 and 3, the user ends up holding the two links for 7.
         */
        suspend fun filterLinks(user: UserDTO?, links: List<UserThirdPartyLinkInfoDTO>): UserDTO? {
            if (user != null) {
                val linkList = links.filter { it.userId == user.userId }
                user.thirdPartyLinkInfos = linkList
                return user
            } else {
                return null
            }
        }
    }

    open suspend fun saveUserInTransaction(user: UserDTO){
        Logger.log("start insert $user")
        saveUser(user)
        Logger.log("$user is inserted")

        val userId = user.userId
        // Every link is stamped with the user's id before saving, so a row carrying another id is
        // moved to this user. A null list becomes empty, which gives replaceForUser no links for
        // that id.
        val links = user.thirdPartyLinkInfos?.map {
            it.userId = user.userId
            it
        } ?: emptyList()
        userDao.replaceForUser(userId, links)
        Logger.log("insert user success")
    }

}
