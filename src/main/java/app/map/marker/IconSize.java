/*
 * Defines fourteen icon sizes, each with an integer id from 1 to 14, and turns an id into the
 * bitmap options of a matching drawable. A static map built from values() backs valueOf(int).
 * getImageResId maps the found constant to a drawable resource id, and getImageSize passes that
 * resource to IconDecoder.decodeOptions. An id outside 1 to 14 gives null at each step instead of
 * an exception.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.DrawableIds;

import icon.IconDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * アイコンのサイズを定義します。
 */
public enum IconSize {
    /**
     * Ids rise by one per constant while the number in the name rises by eight, so id 5 is
     * SIZE_MEDIUM56 and id 14 is SIZE_XXXLARGE128. Ids must stay unique, since the lookup map
     * keeps only the last constant put for an id.
     */
    SIZE_XSMALL24(1),
    SIZE_XSMALL32(2),
    SIZE_SMALL40(3),
    SIZE_SMALL48(4),
    SIZE_MEDIUM56(5),
    SIZE_MEDIUM64(6),
    SIZE_LARGE72(7),
    SIZE_LARGE80(8),
    SIZE_XLARGE88(9),
    SIZE_XLARGE96(10),
    SIZE_XXLARGE104(11),
    SIZE_XXLARGE112(12),
    SIZE_XXXLARGE120(13),
    SIZE_XXXLARGE128(14);

    /**
     * Filled once by the static block below. Enum constants are created before that block runs, so
     * values() is complete when the block iterates.
     */
    private static Map<Integer, IconSize> map = new HashMap<>();

    static {
        for (IconSize legEnum : IconSize.values()) {
            map.put(legEnum.value, legEnum);
        }
    }

    private final int value;

    IconSize(int value) {
        this.value = value;
    }

    @DrawableRes
    @Nullable
    private static Integer getImageResId(int sizeId) {
        Integer resId = null;
        // Calls the int overload below, not Enum.valueOf(String). An unknown id gives null, so
        // resId stays null and the switch is skipped.
        @Nullable IconSize iconSizeId = IconSize.valueOf(sizeId);
        if (iconSizeId != null) {
            switch (iconSizeId) {
                case SIZE_XSMALL24:
                    resId = DrawableIds.iconSize24;
                    break;
                case SIZE_XSMALL32:
                    resId = DrawableIds.iconSize32;
                    break;
                case SIZE_SMALL40:
                    resId = DrawableIds.iconSize40;
                    break;
                case SIZE_SMALL48:
                    resId = DrawableIds.iconSize48;
                    break;
                case SIZE_MEDIUM56:
                    resId = DrawableIds.iconSize56;
                    break;
                case SIZE_MEDIUM64:
                    resId = DrawableIds.iconSize64;
                    break;
                case SIZE_LARGE72:
                    resId = DrawableIds.iconSize72;
                    break;
                case SIZE_LARGE80:
                    resId = DrawableIds.iconSize80;
                    break;
                case SIZE_XLARGE88:
                    resId = DrawableIds.iconSize88;
                    break;
                case SIZE_XLARGE96:
                    resId = DrawableIds.iconSize96;
                    break;
                case SIZE_XXLARGE104:
                    resId = DrawableIds.iconSize104;
                    break;
                case SIZE_XXLARGE112:
                    resId = DrawableIds.iconSize112;
                    break;
                case SIZE_XXXLARGE120:
                    resId = DrawableIds.iconSize120;
                    break;
                case SIZE_XXXLARGE128:
                    resId = DrawableIds.iconSize128;
                    break;
            }
        }

        return resId;
    }

    /**
     * サイズIDに基づいてリソースピクセルの寸法を取得します。
     *
     * @param sizeId サイズID。
     * @return BitmapFactory.Options、該当するサイズがない場合はnull。
     */
    @Nullable
    public static BitmapFactory.Options getImageSize(@NonNull Context context, int sizeId) {
        @Nullable Integer imageResId = getImageResId(sizeId);
        // An unknown id returns null before the context or decoder is used.
        if (imageResId == null) return null;
        return IconDecoder.decodeOptions(context, imageResId);
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String) with an id lookup. It returns null instead of
     * throwing for ids with no constant, such as 0 or 15.
     */
    public static IconSize valueOf(int iconSize) {
        return map.get(iconSize);
    }
}
