/*
 * Sizes a RecyclerView to its content when its measure specs are not both exact, by measuring
 * children one at a time until they fill the scroll axis. onMeasure defers to LinearLayoutManager
 * when both specs are exact or when the measured children reach the available size. measureChild
 * writes each child's decorated, margined size into the shared childSizes array, which
 * cacheChildSizes seeds and setOrientation clears on an axis change.
 */
package com.obvitix.transitia.helper;

import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * When true, onMeasure measures nothing and adds the current childSizes once per item.
     */
    private boolean layoutDisabled;
    /**
     * Index 0 is width, 1 is height, both including margins; each measured child overwrites it.
     */
    private int[]   childSizes = new int[2];
    private int fixedSpan;

    protected CustomLinearLayoutManager() {
        super(null);
    }
    private void cacheChildSizes(int widthSize, int heightSize, boolean vertical) {
        // Seeds only when both entries are zero, before any measurement or after an orientation
        // change; the cross axis gets the spec size, the scroll axis fixedSpan.
        if (childSizes[0]==0&&childSizes[1]==0) {
            if (vertical) {
                childSizes[0] = widthSize;
                childSizes[1] = fixedSpan;
            } else {
                childSizes[0] = fixedSpan;
                childSizes[1] = heightSize;
            }
        }
    }

    private void skipItem(int position) {
    }

    public static int unspecifiedMeasureSpec() {
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] outDimensions) {
        View child = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams childParams = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int widthPadding = (getPaddingLeft()+getPaddingRight());
        final int heightPadding = (getPaddingTop()+getPaddingBottom());
        final int xMargin = (childParams.leftMargin+childParams.rightMargin);
        final int yMargin = (childParams.topMargin+childParams.bottomMargin);
        // Space the child cannot use: padding, margins and decorations on both sides; e.g. padding
        // 8+8 and margins 4+4 with no decorations subtract 24 from the spec size.
        final int widthUsed = (widthPadding+xMargin) + getRightDecorationWidth(child)+getLeftDecorationWidth(child);
        final int heightUsed = (heightPadding+yMargin) + getTopDecorationHeight(child)+getBottomDecorationHeight(child);

        child.measure(getChildMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.getMode(widthSpec), widthUsed, childParams.width, canScrollHorizontally()),
                getChildMeasureSpec(MeasureSpec.getSize(heightSpec), MeasureSpec.getMode(heightSpec), heightUsed, childParams.height, canScrollVertically()));
        outDimensions[0] = (getDecoratedMeasuredWidth(child) + childParams.leftMargin + childParams.rightMargin);
        outDimensions[1] = (getDecoratedMeasuredHeight(child) + childParams.bottomMargin + childParams.topMargin);
        recycler.recycleView(child);
    }
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = MeasureSpec.getMode(widthSpec);
        final int heightMode = MeasureSpec.getMode(heightSpec);
        final int widthSize = MeasureSpec.getSize(widthSpec);
        final int heightSize = MeasureSpec.getSize(heightSpec);
        final boolean widthSet = widthMode == MeasureSpec.EXACTLY;
        final boolean heightSet = heightMode == MeasureSpec.EXACTLY;
        final int unspecified = CustomLinearLayoutManager.unspecifiedMeasureSpec();

        if (widthSet && heightSet) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        final boolean vertical = getOrientation() == VERTICAL;
        cacheChildSizes(widthSize, heightSize, vertical);
        // Empties the recycler's scrap and caches before views are fetched for measuring.
        recycler.clear();
        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();
        int width = 0, height = 0;
        // Measure children only until they fill the available size along the scroll axis.
        for (int i=0; i<adapterItemCount; i++) {
            if (vertical) {
                if (!layoutDisabled) {
                    // Positions past the state's item count are not measured; the loop still adds
                    // the previous childSizes for them.
                    if (i<stateItemCount) {
                        measureChild(recycler, i, widthSpec, unspecified, this.childSizes);
                    } else {
                        skipItem(i);
                    }
                }
                // Rows add to height while width comes from the first row only; e.g. three 50 px
                // rows against a 120 px height stop after the third, at 150.
                height += this.childSizes[1];
                if (i==0)
                    width = this.childSizes[0];
                if (height>=heightSize)
                    break;
            } else {
                if (!layoutDisabled) {
                    if (i<stateItemCount) {
                        measureChild(recycler, i, unspecified, heightSpec, this.childSizes);
                    } else {
                        skipItem(i);
                    }
                }
                width += this.childSizes[0];
                if (i==0)
                    height = this.childSizes[1];
                if (width>=widthSize)
                    break;
            }
        }

        // If the children fell short, size to content plus padding on non-exact sides; e.g. two 50
        // px rows in a 120 px AT_MOST spec with 8 px top and bottom padding give 116. Otherwise,
        // including a spec size of 0, defer to LinearLayoutManager.
        if ((vertical&&height<heightSize)||(!vertical&&width<widthSize)) {
            setMeasuredDimension(widthSet ?widthSize:width+(getPaddingLeft()+getPaddingRight()),
                                 heightSet?heightSize:height+(getPaddingTop()+getPaddingBottom()));
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // childSizes is assigned only after the superclass constructor returns, so an override
        // called from that constructor sees null here.
        if (childSizes != null) {
            if (getOrientation() != orientation) {
                childSizes[0] = 0;
                childSizes[1] = 0;
            }
        }
        super.setOrientation(orientation);
    }
}
