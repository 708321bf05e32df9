package callback;

import android.view.View;

/**
 * The focus listener a data-binding class hands to a view: it reports each focus change to the
 * binding together with the id of the bound expression.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    final FocusCallback mListener;
    final int mSourceId;

    public FocusChangeHandler(FocusCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onFocusChange(View callbackArg_0, boolean callbackArg_1) {
        mListener._internalCallbackOnFocusChange(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface FocusCallback {
        void _internalCallbackOnFocusChange(int sourceId, View callbackArg_0, boolean callbackArg_1);
    }
}
