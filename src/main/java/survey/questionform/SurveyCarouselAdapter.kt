/*
 * Shows survey responses as cards of a fixed width in a horizontal list and reports which card the
 * user taps. A full bind draws each card from its response. updateResponse swaps one stored
 * response and sends it as a payload, and the payload overload of onBindViewHolder rebinds only
 * that card. Every part of a card is chosen by whether the survey is completed: a completed card
 * gets a flat colour, a check icon, no badge, extra title padding and muted text, while a pending
 * card gets a three-colour gradient and a badge.
 */
package survey.questionform

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.announcement.AnnouncementUtils
import app.async.getContextColor
import app.graphics.ShapeAppearanceDrawable
import app.support.toLocalDateTime
import app.theme.data.Background
import app.theme.data.StateColorList
import app.ui.extensions.DensityUtils
import com.google.android.material.shape.ShapeAppearanceModel
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ItemSurveyCarouselBinding
import com.obvitix.transitia.model.`object`.survey.SurveyResponse
import text.SpannableBuilder
import ui.network.BindingViewHolder

/**
 * itemWidth is given to every holder, and each holder applies it on every bind, so all cards are
 * the same width.
 */
class SurveyCarouselAdapter(
    datas: List<SurveyResponse>,
    private val itemWidth: Int,
    private var clickListener: SurveyClickListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = datas.toMutableList()

    fun replaceItems(datas: List<SurveyResponse>) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * A null response, or one with no match in the list, changes nothing.
     */
    fun updateResponse(response: SurveyResponse?) {
        response?.let {
            // The match uses ==, so the first stored item equal to the response is replaced. The
            // response is also the payload, which lets the payload overload rebind the card
            // without a full redraw.
            val index = items.indexOfFirst { item -> item == response }
            if (index >= 0) {
                items[index] = response
                notifyItemChanged(index, response)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SurveyCardHolder) {
            val surveyResponse = items[position]

            holder.bind(
                surveyResponse,
                clickListener,
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return SurveyCardHolder(parent, itemWidth)
    }

    /**
     * RecyclerView calls this overload for every bind. If several payloads are queued, only the
     * last one is used, because it holds the newest response. Payloads of other types, or a holder
     * of another type, cause no rebind here.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Partial update: rebind the card from the survey response payload
        if (payloads.isNotEmpty()) {
            val payload = payloads.last()
            if (payload is SurveyResponse && holder is SurveyCardHolder) {
                holder.bind(
                    payload,
                    clickListener,
                )
            }
        } else {
            // With no payloads, the base RecyclerView method falls through to the two-argument
            // onBindViewHolder, which does a full bind from items[position].
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun interface SurveyClickListener {
        fun onSurveySelected(response: SurveyResponse)
    }

    /**
     * Binds one survey card. Every view is set in both the completed and the pending branch, so a
     * recycled card never keeps the look of a survey it showed before.
     */
    class SurveyCardHolder(
        parent: ViewGroup,
        private val itemWidth: Int,
    ) : BindingViewHolder<ItemSurveyCarouselBinding>(parent, ItemSurveyCarouselBinding::inflate) {
        private val context: Context = binding.root.context

        fun bind(
            surveyResponse: SurveyResponse,
            listener: SurveyClickListener?,
        ) {
            val isSurveyCompleted = surveyResponse.isCompleted

            binding.root.apply {
                // The width is set again on each bind, so the card never depends on the width in
                // the inflated layout.
                updateLayoutParams { width = itemWidth }
                setOnClickListener {
                    listener?.onSurveySelected(surveyResponse)
                }
            }

            // INVISIBLE keeps the check icon's space in the layout. GONE removes the badge
            // entirely, so a completed card has no badge space.
            binding.layoutIconCompleted.visibility =
                if (isSurveyCompleted) View.VISIBLE else View.INVISIBLE

            binding.textviewBadge.visibility =
                if (isSurveyCompleted) View.GONE else View.VISIBLE

            // Builds a pair (start, (middle, end)) from the three gradient colour ids. The next
            // step unpacks it in that order into the gradient's three stops.
            getContextColor(context, StringResourceIds.gradientStartColor).let {
                it to
                    (
                        getContextColor(context, StringResourceIds.gradientMiddleColor) to
                            getContextColor(context, StringResourceIds.gradientEndColor)
                    )
            }.let {
                // The three stops are 0, 0.16 and 1, in the bottom-right to top-left direction, so
                // the middle colour sits 16% of the way along. For example, the start colour shows
                // at the bottom-right corner, and most of the card blends from the middle colour
                // to the end colour.
                Background.LinearGradientColor(
                    Background.LinearGradientColor.Direction.BR_TL,
                    floatArrayOf(
                        0.0f,
                        0.16f,
                        1f,
                    ).toList(),
                    listOf(
                        Background.PlainColor(
                            it.first,
                        ),
                        Background.PlainColor(
                            it.second.first,
                        ),
                        Background.PlainColor(
                            it.second.second,
                        ),
                    ),
                )
            }.let { gradientColor ->
                getContextColor(
                    context,
                    StringResourceIds.completedCardColor,
                ).let {
                    Background.PlainColor(
                        it,
                    )
                } to gradientColor
            }.let {
                // The pair here is (flat completed colour, gradient). A completed survey uses
                // first, the flat colour, and a pending survey uses second, the gradient. The
                // frame gets that fill with 16dp rounded corners.
                val frame = binding.layoutFrame
                ShapeAppearanceDrawable(
                    ShapeAppearanceModel
                        .builder()
                        .setAllCornerSizes(
                            DensityUtils.dpToPx(
                                16.0f,
                            ),
                        ).build(),
                ).apply {
                    // One state list with one background: the chosen fill is used when the view is
                    // in the enabled state.
                    fillColor =
                        StateColorList(
                            listOf(listOf("enabled")),
                            listOf(if (isSurveyCompleted) it.first else it.second),
                        )
                }.let {
                    frame.background = it
                }
            }

            binding
                .layoutRelative1
                .let {
                    // The inner layout gets its own 16dp rounded drawable, filled with the
                    // completed surface colour or the pending surface colour.
                    ShapeAppearanceDrawable(
                        ShapeAppearanceModel
                            .builder()
                            .setAllCornerSizes(
                                DensityUtils.dpToPx(
                                    16.0f,
                                ),
                            ).build(),
                    ).apply {
                        fillColor =
                            StateColorList(
                                listOf(listOf("enabled")),
                                listOf(
                                    if (isSurveyCompleted) {
                                        Background.PlainColor(
                                            getContextColor(
                                                it.context,
                                                StringResourceIds.completedSurfaceColor,
                                            ),
                                        )
                                    } else {
                                        Background.PlainColor(
                                            getContextColor(
                                                it.context,
                                                StringResourceIds.pendingSurfaceColor,
                                            ),
                                        )
                                    },
                                ),
                            )
                    }.let { drawable ->
                        it.background = drawable
                    }
                }

            binding.textView3.let {
                // The third argument is the right padding. Completed cards reserve 32dp there and
                // pending cards reserve none. The padding is set both ways, so a recycled view
                // never keeps the other padding.
                it.setPadding(
                    it.paddingLeft,
                    it.paddingTop,
                    if (isSurveyCompleted) {
                        DensityUtils.dpToPxRounded(32)
                    } else {
                        0
                    },
                    it.paddingBottom,
                )
                it.text = surveyResponse.surveyName
                getContextColor(
                    it.context,
                    if (isSurveyCompleted) StringResourceIds.subtitleTextColor else StringResourceIds.titleTextColor,
                ).let { textColor ->
                    it.setTextColor(textColor)
                }
            }

            binding.textView2.let {
                // Uses the formatted end time when surveyEndAtInstant is set. When it is null, the
                // text falls back to the no-end-date string, so the line always has a value.
                val surveyEndedText =
                    surveyResponse
                        .surveyEndAtInstant
                        ?.toLocalDateTime()
                        ?.let { time ->
                            AnnouncementUtils.formatAnnouncementTime(
                                context,
                                time,
                            )
                        }
                        ?: SpannableBuilder
                            .Builder()
                            .append(context.getString(StringIds.surveyNoEndDate))
                            .build()

                // The end text, whether a date or the fallback, is passed as the argument of the
                // surveyEndFormat string.
                it.text =
                    it.context.getString(
                        StringIds.surveyEndFormat,
                        surveyEndedText,
                    )
                it.setTextColor(
                    getContextColor(
                        it.context,
                        if (isSurveyCompleted) {
                            StringResourceIds.completedSubtitleTextColor
                        } else {
                            StringResourceIds.subtitleTextColor
                        },
                    ),
                )
            }

            binding.imageView.apply {
                // The icon tint follows the same completed and pending colour choice as the
                // end-date text.
                imageTintList =
                    ColorStateList.valueOf(
                        getContextColor(
                            context,
                            if (isSurveyCompleted) {
                                StringResourceIds.completedSubtitleTextColor
                            } else {
                                StringResourceIds.subtitleTextColor
                            },
                        ),
                    )
            }
        }
    }
}
