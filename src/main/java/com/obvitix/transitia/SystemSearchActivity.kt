/*
 * Presents a two-tab screen that pairs a search page and a code page in a ViewPager2 with a
 * TabLayout, and lets the user open a QR scanner or go back. The view binding is created lazily by
 * getContentLayout and then used by onCreate, which wires insets, button clicks and tab selection
 * tracking before building the pager. The fragments list is the shared state: setupViewPager fills
 * it, the adapter pages through it, and configureTab and the tab listener index into it by
 * position. Closing always ends in finish, which also plays the close transition.
 */
package com.obvitix.transitia

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.animation.ActivityAnimator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.journeyapps.barcodescanner.ScanOptions
import com.obvitix.transitia.databinding.ActivitySystemSearchBinding
import com.obvitix.transitia.fragment.system.SystemCodeFragment
import com.obvitix.transitia.fragment.system.SystemSearchFragment
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import pager.SystemSearchPagerAdapter

@AndroidEntryPoint
class SystemSearchActivity : Hilt_SystemSearchActivity() {
    private lateinit var binding: ActivitySystemSearchBinding

    private val qrScanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onScanResult(result)
        }

    private val fragments = ArrayList<Fragment>()
    private var selectedTab: Int = 0

    /**
     * Inflates only once, so repeated calls return the same root view; onCreate reads binding
     * directly and needs this to have run first, or the lateinit access throws.
     */
    override fun getContentLayout(): View {
        if (!::binding.isInitialized) {
            binding = ActivitySystemSearchBinding.inflate(layoutInflater)
        }

        return binding.root
    }

    override fun showsConnectionBanner(): Boolean =
        false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this activity's lifecycle, so the callback is removed on destroy. When
        // tryPopBackStack reports nothing handled, the activity finishes.
        onBackPressedDispatcher.addCallback(
            this,
            onBackPressed = {
                handleBackPress(this)
            },
        )

        // Pads the root by the status and navigation bar insets so the content stays clear of both
        // system bars.
        binding.root.applyInsetter {
            type(statusBars = true, navigationBars = true) {
                padding()
            }
        }

        binding.backButton.setOnClickListener { onBackButtonClick(it) }
        binding.searchButton.setOnClickListener { v -> openQrScanner(v) }

        // Records the selected page index in selectedTab; a null tab maps to -1, and it and any
        // position outside the fragments list are ignored.
        binding.tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val position = tab?.position ?: -1
                    if (position < 0 || position >= fragments.size) return

                    selectedTab = position
                    fragments.getOrNull(position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // Do nothing
                }
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // Do Nothing
                }
            },
        )

        setupViewPager()
    }

    /**
     * Pops this activity's back stack if it holds anything; otherwise it closes the activity,
     * which also animates out through finish.
     */
    private fun handleBackPress(callback: OnBackPressedCallback) {
        if (!tryPopBackStack()) {
            finish()
        }
    }

    /**
     * Routes the on-screen back button through the dispatcher, so it behaves exactly like a system
     * back press.
     */
    private fun onBackButtonClick(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Builds a scan intent limited to QR codes that uses the custom capture screen with
     * orientation locked; the open transition is applied right after launch so the scanner
     * animates in.
     */
    private fun openQrScanner(view: View) {
        val qrScanIntent = ScanOptions()
            .setDesiredBarcodeFormats(ScanOptions.QR_CODE)
            .setCaptureActivity(SystemQrCodeCaptureActivity::class.java)
            .setOrientationLocked(true)
            .createScanIntent(this)

        qrScanLauncher.launch(qrScanIntent)
        ActivityAnimator.applyOpenTransition(this)
    }

    private fun onScanResult(result: ActivityResult) {
        // The scan result is not used here
    }

    /**
     * Sets up the ViewPager2 with the system search and system code fragments.
     * Initializes the fragments, adapter, and connects the ViewPager2 with the TabLayout.
     * Also handles configuring the tabs with appropriate titles.
     */
    private fun setupViewPager() {
        val systemSearchFragment = SystemSearchFragment.newInstance()
        val systemCodeFragment = SystemCodeFragment.newInstance()

        // Clearing first keeps the list at exactly two entries if this runs again.
        fragments.clear()
        fragments.add(systemSearchFragment)
        fragments.add(systemCodeFragment)

        val viewPager = binding.viewPager
        viewPager.isSaveEnabled = false

        viewPager.adapter = SystemSearchPagerAdapter(this, fragments)
        // The mediator asks configureTab for each position and keeps the tabs in step with the
        // pages; attach must come after the adapter is set.
        TabLayoutMediator(binding.tabLayout, viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    private fun configureTab(
        tab: TabLayout.Tab,
        position: Int,
    ) {
        // Titles follow the fragment type at each position, so reordering the list reorders the
        // titles; a position with no fragment leaves its tab untitled.
        when (fragments.getOrNull(position)) {
            is SystemSearchFragment -> {
                tab.text = getText(StringIds.tabSystemSearch)
            }

            is SystemCodeFragment -> {
                tab.text = getText(StringIds.tabSystemCode)
            }
        }
    }

    /**
     * The close transition is applied after the finish call, so a back press with nothing to pop
     * also animates out.
     */
    override fun finish() {
        super.finish()
        ActivityAnimator.applyCloseTransition(this)
    }
}
