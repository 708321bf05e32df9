/*
 * Shows a popup dialog for one ad campaign passed in through the arguments, and reports how long
 * it was seen and when it was clicked. newInstance packs the campaign and optional coordinates
 * into a Bundle, and onCreate reads them back. onViewCreated fills in the button, loads the image
 * with Glide and logs the display in CurrentUserPreferences. onResume and onPause open and close a
 * visibility timer kept in appearTimeElapsed and visibleMillis, and clicks append timestamps to
 * the campaign's lists. On dismissal the last visible stretch is closed, and a PrireNiaStat built
 * from the campaign and that timing goes to the Listener.
 */
package com.obvitix.transitia.fragment

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import ads.AdsState
import app.language.LocalizedValue
import app.support.DateTimeUtils
import app.support.LocaleUtils
import app.viewbinding.fragmentViewBinding
import co.belbevia.viaadsdigital.data.SyncTimeToken
import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.data.PrireNiaStat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.databinding.DialogFragmentPopupAdsCampaignBinding
import com.obvitix.transitia.model.`object`.prirenia.PopupAdsStat
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import javax.inject.Inject

class UserSettingsFragment: Hilt_UserSettingsFragment(LayoutResources.dialog_fragment_popup_ads_campaign) {
    /**
     * onButtonClicked receives the campaign link, which may be empty. onDismissed receives a null
     * stat when no campaign was read from the arguments.
     */
    interface Listener {
        fun onDismissed(dialog: DialogInterface, stat: PrireNiaStat?)
        fun onButtonClicked(link: String)
    }

    private var listener: Listener? = null

    /**
     * Elapsed-realtime at which the current visible stretch began. A value of 0 means no stretch
     * is open, and both onAdShown and onAdHidden test for that.
     */
    private var appearTimeElapsed = 0L
    /**
     * Sum of all closed visible stretches, reported as durationMillis.
     */
    private var visibleMillis: Long = 0

    private var ads: PrireNia? = null
    @Inject
    lateinit var currentUserPreferences: CurrentUserPreferences
    /**
     * These stay null unless the matching argument key exists, so a missing coordinate is told
     * apart from a value of 0.
     */
    private var latitude: Float? = null
    private var longitude: Float? = null

    private val binding by fragmentViewBinding(BindingFactory())

    companion object {
        const val ARGUMENTS_ADS_CAMPAIGN = "argumentsAdsCampaign"
        const val ARGUMENTS_LATITUDE = "argumentsLatitude"
        const val ARGUMENTS_LONGITUDE = "argumentsLongitude"

        @JvmStatic
        fun newInstance(prireNia: PrireNia, latitude: Float?, longitude: Float?): UserSettingsFragment {
            val newFragment = UserSettingsFragment()
            val args = Bundle()
            args.putParcelable(ARGUMENTS_ADS_CAMPAIGN, prireNia)

            // Null coordinates are left out of the Bundle rather than stored, and onCreate detects
            // their absence with containsKey.
            if (latitude != null) {
                args.putFloat(ARGUMENTS_LATITUDE, latitude)
            }
            if (longitude != null) {
                args.putFloat(ARGUMENTS_LONGITUDE, longitude)
            }

            newFragment.arguments = args
            return newFragment
        }
    }

    override fun isDismissible(): Boolean {
        return true
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Returns null when no campaign was read. It copies the campaign's ids, timestamps and click
     * lists, and takes the duration from visibleMillis. It fixes the position to popup and every
     * percent field to 1.0, and wraps issuedAt, expiredAt, order and mac into the token.
     */
    private fun buildStat(): PrireNiaStat? {
        val ads = this.ads ?: return null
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
            durationMillis = visibleMillis,
            positionId = PrireNia.Position.POPUP.value,
            percentMean = 1.0f,
            percentMedian = 1.0f,
            percentMode = 1.0f,
            percentMin = 1.0f,
            percentMax = 1.0f,
            clickTimeList = ads.clickTimeList,
            clickOffsetMillisList = ads.clickOffsetMillisList,
            token = SyncTimeToken(
                issuedAt = ads.issuedAt,
                expiredAt = ads.expiredAt,
                order = ads.order,
                mac = ads.mac
            ),
            slnd = ads.slnd,
            slnt = null,
            adsTypeId = ads.adsTypeId,
            userLatitude = latitude,
            userLongitude = longitude,
        )
    }

    private fun setUpViews() {
        val binding = this.binding
        val ads = ads
        // A missing campaign or link becomes an empty string. That hides the primary button below,
        // but the empty string is still passed on when the image is clicked.
        val adsLink = ads?.adsLink ?: ""

        binding.secondaryButton.setOnClickListener {
            onCloseClicked(it)
        }

        val button = binding.primaryButton
        val configButton = this@UserSettingsFragment.ads?.adsConfigButton

        if (configButton != null) {
            val textLocalized = LocalizedValue(
                defaultValue = configButton.defaultButtonText ?: "",
                i18nValue = configButton.i18nButtonText,
                currentLanguage = LocaleUtils.getAppLocale(requireContext())
            )

            // When get() yields null the default text is used, and when that is also null the text
            // is empty.
            val targetText = textLocalized.get()
                ?: configButton.defaultButtonText ?: ""

            button.text = targetText
            // The button shows only when both its text and the link are non-blank.
            button.visibility = if (targetText.isBlank() || adsLink.isBlank()) View.GONE else View.VISIBLE
            button.setTextColor(configButton.getTextColor())
            button.setBackgroundColor(configButton.getBackgroundColor())
        } else {
            button.visibility = View.GONE
        }

        button.setOnClickListener {
            onActionButtonClicked(adsLink, it)
        }

        binding.imageView.setOnClickListener {
            onAdImageClicked(adsLink, it)
        }

        // Shows the content layout while the image loads, and each Glide callback below swaps back
        // to the image.
        showContent(true)

        Glide.with(requireContext())
            .load(this@UserSettingsFragment.ads?.adsImageLink)
            .error(ResourceIdsB.image_load_error)
            .placeholder(ResourceIdsB.image_placeholder)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The callback can arrive after the view is destroyed, when the binding is no
                    // longer usable, so it returns early.
                    if (view == null) return

                    binding.imageView.setImageDrawable(resource)
                    showContent(false)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    if (view == null) return

                    binding.imageView.setImageDrawable(placeholder)
                    showContent(false)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (view == null) return

                    binding.imageView.setImageDrawable(errorDrawable)
                    showContent(false)
                }
            })

    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * The button and the image take this same path: the click is timed first, then the listener
     * runs, then the dialog closes.
     */
    private fun onActionButtonClicked(link: String, view: View) {
        recordClick()
        listener?.onButtonClicked(link)
        dismiss()
    }

    private fun onAdImageClicked(link: String, view: View) {
        recordClick()
        listener?.onButtonClicked(link)
        dismiss()
    }

    // true hides the ad image and shows the content layout, false does the opposite
    private fun showContent(isShown: Boolean) {
        if (view == null) return
        val binding = binding
        if (isShown) {
            binding.imageView.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            binding.imageView.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
        }
    }

    /**
     * Converts elapsed-realtime into the campaign's issued time base. For example, issuedAt
     * 1,000,000, syncAdsElapsedTime 500 and now 2,500 give beginTimeMillis 1,002,000.
     */
    private fun onAdShown() {
        ads?.apply {
            // The begin time is set only once, on the first resume.
            if (beginTimeMillis == 0L) {
                beginElapsedTime = SystemClock.elapsedRealtime()
                beginTimeMillis = issuedAt + (SystemClock.elapsedRealtime() - syncAdsElapsedTime)
            }
            // A stretch is opened only when none is open, so repeated resumes don't move its
            // start.
            if (appearTimeElapsed == 0L) {
                state = AdsState.APPEAR
                appearTimeElapsed = SystemClock.elapsedRealtime()
            }
        }
    }

    private fun onAdHidden(){
        ads?.apply {
            if (appearTimeElapsed > 0) {
                state = AdsState.DISAPPEAR
                endTimeMillis = issuedAt + (SystemClock.elapsedRealtime() - syncAdsElapsedTime)
                // For example, a stretch opened at 10,000 and closed at 13,500 adds 3,500 to
                // visibleMillis.
                val visibleMillis = SystemClock.elapsedRealtime() - appearTimeElapsed
                this@UserSettingsFragment.visibleMillis += visibleMillis
                // Resetting to 0 closes the stretch, so a later onPause or onDismiss adds nothing
                // more.
                appearTimeElapsed = 0
            }
        }
    }

    /**
     * Runs on every onViewCreated. It appends the user id, the ad id and the current time to the
     * stored list, and saves that time as the last popup time.
     */
    private fun recordPopupStat() {
        ads?.let { ads ->
            val date = DateTimeUtils.currentTimeMillis()
            val popupAdsStat = PopupAdsStat(
                    currentUserPreferences.currentUserId(),
                    ads.adsId,
                    date
            )
            val list = currentUserPreferences.popupAdsStats()
            list.add(popupAdsStat)

            currentUserPreferences.savePopupAdsStats(list)
            currentUserPreferences.saveLastPopupAdsTime(date)
        }
    }

    private fun recordClick() {
        ads?.apply {
            // Clicks made before the first onResume, while beginTimeMillis is still 0, are not
            // recorded.
            if (beginTimeMillis != 0L) {
                // Both timestamps are in the begin time base. For example, begin 1,002,000,
                // beginElapsedTime 2,500 and now 6,500 give 1,006,000.
                val clickTime =
                        beginTimeMillis + (SystemClock.elapsedRealtime() - beginElapsedTime)
                // The offset is the visible time so far plus the time since the current stretch
                // opened. For example, 3,500 plus 2,000 gives 5,500.
                val offsetClickTime =
                        visibleMillis + (SystemClock.elapsedRealtime() - appearTimeElapsed)
                isAdsClicked = true
                clickTimeList.add(clickTime)
                clickOffsetMillisList.add(offsetClickTime)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // BundleCompat reads the typed Parcelable the same way across platform versions.
            ads = BundleCompat.getParcelable(this, ARGUMENTS_ADS_CAMPAIGN, PrireNia::class.java)
            if (containsKey(ARGUMENTS_LATITUDE)) {
                latitude = getFloat(ARGUMENTS_LATITUDE)
            }
            if (containsKey(ARGUMENTS_LONGITUDE)) {
                longitude = getFloat(ARGUMENTS_LONGITUDE)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the listener cleared here, a dismissal after the view is gone reports to no one.
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onAdHidden runs before buildStat so that the last visible stretch counts toward
        // durationMillis.
        onAdHidden()
        val stat = buildStat()
        stat?.isServed = true
        listener?.onDismissed(dialog, stat)
    }

    override fun onPause() {
        super.onPause()
        onAdHidden()
    }

    override fun onResume() {
        super.onResume()
        onAdShown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches can't close the dialog. Only the close button, the
        // action button or the image can.
        isCancelable = false
        setUpViews()
        recordPopupStat()
    }

    /**
     * Binds to the already inflated view through requireView, so it only works between
     * onViewCreated and onDestroyView.
     */
    class BindingFactory : (Fragment) -> DialogFragmentPopupAdsCampaignBinding {
        override fun invoke(fragment: Fragment) =
                DialogFragmentPopupAdsCampaignBinding.bind(fragment.requireView())
    }
}
