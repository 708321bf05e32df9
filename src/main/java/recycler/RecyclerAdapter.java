package recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of groups: each group is a header row (view type -2) followed by its child rows
 * (view type -3). Subclasses give the group and child counts and bind each kind of row; a header
 * is bound with whether its group is the checked one (the last header clicked; none at first).
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<app.language2.RecyclerAdapter.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_CHILD = -3;

    private int checkedGroup = -1;

    public abstract int getGroupCount();

    public abstract int getRouteCount(int groupPosition);

    public abstract void onBindGroupViewHolder(app.language2.RecyclerAdapter.ViewHolder holder, int groupPosition);

    public abstract void onBindViewHolderSelected(app.language2.RecyclerAdapter.ViewHolder holder, int groupPosition, boolean isChecked);

    public abstract void onBindChildViewHolder(app.language2.RecyclerAdapter.ViewHolder holder, int groupPosition, int childIndex, int itemSize);

    @NonNull
    @Override
    public abstract app.language2.RecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    /** Each row as {group, child}; child -1 is the group's header. */
    private List<int[]> rows() {
        List<int[]> rows = new ArrayList<>();
        for (int group = 0; group < getGroupCount(); group++) {
            rows.add(new int[]{group, -1});
            int count = getRouteCount(group);
            for (int child = 0; child < count; child++) {
                rows.add(new int[]{group, child});
            }
        }
        return rows;
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows().get(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_CHILD;
    }

    @Override
    public void onBindViewHolder(@NonNull app.language2.RecyclerAdapter.ViewHolder holder, int position) {
        int[] row = rows().get(position);
        int group = row[0];
        if (row[1] < 0) {
            onBindGroupViewHolder(holder, group);
            onBindViewHolderSelected(holder, group, group == checkedGroup);
            holder.itemView.setOnClickListener(v -> {
                checkedGroup = group;
                notifyDataSetChanged();
            });
        } else {
            onBindChildViewHolder(holder, group, row[1], getRouteCount(group));
        }
    }
}
