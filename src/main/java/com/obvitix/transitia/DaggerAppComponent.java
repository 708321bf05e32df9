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
import area.AreaFlowUseCase;
import com.obvitix.transitia.repository.CurrentAreaRepository;
import com.obvitix.transitia.repository.IxvoToRepository;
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
import app.network.ApiConfig;
import app.network.UserApi;
import app.notification.NotificationCenter;
import app.notification.PushMessageHandler;
import app.transit.viewmodel.AppUpdateViewModel;
import app.transit.viewmodel.AppUpdateViewModel2;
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
import dagger.hilt.android.flags.FragmentGetContextFix;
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
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.belbevia.viaauth.model.network.AuthNetworkManager;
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
 * its injector interface, inject method and view models here when it joins. Once every injector
 * interface of BelbeViaUiComponent, BelbeViaBaseComponent, ActivityInjectorAggregate, ... is in the
 * build, the Impl classes extend those aggregates instead of listing the interfaces one by one.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public SingletonCImpl build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /** SingletonComponent (BelbeViaUiComponent). */
  static final class SingletonCImpl implements BelbeViaAppInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
    private final ApplicationContextModule applicationContextModule;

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

    SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
      this.analyticsProvider = DoubleCheck.provider(() -> CoreModule.INSTANCE.provideLocalStore(context()));
      this.extensionMessagingProvider = DoubleCheck.provider(() -> CoreModule.INSTANCE.provideSharedPreferences(context()));
      this.viaAuthProvider = DoubleCheck.provider(() -> ViaAuthModule.INSTANCE.provideViaAuth(context()));
      this.themeManagerProvider = DoubleCheck.provider(() -> new ThemeManager());
      this.okHttpClientProvider = DoubleCheck.provider(() -> NetworkModule.Companion.provideOkHttpClient(
          NetworkModule.Companion.provideDefaultInterceptors(context())));
      this.retrofitProvider = DoubleCheck.provider(() -> NetworkModule.Companion.provideRetrofit(okHttpClientProvider.get()));
      this.roomAppDatabaseProvider = DoubleCheck.provider(() -> DatabaseModule.INSTANCE.provideRoomDatabase(context()));
      this.featureAppUpdateDaoProvider = DoubleCheck.provider(() -> DatabaseModule.INSTANCE.provideFavoriteDao(roomAppDatabaseProvider.get()));
      this.lenientRetrofitProvider = DoubleCheck.provider(() -> NetworkModule.Companion.provideLenientRetrofit(okHttpClientProvider.get()));
      this.userRepositoryProvider = DoubleCheck.provider(() -> new UserRepository(authNetworkManager(),
          new ClientDevice(context()), retrofitProvider.get().create(UserApi.class),
          new ThirdPartyLoginApi.ThirdPartyLoginApiImpl(NetworkModule.Companion.provideAlertApi(lenientRetrofitProvider.get())),
          PreferenceManager.getDefaultSharedPreferences(context())));
      this.adsDatabaseProvider = DoubleCheck.provider(() -> app.di2.DatabaseModule.INSTANCE.provideDatabase(context()));
      this.adsRepositoryProvider = DoubleCheck.provider(() -> new AdsRepository(
          retrofitProvider.get().create(ads.repository.AdsApi.class),
          app.di2.DatabaseModule.INSTANCE.provideFirstDao(adsDatabaseProvider.get()),
          adsDatabaseProvider.get().statsDao(),
          new co.belbevia.viaadsdigital.preference.PrireNiaPreferences(context()),
          CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()))));
      this.currentActivityProvider = DoubleCheck.provider(() -> new CurrentActivityProvider((Application) context()));
      this.featureToggleProvider = DoubleCheck.provider(() -> new FeatureToggle());
      this.currentAreaRepositoryProvider = DoubleCheck.provider(() -> new CurrentAreaRepository(
          new AreaApi.AreaApiImpl(NetworkModule.Companion.provideTicketApi(retrofitProvider.get())),
          adsRepositoryProvider.get()));
      this.announcementRepositoryProvider = DoubleCheck.provider(() -> new AnnouncementRepositoryImpl(
          DatabaseModule.INSTANCE.provideRouteDao(roomAppDatabaseProvider.get()),
          new AnnouncementApi.AnnouncementApiImpl(NetworkModule.Companion.provideRouteApi(retrofitProvider.get())),
          currentAreaRepositoryProvider.get()));
    }

    Context context() {
      return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    AuthNetworkManager authNetworkManager() {
      AuthNetworkManager authNetworkManager = new AuthNetworkManager();
      authNetworkManager.setBaseUrl(ApiConfig.baseUrl);
      return authNetworkManager;
    }

    TransitPreferences transitPreferences() {
      return new TransitPreferences(context());
    }

    NotificationCenter notificationCenter() {
      return new NotificationCenter(context());
    }

    UsernameValidator usernameValidator() {
      return new UsernameValidator(userRepositoryProvider.get());
    }

    CoroutineDispatchers coroutineDispatchers() {
      return new CoroutineDispatchers();
    }

    CurrentUserPreferences currentUserPreferences() {
      return new CurrentUserPreferences(context());
    }

    PushMessageHandler pushMessageHandler() {
      return new PushMessageHandler(context(), notificationCenter(), usernameValidator());
    }

    SystemSubscriber systemSubscriber() {
      return new SystemSubscriber(currentUserPreferences(), new SelectedSystemStore(), new TransitApiClient());
    }

    SystemSearchRepository systemSearchRepository() {
      return new SystemSearchRepository(new SearchSystemManager(), new SelectedSystemStore(), systemSubscriber());
    }

    /** The deep-link routes, tried in this order by DeepLinkProcessor (the first that accepts a link opens it). */
    DeepLinkProcessor deepLinkProcessor() {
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
      return announcementRepositoryProvider.get();
    }

    AnnouncementPreferenceUseCase announcementPreferenceUseCase() {
      return new AnnouncementPreferenceUseCase(coroutineDispatchers(), announcementRepository(),
          currentUserPreferences());
    }

    FavoriteNodeFlowUseCase favoriteNodeFlowUseCase() {
      return new FavoriteNodeFlowUseCase(coroutineDispatchers(),
          new SystemLayerNodeRepository(NetworkModule.Companion.provideMapApi(lenientRetrofitProvider.get())),
          new SystemLayerIxvoToUseCase(new IxvoToRepository(
              new FavoriteNodeApi.FavoriteNodeApiImpl(NetworkModule.Companion.provideNewsApi(lenientRetrofitProvider.get())),
              roomAppDatabaseProvider.get().fanDao(),
              DatabaseModule.INSTANCE.provideStationDao(roomAppDatabaseProvider.get()),
              currentAreaRepositoryProvider.get())));
    }

    FeatureUpdateApi featureUpdateApi() {
      return new FeatureUpdateApi.FeatureUpdateApiImpl(NetworkModule.Companion.provideFareApi(retrofitProvider.get()));
    }

    FeatureAppUpdateRepositoryImpl featureAppUpdateRepository() {
      return new FeatureAppUpdateRepositoryImpl(coroutineDispatchers(), featureAppUpdateDaoProvider.get(), featureUpdateApi());
    }

    @Override
    public void injectBelbeViaApp(BelbeViaApp belbeViaApp) {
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
      return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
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
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonC, savedStateHandleHolder);
    }
  }

  /** ActivityRetainedComponent (BelbeViaBaseComponent). */
  static final class ActivityRetainedCImpl implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    private final SingletonCImpl singletonC;
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    ActivityRetainedCImpl(SingletonCImpl singletonC, SavedStateHandleHolder savedStateHandleHolder) {
      this.singletonC = singletonC;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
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
      return new ActivityCImpl(singletonC, activityRetainedC, activity);
    }
  }

  /** ActivityComponent (ActivityInjectorAggregate). */
  static final class ActivityCImpl implements ActivityComponent, SplashInjector,
      MainActivityListener, DeepLinkHandlerActivitySubcomponent, TutorialInjector, PermissionInjector,
      OnboardingActivityInjector, AnnouncementListener, BelbeViaBaseInjector, ConnectionWarningLayoutListener,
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
      BelbeViaBaseBinder.setBelbeViaBaseLogger(instance, new ConnectivityMonitor(singletonC.context()));
      BelbeViaBaseBinder.setBelbeViaBaseSessionStore(instance, ActivityHelperModule.Companion.provideActivityHelper(activity));
      BelbeViaBaseBinder.setBelbeViaBasePreferences(instance, new AppUpdatePreferences(singletonC.context()));
      BelbeViaBaseBinder.setBelbeViaBaseRouter(instance, singletonC.analyticsProvider.get());
    }

    @Override
    public void injectSplash(SplashActivity splashActivity) {
      injectBelbeViaBaseMembers(splashActivity);
      SplashBinder.setSplashSessionManager(splashActivity,
          new TutorialLauncher(activity, new TutorialPreferences(singletonC.context())));
      SplashBinder.setSplashAnalytics(splashActivity, new UpdateChecker(activity, singletonC.featureUpdateApi()));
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
      injectBelbeViaBaseMembers(activity);
    }

    @Override
    public void onMainActivity(MainActivity mainActivity) {
      injectBelbeViaBaseMembers(mainActivity);
      MainActivitySetters.setAppHintPreferences(mainActivity, new AppHintPreferences(singletonC.context()));
      MainActivitySetters.setHintController(mainActivity,
          new TutorialLauncher(activity, new TutorialPreferences(singletonC.context())));
    }

    @Override
    public void inject(DeepLinkHandlerActivity deepLinkHandlerActivity) {
      injectBelbeViaBaseMembers(deepLinkHandlerActivity);
      DeepLinkBinder.setDeepLinkMarkerItem(deepLinkHandlerActivity, singletonC.deepLinkProcessor());
      DeepLinkBinder.setDeepLinkPushHandler(deepLinkHandlerActivity, singletonC.pushMessageHandler());
    }

    @Override
    public void injectTutorial(TutorialActivity tutorialActivity) {
      TutorialActivityFieldInjector.injectAnalyticsLogger(tutorialActivity, singletonC.analyticsProvider.get());
      TutorialActivityFieldInjector.injectEventManager(tutorialActivity, new TutorialAnalytics(singletonC.analyticsProvider.get()));
      TutorialActivityFieldInjector.injectNotificationCenter(tutorialActivity, singletonC.notificationCenter());
      TutorialActivityFieldInjector.injectTutorialPreference(tutorialActivity, new TutorialPreferences(singletonC.context()));
    }

    @Override
    public void injectPermission(PermissionActivity permissionActivity) {
      injectBelbeViaBaseMembers(permissionActivity);
      PermissionBinder.setPermissionPreferences(permissionActivity, singletonC.currentUserPreferences());
    }

    @Override
    public void onAnnouncement(AnnouncementActivity announcementActivity) {
      injectBelbeViaBaseMembers(announcementActivity);
      AnnouncementActivitySetters.setCurrentUserPreferences(announcementActivity, singletonC.currentUserPreferences());
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity onboardingActivity) {
      injectBelbeViaBaseMembers(onboardingActivity);
      OnboardingActivityFieldInjector.injectPreference(onboardingActivity, new OnboardingPreferences(singletonC.context()));
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
          new ViewModelCBuilder(singletonC, activityRetainedC));
    }

    /** The view models Hilt builds; any other one falls back to the default factory. */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      Map<Class<?>, Boolean> keys = new HashMap<>();
      keys.put(AppUpdateViewModel2.class, true);
      keys.put(AppUpdateViewModel.class, true);
      keys.put(DeepLinkViewModel.class, true);
      keys.put(SystemAnnouncementViewModel.class, true);
      keys.put(AnnouncementChannelsViewModel.class, true);
      return keys;
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonC, activityRetainedC);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonC, activityRetainedC, this);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder();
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
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(activityC);
    }
  }

  /** FragmentComponent (BelbeViaComponent): the fragment injectors that have joined. */
  static final class FragmentCImpl implements FragmentComponent, FragmentComponentInjector,
      MapFragmentInjector, SearchFragmentInjector, UserMemberInjector, FirstOnboardingFragmentInjector,
      SecondOnboardingFragmentInjector, ThirdOnboardingFragmentInjector, PdpaConsentWallInjector,
      PasswordWallComponent, AuthComponent, ChangeEmailComponent, ChangeEmailWallComponent,
      EmailLoginComponent, RegisterComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    private final ActivityCImpl activityC;

    FragmentCImpl(ActivityCImpl activityC) {
      this.activityC = activityC;
    }

    @Override
    public void injectFragment(AppUpdateDialogFragment fragment) {
      FragmentComponentSetters.injectAppUpdater(fragment,
          ActivityHelperModule.Companion.provideActivityHelper(activityC.activity));
    }

    /** The members every BaseAlertFragment has, as its MembersInjector fills them. */
    private void injectBaseAlertMembers(BaseAlertFragment fragment) {
      FragmentFieldInjector.injectAnalyticsLogger(fragment, activityC.singletonC.analyticsProvider.get());
      FragmentFieldInjector.injectCurrentUserPreferences(fragment, activityC.singletonC.currentUserPreferences());
      FragmentFieldInjector.injectPreferencesRepository(fragment,
          new AlertRepository(NetworkModule.Companion.provideAccountApi(activityC.singletonC.retrofitProvider.get())));
    }

    @Override
    public void injectMapFragment(MapFragment fragment) {
      MapFragmentMembersInjector.injectAppHintPreferences(fragment, new AppHintPreferences(activityC.singletonC.context()));
      MapFragmentMembersInjector.injectCurrentUserPreferences(fragment, activityC.singletonC.currentUserPreferences());
    }

    @Override
    public void injectSearchFragment(SearchFragment fragment) {
      injectBaseAlertMembers(fragment);
    }

    @Override
    public void injectUserMemberFragment(UserMemberFragment fragment) {
      injectBaseAlertMembers(fragment);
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
      fragment.onboardingPreferences = new OnboardingPreferences(activityC.singletonC.context());
    }

    @Override
    public void injectPasswordWall(PasswordWall passwordWall) {
      BottomSheetFieldInjector.injectAnalyticsLogger(passwordWall, activityC.singletonC.analyticsProvider.get());
    }

    @Override
    public void injectChangeEmailWall(ChangeEmailWall changeEmailWall) {
      BottomSheetFieldInjector.injectAnalyticsLogger(changeEmailWall, activityC.singletonC.analyticsProvider.get());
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
    public void injectRegisterFragment(RegisterFragment registerFragment) {
      injectBaseAlertMembers(registerFragment);
    }

    @Override
    public void inject(PdpaConsentWall fragment) {
      PdpaConsentWallInjections.injectCurrentUserPreferences(fragment, activityC.singletonC.currentUserPreferences());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityC.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder();
    }
  }

  private static final class ViewCBuilder implements ViewComponentBuilder {
    private View view;

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl();
    }
  }

  /** ViewComponent (AbstractMixinBase): no view injector has joined yet. */
  static final class ViewCImpl implements ViewComponent, GeneratedComponent {
  }

  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private View view;

    @Override
    public ViewWithFragmentCBuilder view(View view) {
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
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    @Override
    public ViewModelComponent build() {
      return new ViewModelCImpl(singletonC);
    }
  }

  /** ViewModelComponent (AbstractContractBase): the view models by class. */
  static final class ViewModelCImpl implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    private final SingletonCImpl singletonC;

    ViewModelCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
      map.put(AppUpdateViewModel2.class, () -> new AppUpdateViewModel2(
          new LoadAllFeatureAppUpdateUseCase(singletonC.coroutineDispatchers(), singletonC.featureAppUpdateRepository())));
      map.put(AppUpdateViewModel.class, () -> new AppUpdateViewModel(
          new LoadFeatureAppUpdateUseCase(singletonC.coroutineDispatchers(), singletonC.featureAppUpdateRepository()),
          new GetFeatureAppUpdateUseCase(singletonC.featureAppUpdateRepository()),
          new UpdateFeatureAppUpdateUseCase(singletonC.featureAppUpdateRepository())));
      map.put(DeepLinkViewModel.class, () -> new DeepLinkViewModel(
          new HandleDeepLinkActionUseCase(singletonC.systemSearchRepository()),
          new GetAddSystemDialogDataUseCase(singletonC.systemSearchRepository()),
          new SubscribeSystemUseCase(singletonC.systemSearchRepository())));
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
      map.put(AnnouncementChannelsViewModel.class, () -> new AnnouncementChannelsViewModel(
          singletonC.announcementPreferenceUseCase(),
          new AnnouncementChannelsFlowUseCase(singletonC.coroutineDispatchers(), singletonC.announcementRepository(),
              singletonC.announcementPreferenceUseCase()),
          singletonC.currentUserPreferences()));
      return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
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
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonC);
    }
  }

  /** ServiceComponent (BelbeViaGenericBase): the push-message services. */
  static final class ServiceCImpl implements ServiceComponent, FirebaseServiceInjector, HmsServiceInjector,
      GeneratedComponent {
    private final SingletonCImpl singletonC;

    ServiceCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public void injectService(MyFirebaseMessagingService service) {
      FirebaseServiceMemberSetter.injectMember(service, singletonC.pushMessageHandler());
    }

    @Override
    public void injectService(MyHmsMessagingService service) {
      HmsServiceMemberSetter.injectMember(service, singletonC.pushMessageHandler());
    }
  }
}
