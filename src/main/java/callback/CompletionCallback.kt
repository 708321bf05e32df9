package callback

/**
 * Told once when an asynchronous step has finished, or has failed.
 */
interface CompletionCallback {
    fun onComplete()

    fun onFailure()
}
