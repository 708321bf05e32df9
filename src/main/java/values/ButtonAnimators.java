package values;

import com.obvitix.transitia.R;

/**
 * ViaButton's press and release animators.
 */
public abstract class ButtonAnimators {
    public static int pressed = R.animator.via_button_pressed;
    public static int released = R.animator.via_button_released;
}
