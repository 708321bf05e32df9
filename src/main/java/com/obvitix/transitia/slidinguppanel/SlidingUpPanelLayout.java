/*
 * Wraps BannerCardBase and tracks one extra value, currentState, the last panel state other than
 * DRAGGING or HIDDEN that the base class reported. The constructor registers a slide listener, and
 * that listener feeds each reported state through the static updatePanelState helper into the
 * field. Every override below only calls super, so layout, touch and drawing behaviour all come
 * from the base class. collapsePanel asks for COLLAPSED through setPanelState, and the field
 * changes only once the base class reports that change to its listeners.
 */
package com.obvitix.transitia.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import panel.AreaRepository;
import panel.BannerCardBase;

public class SlidingUpPanelLayout extends BannerCardBase {
    /**
     * Reads ANCHORED until the first qualifying callback arrives; after that it holds the most
     * recent reported state that was neither DRAGGING nor HIDDEN.
     */
    private ButtonTypes currentState = ButtonTypes.ANCHORED;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Remember the last settled state; transient dragging and hidden states are ignored
        addPanelSlideListener(new BannerCardBase.PanelSlideListener() {
            // Slide offsets are not recorded; only state transitions update currentState.
            @Override
            public void onPanelSlide(View view, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View view, ButtonTypes previousState, ButtonTypes state) {
                // For example, if the base reports COLLAPSED, then DRAGGING, then EXPANDED, only
                // COLLAPSED and EXPANDED are stored, so the field moves straight from one settled
                // state to the other.
                if (state != ButtonTypes.DRAGGING && state != ButtonTypes.HIDDEN) {
                    // The qualified this names the enclosing layout, not the anonymous listener.
                    SlidingUpPanelLayout.updatePanelState(SlidingUpPanelLayout.this, state);
                }
            }
        });
    }

    @Override
    protected void refreshPanel() {
        super.refreshPanel();
    }

    /**
     * Writes the recorded state onto the given layout; it is static and package-private, so any
     * code in this package holding a layout can set the value as well.
     */
    static void updatePanelState(SlidingUpPanelLayout layout, ButtonTypes currentState) {
        layout.currentState = currentState;
    }

    /**
     * Goes through this class's setPanelState override, which defers to the base, so currentState
     * is updated only by the listener callback and not here.
     */
    public void collapsePanel() {
        setPanelState(ButtonTypes.COLLAPSED);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return super.generateLayoutParams(p);
    }

    @Override
    public float getAnchorPoint() {
        return super.getAnchorPoint();
    }

    @Override
    public int getCoveredFadeColor() {
        return super.getCoveredFadeColor();
    }

    @Override
    public int getCurrentParallaxOffset() {
        return super.getCurrentParallaxOffset();
    }

    @Override
    public int getMinFlingVelocity() {
        return super.getMinFlingVelocity();
    }

    @Override
    public int getPanelHeight() {
        return super.getPanelHeight();
    }

    @Override
    public ButtonTypes getPanelState() {
        return super.getPanelState();
    }

    @Override
    public int getShadowHeight() {
        return super.getShadowHeight();
    }

    /**
     * The constructor's own listener is added through this override, after super(context, attrs)
     * has finished.
     */
    @Override
    public void addPanelSlideListener(PanelSlideListener panelSlideListener) {
        super.addPanelSlideListener(panelSlideListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only base-class state is restored; currentState is private to this class and not in the
     * Parcelable, so after a restore it reads ANCHORED until a new state is reported.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAnchorPoint(float anchorPoint) {
        super.setAnchorPoint(anchorPoint);
    }

    @Override
    public void setClipPanel(boolean clip) {
        super.setClipPanel(clip);
    }

    @Override
    public void setCoveredFadeColor(int color) {
        super.setCoveredFadeColor(color);
    }

    @Override
    public void setDragView(int dragViewResId) {
        super.setDragView(dragViewResId);
    }

    @Override
    public void setDragView(View dragView) {
        super.setDragView(dragView);
    }

    @Override
    public void setFadeOnClickListener(View.OnClickListener listener) {
        super.setFadeOnClickListener(listener);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
    }

    @Override
    public void setMinFlingVelocity(int val) {
        super.setMinFlingVelocity(val);
    }

    @Override
    public void setOverlayed(boolean overlayed) {
        super.setOverlayed(overlayed);
    }

    @Override
    public void setPanelHeight(int val) {
        super.setPanelHeight(val);
    }

    /**
     * The recorded state is not set here; a request for HIDDEN, for instance, leaves currentState
     * at the previous settled value even after the listener fires.
     */
    @Override
    public void setPanelState(ButtonTypes state) {
        super.setPanelState(state);

    }

    @Override
    public void setParallaxOffset(int val) {
        super.setParallaxOffset(val);
    }

    @Override
    public void setScrollableView(View view) {
        super.setScrollableView(view);
    }

    @Override
    public void setScrollableViewHelper(AreaRepository helper) {
        super.setScrollableViewHelper(helper);
    }

    @Override
    public void setShadowHeight(int val) {
        super.setShadowHeight(val);
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        super.setTouchEnabled(enabled);
    }

    @Override
    public boolean isPanelEnabled() {
        return super.isPanelEnabled();
    }
}
