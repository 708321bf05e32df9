package callback;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The editor-action listener a data-binding class hands to a text field: it reports the action to
 * the binding together with the id of the bound expression; the binding's answer says whether the
 * action was consumed.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    final EditorActionCallback mListener;
    final int mSourceId;

    public EditorActionHandler(EditorActionCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onEditorAction(TextView callbackArg_0, int callbackArg_1, KeyEvent callbackArg_2) {
        return mListener._internalCallbackOnEditorAction(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2);
    }

    public interface EditorActionCallback {
        boolean _internalCallbackOnEditorAction(int sourceId, TextView callbackArg_0, int callbackArg_1, KeyEvent callbackArg_2);
    }
}
