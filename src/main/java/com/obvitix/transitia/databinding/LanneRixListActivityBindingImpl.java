/*
 * Keeps the hidden network list screen in sync with a LanneRixViewModel. setViewModel sets a bit
 * in mDirtyFlags and requests a rebind, and the three LiveData change callbacks also set bits.
 * executeBindings then clears the bits and re-reads only the LiveData whose bits were set. It
 * updates the visibility of the callout, footer and list, the list contents, and the toolbar click
 * listener. Toolbar navigation clicks come back through _internalCallbackOnClick and are forwarded
 * to the view model. Each change to mDirtyFlags is guarded by a lock on this binding.
 */
package com.obvitix.transitia.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import callback.ClickHandler;
import hiddensettings.HiddenSettingsListAdapterKt;
import app.transit.viewmodel.LanneRixViewModel;

public class LanneRixListActivityBindingImpl extends LanneRixListActivityBinding implements ClickHandler.ClickCallback {

    /**
     * sViewsWithIds maps the two views found by ID to slots 5 and 6 of the bindings array.
     * sIncludes is null, so no included layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.obvitix.transitia.ResourceIds.app_bar_layout, 5);
        sViewsWithIds.put(com.obvitix.transitia.ResourceIds.toolbar_title, 6);
    }
    private final android.view.View.OnClickListener mCallback8;
    // Bitfield for dirty flags
    private long mDirtyFlags = -1L;

    public LanneRixListActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and fills a 7-slot array with the views this layout needs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LanneRixListActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData fields, local IDs 0 to 2. Slots 0 to 4 hold the
        // root and the views the layout marks for binding, and slots 5 and 6 hold the views from
        // sViewsWithIds.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (io.belbevia.viaui.view.callout.CalloutView) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (io.belbevia.viaui.view.textview.ViaTextView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views, leaving the tags free for
        // other uses.
        this.calloutView.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new ClickHandler(this, 1);
        // Sets the full-rebind bit so the first executeBindings runs every update, including the
        // toolbar listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind bit. Every mask in executeBindings includes it (for
                // example, 0x31 = 0x20 | 0x10 | 0x1), so all work runs, and plain assignment loses
                // nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a LiveData change, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 1: activity, 12: viewModel
        if (1 == variableId) {
            setActivity((com.obvitix.transitia.LanneRixListActivity) variable);
        }
        else if (12 == variableId) {
            setViewModel((LanneRixViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(com.obvitix.transitia.LanneRixListActivity Activity) {
        // Only stores the reference, with no dirty bit or rebind, because executeBindings reads
        // nothing from the activity.
        this.activity = Activity;
    }
    @Override
    public void setViewModel(LanneRixViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of every read mask in executeBindings, so a new view model re-reads and
            // re-registers all three LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the list, 1 the
        // loading state and 2 the empty state. Returning true marks a rebind as needed, and
        // unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLanneRixListLiveData((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelLoadingStateLiveData((LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelEmptyStateLiveData((LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLanneRixListLiveData(LiveData ViewModelLanneRixListLiveData, int fieldId) {
        // fieldId 0 stands for a change of the LiveData's whole value. In that case, bit 0x1 marks
        // the list for re-reading.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadingStateLiveData(LiveData<java.lang.Boolean> ViewModelLoadingStateLiveData, int fieldId) {
        // The same pattern, with bit 0x2 for the loading state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyStateLiveData(LiveData<java.lang.Boolean> ViewModelEmptyStateLiveData, int fieldId) {
        // The same pattern, with bit 0x4 for the empty state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A change that arrives while the views are
        // being updated then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelLoadingStateLiveDataGetValue = false;
        int viewModelLoadingStateLiveDataViewVISIBLEViewGONE = 0;
        int viewModelLoadingStateLiveDataViewVISIBLEViewGONE1 = 0;
        boolean viewModelEmptyStateLiveDataGetValue = false;
        int viewModelEmptyStateLiveDataViewVISIBLEViewGONE = 0;
        LiveData viewModelLanneRixListLiveData = null;
        LanneRixViewModel viewModel = this.viewModel;
        java.util.List viewModelLanneRixListValue = null;
        java.lang.Boolean viewModelLoadingStateLiveDataGetValue1 = null;
        LiveData<java.lang.Boolean> viewModelEmptyStateLiveData = null;
        LiveData<java.lang.Boolean> viewModelLoadingStateLiveData = null;
        java.lang.Boolean viewModelEmptyStateLiveDataGetValue1 = null;

        // 0x37 joins the masks 0x31, 0x32 and 0x34, so all reading is skipped only when none of
        // their bits is set.
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lanneRixListLiveData
                        viewModelLanneRixListLiveData = viewModel.getLanneRixListLiveData();
                    }
                    // Moves the observation in slot 0 to the current LiveData, or drops it when
                    // that LiveData is null. This happens before the read, so later value changes
                    // reach onFieldChange.
                    updateLiveDataRegistration(0, viewModelLanneRixListLiveData);


                    if (viewModelLanneRixListLiveData != null) {
                        // read viewModel.lanneRixListLiveData.getValue()
                        viewModelLanneRixListValue = (java.util.List) viewModelLanneRixListLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingStateLiveData
                        viewModelLoadingStateLiveData = viewModel.getLoadingStateLiveData();
                    }
                    updateLiveDataRegistration(1, viewModelLoadingStateLiveData);


                    if (viewModelLoadingStateLiveData != null) {
                        // read viewModel.loadingStateLiveData.getValue()
                        viewModelLoadingStateLiveDataGetValue1 = viewModelLoadingStateLiveData.getValue();
                    }


                    // safeUnbox turns a null Boolean into false, so with no view model or no
                    // value, the screen counts as not loading.
                    viewModelLoadingStateLiveDataGetValue = ViewDataBinding.safeUnbox(viewModelLoadingStateLiveDataGetValue1);
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelLoadingStateLiveDataGetValue) {
                            dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                    }
                }


                    // loading ? View.VISIBLE : View.GONE
                    viewModelLoadingStateLiveDataViewVISIBLEViewGONE = ((viewModelLoadingStateLiveDataGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // !loading ? View.VISIBLE : View.GONE
                    viewModelLoadingStateLiveDataViewVISIBLEViewGONE1 = ((!(viewModelLoadingStateLiveDataGetValue)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyStateLiveData
                        viewModelEmptyStateLiveData = viewModel.getEmptyStateLiveData();
                    }
                    updateLiveDataRegistration(2, viewModelEmptyStateLiveData);


                    if (viewModelEmptyStateLiveData != null) {
                        // read viewModel.emptyStateLiveData.getValue()
                        viewModelEmptyStateLiveDataGetValue1 = viewModelEmptyStateLiveData.getValue();
                    }


                    // A null value again reads as false, which hides the callout.
                    viewModelEmptyStateLiveDataGetValue = ViewDataBinding.safeUnbox(viewModelEmptyStateLiveDataGetValue1);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelEmptyStateLiveDataGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // empty ? View.VISIBLE : View.GONE
                    viewModelEmptyStateLiveDataViewVISIBLEViewGONE = ((viewModelEmptyStateLiveDataGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.calloutView.setVisibility(viewModelEmptyStateLiveDataViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The footer and the list show opposite states: loading true shows the footer and
            // hides the list, while false or null does the reverse.
            this.footerLayout.setVisibility(viewModelLoadingStateLiveDataViewVISIBLEViewGONE);
            this.recyclerView.setVisibility(viewModelLoadingStateLiveDataViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Passes the list value to the recycler view through setAdapterValue. The value is
            // null when the view model, its LiveData or the value itself is absent.
            HiddenSettingsListAdapterKt.setAdapterValue(this.recyclerView, viewModelLanneRixListValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Only 0x20 gates this step, so the listener is set after invalidateAll and not again
            // on a view model change. The click reads the current view model at click time anyway.
            this.toolbar.setNavigationOnClickListener(mCallback8);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        LanneRixViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no view model set, the click does nothing. sourceId and the clicked view are
        // ignored, because mCallback8 is this binding's only callback.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.fireNetworkEvent();
        }
    }
}
