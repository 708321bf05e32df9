package text;

import com.obvitix.transitia.R;

/**
 * String ids of the fan wall's two actions.
 */
public abstract class WallStrings {
    public static int primaryAction = R.string.primaryAction;
    public static int secondaryAction = R.string.secondaryAction;
}
