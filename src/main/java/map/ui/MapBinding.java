/*
 * Wraps the map fragment's generated view binding so the fragment has one place to reach its views
 * and change their state. The constructor copies most views from the binding into fields, binds
 * the included map sheet, captures the selector adapter and sheet behavior, and applies a button
 * inset. The plain getters return those cached objects. Other getters search the root view by id
 * on every call, and the setters toggle visibility, icons, and selected or activated states. The
 * object must be built while the fragment is attached to an activity.
 */
package map.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.obvitix.transitia.R;
import com.obvitix.transitia.ResourceIdsB;
import com.obvitix.transitia.StringIds;
import com.obvitix.transitia.databinding.FragmentMapBinding;
import com.obvitix.transitia.databinding.ViewMapSheetBinding;
import com.obvitix.transitia.fragment.MapFragment;
import com.obvitix.transitia.view.MaxWidthHeightLayout;
import com.obvitix.transitia.view.NodeInfoView;
import com.obvitix.transitia.view.RoundedLayout;
import com.obvitix.transitia.view.SystemSelectionToolbar;
import com.obvitix.transitia.view.bottomsheet.ParallaxToBottomSheetBehavior;
import com.obvitix.transitia.view.header.MainHeaderBarView;
import com.obvitix.transitia.view.recyclerview.LockableRecyclerView;
import com.obvitix.transitia.view.recyclerview.SystemSelectorRecyclerView;

import app.animation.ActivityAnimator;
import app.selector.SystemSelectorAdapter;
import app.sheet.SystemSelectorSheet;
import app.support.IntentFactory;
import app.util.DimensionUtils;

public class MapBinding {
    private final MapFragment mapFragment;
    private final View sheetContent;

    private final FragmentMapBinding binding;
    private final LinearLayout searchContainer;
    private final ParallaxToBottomSheetBehavior sheetBehavior;
    private final CoordinatorLayout coordinator;
    private final MaxWidthHeightLayout maxSizeLayout;
    private final ViewGroup contentRoot;
    private final LockableRecyclerView routeRecycler;
    private final LinearLayout bottomContainer;
    /**
     * Holds the binding's retryButton; its height feeds updateSpacerHeight, and the constructor
     * applies the button inset to it.
     */
    private final Button actionButton;
    private final View rootView;
    private final SystemSelectorRecyclerView systemRecycler;
    private final SystemSelectorAdapter systemSelectorAdapter;
    private final SystemSelectionToolbar toolbar;
    /**
     * Holds the binding's filterButton view; setFavoriteSelected drives its selected state and
     * image.
     */
    private final ImageButton favoriteButton;
    /**
     * Holds the binding's zoomButton view; setFilterIcon swaps its image.
     */
    private final ImageButton filterButton;
    private final MainHeaderBarView headerBar;
    private final RoundedLayout roundedLayout;
    private final ImageButton locateButton;
    private final View sheetFooter;
    private final View mapOverlay;
    private final LinearLayout panelContainer;
    private final ImageButton backButton;
    /**
     * Holds the binding's closeButton view.
     */
    private final ImageButton infoButton;
    private final ImageView iconView;
    private final MaterialButton primaryButton;
    /**
     * Holds the binding's titleText view, the same view setHiddenRoutesCount updates.
     */
    private final TextView remarksText;
    private final ViewMapSheetBinding sheetBinding;

    public MapBinding(MapFragment mapFragment, FragmentMapBinding fragmentMapBinding) {
        this.mapFragment = mapFragment;
        this.binding = fragmentMapBinding;
        // The numbered dividers go to sheetContent (divider1), sheetFooter (divider2) and
        // mapOverlay (divider3); the unnumbered divider is not cached and is used only by
        // updateSpacerHeight.
        this.sheetContent = fragmentMapBinding.divider1;
        this.sheetFooter = fragmentMapBinding.divider2;
        this.searchContainer = fragmentMapBinding.leftPanel;
        this.toolbar = fragmentMapBinding.systemToolbar;
        this.coordinator = fragmentMapBinding.mainCoordinator;
        this.mapOverlay = fragmentMapBinding.divider3;
        this.systemRecycler = fragmentMapBinding.systemSelector;
        this.routeRecycler = fragmentMapBinding.systemList;
        this.maxSizeLayout = fragmentMapBinding.sizeLimitedLayout;
        this.actionButton = fragmentMapBinding.retryButton;
        this.favoriteButton = fragmentMapBinding.filterButton;
        this.filterButton = fragmentMapBinding.zoomButton;
        this.locateButton = fragmentMapBinding.locateButton;
        this.bottomContainer = fragmentMapBinding.bottomPanel;
        this.headerBar = fragmentMapBinding.headerBar;
        this.roundedLayout = fragmentMapBinding.roundedContainer;
        this.rootView = fragmentMapBinding.getRoot();
        this.contentRoot = fragmentMapBinding.overlayLayout;
        this.remarksText = fragmentMapBinding.titleText;
        this.panelContainer = fragmentMapBinding.rightPanel;
        this.infoButton = fragmentMapBinding.closeButton;
        this.iconView = fragmentMapBinding.logoImage;
        this.backButton = fragmentMapBinding.backButton;
        this.primaryButton = fragmentMapBinding.primaryButton;
        // The map_sheet view is found in the inflated tree and wrapped in its own binding, which
        // setNetworkListVisible uses.
        this.sheetBinding = ViewMapSheetBinding.bind(rootView.findViewById(R.id.map_sheet));

        // The adapter is captured once here; if the recycler's adapter is replaced later, this
        // field still holds the old one.
        this.systemSelectorAdapter= this.systemRecycler.getAdapter();
        // requireActivity throws IllegalStateException if the fragment is not attached, so this
        // constructor must run after attach.
        DimensionUtils.applyButtonInset(mapFragment.requireActivity(), actionButton);

        // getSheetBehavior and getParallaxBehavior both return this same behavior object.
        this.sheetBehavior = ParallaxToBottomSheetBehavior.from(fragmentMapBinding.fragmentContainer);
    }

    /**
     * Takes a View only so it can serve as the click listener set in setHiddenRoutesCount; the
     * view is ignored. It starts the activity built by IntentFactory and then applies the
     * ActivityAnimator transition.
     */
    private void launchExternalIntent(View v) {
        mapFragment.startActivity(IntentFactory.createLanneRixListIntent(mapFragment.requireActivity()));
        ActivityAnimator.applyTransition(mapFragment.requireActivity());
    }

    /**
     * Returns the same object as getBinding.
     */
    public FragmentMapBinding binding() {
        return binding;
    }

    public RoundedLayout getRoundedLayout() {
        return roundedLayout;
    }

    /**
     * GONE also frees the toolbar's layout space; showToolbar reverses it.
     */
    public void hideToolbar() {
        getToolbar().setVisibility(View.GONE);
    }

    public void updateSpacerHeight(final Context context, final Window window) {
        // Heights read before the first layout pass are 0, so the sum is only meaningful after
        // layout. For example, an inset of 24, a toolbar of 56 and a button of 48 give a spacer of
        // 128 pixels.
        final int toolbarHeight = getToolbar().getHeight();
        final int buttonHeight = getActionButton().getHeight();
        final int systemBarHeight = DimensionUtils.inset(context, window);
        final View spacer = getBinding().divider;
        final ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
        layoutParams.height = systemBarHeight + toolbarHeight + buttonHeight;
        spacer.setLayoutParams(layoutParams);
    }

    public void setHiddenRoutesCount(final int count) {
        final TextView remarksText = binding.titleText;
        // A count of zero or less hides the remark, but the listener and text are still reset on
        // every call, and each call replaces the previous listener.
        remarksText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        remarksText.setOnClickListener(this::launchExternalIntent);
        // The count is the format argument of the hiddenRoutesRemark string.
        remarksText.setText(mapFragment.getString(StringIds.hiddenRoutesRemark, count));

        // The header bar gets the same count, so both remarks stay in step.
        headerBar.setHiddenRoutesRemarksText(count);
    }

    public void setFilterIcon(boolean hasRouteEnable) {
        // Changes only the image; the button's selected state is left as is, unlike
        // setFavoriteSelected.
        if (hasRouteEnable) {
            this.filterButton.setImageResource(ResourceIdsB.icFilterOn);
        } else {
            this.filterButton.setImageResource(ResourceIdsB.icFilterOff);
        }
    }

    public void setFavoriteSelected(boolean isSelected) {
        // The selected state and the image are set together, so the two always agree.
        if (isSelected) {
            this.favoriteButton.setSelected(true);
            this.favoriteButton.setImageResource(ResourceIdsB.icFavoriteOn);
        } else {
            this.favoriteButton.setSelected(false);
            this.favoriteButton.setImageResource(ResourceIdsB.icFavoriteOff);
        }
    }

    public void setPanelsVisible(boolean visible) {
        // The two views are mutually exclusive here: true shows sizeLimitedLayout and hides
        // placeBottomSheet, and false does the reverse. setPlaceInfoVisible toggles
        // placeBottomSheet alone, so whichever call runs last decides that view.
        getBinding().sizeLimitedLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        getBinding().placeBottomSheet.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void showToolbar() {
        getToolbar().setVisibility(View.VISIBLE);
    }

    public LinearLayout getSearchContainer() {
        return searchContainer;
    }

    public ImageButton getBackButton() {
        return backButton;
    }

    public LinearLayout getPanelContainer() {
        return panelContainer;
    }

    public MaterialButton getPrimaryButton() {
        return primaryButton;
    }

    public ImageButton getInfoButton() {
        return infoButton;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public CoordinatorLayout getCoordinator() {
        return coordinator;
    }

    public FragmentMapBinding getBinding() {
        return binding;
    }

    public ImageButton getLocateButton() {
        return locateButton;
    }

    public MainHeaderBarView getHeaderBar() {
        return headerBar;
    }

    public Button getActionButton() {
        return actionButton;
    }

    public View getMapOverlay() {
        return mapOverlay;
    }

    public ImageButton getFilterButton() {
        return filterButton;
    }

    public ViewGroup getContentRoot() {
        return contentRoot;
    }

    public LockableRecyclerView getRouteRecycler() {
        return routeRecycler;
    }

    public ParallaxToBottomSheetBehavior getSheetBehavior() {
        return sheetBehavior;
    }

    public LinearLayout getBottomContainer() {
        return bottomContainer;
    }

    public View getRootView() {
        return rootView;
    }

    public MaxWidthHeightLayout getMaxSizeLayout() {
        return maxSizeLayout;
    }

    public SystemSelectorRecyclerView getSystemRecycler() {
        return systemRecycler;
    }

    public SystemSelectionToolbar getToolbar() {
        return toolbar;
    }

    public ImageButton getFavoriteButton() {
        return favoriteButton;
    }

    public SystemSelectorAdapter getSystemSelectorAdapter() {
        return systemSelectorAdapter;
    }

    public View getSheetContent() {
        return sheetContent;
    }

    public View getSheetFooter() {
        return sheetFooter;
    }

    public ViewMapSheetBinding getSheetBinding() {
        return sheetBinding;
    }

    /**
     * Returns the same behavior object as getSheetBehavior.
     */
    public ParallaxToBottomSheetBehavior getParallaxBehavior() {
        return sheetBehavior;
    }

    /**
     * Returns the same toolbar as getToolbar.
     */
    public SystemSelectionToolbar getSystemToolbar() {
        return toolbar;
    }

    /**
     * Returns the same recycler as getSystemRecycler.
     */
    public SystemSelectorRecyclerView getSystemSelector() {
        return systemRecycler;
    }

    /** The layer mode shortcuts and the system banner sit in the system selector list. */
    public SystemSelectorRecyclerView getShortcutBar() {
        return systemRecycler;
    }

    /** The hidden-routes (LanneRix) count: same remark as setHiddenRoutesCount. */
    public void setLanneRixCount(final int count) {
        setHiddenRoutesCount(count);
    }

    /** The badge shows the hidden-routes count: same remark as setHiddenRoutesCount. */
    public void setBadgeCount(final int count) {
        setHiddenRoutesCount(count);
    }

    /** The drop-down under the toolbar that holds the system selector list. */
    public SystemSelectorSheet getSheet() {
        // Searches the view tree on each call instead of caching. findViewById returns null if the
        // id is absent, and a view of another type fails with ClassCastException at the caller.
        return rootView.findViewById(R.id.map_system_selector_sheet);
    }

    /** The system search drop-down: the same sheet as getSheet. */
    public SystemSelectorSheet getSearchBar() {
        return getSheet();
    }

    /**
     * This and each lookup below repeat a root-view search on every call, with the same null and
     * type behavior as getSheet.
     */
    public NodeInfoView getNodeInfoView() {
        return rootView.findViewById(R.id.map_node_info_view);
    }

    public CoordinatorLayout getGuideContainer() {
        return rootView.findViewById(R.id.map_guide_container);
    }

    public ImageButton getAlertButton() {
        return rootView.findViewById(R.id.map_alert_button);
    }

    public ImageButton getVehicleAlertButton() {
        return rootView.findViewById(R.id.map_vehicle_alert_button);
    }

    public ImageButton getAnnouncementButton() {
        return rootView.findViewById(R.id.map_announcement_button);
    }

    public ImageButton getDirectionButton() {
        return rootView.findViewById(R.id.map_direction_button);
    }

    public ImageButton getLayerButton() {
        return rootView.findViewById(R.id.map_layer_button);
    }

    public ImageButton getMyLocationButton() {
        return rootView.findViewById(R.id.map_my_location_button);
    }

    public ImageView getMenuBadge() {
        return rootView.findViewById(R.id.map_menu_badge);
    }

    public View getMapControlsContainer() {
        return rootView.findViewById(R.id.map_controls_container);
    }

    public View getLayerPanel() {
        return rootView.findViewById(R.id.map_layer_panel);
    }

    public View getDirectionSearchView() {
        return rootView.findViewById(R.id.map_direction_search_view);
    }

    public View getFanModeView() {
        return rootView.findViewById(R.id.map_fan_mode_view);
    }

    public View getStatusBarView() {
        return rootView.findViewById(R.id.map_status_bar_view);
    }

    public View getSheetBackground() {
        return rootView.findViewById(R.id.map_sheet_background);
    }

    public View getNetworkSheetHeader() {
        return rootView.findViewById(R.id.map_network_sheet_header);
    }

    public View getToolbarShadow() {
        return rootView.findViewById(R.id.map_toolbar_shadow);
    }

    public View getToolbarBackgroundView() {
        return rootView.findViewById(R.id.map_toolbar_background_view);
    }

    public Button getVehicleActionButton() {
        return rootView.findViewById(R.id.map_vehicle_action_button);
    }

    public View getMapPaddingView() {
        return rootView.findViewById(R.id.map_padding_view);
    }

    /** Keeps the map's content clear of the given top padding. */
    public void setupMapView(final Context context, final int topPadding) {
        // The context is unused. Only the top padding is replaced, so with a topPadding of 128 the
        // left, right and bottom padding keep their current values.
        final View mapView = getBinding().mapView;
        mapView.setPadding(mapView.getPaddingLeft(), topPadding, mapView.getPaddingRight(), mapView.getPaddingBottom());
    }

    public void setNetworkListVisible(boolean visible) {
        // This view lives in the map sheet's own binding, not in the fragment binding.
        sheetBinding.networkSheetView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPlaceInfoVisible(boolean visible) {
        getBinding().placeBottomSheet.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLayerEnabled(boolean enabled) {
        // Uses the view's selected state; the image is not changed here.
        getLayerButton().setSelected(enabled);
    }

    public void setMyLocationActive(boolean active) {
        // Uses the activated state, which is separate from the selected state that setLayerEnabled
        // uses.
        getMyLocationButton().setActivated(active);
    }

    /** The main page shows the system selector under the toolbar. */
    public void showMainToolbar() {
        showToolbar();
        // getSheet looks the sheet up again here. The main and network-path toolbars both call
        // showToolbar and differ only in this sheet's visibility.
        getSheet().setVisibility(View.VISIBLE);
    }

    /** The network path page keeps the toolbar but not the system selector. */
    public void showNetworkPathToolbar() {
        showToolbar();
        getSheet().setVisibility(View.GONE);
    }
}
