/*
 * Shows the survey confirmation screen. Once the view exists it styles the heading and wires the
 * button, which reports success to the host activity and closes it.
 */
package com.obvitix.transitia.ui.survey.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentSurveySuccessBinding
import dagger.hilt.android.AndroidEntryPoint
import app.ui.extensions.applyTextAppearance
import app.support.FontProvider
import app.viewbinding.fragmentViewBinding

@AndroidEntryPoint
class SurveySuccessFragment : Hilt_SurveySuccessFragment(R.layout.fragment_survey_success) {
    /**
     * BindingFactory binds through requireView(), so the binding works only while the view exists;
     * that is why initViews runs from onViewCreated.
     */
    private val binding by fragmentViewBinding(BindingFactory())

    private fun initViews() {
        binding.textView.applyTextAppearance(FontProvider.fanBoldStyle24(requireContext()))
        binding.button.setOnClickListener { onCloseClicked() }
    }

    private fun onCloseClicked(){
        val activity = requireActivity()
        // RESULT_OK lets whoever started the activity tell a finished survey from leaving with
        // back, which yields RESULT_CANCELED by default.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }


    class BindingFactory: (Fragment) -> FragmentSurveySuccessBinding {
        override fun invoke(fragment: Fragment): FragmentSurveySuccessBinding {
            // Throws if the fragment has no view yet.
            return FragmentSurveySuccessBinding.bind(fragment.requireView())
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    companion object
}
