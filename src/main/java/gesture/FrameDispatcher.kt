package gesture

import android.view.View

object FrameDispatcher {

  // Runs the callback after roughly one frame at 60 fps.
  @JvmStatic
  fun postFrame(view: View, callback: Runnable) {
    // The delay is fixed and not tied to the display's actual refresh rate.
    view.postDelayed(
      callback,
      16
    )
  }
}
