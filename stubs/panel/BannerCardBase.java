// Stand-in for the app's fork of the AndroidSlidingUpPanel library (its sliding panel layout, here panel.BannerCardBase).
// No registry serves the fork: the served com.sothree.slidinguppanel 3.4.0 is built on the old support library and
// lacks refreshPanel(). Written from the callers (SlidingUpPanelLayout, SlidingPanelController, MapFragmentViewSet):
// a ViewGroup whose first child is the main content and whose second child is the sliding panel; the panel is laid
// out by its state (collapsed: panelHeight showing; anchored: anchorPoint of its range; expanded: fully open; hidden:
// off the layout), setPanelState moves it at once and tells the listeners, and a plain drag moves it and settles on
// the nearest of collapsed/anchored/expanded. No fling or animation.
package panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BannerCardBase extends ViewGroup {

    /** The panel's states. DRAGGING is only entered by a drag, never through setPanelState. */
    public enum ButtonTypes {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, ButtonTypes previousState, ButtonTypes newState);
    }

    /** The single listener set with setPanelStateListener. */
    public interface StateListener {
        void onStateChanged(View panel, ButtonTypes previousState, ButtonTypes newState);

        void onPanelSlide(View panel, float slideOffset);
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    private static final int DEFAULT_SHADOW_HEIGHT_DP = 4;
    private static final int DEFAULT_FADE_COLOR = 0x99000000;
    private static final int DEFAULT_MIN_FLING_VELOCITY = 400;
    private static final int SHADOW_COLOR = 0x44000000;
    private static final String KEY_SUPER_STATE = "superState";
    private static final String KEY_PANEL_STATE = "panelState";

    private int panelHeight;
    private int shadowHeight;
    private int parallaxOffset;
    private int coveredFadeColor = DEFAULT_FADE_COLOR;
    private int minFlingVelocity = DEFAULT_MIN_FLING_VELOCITY;
    private float anchorPoint = 1f;
    private boolean overlayed;
    private boolean clipPanel = true;
    private boolean slidingUp = true;
    private boolean touchEnabled = true;

    private ButtonTypes panelState = ButtonTypes.COLLAPSED;
    /** 0 collapsed, 1 expanded, anchorPoint anchored. */
    private float slideOffset;

    private View dragView;
    private View scrollableView;
    private AreaRepository scrollableViewHelper = new AreaRepository();
    private View.OnClickListener fadeOnClickListener;

    private final List<PanelSlideListener> panelSlideListeners = new ArrayList<>();
    private StateListener stateListener;

    private final Paint coveredFadePaint = new Paint();
    private final Rect tmpRect = new Rect();
    private final GradientDrawable shadowDrawable;
    private final int touchSlop;

    private float initialMotionY;
    private float dragStartOffset;
    private boolean dragging;
    private boolean touchOnPanel;

    public BannerCardBase(Context context) {
        this(context, null);
    }

    public BannerCardBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * density + 0.5f);
        shadowHeight = (int) (DEFAULT_SHADOW_HEIGHT_DP * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{SHADOW_COLOR, 0});
        setWillNotDraw(false);
    }

    // ---- panel and main child ----

    private View getMainView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getSlideableView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getSlideRange() {
        View panel = getSlideableView();
        return panel == null ? 0 : Math.max(panel.getMeasuredHeight() - panelHeight, 0);
    }

    private float offsetForState(ButtonTypes state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return anchorPoint;
            case DRAGGING:
                return slideOffset;
            default:
                return 0f;
        }
    }

    /** Top of the sliding panel for the current state and offset. */
    private int computePanelTop() {
        View panel = getSlideableView();
        int panelMeasured = panel == null ? 0 : panel.getMeasuredHeight();
        if (panelState == ButtonTypes.HIDDEN) {
            return slidingUp ? getMeasuredHeight() - getPaddingBottom() : getPaddingTop() - panelMeasured;
        }
        int slidePixels = (int) (slideOffset * getSlideRange());
        if (slidingUp) {
            return getMeasuredHeight() - getPaddingBottom() - panelHeight - slidePixels;
        }
        return getPaddingTop() - panelMeasured + panelHeight + slidePixels;
    }

    /** Re-lays the panel out for its current state. */
    protected void refreshPanel() {
        if (panelState != ButtonTypes.DRAGGING) {
            slideOffset = offsetForState(panelState);
        }
        requestLayout();
        invalidate();
    }

    // ---- state ----

    public ButtonTypes getPanelState() {
        return panelState;
    }

    /**
     * Moves the panel to the state at once and reports the settled state to the listeners (also when
     * the panel already was in it). DRAGGING can't be set from outside.
     */
    public void setPanelState(ButtonTypes state) {
        // Null and DRAGGING are silently ignored here. AndroidSlidingUpPanel's
        // SlidingUpPanelLayout throws IllegalArgumentException for both, and does nothing when the
        // panel is already in the requested state or is being dragged.
        if (state == null || state == ButtonTypes.DRAGGING) {
            return;
        }
        ButtonTypes previous = panelState;
        panelState = state;
        if (state != ButtonTypes.HIDDEN) {
            slideOffset = offsetForState(state);
        }
        requestLayout();
        invalidate();
        dispatchOnPanelSlide();
        dispatchOnPanelStateChanged(previous, state);
    }

    public void addPanelSlideListener(PanelSlideListener panelSlideListener) {
        synchronized (panelSlideListeners) {
            panelSlideListeners.add(panelSlideListener);
        }
    }

    public void setPanelStateListener(StateListener listener) {
        stateListener = listener;
    }

    private void dispatchOnPanelSlide() {
        View panel = getSlideableView();
        synchronized (panelSlideListeners) {
            for (PanelSlideListener l : panelSlideListeners) {
                l.onPanelSlide(panel, slideOffset);
            }
        }
        if (stateListener != null) {
            stateListener.onPanelSlide(panel, slideOffset);
        }
    }

    private void dispatchOnPanelStateChanged(ButtonTypes previous, ButtonTypes state) {
        View panel = getSlideableView();
        synchronized (panelSlideListeners) {
            for (PanelSlideListener l : panelSlideListeners) {
                l.onPanelStateChanged(panel, previous, state);
            }
        }
        if (stateListener != null) {
            stateListener.onStateChanged(panel, previous, state);
        }
    }

    // ---- settings ----

    public float getAnchorPoint() {
        return anchorPoint;
    }

    /** Fraction (0..1] of the panel's range it stops at when anchored. */
    public void setAnchorPoint(float anchorPoint) {
        if (anchorPoint > 0 && anchorPoint <= 1) {
            this.anchorPoint = anchorPoint;
            if (panelState == ButtonTypes.ANCHORED) {
                refreshPanel();
            }
        }
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    /** Height of the panel part that shows while collapsed, in pixels. */
    public void setPanelHeight(int val) {
        panelHeight = val;
        requestLayout();
        invalidate();
    }

    public int getShadowHeight() {
        return shadowHeight;
    }

    public void setShadowHeight(int val) {
        shadowHeight = val;
        invalidate();
    }

    public int getCoveredFadeColor() {
        return coveredFadeColor;
    }

    public void setCoveredFadeColor(int color) {
        coveredFadeColor = color;
        invalidate();
    }

    public int getMinFlingVelocity() {
        return minFlingVelocity;
    }

    public void setMinFlingVelocity(int val) {
        // The value is only stored. The library hands it to its drag helper to tell a fling from a
        // plain release.
        minFlingVelocity = val;
    }

    /** How far the main view moves with the panel when it is fully open, in pixels. */
    public void setParallaxOffset(int val) {
        parallaxOffset = val;
        requestLayout();
    }

    public int getCurrentParallaxOffset() {
        if (panelState == ButtonTypes.HIDDEN) {
            return 0;
        }
        int offset = (int) (parallaxOffset * Math.max(slideOffset, 0));
        return slidingUp ? -offset : offset;
    }

    /** Gravity.TOP makes the panel slide down from the top; any other gravity keeps it at the bottom. */
    public void setGravity(int gravity) {
        // Accepts any gravity value, whereas the library's SlidingUpPanelLayout throws
        // IllegalArgumentException for anything other than Gravity.TOP or Gravity.BOTTOM.
        slidingUp = gravity != Gravity.TOP;
        requestLayout();
    }

    /** When overlayed the main view takes the whole height and the panel lies over it. */
    public void setOverlayed(boolean overlayed) {
        this.overlayed = overlayed;
        requestLayout();
    }

    /** When set (and not overlayed) the main view is not drawn under the panel. */
    public void setClipPanel(boolean clip) {
        clipPanel = clip;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** The panel can be dragged: touch is on, there is a panel and it is not hidden. */
    public boolean isPanelEnabled() {
        return touchEnabled && getSlideableView() != null && panelState != ButtonTypes.HIDDEN;
    }

    /** The part of the panel a drag starts on; null makes the whole panel the handle. */
    public void setDragView(View dragView) {
        // Only records the handle. The library also makes the drag view clickable, so that a tap
        // on it opens a collapsed panel (to anchored when the anchor point is below 1, else to
        // expanded) and collapses an open one; here a tap on it changes nothing.
        this.dragView = dragView;
    }

    public void setDragView(int dragViewResId) {
        setDragView(findViewById(dragViewResId));
    }

    /** The list inside the panel: while it can still scroll back, drags on the open panel scroll it. */
    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public void setScrollableViewHelper(AreaRepository helper) {
        scrollableViewHelper = helper;
    }

    /** Called on a tap on the faded main view while the panel is open. */
    public void setFadeOnClickListener(View.OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();

        // Measures at most the first two children and accepts fewer. The library throws
        // IllegalStateException unless there are exactly two children, and also when the width or
        // height spec is UNSPECIFIED.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = Math.max(innerWidth - lp.leftMargin - lp.rightMargin, 0);
            int childHeight = Math.max(innerHeight - lp.topMargin - lp.bottomMargin, 0);
            if (i == 0 && !overlayed && panelState != ButtonTypes.HIDDEN && getSlideableView() != null) {
                childHeight = Math.max(childHeight - panelHeight, 0);
            }
            int childWidthSpec = lp.width == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST)
                    : lp.width == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            int childHeightSpec;
            if (i == 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getMainView();
        if (main != null && main.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) main.getLayoutParams();
            int top = getPaddingTop() + lp.topMargin + getCurrentParallaxOffset();
            if (!slidingUp && !overlayed && panelState != ButtonTypes.HIDDEN && getSlideableView() != null) {
                top += panelHeight;
            }
            int left = getPaddingLeft() + lp.leftMargin;
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
        }
        View panel = getSlideableView();
        if (panel != null && panel.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) panel.getLayoutParams();
            int top = computePanelTop();
            int left = getPaddingLeft() + lp.leftMargin;
            panel.layout(left, top, left + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    // ---- drawing ----

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        View panel = getSlideableView();
        if (child != getMainView() || panel == null || panelState == ButtonTypes.HIDDEN) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int save = canvas.save();
        canvas.getClipBounds(tmpRect);
        if (!overlayed && clipPanel) {
            if (slidingUp) {
                tmpRect.bottom = Math.min(tmpRect.bottom, panel.getTop());
            } else {
                tmpRect.top = Math.max(tmpRect.top, panel.getBottom());
            }
            canvas.clipRect(tmpRect);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (coveredFadeColor != 0 && slideOffset > 0) {
            int baseAlpha = (coveredFadeColor & 0xff000000) >>> 24;
            int alpha = (int) (baseAlpha * slideOffset);
            coveredFadePaint.setColor(alpha << 24 | (coveredFadeColor & 0xffffff));
            canvas.drawRect(tmpRect, coveredFadePaint);
        }
        canvas.restoreToCount(save);
        return result;
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        View panel = getSlideableView();
        if (panel == null || shadowHeight <= 0 || panelState == ButtonTypes.HIDDEN) {
            return;
        }
        if (slidingUp) {
            shadowDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            shadowDrawable.setBounds(panel.getLeft(), panel.getTop() - shadowHeight, panel.getRight(), panel.getTop());
        } else {
            shadowDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            shadowDrawable.setBounds(panel.getLeft(), panel.getBottom(), panel.getRight(), panel.getBottom() + shadowHeight);
        }
        shadowDrawable.draw(c);
    }

    // ---- touch ----

    private boolean isUnder(View view, MotionEvent ev) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        int x = parentLocation[0] + (int) ev.getX();
        int y = parentLocation[1] + (int) ev.getY();
        return x >= viewLocation[0] && x < viewLocation[0] + view.getWidth()
                && y >= viewLocation[1] && y < viewLocation[1] + view.getHeight();
    }

    private View dragHandle() {
        return dragView != null ? dragView : getSlideableView();
    }

    private void startDrag() {
        dragging = true;
        dragStartOffset = slideOffset;
        if (panelState != ButtonTypes.DRAGGING) {
            ButtonTypes previous = panelState;
            panelState = ButtonTypes.DRAGGING;
            dispatchOnPanelStateChanged(previous, ButtonTypes.DRAGGING);
        }
    }

    private void dragTo(float y) {
        int range = getSlideRange();
        if (range <= 0) {
            return;
        }
        float moved = slidingUp ? initialMotionY - y : y - initialMotionY;
        slideOffset = Math.max(0f, Math.min(1f, dragStartOffset + moved / range));
        requestLayout();
        invalidate();
        dispatchOnPanelSlide();
    }

    /** Settles a finished drag on the nearest of collapsed, anchored (when it is below 1) and expanded. */
    private void endDrag() {
        dragging = false;
        ButtonTypes target = ButtonTypes.COLLAPSED;
        float best = slideOffset;
        if (anchorPoint < 1f && Math.abs(slideOffset - anchorPoint) < best) {
            target = ButtonTypes.ANCHORED;
            best = Math.abs(slideOffset - anchorPoint);
        }
        if (Math.abs(1f - slideOffset) < best) {
            target = ButtonTypes.EXPANDED;
        }
        setPanelState(target);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isPanelEnabled()) {
            dragging = false;
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = ev.getY();
                dragging = false;
                touchOnPanel = isUnder(dragHandle(), ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialMotionY;
                if (dragging) {
                    return true;
                }
                if (!touchOnPanel || Math.abs(dy) <= touchSlop) {
                    return false;
                }
                // On the expanded panel the list takes the drag, unless it rests at its start and the
                // drag closes the panel.
                boolean towardClose = slidingUp ? dy > 0 : dy < 0;
                if (panelState == ButtonTypes.EXPANDED && isUnder(scrollableView, ev)
                        && (!towardClose || scrollableViewHelper.getScrollableViewScrollPosition(scrollableView, slidingUp) > 0)) {
                    return false;
                }
                initialMotionY = ev.getY();
                startDrag();
                return true;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPanelEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = ev.getY();
                touchOnPanel = isUnder(dragHandle(), ev);
                return touchOnPanel || (fadeOnClickListener != null && slideOffset > 0);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && touchOnPanel && Math.abs(ev.getY() - initialMotionY) > touchSlop) {
                    initialMotionY = ev.getY();
                    startDrag();
                }
                if (dragging) {
                    dragTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    endDrag();
                } else if (!touchOnPanel && fadeOnClickListener != null && slideOffset > 0
                        && isUnder(getMainView(), ev) && !isUnder(getSlideableView(), ev)) {
                    playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    fadeOnClickListener.onClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                }
                return true;
            default:
                return true;
        }
    }

    // ---- saved state ----

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        // A panel saved mid-drag comes back collapsed, whereas the library saves the last state
        // the panel had before the drag began.
        ButtonTypes saved = panelState == ButtonTypes.DRAGGING ? ButtonTypes.COLLAPSED : panelState;
        bundle.putString(KEY_PANEL_STATE, saved.name());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            String name = bundle.getString(KEY_PANEL_STATE);
            if (name != null) {
                panelState = ButtonTypes.valueOf(name);
                slideOffset = offsetForState(panelState);
            }
            state = bundle.getParcelable(KEY_SUPER_STATE);
        }
        super.onRestoreInstanceState(state);
    }
}
