package gesture

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration
import kotlin.math.abs

class GestureHandler(context: Context, private val listener: MarkerItem) {
  private val viewConfiguration = ViewConfiguration.get(context)
  private val touchSlop = viewConfiguration.scaledTouchSlop.toFloat()
  private val minFlingVelocity = viewConfiguration.scaledMinimumFlingVelocity.toFloat()

  companion object {
    // Marks that no pointer is currently tracked.
    private const val INVALID_POINTER_ID: Int = -1
  }

  /**
   * The primary (first) finger that is touching the view.
   */
  private var pointerId: Int = INVALID_POINTER_ID

  /**
   * Index of the active pointer, used for reading axis values.
   */
  private var pointerIndex: Int = 0

  /** Whether or not a drag is currently in progress or not.  */
  private var dragging = false

  // Last touch point of the motion event.
  private var lastX = 0f
  private var lastY = 0f

  /** The velocity tracker for determining the axis velocity when the gesture stops.  */
  private var velocityTracker: VelocityTracker? = null

  // Focal X and Y from last onScale event.
  private var lastFocusX = 0f
  private var lastFocusY = 0f

  /**
   * pointerIndex can be stale or -1 after pointers change, and then the event's first pointer is
   * used instead.
   */
  private fun getPointerX(event: MotionEvent): Float {
    return try {
      event.getX(pointerIndex)
    } catch (e: Exception) {
      event.x
    }
  }

  private fun getPointerY(event: MotionEvent): Float {
    return try {
      event.getY(pointerIndex)
    } catch (e: Exception) {
      event.y
    }
  }

  private fun handleMotionEvent(event: MotionEvent): Boolean {
    when (event.action and MotionEvent.ACTION_MASK) {
      MotionEvent.ACTION_DOWN -> {
        pointerId = event.getPointerId(0)

        // A new tracker is made per gesture, and UP and CANCEL recycle it and clear the field.
        velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(event)

        lastX = getPointerX(event)
        lastY = getPointerY(event)
        dragging = false
      }
      MotionEvent.ACTION_MOVE -> {
        val x = getPointerX(event)
        val y = getPointerY(event)
        val dx = x - lastX
        val dy = y - lastY

        if (!dragging) {
          // Slop is measured from the down point, because lastX and lastY only advance once
          // dragging. With a slop of 8, dx 6 and dy 8 give 10 and start the drag.
          dragging = Math.sqrt((dx * dx + dy * dy).toDouble()) >= touchSlop
        }

        if (dragging) {
          // The first drag delta includes the whole distance travelled to pass the slop.
          listener.onDrag(dx, dy)

          // Track the last position
          lastX = x
          lastY = y

          velocityTracker?.addMovement(event)
        }
      }
      MotionEvent.ACTION_POINTER_UP -> {
        val adjustedIndex = PointerUtils.getActionIndex(event.action)
        val adjustedPointerId = event.getPointerId(adjustedIndex)
        if (adjustedPointerId == pointerId) {
          // The first touch is released.  Switch to using the next
          // touch available.
          val nextIndex = if (adjustedIndex == 0) 1 else 0
          pointerId = event.getPointerId(nextIndex)
          lastX = event.getX(nextIndex)
          lastY = event.getY(nextIndex)
        }
      }
      MotionEvent.ACTION_UP -> {
        pointerId = INVALID_POINTER_ID

        // Track the final velocity.
        val velocityTracker = velocityTracker
        // Taps never fling, because a fling requires the drag to have started.
        if (dragging && velocityTracker != null) {
          // Record the last touch location, which may be different from
          // down and move event due to the screen touch size.
          lastX = getPointerX(event)
          lastY = getPointerY(event)

          velocityTracker.addMovement(event)

          // Compute velocity and ensure it is above the minimum threshold
          // for a fling.  Velocity is in pixels per second.
          velocityTracker.computeCurrentVelocity(1000)
          val vX = velocityTracker.xVelocity
          val vY = velocityTracker.yVelocity

          // The faster axis decides, so vX -300 and vY 1200 give 1200.
          val velocity = abs(vX).coerceAtLeast(abs(vY))
          // The listener receives both velocities negated.
          if (velocity >= minFlingVelocity) {
            // Velocity is passed in pixels per second.
            listener.onFling(
              lastX, lastY, -vX, -vY
            )
          }
        }

        // It's no longer necessary to track the velocity, so let go of it.
        this.velocityTracker?.recycle()
        this.velocityTracker = null
      }
      MotionEvent.ACTION_CANCEL -> {
        pointerId = INVALID_POINTER_ID

        this.velocityTracker?.recycle()
        this.velocityTracker = null
      }
    }

    // Keep track of the index for the axis values.  In case we
    // don't have any pointers down, use the first pointer index
    // since that will contain the last valid information for the
    // axis values.
    pointerIndex = event.findPointerIndex(if (pointerId != INVALID_POINTER_ID) pointerId else 0)

    return true
  }

  /**
   * This stays true after the finger lifts, and only the next down resets it.
   */
  fun isDragging(): Boolean = dragging

  private val scaleListener = object : ScaleGestureDetector.OnScaleGestureListener {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
      val scale = detector.scaleFactor

      // Returning false lets the detector keep accumulating instead of reporting a bad factor.
      if (scale.isNaN() || scale.isInfinite()) {
        return false
      }

      if (scale >= 0) {
        listener.onScale(
          scale,
          detector.focusX,
          detector.focusY,
          detector.focusX - lastFocusX,
          detector.focusY - lastFocusY
        )
        lastFocusX = detector.focusX
        lastFocusY = detector.focusY
      }

      return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
      // This seeds the focal point, so the first onScale deltas are measured from where the pinch
      // began.
      lastFocusX = detector.focusX
      lastFocusY = detector.focusY
      return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) = Unit
  }

  private val scaleDetector = ScaleGestureDetector(context, scaleListener)

  fun isScaling(): Boolean = scaleDetector.isInProgress

  fun onTouchEvent(ev: MotionEvent): Boolean {
    return try {
      // Every event goes through the scale detector first and is still handled as a drag, so a
      // pinch also reports drag deltas.
      scaleDetector.onTouchEvent(ev)
      handleMotionEvent(ev)
    } catch (e: IllegalArgumentException) {
      // Invalid pointer data: treat the event as consumed.
      true
    }
  }
}
