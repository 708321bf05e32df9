package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

/**
 * The dispatchers use cases run their repository work on.
 */
class CoroutineDispatchers @Inject constructor() {
    val io: CoroutineDispatcher = Dispatchers.IO
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    val background: CoroutineDispatcher = Dispatchers.IO
}
