/*
 * Runs the main map screen: it wraps the inflated layout in a MapBinding, has the injected factory
 * build a MapPageController presenter, and routes LiveData from MainViewModel,
 * SystemAnnouncementViewModel and AppHintPreferences to private handlers that drive the presenter
 * and layout. The presenter exists only from onViewCreated and the map controller only after
 * onMapReady, which is why many handlers null-check them. Presenter map events go to
 * MapFragmentNodeHandler, while announcement banners, guide bubbles and permission prompts are
 * handled here. Sibling classes reach private state through static accessors, and lifecycle hooks
 * pause and resume the presenter, announcement polling, surveys and EventBus delivery.
 */
package com.obvitix.transitia.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.obvitix.transitia.AnnouncementActivity;
import com.obvitix.transitia.AnnouncementListActivity;
import com.obvitix.transitia.DeepLinkHandlerActivity;
import com.obvitix.transitia.MainActivity;
import com.obvitix.transitia.R;
import com.obvitix.transitia.databinding.FragmentMapBinding;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.alert.Alert;
import com.obvitix.transitia.model.object.announcement.Announcement;
import com.obvitix.transitia.model.object.announcement.SystemAnnouncement;
import com.obvitix.transitia.model.object.banner.ViaBannerAttributes;
import com.obvitix.transitia.model.object.dialog.QueueableDialogName;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.feature.ViewNotShow;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeSequence;
import com.obvitix.transitia.model.object.search.SearchObject;
import com.obvitix.transitia.model.object.subsystem.LayerModeShortcut;
import com.obvitix.transitia.model.object.subsystem.Subsystem;
import com.obvitix.transitia.model.object.system.SystemBanner;
import com.obvitix.transitia.model.object.system.SystemManager;
import com.obvitix.transitia.model.object.user.LoggedInUser;
import com.obvitix.transitia.model.object.user.UserLoginState;
import com.obvitix.transitia.model.object.user.VerifiedUser;
import com.obvitix.transitia.model.object.utility.WallProperties;
import com.obvitix.transitia.model.object.vehicle.Vehicle;
import com.obvitix.transitia.model.object.zalnolix.ZalnoLix;
import com.obvitix.transitia.model.preference.AppHintPreferences;
import com.obvitix.transitia.model.preference.CurrentUserPreferences;
import com.obvitix.transitia.setting.SettingsActivity;
import com.obvitix.transitia.view.bottomsheet.PlaceBottomSheetView;

import app.view.ViewColorUtils;
import ads.AdsState;
import app.notification.NotificationCenter;
import announcement.banner.SurveyAnnouncer;
import announcement.banner.SystemAnnouncementBanner;
import app.callback.NetworkCallback;
import callback.NodeSelectorCallback;
import app.support.DateTimeUtils;
import app.mainthread.ThreadHelper;
import app.core.util.LifecycleBackgroundObserver;
import app.location.UserLocation;
import app.theme.Dimens;
import app.async.BundleUtilsKt;
import app.async.FragmentExtensionsKt;
import app.feature.FeatureFlags;
import com.obvitix.transitia.setting.MapDefaults;
import app.feature.PopupType;
import app.feature.ReadState;
import app.ui.widgets.HintBubbleView;
import app.ui.injection.BaseAlertFragment;
import app.location2.LocationPermissionHelper;
import location.ServiceLocator;
import maplocation.UserLocationSource;
import app.map2.MapController;
import app.map2.MapPageController;
import map.ui.MapBinding;
import app.map.UiSettingsWrapper;
import networklist.NetworkListAdapter;
import nodesearch.FavoriteViewModel;
import page.MapPage;
import app.calnerel.NodePlaceInfoUseCase;
import requestvehicle.RequestVehicleViewModel;
import app.animation.ActivityAnimator;
import app.util.DimensionUtils;
import app.transit.viewmodel.MainViewModel;
import app.transit.viewmodel.SystemAnnouncementViewModel;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xms.f.messaging.RemoteMessage;
import org.xms.g.maps.model.LatLng;

import dev.chrisbanes.insetter.Insetter;
import kotlin.Pair;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import timber.log.Timber;

public class MapFragment extends Hilt_MapFragment {

    /**
     * Set in onViewCreated. onResume clears the displayed-guide list when at least one day has
     * passed since this time, and then sets it again.
     */
    private long lastResumeTime = 0;
    /**
     * Holds the latest background time in epoch millis. It stays 0 until the app has gone to the
     * background once, and it is never reset to 0 afterwards.
     */
    private long backgroundTime = 0;
    /**
     * Last seen width of the alert button, starting at 0; onLayoutWidthChanged only repositions
     * the alert bubble when the width differs from this.
     */
    private int lastWidth = 0;
    /**
     * Set when the notification prompt answers, grant or not, so requestNotificationPermission
     * does not launch it again for this fragment instance.
     */
    boolean permissionResultReceived = false;

    private final ActivityResultLauncher<String> permissionLauncher;

    /**
     * Its client gives one-shot fixes: low priority here for map start and location requests, high
     * priority in MapFragmentNodeHandler for vehicle requests.
     */
    protected ServiceLocator.DataProvider locationManager;
    /**
     * Set in onAttach from requireActivity; used as the context for the map controller, location
     * checks and the announcement list intent.
     */
    private Context hostActivity; //Host activity
    /**
     * Asked to register locationPermissionCallback when location permission is missing;
     * MapFragmentNodeHandler also uses it.
     */
    protected LocationPermissionHelper locationClient;
    private final LocationPermissionHelper.BooleanCallback locationPermissionCallback;
    /**
     * Created in onViewCreated from mapPresenterFactory; null before that, so handlers that may
     * run early check it.
     */
    private MapPageController presenter;
    /**
     * Makes the main marker load in onLoginStateChanged happen only once per fragment instance.
     */
    private boolean firstLoad = true;

    /**
     * Must be set before onViewCreated, which calls create on it.
     */
    MapPresenterFactory mapPresenterFactory;

    /**
     * These view models come from the activity's ViewModelProvider in onViewCreated, so they are
     * shared with other fragments of the same activity.
     */
    private MainViewModel mapViewModel;
    private RequestVehicleViewModel vehicleViewModel;
    private FavoriteViewModel placeViewModel;
    /**
     * Host activity cast in onAttach and cleared in onDetach; callers read it into a local and
     * check it for null.
     */
    private FragmentInteractionListener interactionListener;
    SystemManager systemManager;
    AppHintPreferences appHintPreferences;
    CurrentUserPreferences userPreferences;


    /**
     * Launches the announcement list; its result carries whether surveys exist.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher;

    /**
     * Created in the constructor and handed to the presenter in onViewCreated as its map event
     * listener.
     */
    private final MapFragmentListener eventListener;

    /**
     * Announcement banner view model: its LiveData feeds the banner queue, and its refresh timer
     * is started and cancelled with visibility.
     */
    private SystemAnnouncementViewModel stateViewModel;
    /**
     * Package-visible so MapFragmentNodeHandler can update the vehicle action button; set in
     * onViewCreated.
     */
    MapBinding mainLayout;

    /**
     * Registered on the parent manager in onViewCreated and removed in onDestroy. With an empty
     * back stack the map stays active; otherwise the top entry's name is looked up as a fragment
     * tag, and only a fragment whose runtime class name equals this one's keeps the map active.
     * Example: a top entry whose tag finds no fragment gives an empty name and pauses the map.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            FragmentManager fragmentManager = getParentFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 0) {
                // Keep the map active only while this fragment is the top back stack entry
                FragmentManager.BackStackEntry mapEntry = fragmentManager.getBackStackEntryAt(Math.max(fragmentManager.getBackStackEntryCount() - 1, 0));
                Fragment f = fragmentManager.findFragmentByTag(mapEntry.getName());
                String fCName;
                if (f != null) {
                    fCName = f.getClass().getName();
                } else {
                    fCName = "";
                }
                final String name = MapFragment.this.getClass().getName();
                boolean isTop = f != null && fCName.equals(name);
                setMapActive(isTop);
            } else {
                setMapActive(true);
            }
        }
    };

    /**
     * Enabled from creation, it consumes every back press while added and hands it to the
     * presenter, doing nothing when there is none. onHiddenChanged turns it off while the fragment
     * is hidden.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (presenter != null) {
                presenter.onBackPressed(MapFragment.this);
            }
        }
    };

    public MapFragment() {
        super(R.layout.fragment_map);
        // Both activity result launchers are registered in the constructor because the Activity
        // Result API requires registration before the fragment is created. Any answer marks the
        // prompt as received; only a grant is written to userPreferences.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            permissionResultReceived = true;
            if (result) {
                userPreferences.setNotificationPermissionGranted(true);
            }
        });
        // Runs after the location prompt answers. A grant fetches a location and passes it to the
        // map controller through onLocationUpdate; a denial clears the user location when a map
        // controller exists. Both paths then try the notification prompt, so it comes after the
        // location prompt.
        locationPermissionCallback = result -> {
            if (result) {
                locationClient.fetchLocation(false, this::onLocationUpdate);
            } else if (presenter.getMapManagerInstance() != null) {
                presenter.getMapManagerInstance().setUserLocation(null);
                presenter.updateLocation(null);
            }
            requestNotificationPermission();
        };
        // Handles the return from AnnouncementListActivity, launched by openAnnouncementList. Only
        // RESULT_OK with data counts; the extra defaults to false, so an OK result without it also
        // resets the survey announcer.
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            boolean isExistSurveys = data.getBooleanExtra("extraIsExistSurveys", false);
                            if (mapViewModel != null) {
                                mapViewModel.setSurveysExist(isExistSurveys);
                            }

                            if (!isExistSurveys) {
                                SurveyAnnouncer.Companion.getInstance().reset();
                            }
                        }
                    }
                }
        );
        // The handler keeps a reference to this fragment and reads its state through the static
        // accessors below.
        eventListener = new MapFragmentNodeHandler(this);
    }

    /**
     * Static accessors let the callback and handler classes in this package read private fields.
     * Each returns the field as it is at that moment, so callers get null for the view models and
     * presenter before onViewCreated and for interactionListener after onDetach.
     */
    static SystemAnnouncementViewModel getStateViewModel(MapFragment fragment) {
        return fragment.stateViewModel;
    }

    static FavoriteViewModel getPlaceViewModel(MapFragment fragment) {
        return fragment.placeViewModel;
    }

    static FragmentInteractionListener getInteractionListener(MapFragment fragment) {
        return fragment.interactionListener;
    }

    static MainViewModel getMapViewModel(MapFragment fragment) {
        return fragment.mapViewModel;
    }

    static MapPageController getPresenter(MapFragment fragment) {
        return fragment.presenter;
    }

    static LocationPermissionHelper.BooleanCallback getLocationPermissionCallback(MapFragment fragment) {
        return fragment.locationPermissionCallback;
    }

    static RequestVehicleViewModel getVehicleViewModel(MapFragment fragment) {
        return fragment.vehicleViewModel;
    }

    /**
     * Static bridges used by AnnouncementDisplayCallback and MapFragmentNodeHandler to call the
     * private actions below.
     */
    static void showAnnouncement(MapFragment fragment, SystemAnnouncement announcement) {
        fragment.openAnnouncement(announcement);
    }

    static void showNotificationSettings(MapFragment fragment) {
        fragment.openSettings();
    }

    static void removeGuide(MapFragment fragment, HintBubbleView.GuideType guideType) {
        fragment.removeGuideViews(guideType);
    }

    /**
     * Result listener for the set-favorite request key, registered in onViewCreated after
     * mapViewModel is assigned. A banner is shown only when the bundle carries one under its key.
     */
    private void onFavoriteNodeSetResult(String requestKey, Bundle bundle) {
        ViaBannerAttributes banner = bundle.getParcelable("KEY_RESULT_SET_FAVORITE_NODE");
        if (banner != null) {
            mapViewModel.showBanner(banner);
        }
    }

    /**
     * The banner and the edited node are read independently, so either may be missing. The edited
     * node goes to the presenter as a one-element list, the same shape onNodesChanged passes for
     * the selected place nodes.
     */
    private void onFavoriteNodeEditResult(String requestKey, Bundle bundle) {
        ViaBannerAttributes banner = bundle.getParcelable("RESULT_KEY_EDIT_FAVORITE_NODE");
        if (banner != null) {
            mapViewModel.showBanner(banner);
        }
        Node editedNode = bundle.getParcelable("NODE_KEY_EDIT_FAVORITE_NODE");
        if (presenter != null && editedNode != null) {
            presenter.updateCalneRel(List.of(editedNode));
        }
    }

    /**
     * Alert listener set in onViewCreated; only an alert whose notification status is FINISH
     * reloads the alert list, and any other status is ignored.
     */
    private void onAlertChanged(Alert alert) {
        if (alert.getNotificationStatus() == Alert.NotificationStatus.FINISH) {
            if (mapViewModel != null) {
                mapViewModel.refreshAlerts();
            }
        }
    }

    /**
     * Global layout listener on the alert button, called on every layout pass of the tree; the
     * lastWidth comparison keeps it idle until the width really changes. Example: a first pass at
     * width 96 only records 96; a later pass at 128 records 128 and, if an alert bubble is in the
     * guide container, removes it and calls showGuide so it is placed against the button's new
     * position.
     */
    private void onLayoutWidthChanged() {
        View layout = mainLayout.getAlertButton();
        int layoutWidth = layout.getWidth();
        if (lastWidth != layoutWidth) {
            lastWidth = layoutWidth;

            HintBubbleView.GuideType guideKey = HintBubbleView.GuideType.ALERT_GUIDE;
            ViewGroup relativeLayout = mainLayout.getGuideContainer();
            //Remove old hint guide and show it again at the new position
            for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                View childView = relativeLayout.getChildAt(i);
                if (childView.getTag().equals(guideKey)) {
                    relativeLayout.removeView(childView);
                    showGuide(guideKey);
                    // Only the first matching bubble is handled, and returning stops the walk over
                    // a container that showGuide has just changed.
                    return;
                }
            }
        }
    }

    /**
     * Announcement button click; goes through the same ANNOUNCEMENT feature gate as the
     * see-announcement event.
     */
    private void onLocateClicked(View view) {
        showAnnouncementPopup();
    }

    /**
     * Receives the SEARCH_NETWORK_AND_NODE gate result. Only ViewNotShow acts: it reports tab
     * state 1 as disabled to the host and, once a map controller exists, passes its notification
     * count to the host.
     */
    private void handleAppUpdate(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            setTabState(1, false);
            if (presenter.getMapManagerInstance() != null) {
                showNotificationCount(presenter.getMapManagerInstance().getNotificationCount());
            }
        }
    }

    private void onSearchClicked(View view) {
        FragmentExtensionsKt.requireFeatureOnActivity(this, FeatureFlags.Feature.SEARCH_NETWORK_AND_NODE, false, this::handleAppUpdate);
    }

    /**
     * Shortcut bar click listener; it returns Unit because the listener is a Kotlin function type.
     * Clicks always pass true, so the viewed-badge bookkeeping runs.
     */
    private Unit onLayerShortcutClicked(LayerModeShortcut shortcut) {
        applyLayerShortcut(shortcut, true);
        return Unit.INSTANCE;
    }

    /**
     * Runs when the ANNOUNCEMENT gate answers; on ViewNotShow it opens the list for the current
     * slnd. Launching through settingsLauncher routes the list's result to the survey handling set
     * up in the constructor.
     */
    private void openAnnouncementList(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            final Intent intent = new Intent(hostActivity, AnnouncementListActivity.class);
            intent.putExtra("extraCurrentSlnd", mapViewModel.getCurrentSlnd());
            settingsLauncher.launch(intent);
            ActivityAnimator.animateSlideIn(hostActivity);
        }
    }

    private void onLocationFixed(MapController controller, Location location) {
        updateUserLocation(location);
        controller.setUserLocation(location);
    }

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /**
     * With refreshStation set, records the shortcut id in the viewed list; then the shortcut is
     * selected in the view model whatever the flag. The id is added only when the shortcut asks
     * for a badge and is not already listed. Example: viewed [3, 5] and id 7 with a badge gives
     * [3, 5, 7]; id 5, or id 7 without a badge, leaves the list unchanged.
     */
    public void applyLayerShortcut(@NonNull LayerModeShortcut shortcut, boolean refreshStation) {
        if (refreshStation) {
            final int subsystemId = shortcut.getId();
            final List<Integer> viewedSubsystems = userPreferences.getViewedShortcutIds();
            boolean shouldAddBadge = true;
            for (int i = 0; i < viewedSubsystems.size(); i++) {
                int id = viewedSubsystems.get(i);
                if (id == subsystemId) {
                    shouldAddBadge = false;
                    break;
                }
            }

            if (shortcut.getShouldShowBadge() && shouldAddBadge) {
                // A new list is written back instead of adding to the one the preferences
                // returned.
                final List<Integer> queue = new ArrayList<>(viewedSubsystems);
                queue.add(subsystemId);
                userPreferences.setViewedShortcutIds(queue);
            }
        }

        if (mapViewModel != null) mapViewModel.selectLayerModeShortcut(shortcut);
    }

    /**
     * Reads presenter once into a local; before onViewCreated the call is dropped. navigateToNode
     * also calls this after switching systems.
     */
    @MainThread
    public void showSearchResult(int fromSlnd, int fromLayerId, @NonNull SearchObject searchObject) {
        MapPageController c = presenter;
        if (c == null) return;

        c.onSearchObjectSelected(fromSlnd, fromLayerId, searchObject);
    }

    public void setSelectedSystem(int slnd) {
        MapPageController c = presenter;
        if (c == null) return;

        c.selectSystem(slnd);
    }

    /**
     * Both forwarders read interactionListener into a local, so after onDetach clears it the calls
     * are dropped.
     */
    public void showNotificationCount(int count) {
        FragmentInteractionListener l = interactionListener;
        if (l != null) l.showNotificationCount(count);
    }

    public void setTabState(int tabState, boolean tabEnable) {
        FragmentInteractionListener l = interactionListener;
        if (l != null) l.onTabStateChanged(tabState, tabEnable);
    }

    /**
     * Opens AnnouncementActivity for one announcement. The start mode and the announcement travel
     * in a nested bundle under a single extra, and the mode is stored as an enum through
     * BundleUtilsKt.
     */
    private void openAnnouncement(@NonNull SystemAnnouncement announcement) {
        final Intent intent = new Intent(requireContext(), AnnouncementActivity.class);
        final Bundle extras = new Bundle();
        BundleUtilsKt.putEnum(extras, "startActivityFromKey", AnnouncementActivity.StartMode.START_BY_ACTIVITY);
        extras.putParcelable("targetAnnouncementKey", announcement);
        intent.putExtra("extraBundleAnnouncementActivity", extras);
        startActivity(intent);
        ActivityAnimator.animateFadeIn(requireContext());
    }

    /**
     * Every route to the announcement list goes through the ANNOUNCEMENT feature gate;
     * openAnnouncementList receives its result.
     */
    private void showAnnouncementPopup() {
        FragmentExtensionsKt.requireFeatureOnActivity(this, FeatureFlags.Feature.ANNOUNCEMENT, false, this::openAnnouncementList);
    }

    /**
     * Observer of the view model's show-guide event for the in-list guides. Each handled case
     * first clears the bubble guides, then shows its guide inside the network list: the favorite
     * guide by putting that item into its loading state, and the other two by adding a guide row.
     * Other PopupType values do nothing, and hideGuideFor undoes each case.
     */
    private void showGuideFor(final PopupType key) {
        switch (key) {
            case FAVORITE_NODE:
                removeGuideViews(null);
                presenter.setItemLoading(true, NetworkListAdapter.ItemViewType.FAVORITE_NODE);
                break;
            case SEE_ROUTE_INFO:
                removeGuideViews(null);
                presenter.getNetworkListAdapter().addViewTypeItem(NetworkListAdapter.ItemViewType.ROUTE_INFO_GUIDE_VIEW);
                break;
            case REQUEST_FOR_VEHICLE:
                removeGuideViews(null);
                presenter.getNetworkListAdapter().addViewTypeItem(NetworkListAdapter.ItemViewType.REQUEST_FOR_VEHICLE_GUIDE_VIEW);
                break;
        }
    }

    /**
     * Opens SettingsActivity with the notification-settings action; used by the secondary button
     * of both server and push announcement banners.
     */
    private void openSettings() {
        final Intent intent = new Intent(requireContext(), SettingsActivity.class);
        intent.setAction("actionOpenNotificationSettings");
        startActivity(intent);
        ActivityAnimator.animateSlideIn(requireContext());
    }

    /**
     * Builds one bubble for guideType after clearing the existing bubbles. Measuring with
     * UNSPECIFIED gives the bubble its natural size before layout, which the position math below
     * needs, and the tag lets removeGuideViews and onLayoutWidthChanged find it again.
     */
    private void showGuide(final HintBubbleView.GuideType guideType) {
        removeGuideViews(null);
        final HintBubbleView guideView = new HintBubbleView(requireContext());
        guideView.showGuide(guideType, v -> onGuideClicked(guideType, v));
        guideView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        guideView.setTag(guideType);
        final CoordinatorLayout relativeLayout = mainLayout.getGuideContainer();
        switch (guideType) {
            case CHANGE_SYSTEM_GUIDE: {
                final View v = mainLayout.getSystemToolbar();
                // Centred horizontally in the container. Example: a 1080 px container and a 600 px
                // bubble give x = 240; y sits 12 dp above the toolbar's bottom edge, so the bubble
                // overlaps it.
                final int x = (relativeLayout.getMeasuredWidth() - guideView.getMeasuredWidth()) / 2;
                final int y = (int) (v.getY() + v.getMeasuredHeight() - DimensionUtils.dpToPx(12));
                guideView.setX(x);
                guideView.setY(y);
            }
            break;
            case MENU_GUIDE: {
                final View v = mainLayout.getSystemToolbar();
                // Left edge at spacing_medium, top 16 dp above the toolbar's bottom edge.
                final int y = (int) (v.getY() + v.getMeasuredHeight() - DimensionUtils.dpToPx(16));
                guideView.setX(requireContext().getResources().getDimensionPixelOffset(Dimens.spacing_medium));
                guideView.setY(y);
            }
            break;
            case ALERT_GUIDE: {
                final View alertBtn = mainLayout.getAlertButton();
                final int[] location = new int[2];
                alertBtn.getLocationOnScreen(location);

                int x = location[0];
                int y = location[1];

                int arrowOffset = requireContext().getResources().getDimensionPixelOffset(Dimens.guide_arrow_offset);
                int marginTop = requireContext().getResources().getDimensionPixelOffset(Dimens.guide_margin_top);

                // Places the bubble left of the alert button's on-screen position and centres it
                // on the button's content height. Example: button at (900, 300), height 120 with
                // 20 px top and bottom padding, bubble 500 by 100, arrowOffset 16 and marginTop 8
                // give x = 900 - 500 - 16 = 384 and y = 300 + 40 - 50 - 8 = 282.
                int translatedX = x - guideView.getMeasuredWidth() - arrowOffset;
                final int paddingTopAndBottom = alertBtn.getPaddingTop() + alertBtn.getPaddingBottom();
                int centeredY = y + (alertBtn.getMeasuredHeight() - paddingTopAndBottom) / 2 - guideView.getMeasuredHeight() / 2 - marginTop;

                guideView.setX(translatedX);
                guideView.setY(centeredY);
            }
            break;
            case GET_DIRECTION_GUIDE: {
                final View locateBtn = mainLayout.getDirectionButton();
                // Centred horizontally, with its top spacing_medium below the direction button.
                int x = (relativeLayout.getMeasuredWidth() - guideView.getMeasuredWidth()) / 2;
                int y = (int) (locateBtn.getY() + locateBtn.getMeasuredHeight() + requireContext().getResources().getDimensionPixelOffset(Dimens.spacing_medium));
                guideView.setX(x);
                guideView.setY(y);
            }
            break;
            default:
                // Other guide types return before the bubble is attached, so nothing is shown,
                // though the earlier bubbles were already cleared.
                return;
        }

        // Attached invisible, then faded in over 200 ms.
        guideView.setVisibility(View.INVISIBLE);
        relativeLayout.addView(guideView);

        final int animationDuration = 200;
        ViewColorUtils.fadeIn(guideView, animationDuration);
    }

    /**
     * Called by the already-shown observers once a guide's flag reads true. The guide list is read
     * from appHintPreferences, extended and written back, and the displayed guide comes down only
     * when its priority equals this guide's. Example: tapping the menu bubble sets the menu flag;
     * when its LiveData reports true, onMenuGuideChanged calls this with MENU, and if MENU's
     * priority is the displayed one, the MENU bubble is removed, the displayed priority is reset
     * to 0 and the view model refreshes.
     */
    private void queueGuide(final PopupType guideType) {

        // Queue each guide only once
        final List<PopupType> queue = appHintPreferences.getAppHintGuideList();
        if (queue.contains(guideType)) return;

        queue.add(guideType);
        appHintPreferences.setAppHintGuideList(queue);
        //If same priority with displaying guide
        if (mapViewModel.getDisplayingGuidePriority() == guideType.getPriority()) {
            switch (guideType) {
                case GET_DIRECTION:
                    removeGuideViews(HintBubbleView.GuideType.GET_DIRECTION_GUIDE);
                    break;
                case CHANGE_SYSTEM:
                    removeGuideViews(HintBubbleView.GuideType.CHANGE_SYSTEM_GUIDE);
                    break;
                case MENU:
                    removeGuideViews(HintBubbleView.GuideType.MENU_GUIDE);
                    break;
                case ALERT:
                    removeGuideViews(HintBubbleView.GuideType.ALERT_GUIDE);
                    break;
                case SEE_ROUTE_INFO:
                case REQUEST_FOR_VEHICLE:
                case FAVORITE_NODE:
                    // The in-list guides are removed from the network list instead of from the
                    // bubble container.
                    hideGuideFor(guideType);
                    break;
            }
            // Zero means no guide is displayed; onForeground treats 0 as free for the alert guide.
            mapViewModel.setDisplayingGuidePriority(0);
            mapViewModel.refresh();
        }
    }

    /**
     * Called by the back stack listener; pauses or resumes the presenter together with its active
     * flag, then tells the host.
     */
    private void setMapActive(boolean active) {
        if (presenter != null) {
            presenter.setActive(active);
            if (active) {
                presenter.onResume();
            } else {
                presenter.onPause();
            }
        }

        final FragmentInteractionListener interactionListener = this.interactionListener;
        if (interactionListener != null) {
            interactionListener.onMapActiveChanged(active);
        }
    }

    /**
     * Asks the presenter to fetch networks. The list reaches mapViewModel only when
     * isNeedToFetchFromServer is true; with false the presenter's fetch still runs, but the result
     * is not pushed.
     */
    private void fetchNetworks(final boolean isNeedToFetchFromServer) {
        presenter.fetchNetworks(new NetworkCallback() {
            @Override
            public void onComplete(Object object) {
                onNetworksFetched((List<Network>) object);
            }

            @Override
            public void onFailure(Object error) {
                onFailedToFetchNetworks((Throwable) error);
            }

            private void onNetworksFetched(final List<Network> networks) {
                if (mapViewModel != null && isNeedToFetchFromServer) {
                    mapViewModel.updateNetworks(networks);
                }
            }

            private void onFailedToFetchNetworks(Throwable t) {
            }
        });
    }

    /**
     * Click on a bubble. Each case sets its already-shown flag, and for the menu, change-system
     * and direction guides the flag's observer then calls queueGuide once its LiveData reports
     * true. The alert guide also stamps the time that onForeground's two-hour repeat measures
     * from, removes its own bubble and frees the displayed priority.
     */
    private void onGuideClicked(@NonNull final HintBubbleView.GuideType guideType, final View view) {
        switch (guideType) {
            case CHANGE_SYSTEM_GUIDE:
                appHintPreferences.setChangeSystemPopupGuideAlreadyShown(true);
                break;
            case MENU_GUIDE:
                appHintPreferences.setMenuPopupGuideAlreadyShown(true);
                break;
            case ALERT_GUIDE:
                appHintPreferences.setAlertPopupGuideAlreadyShown(true);
                appHintPreferences.setRepeatAlertPopupGuideTimestamp(DateTimeUtils.Companion.currentTimeMillis());
                removeGuideViews(guideType);
                if (mapViewModel != null) {
                    mapViewModel.setDisplayingGuidePriority(0);
                    mapViewModel.refresh();
                }
                break;
            case GET_DIRECTION_GUIDE:
                appHintPreferences.setGetDirectionPopupGuideAlreadyShown(true);
                break;
        }
    }

    /**
     * Undoes showGuideFor for the in-list guides without touching the bubble container; other
     * PopupType values do nothing.
     */
    private void hideGuideFor(final PopupType key) {
        switch (key) {
            case FAVORITE_NODE:
                presenter.setItemLoading(false, NetworkListAdapter.ItemViewType.FAVORITE_NODE);
                break;
            case SEE_ROUTE_INFO:
                presenter.getNetworkListAdapter().removeViewType(NetworkListAdapter.ItemViewType.ROUTE_INFO_GUIDE_VIEW);
                break;
            case REQUEST_FOR_VEHICLE:
                presenter.getNetworkListAdapter().removeViewType(NetworkListAdapter.ItemViewType.REQUEST_FOR_VEHICLE_GUIDE_VIEW);
                break;
        }
    }

    /**
     * Fades out and detaches container children in index order, starting the 200 ms fade and the
     * removal together. With a null key every visited child goes; with a key, visited children are
     * removed as well and the walk ends once the child tagged with that key has been removed.
     */
    private void removeGuideViews(@Nullable final HintBubbleView.GuideType guideKey) {
        final int animationDuration = 200;
        ViewGroup relativeLayout = mainLayout.getGuideContainer();
        for (int i = 0; i < relativeLayout.getChildCount(); i++) {
            View childView = relativeLayout.getChildAt(i);
            if (guideKey != null && childView.getTag().equals(guideKey)) {
                ViewColorUtils.INSTANCE.fadeOut(childView, animationDuration);
                relativeLayout.removeView(childView);
                return;
            }
            ViewColorUtils.INSTANCE.fadeOut(childView, animationDuration);
            relativeLayout.removeView(childView);
        }
    }

    /**
     * Target of the permission-grant fetch; it only passes the fix to the map controller, without
     * the view model and bottom sheet updates done in updateUserLocation.
     */
    private void onLocationUpdate(Location location) {
        if (presenter.getMapManagerInstance() != null) {
            presenter.getMapManagerInstance().setUserLocation(location);
        }
    }

    /**
     * A launch extra can turn off the location prompt. If the extra is absent the prompt is
     * allowed, also when the bundle lacks that key.
     */
    private void requestLocationPermission() {
        final Intent startActivityIntent = requireActivity().getIntent();
        final Bundle startActivityExtras = startActivityIntent.getExtras();
        boolean isLocationPermissionGranted = true;
        if (startActivityExtras != null) {
            isLocationPermissionGranted = startActivityExtras.getBoolean("IS_LOCATION_PERMISSION_GRANTED_EXTRA_KEY", true);
        }
        if (isLocationPermissionGranted) locationClient.registerCallback(locationPermissionCallback);
    }

    /**
     * Asks for POST_NOTIFICATIONS, a runtime permission only from API 33 (TIRAMISU). Every
     * condition must hold: the launch flag, no answer yet from this fragment's prompt, no grant
     * stored in userPreferences, and notifications disabled. Unlike the location flag, extras that
     * exist without this key read false, so the prompt is allowed only when the key is true or
     * there are no extras at all.
     */
    private void requestNotificationPermission() {
        final Intent startActivityIntent = requireActivity().getIntent();
        final Bundle startActivityExtras = startActivityIntent.getExtras();
        boolean isNotificationPermissionGranted = true;
        if (startActivityExtras != null) {
            isNotificationPermissionGranted = startActivityExtras.getBoolean("IS_NOTIFICATION_PERMISSION_GRANTED_EXTRA_KEY");
        }
        if (isNotificationPermissionGranted && !permissionResultReceived && !userPreferences.isNotificationPermissionGranted() && !new NotificationCenter(requireContext()).areNotificationsEnabled(null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Shows a push message from the announcement channel as a banner. A message without a
     * notification payload is ignored, a missing title or body becomes an empty string, and title
     * and body fill both header and body pairs. No BannerCallbacks are passed, so the
     * shown-marking and queue-empty reload of AnnouncementActionCallback do not run for it.
     */
    private void showPushAnnouncement(RemoteMessage message) {
        String header = "";
        String body = "";

        final RemoteMessage.Notification notification = message.getNotification();
        if (notification == null) return;

        if (notification.getTitle() != null) {
            header = notification.getTitle();
        }

        if (notification.getBody() != null) {
            body = notification.getBody();
        }

        List<SystemAnnouncement> list = new ArrayList<>();
        SystemAnnouncement announcement = new SystemAnnouncement(-1, -1, header, body, header, body, Announcement.AnnouncementType.GENERAL,
                null, null, Instant.now(), null, false, true, false, true, false,
                true, -1, false, "", "", null, "", null, null, null, null, null);
        list.add(announcement);
        SystemAnnouncementBanner.INSTANCE.enqueue(requireActivity(), list, new SystemAnnouncementBanner.OnAnnouncementActionListener() {
            @Override
            public void onSecondaryAction(SystemAnnouncement systemAnnouncement) {
                openSettings();
            }

            @Override
            public void onPrimaryAction(SystemAnnouncement systemAnnouncement) {
                // The page data field is set as the intent's data URI and opened in
                // DeepLinkHandlerActivity in a new task; without it the primary button does
                // nothing.
                String page = message.getData().get("page");
                if (page != null) {
                    Intent intent = new Intent(requireContext(), DeepLinkHandlerActivity.class);
                    intent.putExtra("popupAnimationKey", true);
                    intent.setData(Uri.parse(page));
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }, null);
    }

    /**
     * Observes the direction guide's already-shown flag, which is added in onResume; true queues
     * GET_DIRECTION and false does nothing.
     */
    private void onDirectionGuideChanged(Boolean isRead) {
        if (isRead) {
            queueGuide(PopupType.GET_DIRECTION);
        }
    }

    /**
     * Each non-null list from the banner LiveData is queued on the activity with a fresh pair of
     * callback objects; null is skipped.
     */
    private void onAnnouncementsLoaded(List<SystemAnnouncement> announcements) {
        if (announcements != null) {
            SystemAnnouncementBanner.INSTANCE.enqueue(requireActivity(), announcements, new AnnouncementDisplayCallback(this), new AnnouncementActionCallback(this));
        }
    }

    /**
     * Switches the map controller to the node's system and, back on the main thread, waits 500 ms
     * before showing the node as a search result. Without a map controller nothing happens.
     */
    private void navigateToNode(Node node) {
        if (presenter.getMapManagerInstance() != null) {
            presenter.getMapManagerInstance().selectSystem(node.getSystemId(), new NodeSelectorCallback() {
                @Override
                public void onComplete() {
                    ThreadHelper.INSTANCE.runOnMainThread(() -> showSearchResultDelayed(node));
                }

                @Override
                public void onFailure() {

                }

                private void showSearchResultDelayed(Node node) {
                    // new Handler() binds to the current thread's looper, which is the main thread
                    // here because of runOnMainThread.
                    new Handler().postDelayed(() -> openSearchResult(node), 500);
                }

                private void openSearchResult(Node n) {
                    MapFragment.this.showSearchResult(n.getSystemId(), n.getLayerId(), new SearchObject(n));
                }
            });
        }
    }

    /**
     * True from the no-unseen LiveData reloads announcements; false is ignored.
     */
    private void onRefreshChanged(Boolean isRefresh) {
        if (isRefresh) {
            if (mapViewModel != null) mapViewModel.refreshAnnouncements();
        }
    }

    /**
     * A null paging value counts as ReadState.NONE before the badge state and menu badge are
     * updated.
     */
    private void applyMapMode(ReadState readState) {
        if (readState == null) readState = ReadState.NONE;
        presenter.setBadgeState(readState);
        presenter.updateMenuBadge();
    }

    /**
     * Sets the toolbar badge to the presenter's count of hidden networks; nothing happens before
     * the presenter exists.
     */
    private void updateBadgeCount(List<Network> networks) {
        if (presenter != null) {
            final int badgeCount = presenter.countHiddenNetworks(networks);
            if (mainLayout != null) mainLayout.setBadgeCount(badgeCount);
        }
    }

    /**
     * Hands the new ZalnoLix to the presenter, then redraws the selected system's icon when a
     * system is selected.
     */
    private void onFanChanged(final ZalnoLix busFan) {
        presenter.setZalnoLix(busFan);
        if (mapViewModel.getSelectedSystemId() != null) {
            presenter.updateSystemIconById(mapViewModel.getSelectedSystemId());
        }
    }

    /**
     * Prepares the map once the platform controller is ready: size the map view with the
     * fragment's padding, clear it, turn off the compass and map toolbar, wrap it in the app.map2
     * MapController the presenter uses, and refresh it. With location permission, a location
     * source is set and one fix goes to both the view model and the map; without it, the map
     * location is cleared and the location prompt starts.
     */
    private void setupMap(@NonNull final app.map.MapController mapController) {

        if (mainLayout != null) {
            mainLayout.setupMapView(requireContext(), FragmentExtensionsKt.getMapPadding(this));
        }

        mapController.clear();
        final UiSettingsWrapper uiSettings = mapController.getUiSettings();
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
        }

        final MapController vmsMapController = new MapController(hostActivity, mapController, systemManager, MapPage.MAIN_PAGE, locationManager, locationClient);
        presenter.setMapController(vmsMapController);
        vmsMapController.refresh();
        // The shortcut bar is redrawn with the map's systems, so it follows the shortcuts once the map is there.
        mapViewModel.getLayerModeShortcuts().observe(getViewLifecycleOwner(), presenter::setLayerModeShortcuts);

        if (UserLocation.Companion.hasLocationPermission(hostActivity)) {
            mapController.setLocationSource(UserLocationSource.Companion.create(hostActivity));
            // Low-priority one-shot fix; onLocationFixed updates presenter, view model and bottom
            // sheet first, then the map controller.
            locationManager.getClient().setPriorityHigh(false).addOnSuccessListener(location -> onLocationFixed(vmsMapController, location));

            requestNotificationPermission();
        } else {
            if (presenter.getMapManagerInstance() != null) {
                presenter.getMapManagerInstance().setUserLocation(null);
                presenter.getMapManagerInstance().setMyLocationEnabled(false);
                presenter.updateLocation(null);
            }
            // The notification prompt is left to locationPermissionCallback, which runs after the
            // location prompt answers.
            requestLocationPermission();
        }
    }

    /**
     * Each main-marker event reloads the markers for the system manager's current main-marker
     * slnd, once a map controller exists.
     */
    private void onMainMarkerChanged(Unit unit) {
        MapController mapController = presenter.getMapManagerInstance();
        if (mapController != null) mapController.loadMainMarkers(systemManager.getCurrentMainMarkerSLNd());
    }

    /**
     * Spreads one fix to the presenter, view model and bottom sheet. A null location still updates
     * the view model, with MapDefaults.defaultCenter as its position, while the bottom sheet gets
     * null; a fix at 48.1, 11.5 gives that point to both.
     */
    private void updateUserLocation(@Nullable Location location) {
        if (presenter != null) presenter.updateLocation(location);

        if (mapViewModel != null) {
            LatLng latLng = MapDefaults.defaultCenter;
            if (location != null) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }

            mapViewModel.setUserLatLng(latLng);
            mapViewModel.onUserLocationChanged(latLng);
        }

        if (mainLayout != null) {
            LatLng coreLatLng = null;
            if (location != null)
                coreLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            mainLayout.getBinding().placeBottomSheet.setLatLngUser(coreLatLng);
        }
    }

    /**
     * Networks are fetched for every login-state value, but they are pushed to the view model only
     * for a verified user whose anonymous data has been moved; logged-out users, unverified users
     * and users whose data is not yet moved get fetchNetworks(false). firstLoad limits the main
     * marker load to the first logged-in value that finds a map controller.
     */
    private void onLoginStateChanged(UserLoginState loginState) {
        if (loginState instanceof UserLoginState.LoggedIn) {
            final LoggedInUser user = ((UserLoginState.LoggedIn) loginState).getUser();
            final MapController mapController = presenter.getMapManagerInstance();
            //Load main markers once after the first login
            if (mapController != null && firstLoad) {
                firstLoad = false;
                mapController.loadMainMarkers(systemManager.getCurrentMainMarkerSLNd());
            }

            if (user instanceof VerifiedUser) {
                final VerifiedUser verifiedUser = (VerifiedUser) user;
                //Check anonymous data already moved for refreshing network list
                final boolean isAnonymousDataMoved = verifiedUser.isAnonymousDataMoved();
                if (isAnonymousDataMoved) {
                    fetchNetworks(true);
                } else {
                    fetchNetworks(false);
                }
            } else {
                fetchNetworks(false);
            }
        } else {
            fetchNetworks(false);
        }
    }

    /**
     * The pair holds the network list and whether the presenter's copy must be replaced. When a
     * list arrives, the badge count and each network's row and map visibility are always updated;
     * the replacement and the view model refresh happen only when the flag is true. A null list
     * skips everything.
     */
    private void onNetworksLoaded(Pair data) {
        List<Network> networks = (List<Network>) data.getFirst();
        final boolean needToUpdate = (Boolean) data.getSecond();
        if (networks != null) {
            updateBadgeCount(networks);
            if (needToUpdate) {
                presenter.setNetworks(networks);
                //Refresh ui if fetched new data
                mapViewModel.refresh();
            }
            for (Network network : networks) {
                presenter.getNetworkListAdapter().updateNetwork(network);
                presenter.updateNetworkVisibility(network);
            }
        }
    }

    //region VIEW MODEL FUNCTIONS
    private void onRefreshRequested(Unit unit) {
        // Refresh event: fetch networks and push the result to the view model.
        fetchNetworks(true);
    }

    /**
     * Reads presenter once; before it exists the flag is dropped.
     */
    private void onInteractionChanged(@NonNull Boolean noInteraction) {
        MapPageController c = presenter;
        if (c != null) {
            c.setNoInteraction(noInteraction);
        }
    }

    /**
     * Reset event: refresh the map controller and reset the network sheet; nothing happens until a
     * map controller exists.
     */
    private void onResetRequested(Unit unit) {
        MapController mapController = presenter.getMapManagerInstance();
        if (mapController != null) {
            mapController.refresh();
            presenter.resetNetworkSheet();
        }
    }

    private void onBannerChanged(SystemBanner banner) {
        mainLayout.getShortcutBar().setSystemBanner(banner);
    }

    /**
     * The selected place nodes reach the presenter as a raw list.
     */
    private void onNodesChanged(List nodes) {
        presenter.updateCalneRel(nodes);
    }

    /**
     * Ads on screen pause the presenter and hidden ads resume it. The adapter and bottom sheet get
     * an AdsState mapped from the flag: visible gives DISAPPEAR and hidden gives APPEAR.
     */
    private void onAdsVisibilityChanged(Boolean isVisible) {
        if (presenter != null) {
            if (isVisible) {
                presenter.onPause();
            } else {
                presenter.onResume();
            }
            AdsState state = isVisible ? AdsState.DISAPPEAR : AdsState.APPEAR;
            presenter.getNetworkListAdapter().updateAdsState(state);
            if (mainLayout != null) mainLayout.getBinding().placeBottomSheet.setPrireNiaState(state);
        }
    }
    //endregion

    private void onCloseClicked(View view) {
        // Close button of the info banner that showOnboardingPopup shows.
        mapViewModel.closeInfoBanner();
    }

    /**
     * Info-guide event; shows the info banner with onCloseClicked as its close action.
     */
    private void showOnboardingPopup(Unit s) {
        FragmentExtensionsKt.showInfoBanner(this, this::onCloseClicked);
    }

    /**
     * Location request event: a low-priority fix is fetched into updateUserLocation only when
     * permission is held; otherwise nothing is asked.
     */
    private void onLocationRequested(Unit s) {
        if (UserLocation.Companion.hasLocationPermission(hostActivity)) {
            locationManager.getClient().setPriorityHigh(false).addOnSuccessListener(this::updateUserLocation);
        }
    }

    /**
     * Observes the survey state: false resets the survey announcer, and the value sets survey
     * availability on the presenter.
     */
    private void onLocationSettingChanged(Boolean isReset) {
        if (!isReset) SurveyAnnouncer.Companion.getInstance().reset();
        if (presenter != null) {
            presenter.setSurveyAvailable(isReset);
        }
    }

    private void onAnnouncementRequested(Unit s) {
        showAnnouncementPopup();
    }

    /**
     * Draws the route list on the map; dropped before the presenter exists.
     */
    private void onRouteListChanged(List routes) {
        if (presenter != null) {
            presenter.displayRoute(routes);
        }
    }

    //region MAP AND UI FUNCTIONS
    private void onNodeSelected(Node node) {
        // Node selection event: collapse the search bar, move the host to tab 0 unless it is
        // already current, then show the node. A node in the selected system is shown at once; a
        // node in another system, or any node when none is selected, goes through navigateToNode,
        // which switches systems first. Example: with system 2 selected and a node in system 5,
        // the map switches to 5 and the result appears 500 ms later.
        if (mainLayout != null) mainLayout.getSearchBar().collapse();
        if (MainActivity.currentTabIndex != 0) {
            setTabState(0, false);
        }
        if (mapViewModel.getSelectedSystemId() != null) {
            if (mapViewModel.getSelectedSystemId() != node.getSystemId()) {
                navigateToNode(node);
            } else {
                showSearchResult(node.getSystemId(), node.getLayerId(), new SearchObject(node));
            }
        } else {
            navigateToNode(node);
        }
    }

    /**
     * EventBus subscriber on the main thread, registered only between onStart and onStop. Because
     * the parameter is Object, EventBus's default event inheritance delivers any posted event
     * here; only a RemoteMessage with the announcement channel id becomes a banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageEvent(Object message) {
        if (message instanceof RemoteMessage) {
            final RemoteMessage remoteMessage = (RemoteMessage) message;
            final String channelId = remoteMessage.getData().get("channel_id");
            if (channelId != null && channelId.equals("announcement_channel_id")) {
                showPushAnnouncement(remoteMessage);
            }
        }
    }
    //endregion

    private void onBottomSheetState(NodePlaceInfoUseCase.NodePlaceInfoResult state) {
        // Place info state: Loading sets the sheet's loading state and hides the network list,
        // Success fills the sheet and hides the list, and NotFound or any other state stops
        // loading and shows the list again. Nothing happens before mainLayout exists.
        if (mainLayout != null) {
            PlaceBottomSheetView bottomSheetView = mainLayout.getBinding().placeBottomSheet;
            if (state instanceof NodePlaceInfoUseCase.NodePlaceInfoResult.Loading) {
                bottomSheetView.setLoadingState(true);
                mainLayout.setNetworkListVisible(false);
            } else if (state instanceof NodePlaceInfoUseCase.NodePlaceInfoResult.Success) {
                bottomSheetView.setLoadingState(false);
                bottomSheetView.setupNodePlaceInfo(((NodePlaceInfoUseCase.NodePlaceInfoResult.Success) state).getNodePlaceInfo());
                mainLayout.setNetworkListVisible(false);
            } else if (state instanceof NodePlaceInfoUseCase.NodePlaceInfoResult.NotFound) {
                bottomSheetView.setLoadingState(false);
                mainLayout.setNetworkListVisible(true);
            } else {
                bottomSheetView.setLoadingState(false);
                mainLayout.setNetworkListVisible(true);
            }
        }
    }

    /**
     * Platform map ready callback; all setup happens in setupMap.
     */
    @MainThread
    @Override
    public void onMapReady(@NonNull app.map.MapController mapController) {
        setupMap(mapController);
    }

    /**
     * Draws the subsystem's node sequences when both they and the presenter exist; a null
     * subsystem or a null sequence clears the route with an empty list instead.
     */
    private void onSubsystemChanged(Subsystem subsystem) {
        if (subsystem != null) {
            List<NodeSequence> nodeSequences = subsystem.getNetworkSequence();
            if (nodeSequences != null && presenter != null) {
                presenter.displayRoute(nodeSequences);
                return;
            }
        }

        if (presenter != null) {
            presenter.displayRoute(new ArrayList<>());
        }
    }

    /**
     * Each of the six guide observers below receives an already-shown flag: true queues the
     * matching PopupType through queueGuide, which takes that guide down if it is the displayed
     * one, and false does nothing.
     */
    private void onFavoriteGuideChanged(Boolean isDisplay) {
        if (isDisplay) {
            queueGuide(PopupType.FAVORITE_NODE);
        }
    }

    private void onRequestVehicleGuideChanged(Boolean isDisplay) {
        if (isDisplay) {
            queueGuide(PopupType.REQUEST_FOR_VEHICLE);
        }
    }

    private void onRouteInfoGuideChanged(Boolean isDisplay) {
        if (isDisplay) {
            queueGuide(PopupType.SEE_ROUTE_INFO);
        }
    }

    private void onMenuGuideChanged(Boolean isDisplay) {
        if (isDisplay) {
            queueGuide(PopupType.MENU);
        }
    }

    private void onAlertGuideChanged(Boolean isDisplay) {
        if (isDisplay) {
            queueGuide(PopupType.ALERT);
        }
    }

    private void onChangeSystemGuideChanged(Boolean isDisplay) {
        if (isDisplay) {
            queueGuide(PopupType.CHANGE_SYSTEM);
        }
    }

    /**
     * Also called from onHiddenChanged when the fragment is shown again, so each reappearance
     * records a main page view.
     */
    @Override
    public void onFeedbackDismissed() {
        super.onFeedbackDismissed();

        presenter.trackPageView(MapPage.MAIN_PAGE);
    }

    /**
     * Keeps the activity as hostActivity and requires it to implement FragmentInteractionListener;
     * any other host throws at attach time.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = requireActivity();

        if (context instanceof FragmentInteractionListener) {
            interactionListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Removes the back stack listener added in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        getParentFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    /**
     * Drops what ties other objects to this fragment: the system manager's listener and throttled
     * node load, the shortcut click listener, the presenter and the host reference. mainLayout
     * from the last view is still used here.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        systemManager.setListener(null);
        systemManager.throttleLoadNodesDisposable.dispose();
        mainLayout.getShortcutBar().setOnClickShortcutItemListener(null);
        if (presenter != null) {
            presenter.onDestroy();
        }
        interactionListener = null;
    }

    /**
     * Show and hide transactions do not pause or resume a fragment, so this mirrors onResume and
     * onPause. Showing restarts the announcement refresh timer, records a page view, enables back
     * handling and resumes the presenter; hiding cancels polling, disables back handling and
     * pauses the presenter.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        Timber.d("Fragment Hidden: %1$s", isHidden);
        if (!isHidden) {
            if (stateViewModel != null) {
                stateViewModel.startRefreshTimer();
            }
            onFeedbackDismissed();
            backPressedCallback.setEnabled(true);
            if (presenter != null) presenter.onResume();
        } else {
            if (stateViewModel != null) stateViewModel.cancelPolling();
            backPressedCallback.setEnabled(false);
            if (presenter != null) presenter.onPause();
        }
    }

    /**
     * Stops announcement polling, view model updates and the survey announcer while the fragment
     * is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();
        if (stateViewModel != null) {
            stateViewModel.cancelPolling();
        }

        if (mapViewModel != null) {
            mapViewModel.stopUpdates();
        }
        if (presenter != null) {
            presenter.onPause();
        }
        // Observer removed here. onResume adds it back.
        appHintPreferences.getObserveRouteInfoGuideAlreadyShown().removeObservers(getViewLifecycleOwner());

        SurveyAnnouncer.Companion.getInstance().pause();
    }

    /**
     * Restarts what onPause stopped: the announcement timer, the alert reload, the survey check
     * and, unless the ads flag is true, the survey announcer. It then re-adds the direction and
     * route-info guide observers, clears the guides at most once a day and refreshes view model
     * state.
     */
    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
        if (stateViewModel != null) {
            stateViewModel.startRefreshTimer();
        }
        if (mapViewModel != null) {
            mapViewModel.refreshAlerts();

            mapViewModel.checkSurveys();

            // Boolean.TRUE.equals reads a null value as false, so the announcer resumes when the
            // ads flag has never been set.
            boolean hasSurveyPopupOpened = Boolean.TRUE.equals(mapViewModel.isShowingAds().getValue());
            if (!hasSurveyPopupOpened) SurveyAnnouncer.Companion.getInstance().resume();
        }
        if (presenter != null) presenter.onResume();

        // Show/Hide bubble suggestion
        appHintPreferences.getObserveGetDirectionPopupGuideAlreadyShown().removeObservers(getViewLifecycleOwner());
        // Removing first keeps a single observer however often onResume runs. LiveData hands its
        // current value to a new observer, so a flag that is already true calls queueGuide again,
        // which returns early because the guide is already in its list.
        appHintPreferences.getObserveGetDirectionPopupGuideAlreadyShown().observe(getViewLifecycleOwner(), this::onDirectionGuideChanged);
        appHintPreferences.getObserveRouteInfoGuideAlreadyShown().removeObservers(getViewLifecycleOwner());
        appHintPreferences.getObserveRouteInfoGuideAlreadyShown().observe(getViewLifecycleOwner(), this::onRouteInfoGuideChanged);

        long todayEpochTime = DateTimeUtils.Companion.currentTimeMillis();
        // lastResumeTime is set in onViewCreated and again whenever the guides are cleared here,
        // so they are cleared at most once a day.
        long intervalTime = DateTimeUtils.Companion.daysBetweenMillis(lastResumeTime, todayEpochTime);
        // Clearing the already-shown list also lets onForeground offer the alert guide again,
        // since it is skipped while ALERT is in that list.
        if (intervalTime > 0) {
            lastResumeTime = todayEpochTime;
            removeGuideViews(null);
            appHintPreferences.setAppHintGuideAlreadyShownList(new ArrayList<>());
        }
        if (mapViewModel != null) mapViewModel.refreshState();
    }

    /**
     * Registers with EventBus while started so push messages reach onReceiveMessageEvent; onStop
     * unregisters.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Wires the view in a fixed order: insets and alert listeners, back stack and back handling,
     * view models, mainLayout and its click listeners, the presenter, and last the observers,
     * which need both the view models and the presenter. Observers use the view lifecycle owner,
     * so they stop with the view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("On View Created");
        final FragmentMapBinding binding = FragmentMapBinding.bind(view);

        // Pads both containers by the system bars' top inset.
        Insetter bP = Insetter.builder().paddingTop(WindowInsetsCompat.Type.systemBars(), false)
                .build();
        bP.applyToView(binding.contentContainer);
        bP.applyToView(binding.overlayContainer);

        // Set Alert Listener
        setAlertListener(this::onAlertChanged);
        // App foreground and background listener. Foreground may schedule the alert guide bubble
        // and, in every case, passes the foreground state to the list adapter, bottom sheet and
        // view model; background records the time the three-minute window is measured from.
        setStateListener(new BaseAlertFragment.AlertStateListener() {
            @Override
            public void onForeground() {
                //Ignore process if no background then bring to foreground
                if (backgroundTime != 0) {
                    final boolean isAlertVisible = mainLayout.getAlertButton().getVisibility() == View.VISIBLE;
                    final boolean isFanModeEnabled = mapViewModel.getSelectedSystem() != null && mapViewModel.getSelectedSystem().isEnableFanMode();
                    final long epochNow = DateTimeUtils.Companion.currentTimeMillis();
                    final List<PopupType> queue = appHintPreferences.getAppHintGuideAlreadyShownList();
                    final PopupType guideKey = PopupType.ALERT;
                    final int guideQueueType = mapViewModel.getDisplayingGuidePriority();
                    // The alert guide is offered only if all of these hold: the alert button is
                    // visible, the selected system has fan mode, at most 180000 ms (3 minutes)
                    // passed since going to the background, the guide is not disabled, ALERT is
                    // not in the already-shown list, and no guide is displayed whose priority
                    // value is at most ALERT's. Example: a displayed priority of 0 never blocks;
                    // with ALERT at 3, a displayed 2 blocks and a displayed 4 does not.
                    if (!isAlertVisible || !isFanModeEnabled || epochNow - backgroundTime > 3 * 60 * 1000 || appHintPreferences.isAlertGuideDisabled() || queue.contains(guideKey) || (guideKey.getPriority() >= guideQueueType && guideQueueType != 0)) {
                        //Not a valid moment to show the alert guide
                    } else {
                        final HintBubbleView.GuideType guideType = HintBubbleView.GuideType.ALERT_GUIDE;
                        if (appHintPreferences.isAlertPopupGuideAlreadyShown()) {
                            //Show again on every second hour
                            long hourInterval = DateTimeUtils.Companion.hoursBetween(appHintPreferences.getRepeatAlertPopupGuideTimestamp(), epochNow);
                            // Repeats only at even hour counts since the last tap: after 2, 4 or 6
                            // hours it shows, after 1, 3 or 5 it does not, and 0 never does.
                            if (hourInterval > 0 && hourInterval % 2 == 0) {
                                ThreadHelper.INSTANCE.runOnMainThread(() -> onIntervalTimeRemain(guideKey, queue, guideType));
                            }
                        } else {
                            ThreadHelper.INSTANCE.runOnMainThread(() -> onFirstTimeExceedMaxInstall(guideKey, queue, guideType));
                        }
                    }
                }
                final LifecycleBackgroundObserver.AppState appState = LifecycleBackgroundObserver.AppState.FOREGROUND;

                if (presenter != null)
                    presenter.getNetworkListAdapter().setAppState(appState);
                if (mainLayout != null) {
                    mainLayout.getBinding().placeBottomSheet.setAppLifeCycleState(appState);
                }
                if (mapViewModel != null) {
                    mapViewModel.setAppState(appState);
                }
            }

            // Takes down the in-list guides, claims the displayed priority for ALERT, and adds
            // ALERT to the already-shown list so it is not offered again until the daily clear;
            // the bubble appears after 4 seconds.
            private void onIntervalTimeRemain(final PopupType guideKey, final List<PopupType> queueKeys, final HintBubbleView.GuideType guideType) {
                hideGuideFor(PopupType.FAVORITE_NODE);
                hideGuideFor(PopupType.SEE_ROUTE_INFO);
                hideGuideFor(PopupType.REQUEST_FOR_VEHICLE);
                if (mapViewModel != null) mapViewModel.setDisplayingGuidePriority(guideKey.getPriority());
                queueKeys.add(guideKey);
                appHintPreferences.setAppHintGuideAlreadyShownList(queueKeys);
                new Handler().postDelayed(() -> showGuide(guideType), 4 * 1000);
            }

            // Same steps as onIntervalTimeRemain, used when the alert guide has never been tapped.
            private void onFirstTimeExceedMaxInstall(final PopupType guideKey, final List<PopupType> queueKeys, final HintBubbleView.GuideType guideType) {
                hideGuideFor(PopupType.FAVORITE_NODE);
                hideGuideFor(PopupType.SEE_ROUTE_INFO);
                hideGuideFor(PopupType.REQUEST_FOR_VEHICLE);

                if (mapViewModel != null) mapViewModel.setDisplayingGuidePriority(guideKey.getPriority());
                queueKeys.add(guideKey);
                appHintPreferences.setAppHintGuideAlreadyShownList(queueKeys);
                new Handler().postDelayed(() -> showGuide(guideType), 4 * 1000);
            }

            @Override
            public void onBackground() {
                final long epochNow = DateTimeUtils.Companion.currentTimeMillis();
                // The latest background time is kept.
                backgroundTime = epochNow;

                final LifecycleBackgroundObserver.AppState appState = LifecycleBackgroundObserver.AppState.BACKGROUND;
                if (presenter != null) {
                    presenter.getNetworkListAdapter().setAppState(appState);
                }
                if (mainLayout != null) {
                    mainLayout.getBinding().placeBottomSheet.setAppLifeCycleState(appState);
                }
                if (mapViewModel != null) {
                    mapViewModel.setAppState(appState);
                }
            }
        });

        FragmentExtensionsKt.showQueueableDialog(this, null, QueueableDialogName.PERMISSION);
        // Added on every view creation and removed only in onDestroy.
        getParentFragmentManager().addOnBackStackChangedListener(backStackListener);
        // Bound to the view lifecycle owner, so the callback is removed when the view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
        // Starting point for the once-a-day guide clear in onResume.
        lastResumeTime = DateTimeUtils.Companion.currentTimeMillis();

        mapViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        vehicleViewModel = new ViewModelProvider(requireActivity()).get(RequestVehicleViewModel.class);
        placeViewModel = new ViewModelProvider(requireActivity()).get(FavoriteViewModel.class);
        stateViewModel = new ViewModelProvider(requireActivity()).get(SystemAnnouncementViewModel.class);

        mainLayout = new MapBinding(this, binding);
        // The alert button's layout passes drive bubble repositioning in onLayoutWidthChanged.
        mainLayout.getAlertButton().getViewTreeObserver().addOnGlobalLayoutListener(this::onLayoutWidthChanged);
        mainLayout.getAnnouncementButton().setOnClickListener(this::onLocateClicked);
        mainLayout.getSystemToolbar().getStationSearchImageView().setOnClickListener(this::onSearchClicked);
        mainLayout.getShortcutBar().setOnClickShortcutItemListener(this::onLayerShortcutClicked);

        // One presenter per view. The map event listener and menu controller are set before any
        // observer is added, and interactionListener is already set by onAttach.
        presenter = mapPresenterFactory.create(mainLayout);
        presenter.init();
        presenter.setMapFragmentListener(eventListener);
        presenter.setMenuController(interactionListener);
        presenter.setPage(MapPage.MAIN_PAGE);

        stateViewModel.getBannerLiveData().observe(getViewLifecycleOwner(), this::onAnnouncementsLoaded);
        stateViewModel.getNoUnseenLiveData().observe(getViewLifecycleOwner(), this::onRefreshChanged);
        stateViewModel.getPagingLiveData().observe(getViewLifecycleOwner(), this::applyMapMode);
        mapViewModel.getBusFan().observe(getViewLifecycleOwner(), this::onFanChanged);
        mapViewModel.getMainMarkerChangeEvent().observe(getViewLifecycleOwner(), (Observer<Unit>) this::onMainMarkerChanged);
        mapViewModel.getUserLoginState().observe(getViewLifecycleOwner(), this::onLoginStateChanged);
        mapViewModel.getNetworkListState().observe(getViewLifecycleOwner(), this::onNetworksLoaded);
        mapViewModel.getShouldShowMemberNoti().observe(getViewLifecycleOwner(), binding.systemToolbar::setShouldShowMemberNoti);
        mapViewModel.getRefreshNetworksEvent().observe(getViewLifecycleOwner(), this::onRefreshRequested);
        mapViewModel.getNoInteraction().observe(getViewLifecycleOwner(), this::onInteractionChanged);
        mapViewModel.getResetMapEvent().observe(getViewLifecycleOwner(), this::onResetRequested);
        mapViewModel.getSystemBanner().observe(getViewLifecycleOwner(), this::onBannerChanged);
        mapViewModel.getShowGuideEvent().observe(getViewLifecycleOwner(), this::showGuideFor);
        mapViewModel.getShowHintEvent().observe(getViewLifecycleOwner(), this::showGuide);
        mapViewModel.getSelectedPlaceNodes().observe(getViewLifecycleOwner(), this::onNodesChanged);
        mapViewModel.isShowingAds().observe(getViewLifecycleOwner(), this::onAdsVisibilityChanged);
        mapViewModel.getInfoGuideEvent().observe(getViewLifecycleOwner(), this::showOnboardingPopup);
        mapViewModel.getLocationRequestEvent().observe(getViewLifecycleOwner(), this::onLocationRequested);
        mapViewModel.getSurveyState().observe(getViewLifecycleOwner(), this::onLocationSettingChanged);
        mapViewModel.getSeeAnnouncementEvent().observe(getViewLifecycleOwner(), this::onAnnouncementRequested);
        mapViewModel.getRouteList().observe(getViewLifecycleOwner(), this::onRouteListChanged);
        mapViewModel.getNodeSelectionEvent().observe(getViewLifecycleOwner(), this::onNodeSelected);
        mapViewModel.getPlaceInfoResult().observe(getViewLifecycleOwner(), this::onBottomSheetState);
        mapViewModel.getSubsystemState().observe(getViewLifecycleOwner(), this::onSubsystemChanged);
        // Loads the shortcuts now; they are observed only in setupMap, once the map is ready.
        mapViewModel.loadLayerModeShortcuts();
        // The route-info flag is observed here and again in onResume after removal; the direction
        // flag is observed only from onResume.
        appHintPreferences.getObserveFavoriteNodeGuideAlreadyShown().observe(getViewLifecycleOwner(), this::onFavoriteGuideChanged);
        appHintPreferences.getObserveRequestForVehicleGuideAlreadyShown().observe(getViewLifecycleOwner(), this::onRequestVehicleGuideChanged);
        appHintPreferences.getObserveRouteInfoGuideAlreadyShown().observe(getViewLifecycleOwner(), this::onRouteInfoGuideChanged);
        appHintPreferences.getObserveMenuPopupGuideAlreadyShown().observe(getViewLifecycleOwner(), this::onMenuGuideChanged);
        appHintPreferences.getObserveAlertPopupGuideAlreadyShown().observe(getViewLifecycleOwner(), this::onAlertGuideChanged);
        appHintPreferences.getObserveChangeSystemPopupGuideAlreadyShown().observe(getViewLifecycleOwner(), this::onChangeSystemGuideChanged);

        // Both result listeners are bound to the view lifecycle; the fragment manager holds a
        // result until a listener for its key is set and started.
        getParentFragmentManager()
                .setFragmentResultListener("REQUEST_KEY_SET_FAVORITE_NODE_RESULT", getViewLifecycleOwner(),
                        this::onFavoriteNodeSetResult);
        getParentFragmentManager()
                .setFragmentResultListener("REQUEST_KEY_EDIT_FAVORITE_NODE_RESULT", getViewLifecycleOwner(),
                        this::onFavoriteNodeEditResult);
    }

    /**
     * Implemented by the host activity, as checked in onAttach, and also handed to the presenter
     * as its menu controller.
     */
    public interface FragmentInteractionListener {
        void onSystemSelectorExpanded(boolean expanded);

        void onMapClosed();

        boolean isBannerEnabled();

        void showNotificationCount(int notificationCount);

        void onMapActiveChanged(boolean stateIsActive);

        void onTabStateChanged(int expectedTabState, boolean expectedTabEnable);

        void showFeedbackButton();

        boolean isNavigationEnabled();

        boolean isOpen();

        void close();

        void onSystemIdChanged(int systemId);
    }

    /**
     * Map events raised by the presenter; the implementation this fragment installs is
     * MapFragmentNodeHandler.
     */
    public interface MapFragmentListener {
        void onVehicleSelected(Vehicle vehicle);

        void onNodeSelected(SystemLayerNodeId selected);

        void onMapDismissed();

        void onNetworkSelected(final Network network);

        void onRouteRequested(final SystemLayerNodeId targetNodeId, final SystemLayerNetworkId sourceNetworkId);

        void onRoutesLoaded(final List routes);

        void onSystemSelectorStateChanged(int bottomNavId);

        void onFavoriteClicked(Node node);

        void onShowWallDialog(final WallProperties wallProperties);

        void onSystemSelected(int slnd);
    }

    //Presenter

    public interface MapPresenterFactory {
        /**
         * Called once per view in onViewCreated with the new MapBinding.
         */
        @NonNull
        MapPageController create(@NonNull final MapBinding mapBinding);
    }
}
