/*
 * Stores a callback under Hilt's creation-callback key in ViewModel creation extras, either in
 * place on mutable extras or on a mutable copy of existing extras.
 */
package app.lifecycle.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

/**
 * The stored lambda casts the callback's result to ViewModel, so a non-ViewModel result fails only
 * when the lambda runs.
 */
fun MutableCreationExtras.setCreationCallback(callback: (Any?) -> Any?): CreationExtras {
    set(
        HiltViewModelFactory.CREATION_CALLBACK_KEY
    ) { callback(it) as ViewModel }
    return this
}

fun CreationExtras.withCreationCallback(callback: (Any?) -> Any?): CreationExtras {
    // Copies the receiver into new mutable extras and leaves the receiver unchanged.
    return MutableCreationExtras(this).setCreationCallback(callback)
}
