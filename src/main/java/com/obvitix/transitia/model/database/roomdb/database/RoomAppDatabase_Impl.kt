/*
 * Defines the concrete database that creates, validates, clears and serves eleven tables through
 * one data access object per accessor. When Room opens a connection, it gets the open delegate
 * from createOpenDelegate and the change tracker from createInvalidationTracker. The delegate
 * builds the tables on a new file, checks each existing table against the expected columns, keys
 * and indices during validation, and starts the tracker in onOpen. The same eleven table names
 * appear in createAllTables, dropAllTables, onValidateSchema, the tracker and clearAllTables, so
 * adding, renaming or removing a table means editing all five lists.
 */
package com.obvitix.transitia.model.database.roomdb.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.billing.storage.FeatureAppUpdateDao
import app.billing.storage.FeatureDaoImpl
import kotlin.reflect.KClass
import app.billing.storage.AnnouncementDao
import app.announcement.dao.AnnouncementDao as AnnouncementSystemDao
import app.billing.storage.AugmentedSkuDetailsDao
import app.billing.storage.AugmentedSkuDetailsDaoImpl
import app.billing.storage.CachedPurchaseDao
import app.billing.storage.IxvoToTypeDao
import app.billing.storage.FavoriteDao
import app.billing.storage.LanneRixDao
import app.billing.storage.LanneRixDaoImpl
import app.billing.storage.LinkInfoDao
import app.billing.storage.IxvoToDao_Impl
import app.billing.storage.IxvoToTypeDaoImpl
import app.billing.storage.PurchaseCacheDaoImpl
import app.billing.storage.SubscriptionDao
import app.announcement.dao.SystemAnnouncementDao
import app.billing.storage.UserDataStore
import app.billing.storage.UserRoomDao
import app.billing.storage.UserThirdPartyLinkDao
import app.billing.storage.ZalnoLixDaoImpl
import app.billing.storage.ZalnoLixSubscriptionDaoImpl

/**
 * RoomAppDatabase_Impl fills in the abstract hooks of RoomAppDatabase: schema creation and
 * validation, change tracking, clearing, converter and migration metadata, and the DAO accessors
 * at the end of the class. Each DAO field is a Kotlin lazy built from this instance, so every DAO
 * runs its statements against this database object. The suppression covers the whole class body.
 */
@Suppress("UNCHECKED_CAST")
public class RoomAppDatabase_Impl : RoomAppDatabase() {
  /**
   * A Kotlin lazy with no mode argument is synchronized, so threads that call subscriptionDao() at
   * the same time for the first time still get a single ZalnoLixSubscriptionDaoImpl. Every later
   * call returns that same instance.
   */
  private val _subscriptionDao: Lazy<ZalnoLixSubscriptionDaoImpl> = lazy {
    // The DAO receives this database, so its queries run on the connections and transactions that
    // this instance manages.
    ZalnoLixSubscriptionDaoImpl(this)
  }

  /**
   * Backs cachedPurchaseDao(). PurchaseCacheDaoImpl has to be a subtype of CachedPurchaseDao,
   * because the accessor returns the value as that interface without a cast.
   */
  private val _cachedPurchaseDao: Lazy<PurchaseCacheDaoImpl> = lazy {
    PurchaseCacheDaoImpl(this)
  }

  /**
   * Backs augmentedSkuDetailsDao(). It is created on first access and shared by all callers after
   * that, like the other DAO fields.
   */
  private val _augmentedSkuDetailsDao: Lazy<AugmentedSkuDetailsDaoImpl> = lazy {
    AugmentedSkuDetailsDaoImpl(this)
  }

  /**
   * The field name is _ixvoToDao, but it holds a UserRoomDao. userDataStore() returns this
   * field.
   */
  private val _ixvoToDao: Lazy<UserRoomDao> = lazy {
    // No cast is made: userDataStore() declares UserDataStore as its return type, so UserRoomDao
    // has to implement that interface for the class to compile.
    UserRoomDao(this)
  }

  /**
   * The field name is _userDao, but it holds a LanneRixDaoImpl. lanneRixDao() returns
   * this field.
   */
  private val _userDao: Lazy<LanneRixDaoImpl> = lazy {
    // lanneRixDao() returns this value as LanneRixDao, so LanneRixDaoImpl has to implement that
    // interface.
    LanneRixDaoImpl(this)
  }

  /**
   * Holds the DAO that announcementStorageDao() returns. Its declared type there is
   * AnnouncementSystemDao, the import alias for the AnnouncementDao in the announcement package.
   * That is a different interface from the AnnouncementDao in the billing storage package.
   */
  private val _networkDao: Lazy<SystemAnnouncementDao> = lazy {
    SystemAnnouncementDao(this)
  }

  /**
   * Holds the DAO that announcementDao() returns as the billing storage AnnouncementDao, not the
   * aliased announcement-package interface.
   */
  private val _announcementDao: Lazy<ZalnoLixDaoImpl> = lazy {
    ZalnoLixDaoImpl(this)
  }

  /**
   * Backs featureAppUpdateDao(). The converter map pairs FeatureAppUpdateDao with FeatureDaoImpl
   * to match this field.
   */
  private val _featureDao: Lazy<FeatureDaoImpl> = lazy {
    FeatureDaoImpl(this)
  }

  /**
   * The field name is _linkInfoDao, and it holds a IxvoToDao_Impl. linkInfoDao() returns
   * this field.
   */
  private val _linkInfoDao: Lazy<IxvoToDao_Impl> = lazy {
    // IxvoToDao_Impl is returned as LinkInfoDao, and getRequiredTypeConverterClasses pairs the
    // same two types.
    IxvoToDao_Impl(this)
  }

  /**
   * Backs favoriteDao(). The value is returned as FavoriteDao, and the converter map keys
   * UserThirdPartyLinkDao's converters under FavoriteDao to match.
   */
  private val _favoriteDao: Lazy<UserThirdPartyLinkDao> = lazy {
    UserThirdPartyLinkDao(this)
  }

  /**
   * The field name is _fanDao, but it holds a IxvoToTypeDaoImpl. fanDao() returns this
   * field.
   */
  private val _fanDao: Lazy<IxvoToTypeDaoImpl> = lazy {
    // Created with this database on the first fanDao() call and reused after that.
    IxvoToTypeDaoImpl(this)
  }

  /**
   * Room calls this while opening the database. The returned delegate carries the schema version,
   * the identity hash and a second hash, plus the callbacks for creating, dropping, validating and
   * opening. Room compares the stored identity hash and version with these values to decide
   * whether the file matches, needs migrating, or has to be created.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 18 is the schema version given to the delegate. The first hash string has to equal the value
    // that createAllTables writes into room_master_table. If the two drift apart, the stored hash
    // no longer matches what Room expects on the next open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(18,
        "b1da1083b6c06948948a48d0f6650e54", "43e8b0de534b5fbf25aad06195e09bdf") {
      // Runs on a database that has no tables yet. IF NOT EXISTS makes each statement a no-op for
      // a table that is already present. Boolean-like fields are stored as INTEGER, and every NOT
      // NULL here has to agree with the notNull flag that onValidateSchema expects for that
      // column.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Rows are keyed by sku, so a second row with the same sku conflicts with the first. Apart
        // from sku, only can_purchase is NOT NULL; price_amount_micros and the text fields may be
        // null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `augmented_sku_details` (`can_purchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `price_amount_micros` INTEGER, `price_currency_code` TEXT, `subscription_period` TEXT, `title` TEXT, `description` TEXT, `original_json` TEXT, PRIMARY KEY(`sku`))")
        // Both columns are required, and purchase_token is the key, so the table holds at most one
        // data value per token.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_purchases` (`data` TEXT NOT NULL, `purchase_token` TEXT NOT NULL, PRIMARY KEY(`purchase_token`))")
        // The key is the integer id declared last. Here sku and purchase_token are nullable, while
        // the price, period and time fields are NOT NULL, unlike the nullable price_amount_micros
        // in augmented_sku_details.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `belbevia_fan_subscriptions` (`sku` TEXT, `purchase_token` TEXT, `is_entitlement_active` INTEGER NOT NULL, `is_auto_renewing` INTEGER NOT NULL, `start_time_millis` INTEGER NOT NULL, `expiry_time_millis` INTEGER NOT NULL, `price_amount_micros` INTEGER NOT NULL, `price_currency_code` TEXT NOT NULL, `subscription_period` TEXT NOT NULL, `link_mode` INTEGER NOT NULL, `link_by` TEXT, `is_in_free_trial` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The key is id, not usr_id; usr_id is a separate required column. The en_ name parts and
        // gender are NOT NULL, while the loc_ name parts, contact fields and cfg_flag may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `usr_id` INTEGER NOT NULL, `usr_name` TEXT, `is_verify` INTEGER NOT NULL, `en_first_name` TEXT NOT NULL, `en_mid_name` TEXT NOT NULL, `en_last_name` TEXT NOT NULL, `loc_first_name` TEXT, `loc_mid_name` TEXT, `loc_last_name` TEXT, `gender` TEXT NOT NULL, `phone` TEXT, `email` TEXT, `usr_pic_url` TEXT, `drv_card_url` TEXT, `birth_date` TEXT, `i18n_id` INTEGER NOT NULL, `ietf_tag` TEXT, `is_anonymous` INTEGER NOT NULL, `has_ever_linked_fan` INTEGER NOT NULL, `is_anon_mov` INTEGER NOT NULL, `cfg_flag` INTEGER, `can_change_email` INTEGER NOT NULL, `is_email_verify` INTEGER NOT NULL, `is_set_pw` INTEGER NOT NULL, `verification_pending_email` TEXT, `has_pdpa_consent` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The key is the three columns in the order sys_id, lyr_id, id. Validation expects key
        // positions 1, 2 and 3 in exactly that order.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `hidden_network` (`sys_id` INTEGER NOT NULL, `lyr_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, `is_path_ring` INTEGER NOT NULL, `is_path_inverse` INTEGER NOT NULL, `name` TEXT NOT NULL, `info` TEXT NOT NULL, `has_gps` INTEGER NOT NULL, `pair_net` INTEGER NOT NULL, `can_track_pair` INTEGER NOT NULL, `i18n_name` TEXT, `i18n_info` TEXT, `score` INTEGER NOT NULL, `add_at` INTEGER NOT NULL, PRIMARY KEY(`sys_id`, `lyr_id`, `id`))")
        // This unique index covers the same three key columns. Validation expects it under this
        // exact name with ascending order, so it has to stay alongside the primary key.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_hidden_network_sys_id_lyr_id_id` ON `hidden_network` (`sys_id`, `lyr_id`, `id`)")
        // A plain index on add_at, so queries that filter or sort on that column can use it. Its
        // name and column have to match the index entry in onValidateSchema.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_hidden_network_add_at` ON `hidden_network` (`add_at`)")
        // The fan column is nullable, so a row may hold only its id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `fan` (`id` INTEGER NOT NULL, `fan` TEXT, PRIMARY KEY(`id`))")
        // The key is (feature_id, feature_name), so one feature id can have several rows if the
        // names differ. min_sdk_version is required and max_sdk_version may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `feature_app_update` (`feature_id` INTEGER NOT NULL, `feature_name` TEXT NOT NULL, `app_version` INTEGER NOT NULL, `min_sdk_version` INTEGER NOT NULL, `max_sdk_version` INTEGER, `priority` INTEGER NOT NULL, `mod_at` TEXT, `should_show_update_flexible` INTEGER NOT NULL, `update_note_title` TEXT, `update_note_description` TEXT, `update_note_i18n_title` TEXT, `update_note_i18n_description` TEXT, PRIMARY KEY(`feature_id`, `feature_name`))")
        // The key lists ancm_id before sys_id, although sys_id is the first column. Validation
        // expects ancm_id at key position 1 and sys_id at position 2 for this reason.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `announcement_sys` (`sys_id` INTEGER NOT NULL, `ancm_id` INTEGER NOT NULL, `op_id` INTEGER NOT NULL, `dflt_subject` TEXT NOT NULL, `dflt_info` TEXT NOT NULL, `i18n_subject` TEXT, `i18n_info` TEXT, `typ_id` TEXT NOT NULL, `add_at` TEXT, `mod_at` TEXT, `ancm_at` TEXT NOT NULL, `exp_at` TEXT, `is_del` INTEGER NOT NULL, `is_act` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_seen` INTEGER NOT NULL, `should_show_banner` INTEGER NOT NULL, `has_img_dflt_info` INTEGER NOT NULL, `topic_id` TEXT, `dflt_op_name` TEXT, `i18n_op_name` TEXT, `dflt_op_name_alias` TEXT, `i18n_op_name_alias` TEXT, `op_logo_url` TEXT, `img_url` TEXT, `ext_link` TEXT, `area_tags` TEXT, PRIMARY KEY(`ancm_id`, `sys_id`))")
        // The key (usr_id, svc_id) allows one row per user and service pair. All six columns are
        // NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_3rd_party_link_info` (`usr_id` INTEGER NOT NULL, `svc_id` INTEGER NOT NULL, `plt_uid` TEXT NOT NULL, `mod_at` TEXT NOT NULL, `is_act` INTEGER NOT NULL, `svc_hnd_cls` TEXT NOT NULL, PRIMARY KEY(`usr_id`, `svc_id`))")
        // The column named group is backquoted because GROUP is an SQL keyword. Without the quotes
        // this statement, and any query naming the column, would fail to parse.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `node_fav_type` (`fav_typ_id` TEXT NOT NULL, `dflt_name` TEXT NOT NULL, `i18n_name` TEXT, `icon_search_url` TEXT, `icon_url` TEXT, `node_icon_main_url` TEXT, `node_icon_med_url` TEXT, `node_icon_sub_url` TEXT, `node_icon_main_size` INTEGER NOT NULL, `node_icon_med_size` INTEGER NOT NULL, `node_icon_sub_size` INTEGER NOT NULL, `group` TEXT NOT NULL, PRIMARY KEY(`fav_typ_id`))")
        // The fav_ prefixed columns sit beside node_ columns, and the table declares no foreign
        // key to node_fav_type, so rows here are not removed or checked when a type row changes.
        // The icon size columns use the sz suffix, unlike node_fav_type's size suffix.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `node_fav` (`fav_node_uuid` TEXT NOT NULL, `fav_id` TEXT NOT NULL, `fav_dflt_name` TEXT NOT NULL, `fav_i18n_name` TEXT, `fav_icon_search_url` TEXT, `fav_icon_url` TEXT, `fav_marker_icon_main_url` TEXT, `fav_marker_icon_med_url` TEXT, `fav_marker_icon_sub_url` TEXT, `fav_marker_icon_main_size` INTEGER NOT NULL, `fav_marker_icon_med_size` INTEGER NOT NULL, `fav_marker_icon_sub_size` INTEGER NOT NULL, `fav_group` TEXT NOT NULL, `node_id` INTEGER NOT NULL, `node_sys_id` INTEGER NOT NULL, `node_lyr_id` INTEGER NOT NULL, `node_lat` REAL NOT NULL, `node_lng` REAL NOT NULL, `node_dflt_name` TEXT, `node_i18n_name` TEXT, `node_dflt_info` TEXT, `node_i18n_info` TEXT, `node_dflt_remark` TEXT, `node_i18n_remark` TEXT, `node_icon_main_url` TEXT, `node_icon_sub_url` TEXT, `node_icon_med_url` TEXT, `node_icon_main_sz` INTEGER NOT NULL, `node_icon_sub_sz` INTEGER NOT NULL, `node_icon_med_sz` INTEGER NOT NULL, `node_fav_id` TEXT, `node_min_zm_lv` REAL NOT NULL, `node_max_zm_lv` REAL NOT NULL, `node_snp_zm_lv` REAL NOT NULL, `node_is_available` INTEGER NOT NULL, `node_is_place` INTEGER NOT NULL, `node_is_sub_sys` INTEGER NOT NULL, `node_sub_sys_ids` TEXT, `node_areas` TEXT, PRIMARY KEY(`fav_node_uuid`))")
        // room_master_table stores the identity hash. It is left out of dropAllTables, the tracker
        // and clearAllTables, so it survives a clear.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with the fixed id 42 keeps a single row, overwritten on each run. The
        // value written is the same string passed as the delegate's first hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b1da1083b6c06948948a48d0f6650e54')")
      }

      // Removes the eleven entity tables; their indices go with them. room_master_table is not
      // dropped, and createAllTables then replaces its row when the tables are rebuilt.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `augmented_sku_details`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_purchases`")
        connection.execSQL("DROP TABLE IF EXISTS `belbevia_fan_subscriptions`")
        connection.execSQL("DROP TABLE IF EXISTS `user`")
        connection.execSQL("DROP TABLE IF EXISTS `hidden_network`")
        connection.execSQL("DROP TABLE IF EXISTS `fan`")
        connection.execSQL("DROP TABLE IF EXISTS `feature_app_update`")
        connection.execSQL("DROP TABLE IF EXISTS `announcement_sys`")
        connection.execSQL("DROP TABLE IF EXISTS `user_3rd_party_link_info`")
        connection.execSQL("DROP TABLE IF EXISTS `node_fav_type`")
        connection.execSQL("DROP TABLE IF EXISTS `node_fav`")
      }

      // No extra statements run after a new database's tables are created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Connects the tracker from createInvalidationTracker to this connection. Without it,
        // writes to the listed tables would not reach observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration step. The tracker's shadow table map is empty, so no FTS
        // tables are declared here; the call removes any such triggers that would otherwise be in
        // the way of migration statements.
        dropFtsSyncTriggers(connection)
      }

      // No work is needed after migrations finish.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table, builds the expected TableInfo from literal values, reads the real one from
      // the connection with read, and compares the two with equals. It returns a failed
      // ValidationResult at the first mismatch, so the order of the blocks decides which table
      // gets reported. Only when all eleven match does it return true.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsAugmentedSkuDetails: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are the name, type, notNull flag, key position (0 means not part of
        // the key), default value (null means none) and origin. For example, can_purchase is
        // INTEGER, required, not in the key, with no default, which matches its NOT NULL
        // declaration.
        _columnsAugmentedSkuDetails.put("can_purchase", TableInfo.Column("can_purchase", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Key position 1 makes sku the first and only key column, matching PRIMARY KEY(`sku`).
        _columnsAugmentedSkuDetails.put("sku", TableInfo.Column("sku", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAugmentedSkuDetails.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAugmentedSkuDetails.put("price", TableInfo.Column("price", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The false here makes price_amount_micros nullable in this table.
        // belbevia_fan_subscriptions expects the same column name as required; each table's
        // columns are checked on their own.
        _columnsAugmentedSkuDetails.put("price_amount_micros",
            TableInfo.Column("price_amount_micros", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAugmentedSkuDetails.put("price_currency_code",
            TableInfo.Column("price_currency_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAugmentedSkuDetails.put("subscription_period",
            TableInfo.Column("subscription_period", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAugmentedSkuDetails.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAugmentedSkuDetails.put("description", TableInfo.Column("description", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAugmentedSkuDetails.put("original_json", TableInfo.Column("original_json", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the live table must have no foreign keys and no indices. Adding either
        // in createAllTables without adding it here would fail validation.
        val _foreignKeysAugmentedSkuDetails: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAugmentedSkuDetails: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAugmentedSkuDetails: TableInfo = TableInfo("augmented_sku_details",
            _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails)
        // read inspects the table as it exists in the open file, not as createAllTables would
        // build it, so an older layout left by a missed migration shows up here.
        val _existingAugmentedSkuDetails: TableInfo = read(connection, "augmented_sku_details")
        // A mismatch in any column's type, nullability, key position or default, or in the table's
        // keys or indices, makes the two descriptions unequal.
        if (!_infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
          // The message gives the table name, the entity class in parentheses, then the expected
          // and the found descriptions. trimMargin removes everything up to each leading pipe, so
          // the text lines up.
          return ValidationResult(false, """
              |augmented_sku_details(com.obvitix.transitia.model.object.billing.AugmentedSkuDetails).
              | Expected:
              |""".trimMargin() + _infoAugmentedSkuDetails + """
              |
              | Found:
              |""".trimMargin() + _existingAugmentedSkuDetails)
        }
        // Both columns are required, and purchase_token carries key position 1, matching PRIMARY
        // KEY(`purchase_token`).
        val _columnsCachedPurchase: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedPurchase.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCachedPurchase.put("purchase_token", TableInfo.Column("purchase_token", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCachedPurchase: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedPurchase: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedPurchase: TableInfo = TableInfo("cached_purchases", _columnsCachedPurchase,
            _foreignKeysCachedPurchase, _indicesCachedPurchase)
        val _existingCachedPurchase: TableInfo = read(connection, "cached_purchases")
        if (!_infoCachedPurchase.equals(_existingCachedPurchase)) {
          return ValidationResult(false, """
              |cached_purchases(com.obvitix.transitia.model.object.billing.CachedPurchase).
              | Expected:
              |""".trimMargin() + _infoCachedPurchase + """
              |
              | Found:
              |""".trimMargin() + _existingCachedPurchase)
        }
        // Expected layout of belbevia_fan_subscriptions. The map names use ZalnoLixSubscription,
        // the entity class given in the failure message.
        val _columnsZalnoLixSubscription: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsZalnoLixSubscription.put("sku", TableInfo.Column("sku", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("purchase_token", TableInfo.Column("purchase_token",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("is_entitlement_active",
            TableInfo.Column("is_entitlement_active", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("is_auto_renewing", TableInfo.Column("is_auto_renewing",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("start_time_millis",
            TableInfo.Column("start_time_millis", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("expiry_time_millis",
            TableInfo.Column("expiry_time_millis", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("price_amount_micros",
            TableInfo.Column("price_amount_micros", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("price_currency_code",
            TableInfo.Column("price_currency_code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("subscription_period",
            TableInfo.Column("subscription_period", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("link_mode", TableInfo.Column("link_mode", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("link_by", TableInfo.Column("link_by", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZalnoLixSubscription.put("is_in_free_trial",
            TableInfo.Column("is_in_free_trial", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Key position is set by the number, not by where the column sits in the map, so id is the
        // key column even though it is added last.
        _columnsZalnoLixSubscription.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysZalnoLixSubscription: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesZalnoLixSubscription: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoZalnoLixSubscription: TableInfo = TableInfo("belbevia_fan_subscriptions",
            _columnsZalnoLixSubscription, _foreignKeysZalnoLixSubscription,
            _indicesZalnoLixSubscription)
        val _existingZalnoLixSubscription: TableInfo = read(connection, "belbevia_fan_subscriptions")
        if (!_infoZalnoLixSubscription.equals(_existingZalnoLixSubscription)) {
          return ValidationResult(false, """
              |belbevia_fan_subscriptions(com.obvitix.transitia.model.object.zalnolix.ZalnoLixSubscription).
              | Expected:
              |""".trimMargin() + _infoZalnoLixSubscription + """
              |
              | Found:
              |""".trimMargin() + _existingZalnoLixSubscription)
        }
        // Expected layout of the user table. The variable names use UserDTO, the entity class in
        // the failure message.
        val _columnsUserDTO: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id carries key position 1, and usr_id below carries 0, so a row is identified by id
        // alone.
        _columnsUserDTO.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("usr_id", TableInfo.Column("usr_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("usr_name", TableInfo.Column("usr_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("is_verify", TableInfo.Column("is_verify", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("en_first_name", TableInfo.Column("en_first_name", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("en_mid_name", TableInfo.Column("en_mid_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("en_last_name", TableInfo.Column("en_last_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("loc_first_name", TableInfo.Column("loc_first_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("loc_mid_name", TableInfo.Column("loc_mid_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("loc_last_name", TableInfo.Column("loc_last_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("usr_pic_url", TableInfo.Column("usr_pic_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("drv_card_url", TableInfo.Column("drv_card_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("birth_date", TableInfo.Column("birth_date", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("i18n_id", TableInfo.Column("i18n_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("ietf_tag", TableInfo.Column("ietf_tag", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("is_anonymous", TableInfo.Column("is_anonymous", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("has_ever_linked_fan",
            TableInfo.Column("has_ever_linked_fan", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("is_anon_mov", TableInfo.Column("is_anon_mov", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // cfg_flag is the only INTEGER column in user with notNull false, matching its lack of NOT
        // NULL in createAllTables.
        _columnsUserDTO.put("cfg_flag", TableInfo.Column("cfg_flag", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("can_change_email", TableInfo.Column("can_change_email", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("is_email_verify", TableInfo.Column("is_email_verify", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("is_set_pw", TableInfo.Column("is_set_pw", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("verification_pending_email",
            TableInfo.Column("verification_pending_email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDTO.put("has_pdpa_consent", TableInfo.Column("has_pdpa_consent", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserDTO: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserDTO: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserDTO: TableInfo = TableInfo("user", _columnsUserDTO, _foreignKeysUserDTO,
            _indicesUserDTO)
        val _existingUserDTO: TableInfo = read(connection, "user")
        if (!_infoUserDTO.equals(_existingUserDTO)) {
          return ValidationResult(false, """
              |user(com.obvitix.transitia.model.object.user.UserDTO).
              | Expected:
              |""".trimMargin() + _infoUserDTO + """
              |
              | Found:
              |""".trimMargin() + _existingUserDTO)
        }
        // Expected layout of hidden_network, the only table here with index entries.
        val _columnsLanneRixEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // sys_id, lyr_id and id get key positions 1, 2 and 3, in the order of the PRIMARY KEY
        // clause.
        _columnsLanneRixEntity.put("sys_id", TableInfo.Column("sys_id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("lyr_id", TableInfo.Column("lyr_id", "INTEGER", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("id", TableInfo.Column("id", "INTEGER", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("is_path_ring", TableInfo.Column("is_path_ring", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("is_path_inverse", TableInfo.Column("is_path_inverse",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("info", TableInfo.Column("info", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("has_gps", TableInfo.Column("has_gps", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("pair_net", TableInfo.Column("pair_net", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("can_track_pair",
            TableInfo.Column("can_track_pair", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("i18n_name", TableInfo.Column("i18n_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("i18n_info", TableInfo.Column("i18n_info", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("score", TableInfo.Column("score", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLanneRixEntity.put("add_at", TableInfo.Column("add_at", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLanneRixEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLanneRixEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        // The arguments are the index name, unique flag, columns and per-column sort order. They
        // have to match the CREATE UNIQUE INDEX statement exactly, name included.
        _indicesLanneRixEntity.add(TableInfo.Index("index_hidden_network_sys_id_lyr_id_id",
            true, listOf("sys_id", "lyr_id", "id"), listOf("ASC", "ASC", "ASC")))
        // The add_at index is non-unique, with a single ascending column.
        _indicesLanneRixEntity.add(TableInfo.Index("index_hidden_network_add_at", false,
            listOf("add_at"), listOf("ASC")))
        val _infoLanneRixEntity: TableInfo = TableInfo("hidden_network",
            _columnsLanneRixEntity, _foreignKeysLanneRixEntity,
            _indicesLanneRixEntity)
        val _existingLanneRixEntity: TableInfo = read(connection, "hidden_network")
        if (!_infoLanneRixEntity.equals(_existingLanneRixEntity)) {
          return ValidationResult(false, """
              |hidden_network(com.obvitix.transitia.model.object.network.LanneRixEntity).
              | Expected:
              |""".trimMargin() + _infoLanneRixEntity + """
              |
              | Found:
              |""".trimMargin() + _existingLanneRixEntity)
        }
        // Expected layout of the fan table. The variable names use RemoteZalnoLixEntity, the
        // entity class in the failure message.
        val _columnsRemoteZalnoLixEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRemoteZalnoLixEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteZalnoLixEntity.put("fan", TableInfo.Column("fan", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRemoteZalnoLixEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRemoteZalnoLixEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRemoteZalnoLixEntity: TableInfo = TableInfo("fan",
            _columnsRemoteZalnoLixEntity, _foreignKeysRemoteZalnoLixEntity,
            _indicesRemoteZalnoLixEntity)
        val _existingRemoteZalnoLixEntity: TableInfo = read(connection, "fan")
        if (!_infoRemoteZalnoLixEntity.equals(_existingRemoteZalnoLixEntity)) {
          return ValidationResult(false, """
              |fan(com.obvitix.transitia.model.object.zalnolix.RemoteZalnoLixEntity).
              | Expected:
              |""".trimMargin() + _infoRemoteZalnoLixEntity + """
              |
              | Found:
              |""".trimMargin() + _existingRemoteZalnoLixEntity)
        }
        // Expected layout of feature_app_update, with a two-column key.
        val _columnsFeatureAppUpdate: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFeatureAppUpdate.put("feature_id", TableInfo.Column("feature_id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        // feature_name takes key position 2 after feature_id at 1, matching PRIMARY
        // KEY(`feature_id`, `feature_name`).
        _columnsFeatureAppUpdate.put("feature_name", TableInfo.Column("feature_name", "TEXT", true,
            2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeatureAppUpdate.put("app_version", TableInfo.Column("app_version", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeatureAppUpdate.put("min_sdk_version", TableInfo.Column("min_sdk_version",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Nullable here, matching max_sdk_version's lack of NOT NULL, while min_sdk_version above
        // is required.
        _columnsFeatureAppUpdate.put("max_sdk_version", TableInfo.Column("max_sdk_version",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeatureAppUpdate.put("priority", TableInfo.Column("priority", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeatureAppUpdate.put("mod_at", TableInfo.Column("mod_at", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFeatureAppUpdate.put("should_show_update_flexible",
            TableInfo.Column("should_show_update_flexible", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFeatureAppUpdate.put("update_note_title",
            TableInfo.Column("update_note_title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFeatureAppUpdate.put("update_note_description",
            TableInfo.Column("update_note_description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFeatureAppUpdate.put("update_note_i18n_title",
            TableInfo.Column("update_note_i18n_title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFeatureAppUpdate.put("update_note_i18n_description",
            TableInfo.Column("update_note_i18n_description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFeatureAppUpdate: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFeatureAppUpdate: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFeatureAppUpdate: TableInfo = TableInfo("feature_app_update",
            _columnsFeatureAppUpdate, _foreignKeysFeatureAppUpdate, _indicesFeatureAppUpdate)
        val _existingFeatureAppUpdate: TableInfo = read(connection, "feature_app_update")
        if (!_infoFeatureAppUpdate.equals(_existingFeatureAppUpdate)) {
          return ValidationResult(false, """
              |feature_app_update(com.obvitix.transitia.model.object.feature.FeatureAppUpdate).
              | Expected:
              |""".trimMargin() + _infoFeatureAppUpdate + """
              |
              | Found:
              |""".trimMargin() + _existingFeatureAppUpdate)
        }
        // Expected layout of announcement_sys.
        val _columnsSystemAnnouncement: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // sys_id has key position 2 and ancm_id below has 1, following the PRIMARY KEY clause
        // rather than column order. Changing the order on only one side breaks validation.
        _columnsSystemAnnouncement.put("sys_id", TableInfo.Column("sys_id", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("ancm_id", TableInfo.Column("ancm_id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("op_id", TableInfo.Column("op_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("dflt_subject", TableInfo.Column("dflt_subject", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("dflt_info", TableInfo.Column("dflt_info", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("i18n_subject", TableInfo.Column("i18n_subject", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("i18n_info", TableInfo.Column("i18n_info", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("typ_id", TableInfo.Column("typ_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("add_at", TableInfo.Column("add_at", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("mod_at", TableInfo.Column("mod_at", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // ancm_at is required, while add_at, mod_at and exp_at are nullable text.
        _columnsSystemAnnouncement.put("ancm_at", TableInfo.Column("ancm_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("exp_at", TableInfo.Column("exp_at", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("is_del", TableInfo.Column("is_del", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("is_act", TableInfo.Column("is_act", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("is_read", TableInfo.Column("is_read", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("is_new", TableInfo.Column("is_new", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("is_seen", TableInfo.Column("is_seen", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("should_show_banner",
            TableInfo.Column("should_show_banner", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("has_img_dflt_info",
            TableInfo.Column("has_img_dflt_info", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("topic_id", TableInfo.Column("topic_id", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("dflt_op_name", TableInfo.Column("dflt_op_name", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("i18n_op_name", TableInfo.Column("i18n_op_name", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("dflt_op_name_alias",
            TableInfo.Column("dflt_op_name_alias", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("i18n_op_name_alias",
            TableInfo.Column("i18n_op_name_alias", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("op_logo_url", TableInfo.Column("op_logo_url", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("img_url", TableInfo.Column("img_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("ext_link", TableInfo.Column("ext_link", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSystemAnnouncement.put("area_tags", TableInfo.Column("area_tags", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSystemAnnouncement: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSystemAnnouncement: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSystemAnnouncement: TableInfo = TableInfo("announcement_sys",
            _columnsSystemAnnouncement, _foreignKeysSystemAnnouncement,
            _indicesSystemAnnouncement)
        val _existingSystemAnnouncement: TableInfo = read(connection, "announcement_sys")
        if (!_infoSystemAnnouncement.equals(_existingSystemAnnouncement)) {
          return ValidationResult(false, """
              |announcement_sys(com.obvitix.transitia.model.object.announcement.SystemAnnouncement).
              | Expected:
              |""".trimMargin() + _infoSystemAnnouncement + """
              |
              | Found:
              |""".trimMargin() + _existingSystemAnnouncement)
        }
        // Expected layout of user_3rd_party_link_info, keyed by usr_id at position 1 and svc_id at
        // position 2.
        val _columnsUserThirdPartyLinkInfoDTO: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserThirdPartyLinkInfoDTO.put("usr_id", TableInfo.Column("usr_id", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserThirdPartyLinkInfoDTO.put("svc_id", TableInfo.Column("svc_id", "INTEGER", true,
            2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserThirdPartyLinkInfoDTO.put("plt_uid", TableInfo.Column("plt_uid", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserThirdPartyLinkInfoDTO.put("mod_at", TableInfo.Column("mod_at", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserThirdPartyLinkInfoDTO.put("is_act", TableInfo.Column("is_act", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserThirdPartyLinkInfoDTO.put("svc_hnd_cls", TableInfo.Column("svc_hnd_cls", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserThirdPartyLinkInfoDTO: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserThirdPartyLinkInfoDTO: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserThirdPartyLinkInfoDTO: TableInfo = TableInfo("user_3rd_party_link_info",
            _columnsUserThirdPartyLinkInfoDTO, _foreignKeysUserThirdPartyLinkInfoDTO,
            _indicesUserThirdPartyLinkInfoDTO)
        // Reads the live table named user_3rd_party_link_info, matching the name in CREATE TABLE.
        val _existingUserThirdPartyLinkInfoDTO: TableInfo = read(connection,
            "user_3rd_party_link_info")
        if (!_infoUserThirdPartyLinkInfoDTO.equals(_existingUserThirdPartyLinkInfoDTO)) {
          return ValidationResult(false, """
              |user_3rd_party_link_info(com.obvitix.transitia.model.object.user.UserThirdPartyLinkInfoDTO).
              | Expected:
              |""".trimMargin() + _infoUserThirdPartyLinkInfoDTO + """
              |
              | Found:
              |""".trimMargin() + _existingUserThirdPartyLinkInfoDTO)
        }
        // Expected layout of node_fav_type, keyed by the text column fav_typ_id.
        val _columnsIxvoToType: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsIxvoToType.put("fav_typ_id", TableInfo.Column("fav_typ_id", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIxvoToType.put("dflt_name", TableInfo.Column("dflt_name", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIxvoToType.put("i18n_name", TableInfo.Column("i18n_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIxvoToType.put("icon_search_url", TableInfo.Column("icon_search_url", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIxvoToType.put("icon_url", TableInfo.Column("icon_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIxvoToType.put("node_icon_main_url",
            TableInfo.Column("node_icon_main_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIxvoToType.put("node_icon_med_url",
            TableInfo.Column("node_icon_med_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIxvoToType.put("node_icon_sub_url",
            TableInfo.Column("node_icon_sub_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIxvoToType.put("node_icon_main_size",
            TableInfo.Column("node_icon_main_size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIxvoToType.put("node_icon_med_size",
            TableInfo.Column("node_icon_med_size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIxvoToType.put("node_icon_sub_size",
            TableInfo.Column("node_icon_sub_size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Here group is only a map key and a column name, not SQL text, so no quoting is needed.
        _columnsIxvoToType.put("group", TableInfo.Column("group", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIxvoToType: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesIxvoToType: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoIxvoToType: TableInfo = TableInfo("node_fav_type", _columnsIxvoToType,
            _foreignKeysIxvoToType, _indicesIxvoToType)
        val _existingIxvoToType: TableInfo = read(connection, "node_fav_type")
        if (!_infoIxvoToType.equals(_existingIxvoToType)) {
          return ValidationResult(false, """
              |node_fav_type(com.obvitix.transitia.model.object.favorite.IxvoToType).
              | Expected:
              |""".trimMargin() + _infoIxvoToType + """
              |
              | Found:
              |""".trimMargin() + _existingIxvoToType)
        }
        // Expected layout of node_fav, keyed by the text column fav_node_uuid at position 1.
        val _columnsFavoriteNode: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFavoriteNode.put("fav_node_uuid", TableInfo.Column("fav_node_uuid", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_id", TableInfo.Column("fav_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_dflt_name", TableInfo.Column("fav_dflt_name", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_i18n_name", TableInfo.Column("fav_i18n_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_icon_search_url",
            TableInfo.Column("fav_icon_search_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_icon_url", TableInfo.Column("fav_icon_url", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_marker_icon_main_url",
            TableInfo.Column("fav_marker_icon_main_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_marker_icon_med_url",
            TableInfo.Column("fav_marker_icon_med_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_marker_icon_sub_url",
            TableInfo.Column("fav_marker_icon_sub_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_marker_icon_main_size",
            TableInfo.Column("fav_marker_icon_main_size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_marker_icon_med_size",
            TableInfo.Column("fav_marker_icon_med_size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_marker_icon_sub_size",
            TableInfo.Column("fav_marker_icon_sub_size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("fav_group", TableInfo.Column("fav_group", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_id", TableInfo.Column("node_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_sys_id", TableInfo.Column("node_sys_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_lyr_id", TableInfo.Column("node_lyr_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // node_lat and node_lng are required REAL columns, the only floating-point columns besides
        // the three zoom levels.
        _columnsFavoriteNode.put("node_lat", TableInfo.Column("node_lat", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_lng", TableInfo.Column("node_lng", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_dflt_name", TableInfo.Column("node_dflt_name", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_i18n_name", TableInfo.Column("node_i18n_name", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_dflt_info", TableInfo.Column("node_dflt_info", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_i18n_info", TableInfo.Column("node_i18n_info", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_dflt_remark", TableInfo.Column("node_dflt_remark", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_i18n_remark", TableInfo.Column("node_i18n_remark", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_icon_main_url", TableInfo.Column("node_icon_main_url", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_icon_sub_url", TableInfo.Column("node_icon_sub_url", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_icon_med_url", TableInfo.Column("node_icon_med_url", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_icon_main_sz", TableInfo.Column("node_icon_main_sz",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_icon_sub_sz", TableInfo.Column("node_icon_sub_sz", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_icon_med_sz", TableInfo.Column("node_icon_med_sz", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_fav_id", TableInfo.Column("node_fav_id", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The zoom level columns are REAL and required, matching REAL NOT NULL in createAllTables.
        _columnsFavoriteNode.put("node_min_zm_lv", TableInfo.Column("node_min_zm_lv", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_max_zm_lv", TableInfo.Column("node_max_zm_lv", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_snp_zm_lv", TableInfo.Column("node_snp_zm_lv", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_is_available",
            TableInfo.Column("node_is_available", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_is_place", TableInfo.Column("node_is_place", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_is_sub_sys", TableInfo.Column("node_is_sub_sys", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_sub_sys_ids", TableInfo.Column("node_sub_sys_ids", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteNode.put("node_areas", TableInfo.Column("node_areas", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets: node_fav has no foreign key to node_fav_type and no index.
        val _foreignKeysFavoriteNode: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavoriteNode: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavoriteNode: TableInfo = TableInfo("node_fav", _columnsFavoriteNode,
            _foreignKeysFavoriteNode, _indicesFavoriteNode)
        val _existingFavoriteNode: TableInfo = read(connection, "node_fav")
        if (!_infoFavoriteNode.equals(_existingFavoriteNode)) {
          return ValidationResult(false, """
              |node_fav(com.obvitix.transitia.model.object.favorite.FavoriteNode).
              | Expected:
              |""".trimMargin() + _infoFavoriteNode + """
              |
              | Found:
              |""".trimMargin() + _existingFavoriteNode)
        }
        // Reached only after all eleven comparisons have matched.
        return ValidationResult(true, null)
      }
    }
    // Room keeps this delegate and calls its callbacks for the rest of the open.
    return _openDelegate
  }

  /**
   * The shadow table and view maps are empty, so the tracker watches only the plain tables named
   * below. A table left out of that list would not notify observers when it changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Lists the eleven table names in the same order used by dropAllTables and clearAllTables.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "augmented_sku_details",
        "cached_purchases", "belbevia_fan_subscriptions", "user", "hidden_network", "fan",
        "feature_app_update", "announcement_sys", "user_3rd_party_link_info", "node_fav_type",
        "node_fav")
  }

  public override fun clearAllTables() {
    // The false tells performClear that the schema has no foreign keys, which matches the empty
    // foreign key sets in onValidateSchema. The rows are deleted, but the tables and
    // room_master_table stay in place.
    super.performClear(false, "augmented_sku_details", "cached_purchases",
        "belbevia_fan_subscriptions", "user", "hidden_network", "fan", "feature_app_update",
        "announcement_sys", "user_3rd_party_link_info", "node_fav_type", "node_fav")
  }

  /**
   * Maps each DAO interface an accessor returns to the converter classes its implementation
   * reports as required. Each key has to be the accessor's declared return type, and each value
   * has to come from the class its backing field holds.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // SubscriptionDao is paired with ZalnoLixSubscriptionDaoImpl, the class held by
    // _subscriptionDao.
    _typeConvertersMap.put(SubscriptionDao::class,
        ZalnoLixSubscriptionDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(CachedPurchaseDao::class, PurchaseCacheDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(AugmentedSkuDetailsDao::class,
        AugmentedSkuDetailsDaoImpl.getRequiredConverters())
    // The key is the interface returned by userDataStore(), and the value comes from the class
    // held by _ixvoToDao. Keys and implementations are paired the same way as the accessors
    // at the end of the class.
    _typeConvertersMap.put(UserDataStore::class, UserRoomDao.getRequiredConverters())
    // Matches lanneRixDao(), which returns the LanneRixDaoImpl from _userDao.
    _typeConvertersMap.put(LanneRixDao::class, LanneRixDaoImpl.getRequiredConverters())
    // AnnouncementSystemDao is the aliased announcement-package interface, paired with the
    // SystemAnnouncementDao class from _networkDao.
    _typeConvertersMap.put(AnnouncementSystemDao::class,
        SystemAnnouncementDao.getRequiredConverters())
    // The billing storage AnnouncementDao is paired with ZalnoLixDaoImpl, the class held by
    // _announcementDao.
    _typeConvertersMap.put(AnnouncementDao::class, ZalnoLixDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(FeatureAppUpdateDao::class, FeatureDaoImpl.getRequiredConverters())
    // LinkInfoDao is paired with IxvoToDao_Impl, the class held by _linkInfoDao.
    _typeConvertersMap.put(LinkInfoDao::class, IxvoToDao_Impl.getRequiredConverters())
    // FavoriteDao is paired with UserThirdPartyLinkDao, the class held by _favoriteDao.
    _typeConvertersMap.put(FavoriteDao::class, UserThirdPartyLinkDao.getRequiredConverters())
    // IxvoToTypeDao is paired with IxvoToTypeDaoImpl, the class held by _fanDao.
    _typeConvertersMap.put(IxvoToTypeDao::class, IxvoToTypeDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so no auto-migration spec classes have to be supplied.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so the only migrations available between schema versions are the ones
   * registered with the database builder.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The first call builds the DAO through its lazy field, and later calls return the same object.
   */
  public override fun subscriptionDao(): SubscriptionDao = _subscriptionDao.value

  /**
   * Returns the shared PurchaseCacheDaoImpl as CachedPurchaseDao.
   */
  public override fun cachedPurchaseDao(): CachedPurchaseDao = _cachedPurchaseDao.value

  /**
   * Returns the shared AugmentedSkuDetailsDaoImpl as AugmentedSkuDetailsDao.
   */
  public override fun augmentedSkuDetailsDao(): AugmentedSkuDetailsDao = _augmentedSkuDetailsDao.value

  public override fun userDataStore(): UserDataStore = _ixvoToDao.value

  /**
   * Returns the LanneRixDaoImpl from _userDao, typed as LanneRixDao.
   */
  public override fun lanneRixDao(): LanneRixDao = _userDao.value

  /**
   * The return type is AnnouncementSystemDao, not the billing storage AnnouncementDao that
   * announcementDao() returns.
   */
  public override fun announcementStorageDao(): AnnouncementSystemDao = _networkDao.value

  /**
   * Returns the billing storage AnnouncementDao backed by ZalnoLixDaoImpl.
   */
  public override fun announcementDao(): AnnouncementDao = _announcementDao.value

  /**
   * Returns the shared FeatureDaoImpl as FeatureAppUpdateDao.
   */
  public override fun featureAppUpdateDao(): FeatureAppUpdateDao = _featureDao.value

  /**
   * Returns the shared IxvoToDao_Impl as LinkInfoDao.
   */
  public override fun linkInfoDao(): LinkInfoDao = _linkInfoDao.value

  /**
   * Returns the UserThirdPartyLinkDao from _favoriteDao, typed as FavoriteDao.
   */
  public override fun favoriteDao(): FavoriteDao = _favoriteDao.value

  /**
   * Returns the IxvoToTypeDaoImpl from _fanDao, typed as IxvoToTypeDao, the same key the converter
   * map uses.
   */
  public override fun fanDao(): IxvoToTypeDao = _fanDao.value
}
