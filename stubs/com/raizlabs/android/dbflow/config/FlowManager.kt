// Stand-in for DBFlow (com.raizlabs.android.dbflow), the app's older database library, which no
// registry here serves. This device has no DBFlow database: the stand-in keeps the configuration it
// is given and holds no legacy rows, so the Room migrations find nothing old to copy.
package com.raizlabs.android.dbflow.config

import android.content.Context

object FlowManager {
    @Volatile
    private var config: FlowConfig? = null

    @JvmStatic
    fun init(flowConfig: FlowConfig) {
        config = flowConfig
    }
}

class FlowConfig private constructor(val context: Context, val databaseConfigs: List<DatabaseConfig>) {
    class Builder(private val context: Context) {
        private val databaseConfigs = mutableListOf<DatabaseConfig>()

        fun addDatabaseConfig(databaseConfig: DatabaseConfig): Builder = apply { databaseConfigs += databaseConfig }

        fun build(): FlowConfig = FlowConfig(context.applicationContext ?: context, databaseConfigs)
    }
}

class DatabaseConfig private constructor(val databaseClass: Class<*>, val openHelperCreator: OpenHelperCreator?) {
    /** Makes the helper that opens the database file. */
    interface OpenHelperCreator

    class Builder(private val databaseClass: Class<*>) {
        private var openHelperCreator: OpenHelperCreator? = null

        fun openHelper(creator: OpenHelperCreator): Builder = apply { openHelperCreator = creator }

        fun build(): DatabaseConfig = DatabaseConfig(databaseClass, openHelperCreator)
    }
}
