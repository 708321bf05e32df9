/*
 * An abstract type with no members that bundles Hilt's fragment-level component interfaces with a
 * long list of interfaces from the imported feature packages: auth, booking, app.booking, setting,
 * content, app.dialog2, app.dialog3, favoritenode, map, ixvoto, app.onboarding.inject, vehicle,
 * brisano.injection and others. Being abstract, it implements none of their methods itself, and a
 * concrete subclass has to implement every abstract one. Code holding the component object reaches
 * one of those methods by casting to the single interface it needs, as BelbeViaApplicationBase
 * does with BelbeViaAppInjector. Such a cast succeeds because the interface appears in this list.
 */
package com.obvitix.transitia;

import brisano.injection.AlertMapPreviewFragmentInjector;
import brisano.injection.BrisaNoListFragmentInjector;
import brisano.injection.BrisaNoStationSelectedFragmentInjector;
import brisano.injection.BrisaNoVehicleSelectedFragmentInjector;

import auth.AuthComponent;
import auth.ChangeEmailComponent;
import auth.ChangeEmailWallComponent;
import auth.ChangePasswordComponent;
import auth.ChangePasswordResultComponent;
import auth.EmailLoginComponent;
import auth.LoginComponent;
import auth.PasswordWallComponent;
import auth.RegisterComponent;
import auth.ThirdPartyLinkWallComponent;
import auth.VerificationEmailWallComponent;
import auth.VerifyChangeEmailComponent;

import booking.BookingFragmentInjector;
import app.booking.BookingHistoryFragmentInjector;
import app.booking.BookingMainFragmentInjector;
import app.booking.BookingSuccessFragmentInjector;
import app.booking.BookingTimeBottomSheetDialogFragmentInjector;
import app.booking.SearchNetworkTripFragmentInjector;
import app.booking.TicketConfigFragmentInjector;
import app.booking.TicketInfoFragmentInjector;

import com.obvitix.transitia.setting.NotificationSettingsInjector;
import com.obvitix.transitia.setting.SettingBannerInjector;
import com.obvitix.transitia.setting.SettingsFragmentInjector;

import app.alert.warning.HiltInjectable;

import content.ContentDetailFragmentInjector;
import content.ContentFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import app.ui.injection.BottomSheetInjector;
import app.ui.injection.DialogFragmentInjector;
import dialog.FragmentInjector;

import app.dialog2.CallbackInjector;
import app.dialog2.ComponentInjector;
import fan.FanFragmentInjector;
import app.dialog2.PageInjector;
import app.dialog2.PurchaseFragmentInjector;
import app.dialog2.StatusComponentInjector;
import app.dialog2.StatusFragmentInjector;
import app.dialog2.SwitchLevelFragmentInjector;
import app.dialog2.TargetFragmentInjector;
import app.dialog2.ZalnoLixComponentInjector;
import app.dialog2.ZalnoLixDetailInjector;

import favoritenode.FavoriteNodeDao;
import favoritenode.FavoriteNodeDetailFragmentInjector;
import favoritenode.FavoriteNodeEditFragmentInjector;
import favoritenode.FavoriteNodeFragmentInjector;
import favoritenode.FavoriteNodeListFragmentInjector;

import app.dialog3.DirectionFragmentInjector;
import app.dialog3.EditUserProfileFragmentInjector;
import fragment.FragmentComponentInjector;
import app.dialog3.MapFragmentInjector;
import app.dialog3.NetworkMapFragmentInjector;
import app.dialog3.RouteMapFragmentInjector;
import app.dialog3.SearchFragmentInjector;
import app.dialog3.SearchNetworkFragmentInjector;
import app.dialog3.SearchNodeFragmentInjector;
import app.dialog3.UserMemberInjector;
import app.dialog3.UserProfileFragmentInjector;
import app.dialog3.UserSettingsFragmentInjector;


import map.Dimension;
import map.MapReadyEvent;

import ixvoto.IxvoToFragmentInjector;
import ixvoto.IxvoToListFragmentInjector;

import app.onboarding.inject.FirstOnboardingFragmentInjector;
import app.onboarding.inject.FourthOnboardingFragmentInjector;
import app.onboarding.inject.PdpaConsentWallInjector;
import app.onboarding.inject.SecondOnboardingFragmentInjector;
import app.onboarding.inject.ThirdOnboardingFragmentInjector;

import vehicle.VehicleDetailFragmentInjector;
import vehicle.VehicleFragmentInjector;
import vehicle.VehicleRepository;

/**
 * Besides names ending in Injector or Component, the list includes VehicleRepository,
 * FavoriteNodeDao, Dimension, MapReadyEvent and HiltInjectable, which join the same way. The last
 * four entries come from Hilt: FragmentComponent marks the fragment-scoped component,
 * DefaultViewModelFactories.FragmentEntryPoint lets Hilt fetch the default ViewModel factories for
 * a fragment, and ViewWithFragmentComponentBuilderEntryPoint gives it a builder for view
 * components tied to a fragment. Casting to an interface type compiles even when the object's
 * class does not implement it, so dropping an entry here surfaces as a ClassCastException at run
 * time.
 */
public abstract class BelbeViaComponent implements DirectionFragmentInjector,
    EditUserProfileFragmentInjector, FragmentComponentInjector,
    MapFragmentInjector, NetworkMapFragmentInjector, UserSettingsFragmentInjector,
    RouteMapFragmentInjector, SearchFragmentInjector,
    SearchNetworkFragmentInjector, SearchNodeFragmentInjector,
    UserMemberInjector, UserProfileFragmentInjector, HiltInjectable,
    AuthComponent, ChangeEmailComponent,
    ChangeEmailWallComponent, ChangePasswordComponent,
    ChangePasswordResultComponent, EmailLoginComponent,
    LoginComponent, PasswordWallComponent,
    RegisterComponent, ThirdPartyLinkWallComponent,
    VerificationEmailWallComponent, VerifyChangeEmailComponent,
    BookingHistoryFragmentInjector, BookingMainFragmentInjector,
    BookingFragmentInjector, BookingSuccessFragmentInjector,
    BookingTimeBottomSheetDialogFragmentInjector,
    SearchNetworkTripFragmentInjector, TicketConfigFragmentInjector,
    TicketInfoFragmentInjector, IxvoToFragmentInjector, IxvoToListFragmentInjector,
    Dimension, MapReadyEvent, DialogFragmentInjector,
    FragmentInjector, BottomSheetInjector,
    CallbackInjector, FanFragmentInjector,
    PageInjector, ComponentInjector, StatusComponentInjector,
    TargetFragmentInjector, ZalnoLixComponentInjector,
    PurchaseFragmentInjector, StatusFragmentInjector, SwitchLevelFragmentInjector,
    ZalnoLixDetailInjector, SettingBannerInjector, NotificationSettingsInjector,
    SettingsFragmentInjector, VehicleRepository, VehicleFragmentInjector,
    VehicleDetailFragmentInjector, FavoriteNodeDao, FavoriteNodeFragmentInjector,
    FavoriteNodeListFragmentInjector, FavoriteNodeEditFragmentInjector,
    FavoriteNodeDetailFragmentInjector, FirstOnboardingFragmentInjector,
    FourthOnboardingFragmentInjector, PdpaConsentWallInjector,
    SecondOnboardingFragmentInjector, ThirdOnboardingFragmentInjector,
    ContentFragmentInjector, ContentDetailFragmentInjector, AlertMapPreviewFragmentInjector,
    BrisaNoListFragmentInjector, BrisaNoStationSelectedFragmentInjector,
    BrisaNoVehicleSelectedFragmentInjector, FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
}
