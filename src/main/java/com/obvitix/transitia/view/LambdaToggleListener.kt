package com.obvitix.transitia.view

/** [PasswordToggleEditText.OnPasswordToggleListener] that is used only for the anonymous/lambda callback.  */
internal class LambdaToggleListener(private val block: (Boolean) -> Unit) : PasswordToggleEditText.OnPasswordToggleListener {
    override fun onToggle(passwordHidden: Boolean) {
        block(passwordHidden)
    }
}
