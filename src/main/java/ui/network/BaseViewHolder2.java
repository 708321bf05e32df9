/*
 * Adds no behaviour of its own; only passes the item view to RecyclerAdapter.ViewHolder.
 */
package ui.network;

import android.view.View;

import androidx.annotation.NonNull;

import app.language2.RecyclerAdapter.ViewHolder;

public abstract class BaseViewHolder2 extends ViewHolder {
    public BaseViewHolder2(@NonNull View itemView) {
        super(itemView);
    }
}
