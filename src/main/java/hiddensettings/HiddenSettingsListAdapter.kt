package hiddensettings

import androidx.recyclerview.widget.RecyclerView
import app.recycler.BindableAdapter

/**
 * Binding adapter of the hidden-routes list: hands the bound value to the list's adapter when it
 * takes bound data; any other adapter is left alone.
 */
fun setAdapterValue(recyclerView: RecyclerView, value: Any?) {
    (recyclerView.adapter as? BindableAdapter)?.setData(value)
}
