/*
 * Builds a subscription purchase screen with a collapsing header, a list of preview features, a
 * list of purchasable SKUs with a promotion badge, and purchase and restore actions. The
 * activity-scoped billingViewModel supplies SKUs, the selected SKU, preview features, billing
 * state and restore results. The fragment-scoped fanViewModel holds screen flags such as isNewFan,
 * isPurchasing and isPricing, plus the purchaseEvents value that shows or hides the bottom bar.
 * onViewCreated runs setupViews first and only then subscribes to billing state and the selected
 * SKU. Success or an owned restore navigates to the post-purchase destination.
 */
package com.obvitix.transitia.fragment.zalnolix

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.animation.fadeIn
import app.animation.fadeOut
import appbar.AppBarOffsetListener
import app.async.disableFitsSystemWindows
import app.async.findWindow
import app.async.getContextColor
import app.async.getContextDrawable
import app.async.navigateSafely
import app.async.tintNavigationIcon
import app.async.showToast
import norvotro.SkuCatalog
import app.billingui.PreviewAdapter
import billingui.SkuDetailsAdapter
import app.graphics.ShapeAppearanceDrawable
import app.support.AlertDialogHelper
import app.support.FontProvider
import app.support.IntentFactory
import app.support.formatInstant
import app.theme.data.Background
import app.theme.data.StateColorList
import app.ui.extensions.applyTextAppearance
import app.ui.widgets.BottomSpacingDecoration
import app.zalnolix.FanJoinViewModel
import app.zalnolix.ZalnoLixViewModel
import app.viewbinding.fragmentViewBinding
import androidx.fragment.app.Fragment
import logging.Logger
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.shape.ShapeAppearanceModel
import com.obvitix.transitia.ColorResourceIds
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.FragmentZalnolixPurchaseBinding
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixPreviewFeature
import com.obvitix.transitia.repository.BillingRepository
import com.obvitix.transitia.view.RestoreTermsUnsubView
import eightbitlab.com.blurview.RenderEffectBlur
import eightbitlab.com.blurview.RenderScriptBlur
import kotlin.math.abs
import kotlinx.coroutines.launch

class ZalnoLixPurchaseFragment :
    Hilt_ZalnoLixPurchaseFragment(LayoutResources.fragment_zalnolix_purchase) {

    /**
     * Binds lazily from requireView(), so binding may only be read while the fragment has a view.
     */
    private val binding by fragmentViewBinding { fragment: Fragment -> FragmentZalnolixPurchaseBinding.bind(fragment.requireView()) }

    /**
     * Scoped to the activity, so SKU data and the current selection are shared with the activity
     * and outlive this fragment's view.
     */
    private val billingViewModel: ZalnoLixViewModel by activityViewModels()

    /**
     * Scoped to this fragment, so its flags reset when the fragment is recreated.
     */
    private val fanViewModel: FanJoinViewModel by viewModels()

    /**
     * The listener keeps a reference to this fragment, so that preview taps can open the blurred
     * overlay in showPreview.
     */
    private val previewAdapter by lazy {
        PreviewAdapter(listener = PreviewFeatureListener(this))
    }

    private val skuAdapter by lazy {
        // A tap only forwards the SKU to selectSku. The selectedSku observer then updates button
        // texts, the badge and the promotion text.
        SkuDetailsAdapter { sku, _ -> billingViewModel.selectSku(sku) }
    }

    /**
     * Holds the activity only if it implements OnFragmentInteractionListener, and is null
     * otherwise. It is cleared in onDetach.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * A property getter with a side effect: each read dispatches a back press. It is not a stored
     * value.
     */
    private val goBack
        get() = requireActivity().onBackPressedDispatcher.onBackPressed()

    /**
     * Each read of this property performs the navigation. It passes a flag so the destination
     * knows it was opened from this page.
     */
    private val navigateAfterPurchase get() = findNavController().navigateSafely(
        ResourceIds.destination_after_purchase,
        bundleOf("ARG_START_FROM_PURCHASE_PAGE" to true),
    )

    /**
     * Paints the page background with a gradient that runs from bottom to top. From 0 to 0.4 it
     * blends the start colour, then the middle colour, into the background colour. From 0.4 to 1
     * it stays the plain background colour.
     */
    private fun applyGradientBackground() {
        binding.layoutBackground.background = ShapeAppearanceDrawable(ShapeAppearanceModel.builder().build()).apply {
            val enableState = listOf("enabled")
            // A single state set containing only "enabled" pairs with the one gradient, so the
            // same fill is used in every case.
            val connectedState = listOf(enableState)

            fillColor = StateColorList(
                connectedState,
                listOf(
                    Background.LinearGradientColor(
                        Background.LinearGradientColor.Direction.BOTTOM_TOP,
                        listOf(0f, 0.21f, 0.4f, 0.93f, 1f),
                        listOf(
                            Background.PlainColor(requireContext().getContextColor(ColorResourceIds.zalnolix_gradient_start)),
                            Background.PlainColor(requireContext().getContextColor(ColorResourceIds.zalnolix_gradient_middle)),
                            Background.PlainColor(requireContext().getContextColor(ColorResourceIds.zalnolix_background)),
                            Background.PlainColor(requireContext().getContextColor(ColorResourceIds.zalnolix_background)),
                            Background.PlainColor(requireContext().getContextColor(ColorResourceIds.zalnolix_background)),
                        )
                    )
                )
            )
        }
    }

    /**
     * Must run after setupScrollListener is wired. The scroll listener later flips purchaseEvents,
     * which this observer maps to bottom bar visibility.
     */
    private fun setupPurchaseObservers() {
        // Seeds purchaseEvents with true before observing. The bottom bar therefore starts
        // visible, before the first scroll event reports the purchase section's visibility.
        fanViewModel.purchaseEvents.value = true
        fanViewModel.purchaseEvents.observe(viewLifecycleOwner, ::updateLoadingVisibility)
        with(binding.buttonJoin) {
            applyTextAppearance(FontProvider.fanSemiboldStyle15(requireContext()))

            setOnClickListener { onSubscribeClicked(it) }
        }

        // Any supportUsEvents emission collapses the app bar and scrolls to the end of the
        // content, where the purchase section sits.
        fanViewModel.supportUsEvents.observe(viewLifecycleOwner) {
            scrollToPurchaseButton()
        }
    }

    private fun setupToolbar() {
        // The status bar inset is applied to the toolbar only once.
        var fisrtCalc = true
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, compat ->
            compat.also {
                val insets = it.getInsets(WindowInsetsCompat.Type.statusBars())
                // Waits for a non-zero top inset, so an early dispatch with zero insets does not
                // use up the one-time adjustment. The listener returns the insets unchanged, so
                // children still receive them.
                if (fisrtCalc && insets.top > 0) {
                    fisrtCalc = false
                    binding.toolbarZalnolix.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = insets.top
                    }
                }
            }
        }

        binding.toolbarZalnolix.setNavigationOnClickListener { onNavigateUp(it) }

        val window = findWindow()
        // With no window there is no insets controller, and the status bar appearance changes
        // below are skipped through the safe calls.
        val windowInsetsController = if (window != null) {
            WindowCompat.getInsetsController(window, window.decorView)
        } else {
            null
        }
        with(binding.collapsingToolbarLayout) {
            contentScrim = requireContext().getContextDrawable(ResourceIdsB.toolbar_content_scrim)
            background = ShapeAppearanceDrawable(ShapeAppearanceModel.builder().build()).apply {
                fillColor = StateColorList(
                    listOf(listOf("enabled")),
                    listOf(
                        Background.LinearGradientColor(
                            Background.LinearGradientColor.Direction.BOTTOM_TOP,
                            listOf(0f, 0.15f, 1f),
                            listOf(
                                Background.PlainColor(requireContext().getContextColor(ColorResourceIds.zalnolix_background)),
                                Background.PlainColor(requireContext().getContextColor(ColorResourceIds.zalnolix_background_light)),
                                Background.PlainColor(requireContext().getContextColor(ColorResourceIds.zalnolix_background_light)),
                            )
                        )
                    )
                )
            }
        }

        binding.appBarLayout.addOnOffsetChangedListener(object : AppBarOffsetListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarOffsetListener.State?) {
                // Offset callbacks can arrive after the view is destroyed. Reading binding or
                // requireContext then would fail, so they are ignored.
                if (view == null) return
                when (state) {
                    AppBarOffsetListener.State.EXPANDED -> {
                        // When expanded, the status bar uses dark icons (the light-bar
                        // appearance), and the navigation icon takes the expanded tint. Collapsing
                        // reverses both.
                        windowInsetsController?.isAppearanceLightStatusBars = true
                        binding.toolbarZalnolix.tintNavigationIcon(
                            requireContext().getContextColor(ColorResourceIds.toolbar_icon_expanded)
                        )
                    }

                    AppBarOffsetListener.State.COLLAPSED -> {
                        windowInsetsController?.isAppearanceLightStatusBars = false
                        binding.toolbarZalnolix.tintNavigationIcon(
                            requireContext().getContextColor(ColorResourceIds.toolbar_icon_collapsed)
                        )
                    }

                    AppBarOffsetListener.State.IDLE, null -> {
                    }
                }
            }
        })

        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            if (view == null) return@OnOffsetChangedListener

            // y is 0 when fully expanded and falls to -totalScrollRange when collapsed. For
            // example, a range of 300 with y = -150 gives -0.5, so the header and title alphas are
            // both 0.5.
            val func = appBarLayout.y / (appBarLayout.totalScrollRange.toFloat())

            binding.layoutHeader.alpha = 1 - abs(func)
            binding.layoutToolbarTitle.alpha = abs(func)
            // toInt() truncates before scaling. The background alpha is therefore 255 only when
            // abs(func) reaches 1 (fully collapsed), and 0 at every partial offset.
            binding.viewToolbarBackground.background.alpha = abs(func).toInt() * 255
        })
    }

    /**
     * Tracks visibility on every scroll. It toggles the bottom bar, marks the preview list as
     * seen, and records the first time the pricing section is viewed.
     */
    private fun setupScrollListener() {
        var hit = Rect()
        // Returning true consumes touches, so the user cannot drag-scroll while isPricing is set.
        // Otherwise the scroll view handles touches normally.
        binding.nestedScrollView.setOnTouchListener { _, _ ->
            if (fanViewModel.isPricing) return@setOnTouchListener true
            return@setOnTouchListener false
        }
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            v.getHitRect(hit)
            // getLocalVisibleRect overwrites hit with the visible part of the section. It returns
            // false when no part of the section is on screen.
            val localVisibility = binding.layoutPurchaseSection.getLocalVisibleRect(hit)
            // The bottom bar is meant to show only while the purchase section is off screen. The
            // value is written only when it changes, to avoid redundant observer calls.
            val purchaseVisibility = !localVisibility
            if (fanViewModel.purchaseEvents.value != purchaseVisibility)
                fanViewModel.purchaseEvents.value = purchaseVisibility

            if (!fanViewModel.isNewFan) {
                val previewList = binding.layoutPreviewFeature.recyclerviewPreviewFeature
                if (previewList.getLocalVisibleRect(hit)) {
                    // Integer math: a list 400 px tall needs at least 300 px of its bottom edge
                    // visible before setNewFan(true) is called.
                    if (hit.bottom >= previewList.height * 3 / 4) {
                        fanViewModel.setNewFan(true)
                    }
                }
            }

            // Once isPurchasing is true, the pricing-viewed check below is skipped on later
            // scrolls.
            if (fanViewModel.isPurchasing) return@OnScrollChangeListener
            if (binding.layoutPurchaseSection.getLocalVisibleRect(hit)) {
                // Needs half the section visible. For a 600 px section, hit.bottom must reach 300
                // before setPurchasing and onPricingViewed run.
                if (hit.bottom >= binding.layoutPurchaseSection.height / 2) {
                    fanViewModel.setPurchasing(true)
                    fanViewModel.onPricingViewed()
                }
            }

        })
    }

    /**
     * Restyles the promotion badge text. It shows the discount that SkuCatalog computes from the
     * monthly SKU and the selected SKU, followed by the promotion end date.
     */
    private fun updatePriceText(
        monthlySkuDetails: AugmentedSkuDetails?,
        skuDetailsSelected: AugmentedSkuDetails?
    ) = with(binding.textviewPromotion) {
        applyTextAppearance(FontProvider.fanMediumStyle(context))
        background = SkuCatalog.createBadgeBackground(context)

        val discount = SkuCatalog.discountPercent(
            monthlySkuDetails,
            skuDetailsSelected,
        )
        // Formats the date as day and short month. When there is no selection or no promotion end,
        // the date becomes an empty string.
        val promotionEndDate = skuDetailsSelected?.promoEndAtInstant?.formatInstant(context, "d MMM").orEmpty()

        text = context.getString(
            StringResourceIds.discount_until_format,
            "$discount%",
            promotionEndDate
        )
    }

    private fun setupRestoreButton() {
        binding.buttonPurchase.apply {
            applyTextAppearance(FontProvider.fanSemiboldStyle15(requireContext()))

            // Starts the billing flow for whatever SKU billingViewModel currently has selected.
            // The activity is passed because the purchase flow needs it.
            setOnClickListener {
                billingViewModel.purchaseSelectedSku(requireActivity())
            }
        }
    }

    private fun setupRestoreTerms() {
        with(binding.restoreTermsUnsubView) {
            // The first argument is false, and onUnsubscribeClick does nothing on this screen.
            updateSubscription(
                false,
                object : RestoreTermsUnsubView.OnRestoreTermsUnsubListener {
                override fun onRestoreClick() {
                    requireContext().showToast(getString(StringResourceIds.restoring_purchase))
                    // Both restore calls run in sequence after the toast. The outcome arrives
                    // through billingViewModel.purchaseResult.
                    fanViewModel.restore()
                    fanViewModel.restorePurchases()
                }
                override fun onTermsClick() { startActivity(IntentFactory.createTermsWebIntent(requireContext())) }
                override fun onUnsubscribeClick() { }
            })
        }

        // A null result is ignored. Only SUCCESS and ALREADY_OWNED leave the page. ERROR uses a
        // long toast, and the other outcomes use showToast.
        billingViewModel.purchaseResult.observe(viewLifecycleOwner) { restoreResult ->
            restoreResult ?: return@observe
            Logger.log("zalnoLixSubscriptionRestoreResult ${restoreResult.name}")

            when (restoreResult) {
                BillingRepository.PurchaseResult.SUCCESS -> {
                    requireContext().showToast(getString(StringResourceIds.restore_success))
                    navigateAfterPurchase
                }

                BillingRepository.PurchaseResult.PURCHASE_EXPIRED -> {
                    requireContext().showToast(getString(StringResourceIds.restore_purchase_expired))
                }

                BillingRepository.PurchaseResult.ALREADY_OWNED -> {
                    requireContext().showToast(getString(StringResourceIds.restore_already_owned))

                    navigateAfterPurchase
                }

                BillingRepository.PurchaseResult.ERROR -> {
                    Toast.makeText(requireContext(), getString(StringResourceIds.restore_error), Toast.LENGTH_LONG).show()
                }

                BillingRepository.PurchaseResult.HISTORY_NOT_FOUND -> {
                    requireContext().showToast(getString(StringResourceIds.restore_history_not_found))
                }
            }
        }
    }

    /**
     * The order matters: the toolbar and scroll listeners are installed before
     * setupPurchaseObservers seeds purchaseEvents. The preview overlay is hidden with
     * showPreview(null), and checkPreviewVisibility covers the case where the preview list is
     * already on screen without any scroll.
     */
    private fun setupViews() {
        disableFitsSystemWindows()
        setupToolbar()
        setupScrollListener()
        applyGradientBackground()
        setupPreviewList()
        setupSkuList()
        setupRestoreButton()
        setupRestoreTerms()
        setupPurchaseObservers()
        showPreview(null)

        checkPreviewVisibility()
    }

    private fun showPreview(zalnoLixPreviewFeature: ZalnoLixPreviewFeature?) {
        with(binding) {
            // A null feature hides the overlay and returns early, so the close button is not wired
            // in that case.
            if (zalnoLixPreviewFeature == null) {
                blurviewPreview.isVisible = false
                return
            }

            val imgRes = zalnoLixPreviewFeature.defaultImagePreviewDrawableResId
            if (imgRes != null) {
                imageviewPreview.setImageResource(imgRes)
                // From API 31, blurring uses RenderEffectBlur. Older devices use RenderScriptBlur.
                // The blur targets root, with radius 5 and the window background as the frame
                // clear drawable.
                blurviewPreview.setupWith(root, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        RenderEffectBlur()
                    } else {
                        RenderScriptBlur(requireContext())
                    }).setFrameClearDrawable(
                    activity?.window?.decorView?.background
                ).setBlurRadius(5f)
                // The overlay fades in only when the feature has a default image. The close button
                // is wired either way and fades the overlay out over 300 ms.
                blurviewPreview.fadeIn(300L)
            }

            buttonClosePreview.setOnClickListener { blurviewPreview.fadeOut(300L) }
        }
    }

    private fun setupPreviewList() = with(binding) {
        layoutPreviewFeature.recyclerviewPreviewFeature.setHasFixedSize(true)
        layoutPreviewFeature.recyclerviewPreviewFeature.adapter = previewAdapter

        val previewFeaturesFlow = billingViewModel.previewFeatures
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED, and stops with that
            // lifecycle. Each emission replaces the whole preview list.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                previewFeaturesFlow.collect { previewFeatures ->
                    previewAdapter.setSkuDetailsList(previewFeatures)
                }
            }
        }
    }

    private fun setupSkuList() = with(binding) {
        // Nested scrolling is off, so the list scrolls as part of the outer NestedScrollView. It
        // is not fixed size because its height follows its content.
        recyclerviewSku.isNestedScrollingEnabled = false
        recyclerviewSku.setHasFixedSize(false)
        recyclerviewSku.adapter = skuAdapter

        recyclerviewSku.addItemDecoration(
            BottomSpacingDecoration(
                12,
                false
            )
        )

        // The loading state shows until skuList emits. The refresh button shows loading again and
        // asks billingViewModel to refresh purchases.
        loadingStatusView.showLoading()

        loadingStatusView.setOnClickRefreshButton {
            loadingStatusView.showLoading()
            billingViewModel.refreshPurchases()
        }

        // A null list keeps showing loading. An empty list shows the failure message. A non-empty
        // list fills the adapter and recomputes the promotion text, using the monthly SKU as the
        // base.
        billingViewModel.skuList.observe(viewLifecycleOwner) { skuList ->
            if (skuList != null) {
                if (skuList.isNotEmpty()) {
                    loadingStatusView.hide()
                    skuAdapter.setSkuDetailsList(skuList)
                    // Runs a full refresh after the list is replaced, so every row is rebound.
                    skuAdapter.notifyDataSetChanged()
                    updatePriceText(
                        skuList.firstOrNull { it.sku == "belbevia_fan_1" || it.sku == "zalnolix_1" },
                        billingViewModel.selectedSku.value
                    )
                } else {
                    loadingStatusView.showFailureRes(StringResourceIds.sku_list_empty)
                }
            } else {
                loadingStatusView.showLoading()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            activity as? OnFragmentInteractionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$activity must implement ZalnoLixPurchaseFragment.OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
    }

    // Marks the preview list as seen once three quarters of it are visible after the first layout.
    private fun checkPreviewVisibility() = with(binding) {
        val rect = Rect()
        layoutPreviewFeature.recyclerviewPreviewFeature.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!fanViewModel.isNewFan) {
                    nestedScrollView.getHitRect(rect)
                    if (layoutPreviewFeature.recyclerviewPreviewFeature.getLocalVisibleRect(rect)) {
                        if (rect.bottom >= layoutPreviewFeature.recyclerviewPreviewFeature.height * 3 / 4) {
                            fanViewModel.setNewFan(true)
                        }
                    }
                }
                layoutPreviewFeature.recyclerviewPreviewFeature.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        // billing
        billingViewModel.billingState.observe(viewLifecycleOwner) { state -> state?.let(::onPurchaseStateChanged) }
        billingViewModel.selectedSku.observe(viewLifecycleOwner, ::onSkuDetailsChanged)
    }

    private fun onPurchaseStateChanged(pState: BillingRepository.PurchaseFlowState) {
        // Every branch clears or sets the loading state. Only Success navigates. Failed reports
        // the failure to fanViewModel and shows an alert, and Cancelled is reported as a user
        // cancellation.
        when (pState) {
            is BillingRepository.PurchaseFlowState.Success -> {
                setLoading(false)
                fanViewModel.onPurchaseSuccess()
                navigateAfterPurchase
            }
            BillingRepository.PurchaseFlowState.Loading -> setLoading(true)
            BillingRepository.PurchaseFlowState.Failed -> {
                fanViewModel.onConnectionFailure()
                setLoading(false)
                AlertDialogHelper.showAlertDialog(requireContext(), StringResourceIds.purchase_failed_message)
            }
            BillingRepository.PurchaseFlowState.Cancelled -> {
                setLoading(false)
                fanViewModel.onUserCancelled()
            }
        }
    }

    private fun onSkuDetailsChanged(augmentedSkuDetails: AugmentedSkuDetails?) {
        // The yearly SKU gets yearly texts. Either monthly SKU id gets monthly texts. Any other
        // id, or no selection, gets the monthly period with the default button text. Both purchase
        // buttons share the chosen text.
        val buttonText = when (augmentedSkuDetails?.sku) {
            "belbevia_fan_yearly" -> {
                binding.textviewPricePeriod.setText(StringResourceIds.price_period_yearly)
                StringResourceIds.join_button_yearly
            }
            "belbevia_fan_1", "zalnolix_1" -> {
                binding.textviewPricePeriod.setText(StringResourceIds.price_period_monthly)
                StringResourceIds.join_button_monthly
            }
            else -> {
                binding.textviewPricePeriod.setText(StringResourceIds.price_period_monthly)
                StringResourceIds.join_button_default
            }
        }
        binding.buttonJoin.setText(buttonText)
        binding.buttonPurchase.setText(buttonText)

        // The badge is hidden but keeps its space only when a SKU is selected and it has no offer.
        // With no selection, the badge stays visible.
        binding.layoutTextviewBadge.isInvisible =
            augmentedSkuDetails != null && !augmentedSkuDetails.isExistOffer

        updatePriceText(
            billingViewModel.skuList.value?.firstOrNull {
                it.sku == "belbevia_fan_1" ||
                        it.sku == "zalnolix_1"
            },
            augmentedSkuDetails
        )

        // Only a real selection is passed to fanViewModel. A null selection updates the texts but
        // is not stored there.
        if (augmentedSkuDetails != null) {
            fanViewModel.setSkuDetails(augmentedSkuDetails)
        }
    }

    /**
     * True shows the bottom bar and false removes it from layout. This is fed by purchaseEvents.
     */
    private fun updateLoadingVisibility(isVisible: Boolean) = with(binding) {
        layoutBottomBar.isVisible = isVisible
    }

    private fun onNavigateUp(view: View) {
        goBack
    }

    /**
     * Only notifies fanViewModel. Scrolling happens in the supportUsEvents observer set up in
     * setupPurchaseObservers.
     */
    private fun onSubscribeClicked(view: View) {
        fanViewModel.onSupportUs()
    }

    private fun scrollToPurchaseButton() = with(binding) {
        appBarLayout.setExpanded(false, true)
        // Scrolls to the full content height. The scroll view clamps this to its maximum, which
        // lands at the end of the content.
        nestedScrollView.smoothScrollTo(0, nestedScrollView.getChildAt(0).height)
    }

    /**
     * onFeatureChecked ignores its arguments, so only preview taps have an effect.
     */
    private class PreviewFeatureListener(
        private val fragment: ZalnoLixPurchaseFragment
    ) : PreviewAdapter.Listener {
        override fun onPreviewClick(zalnoLixPreviewFeature: ZalnoLixPreviewFeature) {
            fragment.showPreview(zalnoLixPreviewFeature)
        }

        override fun onFeatureChecked(zalnoLixPreviewFeature: ZalnoLixPreviewFeature, isAnimated: Boolean) {
        }
    }

    companion object
}
