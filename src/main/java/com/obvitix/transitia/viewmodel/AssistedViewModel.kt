package com.obvitix.transitia.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A fragment-scoped view model built by the given call, for view models whose factory takes
 * arguments known only to the fragment (an assisted factory). The call runs once, on first access.
 */
inline fun <reified VM : ViewModel> Fragment.assistedViewModel(
    noinline create: () -> VM
): Lazy<VM> = viewModels {
    object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }
}
