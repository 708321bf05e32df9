package icon;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;

public final class IconDecoder {
    private IconDecoder() {
    }

    /**
     * Reads only the size of the image resource, without decoding its pixels.
     */
    public static BitmapFactory.Options decodeOptions(Context context, @DrawableRes int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options;
    }
}
