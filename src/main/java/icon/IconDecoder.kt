package icon

import android.content.Context
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes

/** Reads an icon image's size without decoding its pixels. */
object IconDecoder {
    /** Options whose outWidth and outHeight give the size of the image resId in pixels. */
    @JvmStatic
    fun decodeOptions(context: Context, @DrawableRes resId: Int): BitmapFactory.Options =
        BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeResource(context.resources, resId, this)
        }
}
