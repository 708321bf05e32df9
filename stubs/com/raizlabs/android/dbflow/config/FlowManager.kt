// Stand-in for DBFlow (com.raizlabs.android.dbflow), the app's older database library, which no
// registry here serves. It keeps the configuration it is given and holds the rows of each table in
// memory for the life of the process: a save, a query or a delete works on those rows through the
// table's generated adapter (<Model>_Table). Nothing is written to a file.
package com.raizlabs.android.dbflow.config

import android.content.Context
import com.raizlabs.android.dbflow.structure.ModelAdapter
import java.util.concurrent.ConcurrentHashMap

object FlowManager {
    @Volatile
    private var config: FlowConfig? = null

    private val holder = DatabaseHolder()
    private val adapters = ConcurrentHashMap<Class<*>, ModelAdapter<*>>()

    @JvmStatic
    fun init(flowConfig: FlowConfig) {
        config = flowConfig
    }

    /** The adapter of [modelClass]: its generated `<Model>_Table` class. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getModelAdapter(modelClass: Class<T>): ModelAdapter<T> =
        adapters.getOrPut(modelClass) {
            Class.forName(modelClass.name + "_Table")
                .getConstructor(DatabaseHolder::class.java, DatabaseDefinition::class.java)
                .newInstance(holder, DatabaseDefinition()) as ModelAdapter<*>
        } as ModelAdapter<T>

    @JvmStatic
    fun <T : Any> getInstanceAdapter(modelClass: Class<T>): ModelAdapter<T> = getModelAdapter(modelClass)

    @JvmStatic
    fun getTableName(table: Class<*>): String = getModelAdapter(table).getTableName()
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

/** The database a table belongs to. */
class DatabaseDefinition

/** Hands the generated adapters the type converters they use. */
class DatabaseHolder {
    private val converters = mapOf<Class<*>, com.raizlabs.android.dbflow.converter.TypeConverter<*, *>>(
        java.util.Date::class.java to com.raizlabs.android.dbflow.converter.DateConverter()
    )

    fun getTypeConverterForClass(clazz: Class<*>): com.raizlabs.android.dbflow.converter.TypeConverter<*, *>? =
        converters[clazz]
}
