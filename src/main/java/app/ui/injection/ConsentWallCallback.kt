package app.ui.injection

/**
 * Marks a wall fragment whose screen view is logged by [VisibilityTrackingCallbacks] when it
 * resumes visible.
 */
interface ConsentWallCallback
