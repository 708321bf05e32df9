/*
 * Forwards each call to the matching Timber level; @JvmStatic lets Java call Logger.log and the
 * rest without INSTANCE.
 */
package logging

import timber.log.Timber

/**
 * The app's log calls, handed to Timber; messages are format strings as in Timber.
 */
object Logger {

    /**
     * With no args Timber does not format, so a % in the message is logged as written.
     */
    @JvmStatic
    fun log(message: String?) = Timber.d(message)

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun warning(message: String?) = Timber.w(message)

    @JvmStatic
    fun error(t: Throwable?) = Timber.e(t)

    @JvmStatic
    fun error(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)

    @JvmStatic
    fun logError(t: Throwable?) = Timber.e(t)

    /**
     * Logs the throwable at debug level, not at error level.
     */
    @JvmStatic
    fun d(t: Throwable?) = Timber.d(t)

    @JvmStatic
    fun i(t: Throwable?) = Timber.i(t)

    @JvmStatic
    fun e(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
}
