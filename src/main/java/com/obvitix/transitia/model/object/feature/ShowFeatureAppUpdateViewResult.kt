package com.obvitix.transitia.model.`object`.feature

/**
 * Whether a feature's app-update view (wall) is to be shown, with the priority of the update
 * behind it (null when there is no update record).
 */
sealed class ShowFeatureAppUpdateViewResult(val appUpdatePriority: AppUpdatePriority?)

/** The update view is to be shown. */
class ViewShow(appUpdatePriority: AppUpdatePriority?) : ShowFeatureAppUpdateViewResult(appUpdatePriority)

/** No update view: the feature goes on. */
class ViewNotShow(appUpdatePriority: AppUpdatePriority?) : ShowFeatureAppUpdateViewResult(appUpdatePriority)

/** The update view was shown and the user closed it. */
class ViewCancel(appUpdatePriority: AppUpdatePriority?) : ShowFeatureAppUpdateViewResult(appUpdatePriority)

/** The update view was dismissed without an answer. */
class ViewDismiss(appUpdatePriority: AppUpdatePriority?) : ShowFeatureAppUpdateViewResult(appUpdatePriority)
