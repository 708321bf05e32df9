package resources;

import com.obvitix.transitia.R;

/**
 * CalloutView's style name when neither the caller nor the layout names one.
 */
public abstract class TextDefaults {
    public static int defaultCalloutStyle = R.string.callout_default_style;
}
