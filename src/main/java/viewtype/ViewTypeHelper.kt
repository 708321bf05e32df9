package viewtype

/**
 * A MergeAdapter hands the RecyclerView view types that carry the index of the part adapter in
 * their upper bits and the part adapter's own view type in the lower 16 bits.
 */
object ViewTypeHelper {
    private const val TYPE_BITS = 16
    private const val TYPE_MASK = (1 shl TYPE_BITS) - 1

    @JvmStatic
    fun compose(adapterIndex: Int, viewType: Int): Int = (adapterIndex shl TYPE_BITS) or (viewType and TYPE_MASK)

    @JvmStatic
    fun getAdapterIndex(viewType: Int): Int = viewType ushr TYPE_BITS

    /**
     * The part adapter's own view type of a RecyclerView view type.
     */
    @JvmStatic
    fun getViewType(viewType: Int): Int = viewType and TYPE_MASK
}
