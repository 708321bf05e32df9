package icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import app.map.marker.IconSize;

import org.xms.g.maps.model.BitmapDescriptor;
import org.xms.g.maps.model.BitmapDescriptorFactory;

/**
 * The image one kind of marker is drawn with: its drawable, until a bitmap (a downloaded icon) is
 * set in its place.
 */
public class IconFactory {
    private final int drawableRes;
    private final Context context;
    private Bitmap bitmap;
    private BitmapDescriptor descriptor;
    private int sizeId = -1;

    public IconFactory(@DrawableRes int drawableRes, Context context) {
        this.drawableRes = drawableRes;
        this.context = context;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.descriptor = null;
    }

    /** The icon size id (IconSize) the server gives for this kind of marker. */
    public void setSizeId(int sizeId) {
        this.sizeId = sizeId;
    }

    /**
     * The pixel size (outWidth, outHeight) a downloaded icon is scaled to: that of the size id's
     * image, or of this icon's own drawable while the size id is unknown.
     */
    public BitmapFactory.Options getOptions() {
        BitmapFactory.Options options = IconSize.getImageSize(context, sizeId);
        if (options == null) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
            options = new BitmapFactory.Options();
            options.outWidth = Math.max(drawable.getIntrinsicWidth(), 1);
            options.outHeight = Math.max(drawable.getIntrinsicHeight(), 1);
        }
        return options;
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
