// Stand-in for DBFlow's database access types (com.raizlabs.android.dbflow.structure.database), which
// no registry here serves: the statement a generated adapter binds values to, the database a
// migration runs on, and the cursor an adapter reads rows from.
package com.raizlabs.android.dbflow.structure.database

import android.database.Cursor
import android.database.CursorWrapper

/**
 * Declares only these four calls, whereas DBFlow's DatabaseWrapper also offers rawQuery,
 * compileStatement and getVersion; none of those exists here.
 */
interface DatabaseWrapper {
    fun execSQL(query: String)

    fun beginTransaction()

    fun setTransactionSuccessful()

    fun endTransaction()
}

interface DatabaseStatement {
    fun bindLong(index: Int, value: Long)

    fun bindDouble(index: Int, value: Double)

    fun bindString(index: Int, value: String)

    fun bindNull(index: Int)

    fun bindStringOrNull(index: Int, value: String?) {
        if (value == null) bindNull(index) else bindString(index, value)
    }

    fun bindNumberOrNull(index: Int, value: Number?) {
        if (value == null) bindNull(index) else bindLong(index, value.toLong())
    }

    fun bindDoubleOrNull(index: Int, value: Double?) {
        if (value == null) bindNull(index) else bindDouble(index, value)
    }
}

class FlowCursor(cursor: Cursor) : CursorWrapper(cursor) {
    fun getStringOrDefault(index: Int): String? = if (index != -1 && !isNull(index)) getString(index) else null

    fun getStringOrDefault(columnName: String): String? = getStringOrDefault(getColumnIndex(columnName))

    fun getIntOrDefault(index: Int): Int = if (index != -1 && !isNull(index)) getInt(index) else 0

    fun getIntOrDefault(columnName: String): Int = getIntOrDefault(getColumnIndex(columnName))

    fun getLongOrDefault(index: Int): Long = if (index != -1 && !isNull(index)) getLong(index) else 0L

    fun getLongOrDefault(columnName: String): Long = getLongOrDefault(getColumnIndex(columnName))

    fun getDoubleOrDefault(index: Int): Double = if (index != -1 && !isNull(index)) getDouble(index) else 0.0

    fun getDoubleOrDefault(columnName: String): Double = getDoubleOrDefault(getColumnIndex(columnName))

    fun getBooleanOrDefault(index: Int): Boolean = getIntOrDefault(index) == 1

    fun getBoolean(index: Int): Boolean = getInt(index) == 1
}
