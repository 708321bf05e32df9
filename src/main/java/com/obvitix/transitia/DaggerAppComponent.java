/*
 * Builds and holds the app's object graph. A Builder takes the application-context module and
 * creates SingletonCImpl, which keeps once-created providers for shared services and builds
 * short-lived objects anew on each call. Scope objects are made from their parents through
 * builders: retained activity, activity, fragment and view components, view-model components and
 * services, each reaching the shared providers through the singleton, directly or via its activity
 * component. Screens, views and services hand themselves to an inject method that fills their
 * fields through setter helpers, while view models come from a class-keyed map of factories. Each
 * builder needs its seed object set before build().
 */
package com.obvitix.transitia;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;

import com.obvitix.transitia.model.preference.AppUpdatePreferences;
import com.obvitix.transitia.model.preference.OnboardingPreferences;
import com.obvitix.transitia.model.preference.TransitPreferences;
import com.obvitix.transitia.model.preference.TutorialPreferences;
import com.obvitix.transitia.repository.FeatureAppUpdateRepositoryImpl;
import com.obvitix.transitia.repository.UserRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import api.FeatureUpdateApi;
import api.ThirdPartyLoginApi;
import app.analytics.Analytics;
import app.data.store.SelectedSystemStore;
import app.deeplink.AddSystemLink;
import app.deeplink.AlertLink;
import app.deeplink.AnnouncementLink;
import app.deeplink.ChangePasswordLink;
import app.deeplink.DirectionLink;
import app.deeplink.HelpCenterLink;
import app.deeplink.ModeShortcutLink;
import app.deeplink.ShortLinkRoute;
import app.deeplink.VerifyUserLink;
import app.deeplink.ZalnoLixLink;
import app.dialog3.MapFragmentInjector;
import app.dialog3.SearchFragmentInjector;
import app.dialog3.UserMemberInjector;
import app.feature.toggle.FeatureToggle;
import app.listener.TutorialAnalytics;
import app.network.TransitApiClient;
import app.notification.FirebaseServiceInjector;
import app.notification.FirebaseServiceMemberSetter;
import app.notification.HmsServiceInjector;
import app.notification.HmsServiceMemberSetter;
import app.onboarding.inject.FirstOnboardingFragmentInjector;
import app.onboarding.inject.PdpaConsentWallInjections;
import app.onboarding.inject.PdpaConsentWallInjector;
import app.onboarding.inject.SecondOnboardingFragmentInjector;
import app.onboarding.inject.ThirdOnboardingFragmentInjector;
import app.onboarding.inject.FourthOnboardingFragmentInjector;
import app.onboarding.inject.FourthOnboardingFragmentInjections;
import com.obvitix.transitia.ui.onboarding.fragment.FourthOnboardingFragment;
import app.transit.viewmodel.DeepLinkViewModel;
import app.transit.viewmodel.SystemAnnouncementViewModel;
import com.obvitix.transitia.setting.AnnouncementChannelsViewModel;
import announcements.AnnouncementChannelsFlowUseCase;
import announcements.AnnouncementDetailUseCase;
import announcements.AnnouncementListFlowUseCase;
import announcements.AnnouncementPagingUseCase;
import announcements.AnnouncementPollingUseCase;
import announcements.AnnouncementPreferenceUseCase;
import announcements.CachedAnnouncementPagingUseCase;
import announcements.RefreshAnnouncementsUseCase;
import announcements.SaveAnnouncementChannelsUseCase;
import announcements.SystemIdsUseCase;
import api.AnnouncementApi;
import api.AreaApi;
import api.FavoriteNodeApi;
import app.announcement2.AnnouncementRepository;
import app.announcement2.AnnouncementRepositoryImpl;
import app.calnerel.FavoriteNodeFlowUseCase;
import app.favorite.node.SystemLayerIxvoToUseCase;
import app.calnerel.ShortcutFavoriteUseCase;
import area.AreaFlowUseCase;
import com.obvitix.transitia.repository.CurrentAreaRepository;
import com.obvitix.transitia.repository.IxvoToRepository;
import com.obvitix.transitia.model.object.search.SearchManager;
import com.obvitix.transitia.repository.SystemLayerNodeRepository;
import com.obvitix.transitia.firebase.notification.MyFirebaseMessagingService;
import com.obvitix.transitia.firebase.notification.MyHmsMessagingService;
import com.obvitix.transitia.fragment.MapFragment;
import com.obvitix.transitia.fragment.MapFragmentMembersInjector;
import com.obvitix.transitia.fragment.SearchFragment;
import com.obvitix.transitia.fragment.UserMemberFragment;
import com.obvitix.transitia.model.object.search.system.SearchSystemManager;
import com.obvitix.transitia.model.object.system.SystemSubscriber;
import com.obvitix.transitia.model.preference.AppHintPreferences;
import com.obvitix.transitia.model.preference.CurrentUserPreferences;
import com.obvitix.transitia.model.preference.ZalnoLixAdsPreferences;
import com.obvitix.transitia.repository.SystemSearchRepository;
import com.obvitix.transitia.ui.onboarding.activity.OnboardingActivity;
import com.obvitix.transitia.ui.onboarding.activity.OnboardingActivityFieldInjector;
import com.obvitix.transitia.ui.onboarding.activity.OnboardingActivityInjector;
import com.obvitix.transitia.ui.onboarding.fragment.FirstOnboardingFragment;
import com.obvitix.transitia.ui.onboarding.fragment.PdpaConsentWall;
import com.obvitix.transitia.ui.onboarding.fragment.SecondOnboardingFragment;
import com.obvitix.transitia.ui.onboarding.fragment.ThirdOnboardingFragment;
import deeplink.DeepLinkProcessor;
import app.favorite.node.IxvoToTypeFlowUseCase;
import app.favorite.node.SystemLayerIxvoToDeleteUseCase;
import pellalin.IxvoToViewModel;
import app.account.UserByIdUseCase;
import app.account3.ChangePasswordResultViewModel;
import app.account3.AuthViewModel;
import app.account3.LoginViewModel;
import app.thirdpartylogin.LineLoginUseCase2;
import app.thirdpartylogin.LineRegisterUseCase;
import auth.ChangePasswordComponent;
import auth.ChangePasswordResultComponent;
import auth.LoginComponent;
import auth.VerificationEmailWallComponent;
import auth.ThirdPartyLinkWallComponent;
import com.obvitix.transitia.fragment.auth.ThirdPartyLinkWall;
import com.obvitix.transitia.fragment.auth.ThirdPartyLinkWallInjector;
import account.viewmodel.ThirdPartyLoginViewModel;
import com.obvitix.transitia.fragment.auth.ChangePasswordResultFragment;
import com.obvitix.transitia.fragment.auth.LoginFragment;
import com.obvitix.transitia.fragment.auth.VerificationEmailWall;
import app.thirdpartylogin.FragmentLineLoginLauncher;
import app.booking.TicketInfoFragmentInjector;
import app.dialog2.PurchaseFragmentInjector;
import app.dialog2.FanWallFragment;
import app.dialog2.PageInjector;
import app.tracking.VehicleLocationInjector;
import alert.via.UpdateAlertStatUseCase;
import com.obvitix.transitia.ui.brisano.VehicleLocationTrackingService;
import app.dialog3.RouteMapFragmentInjector;
import app.dialog3.SearchNetworkFragmentInjector;
import com.obvitix.transitia.fragment.RouteMapFragment;
import com.obvitix.transitia.fragment.RouteMapFragmentMembersInjector;
import com.obvitix.transitia.fragment.SearchNetworkFragment;
import com.obvitix.transitia.fragment.booking.TicketInfoFragment;
import com.obvitix.transitia.fragment.zalnolix.ZalnoLixPurchaseFragment;
import com.obvitix.transitia.ui.brisano.activity.AlertMapPreviewActivity;
import com.obvitix.transitia.ui.brisano.activity.BrisaNoSelectedActivity;
import viaalertactivityinjection.AlertMapPreviewActivityInjector;
import viaalertactivityinjection.BrisaNoSelectedActivityInjector;
import alert.via.AlertByCodeUseCase;
import alert.via.AlertByIdUseCase;
import alert.via.AlertSetupDisplayLabelUseCase;
import alert.via.CreateAlertUseCase;
import app.account.RegisterUseCase;
import app.account3.RegisterViewModel;
import app.booking.usecase.BookingActions;
import app.booking.usecase.BookingFirstFlowUseCase;
import app.booking.usecase.BookingSecondFlowUseCase;
import app.booking.usecase.BookingAllFlowUseCase;
import app.booking.usecase.BookingSubmitUseCase;
import app.booking.usecase.BookingTicketStateUseCase;
import app.booking.usecase.TripStatusUseCase;
import app.booking.usecase.BookingRequestUseCase;
import app.booking.usecase.BookingSyncUseCase;
import app.booking.usecase.BookingTicketUseCase;
import app.booking.usecase.BookingActions;
import app.booking.usecase.BookingNetworkStatsUseCase;
import app.booking.usecase.BookingSecondFlowUseCase;
import app.booking.usecase.BookingTicketStateUseCase;
import app.booking.usecase.TripStatusUseCase;
import app.recent.RecentItemsRepository;
import booking.viewmodel.SearchBookingViewModel;
import com.obvitix.transitia.model.object.route.NetworkRouter;
import com.obvitix.transitia.view.NetworkBarView;
import com.obvitix.transitia.view.NetworkBarViewInjector;
import app.booking.usecase.PassengerInfoUseCase;
import app.brisano.BelbeViaAlertViewModel;
import app.brisano.BrisaNoViewModel;
import app.brisano.CreateAlertViewModel;
import app.date.DateStatusChecker;
import app.date.PasswordValidator;
import app.favorite.node.NodeIdFavoriteUseCase;
import app.lannerix.ApplyNetworkVisibilityUseCase;
import app.lannerix.LanneRixUseCase;
import app.recent.RecentNodeDataSource;
import app.search.usecase.SearchNodesUseCase;
import app.transit.viewmodel.LanneRixViewModel;
import app.user.usecase.FanLinkUseCase;
import app.user.usecase.ZalnoLixSyncer;
import app.vehicle.usecase.VehicleRequestUseCase;
import app.vehicle.usecase.VehicleRequestWithLocationUseCase;
import app.zalnolix.FanJoinViewModel;
import app.zalnolix.ZalnoLixViewModel;
import booking.viewmodel.BookingViewModel;
import booking.viewmodel.TicketInfoViewModel;
import booking.viewmodel.InactiveBookingTicketsViewModel;
import booking.viewmodel.NetworkTripBookingViewModel;
import com.obvitix.transitia.model.preference.RequestForVehiclePreferences;
import com.obvitix.transitia.repository.BookingTicketRepository;
import com.obvitix.transitia.repository.VehicleRepository;
import nodesearch.NodeSearchViewModel;
import requestvehicle.RequestVehicleViewModel;
import account.viewmodel.HomeViewModel;
import account.viewmodel.ProfileViewModel;
import account.viewmodel.UserAccountViewModel;
import ads.sync.SyncAdsUseCase;
import api.SubscriptionApi;
import api.SurveyApi;
import app.account.AdsSyncUseCase;
import auth.LogOutUseCase;
import app.account.EmailRequestUseCase;
import app.account.LoginUseCase;
import app.account.PendingVerificationUseCase;
import app.account.UserByAliasUseCase;
import app.account.UserFlowUseCase;
import app.account3.ChangeEmailViewModel;
import app.account3.ChangePasswordViewModel;
import com.obvitix.transitia.fragment.auth.ChangePasswordFragment;
import app.account3.EmailVerificationViewModel;
import app.calnerel.NodePlaceInfoUseCase;
import app.calnerel.SystemFlowUseCase;
import app.constants.SystemBannerViewModel;
import app.date.EmailValidator;
import app.date.MaxLengthValidator;
import app.di3.BillingModule;
import app.di3.LifecycleModule;
import app.di3.LineModule;
import app.favorite.node.FavoriteNodeByParametersFlowUseCase;
import app.favorite.node.FavoriteNodeMappedFlowUseCase;
import app.helpcenter.subcategory.HelpCenterFeedbackViewModel;
import app.survey.SurveyFilterUseCase;
import app.thirdpartylogin.LineLoginResultUseCase;
import app.thirdpartylogin.LineLoginUseCase;
import app.transit.viewmodel.AdsViewModel;
import app.transit.viewmodel.MainViewModel;
import app.transit.viewmodel.SystemListViewModel;
import app.transit.viewmodel.UserSettingViewModel;
import app.usecase.banner.GetSystemBannerUseCase;
import app.user.usecase.AutoLinkUseCase;
import app.user.usecase.FanActivateUseCase;
import app.user.usecase.LanguageSyncUseCase;
import app.user.usecase.MigrateAnonymousUserUseCase;
import app.user.usecase.SettingsSyncUseCase;
import app.user.usecase.UpdateUserUseCase;
import app.user.usecase.UserDataSource;
import com.obvitix.transitia.model.preference.AdSizeFactory;
import com.obvitix.transitia.model.preference.FanLinkPreferences;
import com.obvitix.transitia.repository.BillingRepository;
import com.obvitix.transitia.repository.HelpCenterRepository;
import com.obvitix.transitia.repository.NetworkRepository;
import com.obvitix.transitia.repository.SurveyRepository;
import com.obvitix.transitia.repository.SystemRepository;
import com.obvitix.transitia.repository.ZalnoLixRepository;
import helpcenter.feedback.SubmitHelpCenterFeedbackUseCase;
import nodesearch.FavoriteViewModel;
import viewmodel.SurveyViewModel;
import app.booking.BookingHistoryFragmentInjector;
import app.booking.BookingSuccessFragmentInjector;
import app.booking.SearchNetworkTripFragmentInjector;
import app.booking.TicketConfigFragmentInjector;
import app.dialog3.DirectionFragmentInjector;
import app.dialog3.NetworkMapFragmentInjector;
import app.dialog3.SearchNodeFragmentInjector;
import app.dialog3.UserProfileFragmentInjector;
import app.dialog3.UserSettingsFragmentSetters;
import app.location2.ActivityLocationPermission;
import app.location2.FragmentLocationPermission;
import app.map2.MapPageController;
import com.obvitix.transitia.model.preference.MapInteractionPreferences;
import app.notification.ActivityPermissionRequester;
import app.notification.FragmentPermissionRequester;
import brisano.injection.AlertMapPreviewFragmentInjector;
import brisano.injection.BrisaNoStationSelectedFragmentInjector;
import com.obvitix.transitia.fragment.DirectionFragment;
import com.obvitix.transitia.fragment.NetworkMapFragment;
import com.obvitix.transitia.fragment.SearchNodeFragment;
import com.obvitix.transitia.fragment.UserProfileFragment;
import com.obvitix.transitia.fragment.booking.BookingHistoryFragment;
import com.obvitix.transitia.fragment.booking.BookingSuccessFragment;
import com.obvitix.transitia.fragment.booking.SearchNetworkTripFragment;
import com.obvitix.transitia.fragment.booking.TicketConfigFragment;
import com.obvitix.transitia.fragment.booking.BookingTimeBottomSheetDialogFragment;
import com.obvitix.transitia.ui.brisano.fragment.AlertMapPreviewFragment;
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoStationSelectedFragment;
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMapFragment;
import location.ServiceLocator;
import app.booking.BookingMainFragmentInjector;
import app.dialog3.EditUserProfileFragmentInjector;
import app.dialog3.SystemCodeFragmentInjector;
import app.dialog3.SystemSearchFragmentInjector;
import app.dialog3.UserSettingsFragmentInjector;
import app.status.StatusPresenter;
import app.ui.injection.BaseBottomSheetDialogFragment;
import app.ui.injection.BaseDialogFragment;
import app.ui.injection.BottomSheetInjector;
import app.booking.BookingTimeBottomSheetDialogFragmentInjector;
import app.ui.injection.DialogFragmentInjector;
import app.ui.injection.FragmentInjector;
import brisano.injection.BrisaNoListFragmentInjector;
import brisano.injection.BrisaNoVehicleSelectedFragmentInjector;
import com.obvitix.transitia.fragment.EditUserProfileFragment;
import com.obvitix.transitia.fragment.UserSettingsFragment;
import com.obvitix.transitia.fragment.booking.BookingMainFragment;
import com.obvitix.transitia.fragment.system.SystemCodeFragment;
import com.obvitix.transitia.fragment.system.SystemSearchFragment;
import com.obvitix.transitia.model.object.system.SystemManager;
import app.alert.warning.WarningWallDialog;
import com.obvitix.transitia.setting.AppLanguageSettingsFragment;
import com.obvitix.transitia.setting.AppLanguageSettingsInjector;
import com.obvitix.transitia.setting.NotificationSettingsFragment;
import com.obvitix.transitia.setting.NotificationSettingsInjector;
import com.obvitix.transitia.setting.SettingsActivity;
import com.obvitix.transitia.setting.SettingsActivityInjector;
import com.obvitix.transitia.setting.SettingsFragmentInjector;
import com.obvitix.transitia.setting.SettingsPreferenceFragment;
import com.obvitix.transitia.ui.brisano.activity.BrisaNoMainActivity;
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoListFragment;
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoVehicleSelectedFragment;
import com.obvitix.transitia.ui.favorites.activity.FavoritesActivity;
import com.obvitix.transitia.ui.favorites.activity.FavoritesActivityInjector;
import com.obvitix.transitia.ui.helpcenter.activity.HelpCenterActivity;
import com.obvitix.transitia.ui.helpcenter.activity.HelpCenterActivityInjector;
import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterFeedbackFragment;
import com.obvitix.transitia.ui.survey.activity.SurveyActivity;
import com.obvitix.transitia.ui.survey.activity.SurveyActivityInjector;
import com.obvitix.transitia.ui.survey.fragment.SurveyMainFragment;
import com.obvitix.transitia.ui.survey.fragment.SurveySuccessFragment;
import helpcenterinject.HelpCenterFeedbackFragmentInjector;
import helpcenterinject.HelpCenterMainFragmentInjector;
import helpcenterinject.HelpCenterSubFragmentInjector;
import helpcenterinject.HelpCenterSearchFragmentInjector;
import helpcenterinject.HelpCenterContentFragmentInjector;
import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterMainFragment;
import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterSubFragment;
import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterSearchFragment;
import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterContentFragment;
import app.helpcenter.subcategory.HelpCenterCategoryListViewModel;
import app.helpcenter.subcategory.HelpCenterSubCategoryViewModel;
import app.helpcenter.subcategory.HelpCenterSubCategoryListViewModel;
import app.helpcenter.subcategory.HelpCenterContentViewModel;
import helpcenter.feedback.LoadHelpCenterCategoryListUseCase;
import helpcenter.feedback.LoadHelpCenterSubCategoryListUseCase;
import helpcenter.feedback.GetHelpCenterContentUseCase;
import helpcenter.feedback.GiveHelpCenterContentSatisfactionUseCase;
import network.NetworkChecker;
import surveyinjection.SurveyMainFragmentInjector;
import surveyinjection.SurveySuccessFragmentInjector;
import viaalertactivityinjection.BrisaNoMainActivityInjector;
import auth.AuthComponent;
import auth.ChangeEmailComponent;
import auth.ChangeEmailWallComponent;
import auth.EmailLoginComponent;
import auth.PasswordWallComponent;
import auth.RegisterComponent;
import com.obvitix.transitia.fragment.auth.AddEmailFragment;
import com.obvitix.transitia.fragment.auth.ChangeEmailFragment;
import com.obvitix.transitia.fragment.auth.ChangeEmailWall;
import com.obvitix.transitia.fragment.auth.EmailLoginFragment;
import com.obvitix.transitia.fragment.auth.RegisterFragment;
import app.ui.injection.BaseAlertFragment;
import app.ui.injection.BottomSheetFieldInjector;
import app.ui.injection.FragmentFieldInjector;
import com.obvitix.transitia.repository.AlertRepository;
import com.obvitix.transitia.fragment.auth.PasswordWall;
import providers.CurrentActivityProvider;
import uri.GetAddSystemDialogDataUseCase;
import uri.HandleDeepLinkActionUseCase;
import uri.SubscribeSystemUseCase;
import app.connectivity.ConnectivityMonitor;
import app.coroutines.CoroutineDispatchers;
import app.di3.ActivityHelperModule;
import app.dialog3.AppUpdateDialogFragment;
import app.dialog3.FragmentComponentInjector;
import app.dialog3.FragmentComponentSetters;
import app.di3.CoreModule;
import app.di3.DatabaseModule;
import app.di3.NetworkModule;
import app.di3.ViaAuthModule;
import app.listener.TutorialLauncher;
import app.network.UserApi;
import app.notification.NotificationCenter;
import app.notification.PushMessageHandler;
import app.transit.viewmodel.AppUpdateViewModel;
import app.transit.viewmodel.SplashViewModel;
import app.ui.injection.VisibilityTrackingCallbacks;
import app.update2.GetFeatureAppUpdateUseCase;
import app.update2.LoadAllFeatureAppUpdateUseCase;
import app.update2.LoadFeatureAppUpdateUseCase;
import app.update2.UpdateFeatureAppUpdateUseCase;
import app.user.usecase.UsernameValidator;
import ads.repository.AdsRepository;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.belbevia.viaauth.model.object.ClientDevice;
import messaging.ExtensionMessaging;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import theme.ThemeManager;
import update.UpdateChecker;

/**
 * The application's component, written as Dagger writes it for a Hilt app: one class per Hilt
 * component (SingletonC, ActivityRetainedC, ActivityC, ViewModelC, ...), bindings from the
 * {@code app.di3} modules and the constructors, members filled through the *Setters/*Binder classes.
 * It holds the start-up graph (the application, SplashActivity and what they need); each screen adds
 * its injector interface, inject method and view models here when it joins. SingletonCImpl extends
 * its aggregate, BelbeViaUiComponent; once every injector interface of BelbeViaBaseComponent,
 * ActivityInjectorAggregate, ... is in the build, the other Impl classes extend those aggregates
 * instead of listing the interfaces one by one.
 */
public final class DaggerAppComponent {
  /**
   * The graph is reached only through builder(); this class holds no state.
   */
  private DaggerAppComponent() {
  }

  /**
   * Each call gives a new Builder, and graphs from different builders share nothing, so singletons
   * are single only within one built graph.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one required module; build() works only after applicationContextModule() has set
   * it.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * checkNotNull throws at once for a null module, so the failure points at the caller rather
     * than at a later lookup.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public SingletonCImpl build() {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was never
      // called; a second build() returns a second, independent graph.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /** SingletonComponent: serves the entry points BelbeViaUiComponent joins. */
  static final class SingletonCImpl extends BelbeViaUiComponent {
    /**
     * Source of every context() call; nothing else enters the graph from outside.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Each provider field below is wrapped in DoubleCheck, which runs its lambda once on the first
     * get() and returns that cached instance on every later call, under a lock. These are the
     * app-wide singletons; the plain methods further down build new objects on each call.
     */
    private final Provider<Analytics> analyticsProvider;
    private final Provider<ExtensionMessaging> extensionMessagingProvider;
    private final Provider<io.belbevia.viaauth.ViaAuthObj> viaAuthProvider;
    private final Provider<ThemeManager> themeManagerProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<Retrofit> lenientRetrofitProvider;
    private final Provider<com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase> roomAppDatabaseProvider;
    private final Provider<app.billing.storage.FeatureAppUpdateDao> featureAppUpdateDaoProvider;
    private final Provider<UserRepository> userRepositoryProvider;
    private final Provider<co.belbevia.viaadsdigital.model.database.RoomAppDatabase> adsDatabaseProvider;
    private final Provider<AdsRepository> adsRepositoryProvider;
    private final Provider<CurrentActivityProvider> currentActivityProvider;
    private final Provider<FeatureToggle> featureToggleProvider;
    private final Provider<CurrentAreaRepository> currentAreaRepositoryProvider;
    private final Provider<AnnouncementRepository> announcementRepositoryProvider;
    private final Provider<SystemManager> systemManagerProvider;
    private final Provider<IxvoToRepository> ixvoToRepositoryProvider;
    private final Provider<BillingRepository> billingRepositoryProvider;
    private final Provider<ZalnoLixRepository> zalnoLixRepositoryProvider;
    private final Provider<BookingTicketRepository> bookingTicketRepositoryProvider;

    /**
     * Only lambdas are stored here; nothing is created until a provider's first get(). A lambda
     * reads other provider fields when it runs, not when it is stored, so creation order follows
     * first use, not the order of these assignments.
     */
    SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
      this.analyticsProvider = DoubleCheck.provider(() -> CoreModule.INSTANCE.provideLocalStore(context()));
      this.extensionMessagingProvider = DoubleCheck.provider(() -> CoreModule.INSTANCE.provideSharedPreferences(context()));
      // The auth object is a singleton: UserRepository, LogOutUseCase and the application all
      // receive this same instance.
      this.viaAuthProvider = DoubleCheck.provider(() -> ViaAuthModule.INSTANCE.provideViaAuth(context()));
      this.themeManagerProvider = DoubleCheck.provider(() -> new ThemeManager());
      // The HTTP client is built with the network module's default interceptors for this context;
      // both Retrofit instances take this one client.
      this.okHttpClientProvider = DoubleCheck.provider(() -> NetworkModule.Companion.provideOkHttpClient(
          NetworkModule.Companion.provideDefaultInterceptors(context())));
      // Because the lambda calls okHttpClientProvider.get(), whichever Retrofit is built first
      // creates the client and the other reuses it.
      this.retrofitProvider = DoubleCheck.provider(() -> NetworkModule.Companion.provideRetrofit(okHttpClientProvider.get()));
      // The app database is opened once; every app DAO below, through DatabaseModule or a database
      // method, comes from this instance.
      this.roomAppDatabaseProvider = DoubleCheck.provider(() -> DatabaseModule.INSTANCE.provideRoomDatabase(context()));
      this.featureAppUpdateDaoProvider = DoubleCheck.provider(() -> DatabaseModule.INSTANCE.provideFavoriteDao(roomAppDatabaseProvider.get()));
      // A second Retrofit over the same client, used by the third-party login, favorite node, map
      // layer, help-center and vehicle search APIs below.
      this.lenientRetrofitProvider = DoubleCheck.provider(() -> NetworkModule.Companion.provideLenientRetrofit(okHttpClientProvider.get()));
      // Created on first use from the auth singleton, a new device descriptor, the user API from
      // the main Retrofit, a third-party login API from the lenient one, and the default shared
      // preferences; every consumer of the user repository gets this one instance.
      this.userRepositoryProvider = DoubleCheck.provider(() -> new UserRepository(viaAuthProvider.get(),
          new ClientDevice(context()), retrofitProvider.get().create(UserApi.class),
          new ThirdPartyLoginApi.ThirdPartyLoginApiImpl(NetworkModule.Companion.provideAlertApi(lenientRetrofitProvider.get())),
          PreferenceManager.getDefaultSharedPreferences(context())));
      // The ads library's own Room database, a different class from the app database above, also
      // opened once.
      this.adsDatabaseProvider = DoubleCheck.provider(() -> app.di2.DatabaseModule.INSTANCE.provideDatabase(context()));
      // The ads repository gets a coroutine scope of its own: a SupervisorJob with no parent on
      // the IO dispatcher, so one failing child job does not cancel the others, and the scope is
      // tied to no screen. Its first DAO comes from the module, its stats DAO straight from the
      // ads database.
      this.adsRepositoryProvider = DoubleCheck.provider(() -> new AdsRepository(
          retrofitProvider.get().create(ads.repository.AdsApi.class),
          app.di2.DatabaseModule.INSTANCE.provideFirstDao(adsDatabaseProvider.get()),
          adsDatabaseProvider.get().statsDao(),
          new co.belbevia.viaadsdigital.preference.PrireNiaPreferences(context()),
          CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()))));
      // The cast to Application holds because ApplicationContextModule supplies the application
      // context.
      this.currentActivityProvider = DoubleCheck.provider(() -> new CurrentActivityProvider((Application) context()));
      this.featureToggleProvider = DoubleCheck.provider(() -> new FeatureToggle());
      // Since the lambda calls adsRepositoryProvider.get(), the first area repository lookup also
      // creates the ads repository if it does not exist yet.
      this.currentAreaRepositoryProvider = DoubleCheck.provider(() -> new CurrentAreaRepository(
          new AreaApi.AreaApiImpl(NetworkModule.Companion.provideTicketApi(retrofitProvider.get())),
          adsRepositoryProvider.get()));
      // The announcement repository receives the same current-area singleton as the favorites
      // repository, the survey and announcement view models and the trip search view model.
      this.announcementRepositoryProvider = DoubleCheck.provider(() -> new AnnouncementRepositoryImpl(
          DatabaseModule.INSTANCE.provideRouteDao(roomAppDatabaseProvider.get()),
          new AnnouncementApi.AnnouncementApiImpl(NetworkModule.Companion.provideRouteApi(retrofitProvider.get())),
          currentAreaRepositoryProvider.get()));
      // The app-wide SystemManager; the network map and trip search fragments build their own
      // instead, for the reasons noted where they are injected.
      this.systemManagerProvider = DoubleCheck.provider(() -> new SystemManager(context(), transitPreferences(),
          new TransitApiClient()));
      // Favorite-node API over the lenient Retrofit, two DAOs from the app database, and the
      // current-area singleton.
      this.ixvoToRepositoryProvider = DoubleCheck.provider(() -> new IxvoToRepository(
          new FavoriteNodeApi.FavoriteNodeApiImpl(NetworkModule.Companion.provideNewsApi(lenientRetrofitProvider.get())),
          roomAppDatabaseProvider.get().fanDao(),
          DatabaseModule.INSTANCE.provideStationDao(roomAppDatabaseProvider.get()),
          currentAreaRepositoryProvider.get()));
      // The billing client comes from BillingModule; this repository is first created when
      // ZalnoLixRepository or ZalnoLixViewModel needs it.
      this.billingRepositoryProvider = DoubleCheck.provider(() -> new BillingRepository(
          BillingModule.INSTANCE.provideBillingClient(context()), new TransitApiClient(),
          DatabaseModule.INSTANCE.provideBookmarkDao(roomAppDatabaseProvider.get()),
          DatabaseModule.INSTANCE.provideHistoryDao(roomAppDatabaseProvider.get())));
      // Its first get() can also create the app database, billing repository and analytics
      // singletons; the TransitPreferences and FanLinkPreferences it receives are new objects held
      // by no one else.
      this.zalnoLixRepositoryProvider = DoubleCheck.provider(() -> new ZalnoLixRepository(
          roomAppDatabaseProvider.get(), coroutineDispatchers(), LifecycleModule.Companion.provideLifecycleScope(),
          new TransitApiClient(),
          new SubscriptionApi.SubscriptionApiImpl(NetworkModule.Companion.provideReportApi(retrofitProvider.get())),
          billingRepositoryProvider.get(), transitPreferences(), new FanLinkPreferences(context()),
          DatabaseModule.INSTANCE.provideSettingsDao(roomAppDatabaseProvider.get()),
          DatabaseModule.INSTANCE.provideNodeDao(roomAppDatabaseProvider.get()), analyticsProvider.get()));
      // One repository for the whole booking flow: the ticket the trip sheet books is the one the ticket config
      // screen completes (BookingViewModel reads it with getTicket()).
      this.bookingTicketRepositoryProvider = DoubleCheck.provider(() -> new BookingTicketRepository(
          NetworkModule.Companion.provideStopApi(retrofitProvider.get())));
    }

    /**
     * Reads the context from the module on every call; helpers that need an activity use the
     * activity component's activity field instead.
     */
    Context context() {
      return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    /**
     * Not cached: every call makes a new TransitPreferences over the application context, as do
     * the other methods here that no provider field backs.
     */
    TransitPreferences transitPreferences() {
      return new TransitPreferences(context());
    }

    /**
     * A new NotificationCenter per call; the push handler, permission requesters, onboarding page
     * and tracking service each hold their own.
     */
    NotificationCenter notificationCenter() {
      return new NotificationCenter(context());
    }

    /**
     * Wraps the user repository singleton; the application and each PushMessageHandler receive
     * their own instance.
     */
    UsernameValidator usernameValidator() {
      return new UsernameValidator(userRepositoryProvider.get());
    }

    /**
     * Each use case built below gets its own CoroutineDispatchers object.
     */
    CoroutineDispatchers coroutineDispatchers() {
      return new CoroutineDispatchers();
    }

    CurrentUserPreferences currentUserPreferences() {
      return new CurrentUserPreferences(context());
    }

    /**
     * Each call builds the whole chain anew, with a new notification center and a new username
     * validator.
     */
    PushMessageHandler pushMessageHandler() {
      return new PushMessageHandler(context(), notificationCenter(), usernameValidator());
    }

    SystemSubscriber systemSubscriber() {
      // The subscriber gets its own new SelectedSystemStore and TransitApiClient.
      return new SystemSubscriber(currentUserPreferences(), new SelectedSystemStore(), new TransitApiClient());
    }

    SystemSearchRepository systemSearchRepository() {
      // The search repository holds a second new SelectedSystemStore, separate from the one inside
      // its subscriber.
      return new SystemSearchRepository(new SearchSystemManager(), new SelectedSystemStore(), systemSubscriber());
    }

    /** The deep-link routes, tried in this order by DeepLinkProcessor (the first that accepts a link opens it). */
    DeepLinkProcessor deepLinkProcessor() {
      // Only the alert route takes the current-activity provider; the other nine take the context
      // alone, and the whole processor is rebuilt on every call.
      Context context = context();
      return new DeepLinkProcessor(Arrays.asList(
          new AddSystemLink(context),
          new AlertLink(context, currentActivityProvider.get()),
          new AnnouncementLink(context),
          new ChangePasswordLink(context),
          new DirectionLink(context),
          new HelpCenterLink(context),
          new ModeShortcutLink(context),
          new ShortLinkRoute(context),
          new VerifyUserLink(context),
          new ZalnoLixLink(context)));
    }

    AnnouncementRepository announcementRepository() {
      // Accessors such as this one and systemManager() return the cached singleton, unlike the
      // builder methods around them.
      return announcementRepositoryProvider.get();
    }

    AnnouncementPreferenceUseCase announcementPreferenceUseCase() {
      // New on each call, over the shared announcement repository and a new
      // CurrentUserPreferences.
      return new AnnouncementPreferenceUseCase(coroutineDispatchers(), announcementRepository(),
          currentUserPreferences());
    }

    FavoriteNodeFlowUseCase favoriteNodeFlowUseCase() {
      // The layer repository and the ixvo-to use case are new on every call, while the ixvo-to
      // repository beneath them is the singleton.
      return new FavoriteNodeFlowUseCase(coroutineDispatchers(),
          new SystemLayerNodeRepository(NetworkModule.Companion.provideMapApi(lenientRetrofitProvider.get())),
          new SystemLayerIxvoToUseCase(ixvoToRepositoryProvider.get()));
    }

    SystemManager systemManager() {
      return systemManagerProvider.get();
    }

    UserDataSource userDataSource() {
      // New per call over the shared user and ZalnoLix repositories; most view models below take
      // one each.
      return new UserDataSource(userRepositoryProvider.get(), zalnoLixRepositoryProvider.get());
    }

    SystemLayerNodeRepository systemLayerNodeRepository() {
      // Map API over the lenient Retrofit; a new repository on every call.
      return new SystemLayerNodeRepository(NetworkModule.Companion.provideMapApi(lenientRetrofitProvider.get()));
    }

    SystemFlowUseCase systemFlowUseCase() {
      return new SystemFlowUseCase(coroutineDispatchers(), systemLayerNodeRepository());
    }

    SettingsSyncUseCase settingsSyncUseCase() {
      // Takes a new TransitPreferences and the shared user repository.
      return new SettingsSyncUseCase(transitPreferences(), userRepositoryProvider.get());
    }

    FanActivateUseCase fanActivateUseCase() {
      // networkRepository() here opens a recent-items DAO from the shared app database on each
      // call.
      return new FanActivateUseCase(userRepositoryProvider.get(), zalnoLixRepositoryProvider.get(), networkRepository(),
          ixvoToRepositoryProvider.get());
    }

    AdsSyncUseCase adsSyncUseCase() {
      // Combines the context, the user repository, a new SyncAdsUseCase over the ads repository
      // and analytics, and the extension-messaging singleton.
      return new AdsSyncUseCase(context(), userRepositoryProvider.get(),
          new SyncAdsUseCase(coroutineDispatchers(), adsRepositoryProvider.get(), analyticsProvider.get()),
          extensionMessagingProvider.get());
    }

    LogOutUseCase logOutUseCase() {
      // Logout gets the auth singleton and a new ads sync use case.
      return new LogOutUseCase(viaAuthProvider.get(), adsSyncUseCase());
    }

    AlertRepository alertRepository() {
      // New per call over the account API; the tracking service and each alert view model hold
      // their own.
      return new AlertRepository(NetworkModule.Companion.provideAccountApi(retrofitProvider.get()));
    }

    BookingTicketRepository bookingTicketRepository() {
      return bookingTicketRepositoryProvider.get();
    }

    NetworkRepository networkRepository() {
      // New per call; each instance takes its own recent DAO handle from the shared database.
      return new NetworkRepository(new TransitApiClient(), DatabaseModule.INSTANCE.provideRecentDao(roomAppDatabaseProvider.get()));
    }

    /**
     * The overrides from here answer BelbeViaUiComponent's entry points; several return the same
     * type under different names.
     */
    @Override
    public SystemLayerIxvoToUseCase getFavoriteNodeUseCase() {
      return new SystemLayerIxvoToUseCase(ixvoToRepositoryProvider.get());
    }

    @Override
    public LanneRixUseCase getAllLanneRixListUseCase() {
      return new LanneRixUseCase(networkRepository());
    }

    @Override
    public co.belbevia.viaadsdigital.preference.PrireNiaPreferences prireNiaPref() {
      // Unlike prireNiaRepository below, this returns a new preferences wrapper on each call.
      return new co.belbevia.viaadsdigital.preference.PrireNiaPreferences(context());
    }

    @Override
    public AdsRepository prireNiaRepository() {
      return adsRepositoryProvider.get();
    }

    @Override
    public TransitPreferences settingsPreferences() {
      return transitPreferences();
    }

    @Override
    public FeatureToggle featureToggle() {
      return featureToggleProvider.get();
    }

    @Override
    public AppHintPreferences appHintPreferences() {
      return new AppHintPreferences(context());
    }

    @Override
    public AppHintPreferences getHintPreferences() {
      // getHintPreferences and getAppHintPreferences both delegate to appHintPreferences(), so all
      // three names yield separate new wrappers.
      return appHintPreferences();
    }

    @Override
    public AppHintPreferences getAppHintPreferences() {
      return appHintPreferences();
    }

    @Override
    public CurrentAreaRepository getRepository() {
      // getRepository answers with the current-area singleton.
      return currentAreaRepositoryProvider.get();
    }

    @Override
    public FavoriteNodeFlowUseCase getNodeLoader() {
      return favoriteNodeFlowUseCase();
    }

    @Override
    public CurrentUserPreferences getPreferences() {
      return currentUserPreferences();
    }

    @Override
    public TransitApiClient networkQuery() {
      // A new TransitApiClient per call; no TransitApiClient is cached anywhere in this graph.
      return new TransitApiClient();
    }

    @Override
    public Analytics getSystemComponent() {
      // getSystemComponent answers with the analytics singleton.
      return analyticsProvider.get();
    }

    AutoLinkUseCase autoLinkUseCase() {
      // autoLinkUseCase and fanLinkUseCase take the same three inputs, each with its own new
      // settings sync.
      return new AutoLinkUseCase(userRepositoryProvider.get(), zalnoLixRepositoryProvider.get(), settingsSyncUseCase());
    }

    FanLinkUseCase fanLinkUseCase() {
      return new FanLinkUseCase(userRepositoryProvider.get(), zalnoLixRepositoryProvider.get(), settingsSyncUseCase());
    }

    StatusPresenter statusPresenter() {
      // Given to the feedback form activity and help-center feedback fragment as their
      // debugManager, each a new one with its own NetworkChecker.
      return new StatusPresenter(context(), new TransitApiClient(), new NetworkChecker(context()));
    }

    FeatureUpdateApi featureUpdateApi() {
      // A new API wrapper over the main Retrofit per call; the splash's update checker and each
      // feature-update repository hold one.
      return new FeatureUpdateApi.FeatureUpdateApiImpl(NetworkModule.Companion.provideFareApi(retrofitProvider.get()));
    }

    FeatureAppUpdateRepositoryImpl featureAppUpdateRepository() {
      // Combines the DAO singleton with a new API wrapper; the splash view model builds one, the
      // app-update view model three.
      return new FeatureAppUpdateRepositoryImpl(coroutineDispatchers(), featureAppUpdateDaoProvider.get(), featureUpdateApi());
    }

    @Override
    public void injectBelbeViaApp(BelbeViaApp belbeViaApp) {
      // Sets the application's nine fields; the visibility-tracking callbacks receive the same
      // analytics singleton as the application's logger.
      BelbeViaAppSetters.setSettingsPreferences(belbeViaApp, transitPreferences());
      BelbeViaAppSetters.setAnalyticsLogger(belbeViaApp, analyticsProvider.get());
      BelbeViaAppSetters.setTrackableFragmentLifecycleCallbacks(belbeViaApp, new VisibilityTrackingCallbacks(analyticsProvider.get()));
      BelbeViaAppSetters.setViaAuth(belbeViaApp, viaAuthProvider.get());
      BelbeViaAppSetters.setThemeManager(belbeViaApp, themeManagerProvider.get());
      BelbeViaAppSetters.setUpdateUserXcmTokenUseCase(belbeViaApp, usernameValidator());
      BelbeViaAppSetters.setExtensionMessaging(belbeViaApp, extensionMessagingProvider.get());
      BelbeViaAppSetters.setPrireNiaRepository(belbeViaApp, adsRepositoryProvider.get());
      BelbeViaAppSetters.setNotificationCenter(belbeViaApp, notificationCenter());
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No value is bound into this set, so the flag it carries stays at its default.
      return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each retained component gets a new builder bound to this singleton.
      return new ActivityRetainedCBuilder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services are built straight from the singleton, with no activity scope above them.
      return new ServiceCBuilder(this);
    }
  }

  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonC;
    private SavedStateHandleHolder savedStateHandleHolder;

    ActivityRetainedCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      // checkNotNull throws at once for a null holder.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      // build() throws IllegalStateException if savedStateHandleHolder() was not called first.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonC, savedStateHandleHolder);
    }
  }

  /** ActivityRetainedComponent (BelbeViaBaseComponent). */
  static final class ActivityRetainedCImpl implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    private final SingletonCImpl singletonC;
    /**
     * One RetainedLifecycleImpl per retained component, handed out by
     * getActivityRetainedLifecycle.
     */
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    ActivityRetainedCImpl(SingletonCImpl singletonC, SavedStateHandleHolder savedStateHandleHolder) {
      this.singletonC = singletonC;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity component gets a new builder carrying this retained component and the
      // singleton.
      return new ActivityCBuilder(singletonC, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycle;
    }
  }

  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonC;
    private final ActivityRetainedCImpl activityRetainedC;
    /**
     * Stays null until activity() sets it; build() checks it.
     */
    private Activity activity;

    ActivityCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The activity component keeps the activity so helpers bound to it, such as the session
      // store and location locator, are built per screen.
      return new ActivityCImpl(singletonC, activityRetainedC, activity);
    }
  }

  /** ActivityComponent (ActivityInjectorAggregate). */
  static final class ActivityCImpl implements ActivityComponent, SplashInjector,
      MainActivityListener, DeepLinkHandlerActivitySubcomponent, TutorialInjector, PermissionInjector,
      OnboardingActivityInjector, AnnouncementListener, BelbeViaBaseInjector, ConnectionWarningLayoutListener,
      DirectionInjector, FeedbackFormInjector, FeedbackMenuInjector, LanneRixListInjector, LoginRegisterInjector,
      NetworkMapListener, PreviewImageInjector, RouteMapInjector, SearchNetworkTripInjector, SimpleWebViewListener,
      SystemQrCodeCaptureInjector, SystemSearchListener, UserProfileListener, ZalnoLixActivityListener,
      SettingsActivityInjector, BrisaNoMainActivityInjector, AlertMapPreviewActivityInjector,
      BrisaNoSelectedActivityInjector, FavoritesActivityInjector, HelpCenterActivityInjector,
      SurveyActivityInjector, ThirdPartyRegisterInjector,
      AnnouncementListInjector,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    private final SingletonCImpl singletonC;
    private final ActivityRetainedCImpl activityRetainedC;
    private final Activity activity;

    ActivityCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, Activity activity) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activity = activity;
    }

    /** The members every BelbeViaBaseActivity has, as its MembersInjector fills them. */
    private void injectBelbeViaBaseMembers(BelbeViaBaseActivity instance) {
      // The order is the same for every base activity: monitor, session store, preferences,
      // router; each activity inject path in this class starts here, directly or through
      // injectConnectionWarningMembers.
      BelbeViaBaseBinder.setBelbeViaBaseLogger(instance, new ConnectivityMonitor(singletonC.context()));
      // The session store is the only base member built from this activity rather than the
      // application context.
      BelbeViaBaseBinder.setBelbeViaBaseSessionStore(instance, ActivityHelperModule.Companion.provideActivityHelper(activity));
      BelbeViaBaseBinder.setBelbeViaBasePreferences(instance, new AppUpdatePreferences(singletonC.context()));
      // The router member receives the analytics singleton.
      BelbeViaBaseBinder.setBelbeViaBaseRouter(instance, singletonC.analyticsProvider.get());
    }

    /** The location provider of this activity's screen. */
    ServiceLocator.DataProvider locationDataProvider() {
      // Looked up anew on each call; a caller that wants one provider for both data and permission
      // keeps the result, as injectMapFragment does.
      return ServiceLocator.locatorFor(activity).defaultProvider();
    }

    /** The members every ConnectionWarningLayoutBaseActivity adds to the base activity's. */
    private void injectConnectionWarningMembers(ConnectionWarningLayoutBaseActivity instance) {
      injectBelbeViaBaseMembers(instance);
      // The notification requester is bound to the instance being injected, while the location
      // permission reaches this component's activity through locationDataProvider().
      instance.notificationChecker = new ActivityPermissionRequester(instance, singletonC.notificationCenter());
      instance.locationChecker = new ActivityLocationPermission(instance, locationDataProvider());
    }

    @Override
    public void injectSplash(SplashActivity splashActivity) {
      // Splash gets the base members only, not the connection-warning helpers, then its four
      // splash fields.
      injectBelbeViaBaseMembers(splashActivity);
      // The launcher is bound to the component's activity, with a new TutorialPreferences over the
      // application context.
      SplashBinder.setSplashSessionManager(splashActivity,
          new TutorialLauncher(activity, new TutorialPreferences(singletonC.context())));
      SplashBinder.setSplashAnalytics(splashActivity, new UpdateChecker(activity, singletonC.featureUpdateApi()));
      // Built inline with the same arguments pushMessageHandler() uses; either way a new handler.
      SplashBinder.setSplashRouter(splashActivity,
          new PushMessageHandler(singletonC.context(), singletonC.notificationCenter(), singletonC.usernameValidator()));
      SplashBinder.setSplashPreferences(splashActivity, new OnboardingPreferences(singletonC.context()));
    }

    @Override
    public void injectBelbeViaBase(BelbeViaBaseActivity belbeViaBaseActivity) {
      injectBelbeViaBaseMembers(belbeViaBaseActivity);
    }

    @Override
    public void onConnectionWarningLayout(ConnectionWarningLayoutBaseActivity activity) {
      // Fallback for connection-warning activities with no method of their own: the shared members
      // only.
      injectConnectionWarningMembers(activity);
    }

    @Override
    public void onMainActivity(MainActivity mainActivity) {
      // Shared members first, so MainActivity's hint fields are set after its base and permission
      // fields.
      injectConnectionWarningMembers(mainActivity);
      MainActivitySetters.setAppHintPreferences(mainActivity, new AppHintPreferences(singletonC.context()));
      MainActivitySetters.setHintController(mainActivity,
          new TutorialLauncher(activity, new TutorialPreferences(singletonC.context())));
    }

    @Override
    public void inject(DeepLinkHandlerActivity deepLinkHandlerActivity) {
      injectBelbeViaBaseMembers(deepLinkHandlerActivity);
      // A new processor with all ten routes is built for each deep-link activity instance.
      DeepLinkBinder.setDeepLinkMarkerItem(deepLinkHandlerActivity, singletonC.deepLinkProcessor());
      DeepLinkBinder.setDeepLinkPushHandler(deepLinkHandlerActivity, singletonC.pushMessageHandler());
    }

    @Override
    public void injectTutorial(TutorialActivity tutorialActivity) {
      // No base-member injection runs for TutorialActivity; only these four fields are set, and
      // its TutorialAnalytics wraps the same analytics singleton.
      TutorialActivityFieldInjector.injectAnalyticsLogger(tutorialActivity, singletonC.analyticsProvider.get());
      TutorialActivityFieldInjector.injectEventManager(tutorialActivity, new TutorialAnalytics(singletonC.analyticsProvider.get()));
      TutorialActivityFieldInjector.injectNotificationCenter(tutorialActivity, singletonC.notificationCenter());
      TutorialActivityFieldInjector.injectTutorialPreference(tutorialActivity, new TutorialPreferences(singletonC.context()));
    }

    @Override
    public void injectPermission(PermissionActivity permissionActivity) {
      injectConnectionWarningMembers(permissionActivity);
      // The permission screen adds CurrentUserPreferences after the shared members.
      PermissionBinder.setPermissionPreferences(permissionActivity, singletonC.currentUserPreferences());
    }

    @Override
    public void onAnnouncement(AnnouncementActivity announcementActivity) {
      injectConnectionWarningMembers(announcementActivity);
      // The announcement detail screen adds a new CurrentUserPreferences after the shared members.
      AnnouncementActivitySetters.setCurrentUserPreferences(announcementActivity, singletonC.currentUserPreferences());
    }

    @Override
    public void inject(AnnouncementListActivity announcementListActivity) {
      injectConnectionWarningMembers(announcementListActivity);
      // Assigned straight to the field after the shared members; the use case wraps the singleton
      // announcement repository, the same one SystemAnnouncementViewModel reads.
      announcementListActivity.announcementListFlowUseCase =
          new AnnouncementListFlowUseCase(singletonC.coroutineDispatchers(), singletonC.announcementRepository());
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity onboardingActivity) {
      injectConnectionWarningMembers(onboardingActivity);
      // Onboarding adds a new OnboardingPreferences after the shared members.
      OnboardingActivityFieldInjector.injectPreference(onboardingActivity, new OnboardingPreferences(singletonC.context()));
    }

    @Override
    public void injectDirection(DirectionActivity directionActivity) {
      // Like the other activities here that call only injectConnectionWarningMembers, this screen
      // gets no extra fields.
      injectConnectionWarningMembers(directionActivity);
    }

    @Override
    public void injectFeedbackForm(FeedbackFormActivity feedbackFormActivity) {
      injectBelbeViaBaseMembers(feedbackFormActivity);
      // The feedback form takes base members only, plus the shared feature toggle and a new status
      // presenter.
      feedbackFormActivity.featureToggle = singletonC.featureToggleProvider.get();
      feedbackFormActivity.debugManager = singletonC.statusPresenter();
    }

    @Override
    public void inject(FeedbackMenuActivity activity) {
      injectBelbeViaBaseMembers(activity);
      // The feedback menu takes base members only, plus the shared feature toggle.
      activity.featureToggle = singletonC.featureToggleProvider.get();
    }

    @Override
    public void injectLanneRixList(LanneRixListActivity lanneRixListActivity) {
      injectConnectionWarningMembers(lanneRixListActivity);
    }

    @Override
    public void injectLoginRegister(LoginRegisterActivity loginRegisterActivity) {
      injectConnectionWarningMembers(loginRegisterActivity);
    }

    @Override
    public void injectThirdPartyRegister(ThirdPartyRegisterActivity thirdPartyRegisterActivity) {
      injectConnectionWarningMembers(thirdPartyRegisterActivity);
      // The listener is a factory over a login account: every call builds a new AuthViewModel with
      // fresh validators, register and login use cases, a third-party register chain with its own
      // client from LineModule, and a new ads sync.
      ThirdPartyRegisterBinder.setThirdPartyRegisterListener(thirdPartyRegisterActivity, loginAccount -> new AuthViewModel(
          (Application) singletonC.context(), singletonC.systemManager(), singletonC.userRepositoryProvider.get(),
          new EmailValidator(), new PasswordValidator(), new MaxLengthValidator(), new DateStatusChecker(),
          new RegisterUseCase(singletonC.userRepositoryProvider.get()), loginAccount,
          new LineRegisterUseCase(singletonC.coroutineDispatchers(), new LineLoginUseCase(singletonC.coroutineDispatchers(),
              singletonC.userRepositoryProvider.get(), LineModule.INSTANCE.provideLineApiClient(singletonC.context()))),
          singletonC.userDataSource(), new LoginUseCase(singletonC.userRepositoryProvider.get()),
          new SyncAdsUseCase(singletonC.coroutineDispatchers(), singletonC.adsRepositoryProvider.get(),
              singletonC.analyticsProvider.get())));
    }

    @Override
    public void onNetworkMap(NetworkMapActivity activity) {
      injectConnectionWarningMembers(activity);
    }

    @Override
    public void injectPreviewImage(PreviewImageActivity previewImageActivity) {
      // Preview image, web view, settings and the alert activities take base members only, with no
      // permission helpers.
      injectBelbeViaBaseMembers(previewImageActivity);
    }

    @Override
    public void injectRouteMap(RouteMapActivity routeMapActivity) {
      injectConnectionWarningMembers(routeMapActivity);
    }

    @Override
    public void injectSearchNetworkTrip(SearchNetworkTripActivity searchNetworkTripActivity) {
      injectConnectionWarningMembers(searchNetworkTripActivity);
    }

    @Override
    public void onSimpleWebView(SimpleWebViewActivity activity) {
      injectBelbeViaBaseMembers(activity);
    }

    @Override
    public void inject(SystemQrCodeCaptureActivity activity) {
      injectConnectionWarningMembers(activity);
    }

    @Override
    public void onSystemSearch(SystemSearchActivity activity) {
      injectConnectionWarningMembers(activity);
    }

    @Override
    public void onUserProfile(UserProfileActivity activity) {
      injectConnectionWarningMembers(activity);
    }

    @Override
    public void onFanActivity(ZalnoLixActivity activity) {
      injectConnectionWarningMembers(activity);
    }

    @Override
    public void injectSettingsActivity(SettingsActivity activity) {
      injectBelbeViaBaseMembers(activity);
    }

    @Override
    public void injectBrisaNoMainActivity(BrisaNoMainActivity activity) {
      injectBelbeViaBaseMembers(activity);
    }

    @Override
    public void injectAlertMapPreviewActivity(AlertMapPreviewActivity activity) {
      injectBelbeViaBaseMembers(activity);
    }

    @Override
    public void injectBrisaNoSelectedActivity(BrisaNoSelectedActivity activity) {
      injectBelbeViaBaseMembers(activity);
    }

    @Override
    public void injectFavoritesActivity(FavoritesActivity activity) {
      injectConnectionWarningMembers(activity);
    }

    @Override
    public void injectHelpCenterActivity(HelpCenterActivity activity) {
      injectConnectionWarningMembers(activity);
    }

    @Override
    public void injectSurveyActivity(SurveyActivity activity) {
      injectConnectionWarningMembers(activity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the key map with a new view-model component builder on every call.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
          new ViewModelCBuilder(singletonC, activityRetainedC));
    }

    /** The view models Hilt builds; any other one falls back to the default factory. */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Each class here has a factory in ViewModelCImpl.getHiltViewModelMap; add a new view model
      // to both. Keys are classes, so the two MainViewModel and two AccountViewModel classes from
      // different packages are separate entries.
      Map<Class<?>, Boolean> keys = new HashMap<>();
      keys.put(SplashViewModel.class, true);
      keys.put(AppUpdateViewModel.class, true);
      keys.put(DeepLinkViewModel.class, true);
      keys.put(SystemAnnouncementViewModel.class, true);
      keys.put(AnnouncementChannelsViewModel.class, true);
      keys.put(ProfileViewModel.class, true);
      keys.put(UserAccountViewModel.class, true);
      keys.put(HomeViewModel.class, true);
      keys.put(MainViewModel.class, true);
      keys.put(nodesearch.MainViewModel.class, true);
      keys.put(FavoriteViewModel.class, true);
      keys.put(UserSettingViewModel.class, true);
      keys.put(ChangeEmailViewModel.class, true);
      keys.put(ChangePasswordViewModel.class, true);
      keys.put(EmailVerificationViewModel.class, true);
      keys.put(SurveyViewModel.class, true);
      keys.put(HelpCenterFeedbackViewModel.class, true);
      keys.put(HelpCenterCategoryListViewModel.class, true);
      keys.put(HelpCenterSubCategoryViewModel.class, true);
      keys.put(HelpCenterSubCategoryListViewModel.class, true);
      keys.put(HelpCenterContentViewModel.class, true);
      keys.put(SystemBannerViewModel.class, true);
      keys.put(SystemListViewModel.class, true);
      keys.put(AdsViewModel.class, true);
      keys.put(app.account2.AccountViewModel.class, true);
      keys.put(app.account3.AccountViewModel.class, true);
      keys.put(RegisterViewModel.class, true);
      keys.put(BookingViewModel.class, true);
      keys.put(InactiveBookingTicketsViewModel.class, true);
      keys.put(NetworkTripBookingViewModel.class, true);
      keys.put(TicketInfoViewModel.class, true);
      keys.put(booking.viewmodel.BookingTicketListViewModel.class, true);
      keys.put(RequestVehicleViewModel.class, true);
      keys.put(LanneRixViewModel.class, true);
      keys.put(NodeSearchViewModel.class, true);
      keys.put(CreateAlertViewModel.class, true);
      keys.put(BrisaNoViewModel.class, true);
      keys.put(BelbeViaAlertViewModel.class, true);
      keys.put(FanJoinViewModel.class, true);
      keys.put(ZalnoLixViewModel.class, true);
      keys.put(app.zalnolix.ZalnoLixStatusViewModel.class, true);
      keys.put(app.zalnolix.ChangeTierViewModel.class, true);
      keys.put(IxvoToViewModel.class, true);
      return keys;
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call; view-model components share only the singleton.
      return new ViewModelCBuilder(singletonC, activityRetainedC);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragment components are built under this activity component.
      return new FragmentCBuilder(singletonC, activityRetainedC, this);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views get only the singleton, not this activity component.
      return new ViewCBuilder(singletonC);
    }
  }

  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonC;
    private final ActivityRetainedCImpl activityRetainedC;
    private final ActivityCImpl activityC;
    private Fragment fragment;

    FragmentCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, ActivityCImpl activityC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // checkNotNull rejects a null fragment.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // FragmentCImpl reaches shared objects through activityC.singletonC.
      return new FragmentCImpl(activityC);
    }
  }

  /** FragmentComponent (BelbeViaComponent): the fragment injectors that have joined. */
  static final class FragmentCImpl implements FragmentComponent, FragmentComponentInjector,
      MapFragmentInjector, SearchFragmentInjector, UserMemberInjector, FirstOnboardingFragmentInjector,
      SecondOnboardingFragmentInjector, ThirdOnboardingFragmentInjector, FourthOnboardingFragmentInjector,
      PdpaConsentWallInjector,
      PasswordWallComponent, AuthComponent, ChangeEmailComponent, ChangeEmailWallComponent,
      EmailLoginComponent, RegisterComponent, LoginComponent, ChangePasswordResultComponent, ChangePasswordComponent,
      VerificationEmailWallComponent, ThirdPartyLinkWallComponent, FragmentInjector, DialogFragmentInjector, BottomSheetInjector,
      BookingTimeBottomSheetDialogFragmentInjector,
      EditUserProfileFragmentInjector, UserSettingsFragmentInjector, UserProfileFragmentInjector,
      DirectionFragmentInjector, SearchNodeFragmentInjector, NetworkMapFragmentInjector,
      SearchNetworkTripFragmentInjector, BookingHistoryFragmentInjector, BookingSuccessFragmentInjector,
      TicketConfigFragmentInjector, TicketInfoFragmentInjector, RouteMapFragmentInjector,
      SearchNetworkFragmentInjector, PurchaseFragmentInjector, app.booking.FragmentInjector, app.dialog2.StatusFragmentInjector,
      app.dialog2.SwitchLevelFragmentInjector, AlertMapPreviewFragmentInjector, BrisaNoStationSelectedFragmentInjector, BookingMainFragmentInjector,
      SystemCodeFragmentInjector, SystemSearchFragmentInjector, AppLanguageSettingsInjector, SettingsFragmentInjector,
      NotificationSettingsInjector, BrisaNoListFragmentInjector, BrisaNoVehicleSelectedFragmentInjector,
      HelpCenterFeedbackFragmentInjector, HelpCenterMainFragmentInjector, HelpCenterSubFragmentInjector,
      HelpCenterSearchFragmentInjector, HelpCenterContentFragmentInjector, SurveyMainFragmentInjector, SurveySuccessFragmentInjector,
      PageInjector, app.dialog2.ComponentInjector, app.dialog2.CallbackInjector, app.alert.warning.HiltInjectable,
      injectors.VehicleRepository, injectors.FavoriteNodeDao,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    private final ActivityCImpl activityC;

    FragmentCImpl(ActivityCImpl activityC) {
      this.activityC = activityC;
    }

    @Override
    public void injectFragment(AppUpdateDialogFragment fragment) {
      // The updater helper is built on the host activity, not on the fragment.
      FragmentComponentSetters.injectAppUpdater(fragment,
          ActivityHelperModule.Companion.provideActivityHelper(activityC.activity));
    }

    /** The members every BaseAlertFragment has, as its MembersInjector fills them. */
    private void injectBaseAlertMembers(BaseAlertFragment fragment) {
      // Four members for every BaseAlertFragment: the analytics singleton, a new
      // CurrentUserPreferences, a new AlertRepository over the main Retrofit, and a notification
      // requester bound to this fragment.
      FragmentFieldInjector.injectAnalyticsLogger(fragment, activityC.singletonC.analyticsProvider.get());
      FragmentFieldInjector.injectCurrentUserPreferences(fragment, activityC.singletonC.currentUserPreferences());
      FragmentFieldInjector.injectPreferencesRepository(fragment,
          new AlertRepository(NetworkModule.Companion.provideAccountApi(activityC.singletonC.retrofitProvider.get())));
      FragmentFieldInjector.injectNotificationChecker(fragment,
          new FragmentPermissionRequester(fragment, activityC.singletonC.notificationCenter()));
    }

    @Override
    public void injectPage(FanWallFragment fragment) {
      // FanWallFragment gets only its analytics logger.
      fragment.analyticsLogger = activityC.singletonC.analyticsProvider.get();
    }

    // Nothing is set on WarningWallDialog.
    @Override
    public void inject(WarningWallDialog warningWallDialog) {
    }

    @Override
    public void injectComponent(app.dialog2.FeatureInfoFragment fragment) {
      // A new fan-link use case per injection.
      fragment.fanLinkUseCase = activityC.singletonC.fanLinkUseCase();
    }

    @Override
    public void inject(app.dialog2.FeatureInfoSheet sheet) {
      sheet.autoLinkUseCase = activityC.singletonC.autoLinkUseCase();
    }

    @Override
    public void injectMapFragment(MapFragment fragment) {
      // Map fragment: the shared BaseAlertFragment members first, then its own.
      injectBaseAlertMembers(fragment);
      MapFragmentMembersInjector.injectAppHintPreferences(fragment, new AppHintPreferences(activityC.singletonC.context()));
      MapFragmentMembersInjector.injectCurrentUserPreferences(fragment, activityC.singletonC.currentUserPreferences());
      SingletonCImpl singletonC = activityC.singletonC;
      // The map uses the app-wide SystemManager, unlike the network map and trip search screens.
      MapFragmentMembersInjector.injectSystemManager(fragment, singletonC.systemManager());
      // One provider is shared by the data source, the permission helper and, through
      // locationPermission, the map controller built below.
      ServiceLocator.DataProvider locationDataProvider = activityC.locationDataProvider();
      FragmentLocationPermission locationPermission = new FragmentLocationPermission(fragment, locationDataProvider);
      MapFragmentMembersInjector.injectDataSource(fragment, locationDataProvider);
      MapFragmentMembersInjector.injectLocationProvider(fragment, locationPermission);
      Context context = singletonC.context();
      // The controller factory runs later, when the fragment has a map binding; requireActivity()
      // throws IllegalStateException if the fragment is not attached then, so it must be invoked
      // while attached. The preference wrappers inside use the application context captured above.
      MapFragmentMembersInjector.injectMapController(fragment, mapBinding -> new MapPageController(fragment.requireActivity(),
          singletonC.analyticsProvider.get(), new app.system.SystemRepository(singletonC.systemManager()),
          new FanLinkPreferences(context), new MapInteractionPreferences(context), new ZalnoLixAdsPreferences(context),
          new storage.DataSource(context), singletonC.currentUserPreferences(), new AppHintPreferences(context),
          new NetworkRouter(context), mapBinding, locationPermission));
    }

    @Override
    public void injectFavoritesMapFragment(FavoritesMapFragment fragment) {
      // The favorites fragments take only the shared BaseAlertFragment members.
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectFavoritesMainFragment(com.obvitix.transitia.ui.favorites.fragment.FavoritesMainFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectFavoritesSearchFragment(com.obvitix.transitia.ui.favorites.fragment.FavoritesSearchFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectUserProfileFragment(UserProfileFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectDirectionFragment(DirectionFragment fragment) {
      injectBaseAlertMembers(fragment);
      // systemManager is the shared instance; locationChecker is built from locationControl, so
      // locationControl must be assigned first.
      fragment.systemManager = activityC.singletonC.systemManager();
      fragment.locationControl = activityC.locationDataProvider();
      fragment.locationChecker = new FragmentLocationPermission(fragment, fragment.locationControl);
    }

    @Override
    public void injectSearchNodeFragment(SearchNodeFragment fragment) {
      injectBaseAlertMembers(fragment);
      // The node search fragment gets a location provider but no permission helper.
      fragment.locationControl = activityC.locationDataProvider();
    }

    @Override
    public void injectNetworkMapFragment(NetworkMapFragment fragment) {
      injectBaseAlertMembers(fragment);
      // A SystemManager of its own: the main map's holds that map's markers of the same stops, which it hands back
      // in place of new ones, so the route map would draw none.
      fragment.systemManager = new SystemManager(activityC.singletonC.context(), activityC.singletonC.transitPreferences(),
          new TransitApiClient());
      // Hint preferences and location helpers as for the direction fragment; locationChecker again
      // needs locationControl set before it.
      fragment.appHintPreferences = new AppHintPreferences(activityC.singletonC.context());
      fragment.locationControl = activityC.locationDataProvider();
      fragment.locationChecker = new FragmentLocationPermission(fragment, fragment.locationControl);
    }

    @Override
    public void inject(SearchNetworkTripFragment searchNetworkTripFragment) {
      injectBaseAlertMembers(searchNetworkTripFragment);
      // A SystemManager of its own, as the route map has: the main map's calls back its one listener, which would be
      // this screen's map after it has gone (the main map's node loads then reached this screen's destroyed view).
      searchNetworkTripFragment.systemManager = new SystemManager(activityC.singletonC.context(),
          activityC.singletonC.transitPreferences(), new TransitApiClient());
      // Assigned before locationChecker, which reads it.
      searchNetworkTripFragment.locationControl = activityC.locationDataProvider();
      searchNetworkTripFragment.locationChecker =
          new FragmentLocationPermission(searchNetworkTripFragment, searchNetworkTripFragment.locationControl);
      // The view-model factory runs when the fragment calls it with its searchManager; it reads
      // the singleton BookingTicketRepository then, so the search uses the same repository
      // instance as the booking view models. Every use case it builds shares one dispatchers
      // object.
      searchNetworkTripFragment.searchNetworkTripViewModelFactory = searchManager -> {
        SingletonCImpl singletonC = activityC.singletonC;
        CoroutineDispatchers dispatchers = singletonC.coroutineDispatchers();
        BookingTicketRepository bookingRepository = singletonC.bookingTicketRepository();
        return new SearchBookingViewModel(new TripStatusUseCase(dispatchers, bookingRepository),
            new BookingActions(dispatchers, bookingRepository), new BookingSyncUseCase(bookingRepository),
            new BookingSecondFlowUseCase(dispatchers, bookingRepository),
            new BookingTicketUseCase(dispatchers, bookingRepository),
            new BookingTicketStateUseCase(dispatchers, bookingRepository),
            new BookingNetworkStatsUseCase(dispatchers, bookingRepository), searchManager,
            new RecentItemsRepository(singletonC.context()), new RecentNodeDataSource(singletonC.context()),
            new NetworkRouter(singletonC.context()), singletonC.currentAreaRepositoryProvider.get());
      };
    }

    @Override
    public void inject(TicketInfoFragment ticketInfoFragment) {
      injectBaseAlertMembers(ticketInfoFragment);
    }

    @Override
    public void injectRouteMapFragment(RouteMapFragment fragment) {
      injectBaseAlertMembers(fragment);
      ServiceLocator.DataProvider dataProvider = activityC.locationDataProvider();
      RouteMapFragmentMembersInjector.injectDataSource(fragment, dataProvider);
      RouteMapFragmentMembersInjector.injectLocationProvider(fragment, new FragmentLocationPermission(fragment, dataProvider));
      // The route map fragment takes the app-wide SystemManager, unlike the network map fragment.
      RouteMapFragmentMembersInjector.injectSystemManager(fragment, activityC.singletonC.systemManager());
    }

    @Override
    public void injectSearchNetworkFragment(SearchNetworkFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectPurchaseFragment(ZalnoLixPurchaseFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    // Nothing is set on BookingHostFragment.
    @Override
    public void inject(app.booking.BookingHostFragment bookingHostFragment) {
    }

    @Override
    public void injectZalnoLixStatusFragment(com.obvitix.transitia.fragment.zalnolix.ZalnoLixStatusFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectZalnoLixSwitchLevelFragment(com.obvitix.transitia.fragment.zalnolix.ZalnoLixSwitchLevelFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void inject(BookingHistoryFragment bookingHistoryFragment) {
      injectBaseAlertMembers(bookingHistoryFragment);
    }

    @Override
    public void inject(BookingSuccessFragment bookingSuccessFragment) {
      injectBaseAlertMembers(bookingSuccessFragment);
    }

    @Override
    public void inject(TicketConfigFragment ticketConfigFragment) {
      injectBaseAlertMembers(ticketConfigFragment);
    }

    @Override
    public void inject(AlertMapPreviewFragment alertMapPreviewFragment) {
      injectBaseAlertMembers(alertMapPreviewFragment);
      // The alert map preview takes the app-wide SystemManager.
      alertMapPreviewFragment.systemManager = activityC.singletonC.systemManager();
    }

    @Override
    public void inject(BrisaNoStationSelectedFragment brisaNoStationSelectedFragment) {
      injectBaseAlertMembers(brisaNoStationSelectedFragment);
      brisaNoStationSelectedFragment.systemManager = activityC.singletonC.systemManager();
      brisaNoStationSelectedFragment.locationControl = activityC.locationDataProvider();
      // locationControl is set before locationChecker, as in the other location screens.
      brisaNoStationSelectedFragment.locationChecker =
          new FragmentLocationPermission(brisaNoStationSelectedFragment, brisaNoStationSelectedFragment.locationControl);
    }

    @Override
    public void injectSearchFragment(SearchFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectUserMemberFragment(UserMemberFragment fragment) {
      injectBaseAlertMembers(fragment);
      // The member fragment adds two new preference wrappers over the application context.
      fragment.appHintPreferences = new AppHintPreferences(activityC.singletonC.context());
      fragment.zalnoLixAdsPreferences = new ZalnoLixAdsPreferences(activityC.singletonC.context());
    }

    @Override
    public void inject(FirstOnboardingFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void inject(SecondOnboardingFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void inject(ThirdOnboardingFragment fragment) {
      injectBaseAlertMembers(fragment);
      // Of the first three onboarding pages, only this one also gets OnboardingPreferences.
      fragment.onboardingPreferences = new OnboardingPreferences(activityC.singletonC.context());
    }

    @Override
    public void injectPasswordWall(PasswordWall passwordWall) {
      // Bottom-sheet walls get only the analytics logger, through BottomSheetFieldInjector.
      BottomSheetFieldInjector.injectAnalyticsLogger(passwordWall, activityC.singletonC.analyticsProvider.get());
    }

    @Override
    public void injectChangeEmailWall(ChangeEmailWall changeEmailWall) {
      BottomSheetFieldInjector.injectAnalyticsLogger(changeEmailWall, activityC.singletonC.analyticsProvider.get());
    }

    @Override
    public void injectFourthOnboardingFragment(FourthOnboardingFragment fragment) {
      injectBaseAlertMembers(fragment);
      // The session member receives a NotificationCenter, a new one per injection.
      FourthOnboardingFragmentInjections.injectUserSession(fragment, activityC.singletonC.notificationCenter());
      FourthOnboardingFragmentInjections.injectPreferences(fragment, new OnboardingPreferences(activityC.singletonC.context()));
      FourthOnboardingFragmentInjections.injectEventSource(fragment, new FragmentLineLoginLauncher(fragment));
      // The same kind of login view-model factory LoginFragment gets, built anew for this
      // injection.
      FourthOnboardingFragmentInjections.injectLoginListener(fragment, thirdPartyLoginViewModelFactory());
    }

    /** The login view model takes the fragment's LINE launcher, so the fragment builds it through this factory. */
    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
      injectBaseAlertMembers(loginFragment);
      // A new factory per injection; the launcher set next is bound to this fragment.
      loginFragment.thirdPartyLoginViewModelFactory = thirdPartyLoginViewModelFactory();
      loginFragment.thirdPartyLoginLauncher = new FragmentLineLoginLauncher(loginFragment);
    }

    private LoginFragment.ThirdPartyLoginViewModelFactory thirdPartyLoginViewModelFactory() {
      // The lambda captures singletonC, so each LoginViewModel it builds gets the current
      // singletons plus new use cases and validators; launcher is whatever the caller passes.
      SingletonCImpl singletonC = activityC.singletonC;
      return launcher -> new LoginViewModel((Application) singletonC.context(),
          singletonC.systemManager(), singletonC.userRepositoryProvider.get(), new EmailValidator(), new PasswordValidator(),
          new LoginUseCase(singletonC.userRepositoryProvider.get()), singletonC.userDataSource(),
          new MigrateAnonymousUserUseCase(singletonC.userRepositoryProvider.get()), singletonC.settingsSyncUseCase(),
          singletonC.autoLinkUseCase(),
          new SyncAdsUseCase(singletonC.coroutineDispatchers(), singletonC.adsRepositoryProvider.get(),
              singletonC.analyticsProvider.get()),
          new AnnouncementChannelsFlowUseCase(singletonC.coroutineDispatchers(), singletonC.announcementRepository(),
              singletonC.announcementPreferenceUseCase()),
          singletonC.currentUserPreferences(), launcher,
          new LineLoginUseCase2(singletonC.coroutineDispatchers(), new LineLoginUseCase(singletonC.coroutineDispatchers(),
              singletonC.userRepositoryProvider.get(), LineModule.INSTANCE.provideLineApiClient(singletonC.context()))));
    }

    @Override
    public void injectChangePasswordResultFragment(ChangePasswordResultFragment changePasswordResultFragment) {
      injectBaseAlertMembers(changePasswordResultFragment);
      SingletonCImpl singletonC = activityC.singletonC;
      // The factory takes the saved-state handle and email when the fragment calls it; the use
      // cases are new on each call.
      changePasswordResultFragment.changePasswordResultViewModelFactory = (handle, email) -> new ChangePasswordResultViewModel(
          (Application) singletonC.context(), handle, email, new EmailRequestUseCase(singletonC.userRepositoryProvider.get()),
          new UserByIdUseCase(singletonC.coroutineDispatchers(), singletonC.userRepositoryProvider.get()));
    }

    @Override
    public void injectVerificationEmailWall(VerificationEmailWall verificationEmailWall) {
      BottomSheetFieldInjector.injectAnalyticsLogger(verificationEmailWall, activityC.singletonC.analyticsProvider.get());
      SingletonCImpl singletonC = activityC.singletonC;
      // The view model built here is app.transit.viewmodel.EmailVerificationViewModel, a different
      // class from the app.account3 one in the view-model map, and it takes the email first.
      verificationEmailWall.verificationEmailViewModelFactory = email -> new app.transit.viewmodel.EmailVerificationViewModel(
          email, (Application) singletonC.context(), singletonC.userDataSource(),
          new PendingVerificationUseCase(singletonC.coroutineDispatchers(), singletonC.userRepositoryProvider.get()),
          new UserFlowUseCase(singletonC.coroutineDispatchers(), singletonC.userRepositoryProvider.get()),
          new UserByAliasUseCase(singletonC.coroutineDispatchers(), singletonC.userRepositoryProvider.get()));
    }

    /** The link wall's view model takes the wall's LINE launcher, as LoginFragment's does. */
    @Override
    public void injectThirdPartyLinkWall(ThirdPartyLinkWall thirdPartyLinkWall) {
      BottomSheetFieldInjector.injectAnalyticsLogger(thirdPartyLinkWall, activityC.singletonC.analyticsProvider.get());
      // ThirdPartyLoginViewModel::new serves as the factory; its arguments come from the wall when
      // it calls it.
      ThirdPartyLinkWallInjector.injectThirdPartyLinkViewModelFactory(thirdPartyLinkWall, ThirdPartyLoginViewModel::new);
      ThirdPartyLinkWallInjector.injectThirdPartyLoginLauncher(thirdPartyLinkWall, new FragmentLineLoginLauncher(thirdPartyLinkWall));
    }

    @Override
    public void injectAddEmailFragment(AddEmailFragment addEmailFragment) {
      injectBaseAlertMembers(addEmailFragment);
    }

    @Override
    public void injectChangeEmailFragment(ChangeEmailFragment changeEmailFragment) {
      injectBaseAlertMembers(changeEmailFragment);
    }

    @Override
    public void injectEmailLoginFragment(EmailLoginFragment emailLoginFragment) {
      injectBaseAlertMembers(emailLoginFragment);
    }

    @Override
    public void injectChangePasswordFragment(ChangePasswordFragment changePasswordFragment) {
      injectBaseAlertMembers(changePasswordFragment);
    }

    @Override
    public void injectRegisterFragment(RegisterFragment registerFragment) {
      injectBaseAlertMembers(registerFragment);
    }

    @Override
    public void inject(PdpaConsentWall fragment) {
      // PdpaConsentWall gets only CurrentUserPreferences, with no base members.
      PdpaConsentWallInjections.injectCurrentUserPreferences(fragment, activityC.singletonC.currentUserPreferences());
    }

    @Override
    public void injectFragment(BaseAlertFragment baseFragment) {
      // Fallback for BaseAlertFragment subclasses with no method of their own.
      injectBaseAlertMembers(baseFragment);
    }

    @Override
    public void injectDialog(BaseDialogFragment baseDialog) {
      // Dialogs and bottom sheets get only the analytics logger.
      baseDialog.analyticsLogger = activityC.singletonC.analyticsProvider.get();
    }

    @Override
    public void injectBottomSheet(BaseBottomSheetDialogFragment baseBottomSheet) {
      baseBottomSheet.analyticsLogger = activityC.singletonC.analyticsProvider.get();
    }

    @Override
    public void inject(BookingTimeBottomSheetDialogFragment bookingTimeBottomSheetDialogFragment) {
      // Reuses injectBottomSheet, so the booking time sheet receives just the analytics logger.
      injectBottomSheet(bookingTimeBottomSheetDialogFragment);
    }

    @Override
    public void injectEditUserProfileFragment(EditUserProfileFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectUserSettingsFragment(UserSettingsFragment fragment) {
      // The logger is set directly rather than through injectBaseAlertMembers, so the other three
      // base members are not set here.
      fragment.analyticsLogger = activityC.singletonC.analyticsProvider.get();
      UserSettingsFragmentSetters.injectCurrentUserPreferences(fragment, activityC.singletonC.currentUserPreferences());
    }

    @Override
    public void injectBookingMainFragment(BookingMainFragment bookingMainFragment) {
      injectBaseAlertMembers(bookingMainFragment);
    }

    @Override
    public void injectSystemCodeFragment(SystemCodeFragment fragment) {
      injectBaseAlertMembers(fragment);
      // The fragment's SelectedSystemStore is a new instance, separate from the one inside
      // systemSubscriber(); the system search fragment below gets the same arrangement.
      fragment.systemSubscriber = activityC.singletonC.systemSubscriber();
      fragment.systemDataManager = new SelectedSystemStore();
      fragment.searchSystemManager = new SearchSystemManager();
    }

    @Override
    public void injectSystemSearchFragment(SystemSearchFragment fragment) {
      injectBaseAlertMembers(fragment);
      fragment.systemSubscriber = activityC.singletonC.systemSubscriber();
      fragment.systemDataManager = new SelectedSystemStore();
      fragment.searchSystemManager = new SearchSystemManager();
    }

    @Override
    public void injectSettingsFragment(SettingsPreferenceFragment fragment) {
      // Only the feature toggle; the preference fragment gets no base members.
      fragment.featureToggle = activityC.singletonC.featureToggleProvider.get();
    }

    @Override
    public void injectAppLanguageSettings(AppLanguageSettingsFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectNotificationSettings(NotificationSettingsFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void inject(BrisaNoListFragment brisaNoListFragment) {
      injectBaseAlertMembers(brisaNoListFragment);
    }

    @Override
    public void inject(BrisaNoVehicleSelectedFragment brisaNoVehicleSelectedFragment) {
      injectBaseAlertMembers(brisaNoVehicleSelectedFragment);
      // Also the app-wide SystemManager and a new NotificationCenter.
      brisaNoVehicleSelectedFragment.systemManager = activityC.singletonC.systemManager();
      brisaNoVehicleSelectedFragment.notificationHelper = activityC.singletonC.notificationCenter();
    }

    @Override
    public void injectHelpCenterMainFragment(HelpCenterMainFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectHelpCenterSubFragment(HelpCenterSubFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectHelpCenterSearchFragment(HelpCenterSearchFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectHelpCenterContentFragment(HelpCenterContentFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectHelpCenterFeedbackFragment(HelpCenterFeedbackFragment fragment) {
      injectBaseAlertMembers(fragment);
      // The same two extras as the feedback form activity: the shared toggle and a new status
      // presenter.
      fragment.featureToggle = activityC.singletonC.featureToggleProvider.get();
      fragment.debugManager = activityC.singletonC.statusPresenter();
    }

    @Override
    public void injectSurveyMainFragment(SurveyMainFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectSurveySuccessFragment(SurveySuccessFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments reuse their activity's factory, so both see the same view-model keys.
      return activityC.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder; ViewWithFragmentCImpl holds no dependencies.
      return new ViewWithFragmentCBuilder();
    }
  }

  private static final class ViewCBuilder implements ViewComponentBuilder {
    private final SingletonCImpl singletonC;
    private View view;

    ViewCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ViewCBuilder view(View view) {
      // checkNotNull rejects a null view.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // ViewCImpl takes only the singleton.
      return new ViewCImpl(singletonC);
    }
  }

  /** ViewComponent (AbstractMixinBase): the views that have joined. */
  static final class ViewCImpl implements ViewComponent, NetworkBarViewInjector, GeneratedComponent {
    private final SingletonCImpl singletonC;

    ViewCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public void injectNetworkBarView(NetworkBarView networkBarView) {
      // NetworkBarView gets a new TransitPreferences and the shared feature toggle.
      networkBarView.settingPreference = singletonC.transitPreferences();
      networkBarView.featureToggle = singletonC.featureToggleProvider.get();
    }
  }

  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private View view;

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // checkNotNull rejects a null view.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewWithFragmentComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl();
    }
  }

  /** ViewWithFragmentComponent (AbstractServiceBase): no injector has joined yet. */
  static final class ViewWithFragmentCImpl implements ViewWithFragmentComponent, GeneratedComponent {
  }

  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonC;
    private final ActivityRetainedCImpl activityRetainedC;
    private SavedStateHandle savedStateHandle;

    ViewModelCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // checkNotNull rejects a null handle.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // ViewModelCImpl takes only the singleton.
      return new ViewModelCImpl(singletonC);
    }
  }

  /** ViewModelComponent (AbstractContractBase): the view models by class. */
  static final class ViewModelCImpl implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    private HelpCenterRepository helpCenterRepository() {
      // A new repository over the lenient Retrofit on every call; HelpCenterContentViewModel calls
      // this twice, so its two use cases hold different repository instances.
      return new HelpCenterRepository(NetworkModule.Companion.provideNoticeApi(singletonC.lenientRetrofitProvider.get()));
    }

    private final SingletonCImpl singletonC;

    ViewModelCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // The map and all its lambdas are rebuilt on each call; a lambda runs only when that class
      // is asked for, building a new view model with new use cases around the singletons.
      Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
      map.put(SplashViewModel.class, () -> new SplashViewModel(
          new LoadAllFeatureAppUpdateUseCase(singletonC.coroutineDispatchers(), singletonC.featureAppUpdateRepository())));
      // featureAppUpdateRepository() is called three times here, so the three use cases hold three
      // separate repositories over the one DAO singleton.
      map.put(AppUpdateViewModel.class, () -> new AppUpdateViewModel(
          new LoadFeatureAppUpdateUseCase(singletonC.coroutineDispatchers(), singletonC.featureAppUpdateRepository()),
          new GetFeatureAppUpdateUseCase(singletonC.featureAppUpdateRepository()),
          new UpdateFeatureAppUpdateUseCase(singletonC.featureAppUpdateRepository())));
      // The three deep-link use cases each get their own SystemSearchRepository, each with its own
      // subscriber and stores.
      map.put(DeepLinkViewModel.class, () -> new DeepLinkViewModel(
          new HandleDeepLinkActionUseCase(singletonC.systemSearchRepository()),
          new GetAddSystemDialogDataUseCase(singletonC.systemSearchRepository()),
          new SubscribeSystemUseCase(singletonC.systemSearchRepository())));
      // Every announcement use case here wraps the singleton announcement repository; the area
      // flow and favorite node flow bring their own repositories.
      map.put(SystemAnnouncementViewModel.class, () -> new SystemAnnouncementViewModel(
          new AnnouncementListFlowUseCase(singletonC.coroutineDispatchers(), singletonC.announcementRepository()),
          new SystemIdsUseCase(singletonC.coroutineDispatchers(), singletonC.announcementRepository()),
          singletonC.currentAreaRepositoryProvider.get(),
          new AnnouncementPollingUseCase(singletonC.coroutineDispatchers(), singletonC.announcementRepository()),
          new CachedAnnouncementPagingUseCase(singletonC.coroutineDispatchers(), singletonC.announcementRepository()),
          new SaveAnnouncementChannelsUseCase(singletonC.announcementRepository()),
          new RefreshAnnouncementsUseCase(singletonC.announcementRepository()),
          new AnnouncementPagingUseCase(singletonC.coroutineDispatchers(), singletonC.announcementRepository()),
          singletonC.announcementPreferenceUseCase(),
          new AnnouncementDetailUseCase(singletonC.announcementRepository()),
          singletonC.currentUserPreferences(),
          new AreaFlowUseCase(singletonC.coroutineDispatchers(), singletonC.currentAreaRepositoryProvider.get()),
          singletonC.favoriteNodeFlowUseCase()));
      // announcementPreferenceUseCase() is called twice, so the view model and its channels flow
      // hold separate preference use cases over one repository.
      map.put(AnnouncementChannelsViewModel.class, () -> new AnnouncementChannelsViewModel(
          singletonC.announcementPreferenceUseCase(),
          new AnnouncementChannelsFlowUseCase(singletonC.coroutineDispatchers(), singletonC.announcementRepository(),
              singletonC.announcementPreferenceUseCase()),
          singletonC.currentUserPreferences()));
      map.put(ProfileViewModel.class, () -> new ProfileViewModel((Application) singletonC.context(),
          singletonC.userDataSource(), new MaxLengthValidator(), new UpdateUserUseCase(singletonC.userRepositoryProvider.get())));
      // The third-party result chain is built anew, with its own API client from LineModule.
      map.put(UserAccountViewModel.class, () -> new UserAccountViewModel((Application) singletonC.context(),
          singletonC.autoLinkUseCase(),
          singletonC.logOutUseCase(), singletonC.userDataSource(),
          new PendingVerificationUseCase(singletonC.coroutineDispatchers(), singletonC.userRepositoryProvider.get()),
          singletonC.fanActivateUseCase(), new EmailRequestUseCase(singletonC.userRepositoryProvider.get()),
          new LineLoginResultUseCase(singletonC.coroutineDispatchers(), new LineLoginUseCase(singletonC.coroutineDispatchers(),
              singletonC.userRepositoryProvider.get(), LineModule.INSTANCE.provideLineApiClient(singletonC.context()))),
          new UserByAliasUseCase(singletonC.coroutineDispatchers(), singletonC.userRepositoryProvider.get())));
      map.put(HomeViewModel.class, () -> new HomeViewModel(singletonC.userRepositoryProvider.get(),
          singletonC.systemManager(), singletonC.userDataSource(), singletonC.fanActivateUseCase(),
          singletonC.logOutUseCase(), singletonC.systemFlowUseCase()));
      // systemLayerNodeRepository() is called three times here, giving this view model three
      // separate layer repositories over the same lenient Retrofit.
      map.put(MainViewModel.class, () -> new MainViewModel(singletonC.context(),
          new LoginUseCase(singletonC.userRepositoryProvider.get()), singletonC.userDataSource(),
          singletonC.userRepositoryProvider.get(), singletonC.fanActivateUseCase(),
          new MigrateAnonymousUserUseCase(singletonC.userRepositoryProvider.get()), singletonC.systemLayerNodeRepository(),
          new NodePlaceInfoUseCase(singletonC.coroutineDispatchers(), singletonC.systemLayerNodeRepository()),
          singletonC.networkRepository(),
          new SurveyRepository(new SurveyApi.SurveyApiImpl(NetworkModule.Companion.provideUserApi(singletonC.retrofitProvider.get()))),
          new AppHintPreferences(singletonC.context()), singletonC.featureToggleProvider.get(),
          new ShortcutFavoriteUseCase(singletonC.coroutineDispatchers(), singletonC.systemLayerNodeRepository(),
              singletonC.getFavoriteNodeUseCase()),
          singletonC.adsRepositoryProvider.get(), singletonC.currentUserPreferences(),
          singletonC.zalnoLixRepositoryProvider.get(), new RefreshAnnouncementsUseCase(singletonC.announcementRepository())));
      map.put(nodesearch.MainViewModel.class, () -> new nodesearch.MainViewModel(singletonC.featureToggleProvider.get()));
      // This FavoriteNodeFlowUseCase is the app.favorite.node class, not the app.calnerel one
      // favoriteNodeFlowUseCase() builds.
      map.put(FavoriteViewModel.class, () -> new FavoriteViewModel(singletonC.userDataSource(),
          new app.favorite.node.FavoriteNodeFlowUseCase(singletonC.coroutineDispatchers(),
              singletonC.ixvoToRepositoryProvider.get()),
          new FavoriteNodeMappedFlowUseCase(singletonC.coroutineDispatchers(), singletonC.ixvoToRepositoryProvider.get()),
          new FavoriteNodeByParametersFlowUseCase(singletonC.coroutineDispatchers(), singletonC.ixvoToRepositoryProvider.get())));
      // LanguageSyncUseCase takes a new AdSizeFactory over the application context.
      map.put(UserSettingViewModel.class, () -> new UserSettingViewModel((Application) singletonC.context(),
          singletonC.featureToggleProvider.get(), singletonC.userDataSource(), singletonC.settingsSyncUseCase(),
          new LanguageSyncUseCase(singletonC.userRepositoryProvider.get(), new AdSizeFactory(singletonC.context())),
          singletonC.systemFlowUseCase()));
      map.put(ChangeEmailViewModel.class, () -> new ChangeEmailViewModel((Application) singletonC.context(),
          singletonC.userDataSource(), new EmailValidator(),
          new UserFlowUseCase(singletonC.coroutineDispatchers(), singletonC.userRepositoryProvider.get())));
      map.put(ChangePasswordViewModel.class, () -> new ChangePasswordViewModel((Application) singletonC.context(),
          new EmailValidator(), new EmailRequestUseCase(singletonC.userRepositoryProvider.get()),
          new UserByIdUseCase(singletonC.coroutineDispatchers(), singletonC.userRepositoryProvider.get())));
      // The app.account3 EmailVerificationViewModel, built from the user data source alone.
      map.put(EmailVerificationViewModel.class, () -> new EmailVerificationViewModel(singletonC.userDataSource()));
      map.put(SurveyViewModel.class, () -> {
        // One SurveyRepository is shared by the view model and its filter use case.
        SurveyRepository surveyRepository = new SurveyRepository(
            new SurveyApi.SurveyApiImpl(NetworkModule.Companion.provideUserApi(singletonC.retrofitProvider.get())));
        return new SurveyViewModel(surveyRepository, singletonC.currentAreaRepositoryProvider.get(),
            new SurveyFilterUseCase(singletonC.coroutineDispatchers(), surveyRepository), singletonC.userDataSource());
      });
      map.put(HelpCenterFeedbackViewModel.class, () -> new HelpCenterFeedbackViewModel(
          new SubmitHelpCenterFeedbackUseCase(singletonC.coroutineDispatchers(), helpCenterRepository())));
      map.put(HelpCenterCategoryListViewModel.class, () -> new HelpCenterCategoryListViewModel(
          (Application) singletonC.context(), singletonC.featureToggleProvider.get(),
          new LoadHelpCenterCategoryListUseCase(singletonC.coroutineDispatchers(), helpCenterRepository())));
      map.put(HelpCenterSubCategoryViewModel.class, () -> new HelpCenterSubCategoryViewModel(
          (Application) singletonC.context(),
          new LoadHelpCenterSubCategoryListUseCase(singletonC.coroutineDispatchers(), helpCenterRepository())));
      map.put(HelpCenterSubCategoryListViewModel.class, () -> new HelpCenterSubCategoryListViewModel(
          (Application) singletonC.context(), singletonC.featureToggleProvider.get(),
          new LoadHelpCenterSubCategoryListUseCase(singletonC.coroutineDispatchers(), helpCenterRepository())));
      map.put(HelpCenterContentViewModel.class, () -> new HelpCenterContentViewModel(
          new GetHelpCenterContentUseCase(singletonC.coroutineDispatchers(), helpCenterRepository()),
          new GiveHelpCenterContentSatisfactionUseCase(helpCenterRepository())));
      // SystemRepository here is the com.obvitix.transitia.repository class over the coupon API,
      // not the app.system one the map controller uses.
      map.put(SystemBannerViewModel.class, () -> new SystemBannerViewModel(
          new GetSystemBannerUseCase(singletonC.coroutineDispatchers(),
              new SystemRepository(NetworkModule.Companion.provideCouponApi(singletonC.retrofitProvider.get()))),
          new SearchSystemManager(), new SelectedSystemStore()));
      // SystemListViewModel gets the app-wide SystemManager.
      map.put(SystemListViewModel.class, () -> new SystemListViewModel(singletonC.systemManager()));
      map.put(AdsViewModel.class, () -> new AdsViewModel(singletonC.adsRepositoryProvider.get()));
      map.put(app.account2.AccountViewModel.class, () -> new app.account2.AccountViewModel(singletonC.systemManager(),
          singletonC.userDataSource(), new UpdateUserUseCase(singletonC.userRepositoryProvider.get()),
          singletonC.userRepositoryProvider.get(),
          new SyncAdsUseCase(singletonC.coroutineDispatchers(), singletonC.adsRepositoryProvider.get(),
              singletonC.analyticsProvider.get()),
          new LoginUseCase(singletonC.userRepositoryProvider.get()), singletonC.fanActivateUseCase(),
          new LanguageSyncUseCase(singletonC.userRepositoryProvider.get(), new AdSizeFactory(singletonC.context()))));
      // Built like LoginViewModel, but with no launcher or third-party login chain.
      map.put(app.account3.AccountViewModel.class, () -> new app.account3.AccountViewModel(
          (Application) singletonC.context(), singletonC.systemManager(), singletonC.userRepositoryProvider.get(),
          new EmailValidator(), new PasswordValidator(), new LoginUseCase(singletonC.userRepositoryProvider.get()),
          singletonC.userDataSource(), new MigrateAnonymousUserUseCase(singletonC.userRepositoryProvider.get()),
          singletonC.settingsSyncUseCase(), singletonC.autoLinkUseCase(),
          new SyncAdsUseCase(singletonC.coroutineDispatchers(), singletonC.adsRepositoryProvider.get(),
              singletonC.analyticsProvider.get()),
          new AnnouncementChannelsFlowUseCase(singletonC.coroutineDispatchers(), singletonC.announcementRepository(),
              singletonC.announcementPreferenceUseCase()),
          singletonC.currentUserPreferences()));
      map.put(RegisterViewModel.class, () -> new RegisterViewModel((Application) singletonC.context(),
          singletonC.systemManager(), singletonC.userRepositoryProvider.get(), new EmailValidator(),
          new PasswordValidator(), new MaxLengthValidator(), new DateStatusChecker(),
          new RegisterUseCase(singletonC.userRepositoryProvider.get())));
      map.put(BookingViewModel.class, () -> {
        // Each booking factory reads the singleton BookingTicketRepository once and passes it to
        // all its use cases.
        BookingTicketRepository bookingRepository = singletonC.bookingTicketRepository();
        return new BookingViewModel((Application) singletonC.context(), bookingRepository, new EmailValidator(),
            singletonC.userDataSource(), new PassengerInfoUseCase(singletonC.userRepositoryProvider.get()),
            new BookingRequestUseCase(singletonC.coroutineDispatchers(), bookingRepository),
            new BookingSyncUseCase(bookingRepository),
            new BookingTicketUseCase(singletonC.coroutineDispatchers(), bookingRepository));
      });
      map.put(InactiveBookingTicketsViewModel.class, () -> new InactiveBookingTicketsViewModel(
          new BookingFirstFlowUseCase(singletonC.coroutineDispatchers(), singletonC.bookingTicketRepository())));
      map.put(NetworkTripBookingViewModel.class, () -> {
        BookingTicketRepository bookingRepository = singletonC.bookingTicketRepository();
        return new NetworkTripBookingViewModel(new TripStatusUseCase(singletonC.coroutineDispatchers(), bookingRepository),
            new BookingActions(singletonC.coroutineDispatchers(), bookingRepository), new BookingSyncUseCase(bookingRepository),
            new BookingSecondFlowUseCase(singletonC.coroutineDispatchers(), bookingRepository),
            new BookingTicketUseCase(singletonC.coroutineDispatchers(), bookingRepository),
            new BookingTicketStateUseCase(singletonC.coroutineDispatchers(), bookingRepository));
      });
      map.put(TicketInfoViewModel.class, () -> {
        BookingTicketRepository bookingRepository = singletonC.bookingTicketRepository();
        return new TicketInfoViewModel((Application) singletonC.context(),
            new BookingTicketUseCase(singletonC.coroutineDispatchers(), bookingRepository),
            new BookingSyncUseCase(bookingRepository), new BookingSubmitUseCase(singletonC.coroutineDispatchers(), bookingRepository));
      });
      map.put(booking.viewmodel.BookingTicketListViewModel.class, () -> {
        BookingTicketRepository bookingRepository = singletonC.bookingTicketRepository();
        // Seven use cases over the one repository, plus a new BookingPreferences.
        return new booking.viewmodel.BookingTicketListViewModel((Application) singletonC.context(),
            new com.obvitix.transitia.model.preference.BookingPreferences(singletonC.context()),
            new BookingAllFlowUseCase(singletonC.coroutineDispatchers(), bookingRepository),
            new BookingSyncUseCase(bookingRepository),
            new BookingTicketStateUseCase(singletonC.coroutineDispatchers(), bookingRepository),
            new BookingTicketUseCase(singletonC.coroutineDispatchers(), bookingRepository),
            new TripStatusUseCase(singletonC.coroutineDispatchers(), bookingRepository),
            new BookingSecondFlowUseCase(singletonC.coroutineDispatchers(), bookingRepository),
            new BookingActions(singletonC.coroutineDispatchers(), bookingRepository));
      });
      map.put(RequestVehicleViewModel.class, () -> {
        // A new vehicle repository per view model, shared by the view model and its two request
        // use cases.
        VehicleRepository vehicleRepository = new VehicleRepository(new RequestForVehiclePreferences(singletonC.context()),
            NetworkModule.Companion.provideSearchApi(singletonC.lenientRetrofitProvider.get()));
        return new RequestVehicleViewModel((Application) singletonC.context(), vehicleRepository,
            new VehicleRequestUseCase(singletonC.coroutineDispatchers(), vehicleRepository),
            new VehicleRequestWithLocationUseCase(singletonC.coroutineDispatchers(), vehicleRepository),
            singletonC.userDataSource());
      });
      map.put(LanneRixViewModel.class, () -> {
        // One network repository is shared by the LanneRix use case and the visibility use case.
        NetworkRepository networkRepository = singletonC.networkRepository();
        return new LanneRixViewModel((Application) singletonC.context(), singletonC.featureToggleProvider.get(),
            new LanneRixUseCase(networkRepository), new ApplyNetworkVisibilityUseCase(networkRepository),
            singletonC.userDataSource(), singletonC.autoLinkUseCase(), singletonC.fanLinkUseCase());
      });
      map.put(NodeSearchViewModel.class, () -> new NodeSearchViewModel((Application) singletonC.context(),
          new RecentNodeDataSource(singletonC.context()),
          new SearchNodesUseCase(singletonC.coroutineDispatchers(), singletonC.ixvoToRepositoryProvider.get()),
          new NodeIdFavoriteUseCase(singletonC.ixvoToRepositoryProvider.get()),
          new SystemLayerIxvoToUseCase(singletonC.ixvoToRepositoryProvider.get()),
          singletonC.favoriteNodeFlowUseCase()));
      // alertRepository() is called twice, so the label and create use cases hold different
      // AlertRepository instances; BelbeViaAlertViewModel below does the same.
      map.put(CreateAlertViewModel.class, () -> new CreateAlertViewModel((Application) singletonC.context(),
          new AlertSetupDisplayLabelUseCase(singletonC.coroutineDispatchers(), singletonC.alertRepository()),
          new CreateAlertUseCase(singletonC.coroutineDispatchers(), singletonC.alertRepository())));
      map.put(BrisaNoViewModel.class, () -> new BrisaNoViewModel((Application) singletonC.context(),
          singletonC.userDataSource()));
      map.put(BelbeViaAlertViewModel.class, () -> new BelbeViaAlertViewModel((Application) singletonC.context(),
          singletonC.featureToggleProvider.get(),
          new AlertByCodeUseCase(singletonC.coroutineDispatchers(), singletonC.alertRepository()),
          new AlertByIdUseCase(singletonC.coroutineDispatchers(), singletonC.alertRepository()),
          singletonC.userDataSource(),
          new ZalnoLixSyncer(singletonC.userRepositoryProvider.get(), singletonC.zalnoLixRepositoryProvider.get()),
          singletonC.autoLinkUseCase(), singletonC.fanLinkUseCase()));
      map.put(IxvoToViewModel.class, () -> {
        // The ixvo-to singleton feeds all five use cases.
        IxvoToRepository ixvoToRepository = singletonC.ixvoToRepositoryProvider.get();
        return new IxvoToViewModel(new SystemLayerIxvoToDeleteUseCase(ixvoToRepository),
            new SystemLayerIxvoToUseCase(ixvoToRepository),
            new IxvoToTypeFlowUseCase(singletonC.coroutineDispatchers(), ixvoToRepository),
            new FavoriteNodeMappedFlowUseCase(singletonC.coroutineDispatchers(), ixvoToRepository),
            new FavoriteNodeByParametersFlowUseCase(singletonC.coroutineDispatchers(), ixvoToRepository));
      });
      map.put(FanJoinViewModel.class, () -> new FanJoinViewModel(singletonC.analyticsProvider.get(),
          singletonC.zalnoLixRepositoryProvider.get()));
      map.put(ZalnoLixViewModel.class, () -> new ZalnoLixViewModel((Application) singletonC.context(),
          singletonC.analyticsProvider.get(), singletonC.transitPreferences(), singletonC.billingRepositoryProvider.get(),
          singletonC.zalnoLixRepositoryProvider.get(),
          new ZalnoLixSyncer(singletonC.userRepositoryProvider.get(), singletonC.zalnoLixRepositoryProvider.get()),
          singletonC.userDataSource()));
      map.put(app.zalnolix.ZalnoLixStatusViewModel.class, () -> new app.zalnolix.ZalnoLixStatusViewModel((Application) singletonC.context(),
          singletonC.transitPreferences(), singletonC.settingsSyncUseCase(), singletonC.userDataSource(), singletonC.autoLinkUseCase(),
          singletonC.fanLinkUseCase(), singletonC.analyticsProvider.get()));
      map.put(app.zalnolix.ChangeTierViewModel.class, () -> new app.zalnolix.ChangeTierViewModel(singletonC.analyticsProvider.get()));
      return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Returns an empty map, so no view model here uses assisted creation.
      return Collections.emptyMap();
    }
  }

  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonC;
    private Service service;

    ServiceCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // checkNotNull rejects a null service.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // ServiceCImpl takes only the singleton.
      return new ServiceCImpl(singletonC);
    }
  }

  /** ServiceComponent (BelbeViaGenericBase): the push-message services and the vehicle tracking service. */
  static final class ServiceCImpl implements ServiceComponent, FirebaseServiceInjector, HmsServiceInjector,
      VehicleLocationInjector, GeneratedComponent {
    private final SingletonCImpl singletonC;

    ServiceCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public void injectService(MyFirebaseMessagingService service) {
      // Each push-service injection builds a new PushMessageHandler; the other push service does
      // the same.
      FirebaseServiceMemberSetter.injectMember(service, singletonC.pushMessageHandler());
    }

    @Override
    public void injectService(VehicleLocationTrackingService service) {
      // Two use cases, two AlertRepository instances, since alertRepository() builds a new one per
      // call.
      service.loadAlertListUseCase = new AlertByCodeUseCase(singletonC.coroutineDispatchers(), singletonC.alertRepository());
      service.updateAlertStateUseCase = new UpdateAlertStatUseCase(singletonC.coroutineDispatchers(), singletonC.alertRepository());
      service.notificationCenter = singletonC.notificationCenter();
    }

    @Override
    public void injectService(MyHmsMessagingService service) {
      HmsServiceMemberSetter.injectMember(service, singletonC.pushMessageHandler());
    }
  }
}
