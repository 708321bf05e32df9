/*
 * A fragment that shows a "join" wall and takes its title, description and button labels from a
 * WallProperties passed in its arguments. newInstance stores those properties, onCreate reads
 * them, and onViewCreated sets the image, styles the content and wires both buttons. The positive
 * button waits on the showFeatureFanWall flow and acts only on ViewNotShow results: it logs an
 * event, opens the Google Play intent, finishes the activity and dismisses the wall. The negative
 * button only dismisses.
 */
package com.obvitix.transitia.fragment.zalnolix

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import cd.WallContract
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.utility.WallProperties
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import lc.ContextColors
import lc.showFeatureFanWall
import mc.AnalyticsLogger
import mf.IntentUtils
import mf.ViaThemeColors
import nd.FeatureWall.FanSource
import ra.finish2Btt
import uk.StringResources
import vk.ViewStyler
import xk.ButtonConfig.ButtonStyle

@AndroidEntryPoint
class JoinZalnoLixWall: WallContract, Hilt_JoinZalnoLixWall() {

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    companion object {
        @JvmStatic
        fun newInstance(wallProperties: WallProperties): JoinZalnoLixWall {
            val fragment = JoinZalnoLixWall()
            // The key must match the one read in onCreate, or the properties are never applied.
            fragment.arguments = bundleOf(
                "wallPropertiesKey" to wallProperties,
            )
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments or no entry under the key, the let block is skipped and no text is
        // set.
        arguments?.getParcelable<WallProperties>("wallPropertiesKey")?.let {
            title = it.title
            description = it.description

            setPositiveButtonText(it.positiveTextButton)
            setNegativeButtonText(it.negativeTextButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setImage(
            ContextColors.getDrawable(
                requireContext(),
                DrawableRes.joinFanWallImage
            )
        )

        // If contentBinding() returns null, all styling below is silently skipped.
        contentBinding()?.apply {
            // customize wall content
            ViewStyler.applyColor(
                textviewTitle,
                ViaThemeColors.titleColor(
                    requireContext()
                )
            )

            ViewStyler.applyColor(
                buttonPrimary,
                ViaThemeColors.buttonColor(
                    requireContext()
                )
            )
            buttonPrimary.applyStyle(
                ButtonStyle.HARD_FILLED,
                getString(StringResources.primaryButtonText)
            )

            buttonSecondary.applyStyle(
                ButtonStyle.UNDERLINE,
                getString(StringResources.secondaryButtonText)
            )
        }

        setOnPositiveButtonClickListener {
            // The launch is tied to the view lifecycle, so collection is cancelled when the view
            // is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                showFeatureFanWall(this@JoinZalnoLixWall, FanSource.BELBEVIA_FAN, forceShow = false)
                    // only continue when no feature view was shown instead
                    .filter { it is ViewNotShow }
                    .collect {
                        // Each ViewNotShow emission runs this whole block again: it logs, starts
                        // the store and dismisses once per emission.
                        analyticsLogger.logEvent(
                            "Join BelbeVia FAN wall",
                            "Primary action button"
                        )
                        val intentGooglePlay = IntentUtils.googlePlayIntent(requireContext())
                        startActivity(intentGooglePlay)
                        // The store intent is started before the host activity is finished.
                        requireActivity().finish2Btt()

                        dismissProxy.dismiss()
                    }
            }
        }

        // Dismissal here skips logging and navigation entirely.
        setOnNegativeButtonClickListener {
            dismissProxy.dismiss()
        }
    }
}
