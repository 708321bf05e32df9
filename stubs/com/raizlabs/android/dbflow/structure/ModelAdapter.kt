// Stand-in for DBFlow's ModelAdapter (com.raizlabs.android.dbflow.structure), which no registry here
// serves. The generated <Model>_Table classes extend it; the stand-in keeps their rows in memory and
// finds a row by the column values the adapter writes for it (bindToInsertValues).
package com.raizlabs.android.dbflow.structure

import android.content.ContentValues
import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.raizlabs.android.dbflow.sql.language.ConditionGroup
import com.raizlabs.android.dbflow.sql.language.property.IProperty
import com.raizlabs.android.dbflow.sql.language.property.Property
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.FlowCursor

abstract class ModelAdapter<T : Any>(val databaseDefinition: DatabaseDefinition) {
    private val rows = mutableListOf<T>()

    abstract fun getModelClass(): Class<T>

    abstract fun getTableName(): String

    abstract fun getPrimaryConditionClause(model: T): ConditionGroup

    abstract fun bindToInsertStatement(statement: DatabaseStatement, model: T, start: Int)

    abstract fun bindToInsertValues(values: ContentValues, model: T)

    abstract fun bindToUpdateStatement(statement: DatabaseStatement, model: T)

    abstract fun bindToDeleteStatement(statement: DatabaseStatement, model: T)

    abstract fun exists(model: T, wrapper: DatabaseWrapper?): Boolean

    abstract fun loadFromCursor(cursor: FlowCursor, model: T)

    abstract fun newInstance(): T

    abstract fun getCreationQuery(): String

    abstract fun getCompiledStatementQuery(): String

    abstract fun getUpdateStatementQuery(): String

    abstract fun getDeleteStatementQuery(): String

    open fun getProperty(columnName: String): Property<*> =
        throw IllegalArgumentException("Invalid column name passed: $columnName")

    open fun getAllColumnProperties(): Array<IProperty> = emptyArray()

    /** Inserts the model, or replaces the stored row with the same primary key. */
    fun save(model: T) {
        synchronized(rows) {
            removeMatching(model)
            rows += model
        }
    }

    fun insert(model: T) {
        synchronized(rows) { rows += model }
    }

    /**
     * Also stores a model that has no stored row yet, whereas DBFlow's update changes only an
     * existing row and reports failure when no row matches.
     */
    fun update(model: T) = save(model)

    fun delete(model: T): Boolean = synchronized(rows) { removeMatching(model) }

    fun exists(model: T): Boolean = exists(model, null)

    private fun removeMatching(model: T): Boolean {
        val key = getPrimaryConditionClause(model)
        return rows.removeAll { key.matches(values(it)) }
    }

    internal fun rows(): List<T> = synchronized(rows) { rows.toList() }

    internal fun clear() = synchronized(rows) { rows.clear() }

    internal fun values(model: T): ContentValues = ContentValues().also { bindToInsertValues(it, model) }
}
