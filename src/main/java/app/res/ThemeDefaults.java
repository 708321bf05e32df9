package app.res;

import com.obvitix.transitia.R;

/**
 * Theme attributes that give the UI kit views their default styles.
 */
public abstract class ThemeDefaults {
    public static int passwordToggleStyle = R.attr.passwordToggleStyle;
}
