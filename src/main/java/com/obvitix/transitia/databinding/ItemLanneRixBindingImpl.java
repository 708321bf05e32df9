/*
 * Binds one LanneRix to a row's toggle and its name and info texts. It also sends toggle changes
 * both back into the network's visibility and out to a caller-supplied listener. State lives in
 * mDirtyFlags, where bit 0x1 marks a new network, 0x2 a new listener and 0x4 a full invalidate.
 * The setters raise bits and request a rebind. executeBindings later takes and clears the bits
 * under the lock and updates only the views those bits cover. The toggle's listeners are installed
 * once, on the full pass after construction, and they read mNetwork and mCheckedListener each time
 * they fire.
 */
package com.obvitix.transitia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.model.object.network.LanneRix;

import callback.CheckedChangeCallback;

/**
 * Binds a LanneRix to the toggle and two texts and writes toggle changes back to the
 * network's visibility.
 */
public class ItemLanneRixBindingImpl extends ItemLanneRixBinding implements CheckedChangeCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without binding expressions are found by ID and put into fixed slots:
        // row_content_layout into slot 4 and row_layout into slot 5. The remaining slots, 0 to 3,
        // are filled from binding tags.
        sViewsWithIds.put(ResourceIds.row_content_layout, 4);
        sViewsWithIds.put(ResourceIds.row_layout, 5);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    // Writes the toggle's checked state back to the network's visibility
    private InverseBindingListener toggleCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // This runs when the toggle's checked state changes. It copies the state into the
            // network bound at that moment, and it does nothing while no network is set.
            boolean checked = toggle.isChecked();
            LanneRix network = mNetwork;
            boolean networkJavaLangObjectNull = (network) != (null);
            if (networkJavaLangObjectNull) {
                network.setVisible(checked);
            }
        }
    };
    @NonNull
    private final CompoundButton.OnCheckedChangeListener checkedChangeCallback;

    /**
     * Starts with all bits set. The constructor then replaces this with 0x4 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public ItemLanneRixBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 6 views, one per slot, from tags and from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemLanneRixBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 3 is the toggle, 5 the header (row_layout), 4 the content
        // (row_content_layout), 2 the info text, 1 the name text and 0 the root.
        super(bindingComponent, root, 0
            , (ToggleButton) bindings[3]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Clearing the binding tags after mapping leaves these views with no tag, as any tag was
        // only used to locate them.
        this.toggle.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.infoText.setTag(null);
        setRootTag(root);
        // Wraps this binding as the toggle's OnCheckedChangeListener with source id 1. Calls are
        // routed back to _internalCallbackOnCheckedChanged.
        checkedChangeCallback = new CheckedChangeCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 marks a full pass. It covers the data views through the 0x5
                // mask and the listener installation through the 0x4 check.
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 maps to the network and id 8 to the checked listener. Any other id is
        // reported as not set.
        if (5 == variableId) {
            setNetwork((LanneRix) variable);
        }
        else if (8 == variableId) {
            setCheckedListener((CompoundButton.OnCheckedChangeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNetwork(@Nullable LanneRix Network) {
        this.mNetwork = Network;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings reread the network's visible flag, name and
            // info.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setCheckedListener(@Nullable CompoundButton.OnCheckedChangeListener CheckedListener) {
        this.mCheckedListener = CheckedListener;
        synchronized(this) {
            // Bit 0x2 does not match any mask in executeBindings, so no views are rebound. The new
            // listener still takes effect because the callback reads mCheckedListener each time it
            // fires.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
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
            // Flags are copied and cleared in one locked step. A setter that runs during the rest
            // of this pass raises fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LanneRix network = mNetwork;
        boolean networkGetVisible = false;
        String networkGetName = null;
        String networkGetInfo = null;

        // This runs only for a new network or a full pass. With a null network the defaults
        // remain: unchecked, and both texts null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (network != null) {
                    networkGetVisible = network.isVisible();
                    networkGetName = network.getName();
                    networkGetInfo = network.getInfo();
                }
        }
        // For example, after setNetwork the flags are 0x1, and 0x1 & 0x5 is nonzero, so the toggle
        // and both texts are refreshed while the 0x4 step below is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.toggle, networkGetVisible);
            TextViewBindingAdapter.setText(this.nameText, networkGetName);
            TextViewBindingAdapter.setText(this.infoText, networkGetInfo);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Registers the forwarding callback and the inverse listener together, so a change
            // reaches both the external listener and the network.
            CompoundButtonBindingAdapter.setListeners(this.toggle, checkedChangeCallback, toggleCheckedAttrChanged);
        }
    }

    // Forwards checked changes of the toggle to the bound listener
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton buttonView, boolean isChecked) {
        // sourceId is not checked, as only one callback (id 1) exists. With no listener set, the
        // change is ignored here but still written to the network by the inverse listener.
        CompoundButton.OnCheckedChangeListener checkedListener = mCheckedListener;
        boolean checkedListenerJavaLangObjectNull = (checkedListener) != (null);
        if (checkedListenerJavaLangObjectNull) {
            checkedListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
