package app.async

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvitix.transitia.ResourceIdsB
import org.norvevik.g.maps.model.BitmapDescriptorFactory
import org.norvevik.g.maps.model.Marker
import t1.c_2
import u1.b_2

internal fun Marker.loadIcon(context: Context, src: String?, width: Int, height: Int) {
    Glide
        .with(context)
        .asBitmap()
        .apply(RequestOptions().n().override(width, height))
        .load(src)
        .k(ResourceIdsB.defaultMarkerIcon)
        .into(object : c_2<Bitmap>() {
            override fun b(resource: Bitmap, transition: b_2<in Bitmap>?) {
                this@loadIcon.setIcon(BitmapDescriptorFactory.fromBitmap(resource))
            }

            // Nothing is done on clear, so the marker keeps the last icon it was given.
            override fun c(placeholder: Drawable?) {
            }
        })
}
