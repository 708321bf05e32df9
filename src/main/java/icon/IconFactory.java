package icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import org.norvevik.g.maps.model.BitmapDescriptor;
import org.norvevik.g.maps.model.BitmapDescriptorFactory;

/**
 * The image one kind of marker is drawn with: its drawable, until a bitmap (a downloaded icon) is
 * set in its place.
 */
public class IconFactory {
    private final int drawableRes;
    private final Context context;
    private Bitmap bitmap;
    private BitmapDescriptor descriptor;

    public IconFactory(@DrawableRes int drawableRes, Context context) {
        this.drawableRes = drawableRes;
        this.context = context;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.descriptor = null;
    }

    public BitmapDescriptor getDescriptor() {
        if (descriptor == null) {
            if (bitmap == null) {
                bitmap = toBitmap(ContextCompat.getDrawable(context, drawableRes));
            }
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return descriptor;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
