// Stand-in for DBFlow's query language (com.raizlabs.android.dbflow.sql.language), which no registry
// here serves. Queries run over the rows the stand-in keeps in memory (see FlowManager): conditions
// compare the column values the table's adapter writes for each row.
package com.raizlabs.android.dbflow.sql.language

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.QueryBuilder
import com.raizlabs.android.dbflow.sql.language.property.IProperty
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

object SQLite {
    @JvmStatic
    fun select(): Select = Select()

    /**
     * Gives the same Select as select(), so a query built on it returns the matching rows
     * themselves, whereas DBFlow's selectCountOf builds a SELECT COUNT(*) query.
     */
    @JvmStatic
    fun selectCountOf(): Select = Select()
}

class Select internal constructor() {
    fun <T : Any> from(table: Class<T>): From<T> = From(table)
}

/** A condition on one row. */
interface SQLOperator {
    fun matches(values: android.content.ContentValues): Boolean
}

class Operator<T> internal constructor(private val columnName: String, private val value: T?) : SQLOperator {
    override fun matches(values: android.content.ContentValues): Boolean =
        sameValue(values.get(QueryBuilder.quoteIfNeeded(columnName)), value)
}

class ConditionGroup private constructor() : SQLOperator {
    private val conditions = mutableListOf<SQLOperator>()

    fun and(condition: SQLOperator): ConditionGroup = apply { conditions += condition }

    override fun matches(values: android.content.ContentValues): Boolean = conditions.all { it.matches(values) }

    companion object {
        @JvmStatic
        fun clause(): ConditionGroup = ConditionGroup()
    }
}

open class From<T : Any> internal constructor(protected val table: Class<T>) {
    fun where(vararg conditions: SQLOperator): Where<T> = Where(table).also { where -> conditions.forEach { where.and(it) } }

    open fun queryList(): MutableList<T> = Where(table).queryList()

    open fun querySingle(): T? = queryList().firstOrNull()

    open fun orderBy(property: IProperty, ascending: Boolean): Where<T> = Where(table).orderBy(property, ascending)

    /**
     * The wrapper is ignored: the rows come from the in-memory table, whereas DBFlow runs the
     * query on the given database.
     */
    open fun hasData(wrapper: DatabaseWrapper?): Boolean = queryList().isNotEmpty()
}

class Where<T : Any> internal constructor(table: Class<T>) : From<T>(table) {
    private val group = ConditionGroup.clause()
    private val orders = mutableListOf<Pair<String, Boolean>>()
    private var limit = -1

    fun and(condition: SQLOperator): Where<T> = apply { group.and(condition) }

    override fun orderBy(property: IProperty, ascending: Boolean): Where<T> =
        apply { orders += QueryBuilder.quoteIfNeeded(property.columnName)!! to ascending }

    fun limit(count: Int): Where<T> = apply { limit = count }

    override fun queryList(): MutableList<T> {
        val adapter = FlowManager.getModelAdapter(table)
        var rows = adapter.rows().filter { group.matches(adapter.values(it)) }
        if (orders.isNotEmpty()) {
            val comparator = orders.map { (column, ascending) ->
                Comparator<T> { a, b ->
                    val result = compareValues(adapter.values(a).get(column), adapter.values(b).get(column))
                    if (ascending) result else -result
                }
            }.reduce { first, second -> first.then(second) }
            rows = rows.sortedWith(comparator)
        }
        if (limit >= 0) rows = rows.take(limit)
        return rows.toMutableList()
    }
}

object Delete {
    /** Deletes every row of [table]. */
    @JvmStatic
    fun table(table: Class<*>) {
        FlowManager.getModelAdapter(table).clear()
    }
}

internal fun <T> newOperator(columnName: String, value: T?): Operator<T> = Operator(columnName, value)

internal fun sameValue(stored: Any?, value: Any?): Boolean = when {
    stored == null || value == null -> stored == value
    stored is Number && value is Number -> stored.toDouble() == value.toDouble()
    stored is Number && value is Boolean -> (stored.toInt() != 0) == value
    else -> stored.toString() == value.toString()
}

@Suppress("UNCHECKED_CAST")
private fun compareValues(a: Any?, b: Any?): Int = when {
    a == null && b == null -> 0
    a == null -> -1
    b == null -> 1
    a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
    else -> (a as Comparable<Any>).compareTo(b)
}
