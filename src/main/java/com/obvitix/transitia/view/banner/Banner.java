/*
 * Shows one inflated banner view at the top of a container, sliding it down from above and back up
 * again, while a shared BannerManager decides when it appears and leaves. enqueue registers this
 * banner's queueListener with the manager. The manager answers through that listener's show and
 * onDismiss, and each of these only posts a message to a static main-looper handler, which then
 * runs attachToContainer or dismiss. attachToContainer adds the view, installs a swipe behavior
 * when the container is a CoordinatorLayout, and animates the banner in once the view has a
 * height. Both dismiss and a detach while shown end in finish, which reports to the manager and
 * the optional callback and then removes the view.
 */
package com.obvitix.transitia.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.heinrichreimersoftware.materialintro.m.a;

public abstract class Banner {

    /**
     * Parent the banner view is added to in attachToContainer; it also supplies the Context and
     * decides which LayoutParams type the view is inflated with.
     */
    @NonNull private final ViewGroup container;

    @NonNull private final BaseBannerView bannerView;

    @NonNull private final Context context;
    private DismissCallback dismissCallback;

    /**
     * Inflates layoutResId against the container without attaching it, so the view gets
     * LayoutParams generated by the container (CoordinatorLayout.LayoutParams when the container
     * is a CoordinatorLayout, which attachToContainer and isSwiping check later); the layout's
     * root must be a BaseBannerView or the cast throws ClassCastException.
     */
    Banner(
            @NonNull ViewGroup container,
            @LayoutRes int layoutResId
    ) {
        this.container = container;
        this.context = container.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        bannerView = (BaseBannerView) inflater.inflate(layoutResId, container, false);
    }

    /**
     * Walks up from v through its ancestors and returns the first CoordinatorLayout or the
     * window's content FrameLayout, whichever comes first. Meeting a Toolbar returns the first
     * ViewGroup sibling placed after it in the same parent, and if there is none the walk goes on
     * upward. If nothing matches, the outermost non-content FrameLayout seen is returned, or null.
     * For example, a Toolbar whose parent holds Toolbar, TextView, FrameLayout in that order
     * returns that FrameLayout.
     */
    static ViewGroup findContainer(View v) {
        ViewGroup fallback = null;

        do {
            if (v instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) v;
            } else if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoordinatorLayout
                    // in the hierarchy, so use it.
                    return (ViewGroup) v;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) v;
                }
            } else  if (v instanceof Toolbar) {
                if ((v.getParent() instanceof ViewGroup)){

                    ViewGroup parent = (ViewGroup) v.getParent();

                    if (parent.getChildCount() > 1) {
                        int count = parent.getChildCount();
                        for (int i = 0; i < count; i ++){
                            View child = parent.getChildAt(i);
                            if (child == v){
                                // Use the first view group that follows the toolbar
                                if (i < count - 1) {
                                    // Reuses i so the scan covers only the children after the
                                    // Toolbar; the break below then ends the outer loop, and the
                                    // walk resumes at the Toolbar's parent.
                                    for (i += 1; i < count; i ++){
                                        View nextChild = parent.getChildAt(i);
                                        if (nextChild instanceof ViewGroup){
                                            return (ViewGroup) nextChild;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

            }
            if (v != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = v.getParent();
                v = parent instanceof View ? (View) parent : null;
            }
        } while (v != null);

        // If we reach here then we didn't find a CoordinatorLayout or a suitable content view
        // so we'll fallback
        return fallback;
    }

    @NonNull Context getContext() {
        return context;
    }

    @NonNull BaseBannerView getBannerView() {
        return bannerView;
    }

    /**
     * Whether this banner is currently being shown.
     */
    public boolean isShown() {
        // The manager identifies this banner by its queueListener, so the same listener instance
        // is passed to every manager call.
        return BannerManager.getInstance().isShown(queueListener);
    }

    /**
     * Bridge from BannerManager back to this banner. Both callbacks only post messages, so the
     * manager's requests run as attachToContainer and dismiss on the main thread, whichever thread
     * calls them.
     */
    private final BannerManager.QueueListener queueListener = new BannerManager.QueueListener() {
        @Override
        public void show() {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW, Banner.this));
        }

        @Override
        public void onDismiss(int event) {
            // The dismiss event code travels in arg1 and is read back in handleMessage.
            handler.sendMessage(handler.obtainMessage(MSG_DISMISS, event, 0, Banner.this));
        }
    };


    private static final int MSG_SHOW = 0;
    private static final int MSG_DISMISS = 1;

    /**
     * Static and bound to the main looper, so one handler serves every banner; the target Banner
     * rides in message.obj instead of being captured. A message with any other what value returns
     * false and is left unhandled.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_SHOW:
                    ((Banner) message.obj).attachToContainer();
                    return true;
                case MSG_DISMISS:
                    ((Banner) message.obj).dismiss(message.arg1);
                    return true;
            }
            return false;
        }
    });

    /**
     * Passed to the manager by enqueue; it stays -2 unless setPriority is called first.
     */
    private int priority = -2;

    /**
     * Returns this for chaining, and only affects enqueue calls made afterwards.
     */
    public Banner setPriority(int priority){
        this.priority = priority;
        return this;
    }

    public void enqueue() {
        BannerManager.getInstance().enqueue(priority,queueListener);
    }

    //region Dismissable
    private void dismiss(int event) {
        // A visible banner that is not mid-swipe slides out and finishes when that animation ends.
        // A hidden banner, or one being swiped, finishes at once with no exit animation, and both
        // paths carry the same event code.
        if (bannerView.getVisibility() == View.VISIBLE && !isSwiping()) {
            animateOut(event);
        } else {
            finish(event);
        }
    }

    /**
     * Only a banner hosted in a CoordinatorLayout carries a SwipeDismissBehavior (installed in
     * attachToContainer), so any other container gives false.
     */
    private boolean isSwiping() {
        final ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.Behavior behavior =
                    ((CoordinatorLayout.LayoutParams) lp).getBehavior();
            if (behavior instanceof SwipeDismissBehavior) {
                // A non-idle drag state means the banner is being swiped
                return ((SwipeDismissBehavior) behavior).f() != 0;
            }
        }
        return false;
    }
    //endregion

    //region Appearance

    private void attachToContainer() {
        // Adds the view only when it has no parent, so a repeated show message does not add it
        // twice; the listeners and the entrance step below still run every time.
        if (bannerView.getParent() == null) {
            final ViewGroup.LayoutParams lp = bannerView.getLayoutParams();

            if (lp instanceof CoordinatorLayout.LayoutParams) {
                // If our LayoutParams are from a CoordinatorLayout, we'll setup our Behavior
                final SwipeDismissBehavior behavior = new Behavior();
                // These settings and the swipe callback are installed only for CoordinatorLayout
                // hosts; banners in other containers get no swipe handling.
                behavior.i(0.1f);
                behavior.g(0.6f);
                behavior.j(2);
                behavior.h(new SwipeDismissBehavior.c() {
                    @Override
                    public void b(int state) {
                        switch (state) {
                            case 2:
                            case 1:
                                // If the view is being dragged or settling, pause the timeout
                                BannerManager.getInstance().pauseTimeout(queueListener);
                                break;
                            case 0:
                                // If the view has been released, reset the timeout
                                BannerManager.getInstance().restoreTimeout(queueListener);
                                break;
                        }
                    }

                    @Override
                    public void a(View view) {
                        // A swipe dismissal goes through the manager with event code 0 instead of
                        // calling dismiss directly.
                        swipeDismiss(0);
                    }
                });
                ((CoordinatorLayout.LayoutParams) lp).setBehavior(behavior);
            }

            container.addView(bannerView);
        }

        // Replaces any earlier attach listener on the view. If the view leaves the window while
        // the manager still counts the banner as shown, the banner is finished with event code 3.
        bannerView.setOnAttachStateChangeListener(
                new BaseBannerView.AttachStateListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {}

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (isShown()) {
                            // If the view has been removed from the window while shown,
                            // finish it on the main looper
                            handler.post(() -> finishFromDetach());
                        }
                    }

                    private void finishFromDetach() {
                        finish(3);
                    }
                });
        // animateIn reads getHeight(), which is 0 before the first layout, so the entrance waits
        // for a layout pass when the view has not been laid out yet.
        if (ViewCompat.isLaidOut(bannerView)) {
            animateIn();
        } else {
            // Otherwise, add one of our layout change listeners and show it in the next
            // layout pass
            bannerView.setOnLayoutChangeListener(
                    (view, left, top, right, bottom) -> onLayoutChanged(view, left, top, right, bottom));
        }
    }

    /**
     * Asks the manager to dismiss this banner with the given event code; the swipe path passes 0.
     */
    void swipeDismiss(int dismissEvent) {
        BannerManager.getInstance().dismiss(queueListener, dismissEvent);
    }

    private void onLayoutChanged(View view, int left, int top, int right, int bottom) {
        // Now that our view has been laid out, we can start the entrance animation
        animateIn();
        // Clearing the listener after the first call keeps later layout passes from restarting the
        // entrance animation.
        bannerView.setOnLayoutChangeListener(null);
    }

    private void animateIn(){
        // Starts one full height above its resting place; for a 120 px banner, translationY goes
        // from -120 to 0 over 500 ms.
        bannerView.setTranslationY(-bannerView.getHeight());

        ViewCompat.animate(bannerView)
                .translationY(0)
                .setInterpolator(a.b(context))
                .setDuration(500L)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        // The content fades in after 320 ms and takes 180 ms, so it finishes at
                        // 500 ms together with the slide.
                        bannerView.animateIn(320L,180L);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Notifies the optional callback first, then tells the manager that the
                        // banner is fully on screen.
                        if (dismissCallback != null) {
                            dismissCallback.onShown(Banner.this);
                        }
                        BannerManager.getInstance().onShown(queueListener);
                    }
                })
                .start();
    }

    private void animateOut(int dismissEvent){
        // Mirrors animateIn: slides up by its own height over 500 ms and then calls finish with
        // the original event code.
        ViewCompat.animate(bannerView)
                .translationY(-bannerView.getHeight())
                .setInterpolator(a.b(context))
                .setDuration(500L)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        // The content fades out at once over 180 ms, well before the 500 ms slide
                        // ends.
                        bannerView.animateOut(0L,180L);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        finish(dismissEvent);
                    }
                })
                .start();
    }
    //endregion

    /**
     * Cleanup and callback
     *
     * @param dismissEvent the reason the banner was dismissed
     */
    private void finish(int dismissEvent) {
        // First tell the manager that this banner is gone
        BannerManager.getInstance().onDismissed(queueListener);

        // The callback is optional and null-checked; it receives the event code that ended the
        // banner.
        if (dismissCallback != null) {
            dismissCallback.onDismissed(this, dismissEvent);
        }
        // The view is removed last, after the manager and the callback have been told; once
        // removed it has no parent again, which is the state attachToContainer checks before
        // adding it.
        final ViewParent parent = bannerView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(bannerView);
        }
    }

    /**
     * Receives a banner's lifecycle events: onShown when the entrance animation ends, and
     * onDismissed from finish together with the event code.
     */
    public abstract static class DismissCallback {
        public abstract void onDismissed(Banner banner,int dismissEvent);

        public abstract void onShown(Banner banner);
    }

    /**
     * An inner class rather than a static one, so its touch handling can reach this banner's
     * queueListener.
     */
    public final class Behavior extends SwipeDismissBehavior<BaseBannerView> {

        @Override
        public boolean a(View child) {
            return child instanceof BaseBannerView;
        }

        @Override
        public boolean onInterceptTouchEvent(
                CoordinatorLayout parent, BaseBannerView child, MotionEvent event) {
            // We want to make sure that we disable any banner timeouts if the user is
            // currently touching the banner
            if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        BannerManager.getInstance().pauseTimeout(queueListener);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        BannerManager.getInstance().restoreTimeout(queueListener);
                        break;
                    default:
                        break;
                }
            }
            // Touches are only observed here; whether to intercept is always left to
            // SwipeDismissBehavior.
            return super.onInterceptTouchEvent(parent, child, event);
        }
    }
}
