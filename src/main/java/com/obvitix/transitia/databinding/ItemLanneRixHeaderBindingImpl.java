/*
 * Implements the header binding on top of a dirty-flag word guarded by this object's lock. The
 * constructor maps the layout's views into an array and schedules a first bind. setSystem and
 * invalidateAll set bits and request a rebind. executeBindings later takes and clears the bits,
 * then copies the system's name into nameView.
 */
package com.obvitix.transitia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.ResourceIds;

public class ItemLanneRixHeaderBindingImpl extends ItemLanneRixHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only layout_header is found by plain id, into slot 2 of the bindings array; mapBindings
        // fills the other slots from the layout's bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.layout_header, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ItemLanneRixHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size, covering the slots 0 to 2 read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemLanneRixHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        // setRootTag lets the root view be traced back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces the all-ones field initializer, which has already run by
                // this point, leaving only the 0x2 bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 9 is the bound system
        if (9 == variableId) {
            setSystem((com.obvitix.transitia.model.object.system.System) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSystem(@Nullable com.obvitix.transitia.model.object.system.System System) {
        this.mSystem = System;
        synchronized(this) {
            // Bit 0x1 marks a new system; OR keeps any pending 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a setSystem arriving during binding
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String systemName = null;
        com.obvitix.transitia.model.object.system.System system = mSystem;

        // Mask 0x3 accepts either bit: 0x2 after construction or 0x1 after setSystem both reach
        // here. A null system leaves systemName null, and that null is set as the text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (system != null) {
                    systemName = system.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, systemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
