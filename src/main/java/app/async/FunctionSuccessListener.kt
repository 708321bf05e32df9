/*
 * Adapts a Kotlin lambda to an OnSuccessListener, passing each result straight to it.
 */
package app.async

import com.google.android.gms.tasks.OnSuccessListener

class FunctionSuccessListener<T>(
    private val function: (T) -> Unit
): OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        function(result)
    }
}
