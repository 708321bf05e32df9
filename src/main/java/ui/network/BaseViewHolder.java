package ui.network;

import android.view.View;

import androidx.annotation.NonNull;

import adapter.ItemViewHolder;

/**
 * Adds no behaviour of its own; only passes the item view to ItemViewHolder.
 */
public abstract class BaseViewHolder extends ItemViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
