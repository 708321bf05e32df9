package mergeadapter

import androidx.recyclerview.widget.RecyclerView

/**
 * One part adapter added to a MergeAdapter; removeAdapter takes it back out.
 */
class AdapterRegistration internal constructor(
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    internal val index: Int,
) {
    internal var observer: RecyclerView.AdapterDataObserver? = null
}
