/*
 * Holds the views of the map screen and the small visibility and icon changes made on them. The
 * constructor fills every @BindView field through ButterKnife.bind. It then styles the route
 * button and builds a SystemSelectorHelper over the selector list, and both steps need those
 * fields already bound. The toolbar, app bar, fab and menu come in later through setters and stay
 * null until then. Of the methods that use the toolbar, the two that hide or show it check it for
 * null first.
 */
package com.obvitix.transitia.view.set;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvitix.transitia.R;
import com.obvitix.transitia.fragment.MapFragment;
import com.obvitix.transitia.helper.selector.SystemSelectorHelper;
import com.obvitix.transitia.helper.style.ButtonStyler;
import com.obvitix.transitia.slidinguppanel.SlidingUpPanelLayout;
import com.obvitix.transitia.view.CustomToolbar;
import com.obvitix.transitia.view.header.MainHeaderBarView;
import com.obvitix.transitia.view.recyclerview.LockableRecyclerView;
import com.obvitix.transitia.view.recyclerview.SystemSelectorRecyclerView;

public class MapFragmentViewSet {
    /**
     * The owning fragment, handed in at construction and returned by getMapFragment.
     */
    private MapFragment mapFragment;
    private Menu menu;
    private View rootView;
    /**
     * This field, appBarLayout and toolbar are not bound from the layout; they stay null until
     * their setter is called.
     */
    private FloatingActionButton fab;
    private AppBarLayout appBarLayout;
    private CustomToolbar toolbar;
    private SystemSelectorHelper systemSelectorHelper;

    @BindView(R.id.transparentView)
    public View mTransparentView ;

    @BindView(R.id.upper_background)
    public View upperBackground ;

    @BindView(R.id.upper_drawer_background)
    public View upperDrawerBackground ;

    @BindView(R.id.map_container)
    public RelativeLayout root_container;


    @BindView(R.id.system_selector_recyclerview)
    public SystemSelectorRecyclerView systemSelectorRecyclerView ;

    @BindView(R.id.recycler_listview)
    public LockableRecyclerView mRecyclerView ;

    @BindView(R.id.slidingLayout)
    public SlidingUpPanelLayout mSlidingUpPanelLayout;

    @BindView(R.id.sliding_container)
    public RelativeLayout slidingContainer;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar ;

    @BindView(R.id.map_recyclerview_background)
    public RelativeLayout recyclerViewBackground;

    @BindView(R.id.main_route_button)
    public Button mainRouteButton;

    @BindView(R.id.traffic_button)
    public ImageButton trafficButton;

    @BindView(R.id.my_location_button)
    public ImageButton myLocationButton;

    @BindView(R.id.button_custom_compass)
    public ImageButton customCompassImageButton;

    @BindView(R.id.right_button_bundle_ll)
    public LinearLayout rightButtonBundleLayout;

    @BindView(R.id.main_header)
    public MainHeaderBarView mainHeader;

    /**
     * mContext is used only to style the route button and is not kept.
     */
    public MapFragmentViewSet(MapFragment frag, View v, Context mContext) {
        this.mapFragment = frag;
        this.rootView = v;
        // Must come before the next two lines, which read mainRouteButton and
        // systemSelectorRecyclerView and would get null without it.
        ButterKnife.bind(this, rootView);
        ButtonStyler.styleButton(mContext, mainRouteButton);
        this.systemSelectorHelper = new SystemSelectorHelper(systemSelectorRecyclerView);
    }

    /**
     * INVISIBLE keeps the list's layout space, so the progress bar appears while the list is
     * hidden and the layout does not have to shift.
     */
    public void showProgressBar()
    {
        getRecyclerView().setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Only EXPANDED hides the toolbar; COLLAPSED, ANCHORED, HIDDEN and DRAGGING all show it. With
     * no toolbar set, nothing happens.
     */
    public void updateToolbarVisibility() {
        if (getToolbar() != null) {
            switch (mSlidingUpPanelLayout.getPanelState()) {
                case EXPANDED:
                    // GONE frees the toolbar's space instead of leaving an empty gap.
                    getToolbar().setVisibility(View.GONE);
                    break;
                case COLLAPSED:
                    getToolbar().setVisibility(View.VISIBLE);
                    break;

                case ANCHORED:
                    getToolbar().setVisibility(View.VISIBLE);
                    break;
                case HIDDEN:
                    getToolbar().setVisibility(View.VISIBLE);
                    break;
                case DRAGGING:
                    getToolbar().setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    /**
     * Returns null until setAppBarLayout has been called.
     */
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public ImageButton getCustomCompassImageButton() {
        return customCompassImageButton;
    }

    /**
     * Returns null until setFab has been called.
     */
    public FloatingActionButton getFab() {
        return fab;
    }

    public MainHeaderBarView getMainHeader() {
        return mainHeader;
    }

    public Button getMainRouteButton() {
        return mainRouteButton;
    }

    public MapFragment getMapFragment() {
        return mapFragment;
    }

    public ImageButton getMyLocationButton() {
        return myLocationButton;
    }

    public RelativeLayout getRecyclerViewBackground() {
        return recyclerViewBackground;
    }

    public LinearLayout getRightButtonBundleLayout() {
        return rightButtonBundleLayout;
    }

    public SystemSelectorRecyclerView getSystemSelectorRecyclerView() {
        return systemSelectorRecyclerView;
    }

    /**
     * Returns null until setToolbar has been called, which is why the toolbar methods here check
     * it first.
     */
    public CustomToolbar getToolbar() {
        return toolbar;
    }

    public ImageButton getTrafficButton() {
        return trafficButton;
    }

    public SystemSelectorHelper getSystemSelectorHelper() {
        return systemSelectorHelper;
    }

    public View getUpperBackground() {
        return upperBackground;
    }

    public View getUpperDrawerBackground() {
        return upperDrawerBackground;
    }

    public LockableRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return mSlidingUpPanelLayout;
    }

    public View getTransparentView() {
        return mTransparentView;
    }

    /**
     * Reverses showProgressBar: the list becomes visible again and the bar keeps its space while
     * hidden.
     */
    public void hideProgressBar()
    {
        getRecyclerView().setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike updateToolbarVisibility, this hides the toolbar whatever state the sliding panel is
     * in.
     */
    public void hideToolbar() {
        if (getToolbar() != null) {
            getToolbar().setVisibility(View.GONE);
        }
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    // Drawable resource ids for the active and searching location icons
    public void updateMyLocationIcon(boolean on) {
        // true picks the first id and false the second. Raw ids are not tied to R constants, so a
        // resource change does not carry over to them.
        if (on) {
            myLocationButton.setImageResource(2131231034);
        } else {
            myLocationButton.setImageResource(2131231033);
        }
    }

    public void setToolbar(CustomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    // Drawable resource ids for the selected and unselected traffic icons
    public void updateTrafficButton(boolean on) {
        // The selected flag and the icon are changed together so that selected-state styling and
        // the image match; true picks the first id.
        if (on) {
            trafficButton.setSelected(true);
            trafficButton.setImageResource(2131231067);
        } else {
            trafficButton.setSelected(false);
            trafficButton.setImageResource(2131231066);
        }
    }
}
