/*
 * Binds a list of fan preview features to rows and reports preview clicks and switch changes to
 * the Listener. setSkuDetailsList replaces the list as a whole and redraws every row. Each bind
 * reads the feature at its position and sets new listeners that capture that feature. A switch
 * change never alters the stored list: the adapter reports a copy with the new checked state. The
 * caller must push an updated list, or a rebind resets the switch to the old value.
 */
package app.billingui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.databinding.ItemZalnolixPreviewFeatureBinding
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixPreviewFeature
import com.obvitix.transitia.view.SimpleSwitch

/**
 * The fan feature list: a row per feature with its icon and label, a preview button, and a switch
 * when the feature may be switched.
 */
class PreviewAdapter(
    private val listener: Listener,
) : RecyclerView.Adapter<PreviewAdapter.ViewHolder>() {

    interface Listener {
        fun onPreviewClick(zalnoLixPreviewFeature: ZalnoLixPreviewFeature)
        fun onFeatureChecked(zalnoLixPreviewFeature: ZalnoLixPreviewFeature, isAnimated: Boolean)
    }

    private var features: List<ZalnoLixPreviewFeature> = emptyList()

    fun setSkuDetailsList(features: List<ZalnoLixPreviewFeature>) {
        this.features = features
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = features.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemZalnolixPreviewFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val feature = features[position]
        with(holder.binding) {
            iconImage.setImageResource(feature.iconDrawableResId)
            labelText.text = feature.label
            // The preview button shows only for features that have a preview image.
            actionButton.isVisible = feature.defaultImagePreviewDrawableResId != null
            actionButton.setOnClickListener { listener.onPreviewClick(feature) }
            toggleSwitch.isVisible = feature.isVisibleToggle
            toggleSwitch.isEnabled = feature.isEnabledToggle
            // Clears the old listener before isChecked is set, so that setting it here cannot
            // reach a listener left over from the row's previous feature.
            toggleSwitch.setOnCheckedChangeListener(null)
            toggleSwitch.isChecked = feature.isChecked
            toggleSwitch.setOnCheckedChangeListener(object : SimpleSwitch.OnCheckedChangeListener {
                override fun onCheckedChanged(simpleSwitch: SimpleSwitch, checked: Boolean) {
                    listener.onFeatureChecked(feature.copy(isChecked = checked), true)
                }
            })
        }
    }

    class ViewHolder(val binding: ItemZalnolixPreviewFeatureBinding) : RecyclerView.ViewHolder(binding.root)
}
