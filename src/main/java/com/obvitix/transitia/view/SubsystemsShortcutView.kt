/*
 * Displays a horizontal list of layer-mode shortcuts and spaces the items according to the screen
 * width. The view's layout comes from getLayoutRes, and the binding is looked up lazily from a
 * root found inside it. The RecyclerView and its adapter are set up once, during init. setDatas
 * recomputes the item decoration for the new count before handing the items to the adapter, and
 * click handling is forwarded to the adapter.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.DimenIds
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.databinding.ViewSubsystemsShortcutBinding
import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut
import app.ui.widgets.HorizontalSpacingDecoration
import kotlin.math.ceil
import kotlin.math.floor
import app.shortcut.ShortcutAdapter
import app.async.getScreenWidth
import viewutil.normalizeSpacing

class SubsystemsShortcutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr){

    private val lazyBinding : Lazy<ViewSubsystemsShortcutBinding> = lazy {
        inflateBinding(this)
    }
    private val binding: ViewSubsystemsShortcutBinding
        get() = lazyBinding.value

    companion object {
        private fun inflateBinding(
            view: SubsystemsShortcutView
        ): ViewSubsystemsShortcutBinding {
            // Binds to an existing root view rather than inflating, so the subsystemsShortcutRoot
            // id must already be present when the binding is first read.
            return ViewSubsystemsShortcutBinding.bind(view.findViewById(ResourceIds.subsystemsShortcutRoot))
        }
    }

    private var adapter: ShortcutAdapter? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    init {
        //setup RecyclerView for ShortcutAdapter and dividerView
        setupRecyclerView()
    }

    override fun getLayoutRes(): Int {
        return LayoutResources.viewSubsystemsShortcut
    }

    private fun setupRecyclerView() {
        // Starts empty; setDatas later replaces the contents, so the adapter is created once and
        // reused.
        adapter = ShortcutAdapter(emptyList())

        binding.subsystemList.apply {
            setHasFixedSize(true)

            //Hide the divider once the list is scrolled
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    when(recyclerView.canScrollHorizontally(1)) {
                        true -> { binding.dividerView.visibility = View.INVISIBLE }
                        false -> { binding.dividerView.visibility = View.INVISIBLE }
                    }
                }
            })
            adapter = this@SubsystemsShortcutView.adapter
        }
    }

    fun setDatas(dataList: List<LayerModeShortcut>) {
        // Spacing is set before the items are replaced so the new rows are laid out with it.
        setItemDecoration(dataList.size)
        adapter?.replaceShortcuts(dataList)
    }

    fun setOnItemClickListener(listener: ((LayerModeShortcut) -> Unit)?) {
        adapter?.setOnItemClickListener(listener)
    }

    //Adapt space of between item
    private fun setItemDecoration(itemSize: Int) {
        // An empty list leaves whatever decoration was set before.
        if (itemSize == 0) return

        with(binding.subsystemList) {
            var space = resources.getDimensionPixelSize(DimenIds.shortcutItemSpacing)
            context.getScreenWidth().let { screenWidth ->
                val _w_item = resources.getDimensionPixelSize(DimenIds.shortcutItemWidth).toDouble()
                val sum = _w_item * itemSize
                // When the items overflow the screen, the spacing is chosen so whole items plus
                // three quarters of the next one fill the width; if that partial item would not
                // fit, one whole item is dropped. For example, with a screen of 1080, an item
                // width of 200 and 7 items, max is 5. Since 1000 plus 150 exceeds 1080, the layout
                // uses 4 items plus 150, giving 950. The space is then ceil(130/5)=26 before
                // normalizeSpacing.
                if(sum > screenWidth) {
                    val max = floor(screenWidth / _w_item)
                    val sumMax = _w_item * max + (_w_item * 0.75)
                    val m = sumMax > screenWidth
                    val _sum = sumMax - if(m) _w_item else 0.0
                    val _max = max - if(m) 1.0 else 0.0
                    space = ceil((screenWidth.toDouble() - _sum) / (_max + 1.0)).toInt().normalizeSpacing()
                }
            }

            // The previous decoration is removed first; otherwise each call would add another and
            // the gaps would stack.
            itemDecoration?.let { removeItemDecoration(it) }
            // Start and end gaps are included, which is why the computed space divides the
            // leftover width by one more than the item count.
            HorizontalSpacingDecoration(space, includeEnd = true, includeStart = true).apply {
                addItemDecoration(this)
                itemDecoration = this
            }
        }
    }
}
