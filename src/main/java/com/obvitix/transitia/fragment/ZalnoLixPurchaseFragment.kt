/*
 * Builds a purchase screen from a benefits list, a paged preview list, expandable story text and a
 * list of purchase options that comes from the billing data. Two view models split the work: the
 * activity-scoped one holds SKU details, purchase state and restore results, and the
 * fragment-scoped one holds screen state and receives notifications of user actions. onViewCreated
 * first wires every view through setupListeners and then observes the LiveData streams. Scroll
 * position controls the overlay and triggers one-time notices for the preview list and purchase
 * list. A successful purchase navigates to the status screen.
 */
package com.obvitix.transitia.fragment

import adapter.BenefitsAdapter
import adapter.PreviewFeaturesAdapter
import adapter.PurchaseAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import billing.BillingManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentZalnolixPurchaseBinding
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixBenefit
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixPreviewFeature
import com.obvitix.transitia.view.ExpandableTextView
import com.obvitix.transitia.view.ListSpacingDecoration
import com.obvitix.transitia.view.PagerSpacingDecoration
import com.obvitix.transitia.viewmodel.zalnolix.ZalnoLixPurchaseViewModel
import com.obvitix.transitia.viewmodel.zalnolix.ZalnoLixViewModel
import extension.toast
import helper.AlertDialogHelper
import helper.IntentHelper
import helper.Typefaces
import logging.Logger
import span.SpanHelper

class ZalnoLixPurchaseFragment : Hilt_ZalnoLixPurchaseFragment(R.layout.fragment_zalnolix_purchase) {

    /**
     * Bound to the view inflated from the layout passed to the constructor, so it is only usable
     * between onViewCreated and view destruction.
     */
    private val binding: FragmentZalnolixPurchaseBinding by viewBinding(CreateMethod.BIND)
    /**
     * Set from the host activity in onAttach and cleared in onDetach; it stays null when the
     * activity does not implement the interface.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * Shared with the host activity; it supplies skuDetailsList, purchaseState and restoreResult
     * and performs billing and restore calls.
     */
    private val viewModel: ZalnoLixViewModel by activityViewModels()

    /**
     * Scoped to this fragment; it keeps overlay visibility, story animation state and the shown
     * flags that limit the visibility notices to one each.
     */
    private val purchaseViewModel: ZalnoLixPurchaseViewModel by viewModels()

   /**
    * Lazy so that requireContext is first called from setupBenefitsList, after the fragment is
    * attached.
    */
   private val benefitsAdapter: BenefitsAdapter by lazy {
       BenefitsAdapter(requireContext(), ZalnoLixBenefit.getZalnoLixBenefits(requireContext()))
    }

    private val previewAdapter: PreviewFeaturesAdapter by lazy  {
        PreviewFeaturesAdapter(ZalnoLixPreviewFeature.getZalnoLixPreviewFeatures(requireContext()))
    }

    /**
     * Every item click goes to launchPurchase; the callback's second argument is ignored.
     */
    private val purchaseAdapter: PurchaseAdapter by lazy {
        PurchaseAdapter { augmentedSkuDetails, _ ->
            launchPurchase(augmentedSkuDetails)
        }
    }

    interface OnFragmentInteractionListener

    companion object

    /**
     * The scroll view's touch listener never calls performClick, so the lint warning is suppressed
     * here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        binding.apply {
            // The toast only confirms that the restore started; the outcome arrives later through
            // the restoreResult observer in onViewCreated.
            btnRestorePurchase.setOnClickListener {
                purchaseViewModel.onRestorePurchaseClicked()

                requireContext().toast(getString(R.string.zalnolix_alert_toast_restore_purchase))
                viewModel.restorePurchases()
            }

            // Touches are consumed while the story text is animating
            scrollView.setOnTouchListener { _, _ ->
                purchaseViewModel.isStoryAnimating()
            }

            // The setup calls run before the scroll listener below is attached, and
            // observeLoadingState registers the overlay observer before the overlay is forced
            // visible at the end of this block.
            setupBenefitsHeader()
            setupBenefitsList()
            setupPreviewList()
            setupStoryText()
            setupPurchaseList()
            observeLoadingState()
            setupHelpButton()
            setupRefreshButton()
            observeScrollVisibility()

            // One Rect is reused for every scroll callback; getHitRect fills it, and each
            // getLocalVisibleRect call then overwrites it with that child's visible area in the
            // child's own coordinates.
            val bounds = Rect()
            scrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                    scrollView.getHitRect(bounds)
                    // The overlay is shown while neither the purchase card nor the purchase list is visible
                    val backVisibility = !cardPurchaseContainer.getLocalVisibleRect(bounds) && !purchaseList.getLocalVisibleRect(bounds)
                    // Writing only on change keeps the overlay observer from firing on every
                    // scroll frame.
                    if (purchaseViewModel.isOverlayVisible.value != backVisibility) {
                        purchaseViewModel.isOverlayVisible.value = backVisibility
                    }
                    // Guarded by the shown flag, so the preview notice fires once even though this
                    // runs on every scroll event and in observeScrollVisibility.
                    if (!purchaseViewModel.isPreviewFeatureShown()) {
                        if (layoutPreviewList.previewList.getLocalVisibleRect(bounds)) {
                            // At least 3/4 of the preview list is visible
                            val actualVisibility = bounds.bottom
                            // For a preview list 400 px high the limit is 300, so a visible bottom
                            // edge of 320 triggers the notice and 280 does not.
                            val limit = layoutPreviewList.previewList.height * 3 / 4
                            if (actualVisibility >= limit) {
                                purchaseViewModel.setPreviewFeatureShown(true)
                                // Page number 1 stands for the first preview page, matching the
                                // pos + 1 numbering used when pages snap in setupPreviewList.
                                purchaseViewModel.onPreviewFeatureShown(1)
                            }
                        }
                    }
                    if (!purchaseViewModel.isPurchaseListShown()) {
                        // At least half of the purchase list is visible
                        if (purchaseList.getLocalVisibleRect(bounds)) {
                            val actualVisibility = bounds.bottom
                            // For a purchase list 600 px high the limit is 300; the flag set below
                            // stops repeated notices.
                            val limit = purchaseList.height / 2
                            if (actualVisibility >= limit) {
                                purchaseViewModel.setPurchaseListShown(true)
                                purchaseViewModel.onPurchaseListShown()
                            }
                        }
                    }
                }
            )

            // The overlay starts visible, before any scroll event has had a chance to measure the
            // purchase views.
            purchaseViewModel.isOverlayVisible.value = true
        }
    }

    private fun setupRefreshButton() {
        binding.apply {
            // Loading stays visible until the skuDetailsList observer clears it or replaces it
            // with an error.
            statusViewAddPurchases.alertLoading()
            statusViewAddPurchases.setOnClickRefreshButton {
                // A refresh returns to the loading state, and the new SKU list arrives through the
                // same skuDetailsList observer.
                statusViewAddPurchases.alertLoading()
                viewModel.refreshSkuDetails()
            }
        }
    }

    private fun setupHelpButton() {
        binding.buttonHelp.setOnClickListener {
            startActivity(IntentHelper.helpIntent(requireContext()))
        }
    }

    private fun observeLoadingState() {
        purchaseViewModel.isOverlayVisible.observe(viewLifecycleOwner) {
            // A null value is treated the same as false and hides the overlay.
            binding.overlay.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        // Taps on the loading overlay are forwarded to the fragment view model instead of reaching
        // the views beneath it.
        binding.viewLoadingOverlay.setOnClickListener {
            purchaseViewModel.onOverlayClicked()
        }
    }

    private fun setupPurchaseList() {
        binding.purchaseList.apply {
            // Nested scrolling is disabled so the list moves with the outer NestedScrollView, and
            // the size is not fixed because updateItems changes the item count.
            isNestedScrollingEnabled = false
            setHasFixedSize(false)
            adapter = purchaseAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(ListSpacingDecoration(16))
        }
    }

    private fun setupStoryText() {
        binding.apply {
            tvStoryPlaceholder.text = getString(R.string.zalnolix_purchase_story_body)
            // On expansion the more/less controls are removed so the text cannot collapse again,
            // the full-story label appears, and the height switches to WRAP_CONTENT so the view
            // grows to fit the whole story.
            tvStoryPlaceholder.setOnExpandStateChangeListener { _, isExpanded ->
                if (isExpanded) {
                    tvStoryPlaceholder.removeViewInLayout(btnMoreLessToggle)
                    tvStoryPlaceholder.removeViewInLayout(btnMoreLessLabel)
                    btnFullStoryLabel.visibility = View.VISIBLE
                    purchaseViewModel.onStoryExpanded()
                    tvStoryPlaceholder.layoutParams.height = WRAP_CONTENT
                }
            }
            // The animating flag set here is what the scroll view's touch listener returns, so
            // scrolling is blocked only while the expand or collapse animation runs.
            tvStoryPlaceholder.setExpandCollapseAnimationListener(object: ExpandableTextView.ExpandCollapseAnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    purchaseViewModel.setStoryAnimating(false)
                }
                override fun onAnimationStart(animation: Animation?) {
                    purchaseViewModel.setStoryAnimating(true)
                }
                override fun onAnimationRepeat(animation: Animation?) { }
            })
        }
    }

    private fun setupPreviewList() {
        binding.layoutPreviewList.previewList.apply {
            setHasFixedSize(true)
            adapter = previewAdapter
            val rlm = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // PagerSnapHelper stops the horizontal list on one preview item at a time, which makes
            // the snapped view's position a page number.
            val snapHelper = PagerSnapHelper()
            layoutManager = rlm
            addItemDecoration(PagerSpacingDecoration(16))
            snapHelper.attachToRecyclerView(this)
            // Reports each newly snapped page once scrolling has stopped
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Starts at 0 so settling back on the first page reports nothing; the first page
                // is reported by the vertical visibility checks instead.
                private var lastPosition = 0
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // When the snap helper finds no view there is no page to report, so the
                        // callback returns early.
                        val centerView = snapHelper.findSnapView(rlm) ?: return
                        val pos = rlm.getPosition(centerView)
                        if (pos != lastPosition) {
                            // Positions are zero-based, so snapping to index 2 reports page 3; a
                            // repeat of the same page is skipped.
                            purchaseViewModel.onPreviewFeatureShown(pos + 1)
                            lastPosition = pos
                        }
                    }
                }
            })
        }
    }

    private fun setupBenefitsList() {
        binding.benefitsList.apply {
            // Like the purchase list, this list relies on the outer scroll view for scrolling.
            isNestedScrollingEnabled = false
            setHasFixedSize(false)
            adapter = benefitsAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
    }

    private fun setupBenefitsHeader() {
        val builder = SpanHelper.SpannedTextBuilder()
        val source = getString(R.string.zalnolix_purchase_benefits_header)
        // The header text is split on "|" into pieces; for "Get|more|today", a piece such as
        // "more" that appears in the special-words array is styled and the others are appended
        // unchanged.
        val specialWords = source.split("|")
        specialWords.forEach {
            if (it in resources.getStringArray(R.array.zalnolix_purchase_benefits_header_special_words)) {
                // Special pieces receive a size span, a semibold primary typeface span and a color
                // span together.
                builder.append(
                    it,
                    SpanHelper.sizeSpan(requireContext(), R.dimen.text_size_17),
                    SpanHelper.typefaceSpan(requireContext(), Typefaces.Font.PRIMARY_SEMIBOLD),
                    SpanHelper.colorSpan(requireContext(), R.color.denim_new),
                )
            } else {
                builder.append(it)
            }
        }
        binding.tvBenefitsPlaceholder.text = builder.build()
    }

    private fun launchPurchase(skuDetails: AugmentedSkuDetails) {
        // The fragment view model is notified before the billing flow starts; the outcome returns
        // through the purchaseState observer.
        purchaseViewModel.onPurchaseClicked(skuDetails)
        viewModel.launchBillingFlow(requireActivity(), skuDetails)
    }

    private fun observeScrollVisibility() {
        // Reports the preview list if at least 3/4 of it is already visible after the first layout
        val binding = this.binding
        // The views are read once here and captured by the listener below.
        val scrollFrame = binding.scrollView
        val previewFrame = binding.layoutPreviewList.previewList
        val rect = Rect()

        previewFrame.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!purchaseViewModel.isPreviewFeatureShown()) {
                    scrollFrame.getHitRect(rect)
                    val isVisibleLocalRect = previewFrame.getLocalVisibleRect(rect)
                    if (isVisibleLocalRect) {
                        val actualVisibility = rect.bottom
                        val limit = previewFrame.height * 3 / 4
                        if (actualVisibility >= limit) {
                            purchaseViewModel.setPreviewFeatureShown(true)
                            purchaseViewModel.onPreviewFeatureShown(1)
                        }
                    }
                }
                // The listener removes itself after its first layout callback whether or not the
                // notice fired, so later visibility checks rely on the scroll listener.
                previewFrame.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun navigateToStatus() {
        // Only reached from the SUCCESS branch of the purchaseState observer.
        findNavController().navigate(R.id.action_zalnoLixPurchaseFragment_to_zalnoLixStatusFragment, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The as? cast yields null when the activity does not implement the interface, so
            // listener stays null.
            listener = activity as? OnFragmentInteractionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "${activity?.toString()} must implement ZalnoLixPurchaseFragment.OnFragmentInteractionListener",
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and listeners are set up before the observers below are registered, so the status
        // view and overlay are ready when the first values arrive.
        setupListeners()

        viewModel.skuDetailsList.observe(viewLifecycleOwner) {
            // A null list keeps the loading state, an empty list shows an error, and a non-empty
            // list clears the status and fills the purchase adapter.
            it?.let {
                if (it.isNotEmpty()) {
                    binding.statusViewAddPurchases.alertClear()
                    purchaseAdapter.updateItems(it)
                } else {
                    binding.statusViewAddPurchases.alertError(R.string.zalnolix_purchase_skudetails_error)
                }
            } ?: run {
                binding.statusViewAddPurchases.alertLoading()
            }
        }
        viewModel.purchaseState.observe(viewLifecycleOwner) {
            it?.let {
                // START shows loading, SUCCESS hides it and navigates to the status screen,
                // FAILURE hides it and shows an alert, and USER_CANCELED only hides it; every
                // other status is ignored.
                when (it) {
                    BillingManager.PurchaseStatus.START -> {
                        showLoading(true)
                    }
                    BillingManager.PurchaseStatus.SUCCESS -> {
                        showLoading(false)
                        purchaseViewModel.onPurchaseSuccess()
                        navigateToStatus()
                    }
                    BillingManager.PurchaseStatus.FAILURE -> {
                        purchaseViewModel.onPurchaseFailure()
                        showLoading(false)
                        AlertDialogHelper.showAlert(
                            requireContext(),
                            R.string.zalnolix_alert_purchase_error_body,
                        )
                    }
                    BillingManager.PurchaseStatus.USER_CANCELED -> {
                        showLoading(false)
                        purchaseViewModel.onPurchaseCanceled()
                    }
                    else -> {}
                }
            }
        }
        viewModel.restoreResult.observe(viewLifecycleOwner) {
            it?.let {
                Logger.debug("zalnoLixSubscriptionRestoreResult ${it.name}")
                // Each restore status maps to its own message; ERROR uses a long Toast directly,
                // while the others use the toast extension.
                when (it) {
                    BillingManager.RestoreStatus.SUCCESS -> {
                        requireContext().toast(getString(R.string.zalnolix_alert_toast_restore_success))
                    }
                    BillingManager.RestoreStatus.ALREADY_OWNED -> {
                        requireContext().toast(getString(R.string.zalnolix_alert_toast_restore_already_owned))
                    }
                    BillingManager.RestoreStatus.PURCHASE_EXPIRED -> {
                        requireContext().toast(getString(R.string.zalnolix_alert_toast_restore_purchase_expired))
                    }
                    BillingManager.RestoreStatus.ERROR -> {
                        Toast.makeText(requireContext(), getString(R.string.zalnolix_alert_toast_restore_error), Toast.LENGTH_LONG).show()
                    }
                    BillingManager.RestoreStatus.HISTORY_NOT_FOUND -> {
                        requireContext().toast(getString(R.string.zalnolix_alert_toast_restore_history_not_found))
                    }
                    else -> {}
                }
            }
        }
        purchaseViewModel.scrollToPurchaseEvent.observe(viewLifecycleOwner) {
            // Scrolls to the purchase card
            binding.apply {
                // The scroll is posted to the view's queue so it runs after the current work on
                // the main thread, when cardPurchaseContainer.top reflects the latest layout.
                scrollView.post {
                    scrollView.smoothScrollTo(0, cardPurchaseContainer.top)
                }
            }
        }
        purchaseViewModel.scrollToStoryEvent.observe(viewLifecycleOwner) {
            // Scrolls to the story text
            binding.apply {
                scrollView.post {
                    // Scrolls the same way as the purchase event, using the story view's top
                    // offset inside the scroll content.
                    scrollView.smoothScrollTo(0, tvStoryPlaceholder.top)
                }
            }
        }
    }
}
