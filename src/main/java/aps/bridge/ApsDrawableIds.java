/*
 * Holds a drawable resource id as a mutable static int.
 */
package aps.bridge;

public abstract class ApsDrawableIds {
    public static int drawableResId = 2131231906;
}
