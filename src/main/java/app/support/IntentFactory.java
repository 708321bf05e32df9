/*
 * Builds the Android intents the app uses to move between screens: explicit intents for its own
 * activities, with extras under fixed string keys, and implicit ACTION_VIEW intents for web pages,
 * store pages, system settings and social apps. Several builders first ask the PackageManager
 * whether an app is installed and fall back to a web address when it is missing or the lookup
 * throws. All members are static and share no state, so they can be called in any order. The block
 * at the end mostly holds alternate names that forward to the builders above. Only openUrl, and
 * openLink through it, starts an activity itself; every other method returns an intent for the
 * caller to launch.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.obvitix.transitia.FeedbackMenuActivity;
import com.obvitix.transitia.LanneRixListActivity;
import com.obvitix.transitia.LoginRegisterActivity;
import com.obvitix.transitia.MainActivity;
import com.obvitix.transitia.PermissionActivity;
import com.obvitix.transitia.SimpleWebViewActivity;
import com.obvitix.transitia.UserProfileActivity;
import com.obvitix.transitia.ZalnoLixActivity;
import com.obvitix.transitia.StringIds;
import com.obvitix.transitia.model.object.alert.Alert;
import com.obvitix.transitia.model.object.banner.ViaBannerAttributes;
import com.obvitix.transitia.model.object.helpcenter.HelpCenterContentId;
import com.obvitix.transitia.model.object.survey.SurveyResponse;
import com.obvitix.transitia.model.object.vehicle.Vehicle;
import com.obvitix.transitia.setting.SettingsActivity;
import com.obvitix.transitia.ui.favorites.activity.FavoritesActivity;
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMainFragment;
import com.obvitix.transitia.ui.helpcenter.activity.HelpCenterActivity;
import com.obvitix.transitia.ui.survey.activity.SurveyActivity;
import com.obvitix.transitia.ui.brisano.BrisaNoEncapsulator;
import com.obvitix.transitia.ui.brisano.activity.AlertMapPreviewActivity;
import com.obvitix.transitia.ui.brisano.activity.BrisaNoMainActivity;
import com.obvitix.transitia.ui.brisano.activity.BrisaNoSelectedActivity;

import platform.PackageUtils;

import flags.BuildFlags;

import app.async.IntentExtensionsKtKt;

/**
 * Declared abstract so it cannot be instantiated directly; callers use only its static methods.
 */
public abstract class IntentFactory {

    /**
     * Plain explicit intent with no extras; getOpenZalnoLixIntent, createJoinIntent and
     * createAdsIntent return the same thing.
     */
    public static Intent createZalnoLixIntent(Context context) {
        return new Intent(context, ZalnoLixActivity.class);
    }
    /**
     * Returns true only when an intent was built and started. A null url, or a URI that no
     * installed activity resolves, starts nothing and returns false. Exceptions thrown by
     * startActivity reach the caller.
     */
    public static boolean openUrl(Context context, String url) {
        if (url != null) {
            Intent intent = createUrlIntent(context, url);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the ACTION_VIEW intent only if resolveActivity finds a handler, and null otherwise,
     * so callers can test the result before launching. NO_HISTORY keeps the opened activity out of
     * the back stack once the user leaves it.
     */
    public static Intent resolveViewIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // MATCH_ALL turns off any filtering the platform would otherwise apply to the lookup, so a
        // handler is not missed because of that filtering.
        if (context.getPackageManager()
                .resolveActivity(intent,
                        PackageManager.MATCH_ALL) != null)
            return intent;
        else
            return null;
    }

    /**
     * Uri.parse does not validate the string, so a malformed or unhandled URL is caught only by
     * the resolve step and comes back as null.
     */
    public static Intent createUrlIntent(Context context, String url) {
        return IntentFactory.resolveViewIntent(context, Uri.parse(url));
    }

    /**
     * The alert is carried as an extra under intentExtraAlert, so Alert must be a type that
     * putExtra accepts.
     */
    public static Intent createAlertMapPreviewIntent(Context context, Alert alert) {
        Intent intent = new Intent(context, AlertMapPreviewActivity.class);
        intent.putExtra("intentExtraAlert", alert);
        return intent;
    }

    /**
     * Opens the system App info page for this package; the data URI has the form package:<own
     * package name>, which is what this settings action expects.
     */
    public static Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /**
     * Example: on API 26 with channelId null, the result is ACTION_APP_NOTIFICATION_SETTINGS with
     * only the package extra and no flags. On API 28 with channelId "news", it is the channel
     * action with both extras plus NEW_TASK.
     */
    public static Intent createNotificationSettingsIntent(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Intent intent = new Intent();

            // A non-null channel id opens that single channel's page; null opens the app-wide
            // notification page.
            if (channelId != null) {
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            // NEW_TASK is added only on API 28 and above; on 26 and 27 the intent carries no
            // flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        } else {
            // Below API 26 there are no channels, so channelId is ignored, and the package name
            // and uid go in under the literal keys app_package and app_uid.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            return intent;
        }
    }

    /**
     * Shows the fixed terms page inside the app's own SimpleWebViewActivity instead of a browser.
     * setFlags replaces any earlier flags with SINGLE_TOP, so a web view already on top of the
     * stack gets the intent instead of a second copy being stacked.
     */
    public static Intent createTermsIntent(Context context) {
        String termUrl = "https://www.transitco.example/terms";
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("urlExtraKey", termUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * getPackageInfo throws when the package, whose name comes from a string resource, is not
     * installed. Any exception, not only that one, leads to the web page. When the app is present,
     * its own URI scheme opens the page in the app.
     */
    public static Intent createFacebookIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo(context.getString(StringIds.facebookPackageName), 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampletransitapp"));
        }
    }

    /**
     * The mode is attached through putEnumExtra under intentExtraStartByMode;
     * getFavoritesLinkIntent always passes EDIT_MODE.
     */
    public static Intent createFavoritesIntent(Context context, FavoritesMainFragment.Mode mode) {
        Intent intent = new Intent(context, FavoritesActivity.class);
        IntentExtensionsKtKt.putEnumExtra(intent, "intentExtraStartByMode", mode);
        return intent;
    }

    public static Intent createFeedbackIntent(Context context) {
        return new Intent(context, FeedbackMenuActivity.class);
    }

    public static Intent createHelpCenterIntent(Context context) {
        return new Intent(context, HelpCenterActivity.class);
    }

    /**
     * Targets the same activity as createHelpCenterIntent but sets a custom action, which that
     * plain intent lacks. The content id and column flag travel as extras under the ARG_ keys.
     */
    public static Intent createHelpCenterFeedbackIntent(Context context, HelpCenterContentId helpCenterContentId, int columnFlag) {
        Intent intent = new Intent(context, HelpCenterActivity.class);
        intent.setAction("com.obvitix.transitia.helpcenter.ACTION_OPEN_FEEDBACK");
        intent.putExtra("ARG_HELP_CENTER_CONTENT_ID", helpCenterContentId);
        intent.putExtra("ARG_FEEDBACK_COLUMN_FLAG", columnFlag);
        return intent;
    }

    public static Intent createLanneRixListIntent(Context context) {
        return new Intent(context, LanneRixListActivity.class);
    }

    /**
     * Same probe-then-fallback pattern as createFacebookIntent, but with the package name written
     * as a literal.
     */
    public static Intent createInstagramIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=exampletransitapp"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/exampletransitapp"));
        }
    }

    public static Intent createLoginRegisterIntent(Context context) {
        return new Intent(context, LoginRegisterActivity.class);
    }

    public static Intent createMainIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * systemId is unboxed, so the extra is stored as an int. For example, Integer 5 is read back
     * with getIntExtra("system_id", ...) as 5.
     */
    public static Intent createMainIntent(Context context, ViaBannerAttributes attributes, Integer systemId) {
        Intent intent = createMainIntent(context);
        // Null arguments add no extra, as in the other screens' intents.
        if (attributes != null) {
            intent.putExtra("intentExtraBannerProperties", attributes);
        }
        if (systemId != null) {
            intent.putExtra("system_id", systemId.intValue());
        }
        return intent;
    }

    /**
     * A null sku gives the store's general subscriptions page. Otherwise the sku and a fixed
     * package name fill the two %s slots, in that order, to target one subscription.
     */
    public static Intent createSubscriptionsIntent(Context context, String sku) {
        if(sku == null) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/account/subscriptions"));
        }
        String subscriptionsUrl = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", sku, "com.example.transitapp");
        return new Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionsUrl));
    }

    public static Intent createPermissionIntent(Context context) {
        return new Intent(context, PermissionActivity.class);
    }

    public static Intent createAppStoreIntent(Context context) {
        // Opens the store app directly when it is the expected one, otherwise the web listing
        try {
            // getPackageInfo throws if the package named by PackageUtils.storePackageName is
            // absent, which sends control to the catch block.
            PackageManager pm = context.getPackageManager();
            String sStoreName = (String) pm.getPackageInfo(PackageUtils.storePackageName(), 0).applicationInfo.loadLabel(pm);

            // Huawei builds compare against one label and other builds against another. The match
            // is exact and case-sensitive, so a localized or renamed label takes the web branch.
            if (BuildFlags.isHuawei()) {
                if (sStoreName.equals("App Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=com.example.transitapp"));
                    // When the store app is recognised, its own scheme is used, with the same
                    // NO_HISTORY and MULTIPLE_TASK flags as resolveViewIntent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    return intent;
                } else {
                    return new Intent(Intent.ACTION_VIEW, Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/C000000000"));
                }
            } else {
                if(sStoreName.equals("Google Play Store")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.transitapp"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    return intent;
                } else {
                    return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.transitapp"));
                }
            }
        } catch (Exception e) {
            // Any failure, on either kind of build, returns the same web listing as the non-Huawei
            // fallback.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.transitapp"));
        }
    }

    /**
     * The encapsulator is passed whole as the intentExtraEncapsulator extra.
     */
    public static Intent createBrisaNoSelectedIntent(Context context, BrisaNoEncapsulator brisaNoEncapsulator) {
        Intent intent = new Intent(context, BrisaNoSelectedActivity.class);
        intent.putExtra("intentExtraEncapsulator", brisaNoEncapsulator);
        return intent;
    }

    public static Intent createSettingsIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    /**
     * The survey response travels under extraSurveyResponse, and no flags are set.
     */
    public static Intent createSurveyIntent(Context context, SurveyResponse response) {
        Intent intent = new Intent(context, SurveyActivity.class);
        intent.putExtra("extraSurveyResponse", response);

        return intent;
    }

    /**
     * Builds an intent equal to createTermsIntent's: same URL, same activity, same SINGLE_TOP
     * flag.
     */
    public static Intent createTermsWebIntent(Context context) {
        String termUrl = "https://www.transitco.example/terms";
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("urlExtraKey", termUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * Checks the two packages in order. The first one found installed gets the profile URL pinned
     * to it with setPackage, so only that app can handle it. If neither is installed, the same web
     * URL goes out unpinned for any browser.
     */
    public static Intent createTikTokIntent(Context context) {
        Uri uri = Uri.parse("https://www.tiktok.com/@exampletransitapp");
        PackageManager packageManager = context.getPackageManager();

        try {
            packageManager.getPackageInfo("com.zhiliaoapp.musically", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.zhiliaoapp.musically");
            return intent;
        } catch (Exception e) {
            try {
                packageManager.getPackageInfo("com.ss.android.ugc.trill", 0);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.ss.android.ugc.trill");
                return intent;
            } catch (Exception e2) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@exampletransitapp"));
            }
        }
    }

    /**
     * Only the in-app path adds NEW_TASK; the web fallback has no flags.
     */
    public static Intent createTwitterIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo(context.getString(StringIds.twitterPackageName), 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=0000000000"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampletransitapp"));
        }
    }

    /**
     * Same in-app web view pattern as createTermsIntent, pointed at a hosted feedback form.
     */
    public static Intent createFeedbackFormIntent(Context context) {
        String feedbackUrl = "https://docs.google.com/forms/d/e/EXAMPLE_FORM_ID/viewform";
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("urlExtraKey", feedbackUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * Uses the same banner key, intentExtraBannerProperties, as the createMainIntent overload,
     * plus intentExtraVehicle for the vehicle.
     */
    public static Intent createBrisaNoMainIntent(Context context, ViaBannerAttributes attributes, Vehicle vehicle) {
        Intent intent = new Intent(context, BrisaNoMainActivity.class);
        if(attributes != null) {
            intent.putExtra("intentExtraBannerProperties", attributes);
        }

        if(vehicle != null) {
            intent.putExtra("intentExtraVehicle", vehicle);
        }

        return intent;
    }

    // Names the screens call, each building the intent for the screen its name gives.

    public static Intent getOpenApplicationDetailsSettings(Context context) {
        // Same intent as createAppSettingsIntent.
        return createAppSettingsIntent(context);
    }

    public static Intent appSettingsIntent(Context context, String channelId) {
        // appSettingsIntent and channelSettingsIntent behave identically. Both still honour
        // channelId, so a null id gives the app-wide page.
        return createNotificationSettingsIntent(context, channelId);
    }

    public static Intent channelSettingsIntent(Context context, String channelId) {
        return createNotificationSettingsIntent(context, channelId);
    }

    public static boolean openLink(Context context, String url) {
        // Returns openUrl's result unchanged, including false for a null or unresolvable url.
        return openUrl(context, url);
    }

    public static Intent storeListingIntent(Context context) {
        // storeListingIntent, getAppUpdateIntent and appUpdate all return createAppStoreIntent's
        // result, so update prompts open the same listing.
        return createAppStoreIntent(context);
    }

    public static Intent getAppUpdateIntent(Context context) {
        return createAppStoreIntent(context);
    }

    public static Intent appUpdate(Context context) {
        return createAppStoreIntent(context);
    }

    public static Intent manageSubscriptionIntent(Context context, String sku) {
        return createSubscriptionsIntent(context, sku);
    }

    public static Intent termsOfServiceIntent(Context context) {
        // Both terms aliases go through createTermsIntent, not createTermsWebIntent, although the
        // two build equal intents.
        return createTermsIntent(context);
    }

    public static Intent createTermsOfServiceIntent(Context context) {
        return createTermsIntent(context);
    }

    public static Intent createPolicyIntent(Context context) {
        // Same in-app web view pattern as createTermsIntent, with the privacy page as its URL.
        String policyUrl = "https://www.transitco.example/privacy";
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("urlExtraKey", policyUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    public static Intent privacyPolicyIntent(Context context) {
        return createPolicyIntent(context);
    }

    public static Intent createPrivacyPolicyIntent(Context context) {
        return createPolicyIntent(context);
    }

    public static Intent getAboutIntent(Context context) {
        // Unlike createUrlIntent, this skips the resolve check; launching it when no handler is
        // installed throws ActivityNotFoundException.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.transitco.example/about"));
    }

    public static Intent getSupportIntent(Context context) {
        // Support leads to the feedback menu, not to the help center.
        return createFeedbackIntent(context);
    }

    public static Intent getOpenAccountIntent(Context context) {
        // Opens the profile screen directly, with no check of login state here.
        return new Intent(context, UserProfileActivity.class);
    }

    public static Intent createRegisterIntent(Context context) {
        // Register shares the combined login/register screen.
        return createLoginRegisterIntent(context);
    }

    public static Intent getOpenZalnoLixIntent(Context context) {
        return createZalnoLixIntent(context);
    }

    public static Intent createJoinIntent(Context context) {
        return createZalnoLixIntent(context);
    }

    public static Intent createAdsIntent(Context context) {
        return createZalnoLixIntent(context);
    }

    public static Intent getOpenSettingsIntent(Context context) {
        return createSettingsIntent(context);
    }

    public static Intent getOpenLanneRixListIntent(Context context) {
        // Both names return the plain LanneRixListActivity intent.
        return createLanneRixListIntent(context);
    }

    public static Intent createHiddenRoutesIntent(Context context) {
        return createLanneRixListIntent(context);
    }

    public static Intent getOpenHelpCenterIntent(Context context) {
        // getOpenHelpCenterIntent, createGuideIntent and footerIntent all return the plain help
        // center intent, without the feedback action.
        return createHelpCenterIntent(context);
    }

    public static Intent createGuideIntent(Context context) {
        return createHelpCenterIntent(context);
    }

    public static Intent footerIntent(Context context) {
        return createHelpCenterIntent(context);
    }

    public static Intent getOpenHelpCenterFeedbackFormIntent(Context context, HelpCenterContentId helpCenterContentId, int columnFlag) {
        return createHelpCenterFeedbackIntent(context, helpCenterContentId, columnFlag);
    }

    public static Intent getOpenFavoritesIntent(Context context, FavoritesMainFragment.Mode mode) {
        return createFavoritesIntent(context, mode);
    }

    public static Intent favoritesIntent(Context context, FavoritesMainFragment.Mode mode) {
        return createFavoritesIntent(context, mode);
    }

    public static Intent create(Context context, FavoritesMainFragment.Mode mode) {
        return createFavoritesIntent(context, mode);
    }

    public static Intent getFavoritesLinkIntent(Context context) {
        // The mode is fixed to EDIT_MODE rather than taken from the caller.
        return createFavoritesIntent(context, FavoritesMainFragment.Mode.EDIT_MODE);
    }

    public static Intent getRecentLinkIntent(Context context) {
        // Deep link in a custom scheme. Whichever activity declares a matching intent filter
        // answers it, and no resolve check happens here.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("co.belbevia://link/recent"));
    }

    public static Intent getOpenAlertMapPreviewIntent(Context context, Alert alert) {
        return createAlertMapPreviewIntent(context, alert);
    }

    public static Intent createBrisaNoIntent(Context context, BrisaNoEncapsulator brisaNoEncapsulator) {
        // Both BrisaNo aliases hand the encapsulator through unchanged.
        return createBrisaNoSelectedIntent(context, brisaNoEncapsulator);
    }

    public static Intent createVehicleIntent(Context context, ViaBannerAttributes attributes, Vehicle vehicle) {
        // createVehicleIntent and createVehicleAlertIntent build the same intent; null arguments
        // simply leave out their extras.
        return createBrisaNoMainIntent(context, attributes, vehicle);
    }

    public static Intent createVehicleAlertIntent(Context context, ViaBannerAttributes attributes, Vehicle vehicle) {
        return createBrisaNoMainIntent(context, attributes, vehicle);
    }
}
