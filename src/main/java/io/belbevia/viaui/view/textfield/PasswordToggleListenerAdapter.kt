/*
 * Adapts a Kotlin lambda to PasswordToggleListener, passing each change's hidden flag straight
 * through.
 */
package io.belbevia.viaui.view.textfield

class PasswordToggleListenerAdapter internal constructor(private val onPasswordToggleListener: (Boolean) -> Unit) :
    PasswordToggleEditText.PasswordToggleListener {
    override fun onPasswordVisibilityChanged(isPasswordHidden: Boolean) {
        onPasswordToggleListener(isPasswordHidden)
    }
}
