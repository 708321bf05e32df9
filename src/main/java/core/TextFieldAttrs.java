package core;

import com.obvitix.transitia.R;

/** The banner view's styleable: its theme banner style name. */
public abstract class TextFieldAttrs {
    public static int[] banner = R.styleable.ViaBannerView;
    public static int bannerStyle = R.styleable.ViaBannerView_bannerStyle;
}
