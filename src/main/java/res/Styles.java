package res;

import com.obvitix.transitia.R;

/**
 * Default styles of the UI kit's text forms and of their input fields.
 */
public abstract class Styles {
    public static int plainTextDefaultStyle = R.style.TextForm_Plain;
    public static int clearableTextFormStyle = R.style.TextForm_Clearable;
    public static int datePickerTextFormStyle = R.style.TextForm_DatePicker;
    public static int multilineTextFormStyle = R.style.TextForm_Multiline;
    public static int textFieldTextAppearance = R.style.TextForm_TextField;
    public static int passwordToggleDefaultStyle = R.style.TextForm_PasswordToggleEditText;
}
