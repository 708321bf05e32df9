package dbhelper

import com.raizlabs.android.dbflow.config.DatabaseConfig

/**
 * Tells DBFlow how to open the legacy database of the given application package.
 */
class OpenHelperFactory(val packageName: String) : DatabaseConfig.OpenHelperCreator
