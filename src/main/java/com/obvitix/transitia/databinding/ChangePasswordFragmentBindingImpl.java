/*
 * Keeps the change password screen's views in step with a ChangePasswordViewModel and routes user
 * actions to the fragment, the handler and the view model. Setters and observed LiveData changes
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits
 * and re-reads only the values whose bits are set before pushing them into the submit button and
 * text form. Text the user types flows back into viewModel.emailInput through an inverse listener.
 * Clicks and the keyboard action arrive through small handler objects tagged with source ids and
 * are dispatched by those ids.
 */
package com.obvitix.transitia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.StringResourceIds;

import app.binding.BaseTextFormBindings;

import callback.ClickHandler;
import callback.EditorActionHandler;

import app.account3.ChangePasswordViewModel;
import app.account3.SignalViewModel;

/**
 * Implements both callback interfaces so that each ClickHandler and EditorActionHandler created in
 * the constructor can call back here with its own source id.
 */
public class ChangePasswordFragmentBindingImpl extends ChangePasswordFragmentBinding implements EditorActionHandler.EditorActionCallback, ClickHandler.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the two views that have no bound expression, text_meesage and barrier, to slots 5
        // and 6 of the bindings array so mapBindings still resolves them by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.text_meesage, 5);
        sViewsWithIds.put(ResourceIds.barrier, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.widget.TextView.OnEditorActionListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // listeners
    private androidx.databinding.InverseBindingListener textInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the text form reports an edit and copies the current text into
        // viewModel.emailInput; if the view model or its emailInput is null, the edit is simply
        // not stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.emailInput.getValue()
            //         is viewModel.emailInput.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BaseTextFormBindings.getText(textInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ChangePasswordViewModel viewModel = mViewModel;
            // viewModel.emailInput
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailInput = null;
            // viewModel.emailInput != null
            boolean viewModelEmailInputJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEmailInput = viewModel.getEmailInput();

                viewModelEmailInputJavaLangObjectNull = (viewModelEmailInput) != (null);
                if (viewModelEmailInputJavaLangObjectNull) {




                    viewModelEmailInput.setValue(callbackArg_0);
                }
            }
        }
    };

    public ChangePasswordFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-slot array: slot 0 is the ConstraintLayout root, slots 1 to 4
        // the tagged bound views, and 5 and 6 the views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChangePasswordFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed LiveData fields, matching local field ids 0 to 3 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[1]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[2]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[4]
            , (io.belbevia.viaui.view.textfield.ClearableTextForm) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clearing the tags once the views are mapped leaves the views with no leftover tags from
        // the layout.
        this.cancelButton.setTag(null);
        this.saveButton.setTag(null);
        this.submitButton.setTag(null);
        this.textInput.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new EditorActionHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        mCallback4 = new ClickHandler(this, 4);
        mCallback2 = new ClickHandler(this, 2);
        // Schedules the first full bind, which also installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-bind bit; every mask tested in executeBindings includes it, so
                // every section runs on the next pass.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means at least one dirty bit is still set and executeBindings has not yet
            // consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A variable id not handled here returns false, telling the caller this layout has no such
        // variable.
        if (7 == variableId) {
            setHandler((SignalViewModel) variable);
        }
        else if (3 == variableId) {
            setFragment((com.obvitix.transitia.fragment.auth.ChangePasswordFragment) variable);
        }
        else if (12 == variableId) {
            setViewModel((ChangePasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable SignalViewModel Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x10 is outside every mask in executeBindings, so a new handler changes no view;
            // it is read only when a click arrives.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable com.obvitix.transitia.fragment.auth.ChangePasswordFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Like the handler, the fragment bit triggers no view update; the fragment is read
            // only inside the callbacks.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ChangePasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is part of all four LiveData masks, so a new view model makes every section
            // re-read and re-register its LiveData.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, so each case knows which
        // LiveData changed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelButtonEnabled((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelErrorMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelErrorCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelEmailInput((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelButtonEnabled(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelButtonEnabled, int fieldId) {
        // fieldId 0 is the id the runtime passes for a whole-object change; any other id returns
        // false and requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessage(androidx.lifecycle.LiveData<java.lang.String> ViewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelErrorCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailInput(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmailInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so changes arriving while views are
        // updated set fresh bits and cause another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelErrorCountGetValue = null;
        java.lang.String viewModelErrorMessageGetValue = null;
        ChangePasswordViewModel viewModel = mViewModel;
        java.lang.String viewModelEmailInputGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelButtonEnabled = null;
        java.lang.Boolean viewModelButtonEnabledGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelErrorMessage = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelButtonEnabledGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelErrorCount = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailInput = null;
        boolean viewModelErrorCountJavaLangStringNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelErrorCountGetValue = 0;
        java.lang.String submitButtonLabel = null;

        // 0xcf is the union of the four LiveData bits with the view-model and full-bind bits; if
        // only handler or fragment changed, no value is read.
        if ((dirtyFlags & 0xcfL) != 0) {


            // Example: a buttonEnabled change sets 0x1 and runs only this section, while
            // errorMessage, errorCount and emailInput keep their previous values and are not read.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buttonEnabled
                        viewModelButtonEnabled = viewModel.getButtonEnabled();
                    }
                // Registering null when there is no view model drops any earlier observation in
                // slot 0, so the old LiveData no longer marks this binding dirty.
                updateLiveDataRegistration(0, viewModelButtonEnabled);


                if (viewModelButtonEnabled != null) {
                    // read viewModel.buttonEnabled.getValue()
                    viewModelButtonEnabledGetValue = viewModelButtonEnabled.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.buttonEnabled.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelButtonEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelButtonEnabledGetValue);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelErrorMessage = viewModel.getErrorMessage();
                    }
                updateLiveDataRegistration(1, viewModelErrorMessage);


                if (viewModelErrorMessage != null) {
                    // read viewModel.errorMessage.getValue()
                    viewModelErrorMessageGetValue = viewModelErrorMessage.getValue();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorCount
                        viewModelErrorCount = viewModel.getCountdownSeconds();
                    }
                // Slot 2 observes the countdown LiveData so each tick marks bit 0x4 and refreshes
                // the label.
                updateLiveDataRegistration(2, viewModelErrorCount);


                if (viewModelErrorCount != null) {
                    // read viewModel.errorCount.getValue()
                    viewModelErrorCountGetValue = viewModelErrorCount.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.errorCount.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelErrorCountGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelErrorCountGetValue);


                // read (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.errorCount.getValue())) > (0)
                viewModelErrorCountJavaLangStringNull = (androidxDatabindingViewDataBindingSafeUnboxViewModelErrorCountGetValue) > (0);
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelErrorCountJavaLangStringNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.errorCount.getValue()) > 0 ? @string/change_password_secondButton_label_with_second : @string/change_password_secondButton_label
                submitButtonLabel = ((androidxDatabindingViewDataBindingSafeUnboxViewModelErrorCountGetValue) > (0)) ? (submitButton.getResources().getString(StringResourceIds.change_password_secondButton_label_with_second, viewModelErrorCountGetValue)) : (submitButton.getResources().getString(StringResourceIds.change_password_secondButton_label));
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emailInput
                        viewModelEmailInput = viewModel.getEmailInput();
                    }
                updateLiveDataRegistration(3, viewModelEmailInput);


                if (viewModelEmailInput != null) {
                    // read viewModel.emailInput.getValue()
                    viewModelEmailInputGetValue = viewModelEmailInput.getValue();
                }
            }
        }
        // Listeners are installed only on a full bind, never on ordinary value changes, because
        // the callback objects are fixed for the life of this binding.
        if ((dirtyFlags & 0x80L) != 0) {

            this.cancelButton.setOnClickListener(mCallback1);
            this.saveButton.setOnClickListener(mCallback2);
            this.submitButton.setOnClickListener(mCallback4);
            this.textInput.setOnEditTextEditorActionListener(mCallback3);
            // Connects the inverse listener so user edits reach viewModel.emailInput; the three
            // null arguments leave the other watcher hooks unset.
            BaseTextFormBindings.bindTextWatcher(this.textInput, null, null, null, textInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Only the enabled state is bound here; the submit button's click listener is set once
            // in the full-bind section.
            this.submitButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelButtonEnabledGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.submitButton, submitButtonLabel);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // Pushes the view model's email text into the form when the emailInput bit, the
            // view-model bit or the full-bind bit is set.
            BaseTextFormBindings.setTextIfChanged(this.textInput, viewModelEmailInputGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The error text comes straight from viewModel.errorMessage and is applied whether or
            // not it is null.
            BaseTextFormBindings.setError(this.textInput, viewModelErrorMessageGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        ChangePasswordViewModel viewModel = mViewModel;
        // handler
        SignalViewModel handler = mHandler;
        // fragment
        com.obvitix.transitia.fragment.auth.ChangePasswordFragment fragment = mFragment;



        // The source id comes from the ClickHandler that fired; a null target makes the click do
        // nothing, and an unknown id falls through with no effect.
        switch(sourceId) {
            // Cancel goes to the fragment.
            case 1: {
                // fragment.onCancelClick()
                if((fragment) != (null)) { // fragment != null

                    fragment.onCancelClick();
                }
                break;
            }
            // Submit goes to the view model, not to the fragment.
            case 4: {
                // viewModel.submitChangePassword()
                if((viewModel) != (null)) { // viewModel != null

                    viewModel.submitChangePassword();
                }
                break;
            }
            // Save goes to the handler variable set through setHandler.
            case 2: {
                // handler.sendSignal()
                if((handler) != (null)) { // handler != null

                    handler.sendSignal();
                }
                break;
            }
        }
    }
    /**
     * Only one editor action handler exists (id 3), so sourceId is not checked; without a fragment
     * the action returns false, reporting it as not consumed.
     */
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId , android.widget.TextView callbackArg_0, int callbackArg_1, android.view.KeyEvent callbackArg_2) {
        // fragment
        com.obvitix.transitia.fragment.auth.ChangePasswordFragment fragment = mFragment;
        // fragment.handleChangePasswordDoneAction(view, actionId, event)
        boolean fragmentHandleChangePasswordDoneActionViewActionIdEventInverse = false;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            // The fragment's boolean result is returned as-is, so the fragment decides whether the
            // keyboard action counts as handled.
            fragmentHandleChangePasswordDoneActionViewActionIdEventInverse = fragment.handleChangePasswordDoneAction(callbackArg_0
                , callbackArg_1, callbackArg_2);
            return fragmentHandleChangePasswordDoneActionViewActionIdEventInverse;
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.buttonEnabled
        flag 1 (0x2L): viewModel.errorMessage
        flag 2 (0x4L): viewModel.errorCount
        flag 3 (0x8L): viewModel.emailInput
        flag 4 (0x10L): handler
        flag 5 (0x20L): fragment
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.errorCount > 0 ? @string/change_password_secondButton_label_with_second : @string/change_password_secondButton_label
        flag 9 (0x200L): viewModel.errorCount > 0 ? @string/change_password_secondButton_label_with_second : @string/change_password_secondButton_label
    flag mapping end*/
}
