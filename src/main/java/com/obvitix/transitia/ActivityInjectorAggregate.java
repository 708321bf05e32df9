package com.obvitix.transitia;

import com.obvitix.transitia.setting.SettingsActivityInjector;
import com.obvitix.transitia.ui.favorites.activity.FavoritesActivityInjector;
import com.obvitix.transitia.ui.helpcenter.activity.HelpCenterActivityInjector;
import com.obvitix.transitia.ui.onboarding.activity.OnboardingActivityInjector;
import com.obvitix.transitia.ui.survey.activity.SurveyActivityInjector;

import cp.a_2;

import gp.e;

import banner.ActivityEntryPoint;
import banner.BannerCardBase;
import banner.ButtonTypes;

/**
 * Joins every activity level injector into one type; adding an activity means adding its injector
 * here, or no component can inject it.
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
    a_2, gp.a_2.a_3, e, hp.f_2.a_2, hp.i_2.b_2, kp.a_2 {
}
