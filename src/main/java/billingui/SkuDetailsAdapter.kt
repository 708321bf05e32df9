package billingui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.databinding.ItemZalnolixSkudetailsBinding
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import norvotro.SkuCatalog

/**
 * The fan plans to choose from: a row per plan with its name, description, price and monthly
 * equivalent, drawn selected or not; tapping a plan that can be bought reports it with its position.
 */
class SkuDetailsAdapter(
    private val onSkuSelected: (AugmentedSkuDetails, Int) -> Unit,
) : RecyclerView.Adapter<SkuDetailsAdapter.ViewHolder>() {

    private var skuDetailsList: List<AugmentedSkuDetails> = emptyList()

    fun setSkuDetailsList(skuDetailsList: List<AugmentedSkuDetails>) {
        this.skuDetailsList = skuDetailsList
    }

    override fun getItemCount(): Int = skuDetailsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemZalnolixSkudetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val details = skuDetailsList[position]
        with(holder.binding) {
            val context = root.context
            // The store's price when known, else the catalog's fallback price for the plan
            val priceMicros = details.priceAmountMicros ?: SkuCatalog.getPriceMicros(details.sku)
            val currency = details.priceCurrencyCode ?: "THB"
            val period = details.subscriptionPeriod ?: "P1M"

            titleText.text = SkuCatalog.getPlanName(context, details.sku)
            descriptionText.text = SkuCatalog.getPlanDescription(context, details.sku)
            priceText.text = SkuCatalog.buildPriceSpan(context, priceMicros, currency, true, details.isSelected)
            subtitleText.text = SkuCatalog.formatApproxMonthly(context, priceMicros, currency, period)
            root.background = SkuCatalog.createSelectorDrawable(context, details.sku, details.isSelected)
            root.isSelected = details.isSelected
            root.isEnabled = details.canPurchase
            root.setOnClickListener {
                if (details.canPurchase) onSkuSelected(details, holder.bindingAdapterPosition)
            }
        }
    }

    class ViewHolder(val binding: ItemZalnolixSkudetailsBinding) : RecyclerView.ViewHolder(binding.root)
}
