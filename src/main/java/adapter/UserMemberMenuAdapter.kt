/*
 * Feeds a fixed list of menu entries into RecyclerView rows. onCreateViewHolder inflates one row
 * binding per holder without attaching it to the parent, and onBindViewHolder fills that binding
 * from the entry at the row's position. The row count is the list size, and the one listener
 * passed at construction receives every tap.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.databinding.ItemUserMemberMenuBinding
import com.obvitix.transitia.model.`object`.menu.UserMemberMenu

/**
 * The member tab's menu rows: each row shows its entry's icon (tinted with the entry's colour) and
 * label, and a tap reports the entry to the listener.
 */
class UserMemberMenuAdapter(
    private val menus: List<UserMemberMenu>,
    private val listener: MenuListener,
) : RecyclerView.Adapter<UserMemberMenuAdapter.MenuViewHolder>() {

    interface MenuListener {
        fun onMenuClick(menu: UserMemberMenu)
    }

    class MenuViewHolder(val binding: ItemUserMemberMenuBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder =
        MenuViewHolder(ItemUserMemberMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val menu = menus[position]
        val context = holder.itemView.context
        holder.binding.textView.setText(menu.menuStringResId)
        holder.binding.imageView.setImageResource(menu.iconDrawableResId)
        ImageViewCompat.setImageTintList(
            holder.binding.imageView,
            ContextCompat.getColorStateList(context, menu.iconTintColorResId)
        )
        /**
         * Set again on every bind, so a recycled row reports the entry it shows now, not the one
         * it showed before.
         */
        holder.itemView.setOnClickListener { listener.onMenuClick(menu) }
    }

    override fun getItemCount(): Int = menus.size
}
