package co.belbevia.viaadsdigital.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.view.doOnAttach
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.belbevia.viaadsdigital.R
import co.belbevia.viaadsdigital.data.SyncTimeToken
import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.data.PrireNiaStat
import co.belbevia.viaadsdigital.data.request.NodeRequest
import co.belbevia.viaadsdigital.databinding.ViewNativeAdBinding
import co.belbevia.viaadsdigital.databinding.ViewPrireNiaBinding
import co.belbevia.viaadsdigital.preference.PrireNiaPreferences
import co.belbevia.viaadsdigital.view.PrireNiaView.AdType.*
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.ConcurrentModificationException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import ads.repository.AdsRepository
import app.di.EntryPointHelper
import ads.AdsState
import util.ContextUtils
import util.ViewVisibilityUtils
import logging.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.random.Random

class PrireNiaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Read only by createBannerAds when it builds the next banner view, so changing it leaves an
     * already loaded banner at its old size.
     */
    var adMobBannerSize: AdMobBannerSize = AdMobBannerSize.NORMAL
        set(value) {
            Logger.log("$adTag AdMobBannerSize $value")
            field = value
        }
    /**
     * Each unit id setter below only logs and stores the value. The id is read when its type is
     * next shown, and an empty id makes showBannerAds or showNativeAds fall back to BELBEVIA_ADS.
     */
    var bannerAdsUnitId: String = ""
        set(value) {
            Logger.log("$adTag bannerAdsUnitId $value")
            field = value
        }
    var adMobNativeAdsUnitId: String = ""
        set(value) {
            Logger.log("$adTag adMobNativeAdsUnitId $value")
            field = value
        }
    /**
     * The home id is used for OMNIKUB_BANNER_ADS at position MAIN and the route id at position
     * ROUTE; other positions get no OMNIKUB id.
     */
    var omnikubBannerHomeAdsUnitId: String = ""
        set(value) {
            Logger.log("$adTag omnikubBannerHomeAdsUnitId $value")
            field = value
        }
    var omnikubBannerRouteAdsUnitId: String = ""
        set(value) {
            Logger.log("$adTag omnikubBannerRouteAdsUnitId $value")
            field = value
        }
    var inMobiNativeAdsUnitId: String = ""
        set(value) {
            Logger.log("$adTag inMobiNativeAdsUnitId $value")
            field = value
        }
    var pangleNativeAdsUnitId: String = ""
        set(value) {
            Logger.log("$adTag pangleNativeAdsUnitId $value")
            field = value
        }
    var anymindBannerAdsUnitId: String = ""
        set(value) {
            Logger.log("$adTag anymindBannerAdsUnitId $value")
            field = value
        }
    /**
     * When this is not blank and the type is ANYMIND_BANNER_ADS, loadAds adds an APS bid bundle to
     * the AdMob request.
     */
    var anymindBannerAmazonAdsUnitId: String = ""
        set(value) {
            Logger.log("$adTag anymindBannerAmazonAdsUnitId $value")
            field = value
        }
    var anymindNativeAdsUnitId: String = ""
        set(value) {
            Logger.log("$adTag anymindNativeAdsUnitId $value")
            field = value
        }
    var anymindBannerGamUnitId: String = ""
        set(value) {
            Logger.log("$adTag anymindBannerGamUnitId $value")
            field = value
        }

    /**
     * Grows by 100 per tick from the java.util.Timer threads in startViewTimer and
     * startRecordTime, so it measures ticks rather than wall time. resetStats zeroes it and
     * bindAds seeds it from the ad, and refreshAds adds it to setPendingRefresh.
     */
    private val realTimeViewState = MutableStateFlow(0L)
    val realTimeViewMillisStateFlow: StateFlow<Long>
        get() = realTimeViewState.asStateFlow()

    /**
     * Raised by markServedAds to the ad's impression count and seeded from the ad in bindAds.
     */
    private val impressionCountState = MutableStateFlow(0)
    val impressionCountStateFlow: StateFlow<Int>
        get() = impressionCountState.asStateFlow()

    /**
     * Total displayed time divided by impressions, computed in markServedAds.
     */
    private val averageViewTimeState = MutableStateFlow(0L)
    val averageViewTimeMillisStateFlow: StateFlow<Long>
        get() = averageViewTimeState.asStateFlow()

    /**
     * Length of the last visible stretch, written when timing pauses or stops and when the
     * layout-ad timer reaches its duration.
     */
    private val lastViewTimeState = MutableStateFlow(0L)
    val lastViewTimeMillisStateFlow: StateFlow<Long>
        get() = lastViewTimeState.asStateFlow()

    /**
     * Time between the end of one visible stretch and the start of the next, written when timing
     * restarts.
     */
    private val lastAbsenceTimeState = MutableStateFlow(0L)
    val lastAbsenceTimeMillisStateFlow: StateFlow<Long>
        get() = lastAbsenceTimeState.asStateFlow()

    /**
     * Holds only the latest line passed to logDisplay.
     */
    private val displayLogState = MutableStateFlow("")
    val displayLogStateFlow: StateFlow<String>
        get() = displayLogState.asStateFlow()

    /**
     * Mirrors the shimmer flag from updateShownState: true while an ad is loading, false once it
     * is shown. setValue requires the main thread, which each caller runs on.
     */
    private val shimmerLiveData = MutableLiveData<Boolean>()
    val shouldShowShimmerLiveData: LiveData<Boolean>
        get() = shimmerLiveData

    /**
     * Copied as is into each PrireNiaStat; null when never set.
     */
    var currentLatOfUser: Float? = null
    var currentLngOfUser: Float? = null

    /**
     * Replaced on each refreshNativeAds call.
     */
    private var adLoader: AdLoader? = null
    /**
     * Destroyed when a newer native ad replaces it and at page end.
     */
    private var nativeAd: NativeAd? = null
    private var nativeAdView: NativeAdView? = null
    /**
     * Counts native load failures in a row. Banner and BelbeVia shows and a native load success
     * zero it, but showNativeAds does not, so failures keep counting across repeated native draws
     * until maxRetry.
     */
    private var getRetryCountOf: Int = 0
    private val maxRetry: Int = 3

    /**
     * Must stay declared above prireNiaRepository, which reads entryPoint eagerly during
     * construction; property initializers run in declaration order.
     */
    private val entryPointLazy = lazy {
        EntryPointHelper.getEntryPoint(context.applicationContext, EntryPoint::class.java)
    }

    /**
     * The two-argument inflate adds the layout's views straight into this view on first access of
     * binding.
     */
    private val bindingLazy = lazy {
        ViewPrireNiaBinding.inflate(LayoutInflater.from(context), this)
    }

    private val binding: ViewPrireNiaBinding
        get() = bindingLazy.value

    /**
     * appInBackground is also copied into the bound ad and makes saveStatToLocal skip
     * repository.updateAds.
     */
    private var pageEnded = false
    private var appInBackground = false
    private val entryPoint: EntryPoint
        get() = entryPointLazy.value

    /**
     * Pushed to the repository on every set. It selects the flow in showBelbeViaAds and is stamped
     * on ads that are not node-specific in startRecordTime.
     */
    var currentSlnd: NodeRequest? = null
        set(value) {
            field = value
            prireNiaRepository.updateSlnd(value)
        }

    /**
     * Each start cancels and replaces the previous timer, so at most one count-up runs at a time.
     * Its task runs on the timer's own thread and posts back to the main looper.
     */
    private var viewTimer: Timer? = null
    /**
     * Fires refreshAds when the absence after a counted view outlasts absentDurationMillis;
     * startRecordTime cancels it when the ad is seen again.
     */
    private var countdownTimer: CountDownTimer? = null

    /**
     * The bound image ad, changed in place by the timing methods and shared with the repository
     * calls that receive it.
     */
    private var ads: PrireNia? = null
    /**
     * Start of the current visible stretch of an image ad in elapsedRealtime; 0 means no stretch
     * is being recorded.
     */
    private var viewStartMillis: Long = 0
    /**
     * End of the last stretch; 0 means the ad has not been paused since bindAds.
     */
    private var lastStopMillis: Long = 0
    /**
     * Start of layout-ad timing; 0 means not running. startViewTimer and stopRecordTime use it as
     * their guard.
     */
    private var lastRefreshMillis: Long = 0

    /**
     * The interaction listener; setPageEnd(true) clears it.
     */
    private var getBindingOf: OnPrireNiaInteractionListener? = null

    /**
     * elapsedRealtime at which currentPercent began; 0 means no interval is open yet.
     */
    private var getListenerOf = 0L
    private var currentPercent = 0
    /**
     * The setter notifies the listener on every assignment, even when the value does not change.
     */
    private var adType: AdType = BELBEVIA_ADS
        set(value) {
            field = value
            getBindingOf?.onAdTypeChanged(value)
        }
    /**
     * Captured in onLayout; still 0 if createBannerAds builds an adaptive banner before the first
     * layout.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Read from the adsPosition XML attribute. It picks the repository flow, the OMNIKUB unit id
     * and whether slnt goes into the stat.
     */
    private var position: PrireNia.Position = PrireNia.Position.UNKNOWN
    /**
     * While true, showBelbeViaAds returns at once; refreshAds clears it when it catches a
     * ConcurrentModificationException.
     */
    private var appShowing = AtomicBoolean(false)

    private var visibleFlag = true

    // Set once a banner or native ad has been shown long enough; the next visibility check refreshes the ads
    private var layoutAdServed = false

    /**
     * The four properties below keep their values in these preferences in seconds or as a
     * percentage float, and convert to milliseconds or Int on read.
     */
    private val prireNiaPref: PrireNiaPreferences by lazy { entryPoint.prireNiaPref() }
    /**
     * Resolved eagerly in the constructor through entryPoint.
     */
    private val prireNiaRepository: AdsRepository = entryPoint.prireNiaRepository()

    /**
     * Stored as seconds: setting 1500 stores 1.5f, and reading multiplies back to 1500.
     */
    private var absentDurationMillis: Long
        get() = (prireNiaPref.maxAbsenceTimeToCountImpressionAsSecond * 1000f).toLong()
        set(value) {
            prireNiaPref.maxAbsenceTimeToCountImpressionAsSecond = value / 1000f
        }

    /**
     * The count-up limit after which startRecordTime marks an image ad served.
     */
    private var impressionCountMaxDurationMillis: Long
        get() = (prireNiaPref.maxTimeToServeAdsAsSecond * 1000f).toLong()
        set(value) {
            prireNiaPref.maxTimeToServeAdsAsSecond = value / 1000f
        }

    /**
     * A single visible stretch at least this long sets isOverMinDurationTime; stretches are not
     * summed.
     */
    private var impressionCountMinDurationMillis: Long
        get() = (prireNiaPref.minTimeToCountImpressionAsSecond * 1000f).toLong()
        set(value) {
            prireNiaPref.minTimeToCountImpressionAsSecond = value / 1000f
        }

    /**
     * Truncated on read, so a stored 50.7 reads as 50.
     */
    private var minVisibilityPercent: Int
        get() = prireNiaPref.minAdsVisibilityRatioPercentage.toInt()
        set(value) {
            prireNiaPref.minAdsVisibilityRatioPercentage = value.toFloat()
        }


    /**
     * Log prefix with the position, set once in init.
     */
    private var getLoadingFlagOf: String = ""


    /**
     * onAdTypeChanged fires from the adType setter; onAdsClicked receives the ad's link, or an
     * empty string when it has none.
     */
    interface OnPrireNiaInteractionListener {
        fun onAdTypeChanged(adType: AdType)
        fun onAdsClicked(link: String)
    }

    /**
     * Maps to AdSize.BANNER, AdSize.LARGE_BANNER or a large anchored adaptive size built from
     * viewWidth. Only NORMAL and LARGE get centered layout params.
     */
    enum class AdMobBannerSize {
        NORMAL,

        LARGE,

        ADAPTIVE
    }

    /**
     * createBannerAds destroys and removes any previous view of the same kind before adding a new
     * one.
     */
    private var bannerAdView: AdView? = null
    private var gamBannerAdView: AdManagerAdView? = null
    /**
     * When false, updatePercentage treats the ad as 0% visible and checkVisibility will not start
     * timing.
     */
    private var windowFocused = true
    /**
     * Maps each percent from minVisibilityPercent to 100 to ms spent at it, null until credited.
     * ArrayMap keeps entries sorted by hash and an Int's hash is its value, so iteration is in
     * ascending percent, which the min and median in statisticsFromTotalSeenTimeAtViewPercent
     * depend on.
     */
    private var percentTimes = ArrayMap<Int, Long?>()

    /**
     * CoroutineScope working on Main thread
     * This scope will be cancelled when the page ended
     */
    private var mainScope = MainScope()

    /**
     * CoroutineScope working on Main thread, collecting the shimmer state
     * This scope will be cancelled when the page ended
     */
    private var shimmerScope = MainScope()

    /**
     * The single live collector of the repository's ad flow; replaced on each showBelbeViaAds call
     * and cancelled at page end.
     */
    private var adsCollectJob: Job? = null

    /**
     * DISAPPEAR also drops window focus and stops both counts. APPEAR (the repository's ads just
     * synced) restores focus, takes the next ad and checks visibility again.
     */
    var state: AdsState = AdsState.PENDING
        set(value) {
            // The field is set first so the calls below see the new state.
            field = value
            when (value) {
                AdsState.PENDING -> {}
                AdsState.DISAPPEAR -> {
                    windowFocused = false
                    // Both calls are needed: pauseRecordTime ends image-ad timing and
                    // stopRecordTime ends the layout-ad timer. Each does nothing when its timing
                    // is not running.
                    pauseRecordTime()
                    stopRecordTime()
                }

                AdsState.APPEAR -> {
                    windowFocused = true
                    // Uses the default false, so the 2000 ms gate in refreshAds can drop this
                    // call.
                    refreshAds()
                    checkVisibility()
                }

                else -> {}
            }
        }

    /**
     * Log prefix for third-party ad events.
     */
    private var adTag = "AdMob ->"

    /**
     * Time of the last refresh that passed the gate in refreshAds; callers zero it to force the
     * next refresh through.
     */
    private var setLastRefreshMillis: Long = 0
    /**
     * View time summed over refreshes that kept the same type. Starting at -1 means a first
     * refresh with 0 view time gives -1, falls outside 0 until the duration, and draws a new type.
     */
    private var setPendingRefresh: Long = -1
    /**
     * When layout-ad timing last stopped, used to report absence time on restart; 0 means none.
     */
    private var setSpentStartMillis = 0L

    init {
        // Children may draw beyond this view's padding and bounds.
        clipChildren = false
        clipToPadding = false
        // The position defaults to MAIN when the attribute is absent.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PrireNiaView, 0, 0)
        position = PrireNia.Position.valueOf(
            attributes.getInt(R.styleable.PrireNiaView_adsPosition, PrireNia.Position.MAIN.value)
        )
        attributes.recycle()
        getLoadingFlagOf = "PrireNiaView [$position]"
    }

    /**
     * Passing null stops both callbacks.
     */
    fun setOnPrireNiaInteractionListener(onPrireNiaInteractionListener: OnPrireNiaInteractionListener?) {
        getBindingOf = onPrireNiaInteractionListener
    }

    /**
     * With no bound ad, only the local flag changes. Otherwise the ad and the repository record,
     * keyed by adsId, cpmId, order and mac, are updated too.
     */
    fun setAppBackground(value: Boolean) {
        appInBackground = value
        Logger.log("!@#\$ $getLoadingFlagOf isAppBackground $value")
        ads?.let {
            it.isAppOnBackground = value
            prireNiaRepository.updateAppBackground(value, it.adsId, it.cpmId, it.order, it.mac)
        }
    }

    /**
     * Only true tears down; false only stores the flag.
     */
    fun setPageEnd(value: Boolean) {
        pageEnded = value
        Logger.log("$getLoadingFlagOf isPageEnd $value")
        if (value) {
            // Runs first, while the ad and its timing are still intact, so the partial view is
            // either counted or reset before everything is released.
            recordAdsExit()
            prireNiaRepository.clearAds(position)
            getBindingOf = null
            adsCollectJob?.cancel()
            // These scopes are not recreated anywhere in this class, so state and shimmer updates
            // stop for the rest of this instance's life.
            mainScope.cancel()
            shimmerScope.cancel()
            viewTimer?.cancel()
            countdownTimer?.cancel()
            bannerAdView?.destroy()
            gamBannerAdView?.destroy()
            nativeAd?.destroy()
            // Uses the same application-context RequestManager as loadAdsImage, so any pending
            // image load into imageTarget is cancelled.
            Glide.with(context.applicationContext).clear(imageTarget)
        }
    }

    /**
     * Logs with the position prefix and publishes the text as the latest display log.
     */
    private fun logDisplay(logText: String) {
        Logger.log("$getLoadingFlagOf $logText")
        displayLogState.value = logText
    }

    /**
     * Makes one empty bucket per percent from the minimum through 100, so a minimum of 50 gives 51
     * keys, 50 to 100. A minimum above 100 leaves the map empty, and no stat can then be built.
     * Zeroing the interval start means the next updatePercentage only opens a new interval.
     */
    private fun resetPercentages() {
        val countSize = 101 - minVisibilityPercent
        percentTimes.clear()
        getListenerOf = 0
        currentPercent = 0
        for (i in 0 until countSize) {
            val percent = minVisibilityPercent + i
            percentTimes[percent] = null
        }
    }

    private fun updateShownState(isShown: Boolean) {
        // Called from the shimmer flow, the ad listeners and the image target, all on the main
        // thread as LiveData.setValue requires.
        shimmerLiveData.value = isShown
        binding.apply {
            if (isShown) {
                shimmerLayout.visibility = VISIBLE
                shimmerAds.showShimmer(true)
                shimmerAds.startShimmer()
            } else {
                when (adType) {
                    BELBEVIA_ADS, BELBEVIA_ADS_NODE_SPC -> {
                        imageviewAds.visibility = VISIBLE
                        layoutWrapAd.visibility = GONE
                    }

                    // Nothing is toggled for the popup type; only the shimmer below is hidden.
                    BELBEVIA_ADS_POPUP -> {
                    }

                    BANNER_ADS, OMNIKUB_BANNER_ADS, ANYMIND_BANNER_ADS, ANYMIND_BANNER_GAM -> {
                        // hide view BelbeViaAds
                        imageviewAds.visibility = GONE
                        // show view AdMob Banner ads
                        val isShowGam = adType == OMNIKUB_BANNER_ADS || adType == ANYMIND_BANNER_GAM
                        // OMNIKUB_BANNER_ADS and ANYMIND_BANNER_GAM use the AdManagerAdView, the
                        // other banner types the AdView.
                        bannerAdView?.visibility = if (isShowGam) GONE else VISIBLE
                        gamBannerAdView?.visibility = if (isShowGam) VISIBLE else GONE
                        // hide view AdMob Native ads
                        nativeAdView?.visibility = GONE

                        layoutWrapAd.visibility = VISIBLE
                    }

                    ADMOB_NATIVE_ADS, INMOBI_NATIVE_ADS, PANGLE_NATIVE_ADS, ANYMIND_NATIVE_ADS -> {
                        // hide view BelbeViaAds
                        imageviewAds.visibility = GONE
                        // hide view AdMob Banner ads
                        bannerAdView?.visibility = GONE
                        gamBannerAdView?.visibility = GONE
                        // show view AdMob Native ads
                        nativeAdView?.visibility = VISIBLE

                        layoutWrapAd.visibility = VISIBLE
                    }
                }
                shimmerLayout.visibility = GONE
                shimmerAds.stopShimmer()
                shimmerAds.hideShimmer()
            }
        }
    }

    private fun showBelbeViaAds(adType: AdType) {
        // When this returns early, adType and the ad subscription stay unchanged.
        if (appShowing.get()) {
            Logger.log("$getLoadingFlagOf return showNextAds")
            return
        }
        Logger.log("$adTag showBelbeViaAds [$adType]")
        this.adType = adType
        getRetryCountOf = 0
        // Every call launches a new collector on the owner's scope, and the earlier collector is
        // cancelled here.
        val owner = this@PrireNiaView.findViewTreeLifecycleOwner()
        if (owner != null) {
            // Fetched before the old job is cancelled. Each emitted ad goes through bindAds.
            val adsFlow = prireNiaRepository.getAdsFlow(position, adType, currentSlnd)
            adsCollectJob?.cancel()
            adsCollectJob = owner.lifecycleScope.launch {
                // Collection runs while the owner is at least CREATED, which lasts until the owner
                // is destroyed. Without a lifecycle owner nothing subscribes, though adType is
                // already changed.
                owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    adsFlow.collect { prireNia ->
                        bindAds(prireNia)
                    }
                }
            }
        }
    }

    /**
     * Native types are redirected to showNativeAds and BelbeVia types to showBelbeViaAds. Only banner
     * types reach the unit id lookup.
     */
    private fun showBannerAds(t: AdType) {
        // The when below redirects non-banner types, so execution continues only for banner types.
        Logger.log("$adTag showBannerAds [$t]")
        when (t) {
            BELBEVIA_ADS,
            BELBEVIA_ADS_NODE_SPC -> {
                showBelbeViaAds(t)
                return
            }

            ADMOB_NATIVE_ADS,
            INMOBI_NATIVE_ADS,
            PANGLE_NATIVE_ADS,
            ANYMIND_NATIVE_ADS -> {
                showNativeAds(t)
                return
            }

            else -> {}
        }
        // If no lifecycle owner is found, the launch below never runs and no fallback is shown.
        val ownerLifecycle = this@PrireNiaView.findViewTreeLifecycleOwner()
        // OMNIKUB has separate unit ids for MAIN and ROUTE. Any other position gets an empty id
        // and falls back to BelbeVia ads.
        val bannerAdUnitID = when (t) {
            BANNER_ADS -> bannerAdsUnitId
            OMNIKUB_BANNER_ADS -> when (position) {
                PrireNia.Position.MAIN -> omnikubBannerHomeAdsUnitId
                PrireNia.Position.ROUTE -> omnikubBannerRouteAdsUnitId
                else -> ""
            }

            ANYMIND_BANNER_ADS -> anymindBannerAdsUnitId
            ANYMIND_BANNER_GAM -> anymindBannerGamUnitId
            else -> ""
        }
        // An empty unit id is treated as unavailable, and BELBEVIA_ADS is shown instead.
        if (bannerAdUnitID.isNotEmpty()) {
            // Runs on the owner's main-thread scope. Zeroing lastRefreshMillis lets startViewTimer
            // start fresh, and zeroing setSpentStartMillis stops a stale absence time being
            // reported. The shimmer stays on until onAdLoaded reveals the banner.
            ownerLifecycle?.lifecycleScope?.launch {
                adType = t
                lastRefreshMillis = 0
                setSpentStartMillis = 0
                getRetryCountOf = 0
                resetStats()
                updateShownState(true)
                createBannerAds(bannerAdUnitID)
            }
        } else {
            Logger.log("$adTag [$t] adUnitID is empty")
            showBelbeViaAds(BELBEVIA_ADS)
        }
    }

    /**
     * Mirrors showBannerAds. Banner and BelbeVia types are redirected, so this only loads native ad
     * types.
     */
    private fun showNativeAds(t: AdType) {
        Logger.log("$adTag showNativeAds")
        when (t) {
            BELBEVIA_ADS,
            BELBEVIA_ADS_NODE_SPC -> {
                showBelbeViaAds(t)
                return
            }

            BANNER_ADS,
            OMNIKUB_BANNER_ADS,
            ANYMIND_BANNER_ADS,
            ANYMIND_BANNER_GAM -> {
                showBannerAds(t)
                return
            }

            else -> {}
        }
        // As in showBannerAds, a missing lifecycle owner means nothing loads.
        val ownerLifecycle = this@PrireNiaView.findViewTreeLifecycleOwner()
        val nativeAdsUnitID = when (t) {
            ADMOB_NATIVE_ADS -> adMobNativeAdsUnitId
            INMOBI_NATIVE_ADS -> inMobiNativeAdsUnitId
            PANGLE_NATIVE_ADS -> pangleNativeAdsUnitId
            ANYMIND_NATIVE_ADS -> anymindNativeAdsUnitId
            else -> ""
        }
        if (nativeAdsUnitID.isNotEmpty()) {
            // Unlike the banner path, getRetryCountOf is left as is here, so native failures keep
            // adding up toward maxRetry.
            ownerLifecycle?.lifecycleScope?.launch {
                adType = t
                lastRefreshMillis = 0
                setSpentStartMillis = 0
                resetStats()
                updateShownState(true)
                refreshNativeAds(nativeAdsUnitID)
            }
        } else {
            Logger.log("$adTag [$t] adUnitID is empty")
            showBelbeViaAds(BELBEVIA_ADS)
        }
    }

    /**
     * Any earlier countdown is cancelled, so only the most recent absence counts. The 1000 ms
     * ticks are ignored; only onFinish acts.
     */
    private fun startAbsentCountdown(countdownTime: Long) {
        countdownTimer?.cancel()
        val countdown = object : CountDownTimer(countdownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ignored
            }

            // Runs when the ad stayed away the full absence duration without startRecordTime
            // cancelling the countdown.
            override fun onFinish() {
                refreshAds(false)
            }
        }
        countdownTimer = countdown.start()
    }

    /**
     * Start count up show ad mob banner ads
     */
    private fun startViewTimer() {

        // Returns if timing is already running or the shimmer still covers an ad that has not
        // loaded. Repeated calls from each draw are therefore no-ops.
        if (lastRefreshMillis != 0L || binding.shimmerAds.isShimmerVisible) return

        logDisplay("Start record time spent layout ad [$position]")
        lastRefreshMillis = SystemClock.elapsedRealtime()

        // Zero means timing has not stopped since the ad was shown, so there is no absence to
        // report.
        if (setSpentStartMillis > 0) {
            val absentMillis = SystemClock.elapsedRealtime() - setSpentStartMillis
            lastAbsenceTimeState.value = absentMillis
            logDisplay("Absence time : ${absentMillis / 1000.0} sec [absence time from setting: ${absentDurationMillis / 1000.0}]")
        }

        logDisplay("Start countup real-time view [$position]")
        viewTimer?.cancel()

        // Counts in 100 ms ticks on the timer thread. realTimeViewState is not cleared by
        // stopRecordTime, so ticks add up across visible stretches of the same ad until a new show
        // resets the stats.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {

                val realTimeMillis = realTimeViewState.value + 100
                realTimeViewState.value = realTimeMillis

                // Reread on every tick, so config changes apply mid-count. Native types use their
                // sync-rate fields here, while refreshAds compares against the show-duration
                // fields.
                val config = prireNiaRepository.getAdsConfig()
                val shuffleDurationMillis = when (adType) {
                    BELBEVIA_ADS,
                    BELBEVIA_ADS_NODE_SPC,
                    BELBEVIA_ADS_POPUP -> {
                        val durationSec = config?.prireNiaShowDurationSec ?: 0L
                        durationSec * 1000
                    }

                    BANNER_ADS -> {
                        val durationSec = config?.bannerAdShowDurationSec ?: 0L
                        durationSec * 1000
                    }

                    ADMOB_NATIVE_ADS -> {
                        val durationSec = config?.adMobNativeAdSyncRateInSec ?: 0L
                        durationSec * 1000
                    }

                    INMOBI_NATIVE_ADS -> {
                        val durationSec = config?.inMobiNativeAdSyncRateInSec ?: 0L
                        durationSec * 1000
                    }

                    PANGLE_NATIVE_ADS -> {
                        val durationSec = config?.pangleNativeAdSyncRateInSec ?: 0L
                        durationSec * 1000
                    }

                    OMNIKUB_BANNER_ADS -> {
                        val durationSec = config?.omnikubBannerAdShowDurationSec ?: 0L
                        durationSec * 1000
                    }

                    ANYMIND_BANNER_ADS -> {
                        val durationSec = config?.anymindBannerAdShowDurationSec ?: 0L
                        durationSec * 1000
                    }

                    ANYMIND_NATIVE_ADS -> {
                        val durationSec = config?.anymindNativeAdSyncRateInSec ?: 0L
                        durationSec * 1000
                    }

                    ANYMIND_BANNER_GAM -> {
                        val durationSec = config?.anymindBannerGamShowDurationSec ?: 0L
                        durationSec * 1000
                    }
                }

                // With a null config the limit is 0 and the first tick ends the count. With
                // bannerAdShowDurationSec 30 the count ends after 300 ticks, at 30000.
                if (realTimeMillis >= shuffleDurationMillis) {
                    timer.cancel()
                    // The result is handed to the main thread.
                    Handler(Looper.getMainLooper()).post {
                        // The flag is consumed by checkVisibility, which clears it and calls
                        // refreshAds once.
                        layoutAdServed = true
                        Logger.log("$adTag layout ad is served")
                        lastViewTimeState.value = realTimeMillis
                        Logger.log("$adTag timerTask")
                        checkVisibility()
                    }
                }
            }
        }, 100L, 100L)
        viewTimer = timer
    }

    /**
     * AdManagerAdView banners get an AdManagerAdRequest; all others get a plain AdRequest.
     */
    private fun loadAds(isGamAds: Boolean) {
        if (isGamAds) {
            val adRequest = AdManagerAdRequest.Builder().build()
            gamBannerAdView?.loadAd(adRequest)
        } else {
            val adRequest = AdRequest.Builder().apply {
                // The APS bid bundle is fixed at 320 by 50 whatever adMobBannerSize is.
                if (adType == ANYMIND_BANNER_ADS && anymindBannerAmazonAdsUnitId.isNotBlank()) {
                    val dtbAdRequest = DTBAdUtil.createAdMobBannerRequestBundle(
                        anymindBannerAmazonAdsUnitId,
                        320,
                        50
                    )
                    addNetworkExtrasBundle(
                        APSAdMobCustomEvent::class.java,
                        dtbAdRequest
                    )
                }
            }.build()
            bannerAdView?.loadAd(adRequest)
        }
    }

    /**
     * Starts or resumes timing a BelbeVia ad. beginTimeMillis is set only once per ad: issuedAt plus
     * the elapsed time since the sync. For example, issuedAt 1000000 with 4000 ms since the sync
     * gives 1004000.
     */
    private fun startRecordTime() {
        val ads = ads ?: return

        if (ads.beginTimeMillis == 0L) {
            ads.beginElapsedTime = SystemClock.elapsedRealtime()
            ads.beginTimeMillis = ads.issuedAt + (SystemClock.elapsedRealtime() - ads.syncAdsElapsedTime)
        }

        // Setup runs only on the first call of a visible stretch; later calls from each draw only
        // update the percent buckets.
        if (viewStartMillis == 0L) {
            ads.state = AdsState.APPEAR
            // Node-specific ads keep their own slnd; the others take the view's current one.
            ads.slnd = if (ads.isAdsNodeSpecific) ads.slnd else currentSlnd
            logDisplay("Start record time spent [${ads.state}] [$position]")
            // Seeing the ad again inside the absence window cancels the pending refresh from
            // pauseRecordTime.
            countdownTimer?.cancel()

            viewStartMillis = SystemClock.elapsedRealtime()

            // The ad was paused before, so this is a return after an absence.
            if (lastStopMillis > 0) {
                val absentMillis = SystemClock.elapsedRealtime() - lastStopMillis
                ads.lastAbsenceTimesMillis = absentMillis
                lastAbsenceTimeState.value = absentMillis
                logDisplay("Absence time : ${absentMillis / 1000.0} sec [absence time from setting: ${absentDurationMillis / 1000.0}]")

                // Rechecks the over-minimum flag against the last stretch that pauseRecordTime
                // stored.
                val beginEndTimeMillis = ads.lastViewTimesMillis
                if (!ads.isOverMinDurationTime && beginEndTimeMillis >= impressionCountMinDurationMillis) {
                    ads.isOverMinDurationTime = beginEndTimeMillis >= impressionCountMinDurationMillis
                }
                // A short absence keeps the same impression going. An absence at or over the
                // setting ends it: a clicked or long-enough view counts as served, otherwise the
                // view starts over.
                val isAbsent = absentMillis >= absentDurationMillis
                if (ads.isAdsClicked) {
                    if (isAbsent) markServedAds()
                } else {
                    // If ads is absent
                    if (isAbsent) {
                        // Example with absence 3000 ms and minimum 1000 ms: 800 ms seen and then
                        // 5000 ms away resets the ad and stats and restamps its begin time, while
                        // 1500 ms seen counts an impression.
                        if (ads.isOverMinDurationTime) markServedAds()
                        else {
                            ads.reset()
                            resetStats()
                            ads.beginElapsedTime = SystemClock.elapsedRealtime()
                            ads.beginTimeMillis =
                                ads.issuedAt + (SystemClock.elapsedRealtime() - ads.syncAdsElapsedTime)
                        }
                    }
                }
            }

            logDisplay("Impression count : ${ads.impressionCount}")

            // A served ad needs no count-up; checkVisibility completes it and refreshes.
            if (ads.isServed) {
                checkVisibility()
            } else {
                logDisplay("Start countup real-time view [$position]")
                viewTimer?.cancel()
                val timer = Timer()
                // Each 100 ms tick also copies the count into the ad, which click offsets and
                // stats read.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        val realTimeMillis = realTimeViewState.value + 100
                        realTimeViewState.value = realTimeMillis
                        ads.realTimeViewMillis = realTimeMillis
                        // With a limit of 10000 ms the ad is marked served after 100 ticks;
                        // markServedAds is posted to the main thread.
                        if (realTimeMillis >= impressionCountMaxDurationMillis) {
                            timer.cancel()
                            Handler(Looper.getMainLooper()).post { markServedAds() }
                        }
                    }
                }, 100L, 100L)
                viewTimer = timer
            }
        }

        // Runs on every call, so each draw while visible can credit a percent change.
        updatePercentage(false)
    }

    private fun stopRecordTime() {
        // Repeated calls return here, because the first one zeroes lastRefreshMillis.
        if (lastRefreshMillis <= 0) return
        logDisplay("Stop countup real-time view [$position]")
        viewTimer?.cancel()
        // The stretch length is taken from lastRefreshMillis, not from the tick count.
        val viewTime = SystemClock.elapsedRealtime() - lastRefreshMillis
        lastViewTimeState.value = viewTime
        logDisplay("Stop record time spent layout Ad : ${viewTime / 1000.0} sec [$position]")
        // Marks the start of the absence, which startViewTimer reports on restart.
        setSpentStartMillis = SystemClock.elapsedRealtime()
        lastRefreshMillis = 0
    }

    /**
     * Builds a new AdLoader for each request. Loaded ads go to onNativeAdLoaded; onAdLoaded then
     * hides the shimmer.
     */
    private fun refreshNativeAds(adUnitID: String) {
        Logger.log("$adTag [$adType] refreshNativeAds")
        // Video assets start muted.
        val options = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(options)
            .build()
        val adLoaderBuilder = AdLoader.Builder(context, adUnitID)
            .forNativeAd { onNativeAdLoaded(it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Logger.log("$adTag native ads onAdFailedToLoad >>> $loadAdError")
                    when (adType) {
                        ADMOB_NATIVE_ADS,
                        INMOBI_NATIVE_ADS,
                        PANGLE_NATIVE_ADS,
                        ANYMIND_NATIVE_ADS -> {
                            // After maxRetry (3) failures in a row it falls back to BELBEVIA_ADS.
                            // Otherwise it retries after 1 s, and zeroing setLastRefreshMillis
                            // lets that refresh pass the 2000 ms gate.
                            getRetryCountOf += 1
                            if (getRetryCountOf >= maxRetry) {
                                getRetryCountOf = 0
                                showBelbeViaAds(BELBEVIA_ADS)
                                return
                            }
                            // The retry waits 1 s on the main looper.
                            Handler(Looper.getMainLooper()).postDelayed({
                                setLastRefreshMillis = 0
                                // getRetryCountOf is now above zero, so refreshAds skips its
                                // keep-the-same-type branch and makes a fresh weighted draw; the
                                // retry can land on another type.
                                refreshAds(false)
                            }, 1000L)
                        }

                        else -> {}
                    }
                }

                override fun onAdImpression() {
                    Logger.log("$adTag native ads onAdImpression")
                }

                override fun onAdLoaded() {
                    Logger.log("$adTag native ads onAdLoaded")
                    when (adType) {
                        ADMOB_NATIVE_ADS,
                        INMOBI_NATIVE_ADS,
                        PANGLE_NATIVE_ADS,
                        ANYMIND_NATIVE_ADS -> {
                            // A success zeroes the failure count for the next failures.
                            getRetryCountOf = 0
                            if (visibleFlag) {
                                visibleFlag = false
                            }
                            updateShownState(false)
                        }

                        else -> {}
                    }
                }
            })
            .withNativeAdOptions(adOptions)
            .build()
        adLoader = adLoaderBuilder
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        Logger.log("${adTag} native ads responseInfo >>> ${nativeAd.responseInfo}")
        val activity = ContextUtils.findActivity(context)
        // If the hosting activity is destroyed, finishing or changing configuration, the new ad is
        // destroyed and the shown ad is kept.
        if (activity != null) {
            val isDestroyed = activity.isDestroyed
            val isFinishing = activity.isFinishing
            val isChangingConfigurations = activity.isChangingConfigurations
            if (isDestroyed || isFinishing || isChangingConfigurations) {
                nativeAd.destroy()
                return
            }
        }
        // The previous ad is destroyed before being replaced, so only the newest ad is held.
        this.nativeAd?.destroy()
        this.nativeAd = nativeAd
        // nativeAdView is the root of the previous inflated ad layout, so this removes the old ad
        // before the new one is added.
        binding.layoutAdContainer.removeView(nativeAdView)
        // Inflated without a parent and added only after its assets are bound.
        val adBinding = ViewNativeAdBinding.inflate(LayoutInflater.from(context))
        bindNativeView(nativeAd, adBinding)
        binding.layoutAdContainer.addView(adBinding.root)
    }

    private fun bindNativeView(nativeAd: NativeAd, viewNativeAdBinding: ViewNativeAdBinding) {
        // The asset views are registered on the NativeAdView before setNativeAd is called below.
        nativeAdView = viewNativeAdBinding.root.apply {
            mediaView = viewNativeAdBinding.mediaView
            headlineView = viewNativeAdBinding.headline
            bodyView = viewNativeAdBinding.bodyAds
            callToActionView = viewNativeAdBinding.callToActionAds
        }

        // Media is set only when the ad has media content.
        nativeAd.mediaContent?.let {
            viewNativeAdBinding.mediaView.mediaContent = it
        }
        viewNativeAdBinding.headline.text = nativeAd.headline
        viewNativeAdBinding.bodyAds.apply {
            text = nativeAd.body
            // Body and call-to-action views are hidden when their text is null or empty.
            visibility = if ((nativeAd.body ?: "").isNotEmpty()) VISIBLE
            else GONE
        }
        viewNativeAdBinding.callToActionAds.apply {
            text = nativeAd.callToAction
            visibility = if ((nativeAd.callToAction ?: "").isNotEmpty()) VISIBLE
            else GONE
        }
        nativeAdView?.setNativeAd(nativeAd)

        val mediaContent = nativeAd.mediaContent
        val vc = mediaContent?.videoController
        // The video callback is attached only for ads with video content, and it only logs the
        // end.
        if (vc != null && mediaContent.hasVideoContent()) {
            vc.videoLifecycleCallbacks = object
                : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    Logger.log("$adTag native ads onVideoEnd")
                    super.onVideoEnd()
                }
            }
        }
    }

    private fun updatePercentage(forceUpdate: Boolean = false) {
        val ads = ads ?: return
        // Percent time is tracked only while the ad is in APPEAR, which startRecordTime sets and
        // pauseRecordTime clears.
        if (ads.state != AdsState.APPEAR) return

        // An unfocused window counts as 0% visible, which closes the current interval.
        val viewPercent = if (windowFocused) {
            with(binding.imageviewAds) {
                ViewVisibilityUtils.getVisiblePercent(this)
            }
        } else {
            0
        }

        val previousPercent = currentPercent
        // Time is credited only when the percent changes, so time at a steady percent stays open
        // in getListenerOf until the next change.
        if (currentPercent != viewPercent || forceUpdate) {
            // The first call after resetPercentages only opens an interval, because there is no
            // start time yet.
            if (getListenerOf > 0) {
                Logger.log("$getLoadingFlagOf previous percentage >>> $previousPercent%")
                Logger.log("$getLoadingFlagOf current percentage >>> $viewPercent%")
                // Percents below the minimum are dropped. Example: 60% held from 1000 to 3500 adds
                // 2500 ms to bucket 60.
                if (currentPercent >= minVisibilityPercent) {
                    val previousMillis = percentTimes[currentPercent] ?: 0L
                    val duration = SystemClock.elapsedRealtime() - getListenerOf
                    val totalDuration = previousMillis + duration
                    Logger.log("$getLoadingFlagOf set >>> $currentPercent% | $previousMillis + $duration = $totalDuration")
                    percentTimes[currentPercent] = totalDuration
                }
                Logger.log("$getLoadingFlagOf ------------------------------------------------------")
            }
            // Opens the next interval at the new percent.
            getListenerOf = SystemClock.elapsedRealtime()
            currentPercent = viewPercent
        }
    }

    /**
     * Called on every draw, focus change and timer end, so it must stay cheap and allow repeats.
     * BelbeVia ads record time only when enough of the image is visible, the window has focus and
     * the state is not PENDING. Layout ads refresh once served.
     */
    private fun checkVisibility() {
        when (adType) {
            BELBEVIA_ADS,
            BELBEVIA_ADS_NODE_SPC -> {
                val ads = ads ?: return

                // A served ad is completed in the repository and replaced. If the 2000 ms gate
                // drops the refresh, the next draw repeats this branch.
                if (ads.isServed) {
                    prireNiaRepository.completeAds(ads)
                    refreshAds(false)
                    return
                }

                // Image-ad timing needs enough of the image on screen, a focused window and a
                // state other than PENDING; imageTarget moves the ad out of PENDING once its image
                // is shown.
                if (with(binding.imageviewAds) {
                        ViewVisibilityUtils.isVisible(this, minVisibilityPercent)
                    } && windowFocused && ads.state != AdsState.PENDING) {
                    startRecordTime()
                    return
                }
                // Otherwise the current stretch is closed; pauseRecordTime does nothing when no
                // stretch is open.
                pauseRecordTime()
            }

            BELBEVIA_ADS_POPUP -> {
            }

            BANNER_ADS,
            ADMOB_NATIVE_ADS,
            INMOBI_NATIVE_ADS,
            PANGLE_NATIVE_ADS,
            OMNIKUB_BANNER_ADS,
            ANYMIND_BANNER_ADS,
            ANYMIND_NATIVE_ADS,
            ANYMIND_BANNER_GAM -> {
                // Clearing the flag before the refresh means a served layout ad triggers one
                // refresh, not one per draw.
                if (layoutAdServed) {
                    layoutAdServed = false
                    refreshAds(false)
                    return
                }

                // Layout ads measure the wrapper that holds the banner or native view.
                if (with(binding.layoutWrapAd) {
                        ViewVisibilityUtils.isVisible(this, minVisibilityPercent)
                    } && windowFocused) {
                    startViewTimer()
                    return
                }
                // Stops the count-up; stopRecordTime returns at once if it is not running.
                stopRecordTime()
            }
        }
    }

    /**
     * The width is kept for adaptive banner sizing in createBannerAds.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        Logger.log("$adTag onLayout -> width: ${width} | height: ${height}")
        viewWidth = width
        viewHeight = height
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        Logger.log("$getLoadingFlagOf onFinishInflate")

        // The framework calls onFinishInflate only for views inflated from XML, so a view built in
        // code never collects the state or shimmer flows. Each state emission runs the state
        // setter.
        mainScope.launch {
            prireNiaRepository.getAdsStateFlow()
                .collectLatest { currentState ->
                    state = currentState
                }
        }

        // collectLatest drops an unfinished update when a newer shimmer value arrives.
        shimmerScope.launch {
            prireNiaRepository.getShimmerFlow()
                .collectLatest { shouldShow ->
                    updateShownState(shouldShow)
                }
        }
    }

    /**
     * Called from the window focus listener registered in onAttachedToWindow.
     */
    private fun handleWindowFocusChanged(hasFocus: Boolean) {
        logDisplay("onWindowFocusChangeListener > $hasFocus")
        windowFocused = hasFocus

        when (windowFocused) {
            true -> {
                // Resume ads
                bannerAdView?.resume()
                gamBannerAdView?.resume()
            }

            false -> {
                // Pause ads
                bannerAdView?.pause()
                gamBannerAdView?.pause()
            }
        }
        // Rechecked after the banner views, so losing focus pauses timing and regaining it can
        // resume.
        checkVisibility()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Called for visibility changes of this view or an ancestor; other values are ignored.
        when (visibility) {
            View.VISIBLE -> {
                logDisplay("onVisibilityChanged > VISIBLE")
                checkVisibility()
            }

            // Hidden ends both kinds of timing, which checkVisibility can restart later.
            View.INVISIBLE,
            View.GONE -> {
                logDisplay("onVisibilityChanged > INVISIBLE or GONE")
                pauseRecordTime()
                stopRecordTime()
            }
        }
    }

    /**
     * Runs on every frame while attached, which is why checkVisibility must stay cheap.
     */
    private val drawListener = ViewTreeObserver.OnDrawListener {
        checkVisibility()
    }

    private val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        handleWindowFocusChanged(hasFocus)
    }

    /**
     * Listeners are added on attach and removed on detach, so they live only while the view is in
     * a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logDisplay("onAttachedToWindow")
        viewTreeObserver.run {
            addOnDrawListener(drawListener)
            addOnWindowFocusChangeListener(focusListener)
        }
        // Checks at once, without waiting for the first draw.
        checkVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logDisplay("onDetachedFromWindow")
        viewTreeObserver.run {
            removeOnDrawListener(drawListener)
            removeOnWindowFocusChangeListener(focusListener)
        }
        // Detaching ends both kinds of timing.
        pauseRecordTime()
        stopRecordTime()
    }

    /**
     * Called at page end. An ad that passed the minimum view time is counted and completed; any
     * other ad goes back to PENDING, is reset and is reset in the repository by adsId, cpmId and
     * mac.
     */
    private fun recordAdsExit() {
        val ads = ads ?: return

        if (ads.isOverMinDurationTime) {
            markServedAds()
            prireNiaRepository.completeAds(ads)
            return
        }

        ads.state = AdsState.PENDING
        ads.reset()
        prireNiaRepository.resetAds(ads.adsId, ads.cpmId, ads.mac)
    }

    /**
     * Only the published flows are zeroed; the ad's own fields are untouched.
     */
    private fun resetStats() {
        realTimeViewState.value = 0L
        impressionCountState.value = 0
        averageViewTimeState.value = 0L
        lastViewTimeState.value = 0L
        lastAbsenceTimeState.value = 0L
    }

    /**
     * Bind ads
     */
    private fun bindAds(prireNiaParam: PrireNia) {
        // Runs for each ad the repository flow emits. The ad replaces the previous one, its type
        // becomes adType, which notifies the listener, and its stored counters seed the flows so a
        // resumed ad continues where it left off.
        logDisplay("bind")
        ads = prireNiaParam

        adType = prireNiaParam.getAdType()

        // Both markers are zeroed, so startRecordTime treats the new ad as a first stretch with no
        // absence.
        viewStartMillis = 0
        lastStopMillis = 0

        // Config values are written to preferences only when they differ. This runs before
        // resetPercentages, so the buckets match the new minimum.
        prireNiaParam.adsConfig?.let {
            // The config holds a ratio: 0.5 becomes 50, and truncation turns 0.555 into 55.
            val visibilityPercent: Int = (it.minVisibilityPercent * 100f).toInt()
            if (minVisibilityPercent != visibilityPercent) {
                minVisibilityPercent = visibilityPercent
            }

            if (absentDurationMillis != it.absentImpressionCountMillis) {
                absentDurationMillis = it.absentImpressionCountMillis
            }

            if (impressionCountMinDurationMillis != it.minImpressionCountMillis) {
                impressionCountMinDurationMillis = it.minImpressionCountMillis
            }

            if (impressionCountMaxDurationMillis != it.maxTimeToServingInMillis) {
                impressionCountMaxDurationMillis = it.maxTimeToServingInMillis
            }
        }

        // Buckets are rebuilt for every bound ad, discarding percent time from the previous ad.
        resetPercentages()

        realTimeViewState.value = prireNiaParam.realTimeViewMillis
        impressionCountState.value = prireNiaParam.impressionCount
        averageViewTimeState.value = prireNiaParam.averageViewTimesMillis
        lastViewTimeState.value = prireNiaParam.lastViewTimesMillis
        lastAbsenceTimeState.value = prireNiaParam.lastAbsenceTimesMillis

        // The click listener is replaced on each bind and captures this ad.
        ads?.let { ads ->
            binding.imageviewAds.setOnClickListener {
                val beginTimeMillis = ads.beginTimeMillis
                // A click is recorded only after timing has started. Its time is the ad's begin
                // time plus the elapsed time since then, and its offset is the current count-up.
                if (beginTimeMillis != 0L) {
                    val currentTimeMillis =
                        beginTimeMillis + (SystemClock.elapsedRealtime() - ads.beginElapsedTime)
                    with(ads) {
                        isAdsClicked = true
                        clickTimeList.add(currentTimeMillis)
                        clickOffsetMillisList.add(realTimeViewMillis)
                    }
                }
                // The listener receives the click whether or not it was recorded.
                val link = ads.adsLink ?: ""
                Logger.log("$getLoadingFlagOf adsLink >>> $link")
                getBindingOf?.onAdsClicked(link)
            }
        }

        Logger.log("$getLoadingFlagOf bindBelbeViaAdsView isAttachedToWindow: $isAttachedToWindow")
        // loadAdsImage needs the view attached, so a detached view waits for the next attach.
        if (isAttachedToWindow) {
            loadAdsImage()
        } else {
            doOnAttach {
                Logger.log("$getLoadingFlagOf bindBelbeViaAdsView doOnAttach")
                loadAdsImage()
            }
        }
    }

    /**
     * Loads only while the context is alive and the view attached; errors are logged and
     * swallowed.
     */
    private fun loadAdsImage() {
        try {
            val alive = ContextUtils.isAlive(context)
            Logger.log("$getLoadingFlagOf bindBelbeViaAdsView alive: $alive")
            if (alive && isAttachedToWindow) {
                // The application context ties the load to the app rather than the activity, which
                // is why setPageEnd clears the target explicitly. DATA caches the original
                // downloaded bytes.
                Glide.with(context.applicationContext).load(ads?.adsImageLink)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.drawable.ic_via_ads_placeholder)
                    .fallback(R.drawable.ic_via_ads_placeholder)
                    .placeholder(R.drawable.ic_via_ads_placeholder)
                    .into(imageTarget)
            }
        } catch (e: Exception) {
            Logger.log("$getLoadingFlagOf bindBelbeViaAdsView Exception >>> ${e.message}")
        }
    }

    /**
     * Receives the image load for the current ad.
     */
    private val imageTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            // Moving from PENDING to DISAPPEAR lets checkVisibility start timing; startRecordTime
            // then sets APPEAR.
            ads?.state = AdsState.DISAPPEAR
            binding.imageviewAds.setImageDrawable(resource)
            updateShownState(false)
            Logger.log("$getLoadingFlagOf bindBelbeViaAdsView onResourceReady >>> ${ads?.state}")
            checkVisibility()
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            Logger.log("$getLoadingFlagOf bindBelbeViaAdsView onLoadCleared >>> ${ads?.state}")
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            Logger.log("$getLoadingFlagOf bindBelbeViaAdsView onLoadStarted >>> ${ads?.state}")
        }

        // A failed image completes the ad as it stands and forces a refresh past the 2000 ms gate.
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            Logger.log("$getLoadingFlagOf bindBelbeViaAdsView onLoadFailed >>> ${ads?.state}")
            ads?.let {
                prireNiaRepository.updateAds(it)
                prireNiaRepository.completeAds(it)
            }
            setLastRefreshMillis = 0
            refreshAds(false)
        }
    }

    /**
     * Counts one impression and saves a stat. The isServed flag makes the next checkVisibility
     * complete the ad and refresh.
     */
    private fun markServedAds() {
        ads?.let {
            it.isServed = true
            // The last stretch is added to the displayed total before the average is taken.
            it.allDisplayedTimesMills += it.lastViewTimesMillis
            it.impressionCount += 1
            it.impressionTimesMillisList.add(it.realTimeViewMillis)

            // A paused ad already has its end time from pauseRecordTime; only an ad still in view
            // is stamped here.
            if (it.state == AdsState.APPEAR) {
                val duration = SystemClock.elapsedRealtime() - it.syncAdsElapsedTime
                it.endTimeMillis = it.issuedAt + duration
            }

            impressionCountState.value = it.impressionCount

            // Example: 9000 ms displayed over 3 impressions gives 3000. Zero impressions and
            // negative results give 0.
            val duration = if (it.impressionCount == 0) 0L
            else it.allDisplayedTimesMills / it.impressionCount
            val averageMillis = if (duration < 0) 0L else duration
            it.averageViewTimesMillis = averageMillis
            averageViewTimeState.value = averageMillis

            // The stat uses the end time set just above.
            saveStatToLocal()
        }
    }

    private fun saveStatToLocal() {
        ads?.let { ads ->
            val stat = statisticsFromTotalSeenTimeAtViewPercent()
            Logger.log("$getLoadingFlagOf save stat to local stat: $stat")
            Logger.log("$getLoadingFlagOf save stat to local detail stat: ${stat?.isAppOnBackground}|${stat?.adsId}|${stat?.cpmId}|${stat?.beginTimeMillis}|${stat?.endTimeMillis}|${stat?.durationMillis}")
            Logger.log("$getLoadingFlagOf save stat to local ==============================================")

            // Without percent time no stat exists and nothing is saved.
            stat?.let {
                ads.prireNiaStatList.add(it)
                prireNiaRepository.let { repository ->
                    when {
                        // Default ads and ads recorded in the background are not written back with
                        // updateAds; the stat is saved in every case.
                        ads.isDefaultAds || appInBackground -> ads
                        else -> repository.updateAds(ads)
                    }
                    repository.saveStat(it)
                }
                val statLog = "ord ${ads.order} | mac ${ads.mac} | pos ${ads.adsPositionList} | link ${ads.adsImageLink}"
                Logger.log("$getLoadingFlagOf save stat to local detail ads: $statLog")
            }
        }
    }

    /**
     * Summarises percentTimes, walked in ascending percent, into mean, median, mode, min and max,
     * all returned as fractions of 1. Returns null without a bound ad or without any credited
     * time.
     */
    private fun statisticsFromTotalSeenTimeAtViewPercent(): PrireNiaStat? {
        val ads = ads ?: return null

        val percentList = percentTimes.toList()
        if (percentList.isNotEmpty()) {
            // Half the span from begin to end in the ad's clock; the median is checked against it.
            val halfTime = (ads.endTimeMillis - ads.beginTimeMillis) / 2
            Logger.log("$getLoadingFlagOf halfTime >>> (${ads.endTimeMillis} - ${ads.beginTimeMillis}) = ${ads.endTimeMillis - ads.beginTimeMillis} / 2 >>> $halfTime")

            var mode = 0
            var totalSeen = 0
            var minPercent = 0
            var maxPercent = 0
            var median = 0
            var maxTimeSpent = 0L
            var interval = 0L
            // Example: 50% for 2000 ms and 80% for 1000 ms, with begin 1000 and end 4000, give
            // halfTime 1500, min 50, max 80, mode 50 and median 50. The mean is (2000×50 +
            // 1000×80) / 3000 = 60.
            for ((viewPercent, timeSpent) in percentList) {
                if (timeSpent != null) {
                    Logger.log("$getLoadingFlagOf viewPercent >>> $viewPercent | timeSpent >>> $timeSpent")
                    // Time is weighted by its percent for the mean.
                    totalSeen += timeSpent.toInt() * viewPercent
                    val nextInterval = timeSpent + interval
                    // The first bucket with time gives the minimum.
                    if (minPercent == 0) {
                        minPercent = viewPercent
                    }
                    // The strict comparison keeps the lower percent when two buckets tie.
                    if (timeSpent > maxTimeSpent) {
                        maxTimeSpent = timeSpent
                        mode = viewPercent
                    }
                    // The median is the percentage during which half of the total time was reached
                    if (interval <= halfTime && halfTime <= nextInterval) {
                        median = viewPercent
                    }
                    interval = nextInterval
                    maxPercent = viewPercent
                }
            }
            // No bucket has time, so the mean would divide by zero.
            if (interval == 0L) return null

            // Integer division, so the mean is truncated.
            val average = totalSeen / interval.toInt()
            Logger.log("$getLoadingFlagOf min >>> $minPercent%")
            Logger.log("$getLoadingFlagOf max >>> $maxPercent%")
            Logger.log("$getLoadingFlagOf mode >>> $mode%")
            Logger.log("$getLoadingFlagOf median >>> $median%")
            Logger.log("$getLoadingFlagOf average >>> $totalSeen / ${interval.toInt()} = $average")


            // The token carries the ad's issue and expiry times with its order and mac.
            val token = SyncTimeToken(ads.issuedAt, ads.expiredAt, ads.order, ads.mac)
            return PrireNiaStat(
                username = ads.username,
                adsId = ads.adsId,
                cpmId = ads.cpmId,
                macId = ads.mac,
                isDefaultAds = ads.isDefaultAds,
                isAppOnBackground = ads.isAppOnBackground,
                isAdsClicked = ads.isAdsClicked,
                isServed = ads.isServed,
                beginTimeMillis = ads.beginTimeMillis,
                endTimeMillis = ads.endTimeMillis,
                durationMillis = ads.realTimeViewMillis,
                positionId = position.value,
                percentMean = average.toFloat() / 100,
                percentMedian = median.toFloat() / 100,
                percentMode = mode.toFloat() / 100,
                percentMin = minPercent.toFloat() / 100,
                percentMax = maxPercent.toFloat() / 100,
                clickTimeList = ads.clickTimeList,
                clickOffsetMillisList = ads.clickOffsetMillisList,
                token = token,
                slnd = ads.slnd,
                slnt = when (position) {
                    // slnt is sent only for the ROUTE position.
                    PrireNia.Position.UNKNOWN,
                    PrireNia.Position.MAIN,
                    PrireNia.Position.POPUP -> null

                    PrireNia.Position.ROUTE -> ads.slnt
                },
                adsTypeId = ads.adsTypeId,
                userLatitude = currentLatOfUser,
                userLongitude = currentLngOfUser
            )
        }

        return null
    }

    /**
     * Ends the current visible stretch of an image ad. It does nothing with no ad bound or no open
     * stretch, so repeated calls are harmless.
     */
    private fun pauseRecordTime() {
        val ads = ads ?: return

        // Must run before the state changes to DISAPPEAR, because updatePercentage returns early
        // outside APPEAR.
        updatePercentage(false)

        if (viewStartMillis > 0) {
            ads.state = AdsState.DISAPPEAR
            // The end time is the ad's issuedAt plus the elapsed time since sync.
            val duration = SystemClock.elapsedRealtime() - ads.syncAdsElapsedTime
            ads.endTimeMillis = ads.issuedAt + duration

            logDisplay("Stop countup real-time view [$position]")
            viewTimer?.cancel()
            // Example: started at 5000 and paused at 6200 gives a 1200 ms stretch, which passes a
            // 1000 ms minimum.
            val beginEndTimeMillis = SystemClock.elapsedRealtime() - viewStartMillis
            ads.lastViewTimesMillis = beginEndTimeMillis
            lastViewTimeState.value = beginEndTimeMillis

            logDisplay("Stop record time spent [${ads.state}] : ${beginEndTimeMillis / 1000.0} sec [$position]")

            if (!ads.isOverMinDurationTime && beginEndTimeMillis >= impressionCountMinDurationMillis) {
                ads.isOverMinDurationTime = beginEndTimeMillis >= impressionCountMinDurationMillis
            }
            // Marks the start of the absence; startRecordTime measures the absence from
            // lastStopMillis.
            ads.lastAbsenceElapsedTime = SystemClock.elapsedRealtime()
            lastStopMillis = SystemClock.elapsedRealtime()
            viewStartMillis = 0
            // Only clicked or long-enough views start the absence countdown that leads to a
            // refresh.
            if (ads.isAdsClicked || ads.isOverMinDurationTime) {
                startAbsentCountdown(absentDurationMillis)
            }
        }
    }

    /**
     * Builds a new banner view for the current adType, replacing any earlier one of the same kind,
     * and loads it.
     */
    private fun createBannerAds(bannerAdUnitID: String) {
        // These two types use an AdManagerAdView; the rest use an AdView.
        val isAdManagerBanner = adType == OMNIKUB_BANNER_ADS || adType == ANYMIND_BANNER_GAM
        val adSize = when (adMobBannerSize) {
            AdMobBannerSize.NORMAL -> AdSize.BANNER
            AdMobBannerSize.LARGE -> AdSize.LARGE_BANNER
            // The adaptive size is computed from viewWidth as last captured in onLayout.
            AdMobBannerSize.ADAPTIVE -> AdSize.getLargeAnchoredAdaptiveBannerAdSize(
                context,
                viewWidth
            )
        }
        val adListener = object : AdListener() {
            // Banner failures are not retried and fall back to BELBEVIA_ADS at once.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Logger.log("$adTag $adType onAdFailedToLoad >>> $loadAdError")
                when (adType) {
                    BANNER_ADS,
                    OMNIKUB_BANNER_ADS,
                    ANYMIND_BANNER_ADS,
                    ANYMIND_BANNER_GAM -> {
                        showBelbeViaAds(BELBEVIA_ADS)
                    }

                    else -> {}
                }
            }

            override fun onAdImpression() {
                Logger.log("$adTag $adType onAdImpression")
            }

            override fun onAdLoaded() {
                Logger.log("$adTag $adType onAdLoaded")
                when (adType) {
                    BANNER_ADS,
                    OMNIKUB_BANNER_ADS,
                    ANYMIND_BANNER_ADS,
                    ANYMIND_BANNER_GAM -> {
                        if (visibleFlag) {
                            visibleFlag = false
                        }
                        updateShownState(false)
                    }

                    else -> {}
                }
            }
        }
        // Centered params are applied only to fixed sizes; an adaptive banner keeps addView's
        // defaults.
        val layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(CENTER_HORIZONTAL, TRUE)
                addRule(CENTER_VERTICAL, TRUE)
            }
        // The old view is destroyed and removed before the new one is added, so the container
        // holds one banner of each kind at most.
        if (isAdManagerBanner) {
            gamBannerAdView?.destroy()
            gamBannerAdView?.let { binding.layoutAdContainer.removeView(it) }
            gamBannerAdView = null
            val adManagerAdView = AdManagerAdView(context).apply {
                setAdSize(adSize)
                adUnitId = bannerAdUnitID
                this.adListener = adListener
                if (adMobBannerSize == AdMobBannerSize.NORMAL || adMobBannerSize == AdMobBannerSize.LARGE) {
                    this.layoutParams = layoutParams
                }
            }
            gamBannerAdView = adManagerAdView
            binding.layoutAdContainer.addView(gamBannerAdView)
        } else {
            bannerAdView?.destroy()
            bannerAdView?.let { binding.layoutAdContainer.removeView(it) }
            bannerAdView = null
            val adRequester = AdView(context).apply {
                setAdSize(adSize)
                adUnitId = bannerAdUnitID
                this.adListener = adListener
                if (adMobBannerSize == AdMobBannerSize.NORMAL || adMobBannerSize == AdMobBannerSize.LARGE) {
                    this.layoutParams = layoutParams
                }
            }
            bannerAdView = adRequester
            binding.layoutAdContainer.addView(bannerAdView)
        }
        // Loading starts only after the view is in the container.
        loadAds(isAdManagerBanner)
    }

    /**
     * Dependencies resolved through EntryPointHelper from the application context.
     */
    interface EntryPoint {
        fun prireNiaPref(): PrireNiaPreferences
        fun prireNiaRepository(): AdsRepository
    }

    /**
     * The BELBEVIA types are image ads from the repository and the rest are third-party ads.
     * BELBEVIA_ADS_POPUP is never chosen by the draw in refreshAds, and it gets no visibility
     * handling in checkVisibility.
     */
    enum class AdType {
        BELBEVIA_ADS,
        BELBEVIA_ADS_NODE_SPC,
        BELBEVIA_ADS_POPUP,
        BANNER_ADS,
        ADMOB_NATIVE_ADS,
        INMOBI_NATIVE_ADS,
        PANGLE_NATIVE_ADS,
        OMNIKUB_BANNER_ADS,
        ANYMIND_BANNER_ADS,
        ANYMIND_NATIVE_ADS,
        ANYMIND_BANNER_GAM,
    }

    /**
     * Refreshes at most once every 2000 ms and only when a config exists. It shows the current
     * type again until its show duration is used up, then makes a weighted draw. Passing true
     * skips the repeat branch and the node-specific share.
     */
    fun refreshAds(isIgnoreAdsNodeSpec: Boolean = false) {
        try {

            val config = prireNiaRepository.getAdsConfig()

            val currentTimeMillis = SystemClock.elapsedRealtime()
            // Time since the last refresh that passed the gate.
            val lastRefreshMillis = (currentTimeMillis - setLastRefreshMillis)

            // A null config or a call within 2000 ms does nothing and leaves setPendingRefresh
            // untouched.
            if (config != null && lastRefreshMillis > 2000L) {
                setLastRefreshMillis = SystemClock.elapsedRealtime()

                Logger.log("$adTag config >>> ${config.toJsonString()}")

                val realTimeMillis = realTimeViewState.value
                Logger.log("$adTag realTimeMillis $realTimeMillis")

                // Example with a 30000 ms duration: 12000 ms viewed gives 11999 and repeats the
                // type; the new show resets the count, and a further 20000 gives 31999, which ends
                // the repeats.
                setPendingRefresh += realTimeMillis
                Logger.log("$adTag totalRealTimeViewMillis $setPendingRefresh")

                val durationTimeSecToShuffle = when (adType) {
                    BELBEVIA_ADS,
                    BELBEVIA_ADS_NODE_SPC,
                    BELBEVIA_ADS_POPUP -> config.prireNiaShowDurationSec

                    BANNER_ADS -> config.bannerAdShowDurationSec
                    ADMOB_NATIVE_ADS -> config.adMobNativeAdShowDurationSec
                    INMOBI_NATIVE_ADS -> config.inMobiNativeAdShowDurationSec
                    PANGLE_NATIVE_ADS -> config.pangleNativeAdShowDurationSec
                    OMNIKUB_BANNER_ADS -> config.omnikubBannerAdShowDurationSec
                    ANYMIND_BANNER_ADS -> config.anymindBannerAdShowDurationSec
                    ANYMIND_NATIVE_ADS -> config.anymindNativeAdShowDurationSec
                    ANYMIND_BANNER_GAM -> config.anymindBannerGamShowDurationSec
                }

                // Seconds from the config turned into ms.
                val shuffleDurationMillis = durationTimeSecToShuffle * 1000
                Logger.log("$adTag max duration time to shuffle [$adType] $shuffleDurationMillis")

                // A native failure leaves getRetryCountOf above zero, which forces the draw below.
                if (setPendingRefresh in 0 until shuffleDurationMillis &&
                    getRetryCountOf == 0 &&
                    !isIgnoreAdsNodeSpec
                ) {
                    Logger.log("$adTag [$adType] Not over duration time")
                    when (adType) {
                        BELBEVIA_ADS,
                        BELBEVIA_ADS_NODE_SPC -> showBelbeViaAds(adType)

                        BELBEVIA_ADS_POPUP -> {
                        }

                        BANNER_ADS,
                        OMNIKUB_BANNER_ADS,
                        ANYMIND_BANNER_ADS,
                        ANYMIND_BANNER_GAM -> showBannerAds(adType)

                        ADMOB_NATIVE_ADS,
                        INMOBI_NATIVE_ADS,
                        PANGLE_NATIVE_ADS,
                        ANYMIND_NATIVE_ADS -> showNativeAds(adType)
                    }
                    return
                }

                // A draw starts a new duration window.
                setPendingRefresh = 0L

                // The type weights are relative, so shares are each weight divided by this total.
                val totalShowPercent = config.prireNiaShowPercent +
                        config.bannerAdShowPercent +
                        config.adMobNativeAdShowPercent +
                        config.inMobiNativeAdShowPercent +
                        config.pangleNativeAdShowPercent +
                        config.omnikubBannerAdShowPercent +
                        config.anymindBannerAdShowPercent +
                        config.anymindNativeAdShowPercent +
                        config.anymindBannerGamShowPercent

                // Only when the current type is node-specific and not ignored is this config
                // fraction reserved at the bottom of the range.
                val belbeViaNodeSpecAdsShowPercent = when {
                    isIgnoreAdsNodeSpec -> 0.0f
                    adType == BELBEVIA_ADS_NODE_SPC -> config.prireNiaNodeShowPercent.toFloat()
                    else -> 0f
                }

                // The other types share what is left: a node share of 0.4 leaves 0.6.
                val remainingPercent = (1 - belbeViaNodeSpecAdsShowPercent)

                // Example: weights 50, 30 and 20 for BelbeVia, banner and AdMob native, with all
                // others 0, give shares 0.5, 0.3 and 0.2. When every weight is 0 the shares are
                // NaN, each start comparison below fails, and the draw lands on a BelbeVia type.
                val prireNiaPercentShow = config.prireNiaShowPercent.toFloat() / totalShowPercent * remainingPercent
                val bannerAdsPercentShow = config.bannerAdShowPercent.toFloat() / totalShowPercent * remainingPercent
                val percentNativeAdsShow = config.adMobNativeAdShowPercent.toFloat() / totalShowPercent * remainingPercent
                val inMobiPercentNativeAdsShow = config.inMobiNativeAdShowPercent.toFloat() / totalShowPercent * remainingPercent
                val panglePercentNativeAdsShow = config.pangleNativeAdShowPercent.toFloat() / totalShowPercent * remainingPercent
                val omnikunPercentBannerAdsShow = config.omnikubBannerAdShowPercent.toFloat() / totalShowPercent * remainingPercent
                val anymindPercentBannerAdsShow = config.anymindBannerAdShowPercent.toFloat() / totalShowPercent * remainingPercent
                val anymindPercentNativeAdsShow = config.anymindNativeAdShowPercent.toFloat() / totalShowPercent * remainingPercent
                val anymindGameBannerAdsShow = config.anymindBannerGamShowPercent.toFloat() / totalShowPercent * remainingPercent

                // Drawn from 0 inclusive to 1 exclusive.
                val randomFloat = Random.nextFloat()

                // Start of each ad type's share; the node-specific share comes first
                val bannerAdsStart = prireNiaPercentShow + belbeViaNodeSpecAdsShowPercent
                // Each start is the previous start plus the previous share. In the example,
                // bannerAdsStart is 0.5, adMobNativeAdsStart 0.8 and every later start 1.0.
                val adMobNativeAdsStart = bannerAdsPercentShow + bannerAdsStart
                val inMobiNativeAdsStart = percentNativeAdsShow + adMobNativeAdsStart
                val pangleNativeAdsStart = inMobiPercentNativeAdsShow + inMobiNativeAdsStart
                val omnikubBannerAdsStart = panglePercentNativeAdsShow + pangleNativeAdsStart
                val anymindBannerAdsStart = omnikunPercentBannerAdsShow + omnikubBannerAdsStart
                val anymindNativeAdsStart = anymindPercentBannerAdsShow + anymindBannerAdsStart
                val anymindBannerGamStart = anymindPercentNativeAdsShow + anymindNativeAdsStart

                Logger.log("$adTag randomFloat: $randomFloat -> | (BELBEVIA_ADS: $belbeViaNodeSpecAdsShowPercent) |")
                Logger.log("$adTag Banner Ads -> | (BANNER_ADS: $bannerAdsStart) | (OMNIKUB_BANNER_ADS: $omnikubBannerAdsStart) | (ANYMIND_BANNER_ADS: $anymindBannerAdsStart) | (ANYMIND_BANNER_GAM: $anymindBannerGamStart) | (.....: ____) |")
                Logger.log("$adTag Native Ads -> | (ADMOB_NATIVE_ADS: $adMobNativeAdsStart) | (INMOBI_NATIVE_ADS: $inMobiNativeAdsStart) | (PANGLE_NATIVE_ADS: $pangleNativeAdsStart) | (ANYMIND_NATIVE_ADS: $anymindNativeAdsStart) |")

                // Checked from the highest start down, so the first start below the draw wins. In
                // the example, 0.65 picks BANNER_ADS, 0.9 picks ADMOB_NATIVE_ADS and 0.3 picks
                // BELBEVIA_ADS.
                when {
                    randomFloat > anymindBannerGamStart -> showBannerAds(ANYMIND_BANNER_GAM)
                    randomFloat > anymindNativeAdsStart -> showNativeAds(ANYMIND_NATIVE_ADS)
                    randomFloat > anymindBannerAdsStart -> showBannerAds(ANYMIND_BANNER_ADS)
                    randomFloat > omnikubBannerAdsStart -> showBannerAds(OMNIKUB_BANNER_ADS)
                    randomFloat > pangleNativeAdsStart -> showNativeAds(PANGLE_NATIVE_ADS)
                    randomFloat > inMobiNativeAdsStart -> showNativeAds(INMOBI_NATIVE_ADS)
                    randomFloat > adMobNativeAdsStart -> showNativeAds(ADMOB_NATIVE_ADS)
                    randomFloat > bannerAdsStart -> showBannerAds(BANNER_ADS)
                    // Only a draw at or below the node share, such as exactly 0 when the share is
                    // 0, keeps BELBEVIA_ADS_NODE_SPC.
                    randomFloat > belbeViaNodeSpecAdsShowPercent -> showBelbeViaAds(BELBEVIA_ADS)
                    else -> showBelbeViaAds(BELBEVIA_ADS_NODE_SPC)
                }
            }
        } catch (throwable: ConcurrentModificationException) {
            // Clears appShowing, because showBelbeViaAds returns early while this flag is set.
            appShowing.set(false)
            // Only this exception is caught; any other exception thrown by refreshAds reaches the
            // caller.
            Logger.log("$getLoadingFlagOf ConcurrentModificationException")
            Logger.d(throwable)
        }
    }

    companion object
}
