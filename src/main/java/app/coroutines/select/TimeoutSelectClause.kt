/*
 * Turns a delay in milliseconds into a select clause whose registration either selects at once or
 * schedules a task that tries to select this clause with Unit when the time runs out.
 */
package app.coroutines.select

import kotlinx.coroutines.delay
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance

internal class TimeoutSelectClause(private val timeMillis: Long) {

    @Suppress("UNCHECKED_CAST")
    fun asSelectClause(): ButtonTypes {
        return ValueSelectClause(
            value = this,
            registerFn = TimeoutSelectClause::register as Function3<Any?, Any?, Any?, Unit>
        )
    }

    private fun register(select: SelectInstance<*>, param: Any?) {
        // A zero or negative timeout selects during registration and schedules nothing, so
        // timeMillis = 0 wins at once.
        if (timeMillis <= 0L) {
            select.selectInRegistrationPhase(Unit); return
        }
        /* Create a timeout task */
        val runnable = Runnable { select.trySelect(this, Unit) }
        /* The select implementation supplies the context whose Delay runs the timeout. */
        select as SelectImplementation<*>
        val context = select.context
        val disposableHandle = context.delay.invokeOnTimeout(
            timeMillis,
            runnable,
            context
        )
        // Disposing the handle when the select completes drops the pending timeout if another
        // clause wins first.
        select.disposeOnCompletion(disposableHandle)
    }
}
