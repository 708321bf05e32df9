// Stand-in for DBFlow's column properties (com.raizlabs.android.dbflow.sql.language.property), which
// no registry here serves: a property names a column and builds conditions on it.
package com.raizlabs.android.dbflow.sql.language.property

import com.raizlabs.android.dbflow.converter.TypeConverter
import com.raizlabs.android.dbflow.sql.language.Operator
import com.raizlabs.android.dbflow.sql.language.newOperator

interface IProperty {
    val columnName: String
}

open class Property<T>(val table: Class<*>?, override val columnName: String) : IProperty {
    fun eq(value: T?): Operator<T> = newOperator(columnName, value)
}

open class TypeConvertedProperty<T, V>(
    table: Class<*>?,
    columnName: String,
    val convertToDB: Boolean,
    val getter: TypeConverterGetter
) : Property<V>(table, columnName) {
    fun interface TypeConverterGetter {
        fun getTypeConverter(modelClass: Class<*>): TypeConverter<*, *>
    }
}
