package rx.textview;

import android.widget.TextView;

import observables.ValueObservable;
import validation.Preconditions;

public abstract class RxTextView {

    /**
     * Fails fast on a null view, before any watcher is attached to it.
     */
    public static ValueObservable<CharSequence> textChanges(TextView view) {
        Preconditions.checkNotNull(view, "view == null");
        return new TextViewTextObservable(view);
    }

}
