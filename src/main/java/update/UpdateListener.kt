package update

/**
 * Callbacks of [UpdateChecker]: onStart/onStop bracket a check; onReady means the app may go on
 * starting; onFailed means the check could not reach the server and may be retried.
 */
interface UpdateListener {
    fun onStart()

    fun onStop()

    fun onReady()

    fun onFailed(result: UpdateChecker.Result?)

    fun onUpdateAvailable(result: UpdateChecker.Result?)

    fun onUpdateNotAvailable(result: UpdateChecker.Result?)
}
