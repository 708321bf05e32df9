/*
 * Shows a wall screen that offers to link a fan user. newInstance stores the FanSource in the
 * arguments, onCreate reads it back to pick the title and description, and onViewCreated styles
 * the view and wires the action button to the view model's link call. Two coroutines tied to the
 * view lifecycle pass the view model's loading state to the wall, hand each result to the consumer
 * set by setResultConsumer, and then navigate back. The consumer must be set before a result
 * arrives, and it is cleared on detach.
 */
package com.obvitix.transitia.fragment.zalnolix

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.viewmodel.zalnolix.LinkFanWallViewModel
import dagger.hilt.android.AndroidEntryPoint
import extensions.ContextColors
import app.async.putEnum
import feature.fan.FanSource
import kotlinx.coroutines.launch
import resources.StringResources
import style.applyColor
import theme.ViaThemeColors
import usecase.LinkAndActivateFanUserUseCase
import wall.WallContract
import widget.button.ButtonStyle
import java.util.function.Consumer

@AndroidEntryPoint
class LinkFanWall : Hilt_LinkFanWall(),
    WallContract {

    /**
     * Callers should create the wall through newInstance so that onCreate finds the source under
     * "featureNameKey".
     */
    companion object {
        @JvmStatic
        fun newInstance(featureName: FanSource): LinkFanWall {
            val instance = LinkFanWall()
            instance.arguments = bundleOf().apply {
                putEnum("featureNameKey", featureName)
            }

            return instance
        }
    }

    private val viewModel: LinkFanWallViewModel by viewModels()

    /**
     * Receives each Output from the result flow while it is set; it stays null until
     * setResultConsumer is called.
     */
    private var resultConsumer: Consumer<LinkAndActivateFanUserUseCase.Output?>? = null
    fun setResultConsumer (value: Consumer<LinkAndActivateFanUserUseCase.Output?>?) {
        resultConsumer = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feature is stored by its enum name; a missing name falls back to UNKNOWN
        val featureName = arguments?.let {
            it.getString("featureNameKey")?.let { name -> FanSource.valueOf(name) } ?: FanSource.UNKNOWN
        }

        // With no arguments featureName is null and the default branch applies; only ALERT and
        // HIDDEN_ROUTES get their own title, and only HIDDEN_ROUTES also gets its own description.
        when (featureName) {
            FanSource.ALERT -> {
                setTitle(getString(StringRes.link_fan_wall_title_alert))
                setDescription(getString(StringRes.link_fan_wall_description))
            }

            FanSource.HIDDEN_ROUTES -> {
                setTitle(getString(StringRes.link_fan_wall_title_hidden_routes))
                setDescription(getString(StringRes.link_fan_wall_description_hidden_routes))
            }

            else -> {
                setTitle(getString(StringRes.link_fan_wall_title))
                setDescription(getString(StringRes.link_fan_wall_description))
            }
        }

        setButtonText(getString(StringRes.link_fan_wall_button))
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the consumer so the detached fragment no longer holds a reference to it.
        setResultConsumer(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setImage(ContextColors.drawable(requireContext(), DrawableRes.link_fan_wall_image))
        contentBinding()?.let {
            it.textviewTitle.applyColor(ViaThemeColors.resolver.titleColor(requireContext()))
            it.buttonAction.apply {
                applyColor(ViaThemeColors.resolver.buttonColor(requireContext()))
                setStyleAndText(ButtonStyle.HARD_FILLED,
                getString(StringResources.action_label))
            }
        }

        setOnButtonClick {
            viewModel.link()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and restarts each time it is
            // started again, so updates reach only a started view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getLoadingFlow().collect {
                    this@LinkFanWall.setLoading(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getResultFlow().collect {
                    resultConsumer?.accept(it)
                    // Navigates back after every emitted result, even when no consumer was set to
                    // receive it.
                    navigator().back()
                }
            }
        }
    }
}
