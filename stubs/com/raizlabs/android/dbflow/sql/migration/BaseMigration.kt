// Stand-in for DBFlow's migrations (com.raizlabs.android.dbflow.sql.migration), which no registry
// here serves. The stand-in holds no database file, so nothing runs them; they keep the shape the
// app's migrations are written against.
package com.raizlabs.android.dbflow.sql.migration

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

abstract class BaseMigration {
    open fun onPreMigrate() {}

    abstract fun migrate(database: DatabaseWrapper)
}

abstract class AlterTableMigration<T>(val table: Class<T>) : BaseMigration() {
    private val columns = mutableListOf<Pair<SQLiteType, String>>()

    fun addColumn(sqLiteType: SQLiteType, columnName: String): AlterTableMigration<T> =
        apply { columns += sqLiteType to columnName }

    override fun migrate(database: DatabaseWrapper) {
        columns.forEach { (type, name) ->
            database.execSQL("ALTER TABLE `" + table.simpleName + "` ADD COLUMN `" + name + "` " + type.name)
        }
    }
}
