/*
 * Shows a survey one question per page in a horizontal RecyclerView whose touch input is consumed,
 * so pages change only through the back and forward buttons. The survey arrives as a parcelable
 * argument, and onCreate reads it along with its stored question index. onViewCreated then wires
 * the buttons, builds the adapter, observes loading and renders the button state for that index.
 * Forward sends every answer through SurveyViewModel, and on success it either scrolls one page on
 * or navigates away after the last page. When a scroll settles, the scroll listener updates
 * currentPosition and the buttons and calls loadSurveyPage, so currentPosition and surveyResponse
 * are state shared by all these paths.
 */
package com.obvitix.transitia.ui.survey.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import announcement.banner.SurveyAnnouncer
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentSurveyMainBinding
import com.obvitix.transitia.helper.LockableLinearLayoutManager
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.survey.SurveyAnswers
import com.obvitix.transitia.model.`object`.survey.SurveyAnswersRequest
import com.obvitix.transitia.model.`object`.survey.SurveyResponse
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import dagger.hilt.android.AndroidEntryPoint
import res.Dimens
import app.async.applyThemeColors
import app.async.getScreenWidth
import app.async.navigateSafely
import app.async.showBanner
import app.async.toStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.network.error.HttpErrorMapper
import app.network.error.NetworkErrorStatus
import survey.questionform.SurveyQuestionAdapter
import app.usecase.Result
import app.viewbinding.fragmentViewBinding
import viewmodel.EventViewModel
import viewmodel.SurveyViewModel
import kotlin.time.Duration.Companion.milliseconds

@AndroidEntryPoint
class SurveyMainFragment : Hilt_SurveyMainFragment(R.layout.fragment_survey_main) {

    /**
     * BACKWARD is bound to firstButton and FORWARD to thirdButton; secondButton does not navigate.
     */
    private enum class NavigationButton {
        BACKWARD, FORWARD
    }

    /**
     * Activity-scoped, so it is the same instance other fragments of the activity get; here it is
     * used only to clear wall and survey events.
     */
    private val surveyViewModel: EventViewModel by activityViewModels()
    /**
     * Fragment-scoped; supplies loading events, answer submission and page loading.
     */
    private val answersViewModel: SurveyViewModel by viewModels()

    private val binding: FragmentSurveyMainBinding by fragmentViewBinding { fragment: Fragment ->
        FragmentSurveyMainBinding.bind(fragment.requireView())
    }

    /**
     * Null if the argument is missing, in which case the question list is empty and most actions
     * return early. showQuestion overwrites its currentQuestion with each page shown.
     */
    private var surveyResponse: SurveyResponse? = null

    /**
     * Index of the first visible page, seeded from the argument and updated whenever scrolling
     * goes idle.
     */
    private var currentPosition = 0
    /**
     * Null until setupRecyclerView runs, so readers fall back to an item count of 0.
     */
    private var adapter: SurveyQuestionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            surveyResponse = BundleCompat.getParcelable(it, ARG_SURVEY_RESPONSE, SurveyResponse::class.java)
            currentPosition = surveyResponse?.currentQuestion ?: 0
        }
    }

    private fun observeLoading() {
        // Each emission is cast to Boolean, so any other value type would throw.
        answersViewModel.getSurveyEvents().observe(viewLifecycleOwner) { isLoading ->
            setLoading(isLoading as Boolean)
        }
    }

    override fun onDestroyView() {
        // Detaching the listener keeps an idle-scroll callback from running showQuestion against a
        // view being torn down.
        binding.recyclerView.removeOnScrollListener(scrollListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before showQuestion, which returns immediately while adapter is
        // null.
        setupButtons()
        setupRecyclerView()
        observeLoading()

        // isInitialize is true, so the opening page does not trigger loadSurveyPage.
        showQuestion(currentPosition, true)
    }


    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LockableLinearLayoutManager(recyclerView.context, false).apply {
                orientation = RecyclerView.HORIZONTAL
            }

        val screenMarginHorizontal = recyclerView.resources.getDimensionPixelSize(Dimens.screenMarginHorizontal)
        val screenWidth = requireContext().getScreenWidth()
        // Each page is the screen width minus both horizontal margins, e.g. 1080 px with 48 px
        // margins gives 984 px.
        val contentWidth = screenWidth - (screenMarginHorizontal + screenMarginHorizontal)

        val questions = surveyResponse?.questions ?: emptyList()

        // Forward stays disabled until the adapter reports the current answer as complete.
        val listener = object : SurveyQuestionAdapter.OnAnswerChangedListener {
            override fun onAnswerChanged(isCompleted: Boolean) {
                binding.thirdButton.isEnabled = isCompleted
            }
        }
        val adapter = SurveyQuestionAdapter(questions, contentWidth, listener)
        this.adapter = adapter

        recyclerView.adapter = adapter

        // Disable overscroll glow
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // Jumps without animation to the resumed page before the list is made visible.
        scrollToQuestion(currentPosition, false)

        // Swiping is disabled; pages change only through the buttons
        recyclerView.setOnTouchListener { _, _ -> true }
        // The touch listener returns true, consuming every touch event, so only programmatic
        // scrolls reach this listener.
        recyclerView.addOnScrollListener(scrollListener)

        // When resuming past the first page the list appears only after 500 ms; otherwise it is
        // shown on the next message-queue pass.
        recyclerView.postDelayed({
            showRecycler(recyclerView)
        }, if (currentPosition != 0) 500L else 0L)
    }


    private fun showRecycler(recycler: RecyclerView) {
        recycler.visibility = View.VISIBLE
    }


    private fun setupButtons() {
        binding.secondButton.setOnClickListener {
            surveyViewModel.clearWallEvents()
        }

        binding.firstButton.setOnClickListener {
            // Handle backward button click
            navigateByButton(NavigationButton.BACKWARD)
        }

        binding.thirdButton.apply {
            applyThemeColors()
        }.setOnClickListener {
            // Handle forward button click
            navigateByButton(NavigationButton.FORWARD)
        }
    }

    private fun navigateByButton(eventButton: NavigationButton) {
        val recyclerView = binding.recyclerView
        // The page is read from the layout manager, not from currentPosition.
        val layoutManager = recyclerView.layoutManager as? LockableLinearLayoutManager ?: return
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        when (eventButton) {
            NavigationButton.BACKWARD -> {
                // Going back only scrolls; nothing is submitted.
                if (firstVisiblePosition > 0) {
                    scrollToQuestion(firstVisiblePosition - 1, true)
                }
            }

            NavigationButton.FORWARD -> {
                // With 5 questions, first visible 3 submits as (4, false); first visible 4 is the
                // last page and submits as (4, true), which navigates away on success.
                if (firstVisiblePosition < (adapter?.itemCount ?: 0) - 1) {
                    submitAnswers(firstVisiblePosition + 1, false)
                } else {
                    submitAnswers(firstVisiblePosition, true)
                }
            }

        }
    }

    private fun navigateToDestination() {
        findNavController().navigateSafely(R.id.action_navigate_survey_to_main)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Acting only on idle means a smooth scroll produces a single update when it ends.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val layoutManager = recyclerView.layoutManager as? LockableLinearLayoutManager ?: return
                currentPosition = layoutManager.findFirstVisibleItemPosition()

                showQuestion(currentPosition, false)
            }
        }
    }

    private fun scrollToQuestion(position: Int, isSmoothScroller: Boolean) {
        val adapterCount = adapter?.itemCount ?: 0
        if (adapterCount == 0) return

        // Clamps into range, e.g. with 5 items, 7 becomes 4 and -1 becomes 0.
        val safePosition = when {
            position < 0 -> 0
            position >= adapterCount -> adapterCount - 1
            else -> position
        }

        val recyclerView = binding.recyclerView
        val layoutManager = recyclerView.layoutManager as? LockableLinearLayoutManager ?: return

        // The lock is set before scrolling and cleared by a fixed 500 ms post, regardless of when
        // the scroll actually finishes.
        layoutManager.setScrollLocked(true)

        if (isSmoothScroller) {
            recyclerView.smoothScrollToPosition(safePosition)
        } else {
            recyclerView.scrollToPosition(safePosition)
        }

        recyclerView.postDelayed({
            layoutManager.setScrollLocked(false)
        }, 500)
    }

    private fun submitAnswers(
        nextPosition: Int,
        isCompleted: Boolean
    ) {

        // The adapter's list carries the answers as the user edited them.
        val currentQuestions = adapter?.getQuestions() ?: emptyList()

        if (currentQuestions.isEmpty()) return

        // Build the answers for every question
        val localAnswers = mutableListOf<SurveyAnswers>()
        // Every question is sent on each submit, not only the current page.
        for (question in currentQuestions) {
            // A null question id or answer list becomes an empty string or empty list.
            val questionId = question.id ?: ""
            val answers = question.answers ?: emptyList()
            // Each chosen answer id maps to the tags of the option with that id, or an empty list
            // if none matches, so answerTags lines up index by index with answers.
            val answerTags = answers.map { answer ->
                question.options?.find { option -> option.id == answer }?.tags ?: emptyList()
            }

            val localAnswer = SurveyAnswers(
                questionId,
                answers,
                answerTags,
                question.timeToComplete
            )

            localAnswers.add(localAnswer)
        }


        val body = SurveyAnswersRequest(
            surveyAnswersList = localAnswers,
            isCompleted = isCompleted
        )
        // The survey id comes from the last question, defaulting to an empty string.
        val surveyId = currentQuestions.last().surveyId ?: ""
        val flow = answersViewModel.submitAnswers(surveyId, body)

        // Captured once so collection is bound to this view's lifecycle; each submit launches its
        // own collector.
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and is cancelled when
            // it is destroyed.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { result ->

                    when (result) {
                        is Result.Error -> {
                            var banner = ViaBannerAttributes(
                                iconDrawableRes = R.drawable.ic_banner_error,
                                body = requireContext().getString(R.string.survey_submit_error),
                                style = "error"
                            )
                            // The error is cast unchecked, so it must be a StatResultV2.
                            val statResult = result.error as StatResultV2

                            // Server errors and status 429 both keep loading on for 5 seconds
                            // before showing the generic error banner.
                            if (HttpErrorMapper.fromHttpStatus(statResult.stat) == NetworkErrorStatus.SERVER_ERROR) {
                                // Handle server error
                                delay(5000.milliseconds)
                                setLoading(false)
                                showBanner(banner)
                            } else {
                                when (statResult.stat) {
                                    429 -> {
                                        // Handle too many requests error
                                        delay(5000.milliseconds)
                                        setLoading(false)
                                        showBanner(banner)
                                    }

                                    // Status 461 hides loading and clears survey events without
                                    // any banner.
                                    461 -> {
                                        setLoading(false)
                                        surveyViewModel.clearSurveyEvents()
                                    }

                                    else -> {
                                        // Handle other errors
                                        setLoading(false)

                                        val error = statResult.toStatus()
                                        // Only an internet error replaces the generic banner with
                                        // the network banner.
                                        if (error == NetworkErrorStatus.INTERNET_ERROR) {
                                            banner = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
                                                requireContext(),
                                                statResult.toStatus()
                                            )
                                        }

                                        showBanner(banner)
                                    }
                                }
                            }
                        }



                        Result.Loading -> {
                            // Handle loading state
                            setLoading(true)
                        }
                        is Result.Success<*> -> {
                            // Handle success state
                            surveyResponse?.let {
                                // The survey is removed from the announcer on every successful
                                // submit, not only the final one.
                                SurveyAnnouncer.getInstance().removeSurvey(it)
                            }

                            setLoading(false)

                            if (isCompleted) {
                                navigateToDestination()
                            } else {
                                // Scrolling starts only after the server accepts the answers, so a
                                // failed submit keeps the user on the same page.
                                scrollToQuestion(nextPosition, true)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showQuestion(position: Int, isInitialize: Boolean) {
        val adapterCount = adapter?.itemCount ?: 0
        // An out-of-range position or missing adapter leaves the buttons unchanged.
        val currentQuestion = adapter?.getQuestion(position) ?: return

        // Writing the index back into the parcelable keeps the shown page with the survey object.
        surveyResponse?.currentQuestion = position

        // The back button is hidden on the first page.
        binding.firstButton.visibility = if (position == 0) View.GONE else View.VISIBLE

        with(binding.thirdButton) {
            isEnabled = currentQuestion.isQuestionCompleted()
            // The last page shows the finish label, every other page the next label.
            setText(if (position == adapterCount - 1) R.string.survey_button_finish else R.string.survey_button_next)
        }

        // Only pages reached by scrolling call loadSurveyPage, with an empty id when the question
        // has none.
        if (!isInitialize) {
            val surveyId = currentQuestion.surveyId
            answersViewModel.loadSurveyPage(surveyId ?: "", position)
        }
    }

    companion object {
        private const val ARG_SURVEY_RESPONSE = "ARG_SURVEY_RESPONSE"
    }
}
