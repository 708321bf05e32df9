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
import com.obvitix.transitia.ResourceIdsB;
import com.obvitix.transitia.StringIds;
import com.obvitix.transitia.databinding.FragmentMapBinding;
import com.obvitix.transitia.fragment.MapFragment;
import com.obvitix.transitia.view.MaxWidthHeightLayout;
import com.obvitix.transitia.view.RoundedLayout;
import com.obvitix.transitia.view.SystemSelectionToolbar;
import com.obvitix.transitia.view.bottomsheet.ParallaxToBottomSheetBehavior;
import com.obvitix.transitia.view.header.MainHeaderBarView;
import com.obvitix.transitia.view.recyclerview.LockableRecyclerView;
import com.obvitix.transitia.view.recyclerview.SystemSelectorRecyclerView;

import app.animation.ActivityAnimator;
import app.selector.SystemSelectorAdapter;
import app.support.IntentFactory;
import app.util.DimensionUtils;

/**
 * Holds the view references of a FragmentMapBinding under names that do not always match the
 * binding ids: favoriteButton is the binding's filterButton, filterButton is its zoomButton,
 * infoButton is its closeButton, and remarksText is its titleText.
 */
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
    private final Button actionButton;
    private final View rootView;
    private final SystemSelectorRecyclerView systemRecycler;
    private final SystemSelectorAdapter systemSelectorAdapter;
    private final SystemSelectionToolbar toolbar;
    private final ImageButton favoriteButton;
    private final ImageButton filterButton;
    private final MainHeaderBarView headerBar;
    private final RoundedLayout roundedLayout;
    private final ImageButton locateButton;
    private final View sheetFooter;
    private final View mapOverlay;
    private final LinearLayout panelContainer;
    private final ImageButton backButton;
    private final ImageButton infoButton;
    private final ImageView iconView;
    private final MaterialButton primaryButton;
    private final TextView remarksText;

    /**
     * Requires the fragment to be attached to its activity, because requireActivity() throws
     * otherwise. Every view is read once here, so this instance is tied to one inflated view tree.
     */
    public MapBinding(MapFragment mapFragment, FragmentMapBinding fragmentMapBinding) {
        this.mapFragment = mapFragment;
        this.binding = fragmentMapBinding;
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

        this.systemSelectorAdapter= new SystemSelectorAdapter(this.systemRecycler);
        // Runs after actionButton is assigned, because the inset is applied to that field.
        DimensionUtils.applyButtonInset(mapFragment.requireActivity(), actionButton);

        // The sheet behavior is taken from fragmentContainer, not from any of the views cached
        // above.
        this.sheetBehavior = ParallaxToBottomSheetBehavior.from(fragmentMapBinding.fragmentContainer);
    }

    /**
     * Click handler for the hidden-routes remark. The transition is applied right after the new
     * activity starts.
     */
    private void launchExternalIntent(View v) {
        mapFragment.startActivity(IntentFactory.createLanneRixListIntent(mapFragment.requireActivity()));
        ActivityAnimator.applyTransition(mapFragment.requireActivity());
    }

    public FragmentMapBinding binding() {
        return binding;
    }

    public RoundedLayout getRoundedLayout() {
        return roundedLayout;
    }

    public void hideToolbar() {
        getToolbar().setVisibility(View.GONE);
    }

    /**
     * Sets the spacer height to status bar + toolbar + action button, for example 24 + 56 + 48 =
     * 128 px. getHeight() returns 0 before layout, so call this only after the toolbar and button
     * have been measured.
     */
    public void updateSpacerHeight(final Context context, final Window window) {
        final int toolbarHeight = getToolbar().getHeight();
        final int buttonHeight = getActionButton().getHeight();
        final int systemBarHeight = DimensionUtils.inset(context, window);
        // The spacer is binding.divider, which is a different view from divider1, divider2 and
        // divider3.
        final View spacer = getBinding().divider;
        final ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
        layoutParams.height = systemBarHeight + toolbarHeight + buttonHeight;
        spacer.setLayoutParams(layoutParams);
    }

    /**
     * A count of 0 or less hides the remark. The text and listener are still updated so that a
     * later positive count shows current values. Each call replaces the previous click listener.
     */
    public void setHiddenRoutesCount(final int count) {
        // Same view as the remarksText field. This local name shadows the field.
        final TextView remarksText = binding.titleText;
        remarksText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        remarksText.setOnClickListener(this::launchExternalIntent);
        remarksText.setText(mapFragment.getString(StringIds.hiddenRoutesRemark, count));

        // The header bar gets the count even when the remark is hidden, so the two stay in step.
        headerBar.setHiddenRoutesRemarksText(count);
    }

    public void setFilterIcon(boolean hasRouteEnable) {
        if (hasRouteEnable) {
            this.filterButton.setImageResource(ResourceIdsB.icFilterOn);
        } else {
            this.filterButton.setImageResource(ResourceIdsB.icFilterOff);
        }
    }

    /**
     * Selected state and icon are always changed together, so they never disagree.
     */
    public void setFavoriteSelected(boolean isSelected) {
        if (isSelected) {
            this.favoriteButton.setSelected(true);
            this.favoriteButton.setImageResource(ResourceIdsB.icFavoriteOn);
        } else {
            this.favoriteButton.setSelected(false);
            this.favoriteButton.setImageResource(ResourceIdsB.icFavoriteOff);
        }
    }

    /**
     * sizeLimitedLayout and placeBottomSheet always get opposite visibility. Exactly one of them
     * is shown.
     */
    public void setPanelsVisible(boolean visible) {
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
}
