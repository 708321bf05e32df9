// Stand-in for DBFlow's SQL helpers (com.raizlabs.android.dbflow.sql), which no registry here serves.
package com.raizlabs.android.dbflow.sql

object QueryBuilder {
    /** Puts a column or table name in backquotes unless it already is. */
    @JvmStatic
    fun quoteIfNeeded(name: String?): String? =
        if (name == null || (name.startsWith("`") && name.endsWith("`"))) name else "`$name`"

    /** The name without its backquotes. */
    @JvmStatic
    fun stripQuotes(name: String): String = name.removePrefix("`").removeSuffix("`")
}

enum class SQLiteType {
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
