/*
 * Concrete binding for the third-party registration layout. It keeps the views in step with the
 * view model's birth date, user name and their two error texts, and forwards user actions back.
 * Setters and LiveData change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, re-reads only the LiveData
 * whose bits are set, re-registers observers and pushes the values into the views. Click, focus
 * and editor-action handlers are built once in the constructor and attached on the first full
 * pass. Two inverse listeners copy the picker date and the typed text back into the view model's
 * LiveData, which in turn marks the matching bit dirty.
 */
package com.obvitix.transitia.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.ResourceIds;

import java.time.LocalDate;

import app.binding.BaseTextFormBindings;
import app.binding.DatePickerBindings;
import callback.ClickHandler;
import callback.EditorActionHandler;
import callback.FocusChangeHandler;
import app.account3.AuthViewModel;
import app.account3.RegisterViewModel;

public class Activity3rdPartyRegisterBindingImpl extends Activity3rdPartyRegisterBinding implements ClickHandler.ClickCallback, FocusChangeHandler.FocusCallback, EditorActionHandler.EditorActionCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions, mapped to their slots in the bindings
        // array (7 to 10); no included layouts are used.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.app_bar, 7);
        sViewsWithIds.put(ResourceIds.collapsing_toolbar, 8);
        sViewsWithIds.put(ResourceIds.container, 9);
        sViewsWithIds.put(ResourceIds.dropdown, 10);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnFocusChangeListener mCallback3;
    private final android.widget.TextView.OnEditorActionListener mCallback1;

    public Activity3rdPartyRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 is the length of the bindings array. Slots 0 to 6 are the views with expressions,
        // cast in the private constructor, and slots 7 to 10 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private Activity3rdPartyRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData observer slots, matching localFieldId 0 to 3 in
        // onFieldChange and the four updateLiveDataRegistration calls.
        super(bindingComponent, root, 4
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[6]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[5]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.obvitix.transitia.view.FontAwareCollapsingToolbarLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (io.belbevia.viaui.view.textfield.DatePickerTextForm) bindings[3]
            , (io.belbevia.viaui.view.textfield.DropdownTextForm) bindings[10]
            , (io.belbevia.viaui.view.textfield.ClearableTextForm) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views; setRootTag then records this
        // binding on the root.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.datePicker.setTag(null);
        this.textField.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickHandler(this, 4);
        mCallback5 = new ClickHandler(this, 5);
        // The toolbar's listener carries source id 1, which _internalCallbackOnClick maps to
        // closeActivity. Here and for mCallback1, which carries id 2, the field suffix is not the
        // source id.
        mCallback2 = new ClickHandler(this, 1);
        mCallback6 = new ClickHandler(this, 6);
        mCallback3 = new FocusChangeHandler(this, 3);
        mCallback1 = new EditorActionHandler(this, 2);
        // Leaves exactly the 0x40 bit set and requests a rebind, so the first executeBindings
        // attaches every listener and reads all four LiveData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 is part of every mask executeBindings
                // tests (0x61, 0x62, 0x64, 0x68 and 0x40). This one bit already forces a full
                // refresh, and it discards the all-ones initial value.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one added by a setter after the last pass, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 routes to setActivity and id 12 to setViewModel. Any other id returns false, so the
        // caller can tell the variable does not belong to this layout.
        if (1 == variableId) {
            setActivity((com.obvitix.transitia.ThirdPartyRegisterActivity) variable);
        }
        else if (12 == variableId) {
            setViewModel((AuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(com.obvitix.transitia.ThirdPartyRegisterActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x10 is in no mask tested by executeBindings, so a new activity triggers no view
            // updates; it is read only when a click or editor action arrives.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(AuthViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every value mask, so the next pass fetches all four LiveData again
            // from the new view model and moves the observer registrations to them.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 birth
        // date, 1 user name, 2 birth-date error, 3 user-name error.
        switch (localFieldId) {
            case 0 :
                return onDateChanged((androidx.lifecycle.MutableLiveData<java.time.LocalDate>) object, fieldId);
            case 1 :
                return onTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onHintChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onSubtitleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        // Returning false for an unknown slot tells the runtime nothing needs rebinding.
        return false;
    }
    private boolean onDateChanged(androidx.lifecycle.MutableLiveData<java.time.LocalDate> object, int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other id leaves the flags alone and returns
        // false. The same rule holds in the three handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Sets 0x2, the bit tested by the user-name mask 0x62.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onHintChanged(androidx.lifecycle.LiveData<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 2 holds the birth-date error, so 0x4 feeds mask 0x64 and the picker's error
                // text.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.lifecycle.LiveData<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 3 holds the user-name error, so 0x8 feeds mask 0x68 and the text field's
                // error.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. Bits that a setter or
        // LiveData change adds during this pass survive for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetBirthDateBirthDateError = null;
        LocalDate viewModelGetBirthDateValue = null;
        androidx.lifecycle.MutableLiveData<java.time.LocalDate> viewModelGetBirthDate = null;
        java.lang.String viewModelGetUserNameUserNameError = null;
        java.lang.String viewModelGetUserNameValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelGetBirthDateError = null;
        RegisterViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelGetUserNameError = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetUserName = null;

        // 0x6f is the union of the four value masks. An activity-only change (0x10) therefore
        // skips every read below.
        if ((dirtyFlags & 0x6fL) != 0) {


            // Example: a birth-date change sets 0x1. Since 0x1 & 0x61 is non-zero, only this block
            // and the setDate step at the end run, and the other three LiveData are not touched.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getBirthDate()
                        viewModelGetBirthDate = viewModel.getBirthDate();
                    }
                    // Registering in slot 0 routes later changes of this LiveData to onFieldChange
                    // case 0; the call runs even when there is no view model and the LiveData is
                    // null.
                    updateLiveDataRegistration(0, viewModelGetBirthDate);


                // With no view model or no LiveData the value stays null, and null is what gets
                // pushed into the picker.
                if (viewModelGetBirthDate != null) {
                    // read viewModel.getBirthDate().getValue()
                    viewModelGetBirthDateValue = viewModelGetBirthDate.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getUserName()
                        viewModelGetUserName = viewModel.getUserName();
                    }
                    updateLiveDataRegistration(1, viewModelGetUserName);


                if (viewModelGetUserName != null) {
                    // read viewModel.getUserName().getValue()
                    viewModelGetUserNameValue = viewModelGetUserName.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getBirthDateError()
                        viewModelGetBirthDateError = viewModel.getBirthDateError();
                    }
                    updateLiveDataRegistration(2, viewModelGetBirthDateError);


                if (viewModelGetBirthDateError != null) {
                    // read viewModel.getBirthDateError().getValue()
                    viewModelGetBirthDateBirthDateError = viewModelGetBirthDateError.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getUserNameError()
                        viewModelGetUserNameError = viewModel.getUserNameError();
                    }
                    updateLiveDataRegistration(3, viewModelGetUserNameError);


                if (viewModelGetUserNameError != null) {
                    // read viewModel.getUserNameError().getValue()
                    viewModelGetUserNameUserNameError = viewModelGetUserNameError.getValue();
                }
            }
        }
        // Listeners are attached only on a full pass (0x40), not on each value change, because
        // their targets are read at event time.
        if ((dirtyFlags & 0x40L) != 0) {

            this.primaryButton.setOnClickListener(mCallback6);
            this.secondaryButton.setOnClickListener(mCallback5);
            this.tertiaryButton.setOnClickListener(mCallback4);
            // dateListener is how edits in the picker reach the view model's birth date.
            DatePickerBindings.bindDateChanged(this.datePicker, null, dateListener);
            this.textField.setOnEditTextEditorActionListener(mCallback1);
            // mCallback3 is what runs the user-name validation when the field loses focus.
            BaseTextFormBindings.bindFocusChangeListener(this.textField, mCallback3);
            // Only the last argument, textListener, is supplied; it copies typed text back into
            // the user name LiveData.
            BaseTextFormBindings.bindTextWatcher(this.textField, null, null, null, textListener);
            this.toolbar.setNavigationOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The date and its error are set under different masks (0x61 and 0x64), so a new error
            // text does not set the date again.
            DatePickerBindings.setDate(this.datePicker, viewModelGetBirthDateValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            BaseTextFormBindings.setError(this.datePicker, viewModelGetBirthDateBirthDateError);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            BaseTextFormBindings.setTextIfChanged(this.textField, viewModelGetUserNameValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            BaseTextFormBindings.setError(this.textField, viewModelGetUserNameUserNameError);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids come from the ClickHandler instances built in the constructor: 1 is toolbar
        // navigation, 4 the tertiary button, 5 the secondary button and 6 the primary button.
        switch(sourceId) {
            case 1: {
                // activity.closeActivity()
                com.obvitix.transitia.ThirdPartyRegisterActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // A click that arrives before setActivity has been called does nothing.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.closeActivity();
                }
                break;
            }
            case 4: {
                // activity.openTermsOfService()
                com.obvitix.transitia.ThirdPartyRegisterActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.openTermsOfService();
                }
                break;
            }
            case 5: {
                // activity.openPrivacyPolicy()
                com.obvitix.transitia.ThirdPartyRegisterActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.openPrivacyPolicy();
                }
                break;
            }
            case 6: {
                // ViewModel
                AuthViewModel viewModel = mViewModel;
                // ViewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // The primary button submits through the view model, not the activity, and does
                // nothing if no view model is set.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.submitRegistration();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // ViewModel
        RegisterViewModel viewModel = mViewModel;
        // ViewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // The view model is read at event time, so a later setViewModel takes effect without a
        // rebind.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // validate the user name once the field loses focus
        if (!callbackArg_1 && viewModelJavaLangObjectNull) {



            viewModel.triggerUserNameValidation();
        }
    }
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId , android.widget.TextView callbackArg_0, int callbackArg_1, android.view.KeyEvent callbackArg_2) {
        // activity
        com.obvitix.transitia.ThirdPartyRegisterActivity activity1 = null;
        // Activity != null
        boolean activityJavaLangObjectNull = false;
        // Activity.onEditorAction(v, actionId, keyEvent)
        boolean activityOnEditorActionV = false;
        // Activity
        activity1 = mActivity;

        // sourceId is ignored because only the text field gets this listener. When no activity is
        // set the result is false, so the editor action is not consumed.
        activityJavaLangObjectNull = (activity1) != (null);
        if (activityJavaLangObjectNull) {



            activityOnEditorActionV = activity1.onEditorAction(callbackArg_0, callbackArg_1, callbackArg_2);
        }
        return activityOnEditorActionV;
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener dateListener = new androidx.databinding.InverseBindingListener() {
        // Reads the picker's current date and writes it into the birth date LiveData. Because
        // setValue fires that LiveData's observers, slot 0 goes dirty and the date is bound back
        // into the picker on a later pass.
        @Override
        public void onChange() {
            // Property: viewModel.getBirthDate()
            // Target: DatePickerBindings.getDate()
            // Value: date
            LocalDate dateInDatePicker = DatePickerBindings.getDate(datePicker);
            // viewModel
            RegisterViewModel viewModel = mViewModel;
            // viewModel.getBirthDate()
            androidx.lifecycle.MutableLiveData<java.time.LocalDate> viewModelGetBirthDate = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model, or a view model without a birth date LiveData, the picked date
            // is dropped.
            if (viewModelJavaLangObjectNull) {


                viewModelGetBirthDate = viewModel.getBirthDate();

                if (viewModelGetBirthDate != null) {
                    viewModelGetBirthDate.setValue(dateInDatePicker);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener textListener = new androidx.databinding.InverseBindingListener() {
        // Writing the typed text into the user name LiveData marks 0x2 through slot 1, so the next
        // pass calls setTextIfChanged with that same string.
        @Override
        public void onChange() {
            // Property: viewModel.getUserName()
            // Target: BaseTextFormBindings.getText()
            // Value: text
            java.lang.String textInTextField = BaseTextFormBindings.getText(textField);
            // viewModel
            RegisterViewModel viewModel = mViewModel;
            // viewModel.getUserName()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetUserName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelGetUserName = viewModel.getUserName();

                if (viewModelGetUserName != null) {
                    viewModelGetUserName.setValue(textInTextField);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.birthDate
        flag 1 (0x2L): viewModel.userName
        flag 2 (0x4L): viewModel.birthDateError
        flag 3 (0x8L): viewModel.userNameError
        flag 4 (0x10L): activity
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
