/*
 * Concrete binding for the profile edit screen. It maps eleven inflated views into the base class
 * fields, attaches listeners during a full invalidation, and copies view model values into the
 * name, gender and birth date fields and the name field's error. Setters and observer callbacks
 * set bits in mDirtyFlags under a lock and request a rebind; executeBindings later takes and
 * clears the bits and updates only the views whose masks match. In the other direction, three
 * inverse listeners write edited values back into the view model, and four handler objects route
 * clicks, the name field's editor action and its focus loss by numeric id.
 */
package com.obvitix.transitia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import account.viewmodel.ProfileViewModel;

import app.binding.BaseTextFormBindings;
import app.binding.DatePickerBindings;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;
import io.belbevia.viaui.view.textfield.DatePickerTextForm;
import io.belbevia.viaui.view.textfield.DropdownTextForm;
import io.belbevia.viaui.view.textview.ViaTextView;

import callback.ClickHandler;
import callback.EditorActionHandler;
import callback.FocusChangeHandler;

public class EditUserProfileFragmentBindingImpl extends EditUserProfileFragmentBinding implements EditorActionHandler.EditorActionCallback, ClickHandler.ClickCallback, FocusChangeHandler.FocusCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No layouts are included. sViewsWithIds maps five views that have ids but no bound
        // expressions to slots 6 to 10 of the bindings array, while slots 0 to 5 hold the views
        // this class updates.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.obvitix.transitia.ResourceIds.appBar, 6);
        sViewsWithIds.put(com.obvitix.transitia.ResourceIds.toolbarTitle, 7);
        sViewsWithIds.put(com.obvitix.transitia.ResourceIds.shimmerLayout, 8);
        sViewsWithIds.put(com.obvitix.transitia.ResourceIds.progressIndicator, 9);
        sViewsWithIds.put(com.obvitix.transitia.ResourceIds.formContainer, 10);
    }
    // Two-way bindings: push the edited field values back into the view model
    private androidx.databinding.InverseBindingListener birthDateandroidXmlDataBi = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.time.LocalDate date = DatePickerBindings.getDate(birthDateField);
            ProfileViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setBirthdate2(date);
            }
        }
    };
    private androidx.databinding.InverseBindingListener genderTextandroidXmlDataB = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = BaseTextFormBindings.getText(genderField);
            ProfileViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setGenderText(text);
            }
        }
    };
    private androidx.databinding.InverseBindingListener nameFieldText = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = BaseTextFormBindings.getText(nameField);
            ProfileViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setUserName2(text);
            }
        }
    };
    @Nullable
    private final android.widget.TextView.OnEditorActionListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback2;
    /**
     * Bits: 0x1 validation message, 0x2 view model replaced or fully changed, 0x4 fragment, 0x8
     * userName2, 0x10 birthdate2, 0x20 genderText, 0x40 full invalidation. The initial -1 is
     * replaced by invalidateAll in the constructor before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public EditUserProfileFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sizes the bindings array at 11 to hold slots 0 to 10 and fills it from the layout before
        // the private constructor casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private EditUserProfileFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7, the view with the toolbarTitle id, becomes the titleText field, and slot 0
        // becomes the coordinator root. The 2 is the number of observed fields.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (ViaButton) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[10]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[9]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[8]
            , (DatePickerTextForm) bindings[4]
            , (DropdownTextForm) bindings[5]
            , (ClearableTextForm) bindings[3]
            , (ViaTextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views; setRootTag then associates
        // the root with this binding.
        this.saveButton.setTag(null);
        this.coordinator.setTag(null);
        this.birthDateField.setTag(null);
        this.genderField.setTag(null);
        this.nameField.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // The numeric ids passed here are what the _internalCallback methods switch on: 1 is the
        // toolbar navigation click, 2 the save button click, 3 the name field's editor action and
        // 4 its focus change.
        mCallback1 = new EditorActionHandler(this, 3);
        mCallback3 = new ClickHandler(this, 1);
        mCallback2 = new FocusChangeHandler(this, 4);
        mCallback4 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs the flags. 0x40 is part of every mask in executeBindings, so
        // it alone forces all reads, view updates and listener setup.
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        // 3 selects the fragment and 12 the view model. Any other id leaves both untouched and
        // returns false, telling the caller the variable does not belong to this binding.
        if (3 == variableId) {
            setFragment((com.obvitix.transitia.fragment.EditUserProfileFragment) variable);
        }
        else if (12 == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.obvitix.transitia.fragment.EditUserProfileFragment Fragment) {
        this.mFragment = Fragment;
        // Sets 0x4, which no mask in executeBindings includes, so a new fragment triggers no view
        // update. The fragment is only read when the editor action fires.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ProfileViewModel ViewModel) {
        // Moves observation to the new view model in slot 1 before storing it, so property changes
        // on it reach onFieldChange case 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used at registration: 0 for the validation LiveData and 1 for
        // the view model. Returning true tells the library a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelValidationMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModel((ProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelValidationMessage(androidx.lifecycle.LiveData<java.lang.String> ViewModelValidationMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ProfileViewModel ViewModel, int fieldId) {
        // fieldId 0 means every property changed, so it sets the same bit as replacing the view
        // model. Field ids 11, 2 and 4 set the userName2, birthdate2 and genderText bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes that arrive during this pass set
        // fresh bits and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelValidationMessageGetValue = null;
        java.lang.String viewModelGenderText = null;
        java.lang.String viewModelUserName2 = null;
        ProfileViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelValidationMessage = null;
        java.time.LocalDate viewModelBirthdate2 = null;

        // 0x7b is every bit except the fragment's 0x4, so a change to the fragment alone skips all
        // view model reads.
        if ((dirtyFlags & 0x7bL) != 0) {


                if ((dirtyFlags & 0x43L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.validationMessage
                            viewModelValidationMessage = viewModel.observeValidationMessage();
                        }
                        // Called even when the LiveData is null, so slot 0 always follows the
                        // current view model's LiveData.
                        updateLiveDataRegistration(0, viewModelValidationMessage);


                        if (viewModelValidationMessage != null) {
                            // read viewModel.validationMessage.getValue()
                            viewModelValidationMessageGetValue = viewModelValidationMessage.getValue();
                        }
                }
                // For example, a genderText change sets only 0x20. Only this 0x62 block matches,
                // so the validation LiveData, name and date are neither read nor rebound.
                if ((dirtyFlags & 0x62L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.genderText
                            viewModelGenderText = viewModel.getGenderText();
                        }
                }
                if ((dirtyFlags & 0x4aL) != 0) {



                        if (viewModel != null) {
                            // read viewModel.userName2
                            viewModelUserName2 = viewModel.getUserName2();
                        }
                }
                if ((dirtyFlags & 0x52L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.birthdate2
                            viewModelBirthdate2 = viewModel.getBirthdate2();
                        }
                }
        }
        // Listener setup runs only on the 0x40 bit from invalidateAll, not on ordinary value
        // changes.
        if ((dirtyFlags & 0x40L) != 0) {

            this.saveButton.setOnClickListener(mCallback4);
            DatePickerBindings.bindDateChanged(this.birthDateField, null, birthDateandroidXmlDataBi);
            BaseTextFormBindings.bindTextWatcher(this.genderField, null, null, null, genderTextandroidXmlDataB);
            this.nameField.setOnEditTextEditorActionListener(mCallback1);
            BaseTextFormBindings.bindFocusChangeListener(this.nameField, mCallback2);
            BaseTextFormBindings.bindTextWatcher(this.nameField, null, null, null, nameFieldText);
            this.toolbar.setNavigationOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            DatePickerBindings.setDate(this.birthDateField, viewModelBirthdate2);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            BaseTextFormBindings.setTextIfChanged(this.genderField, viewModelGenderText);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            BaseTextFormBindings.setTextIfChanged(this.nameField, viewModelUserName2);
        }
        // When the view model or its LiveData is absent, the null message is still passed to
        // setError.
        if ((dirtyFlags & 0x43L) != 0) {

            BaseTextFormBindings.setError(this.nameField, viewModelValidationMessageGetValue);
        }
    }
    /**
     * callbackArg_0 is not checked because only one editor-action handler exists. With no fragment
     * set, the action returns false and the event counts as not handled.
     */
    @Override
    public final boolean _internalCallbackOnEditorAction(int callbackArg_0, android.widget.TextView callbackArg_1, int callbackArg_2, android.view.KeyEvent callbackArg_3) {
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        com.obvitix.transitia.fragment.EditUserProfileFragment fragment = mFragment;



        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {



            return fragment.onNameEditorAction(callbackArg_1, callbackArg_2, callbackArg_3);
        }
        return false;
    }
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, android.view.View callbackArg_1) {
        switch(callbackArg_0) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ProfileViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.updateHasChanges();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ProfileViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.saveProfile();
                }
                break;
            }
        }
    }
    /**
     * callbackArg_2 is the new focus state. callbackArg_0 is not checked because the name field is
     * the only focus target.
     */
    @Override
    public final void _internalCallbackOnFocusChange(int callbackArg_0, android.view.View callbackArg_1, boolean callbackArg_2) {
        // viewModel
        ProfileViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Validate only once the field loses focus
        if (!callbackArg_2 && viewModelJavaLangObjectNull) {


            viewModel.validateName();
        }
    }
}
