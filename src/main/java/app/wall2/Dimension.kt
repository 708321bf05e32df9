package app.wall2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A wall template that inflates its own view; the hosting fragment returns that view from its
 * onCreateView.
 */
interface Dimension {
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
}
