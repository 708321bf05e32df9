/*
 * Emits a TextView's text to each subscriber after every edit. It adds one TextWatcher per
 * subscription and removes that watcher on disposal.
 */
package rx.textview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.rxjava3.android.MainThreadDisposable;
import io.reactivex.rxjava3.core.Observer;
import observables.ValueObservable;

final class TextViewTextObservable extends ValueObservable<CharSequence> {

    private final TextView textView;

    TextViewTextObservable(TextView view) {
        textView = view;
    }

    @Override
    protected void subscribeActual(Observer observer) {
        final TextWatcherDisposable textWatcherDisposable = new TextWatcherDisposable(textView, observer);
        // onSubscribe runs before the watcher is added, so the observer holds its disposable
        // before any text can arrive.
        observer.onSubscribe(textWatcherDisposable);
        textView.addTextChangedListener(textWatcherDisposable);
    }

    @Override
    protected CharSequence getCurrentText() {
        // Reads the view's text at call time for the ValueObservable base.
        return textView.getText();
    }

    /**
     * MainThreadDisposable runs onDispose on the main thread, where removing the watcher belongs.
     */
    static final class TextWatcherDisposable extends MainThreadDisposable implements TextWatcher {
        private final TextView view;
        private final Observer observer;

        TextWatcherDisposable(TextView view, Observer observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            view.removeTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Edits that arrive after disposal but before the watcher is removed are dropped; s is
            // passed on as the view supplies it.
            if (!isDisposed()) {
                observer.onNext(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
