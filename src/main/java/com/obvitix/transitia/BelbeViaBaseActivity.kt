/*
 * Gives every subclassing activity shared plumbing: view inflation through ViewPump, fragment
 * navigation with a tracked current fragment, banners, a loading dialog, network-availability
 * callbacks, deep-link handling for adding a system, and feature or app update prompts. Update
 * prompts go through QueueableDialogQueue under the APP_UPDATE slot. That queue is built in
 * onCreate, so queueableDialogFlow must not be touched before then. Each update dialog is wrapped
 * in a callbackFlow whose cancel or dismiss listener sends one result and closes the channel.
 * Callers such as onCreate, finishOnFeatureUpdate and checkFeatureAndNavigate react to that result
 * by finishing or navigating. The fragment methods keep currentFragmentState in step with the back
 * stack by using the fragment class name as both tag and back-stack name.
 */
package com.obvitix.transitia

import app.analytics.Analytics
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.layout.attrs.AttrInterceptor
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.dialog.QueueableDialogName
import com.obvitix.transitia.model.`object`.feature.AppUpdatePriority
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.feature.ShowFeatureAppUpdateViewResult
import com.obvitix.transitia.model.`object`.feature.ViewCancel
import com.obvitix.transitia.model.`object`.feature.ViewDismiss
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.feature.ViewShow
import com.obvitix.transitia.model.`object`.platform.Platform
import com.obvitix.transitia.model.`object`.system.AddSystemDialogData
import com.obvitix.transitia.model.`object`.system.AddSystemState
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.preference.AppUpdatePreferences
import app.connectivity.ConnectivityMonitor
import app.dialog3.AddSystemDialogFragment
import app.dialog3.AlertBuilderDialogFragment
import app.dialog3.AppUpdateDialogFragment
import announcement.banner.QueueableDialogQueue
import app.feature.FeatureFlags
import flags.BuildFlags
import app.util.DimensionUtils
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.belbevia.viaui.view.banner.Banner
import io.belbevia.viaui.view.banner.ViaBanner
import io.belbevia.viaui.view.textview.ViaTextView
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import logging.Logger
import app.dialog.ProgressDialogs
import app.garbevo.SpannedFormatInterceptor
import app.support.AlertDialogHelper
import app.support.FontProvider
import app.support.IntentFactory
import app.ui.extensions.setLightStatusBars
import app.ui.extensions.applyTextAppearance
import app.update.ActivityHelper
import app.async.finishTask
import app.transit.viewmodel.AppUpdateViewModel
import app.transit.viewmodel.DeepLinkViewModel
import java.util.function.Consumer
import javax.inject.Inject

abstract class BelbeViaBaseActivity : Hilt_BelbeViaBaseActivity {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    @Inject
    lateinit var networkMonitorUtils: ConnectivityMonitor

    @Inject
    lateinit var appUpdater: ActivityHelper

    @Inject
    lateinit var appUpdatePreferences: AppUpdatePreferences

    @Inject
    lateinit var analyticsLogger: Analytics

    /**
     * When false, onCreate only enqueues an APP_UPDATE entry with no dialog. When true, it shows
     * the APPLICATION update prompt and may end the task.
     */
    open val canShowAppUpdateView: Boolean = false

    /**
     * When true, each start first waits for the platform update check to leave the Loading state
     * before any prompt is considered.
     */
    open val shouldCheckPlatformUpdate = false

    /**
     * Created in onCreate. Every update dialog and every empty APP_UPDATE entry goes through it,
     * so it must not be used earlier.
     */
    lateinit var queueableDialogFlow: QueueableDialogQueue

    private var pendingIntent: Intent? = null

    /**
     * Built on first use; onDestroy dismisses it if it is still showing, so its window is not left
     * attached to a destroyed activity.
     */
    private val loadingDialog by lazy {
        createLoadingDialog(this)
    }
    /**
     * Registered for the actionShowBanner action in onResume and unregistered in onPause, so
     * banners only arrive between resume and pause.
     */
    private val broadcastReceiver: BroadcastReceiver by lazy {
        createShowBannerReceiver(this)
    }

    private val featureAppUpdateViewModel: AppUpdateViewModel by viewModels()

    private val addSystemViewModel: DeepLinkViewModel by viewModels()

    /**
     * Starts null. showFragment and switchFragment set it directly, and updateCurrentFragment sets
     * it from the back stack.
     */
    private val currentFragmentState = MutableStateFlow<Fragment?>(null)
    val currentFragmentFlow: StateFlow<Fragment?>
        get() = currentFragmentState.asStateFlow()

    /**
     * Keeps currentFragmentState on the fragment at the top of the back stack after every push or
     * pop.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        updateCurrentFragment()
    }

    /**
     * Field initialisers run during construction, before the framework calls attachBaseContext, so
     * the global ViewPump already has both interceptors when the context is wrapped. Each new
     * instance initialises it again.
     */
    private val localeConfig = ViewPump
        .builder()
        .addInterceptor(SpannedFormatInterceptor())
        .addInterceptor(AttrInterceptor())
        .build()
        .also { ViewPump.init(it) }

    /**
     * Wrapping the base context routes views inflated by this activity through the ViewPump
     * interceptors.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        queueableDialogFlow = QueueableDialogQueue(this, supportFragmentManager).apply {
            configure {
                configureAppUpdateDialog(this)
            }
        }

        // repeatOnLifecycle runs this block on every move to STARTED and cancels it on stop, so
        // the update check and prompt repeat each time the activity comes back.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (shouldCheckPlatformUpdate) {
                    // The Huawei build checks against its own app store; all other builds check
                    // against Google Play.
                    val platform = if (BuildFlags.isHuawei()) Platform.HUAWEI_APP_GALLERY else Platform.GOOGLE_PLAY_STORE
                    // Only the first result that is not Loading is awaited, and its value is
                    // discarded, so this step just delays the prompt until the check has settled.
                    featureAppUpdateViewModel
                        .observeFeatureAppUpdate(479, Build.VERSION.SDK_INT, platform)
                        .first { it !is usecase.Result.Loading }
                }

                if (!canShowAppUpdateView) {
                    // An APP_UPDATE entry with no dialog is enqueued, so the queue receives an
                    // entry for that slot even when no prompt is shown.
                    queueableDialogFlow.enqueue(QueueableDialogName.APP_UPDATE, null)
                } else {
                    // The primary action does not dismiss here, so the dialog stays until the user
                    // cancels or dismisses it.
                    showFeatureAppUpdateView(FeatureFlags.Feature.APPLICATION, shouldDismissOnPrimaryAction = false)
                        .collect { result ->
                            when(result) {
                                is ViewDismiss, is ViewCancel -> {
                                    // Only a FLEXIBLE update lets the user carry on. For example,
                                    // closing a MANDATORY or FEATURE_REMOVED dialog ends the task.
                                    if (result.appUpdatePriority != AppUpdatePriority.FLEXIBLE) {
                                        this@BelbeViaBaseActivity.finishTask()
                                    }
                                }
                                is ViewNotShow -> observeAppUpdateState()
                                else -> {}
                            }
                        }
                }
            }
        }

        // Removed again in onDestroy.
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
        // After recreation the fragments come back, but currentFragmentState starts null, so it is
        // rebuilt from the restored back stack.
        if (savedInstanceState != null) {
            updateCurrentFragment()
        }

        observeViewModels()
    }

    /**
     * Reads the top entry's name as a fragment tag, which works because showFragment uses the
     * class name for both. With an empty back stack the value is left as it was, not cleared.
     */
    private fun updateCurrentFragment() {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        if (backStackEntryCount > 0) {
            val backStackEntry = supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1)
            currentFragmentState.value = supportFragmentManager.findFragmentByTag(backStackEntry.name)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * Keeps the first entry. With 3 entries it pops to 2 and returns true; with 1 entry it returns
     * false so the caller can handle back itself.
     */
    fun tryPopBackStack(): Boolean {
        return if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    fun setLoading(bool: Boolean) {
        if (bool) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * Does nothing for null data. A dialog already under the same tag is dismissed and removed in
     * the same transaction before the new one is shown, so this method leaves at most one
     * add-system dialog up.
     */
    fun showAddSystemDialog(addSystemData: AddSystemDialogData?, dialogListener: AddSystemDialogFragment.DialogListener?) {
        if (addSystemData != null) {
            val ft = supportFragmentManager.beginTransaction()
            val prev = supportFragmentManager.findFragmentByTag("addSystemDialogTag")
            if (prev != null) {
                (prev as DialogFragment).dismiss()
                ft.remove(prev)
            }
            val newFragment = AddSystemDialogFragment.newInstance(addSystemData)
            newFragment.setDialogListener(dialogListener)
            newFragment.show(ft, "addSystemDialogTag")
        }
    }

    /**
     * Uses the decor view as parent and the default callback, which restores light status bars on
     * dismiss.
     */
    fun showDefaultBanner(viaBannerAttributes: ViaBannerAttributes): ViaBanner {
        return showBanner(viaBannerAttributes)
    }

    /**
     * Builds a banner from the attributes, shows it and returns it so the caller keeps a handle.
     * Passing another callback, or null, replaces the default status-bar reset.
     */
    fun showBanner(viaBannerAttributes: ViaBannerAttributes,
                   parentView: View = window.decorView,
                   onActionButtonClickListener: View.OnClickListener? = null,
                   callback: Banner.Callback? = object : Banner.Callback {
        override fun onDismissed(banner: Banner, event: Banner.DismissEvent) {
            this@BelbeViaBaseActivity.setLightStatusBars(true)
        }

        override fun onShown(banner: Banner) {}
    }): ViaBanner {

        val viaBanner = ViaBanner.make(parentView, viaBannerAttributes.style)
                .withTitle(viaBannerAttributes.title)
                .withBody(viaBannerAttributes.body)

        // A relative corner size of 0.5 rounds each corner by half the shape's side, so the start
        // icon is drawn fully round.
        val shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(RelativeCornerSize(0.5f))
                .build()


        // The top padding is taken from DimensionUtils.inset for this window, and the banner can
        // be swiped away.
        val banner = (viaBanner
                .withStartIconShape(shapeAppearanceModel)
                .withActionText(viaBannerAttributes.actionButtonText)
                .withActionListener(onActionButtonClickListener)
                .withTopPadding(DimensionUtils.inset(this, window)))
                .setSwipeDismissible(true) as ViaBanner

        // Both icons are optional; the action icon falls back to TEXT_START when no position is
        // given.
        viaBannerAttributes.iconDrawableRes?.let {
            banner.withIcon(it)
        }

        viaBannerAttributes.actionButtonIconDrawableRes?.let {
            banner.withIconResource(it, viaBannerAttributes.actionButtonIconPosition ?: ViaTextView.IconPosition.TEXT_START)
        }

        // Only the "fan" style gets a different title text appearance.
        if (viaBannerAttributes.style == "fan") {
            banner.bannerView.titleTextView.applyTextAppearance(FontProvider.fanSemiboldStyle17(this))
        }

        ((banner.setCallback(callback) as ViaBanner)
                .setDisplayDuration(viaBannerAttributes.lengthTime.duration) as ViaBanner)
                .show()
        // The banner is already shown with the callback and the display duration taken from
        // lengthTime.
        return banner
    }

    /**
     * Builds the dialog for FEATURE_REMOVED or FEATURE_DISABLED and emits a single cancel or
     * dismiss result; getAppUpdateFlow routes only these two priorities here.
     */
    private fun createFeatureUpdateDialogFlow(update: FeatureAppUpdate, shouldDismissOnPrimaryAction: Boolean) =
        callbackFlow<ShowFeatureAppUpdateViewResult> {
            val priority = update.priority

            val builder = MaterialAlertDialogBuilder(this@BelbeViaBaseActivity)

            when (priority) {
                AppUpdatePriority.FEATURE_REMOVED -> {
                    builder.setTitle(StringIds.featureRemovedTitle)
                    builder.setMessage(StringIds.featureRemovedMessage)
                    // The null listener is replaced in bindPositiveButton once the dialog is
                    // shown.
                    builder.setPositiveButton(StringIds.featureRemovedPositiveButton, null)
                    // The negative button cancels, which ends the flow with ViewCancel.
                    builder.setNegativeButton(StringIds.featureRemovedNegativeButton, ::cancelOnClick)
                }

                AppUpdatePriority.FEATURE_DISABLED -> {
                    builder.setTitle(StringIds.featureDisabledTitle)
                    builder.setMessage(StringIds.featureDisabledMessage)
                    builder.setPositiveButton(StringIds.featureDisabledButton, null)
                }

                else -> {}
            }

            builder.setCancelable(true)
            // Android calls the cancel listener before the dismiss listener, and sendCancelEvent
            // closes the channel first. A cancel therefore yields only ViewCancel, because the
            // later trySend in sendDismissEvent fails quietly on the closed channel.
            builder.setOnCancelListener { sendCancelEvent(priority, it) }
            builder.setOnDismissListener { sendDismissEvent(priority, it) }

            // The dialog is not shown directly but enqueued, so the queue decides when it appears.
            AlertBuilderDialogFragment()
                .setBuilder(builder)
                .setOnDialogCreatedListener { setupShowListener(priority, this@BelbeViaBaseActivity, shouldDismissOnPrimaryAction, it) }
                .also { queueableDialogFlow.enqueue(QueueableDialogName.APP_UPDATE, it) }

            // Keeps the flow open until a listener closes the channel or the collector is
            // cancelled.
            awaitClose { }
        }

    /**
     * trySend does not suspend, so it can be called from a dialog listener. Closing right after it
     * makes this value the flow's last.
     */
    private fun ProducerScope<ShowFeatureAppUpdateViewResult>.sendCancelEvent(priority: AppUpdatePriority, dialog: DialogInterface) {
        trySend(ViewCancel(priority))
        channel.close()
    }

    private fun ProducerScope<ShowFeatureAppUpdateViewResult>.sendDismissEvent(priority: AppUpdatePriority, dialog: DialogInterface) {
        trySend(ViewDismiss(priority))
        channel.close()
    }

    /**
     * The dialog's buttons exist only once it is shown, which is why the binding happens in the
     * show listener.
     */
    private fun setupShowListener(priority: AppUpdatePriority, activity: BelbeViaBaseActivity, shouldDismissOnPrimaryAction: Boolean, dialog: AlertDialog) {
        dialog.setOnShowListener {
            bindPositiveButton(dialog, priority, activity, shouldDismissOnPrimaryAction, it)
        }
    }

    /**
     * Setting the button's own click listener replaces AlertDialog's click handling, so the dialog
     * stays open unless handlePositiveClick closes it.
     */
    private fun bindPositiveButton(dialog: AlertDialog, priority: AppUpdatePriority, activity: BelbeViaBaseActivity, shouldDismissOnPrimaryAction: Boolean, it: DialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let { okButton ->
            okButton.setOnClickListener {
                handlePositiveClick(priority, dialog, activity, shouldDismissOnPrimaryAction, it)
            }
        }
    }

    /**
     * FEATURE_REMOVED opens feedback and closes the dialog only when shouldDismissOnPrimaryAction
     * is set, giving ViewDismiss. FEATURE_DISABLED cancels, giving ViewCancel.
     */
    private fun handlePositiveClick(priority: AppUpdatePriority, dialog: AlertDialog, activity: BelbeViaBaseActivity, shouldDismissOnPrimaryAction: Boolean, view: View) {
        when (priority) {
            AppUpdatePriority.FEATURE_REMOVED -> {
                activity.startActivity(IntentFactory.createFeedbackIntent(activity))
                if(shouldDismissOnPrimaryAction) {
                    dialog.dismiss()
                }
            }
            AppUpdatePriority.FEATURE_DISABLED -> dialog.cancel()
            else -> {}
        }
    }

    /**
     * Has the DialogInterface.OnClickListener shape, so it can be passed as a method reference.
     */
    private fun cancelOnClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.cancel()
    }

    /**
     * FLEXIBLE and MANDATORY updates use AppUpdateDialogFragment, whose listeners send the same
     * single cancel or dismiss result. Any other priority closes the channel at once, so the flow
     * completes without a value.
     */
    private fun createAppUpdateDialogFlow(update: FeatureAppUpdate, shouldDismissOnPrimaryAction: Boolean) =
        callbackFlow<ShowFeatureAppUpdateViewResult> {
            val priority = update.priority
            when(priority) {
                AppUpdatePriority.FLEXIBLE,
                AppUpdatePriority.MANDATORY -> {
                    AppUpdateDialogFragment.create(update, shouldDismissOnPrimaryAction)
                        .apply {
                            setOnCancelListener { sendCancelEvent(priority, it) }
                            setOnDismissListener { sendDismissEvent(priority, it) }
                        }
                        .also { queueableDialogFlow.enqueue(QueueableDialogName.APP_UPDATE, it) }
                }
                else -> {
                    channel.close()
                }
            }

            awaitClose { }
        }


    /**
     * Picks the dialog flow by priority. A null update or any other priority gives a flow that
     * completes at once with nothing; for example, FEATURE_DISABLED goes to the feature dialog and
     * MANDATORY to the app update dialog.
     */
    private fun getAppUpdateFlow(featureAppUpdate: FeatureAppUpdate?, shouldDismissOnPrimaryAction: Boolean): Flow<ShowFeatureAppUpdateViewResult> {
        val priority = featureAppUpdate?.priority
        return when {
            featureAppUpdate == null -> emptyFlow()
            priority == AppUpdatePriority.FLEXIBLE || priority == AppUpdatePriority.MANDATORY -> createAppUpdateDialogFlow(featureAppUpdate, shouldDismissOnPrimaryAction)
            priority == AppUpdatePriority.FEATURE_REMOVED || priority == AppUpdatePriority.FEATURE_DISABLED -> createFeatureUpdateDialogFlow(featureAppUpdate, shouldDismissOnPrimaryAction)
            else -> emptyFlow()
        }
    }

    /**
     * Follows the flexible in-app update state. The stored version code is read once, before
     * collecting, and the lambda answers true only when a reported code differs from it. For
     * example, with 10 stored, a reported 11 gives true and a reported 10 gives false.
     */
    private suspend fun observeAppUpdateState() {
        val previousVersionCode = appUpdatePreferences.newUpdateVersionCode
        appUpdater.observeUpdateState(ActivityHelper.UpdateType.FLEXIBLE)
            { newVersionCode ->
                isVersionChanged(previousVersionCode, newVersionCode)
            }.collect { state ->
                when (state) {
                    is ActivityHelper.UpdateState.Canceled -> {
                        // A canceled FLEXIBLE update gets an alert whose positive button launches
                        // completeUpdate in lifecycleScope, tying that work to this activity.
                        if (state.type == ActivityHelper.UpdateType.FLEXIBLE) {
                            AlertDialogHelper.showAlertDialog(
                                context = this@BelbeViaBaseActivity,
                                titleResId = StringIds.updateCanceledTitle,
                                messageResId = StringIds.updateCanceledMessage,
                                positiveButtonResId = StringIds.updateCanceledPositiveButton,
                                negativeButtonResId = StringIds.updateCanceledNegativeButton,
                                onPositiveButtonClick = { _, _ ->
                                    lifecycleScope.launch {
                                        appUpdater.completeUpdate()
                                    }
                                },
                            )
                        }
                    }

                    is ActivityHelper.UpdateState.ConfirmationPrompt -> {
                        // Storing the prompted code means that a later observation with the same
                        // code compares as unchanged.
                        appUpdatePreferences.newUpdateVersionCode = state.versionCode
                    }
                    else -> {}
                }
            }
    }

    private fun isVersionChanged(previousVersionCode: Int, newVersionCode: Int): Boolean {
        return previousVersionCode != newVersionCode
    }

    /**
     * A cold flow: nothing loads until it is collected, and each collection loads and decides
     * again. It emits ViewNotShow once, or the results of the chosen dialog flow, or nothing for
     * any other decision.
     */
    fun showFeatureAppUpdateView(
        featureName: FeatureFlags.Feature,
        forceShow: Boolean = true,
        shouldDismissOnPrimaryAction: Boolean = true
    ): Flow<ShowFeatureAppUpdateViewResult> = flow {
        val featureAppUpdate = featureAppUpdateViewModel
            .loadFeatureAppUpdate(
                featureName = featureName,
                currentAppVersion = 479,
                currentSdkVersion = Build.VERSION.SDK_INT
            )

        when(val result = featureAppUpdateViewModel.shouldShowFeatureAppUpdateView(featureAppUpdate, forceShow)) {
            is ViewNotShow -> {
                // The empty APP_UPDATE entry is enqueued before ViewNotShow reaches the collector.
                queueableDialogFlow.enqueue(QueueableDialogName.APP_UPDATE, null)
                emit(result)
            }
            is ViewShow -> {
                // Marked as shown as soon as the decision is ViewShow, before the dialog is
                // enqueued.
                featureAppUpdate?.let { featureAppUpdateViewModel.markUpdateWallShown(it) }
                // Collecting here suspends this flow until the dialog flow closes, so the caller
                // sees the dialog's one result.
                getAppUpdateFlow(featureAppUpdate, shouldDismissOnPrimaryAction)
                    .collect { emit(it) }
            }
            else -> {}
        }
    }

    /**
     * A callback form that keeps the default shouldDismissOnPrimaryAction of true.
     */
    fun showFeatureAppUpdate(
        featureName: FeatureFlags.Feature,
        forceShow: Boolean,
        callback: Consumer<ShowFeatureAppUpdateViewResult>
    ) {
        showFeatureAppUpdateView(featureName, forceShow, callback = callback)
    }

    /**
     * Collects in lifecycleScope and hands each result to the callback, for callers that cannot
     * collect a Flow. The collection is cancelled when the activity is destroyed.
     */
    fun showFeatureAppUpdateView(
        featureName: FeatureFlags.Feature,
        forceShow: Boolean = true,
        shouldDismissOnPrimaryAction: Boolean = true,
        callback: Consumer<ShowFeatureAppUpdateViewResult>
    ) {
        lifecycleScope.launch {
            showFeatureAppUpdateView(featureName, forceShow, shouldDismissOnPrimaryAction)
                .collect {
                    callback.accept(it)
                }
        }
    }

    /**
     * Suspends until the prompt's flow completes and finishes this activity only for a closed
     * non-FLEXIBLE prompt. ViewDismiss with MANDATORY finishes it; ViewCancel with FLEXIBLE does
     * not; ViewNotShow never does.
     */
    suspend fun finishOnFeatureUpdate(
        featureName: FeatureFlags.Feature
    ) {
        showFeatureAppUpdateView(featureName, shouldDismissOnPrimaryAction = false)
            .filter {
                (it is ViewCancel || it is ViewDismiss) &&
                        it.appUpdatePriority != AppUpdatePriority.FLEXIBLE
            }
            .collect {
                finish()
            }
    }

    fun showFragment(
        @IdRes containerViewId: Int,
        newFragment: Fragment,
        @AnimRes enter: Int = AnimationResourceIds.fragmentEnter,
        @AnimRes exit: Int = AnimationResourceIds.fragmentExit,
        @AnimRes popEnter: Int = AnimationResourceIds.fragmentPopEnter,
        @AnimRes popExit: Int = AnimationResourceIds.fragmentPopExit,
    ) {
        // The class name serves as both tag and back-stack name, which updateCurrentFragment
        // relies on.
        val tag = newFragment::class.java.name
        val existing = supportFragmentManager.findFragmentByTag(tag)
        // Any fragment of the same class already in the manager, even one not on top, makes this
        // call a no-op.
        if (existing != null) return

        val currentFragmentClass = currentFragmentFlow.value?.let { it::class.java }
        if (currentFragmentClass?.name != tag) {
            // Set before commit because commit runs later. The back stack listener sets the same
            // fragment again once the transaction lands.
            currentFragmentState.value = newFragment

            // The first fragment replaces the container's content without animation. Later ones
            // are added on top with the given animations, so the earlier fragments stay in the
            // container beneath them.
            val transaction = if (supportFragmentManager.backStackEntryCount == 0) {
                supportFragmentManager
                    .beginTransaction()
                    .replace(containerViewId, newFragment, tag)
                    .addToBackStack(tag)
            } else {
                supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(enter, exit, popEnter, popExit)
                    .add(containerViewId, newFragment, tag)
                    .addToBackStack(tag)
            }

            transaction.commit()
        }
    }

    /**
     * Delegates to showFragment with the same arguments, so after the first fragment it adds
     * rather than replaces.
     */
    fun replaceFragment(
        @IdRes containerViewId: Int,
        newFragment: Fragment,
        @AnimRes enter: Int = AnimationResourceIds.fragmentEnter,
        @AnimRes exit: Int = AnimationResourceIds.fragmentExit,
        @AnimRes popEnter: Int = AnimationResourceIds.fragmentPopEnter,
        @AnimRes popExit: Int = AnimationResourceIds.fragmentPopExit,
    ) = showFragment(containerViewId, newFragment, enter, exit, popEnter, popExit)

    /**
     * Shows the target in the container without keeping the one it replaces on the back stack.
     */
    fun switchFragment(targetFragment: Fragment, @IdRes layoutId: Int) {
        // Set directly because no back-stack entry is added here, so the back stack listener does
        // not fire.
        currentFragmentState.value = targetFragment
        supportFragmentManager
            .beginTransaction()
            .replace(layoutId, targetFragment, targetFragment::class.java.name)
            .commit()
    }

    /**
     * A function form of currentFragmentFlow that returns the same read-only StateFlow.
     */
    fun currentFragmentFlow(): StateFlow<Fragment?> = currentFragmentFlow

    /**
     * The current fragment's own back stack is popped first, then this activity's; false when
     * neither had anything to pop.
     */
    fun consumeBackPress(): Boolean {
        // The isAdded check guards childFragmentManager, which throws for a fragment that is not
        // attached to a host.
        val childManager = currentFragmentFlow.value?.takeIf { it.isAdded }?.childFragmentManager
        if (childManager != null && childManager.backStackEntryCount > 0) {
            childManager.popBackStack()
            return true
        }
        return tryPopBackStack()
    }

    /**
     * The listener hears whether the menu entries that need the network can be used: true while
     * the device has a default network. It is told now and on every change until this activity is
     * destroyed.
     */
    fun setMenuAvailabilityListener(listener: Consumer<Boolean>) {
        // Without the service, the listener is never called.
        val connectivityManager = getSystemService(ConnectivityManager::class.java) ?: return
        // activeNetwork gives the state now; the callback then reports changes.
        listener.accept(connectivityManager.activeNetwork != null)
        val callback = object : ConnectivityManager.NetworkCallback() {
            // Network callbacks arrive off the main thread, so the listener is posted to the UI
            // thread.
            override fun onAvailable(network: android.net.Network) {
                runOnUiThread { listener.accept(true) }
            }

            override fun onLost(network: android.net.Network) {
                runOnUiThread { listener.accept(false) }
            }
        }
        // Each call registers its own callback, and each is removed on ON_DESTROY.
        connectivityManager.registerDefaultNetworkCallback(callback)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        })
    }

    /** Run once a pending feature check is settled; the map page clears it when a system is set up. */
    var featureCallback: Runnable? = null

    /**
     * Behaves exactly like finishOnFeatureUpdate.
     */
    suspend fun checkFeature(featureName: FeatureFlags.Feature) {
        finishOnFeatureUpdate(featureName)
    }

    /**
     * Like checkFeature, but the closed feature leads back to the main screen.
     */
    suspend fun checkFeatureAndNavigate(featureName: FeatureFlags.Feature) {
        showFeatureAppUpdateView(featureName, shouldDismissOnPrimaryAction = false)
            .filter {
                (it is ViewCancel || it is ViewDismiss) &&
                        it.appUpdatePriority != AppUpdatePriority.FLEXIBLE
            }
            .collect {
                // Starts the main screen with null extras, then finishes this activity.
                startActivity(IntentFactory.createMainIntent(this, null, null))
                finish()
            }
    }

    override fun onPause() {
        // unregisterReceiver throws if the receiver is not registered. The catch logs the
        // exception so onPause still reaches super.
        try {
            unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            Logger.log("!! Exception unregistered >>> " + e.message)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // RECEIVER_NOT_EXPORTED, available from API 33, keeps other apps' broadcasts out; older
        // versions register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, IntentFilter("actionShowBanner"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(broadcastReceiver, IntentFilter("actionShowBanner"))
        }

        if (pendingIntent != null) {
            pendingIntent = null
        }

        // A screen view is logged here only while no fragments are attached, named after the
        // activity's simple class name.
        val fragments = supportFragmentManager.fragments
        if (fragments.isEmpty()) {
            analyticsLogger.trackScreenView(javaClass.simpleName,  javaClass.simpleName)
        }

        // A null uri retries any pending deep link on each resume.
        handleDeepLink(null)
    }

    /**
     * A given uri goes straight to the view model. A null uri handles AddSystemState's pending
     * link only when adding a system is ready, then clears it so it is handled once.
     */
    fun handleDeepLink(uri: Uri?) {
        if (uri != null) {
            addSystemViewModel.handleDeepLink(uri)
        } else {
            val readyToAddSystem = AddSystemState.isReadyToAddSystem
            val pendingDeepLink = AddSystemState.pendingDeepLink
            if (readyToAddSystem && pendingDeepLink != null) {
                addSystemViewModel.handleDeepLink(pendingDeepLink)
                AddSystemState.pendingDeepLink = null
            }
        }
    }

    /**
     * All three observers use this activity as owner, so they deliver only while it is at least
     * STARTED and are removed on destroy.
     */
    private fun observeViewModels() {
        addSystemViewModel.loading.observe(this) {
            handleLoadingState(this, it)
        }

        addSystemViewModel.systemFound.observe(this) {
            openSystemInMainActivity(this, it)
        }

        addSystemViewModel.systemSubscribeResult.observe(this) {
            handleAddSystemDialogData(this, it)
        }
    }

    /**
     * Helpers that take the activity as an explicit parameter rather than capturing it.
     */
    private companion object {
        /**
         * Enables the APP_UPDATE slot when the queue is configured in onCreate.
         */
        private fun configureAppUpdateDialog(config: QueueableDialogQueue.QueueConfig) {
            config.enable(QueueableDialogName.APP_UPDATE)
        }

        private fun createShowBannerReceiver(activity: BelbeViaBaseActivity): ShowBannerReceiver {
            return ShowBannerReceiver(activity)
        }

        private fun createLoadingDialog(activity: BelbeViaBaseActivity): AlertDialog {
            return ProgressDialogs.createDialog(activity)
        }

        /**
         * The dialog's action adds the system through the view model; cancel and dismiss do
         * nothing.
         */
        private fun handleAddSystemDialogData(activity: BelbeViaBaseActivity, addSystemData: AddSystemDialogData) {
            activity.showAddSystemDialog(addSystemData, object : AddSystemDialogFragment.DialogListener {
                override fun onCancel() {

                }

                override fun onAction(view: View, addSystemData: AddSystemDialogData?) {
                    activity.addSystemViewModel.addSystem(addSystemData)
                }

                override fun onDismiss(dialog: DialogInterface) {

                }
            })
        }

        private fun handleLoadingState(activity: BelbeViaBaseActivity, loading: Boolean) {
            activity.setLoading(loading)
        }

        /**
         * FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity in the task and finishes
         * the activities above it. The system id travels as the system_id extra.
         */
        private fun openSystemInMainActivity(activity: BelbeViaBaseActivity, system: System) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("system_id", system.id)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }
}
