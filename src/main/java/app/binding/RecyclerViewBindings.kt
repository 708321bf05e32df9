/*
 * Binding adapter that passes a bound value to a RecyclerView's adapter when it implements
 * BindableAdapter; any other adapter, or none, ignores it.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BindableAdapter

object RecyclerViewBindings{
    /**
     * This method is designed to work specifically with [BindableAdapter]
     * */
    @JvmStatic
    @BindingAdapter("bindableValue")
    fun setAdapterValue(view: RecyclerView, value: Any?){
        val adapter = view.adapter
        if(adapter is BindableAdapter){
            adapter.setData(value)
        }
    }
}
