/*
 * Shows a title and a message that both name a vehicle type, with the binding looked up lazily
 * from the contentRoot view.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ViewVehicleNotFoundBinding

class VehicleNotFoundView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseViewGroup(context, attrs, defStyleAttr) {

    private val bindingLazy: Lazy<ViewVehicleNotFoundBinding> = lazy { bindBinding(this) }
    private val binding by bindingLazy

    override fun getLayoutRes(): Int = ResourceIdsB2.view_vehicle_not_found

    // Both strings are treated as format strings and filled from the single vehicleTypeName
    // argument using the default locale. For example, a pattern of "No %s found" with "bus" gives
    // "No bus found".
    fun setContentView(vehicleTypeName: String) {
        val message =
            String.format(context.getString(StringIds.vehicle_not_found_message), vehicleTypeName)
        val title =
            String.format(context.getString(StringIds.vehicle_not_found_title), vehicleTypeName)

        binding.titleText.text = title
        binding.messageText.text = message
    }

    companion object {
        private fun bindBinding(vehicleNotFoundView: VehicleNotFoundView): ViewVehicleNotFoundBinding {
            return ViewVehicleNotFoundBinding.bind(
                vehicleNotFoundView.findViewById(ResourceIds.contentRoot)
            )
        }
    }
}
