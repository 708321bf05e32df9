/*
 * Runs the main screen. A tab bar switches between map, search, member and booking fragments kept
 * in one array, and a locked navigation drawer shows menu items plus user, fan and fan link status
 * rows. onCreate fetches four view models, reserves named dialog slots and wires the drawer and
 * tabs. It then observes view model streams that feed walls, banners, surveys, ads popups and
 * other dialogs through the queueable dialog flow. Lifecycle callbacks track pause state, resume
 * the stored tab index and time the banner menu, and static methods at the end let other classes
 * in the package call private handlers.
 */
package com.obvitix.transitia;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import ads.AdsState;
import app.analytics.Analytics;
import app.animation.ActivityAnimator;
import announcement.banner.PromptScheduler;
import announcement.banner.QueueableDialogQueue;
import announcement.banner.ReviewPrompter;
import announcement.banner.SurveyAnnouncer;
import announcement.banner.SystemAnnouncementBanner;
import kotlin.coroutines.EmptyCoroutineContext;
import app.ui.injection.BaseAlertFragment;
import app.booking.BookingHostFragment;
import app.async.ColorAlphaKtKt;
import app.dialog3.AlertBuilderDialogFragment;
import app.dialog3.NewFeatureDialog;
import app.async.ActivityUtils;
import app.async.AlertDialogExtensionsKt;
import nodesearch.FavoriteViewModel;
import app.feature.DrawerFanState;
import app.feature.DrawerUserState;
import app.feature.FeatureFlags;
import app.feature.MapAnchorConstants;
import app.feature.ReadState;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import logging.Logger;
import requestvehicle.RequestVehicleViewModel;
import app.ui.extensions.StatusBarHelperKt;
import app.support.AlertDialogHelper;
import app.support.IntentFactory;
import app.support.TextFormatter;
import app.support.DateTimeUtils;
import app.text.SpannableBuilder;
import kotlin.Triple;
import app.listener.TutorialLauncher;
import validation.UrlValidator;
import app.user.usecase.AutoLinkUseCase;
import app.user.usecase.FanLinkUseCase;
import app.user.usecase.MigrateAnonymousUserUseCase;
import app.transit.viewmodel.MainViewModel;
import app.transit.viewmodel.SystemAnnouncementViewModel;
import app.dialog2.FeatureInfoFragment;
import app.dialog2.FeatureInfoSheet;
import app.dialog2.FanWallFragment;
import app.core.util.WebViewLauncher;

import co.belbevia.viaadsdigital.data.PrireNia;
import co.belbevia.viaadsdigital.data.PrireNiaStat;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obvitix.transitia.databinding.ActivityMainBinding;
import com.obvitix.transitia.fragment.auth.LoginRegisterMainFragment;
import com.obvitix.transitia.fragment.MapFragment;
import com.obvitix.transitia.fragment.SearchFragment;
import com.obvitix.transitia.fragment.UserMemberFragment;
import com.obvitix.transitia.fragment.UserSettingsFragment;
import com.obvitix.transitia.fragment.zalnolix.ZalnoLixNewPlanDialog;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.banner.ViaBannerAttributes;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.dialog.QueueableDialogName;
import com.obvitix.transitia.model.object.encapsulator.DirectionFromToEncapsulator;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.feature.ViewNotShow;
import com.obvitix.transitia.model.object.search.SearchObject;
import com.obvitix.transitia.model.object.subsystem.LayerModeShortcut;
import com.obvitix.transitia.model.object.survey.SurveyResponse;
import com.obvitix.transitia.model.object.system.System;
import com.obvitix.transitia.model.object.user.AnonymousUser;
import com.obvitix.transitia.model.object.user.UserLoginState;
import com.obvitix.transitia.model.object.user.VerifiedUser;
import com.obvitix.transitia.model.object.user.BelbeViaUser;
import com.obvitix.transitia.model.object.utility.DialogProperties;
import com.obvitix.transitia.model.object.utility.WallProperties;
import com.obvitix.transitia.model.object.zalnolix.ActivatedZalnoLix;
import com.obvitix.transitia.model.object.zalnolix.OtherLinkedZalnoLix;
import com.obvitix.transitia.model.object.zalnolix.SubscriptionPromoOffer;
import com.obvitix.transitia.model.object.zalnolix.ZalnoLix;
import com.obvitix.transitia.model.object.wall.ActivateFanWallType;
import com.obvitix.transitia.model.object.wall.LinkFanWallType;
import com.obvitix.transitia.model.object.wall.LoginRegisterWallType;
import com.obvitix.transitia.model.object.wall.VerificationEmailWallType;
import com.obvitix.transitia.model.object.wall.WallType;
import com.obvitix.transitia.model.preference.AppHintPreferences;
import com.obvitix.transitia.model.preference.TransitPreferences;
import com.obvitix.transitia.model.preference.ZalnoLixAdsPreferences;
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMainFragment;
import com.obvitix.transitia.view.LoginStatusView;
import com.obvitix.transitia.view.MenuVariousStatusView;
import com.obvitix.transitia.view.RoundedLayout;
import com.obvitix.transitia.view.set.ZalnoLixStatusView;

import io.belbevia.viaui.view.banner.Banner;
import io.belbevia.viaui.view.banner.ViaBanner;

import java.util.List;

import org.xms.g.maps.model.LatLng;

public class MainActivity extends Hilt_MainActivity implements MapFragment.FragmentInteractionListener,
        SearchFragment.Listener,
        BookingHostFragment.FragmentInteractionListener,
        UserMemberFragment.Listener,
        LoginRegisterMainFragment.OnFragmentInteractionListener {

    /**
     * Inflated lazily by getContentLayout; onCreate and setupTabs read its navigation view and tab
     * layout, so it must exist before they run.
     */
    private ActivityMainBinding binding;

    public Activity hostActivity;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private MenuVariousStatusView userStatusView;
    private MenuVariousStatusView fanLinkStatusView;
    private RoundedLayout roundedLayout;
    /**
     * Static, so the selected tab outlives this instance; onExitRequested resets it to 0 so a later
     * launch starts on the map.
     */
    public static int currentTabIndex;
    /**
     * Tab fragments by index: 0 map, 1 search, 2 member, 3 booking. Slot 3 stays null until a
     * system with booking enabled adds it, and it is nulled again on removal. The tab tags set in
     * setupTabs are these indices.
     */
    private Fragment[] fragments;
    private MainViewModel mainViewModel;
    private RequestVehicleViewModel routeViewModel;
    private FavoriteViewModel subscriptionViewModel;
    private SystemAnnouncementViewModel menuBadgeViewModel;
    private ReviewPrompter pageController;
    private TransitPreferences preferenceStore;
    private ZalnoLixAdsPreferences fanStateStore;
    private PromptScheduler sessionStore;
    TutorialLauncher tutorialLauncher;
    AppHintPreferences appHintPreferences;

    /**
     * Set from pageController.shouldPrompt in onResumeFragments and cleared on any switch away
     * from the map; while it is set, onTabStateChanged skips maybePrompt on the map tab.
     */
    private boolean mapReadyFlag = false;
    /**
     * True when the last fan passed to updateFanStatusView was null; only then does
     * updateBannerTimer start or stop the timer.
     */
    private boolean isNoFanMode = false;
    /**
     * Map visibility reported by onMapActiveChanged; updateBannerTimer only acts while it is true.
     */
    private boolean isMapVisible = true;
    /**
     * Start time in milliseconds of the banner menu timer; 0 means the timer is not running.
     */
    private long bannerMenuStartTime = 0;

    /**
     * The ads popup fragment most recently enqueued; showAdsPopup shows no second popup until this
     * one's onDismissed clears the field.
     */
    private DialogFragment activeDialog;
    /**
     * An edit-profile banner waiting for the survey queue to empty; it is cleared when that banner
     * is dismissed.
     */
    private ViaBannerAttributes pendingBanner;
    private ViaBanner activeBanner;
    /**
     * True between onPause and onResume; while it is set, showSurveyIfNeeded only records in
     * hasPendingPopup that surveys arrived, and onResume then asks for announcements again.
     */
    private boolean isPaused = false;
    private boolean hasPendingPopup = false;
    private ViewGroup contentContainer;

    /**
     * The network error dialog; showErrorDialog builds a new one only when this one is not
     * showing.
     */
    private AlertDialog alertDialog;

    private TabLayout tabLayout;

    private View navigationHeader;
    private ImageView facebookButton;
    private ImageView twitterButton;
    private ImageView closeDrawerButton;
    private LoginStatusView loginStatusView;
    public FragmentManager fragmentManager;

    /**
     * Mirrors the system selector's expanded state as set by onSystemSelectorExpanded, not whether
     * a popup is showing.
     */
    private boolean isAdsPopupShown = false;
    /** A popup campaign that arrived while the map tab was not shown; onTabStateChanged shows it with the map tab. */
    private PrireNia pendingAdsPopup;

    /** The main screen loads the backend's update rules, which its menus' feature checks read. */
    @Override
    public boolean getShouldCheckPlatformUpdate() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is created enabled and never disabled here, so every back press comes to
        // it. On the search or member tab it returns to the map without a back stack entry, and on
        // the map or booking tab it does nothing.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (currentTabIndex == 1 || currentTabIndex == 2) {
                    onTabStateChanged(0, false);
                }
            }
        });

        // The view models are fetched before any observer or listener below reads them. Each is
        // scoped to this activity, so an activity-scoped provider elsewhere returns the same
        // instance.
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        routeViewModel = new ViewModelProvider(this).get(RequestVehicleViewModel.class);
        subscriptionViewModel = new ViewModelProvider(this).get(FavoriteViewModel.class);
        menuBadgeViewModel = new ViewModelProvider(this).get(SystemAnnouncementViewModel.class);

        // Instantiates the shared data manager that updateFanStatusView later reads through
        // TDataManager.getInstance.
        TDataManager.instantiate();

        // Badge state for the help menu item comes from this stream; onBadgeChanged turns null
        // into NONE.
        menuBadgeViewModel.getPagingLiveData().observe(this, this::onBadgeChanged);

        // Assigned before createFragments, which looks up and adds the tab fragments through it.
        fragmentManager = getSupportFragmentManager();

        hostActivity = this;

        // Each named enqueue in this class uses a name enabled here. The system-layer and transfer
        // dialogs go through showQueued with UNKNOWN, and the fan wall goes through enqueueDialog.
        getQueueableDialogFlow().applyConfiguration(new QueueableDialogQueue.QueueConfig()
                .enable(QueueableDialogName.APP_UPDATE)
                .enable(QueueableDialogName.POPUP_ADS_CAMPAIGN)
                .enable(QueueableDialogName.PERMISSION)
                .enable(QueueableDialogName.NEW_FEATURE)
                .enable(QueueableDialogName.SIGNIN_BELBEVIA_FAN_WALL)
                .enable(QueueableDialogName.BELBEVIA_FAN_NEW_PLAN)
                .enable(QueueableDialogName.TWO_ACTIVE_SUBSCRIPTION)
        );

        // The helpers below take hostActivity, so it is assigned just before them.
        pageController = new ReviewPrompter(hostActivity, LifecycleOwnerKt.getLifecycleScope(this));
        fanStateStore = new ZalnoLixAdsPreferences(hostActivity);
        preferenceStore = new TransitPreferences(hostActivity);
        sessionStore = new PromptScheduler(hostActivity);

        // Adds or restores the tab fragments, all hidden; onResumeFragments later shows the
        // current tab.
        createFragments();

        // Null entries take the ads popup, new feature, new plan and subscription conflict slots
        // before any content exists. The observers later enqueue the real dialogs under the same names.
        getQueueableDialogFlow().enqueue(QueueableDialogName.POPUP_ADS_CAMPAIGN, null);
        getQueueableDialogFlow().enqueue(QueueableDialogName.NEW_FEATURE, null);
        getQueueableDialogFlow().enqueue(QueueableDialogName.BELBEVIA_FAN_NEW_PLAN, null);
        getQueueableDialogFlow().enqueue(QueueableDialogName.TWO_ACTIVE_SUBSCRIPTION, null);

        // Shadow, scrim, lock mode and the drawer listener are all skipped when the layout has no
        // drawer.
        drawerLayout = findViewById(R.id.adsFree_drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.setDrawerShadow(R.drawable.white_950, Gravity.START);
            drawerLayout.setScrimColor(getResources().getColor(R.color.drawerOverlay));

            // Locked closed, the drawer cannot be opened by a swipe, only from code.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                    // The menu view is logged only when an analytics logger is present.
                    Analytics analytics = MainActivity.this.analyticsLogger;
                    if (analytics != null) {
                        analytics.trackViewVisible(
                            "Menu View",
                            null
                        );
                    }

                    // The announcement banner and surveys pause while the menu covers them and
                    // resume when it closes.
                    SystemAnnouncementBanner.INSTANCE.pause();
                    SurveyAnnouncer.Companion.getInstance().pause();

                    if (mainViewModel != null) mainViewModel.setDrawerOpen(true);
                    // Starts the banner menu timer when no fan is linked and the map is visible.
                    updateBannerTimer();
                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                    SystemAnnouncementBanner.INSTANCE.resume();
                    SurveyAnnouncer.Companion.getInstance().resume();

                    // A review prompt may appear once the menu closes.
                    pageController.maybePrompt();
                    if (mainViewModel != null) mainViewModel.setDrawerOpen(false);
                    // Ends the banner menu timer and logs its duration.
                    stopBannerTimer();
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
        }

        drawerToggle = new ActionBarDrawerToggle(
                hostActivity, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // binding is only assigned in getContentLayout, so that method has already run at this
        // point.
        navigationView = binding.navigationView;

        // Pads the drawer's navigation view by the system bar insets at top and bottom and keeps
        // its side padding. The insets are returned unconsumed, so other views still receive them,
        // and setBottomBarVisibility later copies this bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(drawerLayout, (view, insets) -> {
            Insets barInset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            navigationView.setPadding(navigationView.getPaddingLeft(), barInset.top, navigationView.getPaddingRight(), barInset.bottom);

            return insets;
        });

        // The header view holds the status rows, the close button and the login status view looked
        // up below.
        navigationHeader = navigationView.getHeaderView(0);
        userStatusView = navigationHeader.findViewById(R.id.drawerUserStatusView);
        fanLinkStatusView = navigationHeader.findViewById(R.id.drawerFanLinkStatusView);
        // Sets the initial state before any observer fires. updateFanStatusView returns early
        // while no system is selected, and the help item gets a plain title.
        updateFanStatusView(null);
        updateHelpMenuItem(ReadState.NONE);

        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);

        // One listener serves both social buttons and the header close button; onSocialIconClicked
        // tells them apart by view id.
        View.OnClickListener socialIconOnClickListener = this::onSocialIconClicked;
        LoginStatusListener loginStatusListener = new LoginStatusListener(this);

        facebookButton = findViewById(R.id.drawer_facebook);
        facebookButton.setOnClickListener(socialIconOnClickListener);

        twitterButton = findViewById(R.id.drawer_twitter);
        twitterButton.setOnClickListener(socialIconOnClickListener);

        closeDrawerButton = navigationHeader.findViewById(R.id.drawerCloseButton);
        closeDrawerButton.setOnClickListener(socialIconOnClickListener);

        loginStatusView = navigationHeader.findViewById(R.id.drawerLoginStatusView);
        loginStatusView.setOnLoginStatusClickListener(loginStatusListener);
        // setupTabs observes mainViewModel, so it has to run after the view model is fetched
        // above.
        setupTabs();

        roundedLayout = findViewById(R.id.bookingRoundLayout);

        contentContainer = findViewById(R.id.content_container);
        // The fan link menu item's enabled state and faded color follow the flag passed to this
        // listener.
        setMenuAvailabilityListener(enabled -> updateFanLinkMenuItem(enabled));

        mainViewModel.getDrawerEvent().observe(this, event -> { });
        // The drawer's help item opens the help center, as the member menu's does.
        mainViewModel.getHelpEvent().observe(this, event -> showFeatureAppUpdate(
                FeatureFlags.Feature.HELP_CENTER, false, new HelpCenterConsumer(MainActivity.this)));
        // Each fan change rebuilds the fan status row and may start or stop the banner timer.
        mainViewModel.getFanLive().observe(this, this::updateFanStatusView);
        mainViewModel.getSessionEventLive().observe(this, event -> onSessionEvent());
        mainViewModel.getUserLive().observe(this, this::updateUserState);
        mainViewModel.getLoadingState().observe(this, this::setLoading);
        mainViewModel.getUserProfileActionEvent().observe(this, this::openUserProfileWithAction);
        mainViewModel.getLoginStateLive().observe(this, this::onLoginStateChanged);
        mainViewModel.getSystemLive().observe(this, this::onSystemChanged);
        mainViewModel.getBookingSystemLive().observe(this, this::updateBookingVisibility);
        mainViewModel.getFanWallEvent().observe(this, event -> onFanWallRequested());
        mainViewModel.getWallEvent().observe(this, this::showWall);
        mainViewModel.getFanLinkMessage().observe(this, this::handleBanner);
        mainViewModel.getUserStatusLive().observe(this, this::updateUserStatus);
        mainViewModel.getFanLinkStatusLive().observe(this, this::updateFanLinkStatus);
        mainViewModel.getSubscriptionDialogEvent().observe(this, this::showSubscriptionDialog);
        mainViewModel.getPromoOfferEvent().observe(this, this::showPromoOffer);
        mainViewModel.getErrorEvent().observe(this, this::showErrorDialog);
        mainViewModel.getNewFeatureEvent().observe(this, this::showNewFeature);
        mainViewModel.getAdsPopupEvent().observe(this, this::showAdsPopup);
        mainViewModel.getAreaIds().observe(this, this::onMigrateResult);
        mainViewModel.getHintsEvent().observe(this, this::showSurveyIfNeeded);

        // Loading states from both view models drive the same setLoading.
        routeViewModel.getLoading().observe(this, this::setLoading);
        routeViewModel.getBanner().observe(this, this::showDefaultBanner);
        routeViewModel.getLoginWall().observe(this, this::showLoginWall);
        routeViewModel.getVerificationWall().observe(this, this::showVerificationWall);
        routeViewModel.getDialog().observe(this, this::showSystemLayerDialog);
        // The favorites view model's wall value is cast to WallType and dispatched the same way as
        // the main view model's walls.
        subscriptionViewModel.getWall().observe(this, wall -> showWall((WallType) wall));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent's system, banner and deep link parts are handled the same way as those
        // onMapClosed reads from getIntent.
        handleIntent(intent);
    }

    /** The map page opened another screen: the banner's time on the main page stops here. */
    public void onLeaveMainPage() {
        stopBannerTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While this is set, showSurveyIfNeeded holds surveys back until onResume.
        isPaused = true;
        // View model jobs are cancelled while paused, and the banner timer logs the time spent so
        // far.
        if (mainViewModel != null) mainViewModel.cancelJobs();
        stopBannerTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (mainViewModel != null) mainViewModel.refreshLanguage();
        updateBannerTimer();
        // Surveys that arrived while paused are not replayed; the announcements are requested
        // again instead.
        if (hasPendingPopup) {
            hasPendingPopup = false;
            if (mainViewModel != null) mainViewModel.loadAnnouncements();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        Logger.debug("OnResumeFragment");
        // The flag is taken before resumeCurrentTab, so the onTabStateChanged call it triggers
        // already sees the new value.
        mapReadyFlag = pageController.shouldPrompt();
        sessionStore.updatePromptState();
        // Shows the current tab; this also covers the first start, where all tab fragments were
        // added hidden.
        resumeCurrentTab();
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        super.onTopResumedActivityChanged(isTopResumedActivity);

        // The login state is checked again each time the activity becomes the top resumed one.
        if (isTopResumedActivity && mainViewModel != null) {
            mainViewModel.checkLoginState();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mainViewModel != null) {
            // The subscription sheet is asked for on every start, not only the first.
            mainViewModel.showSubscriptionSheet();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 111 with a system_id extra moves the map; -1 marks
        // the extra as absent.
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            int systemId = data.getIntExtra("system_id", -1);
            if (systemId != -1) {
                showSystemOnMap(systemId);
            }
        }
    }

    /**
     * Reads three optional parts of an intent: a system_id that selects a map system (-1 means
     * none), a one-time banner, and a loadNearestNode action whose data URI carries the node uuid.
     * A null intent does nothing.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            int systemIdFromIntent = intent.getIntExtra("system_id", -1);
            if (systemIdFromIntent != -1) {
                showSystemOnMap(systemIdFromIntent);
            }
            // The banner a screen hands on with IntentFactory.createMainIntent, shown once.
            ViaBannerAttributes banner = IntentCompat.getParcelableExtra(intent, "intentExtraBannerProperties", ViaBannerAttributes.class);
            if (banner != null) {
                // The extra is removed before the banner shows, so a later handleIntent on the
                // same intent, as onMapClosed does, does not show it again.
                intent.removeExtra("intentExtraBannerProperties");
                handleBanner(banner);
            }

            String action = intent.getAction();
            if (action != null && action.equals("loadNearestNode")) {
                handleNodeDeepLink(intent.getData());
            }
        }
    }

    /**
     * Starts a node request only for a non-blank uuid query parameter and only when the view model
     * exists; a null URI or a missing or blank uuid does nothing.
     */
    private void handleNodeDeepLink(Uri uri) {
        if (uri != null) {
            String uuid = uri.getQueryParameter("uuid");
            if (uuid != null && !uuid.isBlank()) {
                if (mainViewModel != null) {
                    // After the request starts, the activity's own intent loses its data and
                    // action, so onMapClosed, which calls handleIntent(getIntent()), does not
                    // start the request a second time.
                    mainViewModel.startNodeRequest(uuid, null, 700L);
                    // Consume data to avoid double trigger
                    Intent intent = getIntent();
                    if (intent != null) {
                        intent.setData(null);
                        intent.setAction(null);
                    }
                }
            }
        }
    }

    @Override
    public View getContentLayout() {
        // Inflates only once; later calls return the same root view.
        if (binding == null) {
            binding = ActivityMainBinding.inflate(getLayoutInflater());
        }

        return binding.getRoot();
    }

    @Override
    public boolean isNavigationEnabled() {
        return true;
    }

    @Override
    public boolean isOpen() {
        // isOpen and close use drawerLayout directly, so both require a layout that has a drawer.
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void close() {
        drawerLayout.closeDrawers();
    }

    @Override
    public boolean isBannerEnabled() {
        return true;
    }

    @Override
    public void onSystemSelectorExpanded(boolean active) {
        // While the system selector is expanded, showAdsPopup returns without showing anything.
        isAdsPopupShown = active;
    }

    @Override
    public boolean showsConnectionBanner() {
        return true;
    }

    @Override
    public void onExitRequested() {
        currentTabIndex = 0;
        finish();
        ActivityAnimator.finishAnimation(this);
    }

    /**
     * Routes drawer menu taps. Most items first run showFeatureAppUpdate for their feature with a
     * consumer, and the matching result method below opens the screen only on ViewNotShow; the
     * ads, usage and fan link items act at once. Returning true marks every tap, including an
     * unknown id, as handled.
     */
    private boolean onDrawerItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.drawer_help) {
            if (mainViewModel != null) {
                mainViewModel.onHelpMenuSelected();
            }
        } else if (id == R.id.drawer_favorites) {
            showFeatureAppUpdate(
                    FeatureFlags.Feature.FAVORITES,
                    false,
                    new FeatureUpdateFavoritesConsumer(MainActivity.this)
            );
        } else if (id == R.id.drawer_hidden_routes) {
            showFeatureAppUpdate(
                    FeatureFlags.Feature.HIDDEN_ROUTES,
                    false,
                    new HiddenRoutesConsumer(MainActivity.this)
            );
        } else if (id == R.id.drawer_settings) {
            showFeatureAppUpdate(
                    FeatureFlags.Feature.SETTINGS,
                    false,
                    new SettingsConsumer(MainActivity.this)
            );
        } else if (id == R.id.drawer_ad) {
            startActivity(IntentFactory.createAdsIntent(MainActivity.this));
            ActivityAnimator.startAnimation(MainActivity.this);
        } else if (id == R.id.drawer_usage) {
            tutorialLauncher.setSource(TutorialLauncher.TutorialSource.MENU);
            tutorialLauncher.getLaunched().set(false);
            tutorialLauncher.launch(false, null);
        } else if (id == R.id.drawer_helper_center) {
            showFeatureAppUpdate(
                    FeatureFlags.Feature.HELP_CENTER,
                    false,
                    new HelpCenterConsumer(MainActivity.this)
            );
        } else if (id == R.id.drawer_fan_link) {
            pageController.showPrompt();
        } else if (id == R.id.drawer_feedback) {
            showFeatureAppUpdate(
                    FeatureFlags.Feature.FEEDBACK,
                    false,
                    new FeedbackConsumer(MainActivity.this)
            );
        } else if (id == R.id.drawer_faq) {
            showFeatureAppUpdate(
                    FeatureFlags.Feature.FAQ,
                    false,
                    new FeatureUpdateInfoConsumer(MainActivity.this)
            );
        } else {
            // An id with no branch shows a short toast and logs a warning.
            Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();

            Logger.warn("Drawer onClick call default case");
        }

        return true;
    }

    private void onSocialIconClicked(View view) {
        int id = view.getId();
        if (id == R.id.drawer_facebook) {
            Intent facebookIntent = IntentFactory.createFacebookIntent(hostActivity);
            // The intent is started only when some activity resolves it, which avoids the
            // exception startActivity throws otherwise; with no resolving activity a toast shows
            // instead.
            if (facebookIntent.resolveActivity(getPackageManager()) != null) {
                hostActivity.startActivity(facebookIntent);
            } else {
                Toast.makeText(getApplicationContext(), "Please visit fb.me/sampleapp", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.drawer_twitter) {
            Intent twitterIntent = IntentFactory.createTwitterIntent(hostActivity);
            if (twitterIntent.resolveActivity(getPackageManager()) != null) {
                hostActivity.startActivity(twitterIntent);
            } else {
                Toast.makeText(getApplicationContext(), "Please visit twitter.com/sampleapp", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.drawerCloseButton) {
            // The close button shares this listener; it closes the drawer and logs the tap when
            // analytics is present.
            drawerLayout.closeDrawers();

            Analytics analytics = this.analyticsLogger;
            if (analytics != null) {
                analytics.trackButtonTap(
                    "Menu View",
                    "Close"
                );
            }
        }
    }

    /**
     * Shows or hides the tab bar and rounds the content corners only while the bar is visible. It
     * then copies the navigation view's bottom padding, which the insets listener sets to the
     * system bar inset, to the content container.
     */
    public void setBottomBarVisibility(int visibility) {
        tabLayout.setVisibility(visibility);

        roundedLayout.animateCorners(visibility == View.VISIBLE, false);

        int updatePaddingBottom = navigationView.getPaddingBottom();
        contentContainer.setPadding(contentContainer.getPaddingLeft(),
                contentContainer.getPaddingTop(),
                contentContainer.getPaddingRight(),
                updatePaddingBottom);
    }

    @Override
    public void onSystemIdChanged(int systemId) {
        // Slot 1 is cast to SearchFragment; a null slot skips the update.
        if (fragments[1] != null) {
            ((SearchFragment) fragments[1]).applySystemId(systemId);
        }
    }

    @Override
    public void onSystemSelected(int systemId) {
        showSystemOnMap(systemId);
    }

    /**
     * Slot 0 is cast to MapFragment without a check, so it must hold the map fragment.
     */
    @Override
    public void onSearchObjectSelected(int systemId, int startNodeId, SearchObject searchObject) {
        ((MapFragment) fragments[0]).showSearchResult(systemId, startNodeId, searchObject);
    }

    public void showSystemOnMap(int systemId) {
        // instanceof is also false for a null slot, so that case is skipped as well.
        if (fragments[0] instanceof MapFragment) { // prevent java.lang.ClassCastException
            ((MapFragment) fragments[0]).setSelectedSystem(systemId);
        }
    }

    @Override
    public void onLayerModeSelected(@NonNull LayerModeShortcut shortcutModel) {
        ((MapFragment) fragments[0]).applyLayerShortcut(shortcutModel, true);
    }

    @Override
    public void navigateToFragment(int fragmentIndex, boolean addToBackStack) {
        onTabStateChanged(fragmentIndex, addToBackStack);
    }

    /**
     * The map tab's badge shows the notification count; a count of 0 hides it.
     */
    @Override
    public void showNotificationCount(int notificationCount) {
        TabLayout.Tab mapTab = tabLayout != null ? tabLayout.getTabAt(0) : null;
        if (mapTab == null) return;
        if (notificationCount > 0) {
            mapTab.getOrCreateBadge().setNumber(notificationCount);
        } else {
            mapTab.removeBadge();
        }
    }

    @Override
    public void showFeedbackButton() {
        showFeatureAppUpdate(
                FeatureFlags.Feature.FEEDBACK,
                false,
                new FeedbackConsumer(MainActivity.this)
        );
    }

    @Override
    public void onMapActiveChanged(boolean active) {
        // isMapVisible gates updateBannerTimer, and leaving the map ends and logs the timer.
        isMapVisible = active;
        if (active) {
            updateBannerTimer();
        } else {
            stopBannerTimer();
        }
    }

    private void updateUserState(BelbeViaUser user) {
        // For an anonymous user the fan link row is hidden. For a verified user the fan sign-in
        // wall is queued when the user has no fan, or when the fan is an ActivatedZalnoLix.
        if (user instanceof AnonymousUser) {
            loginStatusView.showAnonymous();
            fanLinkStatusView.setVisibility(View.GONE);
        } else {
            // Any non-anonymous user, verified or not, is shown in the login status view; only a
            // VerifiedUser is then checked for its fan.
            loginStatusView.setUser(user);
            if (user instanceof VerifiedUser) {
                ZalnoLix fan = user.getZalnoLix();

                if (fan != null) {
                    if (fan instanceof ActivatedZalnoLix) {
                        getQueueableDialogFlow().enqueue(QueueableDialogName.SIGNIN_BELBEVIA_FAN_WALL, null);
                    }
                } else {
                    getQueueableDialogFlow().enqueue(QueueableDialogName.SIGNIN_BELBEVIA_FAN_WALL, null);
                }
            }
        }
    }

    /**
     * Rebuilds the help item's title. NONE gives the plain label; any other state appends a space
     * and an icon, the warning icon for IMPORTANT and the inbox icon otherwise.
     */
    public void updateHelpMenuItem(ReadState badgeState) {
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.drawer_help);

        SpannableBuilder.Builder titleBuilder = new SpannableBuilder.Builder();
        titleBuilder.append(getString(R.string.drawer_help));
        if (badgeState != ReadState.NONE) {
            Drawable drawable;
            if (badgeState == ReadState.IMPORTANT) {
                drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.warning_f_48pt_blue);
            } else {
                drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.inbox_24pt_blue);
            }

            if (drawable != null) {
                // An ImageSpan draws its drawable within the drawable's bounds, so they are set to
                // its intrinsic size; without bounds it would be drawn with no size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                titleBuilder.append(" ", imageSpan);
            }
        }

        menuItem.setTitle(titleBuilder.build());
    }

    /**
     * A null state is turned into NONE, and the menu item is refreshed with the received state.
     */
    private void onBadgeChanged(ReadState badgeState) {
        if (badgeState == null) {
            badgeState = ReadState.NONE;
        }

        updateHelpMenuItem(badgeState);
    }

    private void updateFanLinkMenuItem(boolean enabled) {
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.drawer_fan_link);
        SpannableString title = new SpannableString(getString(R.string.drawer_fan_link));
        int color = ContextCompat.getColor(this, R.color.drawerMenuText);
        // a disabled item is drawn in a faded color
        title.setSpan(new ForegroundColorSpan(!enabled ? ColorAlphaKtKt.withAlpha(color, 0.15F) : color),
                0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(title);
        // Disabling the item as well keeps taps on it from reaching onDrawerItemSelected.
        menuItem.setEnabled(enabled);
    }

    /**
     * Dispatches a wall by its type. Login/register and verification walls open through
     * ActivityUtils, a link wall opens the auth flow and an activate wall opens the profile flow,
     * each with its feature name. Any other type enqueues a null entry under the fan sign-in name.
     */
    private void showWall(@NonNull WallType wallType) {
        if (wallType instanceof LoginRegisterWallType) {
            ActivityUtils.showLoginRegisterWall(this, (LoginRegisterWallType) wallType);
        } else if (wallType instanceof VerificationEmailWallType) {
            ActivityUtils.showVerificationEmailWall(this, (VerificationEmailWallType) wallType);
        } else if (wallType instanceof LinkFanWallType) {
            var featureName = ((LinkFanWallType) wallType).getFeatureName();
            openAuthFlow(featureName);
        } else if (wallType instanceof ActivateFanWallType) {
            var featureName = ((ActivateFanWallType) wallType).getFeatureName();
            openProfileFlow(featureName);
        } else {
            getQueueableDialogFlow().enqueue(QueueableDialogName.SIGNIN_BELBEVIA_FAN_WALL, null);
        }
    }

    @Override
    public void openAuthFlow(FeatureFlags.Feature featureName) {
        // The fan sign-in dialog name carries both this fragment and the sheet from
        // openProfileFlow.
        FeatureInfoFragment ft = FeatureInfoFragment.newInstance(featureName);
        ft.setFanLinkCallback(new MainActivityAlertConsumer(this));
        getQueueableDialogFlow().enqueue(QueueableDialogName.SIGNIN_BELBEVIA_FAN_WALL, ft);
    }

    @Override
    public void openProfileFlow(FeatureFlags.Feature featureName) {
        // A null feature becomes UNKNOWN here, while openAuthFlow passes its feature on unchanged.
        FeatureInfoSheet ft = FeatureInfoSheet.newInstance(
                featureName == null
                        ? FeatureFlags.Feature.UNKNOWN
                        : featureName
        );

        ft.setZalnoLixActivationCallback(new MainActivityResultConsumer(this));
        getQueueableDialogFlow().enqueue(QueueableDialogName.SIGNIN_BELBEVIA_FAN_WALL, ft);
    }

    /**
     * Adds the booking fragment under tag Fragment3 only when it is absent, hidden until a tab
     * switch shows it. commitNow attaches it before returning, so a repeated call sees it through
     * findFragmentByTag and adds nothing.
     */
    private void addBookingFragment() {
        Fragment currentFragment = fragmentManager.findFragmentByTag("Fragment3");
        if (currentFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            BookingHostFragment fragment = BookingHostFragment.newInstance();
            fragments[3] = fragment;

            transaction.add(R.id.fragment_container, fragment, "Fragment3");
            transaction.hide(fragment);

            transaction.commitNow();
        }
    }

    /**
     * Removes the fragment synchronously and empties slot 3, so later tab switches skip it.
     */
    private void removeBookingFragment() {
        Fragment currentFragment = fragmentManager.findFragmentByTag("Fragment3");
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.remove(currentFragment);
            transaction.commitNow();
            fragments[3] = null;
        }
    }

    /**
     * With booking enabled, the booking fragment is ensured and the tab bar is shown on the map
     * and member tabs and hidden on the search tab; on the booking tab the bar is left as it is.
     * With booking disabled, the bar is hidden and the fragment removed. A null system only hides
     * the bar, and otherwise the ads menu item follows the system's ads network flag.
     */
    private void updateBookingVisibility(@Nullable System system) {
        if (system != null) {
            if (system.isEnableBooking()) {
                addBookingFragment();
                switch (currentTabIndex) {
                    case 0:
                        setBottomBarVisibility(View.VISIBLE);
                        break;
                    case 1:
                        setBottomBarVisibility(View.GONE);
                        break;
                    case 2:
                        setBottomBarVisibility(View.VISIBLE);
                        break;
                }
            } else {
                setBottomBarVisibility(View.GONE);
                removeBookingFragment();
            }

            updateAdsMenuItem(system.isEnableAdsNetwork());
        } else {
            setBottomBarVisibility(View.GONE);
        }
    }

    /**
     * Makes tab i the only shown fragment and stores i in the static currentTabIndex first. Null
     * slots are skipped, so choosing an empty slot hides every fragment. Example: i = 3 with
     * booking added shows slot 3 and hides slots 0 to 2.
     */
    @Override
    public void onTabStateChanged(int i, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        currentTabIndex = i;

        // Leaving the map clears mapReadyFlag, so the next switch back to the map lets maybePrompt
        // run.
        if (i != 0) {
            mapReadyFlag = false;
        }

        for (int t = 0; t < fragments.length; ++t) {
            Logger.debug("fragment index: %1$s i: %2$d", i, t);
            if (fragments[t] != null) {
                if (t == i) {
                    transaction.show(fragments[t]);
                } else {
                    transaction.hide(fragments[t]);
                }
            }
        }

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        // commit can throw, for example after the state has been saved; the exception is logged
        // and the hook on the new tab is skipped.
        try {
            transaction.commit();

            // If the newly shown fragment is a BaseAlertFragment, it is told its feedback was
            // dismissed.
            Fragment fragment = fragments[currentTabIndex];
            if (fragment instanceof BaseAlertFragment) {
                ((BaseAlertFragment) fragment).onFeedbackDismissed();
            }
        } catch (Exception e) {
            //trap the fragment change exception.
            Logger.debug("Fragment change exception %1$s", e.getMessage());
        }

        // On the map, a review prompt may appear unless onResumeFragments set mapReadyFlag just
        // before.
        if (currentTabIndex == 0 && !mapReadyFlag) {
            pageController.maybePrompt();
        }

        // The commit above runs on the main looper; a popup campaign kept while the map tab was
        // not shown is shown after it.
        if (currentTabIndex == 0 && pendingAdsPopup != null) {
            PrireNia popup = pendingAdsPopup;
            // Checking that this popup is still the pending one stops a popup that was already
            // shown or replaced in the meantime from appearing twice.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (pendingAdsPopup == popup) showAdsPopup(popup);
            });
        }
    }

    /**
     * Re-applies show and hide for the stored tab index without a back stack entry; because the
     * index is static, it can be one chosen by an earlier instance.
     */
    public void resumeCurrentTab() {
        Logger.debug("Resume %1$s", currentTabIndex);
        onTabStateChanged(currentTabIndex, false);
    }

    /**
     * Fills the four slots: fragments restored by their Fragment0 to Fragment3 tags are kept, and
     * missing slots 0 to 2 get new map, search and member fragments, added hidden in one
     * transaction. Slot 3 gets no new fragment here; addBookingFragment supplies it. The commit is
     * asynchronous, so the added fragments attach later on the main thread.
     */
    public void createFragments() {
        fragments = new Fragment[4];

        // try to find previous saved fragments when resume from saved state
        fragments[0] = fragmentManager.findFragmentByTag("Fragment0");
        fragments[1] = fragmentManager.findFragmentByTag("Fragment1");
        fragments[2] = fragmentManager.findFragmentByTag("Fragment2");
        fragments[3] = fragmentManager.findFragmentByTag("Fragment3");

        Fragment[] newFragments = new Fragment[fragments.length];
        newFragments[0] = MapFragment.newInstance();
        newFragments[1] = SearchFragment.newInstance();
        newFragments[2] = UserMemberFragment.newInstance();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragments.length; ++i) {
            if (fragments[i] == null) {
                fragments[i] = newFragments[i];

                if (fragments[i] != null) {
                    transaction.add(R.id.fragment_container, fragments[i], "Fragment" + i);
                    transaction.hide(fragments[i]);
                }
            }
        }

        transaction.commit();
    }

    /**
     * At most one network error dialog shows at a time, and a new message while one is showing is
     * dropped. The dialog cannot be cancelled, so the user must pick retry or cancel.
     */
    private void showErrorDialog(String message) {
        Dialog dialog = alertDialog;
        if (dialog != null && dialog.isShowing()) return;

        alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.network_error_title))
                .setMessage(getString(R.string.network_error_message, message))
                .setPositiveButton(R.string.retry, this::onRetryConfirmed)
                .setNegativeButton(R.string.cancel, this::onRetryCancelled)
                .show();
    }

    @Override
    public void onMapClosed() {
        // Replays the starting intent when the map closes; the banner extra and deep link data
        // were already removed from it by handleIntent and handleNodeDeepLink.
        handleIntent(getIntent());
    }

    /**
     * Builds two tabs whose tags are fragment indices, map 0 and booking 3, and switches fragments
     * by tag on selection. Touches on each tab go through onTabTouch and tooltips are cleared.
     * Returns early when the layout has no tab layout.
     */
    private void setupTabs() {
        tabLayout = binding.tabLayout;
        if (tabLayout == null) return;

        // Add tabs dynamically
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.bottom_menu);

            switch (i) {
                case 0:
                    tab.setIcon(R.drawable.map_24px);
                    tab.setText(R.string.tab_title_map);
                    tab.setTag(0);
                    break;
                case 1:
                    tab.setIcon(R.drawable.bookingroundtrip_24px);
                    tab.setText(R.string.tab_title_account);
                    tab.setTag(3);
                    break;
            }

            View customView = tab.getCustomView();
            if (customView != null) {
                // The touch listener and tooltip go on the custom view's parent, so they apply to
                // the whole tab and not just its content.
                View customView2 = (View) customView.getParent();
                customView2.setOnTouchListener((v, event) -> onTabTouch(tab, v, event));

                TooltipCompat.setTooltipText(customView2, null);
            }

            tabLayout.addTab(tab);
        }

        // Listen for tab selection
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Object tag = tab.getTag();
                if (tag instanceof Integer) {
                    Integer selectedIndex = (Integer) tag;
                    onTabStateChanged(selectedIndex, false);
                    // On the booking tab, the selected system and node are sent as a direction
                    // whose origin and destination are both the selected node. This is skipped
                    // when no booking fragment exists or no system is selected.
                    if (selectedIndex == 3) {
                        if (fragments[3] != null && mainViewModel.getSelectedSystemId() != null) {
                            ((BookingHostFragment) fragments[3]).submitDirection(new DirectionFromToEncapsulator(mainViewModel.getSelectedSystemId(), mainViewModel.getSelectedNode(), mainViewModel.getSelectedNode(), null));
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mainViewModel.getTabReadyLive().observe(this, this::onTabReadyChanged);
    }

    /**
     * A true value selects the second tab, the booking tab with tag 3, which triggers
     * onTabSelected.
     */
    private void onTabReadyChanged(Boolean ready) {
        if (ready) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * A finger lifted inside the booking tab's bounds calls mainViewModel.checkBooking and
     * consumes the release, so the tap itself does not select the tab; onTabReadyChanged can
     * select it later. Other tabs and releases outside the bounds fall through to normal handling.
     */
    private boolean onTabTouch(TabLayout.Tab tab, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect outRect = new Rect();
            v.getDrawingRect(outRect);

            int tx = (int) event.getX();
            int ty = (int) event.getY();

            if (outRect.contains(tx, ty)) {
                if (tab.getTag() != null && tab.getTag().equals(3)) {
                    mainViewModel.checkBooking();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Shows the fan status row for the selected system. Nothing happens without the row, the view
     * model or a selected system, and a known system with fan mode off hides both fan rows.
     * Otherwise the row is set up with the given fan: a null fan sets no-fan mode, hides the link
     * row and may start the banner timer, while a present fan stops the timer.
     */
    private void updateFanStatusView(ZalnoLix zalnoLix) {
        ZalnoLixStatusView zalnoLixStatusView = navigationHeader.findViewById(R.id.drawerSideMenuZalnoLixStatusView);
        if (zalnoLixStatusView == null) return;

        if (mainViewModel == null || mainViewModel.getSelectedSystemId() == null) return;

        System system = TDataManager.getInstance().getSystem(mainViewModel.getSelectedSystemId());
        // An unknown system id gives a null system, which is treated as having fan mode on.
        if (system != null && !system.isEnableFanMode()) {
            zalnoLixStatusView.setVisibility(View.GONE);
            fanLinkStatusView.setVisibility(View.GONE);
            return;
        }

        isNoFanMode = zalnoLix == null;

        zalnoLixStatusView.setVisibility(View.VISIBLE);

        if (zalnoLix == null) {
            fanLinkStatusView.setVisibility(View.GONE);
            updateBannerTimer();
        } else {
            stopBannerTimer();
        }

        zalnoLixStatusView.setUpZalnoLixStatusView(zalnoLix);

        // The listener captures this call's fan, so the next fan change replaces it.
        zalnoLixStatusView.setOnClickListener(view -> onFanMenuClicked(zalnoLix, view));
    }

    /**
     * A tap with no fan is also logged as a join tap; every tap runs the BELBEVIA_FAN feature
     * check.
     */
    private void onFanMenuClicked(
            ZalnoLix zalnoLix,
            View view
    ) {
        if (zalnoLix == null) {
            analyticsLogger.trackButtonTap("Menu View", "Fan Menu Join");
        }

        showFeatureAppUpdate(
            FeatureFlags.Feature.BELBEVIA_FAN,
            false,
            new FeatureUpdateSettingsConsumer(this)
        );
    }

    /**
     * Fills the user status row from the drawer state. DRAWER_GONE hides the row and returns, and
     * the other listed states set a title and description with a null subtitle; of these, only the
     * not-logged-in prompt hides the icon. Any other state shows an empty title with an empty
     * subtitle and no icon.
     */
    private void updateUserStatus(DrawerUserState state) {
        if (userStatusView == null) return;

        String title = "";
        String subtitle;
        String description = "";
        boolean iconVisible = true;

        switch (state) {
            case DRAWER_GONE:
                userStatusView.setVisibility(View.GONE);
                return;
            case DRAWER_HAS_SUBSCRIPTION_NOT_LOGIN:
                subtitle = null;
                title = getString(R.string.drawer_login_prompt);
                description = "";
                iconVisible = false;
                break;
            case DRAWER_USER_VERIFY:
                subtitle = null;
                title = getString(R.string.drawer_verify_email_title);
                description = getString(R.string.drawer_verify_email_desc);
                break;
            case DRAWER_EDIT_USER_PROFILE:
                subtitle = null;
                title = getString(R.string.drawer_edit_profile_title);
                description = getString(R.string.drawer_edit_profile_desc);
                break;
            default:
                subtitle = "";
                iconVisible = false;
                break;
        }

        userStatusView.setVisibility(View.VISIBLE);
        userStatusView.setContent(title, subtitle, description, iconVisible);
        // Taps pass the state captured here to onUserStatusClicked, which acts only for the verify
        // and edit profile states.
        userStatusView.setOnMenuVariousStatusClickListener(() -> onUserStatusClicked(state));
    }

    private void onUserStatusClicked(
        DrawerUserState state
    ) {
        switch (state) {
            case DRAWER_USER_VERIFY:
                mainViewModel.checkFakeUserWall(false);
                break;

            case DRAWER_EDIT_USER_PROFILE:
                openUserProfile();
                break;
        }
    }

    private void openUserProfile() {
        showFeatureAppUpdate(FeatureFlags.Feature.USER_PROFILE, false, new FeatureUpdateEditProfileConsumer(this));
    }

    /**
     * NOT_SHOW hides the link row and returns. The three link states set their own texts, and any
     * other state shows the row with empty texts; the icon is always shown and the subtitle is
     * always null.
     */
    private void updateFanLinkStatus(DrawerFanState state) {
        if (fanLinkStatusView == null) return;

        String title = "";
        String description = "";

        switch (state) {
            case NOT_SHOW:
                fanLinkStatusView.setVisibility(View.GONE);
                return;
            case DRAWER_LINK_FAN:
                title = getString(R.string.drawer_link_prompt);
                description = getString(R.string.drawer_link_desc);
                break;
            case DRAWER_TRANSFER_LINK_FAN:
                title = getString(R.string.drawer_transfer_link_prompt);
                description = getString(R.string.drawer_transfer_link_desc);
                break;
            case DRAWER_ENABLE_FAN:
                title = getString(R.string.drawer_enable_prompt);
                description = getString(R.string.drawer_enable_desc);
                break;
        }

        fanLinkStatusView.setVisibility(View.VISIBLE);
        fanLinkStatusView.setContent(title, null, description, true);
        fanLinkStatusView.setOnMenuVariousStatusClickListener(() -> onFanLinkClicked(state));
    }

    /**
     * Acts on the current user. An anonymous user gets the login wall for the fan feature, and a
     * verified user gets the link, enable or transfer flow for the state. Any other value, null
     * included, goes to checkFakeUserWall(true).
     */
    private void onFanLinkClicked(DrawerFanState state) {
        BelbeViaUser user = mainViewModel.getUserLive().getValue();

        if (user instanceof AnonymousUser) {
            ActivityUtils.showLoginRegisterWall(this, new LoginRegisterWallType(FeatureFlags.Feature.BELBEVIA_FAN));
            return;
        }

        if (user instanceof VerifiedUser) {
            switch (state) {
                case DRAWER_LINK_FAN:
                    openAuthFlow(FeatureFlags.Feature.UNKNOWN);
                    break;
                case DRAWER_ENABLE_FAN:
                    openProfileFlow(FeatureFlags.Feature.UNKNOWN);
                    break;
                case DRAWER_TRANSFER_LINK_FAN:
                    ZalnoLix zalnoLix = user.getZalnoLix();

                    // Transfer applies only to a fan linked to another account. The name shown is
                    // the user's email when no third-party platform is linked, otherwise the
                    // display name string of the first linked platform.
                    if (zalnoLix instanceof OtherLinkedZalnoLix) {
                        var linkedEmail = ((OtherLinkedZalnoLix) zalnoLix).getLinkedEmail();
                        var verifiedUser = (VerifiedUser) user;
                        var thirdParty = verifiedUser.getLinkedThirdPartyPlatformName();
                        openLinkedEmail(
                                linkedEmail,
                                thirdParty.isEmpty() ? verifiedUser.getEmail() : getString(thirdParty.get(0).getPlatformYourNameStringResId())
                        );
                    }

                    break;

            }

            return;
        }

        mainViewModel.checkFakeUserWall(true);
    }

    /**
     * A verified login sets the app language from the user's language, and any other login does
     * nothing. On logout, a forced one shows an alert whose callback clears the booking message,
     * any other clears it at once, and in both cases a paused active banner is dismissed.
     */
    private void onLoginStateChanged(UserLoginState userLoginState) {
        if (userLoginState instanceof UserLoginState.LoggedIn) {
            var loggedInState = (UserLoginState.LoggedIn) userLoginState;
            var user = loggedInState.getUser();
            if (user instanceof VerifiedUser) {
                var verifiedUser = (VerifiedUser) user;

                setAppLanguageTag(verifiedUser.getUserLanguage().getLanguage());
            }
        } else if (userLoginState instanceof UserLoginState.LoggedOut) {
            var loggedOutState = (UserLoginState.LoggedOut) userLoginState;
            if (loggedOutState.isForced()) {
                AlertDialogHelper.Companion.showAlertDialog(
                        this,
                        R.string.error_subscribe_web,
                        null,
                        R.string.confirm,
                        null,
                        this::onLogoutCancelled,
                        null
                );
            } else {
                mainViewModel.clearBookingMessage();
            }

            if (activeBanner != null && activeBanner.isPaused()) {
                activeBanner.dismiss();
            }

        }
    }

    /**
     * Opens the profile screen with the given action, which may be null.
     */
    private void openUserProfileWithAction(@Nullable String action) {
        Intent intent = new Intent(hostActivity, UserProfileActivity.class);
        intent.setAction(action);
        startActivity(intent);
        ActivityAnimator.startAnimation(hostActivity);
    }

    /**
     * Banners tagged with the edit-profile feature name wait in pendingBanner and show now only
     * when no survey is on screen; otherwise SurveyResponseListener.onQueueEmpty shows them later.
     * Banners with any other tag, or none, show at once.
     */
    private void handleBanner(ViaBannerAttributes attributes) {
        var tag = attributes.getTag();
        if (tag != null) {
            if (tag.equals(FeatureFlags.Feature.EDIT_USER_PROFILE.getFeatureName())) {
                // kept until no survey is shown
                this.pendingBanner = attributes;
                if (SurveyAnnouncer.Companion.getInstance().getShownSurvey() == null) {
                    showPendingBanner();
                }
            } else {
                showDefaultBanner(attributes);
            }
        } else {
            showDefaultBanner(attributes);
        }
    }

    /**
     * Shows pendingBanner over the decor view and keeps it as activeBanner; a null pendingBanner
     * does nothing. Dismissal restores light status bars and clears pendingBanner, so a later
     * empty survey queue does not show it again.
     */
    private void showPendingBanner() {
        if (pendingBanner != null) {
            activeBanner = showBanner(pendingBanner, getWindow().getDecorView(), this::onBannerClicked, new Banner.Callback() {
                @Override
                public void onDismissed(Banner banner, Banner.DismissEvent event) {
                    StatusBarHelperKt.setLightStatusBars(MainActivity.this, true);
                    pendingBanner = null;
                }

                @Override
                public void onShown(Banner banner) {

                }
            });
        }
    }

    /**
     * Runs the edit profile feature check, then dismisses the banner.
     */
    private void onBannerClicked(View v) {
        openUserProfile();

        activeBanner.dismiss();
    }

    private void onSystemChanged(System system) {
        // A system id of -1 is ignored.
        if (system != null && system.getId() != -1) {
            showSystemOnMap(system.getId());
        }
    }

    /**
     * A session event clears both pending flags in the transit preferences.
     */
    private void onSessionEvent() {
        preferenceStore.setHintPending(false);
        preferenceStore.setGuidePending(false);
    }

    /**
     * While paused, surveys are not queued and only whether the list was non-empty is kept for
     * onResume. While an announcement banner is current, the list is dropped. Otherwise the
     * announcer queues the surveys with the activity's consumer and a SurveyResponseListener.
     */
    private void showSurveyIfNeeded(List list) {
        if (isPaused) {
            hasPendingPopup = !list.isEmpty();
            return;
        }

        if (SystemAnnouncementBanner.INSTANCE.getCurrentAnnouncement() != null) {
            return;
        }

        SurveyAnnouncer.Companion.getInstance().enqueueSurveys(this, list, new MainActivitySurveyConsumer(this), new SurveyResponseListener(this));
    }

    /**
     * Keeps the first start time, so calls while the timer runs do not move it.
     */
    private void startBannerTimer() {
        if (this.bannerMenuStartTime == 0L) {
            this.bannerMenuStartTime = DateTimeUtils.Companion.currentTimeMillis();
        }
    }

    /**
     * Logs the elapsed time once and resets to 0, so a second stop logs nothing. Example: a start
     * at 10000 ms and a stop at 13500 ms log 3500 ms.
     */
    private void stopBannerTimer() {
        if (bannerMenuStartTime > 0L) {
            long elapsed = DateTimeUtils.Companion.currentTimeMillis() - bannerMenuStartTime;

            analyticsLogger.trackViewDuration(elapsed, "Banner menu");

            bannerMenuStartTime = 0L;
        }
    }

    /**
     * Only acts in no-fan mode with the map visible, where an open drawer starts the timer and a
     * closed one stops it. In any other case the timer is left as it is, and the other stop calls
     * end it.
     */
    private void updateBannerTimer() {
        if (this.isNoFanMode) {
            if (this.isMapVisible) {
                if (this.drawerLayout.isOpen()) {
                    startBannerTimer();
                } else {
                    stopBannerTimer();
                }
            }
        }
    }

    /**
     * Shows or hides the ads menu item and its action view together; a menu without the item is
     * left unchanged.
     */
    private void updateAdsMenuItem(boolean enabled) {
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.drawer_ad);
        if (menuItem != null) {
            menuItem.setVisible(enabled);

            View actionView = menuItem.getActionView();
            if (actionView != null) {
                actionView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void onLogoutCancelled(DialogInterface dialog, int which) {
        mainViewModel.clearBookingMessage();
    }

    private void showAdsPopup(PrireNia prireNia) {
        // The popup is shown only on a visible map tab, not in route mode, and with no other ads
        // popup pending. One that comes while the map tab is not shown (the event is delivered on
        // start, before onResumeFragments shows the tab) waits for the map tab.
        if (currentTabIndex != 0 || fragments[currentTabIndex].isHidden()) {
            pendingAdsPopup = prireNia;
            return;
        }
        // Clearing the pending popup here stops a posted Handler runnable from showing it again.
        pendingAdsPopup = null;

        // A popup that reaches this point while the system selector is expanded or another popup
        // is up is dropped, not kept for later.
        if (isAdsPopupShown) return;

        // prevent multiple dialog from showing
        if (activeDialog != null) return;

        // Without a view model, the popup is centered on the default map anchor; the coordinates
        // are narrowed to float.
        LatLng latLng = mainViewModel != null ? mainViewModel.getCurrentLatLng() : MapAnchorConstants.defaultCenter;
        UserSettingsFragment fragment = UserSettingsFragment.newInstance(prireNia, (float) latLng.getLatitude(), (float) latLng.getLongitude());
        fragment.setListener(new UserSettingsFragment.Listener() {
            @Override
            public void onDismissed(DialogInterface dialog, @Nullable PrireNiaStat prireNiaStat) {
                // Dismissal reports the selection and, if present, its statistics, then frees
                // activeDialog for the next popup.
                if (mainViewModel != null) {
                    mainViewModel.onPrireNiaSelected(prireNia);

                    if (prireNiaStat != null) {
                        mainViewModel.logPrireNiaStat(prireNiaStat);
                    }
                }

                activeDialog = null;
            }

            @Override
            public void onButtonClicked(String buttonLink) {
                // A blank link does nothing. A web URL opens in the in-app web view, and any other
                // link goes to the system as a view intent; any exception, such as no activity for
                // the link, is logged instead of thrown.
                try {
                    if (!buttonLink.isBlank()) {
                        if (UrlValidator.INSTANCE.isWebUrl(buttonLink)) {
                            WebViewLauncher.INSTANCE.openUrl(hostActivity, buttonLink);
                        } else {
                            // support deep link and other external link
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(buttonLink));
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });

        // Enqueued under the same name as the null entry added in onCreate.
        getQueueableDialogFlow().enqueue(QueueableDialogName.POPUP_ADS_CAMPAIGN, fragment);

        activeDialog = fragment;
    }

    /**
     * Unpacks the triple by position: dialog properties, network id, location. A ONE_BUTTON
     * dialog's button marks the dialog as shown; otherwise the positive button sends a vehicle
     * request and the negative one dismisses the dialog and marks it shown.
     */
    private void showSystemLayerDialog(Triple trio) {
        DialogProperties properties = (DialogProperties) trio.getFirst();
        SystemLayerNetworkId systemLayerNetworkId = (SystemLayerNetworkId) trio.getSecond();
        LatLng latLng = (LatLng) trio.getThird();

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(properties.getTitle())
                .setMessage(properties.getDescription());
        if (properties.getDialogType() == DialogProperties.DialogType.ONE_BUTTON) {
            builder.setPositiveButton(properties.getPositiveTextButton(), this::onSystemLayerDialogDismissed);
        } else {
            builder.setPositiveButton(properties.getPositiveTextButton(),
                    (dialog, which) -> onSystemLayerDialogConfirmed(systemLayerNetworkId, latLng, dialog, which));
            builder.setNegativeButton(properties.getNegativeTextButton(), this::onSystemLayerDialogCancelled);
        }
        AlertDialogExtensionsKt.showQueued(builder, QueueableDialogName.UNKNOWN);
    }

    private void onSystemLayerDialogDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        appHintPreferences.setSystemLayerDialogShown(true);
    }

    private void onSystemLayerDialogConfirmed(SystemLayerNetworkId systemLayerNetworkId, LatLng latLng,
            DialogInterface dialog, int which) {
        // Needs both the network id and the location; without either, the confirm does nothing.
        if (systemLayerNetworkId != null && latLng != null) {
            routeViewModel.sendVehicleRequest(systemLayerNetworkId, latLng);
        }
    }

    private void onSystemLayerDialogCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        appHintPreferences.setSystemLayerDialogShown(true);
    }

    /**
     * A null offer enqueues a null entry under the new plan name, as the placeholder in onCreate
     * does; an offer gets a dialog whose dismissal resets the guides.
     */
    private void showPromoOffer(SubscriptionPromoOffer offer) {
        ZalnoLixNewPlanDialog dialog = null;
        if (offer != null) {
            dialog = ZalnoLixNewPlanDialog.newInstance(offer);
            dialog.setOnDismissListener(this::onPlanDialogDismissed);
        }
        getQueueableDialogFlow().enqueue(QueueableDialogName.BELBEVIA_FAN_NEW_PLAN, dialog);
    }

    /**
     * Guide priority goes back to 0 and the guides are reset, the same as after the new feature
     * dialog.
     */
    private void onPlanDialogDismissed(DialogInterface dialog) {
        if (mainViewModel != null) {
            mainViewModel.setGuidePriority(0);
            mainViewModel.resetGuides();
        }
    }

    /**
     * A null claim enqueues a null entry under the conflict name. A claim gets a non-cancelable
     * dialog whose confirm resolves the conflict for that claim and whose cancel only dismisses.
     */
    private void showSubscriptionDialog(String claimUuid) {
        AlertBuilderDialogFragment dialogFragment = null;

        if (claimUuid != null) {
            dialogFragment = new AlertBuilderDialogFragment()
                    .setBuilder(
                            new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                                    .setCancelable(false)
                                    .setTitle(R.string.two_subscriptions_title)
                                    .setMessage(R.string.two_subscriptions_message)
                                    .setPositiveButton(
                                            R.string.two_subscriptions_confirm, (dialog, which) -> this.onTwoSubscriptionsConfirmed(claimUuid, dialog, which)
                                    )
                                    .setNegativeButton(
                                            R.string.two_subscriptions_cancel, (dialog, which) -> dialog.dismiss()
                                    )
                    );
        }

        getQueueableDialogFlow().enqueue(QueueableDialogName.TWO_ACTIVE_SUBSCRIPTION, dialogFragment);
    }

    private void onTwoSubscriptionsConfirmed(String claimUuid, DialogInterface dialog, int which) {
        mainViewModel.resolveSubscriptionConflict(this, claimUuid);
    }

    /**
     * The fan wall goes in through enqueueDialog, not under a dialog name.
     */
    private void showFanWall() {
        FanWallFragment wallDialog = FanWallFragment.create(new WallProperties(
                getString(R.string.wall_title),
                getString(R.string.wall_message),
                getString(R.string.wall_positive),
                getString(R.string.wall_negative),
                null));
        getQueueableDialogFlow().enqueueDialog(wallDialog);
    }

    /**
     * Calls the view model's suspend survey check from Java inside a lifecycle-scoped coroutine,
     * with surveyContinuation as its continuation. If the check suspends, it returns the
     * COROUTINE_SUSPENDED marker and resumes surveyContinuation itself later, so either way the
     * answer reaches SurveyContinuation.resumeWith.
     */
    private void startSurvey(SurveyResponse surveyResponse) {
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (scope, continuation) -> {
                    SurveyContinuation surveyContinuation = new SurveyContinuation(this, continuation, surveyResponse);
                    Object enabled = mainViewModel.isSurveyEnabled(surveyContinuation);
                    // The check answered at once (it did not suspend): act on its value.
                    if (enabled != kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        surveyContinuation.resumeWith(enabled);
                    }
                    return kotlin.Unit.INSTANCE;
                }
        );
    }

    /**
     * Confirms the fan transfer offered by openLinkedEmail.
     */
    private void onActivateConfirmed(DialogInterface dialog, int which) {
        mainViewModel.confirmFanTransfer(true);
    }

    private void onRetryConfirmed(DialogInterface dialog, int which) {
        mainViewModel.retry();
    }

    /**
     * Cancelling the error dialog runs the drawer timer instead of retrying.
     */
    private void onRetryCancelled(DialogInterface dialog, int which) {
        mainViewModel.runDrawerTimer();
    }

    /**
     * Each result method from here down acts only when the feature check reports ViewNotShow and
     * does nothing for any other result.
     */
    private void onFavoritesResult(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            // The favorites edit hint is recorded as shown before favorites opens in edit mode.
            appHintPreferences.setFavoritesEditHintShown(true);
            startActivity(IntentFactory.createFavoritesIntent(this, FavoritesMainFragment.Mode.EDIT_MODE));
            ActivityAnimator.startAnimation(this);
        }
    }

    private void openHiddenRoutes(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            Activity activity = hostActivity;
            activity.startActivity(IntentFactory.createHiddenRoutesIntent(activity));
            ActivityAnimator.startAnimation(hostActivity);
        }
    }

    private void openSettings(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            startActivity(IntentFactory.createSettingsIntent(this));
            ActivityAnimator.startAnimation(this);
        }
    }

    private void openHelpCenter(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            startActivity(IntentFactory.createHelpCenterIntent(this));
            ActivityAnimator.startAnimation(this);
        }
    }

    private void openFeedback(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            startActivity(IntentFactory.createFeedbackIntent(this));
            ActivityAnimator.startAnimation(this);
        }
    }

    private void openFaqIfShown(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            // Opens a fixed page in the simple web view screen through the urlExtraKey extra.
            Intent intent = new Intent(this, SimpleWebViewActivity.class);
            intent.putExtra("urlExtraKey", "https://api.sample-host.example/res/faq/faq.html");
            startActivity(intent);
            ActivityAnimator.startAnimation(this);
        }
    }

    private void openEditProfileIfShown(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            // Only stores the edit-profile action string as the pending email value; nothing is
            // opened here.
            mainViewModel.setPendingEmail("ACTION_OPEN_EDIT_USER_PROFILE");
        }
    }

    private void openLoginIfShown(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            // An active ads state is turned off before the screen opens; any other state stays as
            // it is.
            if (fanStateStore.getAdsState() == AdsState.ACTIVE) {
                fanStateStore.setAdsState(AdsState.DISABLED);
            }

            startActivity(
                    IntentFactory.createZalnoLixIntent(
                            hostActivity
                    )
            );

            ActivityAnimator.startAnimation(this);
        }
    }

    /**
     * A successful migration re-selects the current system on the map when one is selected; any
     * other result clears the booking message.
     */
    private void onMigrateResult(MigrateAnonymousUserUseCase.MigrateResult result) {
        if (result instanceof MigrateAnonymousUserUseCase.MigrateResult.MigrateSuccess) {
            if (mainViewModel.getSelectedSystemId() != null) {
                showSystemOnMap(mainViewModel.getSelectedSystemId());
            }
        } else {
            mainViewModel.clearBookingMessage();
        }
    }

    private void handleRouteEvent(AutoLinkUseCase.AutoLinkResult result) {
        mainViewModel.showPurchaseStatus(result);
    }

    private void onFanWallRequested() {
        showFanWall();
    }

    private void onFanActionSelected(FanLinkUseCase.LinkState result) {
        mainViewModel.setPurchaseStatus(result);
    }

    private void showVerificationWall(VerificationEmailWallType type) {
        ActivityUtils.showVerificationEmailWall(this, type);
    }

    private void showLoginWall(LoginRegisterWallType type) {
        ActivityUtils.showLoginRegisterWall(this, type);
    }

    @Override
    public void openLinkedEmail(@NonNull String email, String name) {
        var maskedEmail = TextFormatter.Companion.maskEmail(email);
        AlertDialogExtensionsKt.showQueued(new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.dialog_title_transfer_fan)
                .setMessage(getString(R.string.dialog_message_transfer_fan, maskedEmail, name))
                .setPositiveButton(R.string.dialog_positive_transfer_fan, this::onActivateConfirmed)
                .setNegativeButton(R.string.dialog_negative_transfer_fan, (dialog, which) -> dialog.dismiss()),
                QueueableDialogName.UNKNOWN
        );
    }

    /**
     * A feature gets its dialog under the new feature name, while null enqueues a null entry
     * there, as in onCreate.
     */
    private void showNewFeature(FeatureFlags.Feature newFeature) {
        if (newFeature != null) {
            NewFeatureDialog dialog = NewFeatureDialog.newInstance(newFeature);
            dialog.setDismissListener(this::onNewFeatureDismissed);

            getQueueableDialogFlow().enqueue(QueueableDialogName.NEW_FEATURE, dialog);
        } else {
            getQueueableDialogFlow().enqueue(QueueableDialogName.NEW_FEATURE, null);
        }
    }

    private void onNewFeatureDismissed(DialogInterface dialog) {
        if (mainViewModel != null) {
            mainViewModel.setGuidePriority(0);
            mainViewModel.resetGuides();
        }
    }

    /**
     * These static bridges let other classes in the package reach the private handlers, and each
     * only forwards its argument. Note that openInfoIfShown forwards to openFaqIfShown and
     * openSettingsIfShown forwards to openLoginIfShown.
     */
    public static void forwardRouteEvent(@NonNull MainActivity mainActivity, AutoLinkUseCase.AutoLinkResult result) {
        mainActivity.handleRouteEvent(result);
    }

    public static void handleFanAction(@NonNull MainActivity mainActivity, FanLinkUseCase.LinkState linkState) {
        mainActivity.onFanActionSelected(linkState);
    }

    public static void startSurveyFor(@NonNull MainActivity mainActivity, SurveyResponse surveyResponse) {
        mainActivity.startSurvey(surveyResponse);
    }

    public static void openInfoIfShown(@NonNull MainActivity mainActivity, ShowFeatureAppUpdateViewResult result) {
        mainActivity.openFaqIfShown(result);
    }

    public static void handleFavoritesResult(@NonNull MainActivity mainActivity, ShowFeatureAppUpdateViewResult result) {
        mainActivity.onFavoritesResult(result);
    }

    public static void handleHiddenRoutesResult(@NonNull MainActivity mainActivity, ShowFeatureAppUpdateViewResult result) {
        mainActivity.openHiddenRoutes(result);
    }

    public static void handleSettingsResult(@NonNull MainActivity mainActivity, ShowFeatureAppUpdateViewResult result) {
        mainActivity.openSettings(result);
    }

    public static void handleHelpCenterResult(@NonNull MainActivity mainActivity, ShowFeatureAppUpdateViewResult result) {
        mainActivity.openHelpCenter(result);
    }

    public static void handleFeedbackResult(@NonNull MainActivity mainActivity, ShowFeatureAppUpdateViewResult result) {
        mainActivity.openFeedback(result);
    }

    public static void handleEditProfileResult(@NonNull MainActivity mainActivity, ShowFeatureAppUpdateViewResult result) {
        mainActivity.openEditProfileIfShown(result);
    }

    public static void openSettingsIfShown(@NonNull MainActivity mainActivity, ShowFeatureAppUpdateViewResult result) {
        mainActivity.openLoginIfShown(result);
    }

    static void showBannerFromHost(@NonNull MainActivity mainActivity) {
        mainActivity.showPendingBanner();
    }

    /**
     * Returns the field as it is, which is null until onCreate assigns it; SurveyResponseListener
     * checks for null.
     */
    static MainViewModel getMainViewModel(@NonNull MainActivity mainActivity) {
        return mainActivity.mainViewModel;
    }
}
