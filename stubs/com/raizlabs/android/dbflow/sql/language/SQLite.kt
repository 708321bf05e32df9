// Stand-in for DBFlow's query builder (com.raizlabs.android.dbflow.sql.language), which no registry
// here serves. There is no DBFlow database on this device, so every query finds no rows.
package com.raizlabs.android.dbflow.sql.language

object SQLite {
    @JvmStatic
    fun select(): Select = Select()
}

class Select internal constructor() {
    fun <T> from(table: Class<T>): From<T> = From(table)
}

class From<T> internal constructor(val table: Class<T>) {
    fun queryList(): MutableList<T> = mutableListOf()
}
