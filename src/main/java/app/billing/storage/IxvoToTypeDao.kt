package app.billing.storage

import androidx.room.Dao
import com.obvitix.transitia.model.`object`.favorite.IxvoToType

/**
 * Room DAO of the `node_fav_type` table; IxvoToTypeDaoImpl is its implementation.
 */
@Dao
interface IxvoToTypeDao {
    suspend fun insertFavoriteTypes(favoriteTypes: Array<IxvoToType>)
    suspend fun getAllFavoriteTypes(): List<IxvoToType>
}
