/*
 * Base card view for banner content. It lets Banner hear about the view's own attach, detach and
 * layout events, and it declares the content fade animations that subclasses supply. Each listener
 * is a single slot: setting one replaces the previous one, and null clears it.
 */
package com.obvitix.transitia.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

public abstract class BaseBannerView extends MaterialCardView{

    interface AttachStateListener {
        void onViewAttachedToWindow(View v);
        void onViewDetachedFromWindow(View v);
    }

    interface LayoutChangeListener{
        void onLayoutChange(View v, int left, int top, int right, int bottom);
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    private BaseBannerView.AttachStateListener attachStateListener;

    void setOnAttachStateChangeListener(BaseBannerView.AttachStateListener listener) {
        this.attachStateListener = listener;
    }

    @Nullable
    private LayoutChangeListener onLayoutChangeListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachStateListener != null){
            attachStateListener.onViewAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachStateListener != null) {
            attachStateListener.onViewDetachedFromWindow(this);
        }
    }

    void setOnLayoutChangeListener(LayoutChangeListener listener) {
        this.onLayoutChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The listener runs after super.onLayout, so the view is already sized and getHeight() is
        // valid when Banner starts its entrance.
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutChangeListener != null){
            onLayoutChangeListener.onLayoutChange(this, left, top, right, bottom);
        }
    }

    /**
     * Banner calls these when its slide starts; delay and duration are in milliseconds, with
     * 320/180 passed on the way in and 0/180 on the way out.
     */
    abstract void animateIn(long delay, long duration);
    abstract void animateOut(long delay, long duration);

}
