// Stand-in for DBFlow's type converters (com.raizlabs.android.dbflow.converter), which no registry
// here serves: they turn a model value into the value stored in its column and back.
package com.raizlabs.android.dbflow.converter

import java.util.Date

abstract class TypeConverter<DataClass, ModelClass> {
    abstract fun getDBValue(model: ModelClass?): DataClass?

    abstract fun getModelValue(data: DataClass?): ModelClass?
}

class DateConverter : TypeConverter<Long, Date>() {
    override fun getDBValue(model: Date?): Long? = model?.time

    override fun getModelValue(data: Long?): Date? = data?.let { Date(it) }
}
