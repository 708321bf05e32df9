/*
 * Stores and reads one user record in the SQLite table `user` through Room. Reads and updates all
 * filter on id = 1, while the insert writes whatever id the DTO carries. Writes go through an
 * insert adapter that binds the 27 columns of a UserDTO in a fixed order. Three read paths rebuild
 * the DTO by column name with the same field-by-field mapping, so a column added or renamed must
 * be changed in the insert statement, the binder and all three readers together: a one-shot read,
 * a one-shot read limited to non-anonymous rows, and a Flow that re-queries when the table
 * changes. Targeted UPDATE and DELETE statements touch row 1 only when is_anonymous is 0 and
 * return the SQLite change count, and the *InTransaction overrides run the superclass versions
 * inside one Room transaction.
 */
package app.billing.storage

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase
import com.obvitix.transitia.model.`object`.GenderTypeConverter
import com.obvitix.transitia.model.`object`.LocalDateTypeConverter
import com.obvitix.transitia.model.`object`.user.UserDTO
import io.belbevia.viaauth.model.`object`.Gender
import java.time.LocalDate
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

// Room DAO implementation for the single stored user row (id = 1)
class UserRoomDao(
    __db: RoomAppDatabase,
) : UserDataStore(
    __db
)  {

    /**
     * Held as the base RoomDatabase type. Every query below hands it to Room's performSuspending
     * or createFlow, which supply the SQLiteConnection the statements are prepared on. The same
     * database object also goes to UserDataStore through the constructor.
     */
    private val __db: RoomDatabase = __db
    /**
     * Writes one UserDTO with INSERT OR REPLACE. When the new row conflicts with a stored one on a
     * key or unique constraint of the table, SQLite deletes the old row and inserts the new one
     * instead of failing. bind reads the two converter fields declared further down; this works
     * only because bind runs at insert time, after construction has finished.
     */
    private val __insertAdapter: EntityInsertAdapter<UserDTO> = object : EntityInsertAdapter<UserDTO>() {
        // The column list and the 27 placeholders are positional: the Nth column receives whatever
        // bind puts at index N. Reordering one side without the other stores values in the wrong
        // columns with no error, as long as the types fit.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `user` (`id`,`usr_id`,`usr_name`,`is_verify`,`en_first_name`,`en_mid_name`,`en_last_name`,`loc_first_name`,`loc_mid_name`,`loc_last_name`,`gender`,`phone`,`email`,`usr_pic_url`,`drv_card_url`,`birth_date`,`i18n_id`,`ietf_tag`,`is_anonymous`,`has_ever_linked_fan`,`is_anon_mov`,`cfg_flag`,`can_change_email`,`is_email_verify`,`is_set_pw`,`verification_pending_email`,`has_pdpa_consent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Binds indexes 1 to 27 in the same order as the column list. Nullable fields are checked
        // first and bound as SQL NULL when absent. Booleans are stored as 1 or 0, and Ints are
        // widened to Long.
        protected override fun bind(statement: SQLiteStatement, entity: UserDTO) {
            // The row's id comes from the DTO, while every read and update in this class looks
            // only at id = 1. A DTO saved with any other id is stored but never read back or
            // updated here.
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.userId.toLong())
            // usr_name is optional; null is stored as SQL NULL, and the readers' isNull check
            // turns it back into null.
            val _tmpUserName: String? = entity.username
            if (_tmpUserName == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpUserName)
            }
            // true becomes 1 and false becomes 0. The readers treat any non-zero value as true.
            val _tmp: Int = if (entity.isVerified) 1 else 0
            statement.bindLong(4, _tmp.toLong())
            // The three English-name fields go to the en_* columns and are bound with no null
            // check. This matches the readers, which call getText on these columns without an
            // isNull test.
            statement.bindText(5, entity.firstName)
            statement.bindText(6, entity.middleName)
            statement.bindText(7, entity.lastName)
            // The localized name fields map to the loc_* columns and may be null, in which case
            // SQL NULL is stored.
            val _tmpI18nFirstName: String? = entity.i18nFirstName
            if (_tmpI18nFirstName == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, _tmpI18nFirstName)
            }
            val _tmpI18nMiddleName: String? = entity.i18nMiddleName
            if (_tmpI18nMiddleName == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, _tmpI18nMiddleName)
            }
            val _tmpI18nLastName: String? = entity.i18nLastName
            if (_tmpI18nLastName == null) {
                statement.bindNull(10)
            } else {
                statement.bindText(10, _tmpI18nLastName)
            }
            // Gender is stored as the text the converter produces and is bound without a null
            // check. The readers pass that text back through toGender.
            val _tmp_1: String = __genderConverter.toString(entity.gender)
            statement.bindText(11, _tmp_1)
            val _tmpPhone: String? = entity.phone
            if (_tmpPhone == null) {
                statement.bindNull(12)
            } else {
                statement.bindText(12, _tmpPhone)
            }
            val _tmpEmail: String? = entity.email
            if (_tmpEmail == null) {
                statement.bindNull(13)
            } else {
                statement.bindText(13, _tmpEmail)
            }
            val _tmpUserPictureUrl: String? = entity.userPictureUrl
            if (_tmpUserPictureUrl == null) {
                statement.bindNull(14)
            } else {
                statement.bindText(14, _tmpUserPictureUrl)
            }
            val _tmpDriverCardPictureUrl: String? = entity.driverCardPictureUrl
            if (_tmpDriverCardPictureUrl == null) {
                statement.bindNull(15)
            } else {
                statement.bindText(15, _tmpDriverCardPictureUrl)
            }
            // The date converter may return null for the DTO's birth date, and then the column is
            // stored as NULL rather than as text.
            val _tmp_2: String? = __dateConverter.toString(entity.birthDate)
            if (_tmp_2 == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, _tmp_2)
            }
            // i18n_id is a non-null Int bound directly; ietf_tag below is optional.
            statement.bindLong(17, entity.i18nId.toLong())
            val _tmpIetfTag: String? = entity.ietfTag
            if (_tmpIetfTag == null) {
                statement.bindNull(18)
            } else {
                statement.bindText(18, _tmpIetfTag)
            }
            // is_anonymous decides whether the UPDATE and DELETE statements and queryCurrentUser
            // can see this row, because they all require is_anonymous = 0. Saving a DTO with
            // isAnonymous true hides the row from them, though queryUser and observeUsers still
            // return it.
            val _tmp_3: Int = if (entity.isAnonymous) 1 else 0
            statement.bindLong(19, _tmp_3.toLong())
            val _tmp_4: Int = if (entity.hasEverLinkedFan) 1 else 0
            statement.bindLong(20, _tmp_4.toLong())
            val _tmp_5: Int = if (entity.isAnonMov) 1 else 0
            statement.bindLong(21, _tmp_5.toLong())
            // cfg_flag is the one nullable integer column. removeUser later overwrites it for a
            // non-anonymous row 1.
            val _tmpCfgFlag: Int? = entity.cfgFlag
            if (_tmpCfgFlag == null) {
                statement.bindNull(22)
            } else {
                statement.bindLong(22, _tmpCfgFlag.toLong())
            }
            // Indexes 23 to 25 are flags stored with the same 1/0 encoding.
            val _tmp_6: Int = if (entity.canChangeEmail) 1 else 0
            statement.bindLong(23, _tmp_6.toLong())
            val _tmp_7: Int = if (entity.isEmailVerified) 1 else 0
            statement.bindLong(24, _tmp_7.toLong())
            val _tmp_8: Int = if (entity.isPasswordSet) 1 else 0
            statement.bindLong(25, _tmp_8.toLong())
            // unconfirmedEmail is stored in the verification_pending_email column. The column name
            // differs from the field name, so searching by field name will not find it.
            val _tmpUnconfirmedEmail: String? = entity.unconfirmedEmail
            if (_tmpUnconfirmedEmail == null) {
                statement.bindNull(26)
            } else {
                statement.bindText(26, _tmpUnconfirmedEmail)
            }
            // This is the last placeholder. Binding an index past 27 raises an error, and SQLite
            // stores NULL for any placeholder left unbound.
            val _tmp_9: Int = if (entity.hasPdpaConsent) 1 else 0
            statement.bindLong(27, _tmp_9.toLong())
        }
    }

    /**
     * Converts Gender to and from its stored text. The binder and all three readers use it, so its
     * text form is what the database holds.
     */
    private val __genderConverter: GenderTypeConverter = GenderTypeConverter()

    /**
     * Converts LocalDate to and from the text in birth_date. toString and toCalendar must be
     * inverses, or a saved birth date reads back as a different value.
     */
    private val __dateConverter: LocalDateTypeConverter = LocalDateTypeConverter()

    /**
     * Runs a DELETE on row 1 when that row is not anonymous and returns how many rows it removed.
     * Example: row 1 stored with is_anonymous = 1 matches nothing and 0 is returned. With
     * is_anonymous = 0 the row is removed and 1 is returned. With no row 1 at all, 0 is returned.
     */
    protected override suspend fun queryUserId(): Int {
        // isReadOnly is false and inTransaction is true, so the delete and the count that follows
        // run on one writer connection inside one transaction.
        val _result: Int = performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM user WHERE id = 1 and is_anonymous = 0"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // step executes the delete, and getTotalChangedRows then asks SQLite for the
                // change count of the last completed statement on this connection. It must come
                // after step; before it, the count would belong to an earlier statement.
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                // The statement is closed in finally, so it is released even when step or the
                // count throws.
                _stmt.close()
            }
        }
        return _result
    }

    /**
     * One-shot read of row 1 whatever its is_anonymous value. It returns null when no row with id
     * 1 exists.
     */
    protected override suspend fun queryUser(): UserDTO? {
        // isReadOnly is true and inTransaction is false, so Room may run this on a reader
        // connection outside any transaction.
        val _result: UserDTO? = performSuspending(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM user WHERE id = 1"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column indexes are looked up by name once, before stepping.
                // getColumnIndexOrThrow throws if a name is missing, so a table lacking any of
                // these 27 columns fails the whole read instead of returning part of a DTO.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "usr_id")
                val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "usr_name")
                val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "is_verify")
                val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "en_first_name")
                val _columnIndexOfMiddleName: Int = getColumnIndexOrThrow(_stmt, "en_mid_name")
                val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "en_last_name")
                // The loc_* columns feed the i18n* fields, and the en_* columns above feed the
                // plain name fields.
                val _columnIndexOfI18NFirstName: Int =
                    getColumnIndexOrThrow(_stmt, "loc_first_name")
                val _columnIndexOfI18NMiddleName: Int = getColumnIndexOrThrow(_stmt, "loc_mid_name")
                val _columnIndexOfI18NLastName: Int = getColumnIndexOrThrow(_stmt, "loc_last_name")
                val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
                val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfUserPictureUrl: Int = getColumnIndexOrThrow(_stmt, "usr_pic_url")
                val _columnIndexOfDriverCardPictureUrl: Int =
                    getColumnIndexOrThrow(_stmt, "drv_card_url")
                val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birth_date")
                val _columnIndexOfI18NId: Int = getColumnIndexOrThrow(_stmt, "i18n_id")
                val _columnIndexOfIetfTag: Int = getColumnIndexOrThrow(_stmt, "ietf_tag")
                val _columnIndexOfIsAnonymous: Int = getColumnIndexOrThrow(_stmt, "is_anonymous")
                val _columnIndexOfHasEverLinkedFan: Int =
                    getColumnIndexOrThrow(_stmt, "has_ever_linked_fan")
                val _columnIndexOfIsAnonMov: Int = getColumnIndexOrThrow(_stmt, "is_anon_mov")
                val _columnIndexOfCfgFlag: Int = getColumnIndexOrThrow(_stmt, "cfg_flag")
                val _columnIndexOfCanChangeEmail: Int =
                    getColumnIndexOrThrow(_stmt, "can_change_email")
                val _columnIndexOfIsEmailVerified: Int =
                    getColumnIndexOrThrow(_stmt, "is_email_verify")
                val _columnIndexOfIsPasswordSet: Int = getColumnIndexOrThrow(_stmt, "is_set_pw")
                val _columnIndexOfUnconfirmedEmail: Int =
                    getColumnIndexOrThrow(_stmt, "verification_pending_email")
                val _columnIndexOfHasPdpaConsent: Int =
                    getColumnIndexOrThrow(_stmt, "has_pdpa_consent")
                val _result_1: UserDTO?
                if (_stmt.step()) {
                    val _tmpId: Int
                    // Integer columns are read as Long and narrowed with toInt, which keeps the
                    // low 32 bits: a stored 4294967297 reads back as 1. Values written by the
                    // binder start as Ints, so they round-trip unchanged.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpUserId: Int
                    _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
                    val _tmpUserName: String?
                    if (_stmt.isNull(_columnIndexOfUserName)) {
                        _tmpUserName = null
                    } else {
                        _tmpUserName = _stmt.getText(_columnIndexOfUserName)
                    }
                    val _tmpIsVerified: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
                    // Any non-zero value counts as true: 1, 2 or -1 all read as true, and only 0
                    // reads as false.
                    _tmpIsVerified = _tmp != 0
                    val _tmpFirstName: String
                    // The en_* columns are read with getText directly, matching the binder, which
                    // never writes NULL to them.
                    _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
                    val _tmpMiddleName: String
                    _tmpMiddleName = _stmt.getText(_columnIndexOfMiddleName)
                    val _tmpLastName: String
                    _tmpLastName = _stmt.getText(_columnIndexOfLastName)
                    val _tmpI18nFirstName: String?
                    if (_stmt.isNull(_columnIndexOfI18NFirstName)) {
                        _tmpI18nFirstName = null
                    } else {
                        _tmpI18nFirstName = _stmt.getText(_columnIndexOfI18NFirstName)
                    }
                    val _tmpI18nMiddleName: String?
                    if (_stmt.isNull(_columnIndexOfI18NMiddleName)) {
                        _tmpI18nMiddleName = null
                    } else {
                        _tmpI18nMiddleName = _stmt.getText(_columnIndexOfI18NMiddleName)
                    }
                    val _tmpI18nLastName: String?
                    if (_stmt.isNull(_columnIndexOfI18NLastName)) {
                        _tmpI18nLastName = null
                    } else {
                        _tmpI18nLastName = _stmt.getText(_columnIndexOfI18NLastName)
                    }
                    val _tmpGender: Gender
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfGender)
                    // The gender text goes back through the same converter that produced it on
                    // save.
                    _tmpGender = __genderConverter.toGender(_tmp_1)
                    val _tmpPhone: String?
                    if (_stmt.isNull(_columnIndexOfPhone)) {
                        _tmpPhone = null
                    } else {
                        _tmpPhone = _stmt.getText(_columnIndexOfPhone)
                    }
                    val _tmpEmail: String?
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    }
                    val _tmpUserPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfUserPictureUrl)) {
                        _tmpUserPictureUrl = null
                    } else {
                        _tmpUserPictureUrl = _stmt.getText(_columnIndexOfUserPictureUrl)
                    }
                    val _tmpDriverCardPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfDriverCardPictureUrl)) {
                        _tmpDriverCardPictureUrl = null
                    } else {
                        _tmpDriverCardPictureUrl = _stmt.getText(_columnIndexOfDriverCardPictureUrl)
                    }
                    val _tmpBirthDate: LocalDate?
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfBirthDate)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfBirthDate)
                    }
                    // The date text, or null when the column is NULL, is always handed to the
                    // converter, and the converter alone decides what either becomes.
                    _tmpBirthDate = __dateConverter.toCalendar(_tmp_2)
                    val _tmpI18nId: Int
                    _tmpI18nId = _stmt.getLong(_columnIndexOfI18NId).toInt()
                    val _tmpIetfTag: String?
                    if (_stmt.isNull(_columnIndexOfIetfTag)) {
                        _tmpIetfTag = null
                    } else {
                        _tmpIetfTag = _stmt.getText(_columnIndexOfIetfTag)
                    }
                    val _tmpIsAnonymous: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsAnonymous).toInt()
                    _tmpIsAnonymous = _tmp_3 != 0
                    val _tmpHasEverLinkedFan: Boolean
                    val _tmp_4: Int
                    _tmp_4 = _stmt.getLong(_columnIndexOfHasEverLinkedFan).toInt()
                    _tmpHasEverLinkedFan = _tmp_4 != 0
                    val _tmpIsAnonMov: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfIsAnonMov).toInt()
                    _tmpIsAnonMov = _tmp_5 != 0
                    val _tmpCfgFlag: Int?
                    if (_stmt.isNull(_columnIndexOfCfgFlag)) {
                        _tmpCfgFlag = null
                    } else {
                        // A NULL cfg_flag stays null instead of becoming 0, so a missing flag can
                        // be told apart from a stored 0.
                        _tmpCfgFlag = _stmt.getLong(_columnIndexOfCfgFlag).toInt()
                    }
                    val _tmpCanChangeEmail: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfCanChangeEmail).toInt()
                    _tmpCanChangeEmail = _tmp_6 != 0
                    val _tmpIsEmailVerified: Boolean
                    val _tmp_7: Int
                    _tmp_7 = _stmt.getLong(_columnIndexOfIsEmailVerified).toInt()
                    _tmpIsEmailVerified = _tmp_7 != 0
                    val _tmpIsPasswordSet: Boolean
                    val _tmp_8: Int
                    _tmp_8 = _stmt.getLong(_columnIndexOfIsPasswordSet).toInt()
                    _tmpIsPasswordSet = _tmp_8 != 0
                    val _tmpUnconfirmedEmail: String?
                    if (_stmt.isNull(_columnIndexOfUnconfirmedEmail)) {
                        _tmpUnconfirmedEmail = null
                    } else {
                        _tmpUnconfirmedEmail = _stmt.getText(_columnIndexOfUnconfirmedEmail)
                    }
                    val _tmpHasPdpaConsent: Boolean
                    val _tmp_9: Int
                    _tmp_9 = _stmt.getLong(_columnIndexOfHasPdpaConsent).toInt()
                    _tmpHasPdpaConsent = _tmp_9 != 0
                    // Each value is passed by parameter name, so the constructor's parameter order
                    // does not matter. Every DTO property still needs a mapped column here and in
                    // the other two readers.
                    _result_1 = UserDTO(
                        id = _tmpId,
                        userId = _tmpUserId,
                        username = _tmpUserName,
                        isVerified = _tmpIsVerified,
                        firstName = _tmpFirstName,
                        middleName = _tmpMiddleName,
                        lastName = _tmpLastName,
                        i18nFirstName = _tmpI18nFirstName,
                        i18nMiddleName = _tmpI18nMiddleName,
                        i18nLastName = _tmpI18nLastName,
                        gender = _tmpGender,
                        phone = _tmpPhone,
                        email = _tmpEmail,
                        userPictureUrl = _tmpUserPictureUrl,
                        driverCardPictureUrl = _tmpDriverCardPictureUrl,
                        birthDate = _tmpBirthDate,
                        i18nId = _tmpI18nId,
                        ietfTag = _tmpIetfTag,
                        isAnonymous = _tmpIsAnonymous,
                        hasEverLinkedFan = _tmpHasEverLinkedFan,
                        isAnonMov = _tmpIsAnonMov,
                        cfgFlag = _tmpCfgFlag,
                        canChangeEmail = _tmpCanChangeEmail,
                        isEmailVerified = _tmpIsEmailVerified,
                        isPasswordSet = _tmpIsPasswordSet,
                        unconfirmedEmail = _tmpUnconfirmedEmail,
                        hasPdpaConsent = _tmpHasPdpaConsent,
                    )
                } else {
                    _result_1 = null
                }
                // The block's last expression is the value performSuspending returns.
                _result_1
            } finally {
                _stmt.close()
            }
        }
        return _result
    }

    /**
     * Returns a Flow built by Room's createFlow. It runs the same row 1 query as queryUser outside
     * a transaction, then runs it again each time Room records a change to the `user` table,
     * emitting the DTO or null. The inserts, updates and deletes in this class all write that
     * table, so they trigger fresh emissions.
     */
    protected override fun observeUsers(): Flow<UserDTO?> {
        // The SQL string is fixed once per call and captured by the block, which prepares it again
        // on every re-run.
        val _sql: String = "SELECT * FROM user WHERE id = 1"
        return createFlow(
            __db, false, arrayOf("user"),
            { _connection: SQLiteConnection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                // Each run prepares and closes its own statement, so no statement outlives a
                // single emission.
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "usr_id")
                    val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "usr_name")
                    val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "is_verify")
                    val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "en_first_name")
                    val _columnIndexOfMiddleName: Int = getColumnIndexOrThrow(_stmt, "en_mid_name")
                    val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "en_last_name")
                    val _columnIndexOfI18NFirstName: Int =
                        getColumnIndexOrThrow(_stmt, "loc_first_name")
                    val _columnIndexOfI18NMiddleName: Int =
                        getColumnIndexOrThrow(_stmt, "loc_mid_name")
                    val _columnIndexOfI18NLastName: Int =
                        getColumnIndexOrThrow(_stmt, "loc_last_name")
                    val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
                    val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
                    val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                    val _columnIndexOfUserPictureUrl: Int =
                        getColumnIndexOrThrow(_stmt, "usr_pic_url")
                    val _columnIndexOfDriverCardPictureUrl: Int =
                        getColumnIndexOrThrow(_stmt, "drv_card_url")
                    val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birth_date")
                    val _columnIndexOfI18NId: Int = getColumnIndexOrThrow(_stmt, "i18n_id")
                    val _columnIndexOfIetfTag: Int = getColumnIndexOrThrow(_stmt, "ietf_tag")
                    val _columnIndexOfIsAnonymous: Int =
                        getColumnIndexOrThrow(_stmt, "is_anonymous")
                    val _columnIndexOfHasEverLinkedFan: Int =
                        getColumnIndexOrThrow(_stmt, "has_ever_linked_fan")
                    val _columnIndexOfIsAnonMov: Int = getColumnIndexOrThrow(_stmt, "is_anon_mov")
                    val _columnIndexOfCfgFlag: Int = getColumnIndexOrThrow(_stmt, "cfg_flag")
                    val _columnIndexOfCanChangeEmail: Int =
                        getColumnIndexOrThrow(_stmt, "can_change_email")
                    val _columnIndexOfIsEmailVerified: Int =
                        getColumnIndexOrThrow(_stmt, "is_email_verify")
                    val _columnIndexOfIsPasswordSet: Int =
                        getColumnIndexOrThrow(_stmt, "is_set_pw")
                    val _columnIndexOfUnconfirmedEmail: Int =
                        getColumnIndexOrThrow(_stmt, "verification_pending_email")
                    val _columnIndexOfHasPdpaConsent: Int =
                        getColumnIndexOrThrow(_stmt, "has_pdpa_consent")
                    val _result: UserDTO?
                    if (_stmt.step()) {
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpUserId: Int
                        _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
                        val _tmpUserName: String?
                        if (_stmt.isNull(_columnIndexOfUserName)) {
                            _tmpUserName = null
                        } else {
                            _tmpUserName = _stmt.getText(_columnIndexOfUserName)
                        }
                        val _tmpIsVerified: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
                        _tmpIsVerified = _tmp != 0
                        val _tmpFirstName: String
                        _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
                        val _tmpMiddleName: String
                        _tmpMiddleName = _stmt.getText(_columnIndexOfMiddleName)
                        val _tmpLastName: String
                        _tmpLastName = _stmt.getText(_columnIndexOfLastName)
                        val _tmpI18nFirstName: String?
                        if (_stmt.isNull(_columnIndexOfI18NFirstName)) {
                            _tmpI18nFirstName = null
                        } else {
                            _tmpI18nFirstName = _stmt.getText(_columnIndexOfI18NFirstName)
                        }
                        val _tmpI18nMiddleName: String?
                        if (_stmt.isNull(_columnIndexOfI18NMiddleName)) {
                            _tmpI18nMiddleName = null
                        } else {
                            _tmpI18nMiddleName = _stmt.getText(_columnIndexOfI18NMiddleName)
                        }
                        val _tmpI18nLastName: String?
                        if (_stmt.isNull(_columnIndexOfI18NLastName)) {
                            _tmpI18nLastName = null
                        } else {
                            _tmpI18nLastName = _stmt.getText(_columnIndexOfI18NLastName)
                        }
                        val _tmpGender: Gender
                        val _tmp_1: String
                        _tmp_1 = _stmt.getText(_columnIndexOfGender)
                        // The same converter mapping as the one-shot reads, so a Gender saved by
                        // the binder emits the value it had.
                        _tmpGender = __genderConverter.toGender(_tmp_1)
                        val _tmpPhone: String?
                        if (_stmt.isNull(_columnIndexOfPhone)) {
                            _tmpPhone = null
                        } else {
                            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
                        }
                        val _tmpEmail: String?
                        if (_stmt.isNull(_columnIndexOfEmail)) {
                            _tmpEmail = null
                        } else {
                            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                        }
                        val _tmpUserPictureUrl: String?
                        if (_stmt.isNull(_columnIndexOfUserPictureUrl)) {
                            _tmpUserPictureUrl = null
                        } else {
                            _tmpUserPictureUrl = _stmt.getText(_columnIndexOfUserPictureUrl)
                        }
                        val _tmpDriverCardPictureUrl: String?
                        if (_stmt.isNull(_columnIndexOfDriverCardPictureUrl)) {
                            _tmpDriverCardPictureUrl = null
                        } else {
                            _tmpDriverCardPictureUrl = _stmt.getText(_columnIndexOfDriverCardPictureUrl)
                        }
                        val _tmpBirthDate: LocalDate?
                        val _tmp_2: String?
                        if (_stmt.isNull(_columnIndexOfBirthDate)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getText(_columnIndexOfBirthDate)
                        }
                        _tmpBirthDate = __dateConverter.toCalendar(_tmp_2)
                        val _tmpI18nId: Int
                        _tmpI18nId = _stmt.getLong(_columnIndexOfI18NId).toInt()
                        val _tmpIetfTag: String?
                        if (_stmt.isNull(_columnIndexOfIetfTag)) {
                            _tmpIetfTag = null
                        } else {
                            _tmpIetfTag = _stmt.getText(_columnIndexOfIetfTag)
                        }
                        val _tmpIsAnonymous: Boolean
                        val _tmp_3: Int
                        _tmp_3 = _stmt.getLong(_columnIndexOfIsAnonymous).toInt()
                        // is_anonymous is only read here, not filtered on, so this Flow also emits
                        // anonymous rows, unlike queryCurrentUser.
                        _tmpIsAnonymous = _tmp_3 != 0
                        val _tmpHasEverLinkedFan: Boolean
                        val _tmp_4: Int
                        _tmp_4 = _stmt.getLong(_columnIndexOfHasEverLinkedFan).toInt()
                        _tmpHasEverLinkedFan = _tmp_4 != 0
                        val _tmpIsAnonMov: Boolean
                        val _tmp_5: Int
                        _tmp_5 = _stmt.getLong(_columnIndexOfIsAnonMov).toInt()
                        _tmpIsAnonMov = _tmp_5 != 0
                        val _tmpCfgFlag: Int?
                        if (_stmt.isNull(_columnIndexOfCfgFlag)) {
                            _tmpCfgFlag = null
                        } else {
                            _tmpCfgFlag = _stmt.getLong(_columnIndexOfCfgFlag).toInt()
                        }
                        val _tmpCanChangeEmail: Boolean
                        val _tmp_6: Int
                        _tmp_6 = _stmt.getLong(_columnIndexOfCanChangeEmail).toInt()
                        _tmpCanChangeEmail = _tmp_6 != 0
                        val _tmpIsEmailVerified: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _stmt.getLong(_columnIndexOfIsEmailVerified).toInt()
                        _tmpIsEmailVerified = _tmp_7 != 0
                        val _tmpIsPasswordSet: Boolean
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(_columnIndexOfIsPasswordSet).toInt()
                        _tmpIsPasswordSet = _tmp_8 != 0
                        val _tmpUnconfirmedEmail: String?
                        if (_stmt.isNull(_columnIndexOfUnconfirmedEmail)) {
                            _tmpUnconfirmedEmail = null
                        } else {
                            _tmpUnconfirmedEmail = _stmt.getText(_columnIndexOfUnconfirmedEmail)
                        }
                        val _tmpHasPdpaConsent: Boolean
                        val _tmp_9: Int
                        _tmp_9 = _stmt.getLong(_columnIndexOfHasPdpaConsent).toInt()
                        _tmpHasPdpaConsent = _tmp_9 != 0
                        _result = UserDTO(
                            id = _tmpId,
                            userId = _tmpUserId,
                            username = _tmpUserName,
                            isVerified = _tmpIsVerified,
                            firstName = _tmpFirstName,
                            middleName = _tmpMiddleName,
                            lastName = _tmpLastName,
                            i18nFirstName = _tmpI18nFirstName,
                            i18nMiddleName = _tmpI18nMiddleName,
                            i18nLastName = _tmpI18nLastName,
                            gender = _tmpGender,
                            phone = _tmpPhone,
                            email = _tmpEmail,
                            userPictureUrl = _tmpUserPictureUrl,
                            driverCardPictureUrl = _tmpDriverCardPictureUrl,
                            birthDate = _tmpBirthDate,
                            i18nId = _tmpI18nId,
                            ietfTag = _tmpIetfTag,
                            isAnonymous = _tmpIsAnonymous,
                            hasEverLinkedFan = _tmpHasEverLinkedFan,
                            isAnonMov = _tmpIsAnonMov,
                            cfgFlag = _tmpCfgFlag,
                            canChangeEmail = _tmpCanChangeEmail,
                            isEmailVerified = _tmpIsEmailVerified,
                            isPasswordSet = _tmpIsPasswordSet,
                            unconfirmedEmail = _tmpUnconfirmedEmail,
                            hasPdpaConsent = _tmpHasPdpaConsent,
                        )
                    } else {
                        _result = null
                    }
                    // This value is what the Flow emits for this run.
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Inserts or replaces the row described by dto as a write inside a transaction. A DTO that
     * collides with a stored row on a table constraint replaces it rather than raising an error.
     * Nothing is returned, so a caller cannot tell here whether a row was replaced.
     */
    protected override suspend fun saveUser(dto: UserDTO) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapter.insert(_connection, dto)
        }
    }

    /**
     * Runs the superclass version inside one Room transaction, so whatever statements that version
     * issues through this DAO commit or roll back together. This override adds nothing else.
     */
    public override suspend fun loadUserInTransaction(): UserDTO? = performInTransactionSuspending(__db) {
        super.loadUserInTransaction()
    }

    /**
     * Like queryUser, but also requires is_anonymous = 0, so an anonymous row 1 yields null here
     * while queryUser would return it. Example: row 1 saved with isAnonymous = true gives null,
     * and the same row saved with false gives the DTO.
     */
    protected override suspend fun queryCurrentUser(): UserDTO? {
        val _result: UserDTO? = performSuspending(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM user WHERE id = 1 AND is_anonymous = 0"
            // Prepared on the connection Room lends for this read and closed in finally, as in the
            // other readers.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "usr_id")
                val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "usr_name")
                val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "is_verify")
                val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "en_first_name")
                val _columnIndexOfMiddleName: Int = getColumnIndexOrThrow(_stmt, "en_mid_name")
                val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "en_last_name")
                val _columnIndexOfI18NFirstName: Int =
                    getColumnIndexOrThrow(_stmt, "loc_first_name")
                val _columnIndexOfI18NMiddleName: Int = getColumnIndexOrThrow(_stmt, "loc_mid_name")
                val _columnIndexOfI18NLastName: Int = getColumnIndexOrThrow(_stmt, "loc_last_name")
                val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
                val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfUserPictureUrl: Int = getColumnIndexOrThrow(_stmt, "usr_pic_url")
                val _columnIndexOfDriverCardPictureUrl: Int =
                    getColumnIndexOrThrow(_stmt, "drv_card_url")
                val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birth_date")
                val _columnIndexOfI18NId: Int = getColumnIndexOrThrow(_stmt, "i18n_id")
                val _columnIndexOfIetfTag: Int = getColumnIndexOrThrow(_stmt, "ietf_tag")
                val _columnIndexOfIsAnonymous: Int = getColumnIndexOrThrow(_stmt, "is_anonymous")
                val _columnIndexOfHasEverLinkedFan: Int =
                    getColumnIndexOrThrow(_stmt, "has_ever_linked_fan")
                val _columnIndexOfIsAnonMov: Int = getColumnIndexOrThrow(_stmt, "is_anon_mov")
                val _columnIndexOfCfgFlag: Int = getColumnIndexOrThrow(_stmt, "cfg_flag")
                val _columnIndexOfCanChangeEmail: Int =
                    getColumnIndexOrThrow(_stmt, "can_change_email")
                val _columnIndexOfIsEmailVerified: Int =
                    getColumnIndexOrThrow(_stmt, "is_email_verify")
                val _columnIndexOfIsPasswordSet: Int = getColumnIndexOrThrow(_stmt, "is_set_pw")
                val _columnIndexOfUnconfirmedEmail: Int =
                    getColumnIndexOrThrow(_stmt, "verification_pending_email")
                val _columnIndexOfHasPdpaConsent: Int =
                    getColumnIndexOrThrow(_stmt, "has_pdpa_consent")
                val _result_1: UserDTO?
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpUserId: Int
                    _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
                    val _tmpUserName: String?
                    if (_stmt.isNull(_columnIndexOfUserName)) {
                        _tmpUserName = null
                    } else {
                        _tmpUserName = _stmt.getText(_columnIndexOfUserName)
                    }
                    val _tmpIsVerified: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
                    _tmpIsVerified = _tmp != 0
                    val _tmpFirstName: String
                    _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
                    val _tmpMiddleName: String
                    _tmpMiddleName = _stmt.getText(_columnIndexOfMiddleName)
                    val _tmpLastName: String
                    _tmpLastName = _stmt.getText(_columnIndexOfLastName)
                    val _tmpI18nFirstName: String?
                    if (_stmt.isNull(_columnIndexOfI18NFirstName)) {
                        _tmpI18nFirstName = null
                    } else {
                        _tmpI18nFirstName = _stmt.getText(_columnIndexOfI18NFirstName)
                    }
                    val _tmpI18nMiddleName: String?
                    if (_stmt.isNull(_columnIndexOfI18NMiddleName)) {
                        _tmpI18nMiddleName = null
                    } else {
                        _tmpI18nMiddleName = _stmt.getText(_columnIndexOfI18NMiddleName)
                    }
                    val _tmpI18nLastName: String?
                    if (_stmt.isNull(_columnIndexOfI18NLastName)) {
                        _tmpI18nLastName = null
                    } else {
                        _tmpI18nLastName = _stmt.getText(_columnIndexOfI18NLastName)
                    }
                    val _tmpGender: Gender
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfGender)
                    _tmpGender = __genderConverter.toGender(_tmp_1)
                    val _tmpPhone: String?
                    if (_stmt.isNull(_columnIndexOfPhone)) {
                        _tmpPhone = null
                    } else {
                        _tmpPhone = _stmt.getText(_columnIndexOfPhone)
                    }
                    val _tmpEmail: String?
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    }
                    val _tmpUserPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfUserPictureUrl)) {
                        _tmpUserPictureUrl = null
                    } else {
                        _tmpUserPictureUrl = _stmt.getText(_columnIndexOfUserPictureUrl)
                    }
                    val _tmpDriverCardPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfDriverCardPictureUrl)) {
                        _tmpDriverCardPictureUrl = null
                    } else {
                        _tmpDriverCardPictureUrl = _stmt.getText(_columnIndexOfDriverCardPictureUrl)
                    }
                    val _tmpBirthDate: LocalDate?
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfBirthDate)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfBirthDate)
                    }
                    _tmpBirthDate = __dateConverter.toCalendar(_tmp_2)
                    val _tmpI18nId: Int
                    _tmpI18nId = _stmt.getLong(_columnIndexOfI18NId).toInt()
                    val _tmpIetfTag: String?
                    if (_stmt.isNull(_columnIndexOfIetfTag)) {
                        _tmpIetfTag = null
                    } else {
                        _tmpIetfTag = _stmt.getText(_columnIndexOfIetfTag)
                    }
                    val _tmpIsAnonymous: Boolean
                    val _tmp_3: Int
                    // The WHERE clause already demands is_anonymous = 0, so for values written by
                    // the binder this comes out false.
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsAnonymous).toInt()
                    _tmpIsAnonymous = _tmp_3 != 0
                    val _tmpHasEverLinkedFan: Boolean
                    val _tmp_4: Int
                    _tmp_4 = _stmt.getLong(_columnIndexOfHasEverLinkedFan).toInt()
                    _tmpHasEverLinkedFan = _tmp_4 != 0
                    val _tmpIsAnonMov: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfIsAnonMov).toInt()
                    _tmpIsAnonMov = _tmp_5 != 0
                    val _tmpCfgFlag: Int?
                    if (_stmt.isNull(_columnIndexOfCfgFlag)) {
                        _tmpCfgFlag = null
                    } else {
                        _tmpCfgFlag = _stmt.getLong(_columnIndexOfCfgFlag).toInt()
                    }
                    val _tmpCanChangeEmail: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfCanChangeEmail).toInt()
                    _tmpCanChangeEmail = _tmp_6 != 0
                    val _tmpIsEmailVerified: Boolean
                    val _tmp_7: Int
                    _tmp_7 = _stmt.getLong(_columnIndexOfIsEmailVerified).toInt()
                    _tmpIsEmailVerified = _tmp_7 != 0
                    val _tmpIsPasswordSet: Boolean
                    val _tmp_8: Int
                    _tmp_8 = _stmt.getLong(_columnIndexOfIsPasswordSet).toInt()
                    _tmpIsPasswordSet = _tmp_8 != 0
                    val _tmpUnconfirmedEmail: String?
                    if (_stmt.isNull(_columnIndexOfUnconfirmedEmail)) {
                        _tmpUnconfirmedEmail = null
                    } else {
                        _tmpUnconfirmedEmail = _stmt.getText(_columnIndexOfUnconfirmedEmail)
                    }
                    val _tmpHasPdpaConsent: Boolean
                    val _tmp_9: Int
                    _tmp_9 = _stmt.getLong(_columnIndexOfHasPdpaConsent).toInt()
                    _tmpHasPdpaConsent = _tmp_9 != 0
                    // Built with the same mapping as queryUser; only the row filter differs.
                    _result_1 = UserDTO(
                        id = _tmpId,
                        userId = _tmpUserId,
                        username = _tmpUserName,
                        isVerified = _tmpIsVerified,
                        firstName = _tmpFirstName,
                        middleName = _tmpMiddleName,
                        lastName = _tmpLastName,
                        i18nFirstName = _tmpI18nFirstName,
                        i18nMiddleName = _tmpI18nMiddleName,
                        i18nLastName = _tmpI18nLastName,
                        gender = _tmpGender,
                        phone = _tmpPhone,
                        email = _tmpEmail,
                        userPictureUrl = _tmpUserPictureUrl,
                        driverCardPictureUrl = _tmpDriverCardPictureUrl,
                        birthDate = _tmpBirthDate,
                        i18nId = _tmpI18nId,
                        ietfTag = _tmpIetfTag,
                        isAnonymous = _tmpIsAnonymous,
                        hasEverLinkedFan = _tmpHasEverLinkedFan,
                        isAnonMov = _tmpIsAnonMov,
                        cfgFlag = _tmpCfgFlag,
                        canChangeEmail = _tmpCanChangeEmail,
                        isEmailVerified = _tmpIsEmailVerified,
                        isPasswordSet = _tmpIsPasswordSet,
                        unconfirmedEmail = _tmpUnconfirmedEmail,
                        hasPdpaConsent = _tmpHasPdpaConsent,
                    )
                } else {
                    _result_1 = null
                }
                _result_1
            } finally {
                _stmt.close()
            }
        }
        return _result
    }

    /**
     * Runs the superclass version inside a single Room transaction and returns its Int result
     * unchanged.
     */
    public override suspend fun loadCurrentUserInTransaction(): Int = performInTransactionSuspending(__db) {
        super.loadCurrentUserInTransaction()
    }

    /**
     * Wraps the superclass version in one transaction, so if it issues several statements through
     * this DAO they commit or roll back as a unit.
     */
    public override suspend fun saveUserInTransaction(dto: UserDTO) {
        performInTransactionSuspending(__db) {
            super.saveUserInTransaction(dto)
        }
    }

    /**
     * Writes the Boolean as 1 or 0 into has_ever_linked_fan of row 1, but only when that row is
     * not anonymous, and returns the number of rows changed. Example: updateLoginState(true) on a
     * non-anonymous row 1 sets the column to 1 and returns 1. On an anonymous row, or with no row
     * 1, it changes nothing and returns 0.
     */
    public override suspend fun updateLoginState(loginState: Boolean): Int {
        val _result: Int = performSuspending(__db, false, true) { _connection ->
            val _sql: String =
                "UPDATE user SET has_ever_linked_fan = ? WHERE id = 1 and is_anonymous = 0"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Placeholders are numbered from 1, and this statement has only one.
                var _argIndex: Int = 1
                val _tmp: Int = if (loginState) 1 else 0
                _stmt.bindLong(_argIndex, _tmp.toLong())
                _stmt.step()
                // Read after step, so the count belongs to this UPDATE. SQLite counts a matched
                // row as changed even when the new value equals the old one, so setting true twice
                // returns 1 both times.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
        return _result
    }

    /**
     * Does not delete anything. It stores the given cfgFlag in cfg_flag of row 1 when that row is
     * not anonymous and returns how many rows changed. Example: removeUser(3) on a non-anonymous
     * row 1 stores 3 and returns 1, and the next queryUser reads cfgFlag = 3.
     */
    public override suspend fun removeUser(cfgFlag: Int): Int {
        val _result: Int = performSuspending(__db, false, true) { _connection ->
            val _sql: String = "UPDATE user SET cfg_flag = ? WHERE id = 1 and is_anonymous = 0"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The Int is widened to Long for binding, so any Int value survives the toInt in
                // the readers unchanged.
                _stmt.bindLong(_argIndex, cfgFlag.toLong())
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
        return _result
    }

    public companion object {
        /**
         * Returns an empty list; the two converters this DAO uses are created directly as fields
         * rather than supplied from outside.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
