/*
 * Shows survey questions in a RecyclerView and builds a fresh input view for each question type on
 * every bind. User edits are written straight into the SurveyQuestion objects' answers. After each
 * edit, OnAnswerChangedListener receives item.isQuestionCompleted(). The single-choice dropdown
 * uses a text watcher and a keyboard-visibility layout listener to show or hide an inline list of
 * filtered options, kept in the holder's dropdownAdapter. The ranking question adds click and
 * focus listeners through a posted AttachDropdownListeners runnable once each form is attached.
 * Those listeners call the companion's showDropdown, which keeps one option id per rank slot.
 */
package survey.questionform

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.theme.data.Background
import app.theme.data.DropdownListStyles
import app.theme.data.StateColorList
import app.theme.data.AdSizeFactory.fromInt as create
import ui.network.BindingViewHolder
import com.google.android.material.card.MaterialCardView
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ItemSurveyFormBinding
import com.obvitix.transitia.model.`object`.survey.SurveyQuestion
import com.obvitix.transitia.model.`object`.survey.SurveyQuestionOption
import com.obvitix.transitia.view.MaxWidthHeightLayout
import app.support.DateTimeUtils
import app.support.FontProvider
import app.support.formatDate
import io.belbevia.viaui.view.textfield.BaseTextForm
import io.belbevia.viaui.view.textfield.ClearableTextForm
import io.belbevia.viaui.view.textfield.DatePickerTextForm
import io.belbevia.viaui.view.textfield.DropdownTextForm
import io.belbevia.viaui.view.textfield.PlainTextForm
import io.belbevia.viaui.view.textview.ViaTextView
import java.time.LocalDate
import app.ui.widgets.ListItemDecoration
import timber.log.Timber as Logger
import app.async.applyGradientTextColor
import app.ui.extensions.dpToPxRounded as convertDpToPx
import app.async.getContextColor
import app.async.getContextDrawable
import app.async.hideKeyboard
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.dpToPxRounded as dpToPx
import app.ui.extensions.dpToPx as dpToPxF
import app.graphics.ShapeAppearanceDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * Holds the question list and passes the same fixed row width and answer listener to every holder
 * it creates or binds.
 */
class SurveyQuestionAdapter(
    datas: List<SurveyQuestion>,
    private val width: Int,
    private var answerListener: OnAnswerChangedListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copies only the list. The SurveyQuestion elements are the caller's own objects, so answers
     * the holders write are seen on the caller's side too.
     */
    private val questions: MutableList<SurveyQuestion> = datas.toMutableList()

    /**
     * Returns null for any index outside 0 until size. For example, with three questions,
     * getQuestion(3) gives null instead of throwing.
     */
    fun getQuestion(index: Int): SurveyQuestion? {
        return questions.getOrNull(index)
    }

    /**
     * Exposes the adapter's own backing list, not a copy, so callers read answers as they stand
     * after each edit.
     */
    fun getQuestions(): List<SurveyQuestion> = questions

    override fun getItemCount(): Int = questions.size

    /**
     * Binds only SurveyQuestionViewHolder rows. The position is passed on so the holder can show a
     * 1-based question number.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SurveyQuestionViewHolder) {
            val item = questions[position]
            holder.bind(position, item, answerListener)
        }
    }

    /**
     * viewType is ignored. Every row uses the same holder class, which rebuilds its content for
     * whatever question it is bound to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SurveyQuestionViewHolder(parent, width)
    }

    /**
     * Called after every answer edit with the completion state of the edited question only, as
     * reported by item.isQuestionCompleted().
     */
    interface OnAnswerChangedListener {
        fun onAnswerChanged(answered: Boolean)
    }

    /**
     * Keeps no answer state of its own. Each bind removes the previous input view and builds a new
     * one from item.answers, so a recycled holder starts from the stored answers.
     */
    class SurveyQuestionViewHolder(
        parent: ViewGroup,
        private val width: Int
    ) : BindingViewHolder<ItemSurveyFormBinding>(parent, ItemSurveyFormBinding::inflate) {
        private val context: Context = binding.root.context
        /**
         * Last keyboard state seen by the single-dropdown layout listener. It is kept on the
         * holder so the listener only reacts when the state flips between layout passes.
         */
        private var keyboardVisible = false
        /**
         * Set by the latest createSingleDropdown call on this holder and read by
         * setDropdownOptions to fill the inline list. It stays null on holders that never built a
         * single dropdown.
         */
        private var dropdownAdapter: DropdownOptionAdapter? = null
        /**
         * Created on the first read of decoration and then reused by every later single dropdown
         * built on this holder.
         */
        private val decorationLazy = lazy { createItemDecoration(this) }
        private val decoration: ListItemDecoration
            get() = decorationLazy.value

        /**
         * Paints both the stroke and the box in background_secondary, so the border merges with
         * the fill, and uses border_hover for hover. Each StateColorList is built from one
         * "enabled" state entry and one plain color. Used for the single and ranking dropdown
         * forms.
         */
        private fun applyBorderStyle(editText: BaseTextForm) {
            val enable = listOf(listOf("enabled"))
            val colorList = listOf(Background.PlainColor(
                editText.context.getContextColor(R.color.background_secondary)))
            val boxStrokeColor = StateColorList(enable, colorList)

            val hoverEnable = listOf(listOf("enabled"))
            val hoverColorList = listOf(Background.PlainColor(
                editText.context.getContextColor(R.color.border_hover)))
            val boxHoverColor = StateColorList(hoverEnable, hoverColorList)

            val boxStrokeWidth = dpToPx(1)

            val boxEnable = listOf(listOf("enabled"))
            val boxColorList = listOf(Background.PlainColor(
                editText.context.getContextColor(R.color.background_secondary)))
            val boxColor = StateColorList(boxEnable, boxColorList)
            editText.setBoxColors(boxStrokeColor, boxHoverColor, boxStrokeWidth, boxColor)
        }

        /**
         * Text-input variant: the stroke is text_secondary and the box is background_input, and
         * hint and text colors are also set on the inner edit text. Both styles use a 1 dp stroke.
         */
        private fun applyTextFieldStyle(textForm: BaseTextForm) {
            textForm.inputEditText.setHintTextColor(textForm.inputEditText.context.getContextColor(R.color.text_secondary))
            textForm.inputEditText.setTextColor(textForm.inputEditText.context.getContextColor(R.color.text_primary))

            val enable = listOf(listOf("enabled"))
            val colorList = listOf(Background.PlainColor(
                textForm.context.getContextColor(R.color.text_secondary)))
            val boxStrokeColor = StateColorList(enable, colorList)

            val hoverEnable = listOf(listOf("enabled"))
            val hoverColorList = listOf(Background.PlainColor(
                textForm.context.getContextColor(R.color.border_hover)))
            val boxHoverColor = StateColorList(hoverEnable, hoverColorList)

            val boxStrokeWidth = dpToPx(1)

            val boxEnable = listOf(listOf("enabled"))
            val boxColorList = listOf(Background.PlainColor(
                textForm.context.getContextColor(R.color.background_input)))
            val boxColor = StateColorList(boxEnable, boxColorList)
            textForm.setBoxColors(boxStrokeColor, boxHoverColor, boxStrokeWidth, boxColor)
        }

        /**
         * Returns a new DropdownListStyles on every call, passing fonts, colors and the values
         * made by create in the constructor's order, so each ranking form gets its own instance.
         */
        private fun createDropdownConfig(): DropdownListStyles {
            return DropdownListStyles(
                FontProvider.primaryMediumStyle(context),
                Background.PlainColor(context.getContextColor(R.color.text_primary)),
                listOf(
                    create(8),
                    create(4),
                    create(8),
                    create(4),
                ),
                FontProvider.primarySemiboldStyle15(context),
                Background.PlainColor(context.getContextColor(R.color.text_primary)),
                Background.PlainColor(context.getContextColor(R.color.background_secondary)),
                Background.PlainColor(context.getContextColor(R.color.text_hint)),
                create(1),
                null,
                listOf(
                    create(8),
                    create(8),
                    create(8),
                    create(8),
                ),
            )
        }

        /**
         * Picks a builder from item.type. Any type not listed here falls back to the free-text
         * field.
         */
        private fun createQuestionView(
            item: SurveyQuestion,
            answerListener: OnAnswerChangedListener?
        ): View? {
            return when (item.type) {
                SurveyQuestion.Type.TEXT -> createTextField(item, answerListener)
                SurveyQuestion.Type.DROPDOWN_MULTIPLE ->createRankingLayout(item, answerListener)
                SurveyQuestion.Type.DROPDOWN_SINGLE -> createSingleDropdown(item, answerListener)
                SurveyQuestion.Type.CHECKBOX -> createCheckboxes(item, answerListener)
                SurveyQuestion.Type.RADIO -> createRadioGroup(item, answerListener)
                SurveyQuestion.Type.PHONE -> createPhoneLayout(item, answerListener)
                SurveyQuestion.Type.DATE -> createDatePicker(item, answerListener)
                else -> createTextField(item, answerListener)
            }
        }

        /**
         * Free-text question. The field starts from the first stored answer, and every keystroke
         * replaces the answers list with a single entry holding the whole text.
         */
        private fun createTextField(
            item: SurveyQuestion,
            answerListener: OnAnswerChangedListener?
        ): BaseTextForm {

            // The form label lets the nested inputEditText block reach the ClearableTextForm
            // itself, both for its context and for hiding the keyboard.
            val textForm = ClearableTextForm(context).apply form@{
                // A clear icon in the end slot, tinted text_primary and given explicit 24 dp
                // square bounds.
                setCompoundDrawables(
                    null, null,
                    context.getContextDrawable(R.drawable.ic_clear)?.apply {
                        setTint(context.getContextColor(R.color.text_primary))
                        setBounds(0, 0, dpToPx(24), dpToPx(24))
                    },
                    null
                )

                applyTextFieldStyle(this)
                // Filled before the text watcher is added below, so restoring a saved answer on
                // bind neither writes back nor calls the listener.
                setText(item.answers?.firstOrNull()?:"")
                inputEditText.apply {
                    // When a limit is configured, the filters array is replaced by one
                    // LengthFilter. For example, a maxCharacters of 150 stops input at 150
                    // characters. With no limit, the existing filters are left alone.
                    item.config?.maxCharacters?.let { maxChars ->
                        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxChars.toInt()))
                    }
                    hint = this@form.context.getString(R.string.survey_text_hint)
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    addTextChangedListener(object : android.text.TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) = Unit

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            // A null sequence is stored as "". Clearing the field therefore leaves
                            // answers as [""], not as an empty list.
                            val answerText = s?.toString()
                            item.answers = listOf(answerText ?: "")
                            answerListener?.onAnswerChanged(item.isQuestionCompleted())
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }

                    })
                    // The Done action hides the keyboard and returns true to consume the event.
                    // Any other action returns false, so default handling still runs.
                    setOnEditorActionListener { v, actionId, event ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            this@form.hideKeyboard()
                            return@setOnEditorActionListener true
                        }
                        return@setOnEditorActionListener false
                    }
                }
            }

            return textForm
        }

        /**
         * Multi-choice question. Each option becomes a checkbox, and answers holds the ids of the
         * checked options.
         */
        private fun createCheckboxes(
            item: SurveyQuestion,
            answerListener: OnAnswerChangedListener?
        ): LinearLayout {
            return LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.VERTICAL
                gravity = android.view.Gravity.CENTER_VERTICAL
                // A null options list yields an empty layout with no checkboxes.
                item.options?.forEach { option ->
                    addView(CheckBox(context).apply {
                        gravity = android.view.Gravity.CENTER_VERTICAL
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, 0, 0, dpToPx(16))
                        }
                        text = option.label ?: ""

                        // Sync checkbox state with answers
                        isChecked = item.answers?.contains(option.id) == true


                        // Checked and unchecked states map to the same text_primary color, so the
                        // box tint does not change with state.
                        buttonTintList = ColorStateList(
                            arrayOf(
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked)
                            ),
                            intArrayOf(
                                context.getContextColor(R.color.text_primary),
                                context.getContextColor(R.color.text_primary)
                            )
                        )
                        setPadding(dpToPx(4), 0, 0, 0)
                        setTextColor(context.getContextColor(R.color.text_primary))
                        applyTextAppearance(FontProvider.primarySemiboldStyle15(context))

                        // Attached after the initial isChecked is set, so restoring the state on
                        // bind does not write answers. Ids are kept in the order they are checked:
                        // checking B then A gives ["B","A"], and unchecking A then leaves ["B"].
                        setOnCheckedChangeListener { _, isChecked ->
                            val answers = item.answers?.toMutableList() ?: mutableListOf()
                            if (isChecked) {
                                // The contains check keeps an id from being stored twice. A null
                                // option id is stored as "".
                                if (!answers.contains(option.id)) answers.add(option.id ?: "")
                            } else {
                                answers.remove(option.id)
                            }
                            // A new list is assigned each time rather than mutating the list the
                            // question already holds.
                            item.answers = answers
                            answerListener?.onAnswerChanged(item.isQuestionCompleted())
                        }
                    })
                }
            }
        }

        /**
         * Single-choice question shown as a vertical RadioGroup. The answer is a one-element list
         * holding the chosen option's id.
         */
        private fun createRadioGroup(
            item: SurveyQuestion,
            answerListener: OnAnswerChangedListener?
        ): RadioGroup {
            return RadioGroup(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Buttons are added in the same order as item.options, so a child's index equals
                // its option's index. The group listener below depends on this.
                item.options?.forEach { option ->
                    addView(RadioButton(context).apply {
                        // A generated unique id lets the RadioGroup track the checked button and
                        // report it as checkedId.
                        id = View.generateViewId()
                        layoutParams = RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, 0, 0, dpToPx(16))
                        }
                        tag = option.id
                        text = option.label ?: ""
                        // Checked buttons are tinted text_primary and unchecked ones text_hint.
                        buttonTintList = ColorStateList(
                            arrayOf(
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked)
                            ),
                            intArrayOf(
                                context.getContextColor(R.color.text_primary),
                                context.getContextColor(R.color.text_hint)
                            )
                        )
                        setPadding(dpToPx(4), 0, 0, 0)
                        setTextColor(context.getContextColor(R.color.text_primary))
                        applyTextAppearance(FontProvider.primarySemiboldStyle15(context))


                        // Set initial checked state based on existing answers
                        isChecked = item.answers?.firstOrNull() == option.id
                    })
                }
                // Registered after the buttons' initial isChecked is set, so the restored
                // selection does not write answers. checkedId is mapped back to a child index: if
                // the third button is checked, index 2 selects options[2].id. If no child matches,
                // the index is -1, getOrNull gives null and answers becomes [""].
                setOnCheckedChangeListener { group, checkedId ->
                    val selectedIndex = (0 until group.childCount).indexOfFirst {
                        group.getChildAt(
                            it
                        ).id == checkedId
                    }
                    item.answers =
                        listOf(item.options?.getOrNull(selectedIndex)?.id ?: "")
                    answerListener?.onAnswerChanged(item.isQuestionCompleted())
                }
            }
        }

        /**
         * Phone question: a fixed prefix label beside a numeric text field. Each change stores
         * only the typed digits as the single answer.
         */
        private fun createPhoneLayout(
            item: SurveyQuestion,
            answerListener: OnAnswerChangedListener?
        ): LinearLayout {
            return LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL

                // The prefix is display text on a 6 dp rounded background. It is never written
                // into answers.
                addView(ViaTextView(context).apply {
                    setTextAppearance(context, R.style.TextAppearance_SurveyLabel)
                    setTextColor(context.getContextColor(R.color.text_primary))
                    setBackgroundDrawable(ShapeAppearanceDrawable(ShapeAppearanceModel.builder().setAllCornerSizes(dpToPxF(6f)).build()).apply {
                        fillColor = (StateColorList(
                            listOf(listOf("enabled")),
                            listOf(Background.PlainColor(context.getContextColor(R.color.background_secondary)))
                        ))
                    })
                    setPadding(dpToPx(8), dpToPx(10), dpToPx(8), dpToPx(10))
                    text = "TH (+66)"

                })

                // The 8 dp start margin separates the field from the prefix label.
                addView(ClearableTextForm(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMarginStart(dpToPx(8))
                    }
                    setCompoundDrawables(
                        null, null,
                        context.getContextDrawable(R.drawable.ic_clear)?.apply {
                            setTint(context.getContextColor(R.color.text_primary))
                            setBounds(0, 0, dpToPx(24), dpToPx(24))
                        },
                        null
                    )
                    applyTextFieldStyle(this)
                    inputEditText.apply {
                        // Uses the question's placeholder as the hint when present, otherwise a
                        // fixed digit pattern.
                        hint = item.placeholder ?: "XXX XXX XXXX"
                        // Number-only input class, so the keyboard offers digits.
                        inputType = InputType.TYPE_CLASS_NUMBER
                        imeOptions = EditorInfo.IME_ACTION_DONE
                        setMaxLength(10)

                        // Sync phone number with answers
                        setText(item.answers?.firstOrNull() ?: "")

                        // Added after the initial setText, so restoring a saved number on bind
                        // does not call the listener. Clearing the field stores [""].
                        addTextChangedListener(object : android.text.TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) = Unit

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                                val answerText = s?.toString()
                                item.answers = listOf(answerText ?: "")
                                answerListener?.onAnswerChanged(item.isQuestionCompleted())
                            }

                            override fun afterTextChanged(s: Editable?) {
                            }

                        })
                        // Same Done handling as the text field. Here this is the inner edit text.
                        setOnEditorActionListener { v, actionId, event ->
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                this.hideKeyboard()
                                return@setOnEditorActionListener true
                            }
                            return@setOnEditorActionListener false
                        }
                    }
                })
            }
        }

        /**
         * Date question. A picker sets the answer, the field shows the date as dd/MM/yyyy, and the
         * answer is stored in LocalDate's own string form.
         */
        private fun createDatePicker(
            item: SurveyQuestion,
            answerListener: OnAnswerChangedListener?
        ): BaseTextForm {
            return DatePickerTextForm(context).apply {
                // Inline colors equal to those in applyTextFieldStyle, except the box uses
                // background_secondary instead of background_input.
                setBoxColors(
                    StateColorList(
                        listOf(listOf("enabled")),
                        listOf(Background.PlainColor(context.getContextColor(R.color.text_secondary)))
                    ),
                    StateColorList(
                        listOf(listOf("enabled")),
                        listOf(Background.PlainColor(context.getContextColor(R.color.border_hover)))
                    ),
                    dpToPx(1),
                    StateColorList(
                        listOf(listOf("enabled")),
                        listOf(Background.PlainColor(context.getContextColor(R.color.background_secondary)))
                    )
                )
                // Selectable dates run from DateTimeUtils.getMinDate() up to today, with today
                // read once at each bind.
                minDate =  DateTimeUtils.getMinDate()
                maxDate = LocalDate.now()

                // Stores date.toString(), the ISO-8601 form that LocalDate.parse below reads back
                // on the next bind. The display text uses the dd/MM/yyyy pattern.
                setOnDateSetListener { date ->
                    setText(date.formatDate(context, "dd/MM/yyyy"))
                    item.answers = listOf(date.toString())
                    answerListener?.onAnswerChanged(item.isQuestionCompleted())
                }

                // Hides any open keyboard when the picker dialog appears.
                setOnDialogShowListener { dialog ->
                    this.hideKeyboard()
                }

                // Sync date
                val dateStr = item.answers?.firstOrNull() ?: ""
                // An empty saved answer gives null. A value that LocalDate.parse rejects is logged
                // and also gives null, so the field shows empty while answers stay as stored.
                val savedDate = if (dateStr.isNotEmpty()) {
                    try {
                        LocalDate.parse(dateStr)
                    } catch (e: Exception) {
                        Logger.e(e, "Invalid date format: $dateStr")
                        null
                    }
                } else null
                // Restores only the visible text. The stored answers are not rewritten here.
                inputEditText.setText(savedDate?.formatDate(context, "dd/MM/yyyy") ?: "")

                inputEditText.apply {
                    setCompoundDrawablesRelative(
                        null, null,
                        context.getContextDrawable(R.drawable.ic_calendar)?.apply {
                            setTint(context.getContextColor(R.color.text_primary))
                            setBounds(0, 0, dpToPx(24), dpToPx(24))
                        },
                        null
                    )

                    setTextColor(context.getContextColor(R.color.text_primary))
                    // The hint uses text_primary, the same color as the entered text.
                    setHintTextColor(context.getContextColor(R.color.text_primary))
                    hint = context.getString(R.string.survey_select_hint)
                }
            }
        }

        /**
         * Searchable single-choice dropdown. A text field filters an inline card list; picking an
         * entry stores its id, and hiding the keyboard restores the chosen label and hides the
         * card.
         */
        private fun createSingleDropdown(
            item: SurveyQuestion,
            answerListener: OnAnswerChangedListener?
        ): LinearLayout {
            return LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.VERTICAL

                // Uses the border style and a 16 dp arrow icon tinted with SRC_IN, so the field
                // reads as a selector.
                val textForm = PlainTextForm(context).apply {
                    applyBorderStyle(this)
                    inputEditText.apply {
                        setCompoundDrawablesRelative(
                            null, null,
                            context.getContextDrawable(R.drawable.ic_arrow_down)?.apply {
                                setBounds(0, 0, dpToPx(16), dpToPx(16))
                                setTint(context.getContextColor(R.color.text_primary))
                                setTintMode(PorterDuff.Mode.SRC_IN)
                            },
                            null
                        )
                        hint = context.getString(R.string.survey_select_hint)
                        imeOptions = EditorInfo.IME_ACTION_DONE
                        setTextColor(context.getContextColor(R.color.text_primary))
                        setHintTextColor(context.getContextColor(R.color.text_hint))
                        setOnEditorActionListener { v, actionId, event ->
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                this.hideKeyboard()
                                return@setOnEditorActionListener true
                            }
                            return@setOnEditorActionListener false
                        }
                    }
                }

                // Sync selected option
                val selectedOption = item.options?.find { it.id == (item.answers?.firstOrNull() ?: "") }
                // Set before the filter watcher is added, so restoring the label on bind neither
                // filters nor clears answers. When no option id equals the first answer, the field
                // starts empty.
                textForm.setText(selectedOption?.label ?: "")

                addView(textForm)

                // Stores the chosen id, notifies, then sets the label. Setting the label re-runs
                // the watcher below, which filters by that label. The adapter is then emptied and
                // the keyboard hidden.
                val onOptionSelected: (SurveyQuestionOption) -> Unit = { option ->
                    item.answers = listOf(option.id ?: "")
                    answerListener?.onAnswerChanged(item.isQuestionCompleted())
                    textForm.inputEditText.setText(option.label ?: "")
                    dropdownAdapter?.replaceItems(emptyList())
                    this.hideKeyboard()
                }

                // The adapter is created on each bind, so its selection callback uses the item
                // and text field of the current bind.
                dropdownAdapter = DropdownOptionAdapter(emptyList(), onOptionSelected)

                // Removing before adding keeps at most one copy of the holder's shared decoration
                // on this list.
                val recyclerView = RecyclerView(context).apply {
                    layoutManager = LinearLayoutManager(context)
                    removeItemDecoration(decoration)
                    addItemDecoration(decoration)
                    adapter = dropdownAdapter
                }

                // Starts GONE and becomes visible only when setDropdownOptions receives a
                // non-empty list. The MaxWidthHeightLayout caps the list at 160 dp tall.
                val dropdownView = MaterialCardView(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(0, dpToPx(4), 0, 0)
                    }
                    visibility = View.GONE
                    radius = dpToPxF(6f)
                    strokeWidth = 0
                    cardElevation = 0f
                    setCardBackgroundColor(context.getContextColor(R.color.background_secondary))
                    addView(MaxWidthHeightLayout(context).apply {
                        maxHeight = convertDpToPx(160)
                        addView(recyclerView)
                    })
                }
                addView(dropdownView)

                textForm.inputEditText.addTextChangedListener(object : android.text.TextWatcher {

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Keeps options whose label contains the text, ignoring case, so "ban"
                        // matches both "Bangkok" and "Urban". With no match, a single placeholder
                        // option marked isEmptyState is shown, which keeps the card visible with a
                        // message.
                        val filtered = if (!s.isNullOrBlank()) {
                            val matches = item.options.orEmpty().filter {
                                it.label.orEmpty().contains(s.toString(), ignoreCase = true)
                            }

                            if (matches.isEmpty()) {
                                listOf(
                                    SurveyQuestionOption(
                                        label = context.getString(R.string.survey_no_option_found),
                                        isEmptyState = true
                                    )
                                )
                            } else matches
                        } else {
                            // Clear selection when the text is cleared
                            item.answers = emptyList()
                            // Blank text clears the stored selection and notifies, then the full
                            // option list is offered.
                            answerListener?.onAnswerChanged(item.isQuestionCompleted())
                            item.options.orEmpty()
                        }

                        // Sets card visibility and list contents together on every text change.
                        setDropdownOptions(dropdownView, this@SurveyQuestionViewHolder, filtered)
                    }

                    override fun afterTextChanged(s: Editable?) = Unit
                })

                // Listen to keyboard visibility
                val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    // Keyboard height is the root view height minus the visible window frame
                    // height. For example, a 2000 px root with a 1200 px visible frame gives 800,
                    // which is above 500, so the keyboard counts as visible.
                    val r = Rect()
                    getWindowVisibleDisplayFrame(r)
                    val screenHeight = rootView.height
                    val keypadHeight = screenHeight - (r.bottom - r.top)
                    val isKeyboardVisible = keypadHeight > 500

                    // Acts only on a change from the last recorded state, not on every layout
                    // pass.
                    if (keyboardVisible != isKeyboardVisible) {
                        keyboardVisible = isKeyboardVisible
                        if (isKeyboardVisible) {
                            // When the keyboard appears, the full list is shown only if the field
                            // is blank. Otherwise the list the watcher last built stays.
                            if (textForm.getText().isBlank()) {
                                setDropdownOptions(dropdownView, this@SurveyQuestionViewHolder,
                                    item.options ?: emptyList()
                                )
                            }
                        } else {
                            // When the keyboard hides, focus is dropped, the text is set back to
                            // the stored option's label, and the card is hidden. That setText
                            // re-runs the watcher, which for an empty label also clears answers.
                            // Emptying the list afterwards leaves the card hidden.
                            clearFocus()

                            // Restore the selected option's label
                            val selectedOption = item.options.orEmpty().find {
                                it.id == (item.answers?.firstOrNull() ?: "")
                            }
                            textForm.setText(selectedOption?.label ?: "")

                            setDropdownOptions(dropdownView, this@SurveyQuestionViewHolder, emptyList())
                        }
                    }
                }
                // The layout listener is registered only while this layout is attached to a window
                // and removed on detach.
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        v.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                    }
                    override fun onViewDetachedFromWindow(v: View) {
                        v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                    }
                })
            }
        }

        /**
         * Ranking question. There is one dropdown per rank, and answers holds one option id per
         * rank slot, with "" for an empty slot.
         */
        private fun createRankingLayout(
            item: SurveyQuestion,
            answerListener: OnAnswerChangedListener?
        ): LinearLayout {
            return LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_VERTICAL

                val dropdowns = mutableListOf<BaseTextForm?>()
                // Missing config gives zero slots and an empty layout.
                val count = item.config?.questionMaxRanking ?: 0
                val currentAnswers = (item.answers.orEmpty())
                // Pads answers with "" up to count so every rank has a slot. For example, count 3
                // with ["a"] becomes ["a","",""]. A list that is already long enough is left
                // unchanged.
                if (currentAnswers.size < count) {
                    item.answers = currentAnswers + List(count - currentAnswers.size) { "" }
                }



                for (rank in 0 until count) {
                    addView(LinearLayout(context).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, 0, 0, dpToPx(16))
                        }
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL

                        addView(ViaTextView(context).apply {
                            setTextAppearance(context, R.style.TextAppearance_SurveyLabel)
                            setTextColor(context.getContextColor(R.color.text_primary))
                            // The label shows the 1-based rank, so rank 0 is shown as 1.
                            text = context.getString(R.string.survey_rank_label, rank + 1)

                        })

                        val dropdown = DropdownTextForm(
                            context,
                            style = createDropdownConfig()
                        ).apply {
                            // Stores the 0-based rank. showDropdown reads it to know which slot to
                            // write.
                            tag = rank
                            layoutParams = ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                setMarginStart(dpToPx(8))
                            }
                            applyBorderStyle(this)

                            inputEditText.apply {
                                setCompoundDrawablesRelative(
                                    null, null,
                                    context.getContextDrawable(R.drawable.ic_arrow_down)?.apply {
                                        setTint(context.getContextColor(R.color.text_primary))
                                        setBounds(0, 0, dpToPx(16), dpToPx(16))
                                    },
                                    null
                                )
                                setTextColor(context.getContextColor(R.color.text_primary))
                                setHintTextColor(context.getContextColor(R.color.text_primary))
                                hint = context.getString(R.string.survey_select_hint)
                            }
                        }

                        // Sync selected answer
                        val selectedId = item.answers?.getOrNull(rank) ?: ""
                        // Shows the label of the option whose id sits at this rank. An empty slot
                        // or an unknown id leaves the field empty.
                        val selectedLabel = item.options?.find { it.id == selectedId }?.label
                        dropdown.inputEditText.setText(selectedLabel ?: "")



                        // If already attached, post the listener setup now; otherwise wait for attach
                        if (dropdown.isAttachedToWindow) {
                            dropdown.post(AttachDropdownListeners(
                                dropdown,
                                item,
                                answerListener,
                                dropdowns
                            ))
                        } else {
                            dropdown.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(v: View) {
                                    // Removes itself before posting, so the listener setup is
                                    // queued on the first attach only.
                                    dropdown.removeOnAttachStateChangeListener(this)
                                    dropdown.post(AttachDropdownListeners(
                                        dropdown,
                                        item,
                                        answerListener,
                                        dropdowns
                                    ))
                                }
                                override fun onViewDetachedFromWindow(v: View) = Unit
                            })
                        }
                        // Forms are added in rank order, so a form's list index equals its rank.
                        // showDropdown relies on this to clear duplicate picks.
                        dropdowns.add(dropdown)
                        addView(dropdown)
                    })
                }
            }
        }

        /**
         * Runnable that installs the click and focus handlers on a ranking form. Both handlers
         * share the same item, answer listener and rank list, and both open the same popup.
         */
        class AttachDropdownListeners(private val dropdown: DropdownTextForm, val item: SurveyQuestion, private val answerListener: OnAnswerChangedListener?, val dropdowns: MutableList<BaseTextForm?>) : Runnable {
            override fun run() {
                // Clearing before setting leaves exactly one click handler, then one focus
                // handler, after each run.
                dropdown.inputEditText.setOnClickListener(null)
                dropdown.inputEditText.setOnClickListener(
                    DropdownClickListener(
                        dropdown,
                        item,
                        answerListener,
                        dropdowns
                    )
                )
                dropdown.inputEditText.onFocusChangeListener = null
                dropdown.inputEditText.setOnFocusChangeListener(
                    DropdownFocusListener(
                        dropdown,
                        item,
                        answerListener,
                        dropdowns
                    )
                )
            }

            /**
             * Opens the popup on every tap, including taps on a field that already has focus.
             */
            class DropdownClickListener(private val dropdown: DropdownTextForm, val item: SurveyQuestion, private val answerListener: OnAnswerChangedListener?, val dropdowns: MutableList<BaseTextForm?>) : View.OnClickListener {
                override fun onClick(v: View) {
                    showDropdown(item, answerListener, dropdowns, dropdown)
                }
            }

            /**
             * Opens the popup only when the field gains focus. Losing focus does nothing.
             */
            class DropdownFocusListener(private val dropdown: DropdownTextForm, val item: SurveyQuestion, private val answerListener: OnAnswerChangedListener?, val dropdowns: MutableList<BaseTextForm?>) : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        showDropdown(item, answerListener, dropdowns, dropdown)
                    }
                }
            }
        }

        /**
         * Applies the adapter's fixed row width, the question number and the title, then rebuilds
         * the input view for this item.
         */
        fun bind(position: Int, item: SurveyQuestion, answerListener: OnAnswerChangedListener?) {
            binding.root.apply {
                // Reuses the root's existing layout params and changes only their width.
                layoutParams = layoutParams.apply { this.width = this@SurveyQuestionViewHolder.width }
            }
            binding.textView1.apply {
                applyGradientTextColor()
                // Shows position + 1, so the first row reads as question 1.
                text = this@SurveyQuestionViewHolder.context.getString(R.string.survey_question_number, (position + 1).toString())
            }
            binding.textView2.apply {
                text = item.title
            }
            binding.layout.apply {
                // Removes the previous question's inputs before adding the new ones, so a recycled
                // holder shows only this item's views.
                removeAllViews()
                createQuestionView(item, answerListener)?.let { addView(it) }
            }
        }

        /**
         * Helpers that take the holder explicitly, so they can reach its context and its current
         * dropdownAdapter.
         */
        companion object {
            /**
             * A list decoration drawn in text_hint using the holder's context.
             */
            private fun createItemDecoration(holder: SurveyQuestionViewHolder) =
                ListItemDecoration(
                    mContext = holder.context,
                    colorRes = R.color.text_hint
                )

            /**
             * An empty list hides the card. Any other list, including the single no-match
             * placeholder, shows the card and replaces the holder adapter's items.
             */
            private fun setDropdownOptions(
                dropdownView: View,
                holder: SurveyQuestionViewHolder,
                options: List<SurveyQuestionOption>
            ) {
                dropdownView.visibility = if (options.isEmpty()) View.GONE else View.VISIBLE
                holder.dropdownAdapter?.replaceItems(options)
            }

            /**
             * Loads every option label into the form's popup and shows it anchored to the form. A
             * pick writes that rank's slot and clears the same option from any other rank.
             */
            private fun showDropdown(
                item: SurveyQuestion,
                answerListener: OnAnswerChangedListener?,
                dropdowns: MutableList<BaseTextForm?>,
                dropdown: DropdownTextForm,
            ) {
                // Answers are read when the popup opens, and the pick callback builds its new list
                // from this snapshot.
                val currentAnswers = item.answers.orEmpty()
                val options = item.options.orEmpty()
                // A missing or non-Int tag falls back to rank 0.
                val currentIndex = dropdown.tag as? Int ?: 0
                // Dismisses any open popup of this form before reloading items and showing it
                // again.
                dropdown.dropdownPopupWindow.dismiss()
                // Labels are loaded in option order, so selectedIndex maps straight back into
                // options. A null option id is stored as "".
                dropdown.setItems(options.map { it.label.orEmpty() }) { selectedIndex, selectedText ->
                    val selectedOption = options.getOrNull(selectedIndex)
                    val selectedId = selectedOption?.id ?: ""
                    // The chosen rank gets the new id, and any other rank that held the same id is
                    // emptied along with its form text. For example, ["a","b",""] with rank 2
                    // picking "a" becomes ["","b","a"].
                    val newAnswers = currentAnswers.mapIndexed { index, existingId ->
                        when {
                            index == currentIndex -> selectedId
                            existingId == selectedId -> {
                                // Clear other ranks that held the same option
                                (dropdowns.getOrNull(index) as? DropdownTextForm)?.setText("")
                                ""
                            }
                            else -> existingId
                        }
                    }
                    // Assigns the rebuilt list, notifies with the new completion state, then shows
                    // the chosen label in this form.
                    item.answers = newAnswers
                    answerListener?.onAnswerChanged(item.isQuestionCompleted())
                    dropdown.setText(selectedText)
                }
                // Shows the popup under the form with an 8 dp vertical offset.
                dropdown.dropdownPopupWindow.showAnchored(dropdown, 0, dpToPx(8))
            }
        }
    }

}
