// Stand-in for RecyclerViewExpandableItemManager of the h6ah4i Advanced RecyclerView library (no
// registry here serves it): the calls the trip search screen makes. The wrapped adapter is the
// given adapter itself, so groups show as the adapter lays them out, and no expansion state is kept.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewExpandableItemManager {
    @Nullable
    private final Parcelable savedState;

    public RecyclerViewExpandableItemManager(@Nullable Parcelable savedState) {
        this.savedState = savedState;
    }

    @Nullable
    public Parcelable getSavedState() {
        return savedState;
    }

    public RecyclerView.Adapter<?> createWrappedAdapter(RecyclerView.Adapter<?> adapter) {
        return adapter;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
    }
}
