/*
 * Exposes the ViaButton style resource id as a static int.
 */
package values;

import com.obvitix.transitia.R;

public abstract class Styles {
    public static int buttonStyle = R.style.ViaButton;
}
