/*
 * Gives hosted walls their content owner from the lifecycle they observe. HostedViewDispatch
 * stores the LifecycleOwner as the WallContentOwner on ON_CREATE, throwing if it is not one. On
 * ON_DESTROY it clears the owner and unregisters the wall, and it ignores all other events.
 */
package app.wall2

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

interface HostedView : Dimension, LifecycleEventObserver {
    fun setOwner(owner: WallContentOwner?)
    /**
     * In the shown implementations this is the content view inflated from the owner's layout, or
     * null before onCreateView.
     */
    val rootView: View?

    object HostedViewDispatch {
        fun dispatchLifecycleEvent(
            wall: HostedView,
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    if (source is WallContentOwner)
                        wall.setOwner(source)
                    else
                        throw IllegalStateException(
                            "$source must implement ${WallContentOwner::class.java.name}"
                        )
                }

                Lifecycle.Event.ON_DESTROY -> {
                    wall.setOwner(null)
                    source.lifecycle.removeObserver(
                        wall
                    )
                }

                else -> {
                    //no action
                }
            }
        }
    }
}
