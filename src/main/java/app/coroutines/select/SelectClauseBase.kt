/*
 * Holds a value together with its register, process and optional cancel functions as a
 * SelectClause.
 */
package app.coroutines.select

class SelectClauseBase(
    private val value: Any?,
    private val registerFn: Function3<Any?, Any?, Any?, Unit>,
    private val processFn: Function3<Any?, Any?, Any?, Any?>,
    private val onCancelFn: Function3<Any?, Any?, Any?, Unit>? = null
) : SelectClause {
}
