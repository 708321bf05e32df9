/*
 * Carries a clause value with its register, process and optional cancel functions as a
 * CancellableSelectClause.
 */
package app.coroutines.select

class SelectClauseWithCancel(
    override val value: Any?,
    override val registerFn: Function3<Any?, Any?, Any?, Unit>,
    override val processFn: Function3<Any?, Any?, Any?, Any?>,
    override val onCancelFn: Function3<Any?, Any?, Any?, Unit>? = null
) : CancellableSelectClause {

}
