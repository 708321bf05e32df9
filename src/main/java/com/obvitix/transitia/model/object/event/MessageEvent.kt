package com.obvitix.transitia.model.`object`.event

import android.os.Parcelable
import app.async.findFieldType
import com.google.gson.GsonBuilder
import com.obvitix.transitia.model.`object`.InstantJsonAdapter
import com.obvitix.transitia.model.`object`.LocalDateJsonAdapter
import java.time.Instant
import java.time.LocalDate
import kotlinx.parcelize.Parcelize
import logging.Logger

abstract class MessageEvent<T> private constructor(): Parcelable{
    abstract val info: T?

    @Parcelize
    object DefaultEvent: MessageEvent<Unit?>() {
        override val info: Unit = Unit
    }

    companion object {
        private val eventMap: Map<String, Class<out MessageEvent<*>>> = mapOf(
            "default" to DefaultEvent::class.java
        )

        /**
         * Returns a new MessageEvent based on the event name and info.
         *
         * @param[event] is the info needed to select to return MessageEvent.
         * @param[info] is the json contain the information needed for the returned MessageEvent.
         */
        fun getMessageEvent(event: String, info: String?): MessageEvent<*>? {
            try {
                val gson =
                    GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues()
                        .setLenient().registerTypeHierarchyAdapter(
                            Instant::class.java,
                            InstantJsonAdapter()
                        ).registerTypeHierarchyAdapter(
                            LocalDate::class.java,
                            LocalDateJsonAdapter()
                        ).create()

                // An event name missing from eventMap yields null instead of throwing.
                val clazz = eventMap[event] ?: return null
                // An object event has a single static INSTANCE, which is returned as is.
                clazz.declaredFields.firstOrNull {
                    it.name == "INSTANCE" && java.lang.reflect.Modifier.isStatic(it.modifiers)
                }?.let { return it.get(null) as MessageEvent<*> }
                // The target type comes from the event class's info field by reflection, so each
                // other mapped class needs an info field and a constructor taking that type.
                val infoType = clazz.findFieldType("info") ?: return null
                val const = clazz.getDeclaredConstructor(infoType)

                // Primitive and String types are parsed from raw text and re-encoded as JSON; "42"
                // for Int becomes 42. Other types take info as JSON already.
                val infoJson = if (infoType == Int::class.java) {
                    // A non-numeric string throws NumberFormatException here, which the catch
                    // turns into null.
                    gson.toJson(info?.toInt())
                }else if (infoType == Float::class.java){
                    gson.toJson(info?.toFloat())
                }else if (infoType == Byte::class.java){
                    gson.toJson(info?.toByte())
                }else if (infoType == Double::class.java){
                    gson.toJson(info?.toDouble())
                }else if (infoType == Long::class.java){
                    gson.toJson(info?.toLong())
                }else if (infoType == Boolean::class.java){
                    gson.toJson(info?.toBoolean())
                }else if (infoType == Short::class.java){
                    gson.toJson(info?.toShort())
                } else if (infoType == String::class.java) {
                    gson.toJson(info)
                } else {
                    info
                }

                // Lenient parsing tolerates loosely formed JSON, and a null info decodes to a null
                // argument.
                val argument = gson.fromJson<Any>(infoJson, infoType)

                return const.newInstance(argument)
            } catch (e: Exception) {
                Logger.i(e)
                return null
            }
        }

    }


}
