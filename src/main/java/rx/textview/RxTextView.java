/*
 * Turns a TextView into a stream of its text changes, rejecting a null view at once with
 * NullPointerException.
 */
package rx.textview;

import android.widget.TextView;

import observables.ValueObservable;
import java.util.Objects;

public abstract class RxTextView {

    public static ValueObservable<CharSequence> textChanges(TextView view) {
        Objects.requireNonNull(view, "view == null");
        return new TextViewTextObservable(view);
    }

}
