package appbar

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {
  enum class State {
    EXPANDED,
    COLLAPSED,
    IDLE
  }

  // Keep track of the previous state so that we can compare the previous
  // state with the newly calculated state and determine if a change has occurred.
  private var state: State = State.IDLE
  override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
    // The offset is zero only when fully expanded and reaches totalScrollRange in magnitude when
    // collapsed; abs ignores its sign.
    val newState = if (verticalOffset == 0) {
      State.EXPANDED
    } else {
      if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
        State.COLLAPSED
      } else {
        State.IDLE
      }
    }

    // Only emit when the new state is different than the current state.
    if (state != newState) {
      // Since the state starts as IDLE, a first event in the middle range reports nothing.
      onStateChanged(appBarLayout, newState)
    }

    // Update the state
    state = newState
  }

  abstract fun onStateChanged(appBarLayout: AppBarLayout?, newState: State?)
}
