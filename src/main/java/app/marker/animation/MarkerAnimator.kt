/*
 * Moves a group of markers together to one target position over one shared duration. The path
 * between positions comes from the caller's AnimationCallbacks. Each marker gets an ObjectAnimator
 * on its position property, and one AnimatorSet starts them all at once.
 */
package app.marker.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.util.Property
import org.xms.g.maps.model.LatLng
import org.xms.g.maps.model.Marker

object MarkerAnimator {
    fun animateMarkers(
        markerList: List<Marker>,
        finalPosition: LatLng,
        duration: Long,
        latLngInterpolator: AnimationCallbacks
    ) {

        // Property.of finds the accessors for "position" on Marker by reflection.
        val markerProperty: Property<Marker, LatLng> =
            Property.of(Marker::class.java, LatLng::class.java, "position")


        val evaluator =
            TypeEvaluator<LatLng> { fraction: Float, startValue: LatLng, endValue: LatLng ->
                latLngInterpolator.interpolate(fraction, startValue, endValue)
            }

        val animatorSet = AnimatorSet()
        // The set's duration overrides each child animator's duration.
        animatorSet.duration = duration

        val animatorList: MutableList<Animator> = ArrayList()
        for (marker in markerList) {
            // With only an end value given, each animator starts from the marker's current
            // position.
            val animator = ObjectAnimator.ofObject(marker, markerProperty, evaluator, finalPosition)
            animatorList.add(animator)
        }
        animatorSet.playTogether(animatorList)
        animatorSet.start()
    }
}
