package core;

import com.obvitix.transitia.R;

/** The banner's bundled dimensions, used when the theme gives none. */
public abstract class Dimens {
    public static int spacingS = R.dimen.banner_spacing_s;
}
