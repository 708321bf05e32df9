/*
 * Clause built from a value and a register function, with the default processing function supplied
 * for every instance.
 */
package app.coroutines.select

class ValueSelectClause(
    override val value: Any?,
    override val registerFn: Function3<Any?, Any?, Any?, Unit>,
    override val onCancelFn: Function3<Any?, Any?, Any?, Unit>? = null
) : ButtonTypes {

    override val processFn: Function3<Any?, Any?, Any?, Any?> = SelectFunctions.defaultProcessFn()
}
