package html

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the <img> pictures of HTML text shown in [textView]: each image starts empty and, once
 * Glide has it, is scaled to the view's width (never up) and the text is laid out again.
 */
class TextViewImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = LevelListDrawable()
        holder.setBounds(0, 0, 0, 0)
        if (source.isNullOrBlank()) return holder
        Glide.with(textView.context)
            .load(source)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                    var width = resource.intrinsicWidth
                    var height = resource.intrinsicHeight
                    if (maxWidth in 1 until width) {
                        height = height * maxWidth / width
                        width = maxWidth
                    }
                    holder.addLevel(1, 1, resource)
                    holder.setBounds(0, 0, width, height)
                    holder.level = 1
                    textView.text = textView.text
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        return holder
    }
}
