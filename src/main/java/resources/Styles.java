package resources;

import com.obvitix.transitia.R;

/**
 * Default styles of the password and time-picker text forms.
 */
public abstract class Styles {
    public static int passwordToggleTextForm = R.style.TextForm_PasswordToggle;
    public static int timePickerTextForm = R.style.TextForm_TimePicker;
}
