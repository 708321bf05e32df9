/*
 * Lets subclasses attach suppressed exceptions through reflection and create a Reporter; both
 * methods are open for override.
 */
package app.util3

import app.util3.report.DefaultReporter
import app.util3.report.Reporter
import java.lang.reflect.Method

abstract class ThrowableSuppressor {

    // Throwable methods looked up by reflection; null when not present.
    private object ReflectionCache {

        /**
         * Matched by name and a single Throwable parameter; if none is found, addSuppressed does
         * nothing.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java }

        val getSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { it.name == "getSuppressed" }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The receiver is cause, so exception is added as suppressed in cause.
        ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createReporter(): Reporter {
        return DefaultReporter()
    }
}
