/*
 * Gathers Hilt's activity-level component and entry-point interfaces and the activity injection
 * interfaces into one abstract type that has no members of its own. Because it is abstract it owes
 * no method bodies, but any concrete subclass must implement every abstract method these
 * interfaces declare. Code holding the component object reaches one activity's method by casting
 * to that activity's interface, the same way BelbeViaApplicationBase.inject() casts
 * generatedComponent() to BelbeViaAppInjector.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.setting.SettingsActivityInjector;
import com.obvitix.transitia.ui.favorites.activity.FavoritesActivityInjector;
import com.obvitix.transitia.ui.helpcenter.activity.HelpCenterActivityInjector;
import com.obvitix.transitia.ui.onboarding.activity.OnboardingActivityInjector;
import com.obvitix.transitia.ui.survey.activity.SurveyActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import banner.ActivityEntryPoint;
import banner.BannerCardBase;
import banner.ButtonTypes;

/**
 * Interfaces named here without an import, such as DirectionInjector or SplashInjector, live in
 * this package. Each of those shown declares a single void method taking one activity, for example
 * injectSplash(SplashActivity).
 */
public abstract class ActivityInjectorAggregate implements AnnouncementListInjector,
    AnnouncementListener, ConnectionWarningLayoutListener,
    DeepLinkInjector, DirectionInjector, FeedbackFormInjector,
    FeedbackMenuInjector, LanneRixListInjector,
    LoginRegisterInjector, MainActivityListener, NetworkMapListener,
    PermissionInjector, PreviewImageInjector, RouteMapInjector,
    SearchNetworkTripInjector, SimpleWebViewListener, SplashInjector,
    SystemQrCodeCaptureInjector, SystemSearchListener, ThirdPartyRegisterInjector,
    TutorialInjector, TutorialWelcomeInjector, UserProfileListener,
    BelbeViaBaseInjector, ZalnoLixActivityListener, SettingsActivityInjector,
    FavoritesActivityInjector, HelpCenterActivityInjector, OnboardingActivityInjector,
    SurveyActivityInjector, BannerCardBase, ButtonTypes, ActivityEntryPoint,
    ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
}
