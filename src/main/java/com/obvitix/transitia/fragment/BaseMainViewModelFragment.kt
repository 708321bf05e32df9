package com.obvitix.transitia.fragment

import app.ui.injection.BaseAlertFragment

/**
 * Base of the search screens that share the activity's MainViewModel; a screen sets its views up
 * in setupViews once its view exists.
 */
abstract class BaseMainViewModelFragment(contentLayoutId: Int) : BaseAlertFragment(contentLayoutId) {

    open fun setupViews() {
    }
}
