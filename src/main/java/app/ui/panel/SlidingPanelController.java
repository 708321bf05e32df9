/*
 * Configures a sliding-up panel that holds a lockable list. The constructor sets the anchor point,
 * parallax offset, shadow and fade color, turns touch on, schedules a collapse, and may set the
 * panel height to a fifth of the laid-out height once layout has happened. A state listener then
 * ties list scrolling to the panel state: off when collapsed, on when expanded, unchanged when
 * anchored.
 */
package app.ui.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import app.map.MapController;

import panel.BannerCardBase;

import com.obvitix.transitia.ResourceIdsA;
import com.obvitix.transitia.StringResourceIds;
import com.obvitix.transitia.StyleAttributeIds;
import com.obvitix.transitia.slidinguppanel.SlidingUpPanelLayout;
import com.obvitix.transitia.view.recyclerview.LockableRecyclerView;

public class SlidingPanelController {

    private Context context;

    private SlidingUpPanelLayout panelLayout;

    private LockableRecyclerView recyclerView;

    private MapController presenter;

    private final float maxAnchorRatio = 0.8f;

    private final float anchorPoint = 0.55f;

    private final float peekRatio = 0.2f;

    public SlidingPanelController(Context context,
                                  SlidingUpPanelLayout panelLayout,
                                  LockableRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.panelLayout = panelLayout;
        this.context = context;

        // The fields are assigned first because setupPanel reads the panel, list and context
        // through them; presenter stays null until setPresenter is called.
        initialize();
        setupPanel();
    }

    /**
     * Empty, but public and called by the constructor before setupPanel.
     */
    public void initialize() {

    }

    private void enableScrolling() {
        getRecyclerView().setScrollingEnabled(true);
    }

    private void disableScrolling() {
        getRecyclerView().setScrollingEnabled(false);
    }

    public LockableRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SlidingUpPanelLayout getPanelLayout() {
        return panelLayout;
    }

    public void setPresenter(MapController presenter) {
        this.presenter = presenter;
    }

    /**
     * Multiplies the current panel height by peekRatio; for a 1000 px panel this gives 1000 * 0.2
     * = 200, and before the first layout the height is 0, so the result is 0.
     */
    private float computePeekHeight() {
        int height = getPanelLayout().getHeight();

        return height * peekRatio;
    }

    /**
     * Applies the fixed panel settings, then makes the list the panel's scrollable view, visible
     * and with scrolling on, so it stays scrollable until a collapse event turns scrolling off.
     */
    private void setupPanel() {
        final SlidingUpPanelLayout panel = getPanelLayout();
        panel.setAnchorPoint(anchorPoint);
        panel.setParallaxOffset((int) context.getResources().getDimension(ResourceIdsA.PANEL_PARALLAX_OFFSET));
        panel.setShadowHeight(0);

        panel.setCoveredFadeColor(context.getResources().getColor(StringResourceIds.COVERED_FADE_COLOR));

        setupDragging();

        // Set the peek height once the panel has been laid out and has a height
        if (StyleAttributeIds.PANEL_HEIGHT != panel.getPanelHeight())
            panel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    float peek = computePeekHeight();
                    // A zero result means the panel has no height yet, so the listener stays
                    // registered and tries again on the next layout. A positive value is truncated
                    // (199.8 becomes 199) and the listener then removes itself.
                    if (peek > 0f) {
                        panel.setPanelHeight((int) peek);
                        panel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

        LockableRecyclerView rv = getRecyclerView();
        panel.setScrollableView(rv);

        rv.setScrollingEnabled(true);
        getRecyclerView().setVisibility(View.VISIBLE);

        panel.setPanelStateListener(panelListener);

        panel.invalidate();
    }

    private void setupDragging() {
        getPanelLayout().setTouchEnabled(true);

        // Posting defers the collapse to a later run of the view's queue, so the state change and
        // its listener call do not happen during setup.
        getPanelLayout().post(new Runnable() {
            @Override
            public void run() {
                getPanelLayout().collapsePanel();
            }
        });

        getPanelLayout().setDragView(null);
    }

    /**
     * Leaves scrolling as it was, so after expanding and then anchoring the list stays scrollable,
     * and after collapsing and then anchoring it stays locked.
     */
    private void onAnchored(BannerCardBase.ButtonTypes lastState) {
    }

    private void onCollapsed() {
        disableScrolling();
    }

    private void onExpanded() {
        enableScrolling();
    }

    /**
     * Acts only on the new state; a state other than these three passes through the switch with no
     * effect, and lastState is only handed to onAnchored.
     */
    private BannerCardBase.StateListener panelListener = new BannerCardBase.StateListener() {
        @Override
        public void onStateChanged(View view, BannerCardBase.ButtonTypes lastState, BannerCardBase.ButtonTypes newState) {
            switch (newState) {
                case COLLAPSED:
                    onCollapsed();
                    break;
                case ANCHORED:
                    onAnchored(lastState);
                    break;
                case EXPANDED:
                    onExpanded();
                    break;
            }
        }

        @Override
        public void onPanelSlide(View view, float v) {

        }
    };

}
