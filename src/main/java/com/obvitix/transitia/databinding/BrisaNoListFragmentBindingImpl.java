/*
 * Concrete binding for the alert-list fragment: it resolves thirteen view slots, wires three click
 * callbacks and drives the visibility of the action button, content layout, refresh layout and
 * callout from two LiveData<Boolean> values of the view model. The listener and view-model setters
 * set dirty bits and request a rebind, and LiveData changes arrive through onFieldChange, which
 * sets bits 0x1 or 0x2. executeBindings takes and clears the flags under the lock, then recomputes
 * only the groups whose bits are set. Clicks come back through _internalCallbackOnClick, keyed by
 * the id given to each ClickHandler.
 */
package com.obvitix.transitia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.ResourceIds;

import callback.ClickHandler;

/**
 * Generated binding: each click callback carries a source id that _internalCallbackOnClick switches on, and
 * visibility is recomputed only for the dirty flag groups that changed.
 */
public class BrisaNoListFragmentBindingImpl extends BrisaNoListFragmentBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id but no binding expression get fixed slots 7 to 12 of the bindings
        // array; slots 0 to 6 are the views the layout marks for binding, giving 13 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.empty_layout, 7);
        sViewsWithIds.put(ResourceIds.divider, 8);
        sViewsWithIds.put(ResourceIds.loading_layout, 9);
        sViewsWithIds.put(ResourceIds.alert_list, 10);
        sViewsWithIds.put(ResourceIds.filter_layout, 11);
        sViewsWithIds.put(ResourceIds.empty_text, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 6 is a second button with no public field; it gets mCallback3, which reports feedback
     * clicks to the listener.
     */
    @NonNull
    private final io.belbevia.viaui.view.button.ViaButton mboundView6;
    /**
     * Callback id 2 goes on actionButton and toggles the view model's edit mode instead of calling
     * the listener.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag bits: 0x1 callout state, 0x2 empty state, 0x8 listener, 0x10 view model, 0x20 all
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and fills a 13-element array, indexed by the slot numbers above,
     * that the private constructor then unpacks.
     */
    public BrisaNoListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private BrisaNoListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observable slots: slot 0 watches calloutVisibleState and slot 1
        // watches emptyState, matching the ids used in updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[2]
            , (io.belbevia.viaui.view.callout.CalloutView) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.view.View) bindings[8]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (io.belbevia.viaui.view.textview.ViaTextView) bindings[12]
            );
        // Clears the layout tags mapBindings used to find these views, so a view's tag is free for
        // other use once binding is done.
        this.backButton.setTag(null);
        this.actionButton.setTag(null);
        this.calloutView.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (io.belbevia.viaui.view.button.ViaButton) bindings[6];
        this.mboundView6.setTag(null);
        this.refreshLayout.setTag(null);
        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        mCallback3 = new ClickHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        // The first pass must set the click listeners and both visibility groups; invalidateAll's
        // 0x20 bit is tested by every group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: 0x20 is in the 0x20, 0x31 and 0x32 masks, so it alone
                // forces every group to run, and any other pending bits add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts at -1L, so bindings are reported as pending until the first
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3, 6 and 12 are the variable ids for fragment, listener and viewModel; any other id
        // returns false so a caller can tell the variable does not belong to this layout.
        if (3 == variableId) {
            setFragment((com.obvitix.transitia.ui.brisano.fragment.BrisaNoListFragment) variable);
        }
        else if (6 == variableId) {
            setListener((com.obvitix.transitia.ui.brisano.fragment.BrisaNoListFragment.BrisaNoListListener) variable);
        }
        else if (12 == variableId) {
            setViewModel((app.brisano.BelbeViaAlertViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.obvitix.transitia.ui.brisano.fragment.BrisaNoListFragment Fragment) {
        // Only stores the reference; unlike the other two setters it sets no dirty bit, sends no
        // change notice and requests no rebind.
        this.mFragment = Fragment;
    }
    @Override
    public void setListener(@Nullable com.obvitix.transitia.ui.brisano.fragment.BrisaNoListFragment.BrisaNoListListener Listener) {
        // The click handler reads mListener at click time, so a new listener takes effect on the
        // next click whether or not a rebind has run yet.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable app.brisano.BelbeViaAlertViewModel ViewModel) {
        // Bit 0x10 lies in both the 0x31 and 0x32 masks, so a new view model (or null) makes both
        // LiveData values be fetched again and their observers registered again.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; unknown slots return
        // false, so no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onVisibilityChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onLoadingChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onVisibilityChanged(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelCalloutVisibleState, int fieldId) {
        // A LiveData change is reported with fieldId 0; returning true makes ViewDataBinding
        // schedule a rebind that recomputes only the callout group (bit 0x1, inside mask 0x31).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEmptyState, int fieldId) {
        // Same pattern for slot 1: bit 0x2 falls inside mask 0x32, so only the empty-state
        // visibilities are recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then zeroing under the lock means a change that lands while views are being
            // updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelCalloutVisibleState = null;
        int viewModelCalloutVisibleStateViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCalloutVisibleState1 = null;
        java.lang.Boolean viewModelEmptyState = null;
        app.brisano.BelbeViaAlertViewModel viewModel = mViewModel;
        boolean viewModelEmptyStateGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEmptyState1 = null;
        int viewModelEmptyStateViewVISIBLEViewINVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCalloutVisibleState = false;
        int viewModelEmptyStateViewGONEViewVISIBLE = 0;
        int viewModelEmptyStateViewINVISIBLEViewVISIBLE = 0;

        // 0x33 is the union of the callout mask 0x31 and the empty-state mask 0x32, so neither
        // LiveData is read when only the listener or fragment changed.
        if ((dirtyFlags & 0x33L) != 0) {


            // Example: if only emptyState changed, dirtyFlags is 0x2, 0x2 & 0x31 is 0, and the
            // callout block and its setVisibility are skipped.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.calloutVisibleState
                        viewModelCalloutVisibleState1 = viewModel.getCalloutVisibleState();
                    }
                    // Runs even when the LiveData is null, so a registration left from an earlier
                    // view model is dropped when the view model becomes null.
                    updateLiveDataRegistration(0, viewModelCalloutVisibleState1);


                    // A null view model or LiveData leaves the value null, and safeUnbox then
                    // turns it into false.
                    if (viewModelCalloutVisibleState1 != null) {
                        // read ViewModel.calloutVisibleState.getValue()
                        viewModelCalloutVisibleState = viewModelCalloutVisibleState1.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.calloutVisibleState.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCalloutVisibleState = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCalloutVisibleState);
                // Records which branch was taken only in the local copy of the flags; the field
                // was already cleared.
                if((dirtyFlags & 0x31L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelCalloutVisibleState) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.calloutVisibleState.getValue()) ? View.VISIBLE : View.GONE
                    viewModelCalloutVisibleStateViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelCalloutVisibleState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.emptyState
                        viewModelEmptyState1 = viewModel.getEmptyState();
                    }
                    // Slot 1 is kept in step with the view model's emptyState the same way slot 0
                    // is for the callout.
                    updateLiveDataRegistration(1, viewModelEmptyState1);


                    if (viewModelEmptyState1 != null) {
                        // read ViewModel.emptyState.getValue()
                        viewModelEmptyState = viewModelEmptyState1.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.emptyState.getValue())
                    viewModelEmptyStateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyState);
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelEmptyStateGetValue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.emptyState.getValue()) ? View.VISIBLE : View.INVISIBLE
                    viewModelEmptyStateViewVISIBLEViewINVISIBLE = ((viewModelEmptyStateGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelEmptyStateGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.emptyState.getValue()) ? View.GONE : View.VISIBLE
                    viewModelEmptyStateViewGONEViewVISIBLE = ((viewModelEmptyStateGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelEmptyStateGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.emptyState.getValue()) ? View.INVISIBLE : View.VISIBLE
                    viewModelEmptyStateViewINVISIBLEViewVISIBLE = ((viewModelEmptyStateGetValue) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        }
        // Click listeners are set only on a full invalidation (0x20); the callback objects are
        // final, so they never need setting again.
        if ((dirtyFlags & 0x20L) != 0) {

            this.backButton.setOnClickListener(mCallback1);
            this.actionButton.setOnClickListener(mCallback2);
            this.mboundView6.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Worked case: emptyState holds true, so the action button is hidden and the content
            // layout shown while the refresh layout is INVISIBLE and keeps its space.
            this.actionButton.setVisibility(viewModelEmptyStateViewGONEViewVISIBLE);
            this.contentLayout.setVisibility(viewModelEmptyStateViewVISIBLEViewINVISIBLE);
            this.refreshLayout.setVisibility(viewModelEmptyStateViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Applied only when bit 0x1, 0x10 or 0x20 was pending; the value was computed in the
            // 0x31 block above.
            this.calloutView.setVisibility(viewModelCalloutVisibleStateViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        app.brisano.BelbeViaAlertViewModel viewModel = mViewModel;
        // listener
        com.obvitix.transitia.ui.brisano.fragment.BrisaNoListFragment.BrisaNoListListener listener = mListener;



        // sourceId is the id each ClickHandler was built with: 1 on backButton, 2 on actionButton,
        // 3 on the slot-6 button.
        switch(sourceId) {
            case 1: {
                // listener != null
                boolean listenerJavaLangObjectNull1 = false;

                // listener != null
                listenerJavaLangObjectNull1 = (listener) != (null);
                // With no listener set, a back click does nothing.
                if (listenerJavaLangObjectNull1) {


                    listener.onBackClicked();
                }
                break;
            }
            case 2: {
                // viewModel.editMode
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEditMode = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull1 = false;

                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                // A null view model or a null editMode LiveData makes the action click do nothing.
                if (viewModelJavaLangObjectNull1) {
                    // toggle viewModel.editMode
                    viewModelEditMode = viewModel.getEditMode();
                    if (viewModelEditMode != null) {
                        // A missing value is read as false, so the first toggle turns edit mode
                        // on.
                        viewModel.setEditMode(!androidx.databinding.ViewDataBinding.safeUnbox(viewModelEditMode.getValue()));
                    }
                }
                break;
            }
            case 3: {
                // listener != null
                boolean listenerJavaLangObjectNull2 = false;

                // listener != null
                listenerJavaLangObjectNull2 = (listener) != (null);
                // With no listener set, a feedback click does nothing.
                if (listenerJavaLangObjectNull2) {


                    listener.onFeedbackClicked();
                }
                break;
            }
        }
    }
}
