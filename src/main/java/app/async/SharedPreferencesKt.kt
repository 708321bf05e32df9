/*
 * Runs the given edits on one Editor, then commits them synchronously.
 */
package app.async

import android.content.SharedPreferences

fun SharedPreferences.editPreferences(operation: (SharedPreferences.Editor) -> Unit) {
    val editor = edit()
    operation(editor)
    editor.commit()
}
