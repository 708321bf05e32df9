/*
 * Loads a bitmap from the given source with Glide, center-cropped and resized to the requested
 * pixel size, and sets it as the marker's icon when the load completes.
 */
package app.async

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvitix.transitia.ResourceIdsB
import org.xms.g.maps.model.BitmapDescriptorFactory
import org.xms.g.maps.model.Marker
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

internal fun Marker.loadIcon(context: Context, src: String?, width: Int, height: Int) {
    Glide
        .with(context)
        .asBitmap()
        .apply(RequestOptions().centerCrop().override(width, height))
        .load(src)
        .error(ResourceIdsB.defaultMarkerIcon)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // This runs after the asynchronous load, so the marker may receive its icon well
                // after loadIcon has returned.
                this@loadIcon.setIcon(BitmapDescriptorFactory.fromBitmap(resource))
            }

            // The bitmap was already passed to the marker, so there is nothing to clear here.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
}
