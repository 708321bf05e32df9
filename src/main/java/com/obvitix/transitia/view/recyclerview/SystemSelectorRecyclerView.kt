/*
 * Shows an optional row of layer-mode shortcuts and its header above a RecyclerView of selectable
 * systems driven by SystemSelectorAdapter. setLayerModeShortcuts only stores the shortcuts.
 * setData then applies them: it shows or hides the shortcut area, drops the default system when
 * shortcuts exist and builds the adapter's rows from the systems plus fixed extra rows. Shortcuts
 * therefore have to be set before setData for a change to show, while banner data and listeners go
 * straight to the adapter and the shortcut view.
 */
package com.obvitix.transitia.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.util.DimensionUtils
import app.di.EntryPointHelper
import app.selector.SystemSelectorAdapter
import app.theme.Dimens
import app.ui.widgets.ListItemDecoration
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.RecyclerViewSystemSelectorBinding
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.search.system.SystemSelectorTypeUIModel
import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut
import com.obvitix.transitia.model.`object`.system.SystemBanner
import com.obvitix.transitia.model.preference.AppHintPreferences
import com.obvitix.transitia.view.SubsystemsShortcutView

class SystemSelectorRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding by lazy { inflateBinding(context, this) }

    // Stateful adapter and decorations owned by the view
    val adapter: SystemSelectorAdapter = SystemSelectorAdapter(emptyList())

    /**
     * Spacing on both sides comes from the systemItemSpacing dimension, and the divider is 2 dp
     * converted to pixels.
     */
    private val itemDecoration: ListItemDecoration = ListItemDecoration(
        mContext = context,
        marginStart = context.resources.getDimensionPixelSize(Dimens.systemItemSpacing),
        marginEnd = context.resources.getDimensionPixelSize(Dimens.systemItemSpacing),
        dividerSize = DimensionUtils.dpToPx(2),
        colorRes = StringResourceIds.decorationColor,
        orientation = ListItemDecoration.ORIENTATION_HORIZONTAL
    )

    // Domain-ish state kept inside the view
    private val shortcuts: MutableList<LayerModeShortcut> = mutableListOf()

    // Preferences provider from DI
    interface SystemSelectorPreferencesProvider {
        fun getAppHintPreferences(): AppHintPreferences
    }

    /**
     * Resolved once at construction from the DI entry point; setData reads its guide flag on every
     * call.
     */
    private val appHintPreferences: AppHintPreferences =
        EntryPointHelper.getEntryPoint(context, SystemSelectorPreferencesProvider::class.java)
            .getAppHintPreferences()

    init {
        // Setup RecyclerView once
        binding.systemRecyclerView.apply {
            setHasFixedSize(true)
            setNestedScrollingEnabled(false)
            adapter = this@SystemSelectorRecyclerView.adapter
            // Ensure decoration is added only once
            removeItemDecoration(this@SystemSelectorRecyclerView.itemDecoration)
            addItemDecoration(this@SystemSelectorRecyclerView.itemDecoration)
        }
    }

    /**
     * An empty list hides both the shortcut view and its header; any entries show both.
     */
    private fun setShortcutData(datas: List<LayerModeShortcut>) {
        binding.shortcutView.apply {
            setDatas(datas)
            visibility = if (datas.isEmpty()) GONE else VISIBLE
        }
        binding.selectorHeader.apply {
            visibility = if (datas.isEmpty()) GONE else VISIBLE
        }
    }

    /**
     * Rebinds every row of the adapter, whatever changed.
     */
    fun refresh() {
        adapter.notifyDataSetChanged()
        binding.systemRecyclerView.invalidate()
        invalidate()
    }

    fun setData(searchSystemObjects: List<SearchSystemObject>) {
        // Uses the shortcuts stored by setLayerModeShortcuts, not anything passed in here.
        setShortcutData(shortcuts)

        // Exclude default system when shortcuts are present
        val systems = if (shortcuts.isNotEmpty()) searchSystemObjects.filter { !it.isDefault } else searchSystemObjects

        // Rows run in this order: the systems, then Adder, then the guide only while the
        // preference says it was not shown, then Banner last. With shortcuts present, systems A
        // and default B, and the guide not yet shown, the rows are System(A), Adder, AppHintGuide,
        // Banner. With no shortcuts and the guide already shown, they are System(A), System(B),
        // Adder, Banner.
        val productList = mutableListOf<SystemSelectorTypeUIModel>().apply {
            addAll(systems.map(SystemSelectorTypeUIModel::System))
            add(SystemSelectorTypeUIModel.Adder)
            if (!appHintPreferences.isAddSystemGuideAlreadyShown) {
                add(SystemSelectorTypeUIModel.AppHintGuide)
            }
            add(SystemSelectorTypeUIModel.Banner)
        }

        adapter.setDatas(productList)

        // Ensure visible and invalidate
        binding.systemRecyclerView.apply {
            visibility = VISIBLE
            invalidate()
        }
        invalidate()
    }

    fun setLayerModeShortcuts(shortcuts: List<LayerModeShortcut>) {
        // Replaces the owned copy in place; the display only changes on the next setData.
        this.shortcuts.clear()
        this.shortcuts.addAll(shortcuts)
    }

    fun setOnClickShortcutItemListener(listener: ((LayerModeShortcut) -> Unit)?) {
        binding.shortcutView.setOnItemClickListener(listener)
    }

    fun setSystemBanner(systemBanner: SystemBanner?) {
        adapter.setBanner(systemBanner)
    }

    fun setSystemSelectorInteractionListener(listener: SystemSelectorAdapter.OnSystemSelectorListener?) {
        adapter.setListener(listener)
    }

    private fun inflateBinding(
        context: Context,
        parent: SystemSelectorRecyclerView
    ): RecyclerViewSystemSelectorBinding {
        // attachToParent = true: inflates directly into 'parent'
        return RecyclerViewSystemSelectorBinding.inflate(LayoutInflater.from(context), parent, true)
    }
}
