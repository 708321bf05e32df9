/*
 * Keeps one state field that expand, collapse and reset move between the BottomSheetBehavior
 * constants, with slideTo animating the vertical offset and changeState reporting each distinct
 * value. An expand or collapse passes through STATE_SETTLING and settles only when its slide ends
 * without being cancelled, so a newer slide or a reset overrides an older one.
 */
package app.sheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The system selector that drops down under the map toolbar. It slides its content in from the top
 * when expanded and out again when collapsed, and reports its states with the
 * BottomSheetBehavior state constants: every change to onStateChanged, the final one to
 * onStateSettled.
 */
public class SystemSelectorSheet extends FrameLayout {

    public interface StateCallback {
        void onStateChanged(int state);

        void onStateSettled(int state);
    }

    private static final long SLIDE_DURATION_MS = 250L;

    /**
     * Starts collapsed, matching the GONE visibility set in the constructor.
     */
    private int state = BottomSheetBehavior.STATE_COLLAPSED;
    @Nullable
    private StateCallback stateCallback;

    public SystemSelectorSheet(@NonNull Context context) {
        this(context, null);
    }

    public SystemSelectorSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Hidden until expand, so a collapsed selector takes no space in the layout.
        setVisibility(GONE);
    }

    public void setStateCallback(@Nullable StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public boolean isExpanded() {
        return state == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void expand() {
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            return;
        }
        setVisibility(VISIBLE);
        // Posted so the view is laid out after turning visible; before that getHeight can be 0 and
        // the slide would start from the resting position instead of fully above it.
        post(() -> {
            setTranslationY(-getHeight());
            slideTo(0f, BottomSheetBehavior.STATE_EXPANDED);
        });
    }

    public void collapse() {
        if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            return;
        }
        // Slides up by its own height, so the content ends just above its top edge; a 300 px
        // selector goes from 0 to -300.
        slideTo(-getHeight(), BottomSheetBehavior.STATE_COLLAPSED);
    }

    /** Closes the selector at once, without the slide. */
    public void reset() {
        // Cancelling the running slide sets its cancelled flag, so that slide skips its settle
        // step and only reset reports the final state.
        animate().cancel();
        setTranslationY(0f);
        setVisibility(GONE);
        // Reports only when the state actually moves, so resetting an already collapsed selector
        // notifies nobody.
        if (state != BottomSheetBehavior.STATE_COLLAPSED) {
            changeState(BottomSheetBehavior.STATE_COLLAPSED);
            if (stateCallback != null) {
                stateCallback.onStateSettled(state);
            }
        }
    }

    private void slideTo(float translationY, int targetState) {
        changeState(BottomSheetBehavior.STATE_SETTLING);
        // Stops any slide still running, so two slides never drive the offset at once.
        animate().cancel();
        // Each slide gets a fresh listener with its own cancelled flag, so a cancel affects only
        // that slide.
        animate().translationY(translationY).setDuration(SLIDE_DURATION_MS).setListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears this listener from the view's shared animator, so later animations
                // started through animate() don't call it.
                animate().setListener(null);
                if (cancelled) {
                    return;
                }
                // After collapsing, the view is hidden and its offset reset to 0, so the next
                // expand starts from an untranslated layout.
                if (targetState == BottomSheetBehavior.STATE_COLLAPSED) {
                    setVisibility(GONE);
                    setTranslationY(0f);
                }
                changeState(targetState);
                if (stateCallback != null) {
                    stateCallback.onStateSettled(targetState);
                }
            }
        });
    }

    private void changeState(int newState) {
        // Repeated values are dropped, so onStateChanged hears each state once per transition.
        if (state == newState) {
            return;
        }
        state = newState;
        if (stateCallback != null) {
            stateCallback.onStateChanged(newState);
        }
    }
}
