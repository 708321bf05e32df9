/*
 * Runs process-wide startup for the application. onCreate first gives non-main processes their own
 * WebView data directory, sets up build flags and Firebase, then calls super.onCreate and stores a
 * static context. After that it starts authentication, whose success callback passes the username
 * to the ads repository and fetches a messaging token. Ad SDK setup is queued on the main
 * dispatcher, theme fonts are registered through ResourceHolder, and notification channels are
 * created on API 26 and later. The lateinit fields are read during onCreate, so they must be
 * assigned before it reaches them.
 */
package com.obvitix.transitia

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.amazon.device.ads.AdRegistration
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.preference.TransitPreferences
import com.smaato.sdk.core.SmaatoSdk
import com.squareup.picasso.Picasso

import app.async.awaitRecord
import app.async.getAppName
import app.map.MapsInitializerHelper
import app.support.AlertNotificationEffects
import app.support.FontProvider
import app.support.FontProvider.FontType
import app.analytics.Analytics
import app.notification.NotificationCenter
import app.ui.injection.VisibilityTrackingCallbacks
import app.user.usecase.UsernameValidator
import app.core.util.ActivityVisibilityTracker
import theme.ThemeManager
import app.theme.ResourceHolder
import ui.theme.TypefaceRegistry
import ui.theme.InitBuilder
import ads.repository.AdsRepository
import app.util.AppContextHolder
import setup.AppSetup
import logging.Logger
import messaging.ExtensionMessaging
import environment.Environment
import initializer.AppStarter
import flags.BuildFlags
import io.belbevia.viaauth.ViaAuthObj

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

/**
 * Each lateinit field throws UninitializedPropertyAccessException if it is read before it is
 * assigned.
 */
class BelbeViaApp : BelbeViaApplicationBase() {

    lateinit var settingsPreferences: TransitPreferences

    lateinit var analyticsLogger: Analytics

    lateinit var trackableFragmentLifecycleCallbacks: VisibilityTrackingCallbacks

    lateinit var viaAuth: ViaAuthObj

    lateinit var themeManager: ThemeManager

    lateinit var updateUserXcmTokenUseCase: UsernameValidator

    lateinit var extensionMessaging: ExtensionMessaging

    lateinit var prireNiaRepository: AdsRepository

    lateinit var notificationCenter: NotificationCenter

    /**
     * Dispatchers.Main posts work rather than running it inline, so a launch made from onCreate
     * runs only after onCreate has returned.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Stays null until registerActivityLifecycleCallbacks runs; onTrimMemory uses a safe call, so
     * trim events before then do not reach a tracker.
     */
    private var lifecycleCallbacks: ActivityVisibilityTracker? = null

    /**
     * The tracker is kept in lifecycleCallbacks so that onTrimMemory can forward memory levels to
     * it.
     */
    private fun registerActivityLifecycleCallbacks() {
        lifecycleCallbacks = object : ActivityVisibilityTracker(this) {
            override fun onBackground() {
                Logger.log("Detected application has entered the background.")
            }

            override fun onForeground() {

            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // super runs first so the tracker handles the activity itself; then, only for a
                // FragmentActivity, fragment callbacks are registered with recursive set to true,
                // so child fragments are tracked too.
                super.onActivityCreated(activity, savedInstanceState)
                (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
                    trackableFragmentLifecycleCallbacks, true
                )
            }

        }
    }

    /**
     * Sends the display size in pixels, for example 1080 and 2400 on a 1080x2400 screen. The flag
     * is stored only after tracking succeeds, so an exception leaves it false and the next launch
     * tries again.
     */
    private fun logDeviceInfo() {
        try {
            val metrics = resources.displayMetrics
            val screenWidth = metrics.widthPixels
            val screenHeight = metrics.heightPixels
            analyticsLogger.trackScreenResolution(screenWidth, screenHeight)
            settingsPreferences.setDeviceInfoLogged(true)
        } catch (e: Exception) {
            Logger.log("Exception logDeviceInfo: $e")
        }
    }

    // Secondary processes get their own WebView data directory suffix.
    private fun configureWebViewDataDirectory() {
        // Application.getProcessName and WebView.setDataDirectorySuffix both need API 28; on older
        // devices every process shares the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName() ?: return
            // The main process, whose name equals the package name, keeps the default directory.
            if (processName != packageName) {
                // The suffix is the full process name with every character outside
                // letters, digits, '_' and '-' replaced by '_'. For example, "com.x.app:web" would
                // become "com_x_app_web".
                val suffix = processName
                    .replace(Regex("[^a-zA-Z0-9_-]"), "_")
                WebView.setDataDirectorySuffix(suffix)
            }
        }
    }

    override fun shouldWarmUpWebView(): Boolean = true

    override fun onCreate() {
        // Runs before any other setup, because the WebView suffix has to be set before the process
        // first uses a WebView.
        configureWebViewDataDirectory()
        // BuildFlags has to be initialised before isAlternateBuild is called, both here and again
        // after super.onCreate.
        BuildFlags.init(this, null)
        if (!BuildFlags.isAlternateBuild()) {
            FirebaseApp.initializeApp(this)
        }
        super.onCreate()
        // getContext returns null until this assignment, so callers that run earlier get no
        // context.
        appContext = this
        AppStarter.start(this)

        AppSetup.initialize(appContext)

        if (BuildFlags.isAlternateBuild()) {
            MapsInitializerHelper.initializeMaps(this)
        }

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Picasso allows the singleton to be set only once, and only before Picasso.get() has
        // created a default instance; otherwise this call throws.
        Picasso.setSingletonInstance(Picasso.Builder(this).build())

        AppContextHolder.initialize(this)

        registerActivityLifecycleCallbacks()
        FontProvider.registerFontProvider(this)
        // Both options are set before startAuthenticate is called.
        viaAuth.setAutoLogin(true)
        viaAuth.setRememberMeDefault(true)
        viaAuth.startAuthenticate(object : ViaAuthObj.AuthCallback {
            override fun onSuccess() {
                // A null username is stored as an empty string before periodic sync starts.
                prireNiaRepository.setUsername(viaAuth.getUsername() ?: "")
                prireNiaRepository.startPeriodicSync()
                // Each success opens a new MainScope. If the lookup fails or gives a value that is
                // not a String, the result is null and the token step is skipped.
                MainScope().launch {
                    val xcmNToken = extensionMessaging.awaitRecord(
                        this@BelbeViaApp.getAppName()
                    ).getOrNull() as? String
                    if (xcmNToken != null) {
                        withContext(Dispatchers.Main) {
                            Logger.log("XCM notification token: $xcmNToken")
                            updateUserXcmTokenUseCase.validateUsername(xcmNToken)
                        }
                    }
                }
            }

            // On cancel nothing happens: the repository gets no username and sync is not started.
            override fun onCancel() {}
        })
        // The environment is fixed to PRODUCTION, and its toString is sent with the launch event.
        val environment = Environment.PRODUCTION

        // Device info is sent only while the stored flag is false, which in practice means once
        // per install.
        if (!settingsPreferences.isDeviceInfoLogged()) logDeviceInfo()
        analyticsLogger.trackAppLaunch(environment.toString(), getAppVersionName())

        coroutineScope.launch {
            MobileAds.initialize(this@BelbeViaApp) { status ->
                Logger.log("MobileAds initializationStatus -> $status")
                Logger.log("MobileAds adapterStatusMap -> ${status.adapterStatusMap}")
            }

            AdRegistration.getInstance(
                getString(StringResourceIds.amazonAppKey),
                this@BelbeViaApp
            )

            val smaatoAppID = getString(StringResourceIds.smaatoPublisherId)
            // Smaato is initialised only when its publisher id resource is not blank; the other
            // SDKs get their ids without this check.
            if (smaatoAppID.isNotBlank()) {
                SmaatoSdk.init(this@BelbeViaApp, smaatoAppID)
            }

            val adConfig = AdConfig.Builder()
                .setAppId(getString(StringResourceIds.bigoAppId))
                .setDebug(false)
                .build()

            BigoAdSdk.initialize(
                this@BelbeViaApp,
                adConfig
            ) {
                Logger.log("BigoAdSdk initialize")
            }
        }

        // The InitBuilder receiver is passed to addTheme as this, which wires the theme configurer
        // and then the font registry.
        ResourceHolder.init(this) {
            addTheme(this@BelbeViaApp, this)
        }

        // Notification channel APIs need API 26. The stale tracking channel is deleted each time
        // the app starts, and then the alert channels are created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationCenter.createNotificationChannel(
                "announcement_channel_id",
                "Announcement"
            )
            notificationCenter.deleteChannel("VehicleLocationTrackingServiceId")
            createNotificationChannels()
        }
    }

    override fun onTrimMemory(level: Int) {
        Logger.debug("$TAG: onTrimMemory %s", level)
        // The level is passed to the tracker before the framework's own handling runs.
        lifecycleCallbacks?.handleTrimMemory(level)
        super.onTrimMemory(level)
    }

    /**
     * Builds four alert channels and creates them together as one group. The ongoing channel uses
     * default sound and vibration. The other three take the sound and vibration for FAR, CLOSE and
     * FINISH from AlertNotificationEffects.
     */
    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val backgroundChannel = notificationCenter.buildNotificationChannel(
                "1_alert_ongoing_channel_id",
                "Ongoing ride alerts"
            )

            val alertStartChannel = notificationCenter.buildNotificationChannel(
                "2_alert_started_channel_id",
                "Ride Alert Set",
                alarmSoundUri = AlertNotificationEffects.getSoundUri(
                    this,
                    Alert.NotificationStatus.FAR
                ),
                vibrationPattern = AlertNotificationEffects.getVibrationPattern(
                    Alert.NotificationStatus.FAR
                )
            )

            val alertOtwChannel = notificationCenter.buildNotificationChannel(
                "3_alert_otw_channel_id",
                "Ride Alert #1",
                alarmSoundUri = AlertNotificationEffects.getSoundUri(
                    this,
                    Alert.NotificationStatus.CLOSE
                ),
                vibrationPattern = AlertNotificationEffects.getVibrationPattern(
                    Alert.NotificationStatus.CLOSE
                )
            )

            val alertEndChannel = notificationCenter.buildNotificationChannel(
                "4_alert_arrived_channel_id",
                "Ride Alert #2",
                alarmSoundUri = AlertNotificationEffects.getSoundUri(
                    this,
                    Alert.NotificationStatus.FINISH
                ),
                vibrationPattern = AlertNotificationEffects.getVibrationPattern(
                    Alert.NotificationStatus.FINISH
                )
            )

            notificationCenter.createChannelGroup(
                "alert_channel_group_id",
                "Alert",
                backgroundChannel,
                alertStartChannel,
                alertOtwChannel,
                alertEndChannel,
            )
        }
    }

    companion object {

        private val TAG = BelbeViaApp::class.java.simpleName

        /**
         * Static so that getContext can return it without an instance; it is set in onCreate.
         */
        private var appContext: Context? = null

        @JvmStatic
        fun getContext(): Context? = appContext

        /**
         * Formats the fixed name and code as "name (code)", which gives "2.16.0 (479)".
         */
        fun getAppVersionName() = String.format(
            "%s (%s)",
            "2.16.0",
            479
        )

        /**
         * Nests the builders: the theme configurer gets a font builder, and the font builder hands
         * its TypefaceRegistry to addFonts.
         */
        private fun addTheme(app: BelbeViaApp, builder: InitBuilder) {
            builder.setThemeConfigurer {
                setFontBuilder { addFonts(app, this) }
            }
        }

        /**
         * Registers seven primary weights, each as a lambda that resolves through FontProvider.
         * When these lambdas run is decided by TypefaceRegistry.
         */
        private fun addFonts(app: BelbeViaApp, fonts: TypefaceRegistry) {
            fonts.addPrimaryBold { loadBoldFont(app) }
            fonts.addPrimarySemiBold { loadSemiBoldFont(app) }
            fonts.addPrimaryMedium { loadMediumFont(app) }
            fonts.addPrimaryRegular { loadRegularFont(app) }
            fonts.addPrimaryThin { loadThinFont(app) }
            fonts.addPrimaryLight { loadLightFont(app) }
            fonts.addPrimaryExtraLight { loadExtraLightFont(app) }
        }

        /**
         * Each loader below maps exactly one weight to its FontType.
         */
        private fun loadBoldFont(app: BelbeViaApp): Typeface {
            return FontProvider.resolveTypeface(app, FontType.PRIMARY_BOLD)
        }

        private fun loadSemiBoldFont(app: BelbeViaApp): Typeface {
            return FontProvider.resolveTypeface(app, FontType.PRIMARY_SEMIBOLD)
        }

        private fun loadMediumFont(app: BelbeViaApp): Typeface {
            return FontProvider.resolveTypeface(app, FontType.PRIMARY_MEDIUM)
        }

        private fun loadRegularFont(app: BelbeViaApp): Typeface {
            return FontProvider.resolveTypeface(app, FontType.PRIMARY_REGULAR)
        }

        private fun loadThinFont(app: BelbeViaApp): Typeface {
            return FontProvider.resolveTypeface(app, FontType.PRIMARY_THIN)
        }

        private fun loadLightFont(app: BelbeViaApp): Typeface {
            return FontProvider.resolveTypeface(app, FontType.PRIMARY_LIGHT)
        }

        private fun loadExtraLightFont(app: BelbeViaApp): Typeface {
            return FontProvider.resolveTypeface(app, FontType.PRIMARY_EXTRALIGHT)
        }
    }
}
