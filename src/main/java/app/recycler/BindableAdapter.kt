package app.recycler

/**
 * A RecyclerView adapter that takes its whole content as one bound value (the "bindableValue"
 * binding adapter hands it over).
 */
interface BindableAdapter {
    fun setData(o: Any?)
}
