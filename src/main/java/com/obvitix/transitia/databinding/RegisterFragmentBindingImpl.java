/*
 * Implements two-way binding between the registration form and its view model. The constructor
 * maps thirteen views, creates eight listener objects that route clicks, focus changes and editor
 * actions back here by source id, and marks everything dirty. executeBindings then reads only the
 * LiveData values whose bits in mDirtyFlags are set, registers observers on them, and pushes
 * values and errors into the fields. LiveData changes arrive in onFieldChange and set one bit
 * each. Field edits flow back through the four inverse listeners, while clicks and focus loss are
 * forwarded to the fragment or view model.
 */
package com.obvitix.transitia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.ResourceIds;

import app.binding.BaseTextFormBindings;
import app.binding.DatePickerBindings;

import callback.ClickHandler;
import callback.EditorActionHandler;
import callback.FocusChangeHandler;

import app.account3.RegisterViewModel;

/**
 * Implements the three callback interfaces so the shared handler objects can call back into this
 * binding with the id of the view they serve.
 */
public class RegisterFragmentBindingImpl extends RegisterFragmentBinding implements EditorActionHandler.EditorActionCallback, FocusChangeHandler.FocusCallback, ClickHandler.ClickCallback {

    /**
     * Null, so mapBindings treats the layout as having no included binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 9 to 12 are found through their resource ids. These four views get no values or
        // listeners in executeBindings; they are only exposed as fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.app_bar_layout, 9);
        sViewsWithIds.put(ResourceIds.collapsing_toolbar, 10);
        sViewsWithIds.put(ResourceIds.form_container, 11);
        sViewsWithIds.put(ResourceIds.dropdown_field, 12);
    }
    /**
     * Each listener is a handler built with this binding and a number. The number reaches the
     * _internalCallback methods as sourceId, which is how a single method tells the views apart.
     */
    @NonNull
    private final android.widget.TextView.OnEditorActionListener mCallback4;
    @NonNull
    private final android.view.View.OnFocusChangeListener mCallback2;
    @NonNull
    private final android.view.View.OnClickListener mCallback8;
    @NonNull
    private final android.view.View.OnClickListener mCallback6;
    @NonNull
    private final android.view.View.OnClickListener mCallback7;
    @NonNull
    private final android.view.View.OnFocusChangeListener mCallback3;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnFocusChangeListener mCallback5;

    public RegisterFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 13-slot array, one slot per view the binding keeps.
        // Slot 0 is the root coordinator layout, as the cast of bindings[0] shows.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RegisterFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the count of observable slots, matching the local field ids 0 to 7 used by
        // updateLiveDataRegistration and onFieldChange. Each cast fixes which slot feeds which
        // field: bindings[8] becomes primaryButton and bindings[6] tertiaryButton, so these
        // numbers must agree with how the layout was mapped.
        super(bindingComponent, root, 8
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[8]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[7]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.obvitix.transitia.view.FontAwareCollapsingToolbarLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (io.belbevia.viaui.view.textfield.DatePickerTextForm) bindings[5]
            , (io.belbevia.viaui.view.textfield.ClearableTextForm) bindings[2]
            , (io.belbevia.viaui.view.textfield.DropdownTextForm) bindings[12]
            , (io.belbevia.viaui.view.textfield.PasswordToggleTextForm) bindings[3]
            , (io.belbevia.viaui.view.textfield.ClearableTextForm) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // The nine views in slots 0 to 8 have their tags reset to null once they are held in
        // fields.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.dateField.setTag(null);
        this.nameField.setTag(null);
        this.passwordField.setTag(null);
        this.emailField.setTag(null);
        this.toolbar.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // finds this object instead of mapping again.
        setRootTag(root);
        // listeners
        mCallback4 = new EditorActionHandler(this, 4);
        mCallback2 = new FocusChangeHandler(this, 2);
        mCallback8 = new ClickHandler(this, 8);
        mCallback6 = new ClickHandler(this, 6);
        mCallback7 = new ClickHandler(this, 7);
        mCallback3 = new FocusChangeHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        mCallback5 = new FocusChangeHandler(this, 5);
        // Runs last, after every callback field is set, because the first pass attaches those
        // listeners to the views. The inverse listeners it also attaches are field initializers,
        // which Java runs before this constructor body.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the initial bit 0x400, yet every mask in executeBindings contains
                // 0x400 (0x6ff and 0x601 through 0x680). The next pass therefore rereads every
                // value and reattaches all listeners. Any other pending bits are replaced, and
                // this full pass covers everything they would have triggered.
                mDirtyFlags = 0x400L;
        }
        // requestRebind schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including 0x100 when setFragment alone was
            // called.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 and 12 are the variable ids for fragment and viewModel, the same numbers passed to
        // notifyPropertyChanged in the setters. Any other id returns false, telling the caller
        // that the variable does not belong to this layout.
        if (3 == variableId) {
            setFragment((com.obvitix.transitia.fragment.auth.RegisterFragment) variable);
        }
        else if (12 == variableId) {
            setViewModel((RegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.obvitix.transitia.fragment.auth.RegisterFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // 0x100 appears in none of the masks in executeBindings, so this rebind changes no
            // view. The click and editor callbacks read mFragment when they run, so the new
            // fragment takes effect at the next event.
            mDirtyFlags |= 0x100L;
        }
        // binding variable id of "fragment"
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable RegisterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x200 is part of every value mask, so a new view model makes the next pass reread
            // all eight LiveData objects and move the observers onto them.
            mDirtyFlags |= 0x200L;
        }
        // binding variable id of "viewModel"
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and each slot sets one
        // bit; slot 3, the birth date, sets 0x8. A true result has the base class schedule a
        // rebind, while an unknown slot returns false and changes nothing.
        switch (localFieldId) {
            case 0 :
                return onFirstValueChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onSecondValueChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onThirdValueChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onDateValueChanged((androidx.lifecycle.MutableLiveData<java.time.LocalDate>) object, fieldId);
            case 4 :
                return onFourthValueChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onFifthValueChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onSixthValueChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onSeventhValueChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole observed value
    private boolean onFirstValueChanged(androidx.lifecycle.MutableLiveData<java.lang.String> FirstValue, int fieldId) {
        // Only fieldId 0 sets the bit here, 0x1 for the password. The seven handlers below follow
        // the same pattern, each with its own bit from 0x2 up to 0x80 as listed in the flag
        // mapping.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSecondValueChanged(androidx.lifecycle.LiveData<java.lang.String> SecondValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onThirdValueChanged(androidx.lifecycle.LiveData<java.lang.String> ThirdValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * The date slot sets 0x8, which in executeBindings drives both the reread of the birth date
     * and the setDate call on dateField.
     */
    private boolean onDateValueChanged(androidx.lifecycle.MutableLiveData<java.time.LocalDate> DateValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onFourthValueChanged(androidx.lifecycle.MutableLiveData<java.lang.String> FourthValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onFifthValueChanged(androidx.lifecycle.LiveData<java.lang.String> FifthValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSixthValueChanged(androidx.lifecycle.LiveData<java.lang.String> SixthValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSeventhValueChanged(androidx.lifecycle.MutableLiveData<java.lang.String> SeventhValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and the reset happen under one lock. A change that arrives while the views are
        // being updated therefore sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals come in pairs: capitalized names hold unwrapped values and lowercase names hold
        // the LiveData objects. All start null, so a missing view model or LiveData writes null
        // into the matching field.
        java.lang.String ViewModelPassword = null;
        java.lang.String ViewModelNameValidationError = null;
        java.lang.String ViewModelPasswordValidationError = null;
        java.time.LocalDate ViewModelDateValue = null;
        java.lang.String ViewModelEmail = null;
        java.lang.String ViewModelDateValidationError = null;
        java.lang.String ViewModelEmailValidationError = null;
        java.lang.String ViewModelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelNameValidationError = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPasswordValidationError = null;
        androidx.lifecycle.MutableLiveData<java.time.LocalDate> viewModelDateValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDateValidationError = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelEmailValidationError = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
        // mViewModel is read once into a local, so every read in this pass uses the same view
        // model.
        RegisterViewModel viewModel = mViewModel;

        // 0x6ff covers the eight LiveData bits plus the viewModel and initial bits. With only the
        // fragment bit 0x100 set, this whole read phase is skipped.
        if ((dirtyFlags & 0x6ffL) != 0) {
            // A password edit sets only 0x1, so of the eight blocks only this one runs. A new view
            // model (0x200) or the first pass (0x400) runs all eight.
            if ((dirtyFlags & 0x601L) != 0) {

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                // Called even when the holder is null, so slot 0 always follows whatever LiveData
                // the current view model returns, or none.
                updateLiveDataRegistration(0, viewModelPassword);

                if (viewModelPassword != null) {
                    // read viewModel.password.getValue()
                    ViewModelPassword = viewModelPassword.getValue();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                if (viewModel != null) {
                    // read viewModel.nameValidationError
                    viewModelNameValidationError = viewModel.getUserNameError();
                }
                updateLiveDataRegistration(1, viewModelNameValidationError);

                if (viewModelNameValidationError != null) {
                    // read viewModel.nameValidationError.getValue()
                    ViewModelNameValidationError = viewModelNameValidationError.getValue();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                if (viewModel != null) {
                    // read viewModel.passwordValidationError
                    viewModelPasswordValidationError = viewModel.getPasswordError();
                }
                updateLiveDataRegistration(2, viewModelPasswordValidationError);

                if (viewModelPasswordValidationError != null) {
                    // read viewModel.passwordValidationError.getValue()
                    ViewModelPasswordValidationError = viewModelPasswordValidationError.getValue();
                }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                if (viewModel != null) {
                    // read viewModel.dateValue
                    viewModelDateValue = viewModel.getBirthDate();
                }
                updateLiveDataRegistration(3, viewModelDateValue);

                if (viewModelDateValue != null) {
                    // read viewModel.dateValue.getValue()
                    ViewModelDateValue = viewModelDateValue.getValue();
                }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                }
                updateLiveDataRegistration(4, viewModelEmail);

                if (viewModelEmail != null) {
                    // read viewModel.email.getValue()
                    ViewModelEmail = viewModelEmail.getValue();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                if (viewModel != null) {
                    // read viewModel.dateValidationError
                    viewModelDateValidationError = viewModel.getBirthDateError();
                }
                updateLiveDataRegistration(5, viewModelDateValidationError);

                if (viewModelDateValidationError != null) {
                    // read viewModel.dateValidationError.getValue()
                    ViewModelDateValidationError = viewModelDateValidationError.getValue();
                }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                if (viewModel != null) {
                    // read viewModel.emailValidationError
                    viewModelEmailValidationError = viewModel.getEmailError();
                }
                updateLiveDataRegistration(6, viewModelEmailValidationError);

                if (viewModelEmailValidationError != null) {
                    // read viewModel.emailValidationError.getValue()
                    ViewModelEmailValidationError = viewModelEmailValidationError.getValue();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getUserName();
                }
                updateLiveDataRegistration(7, viewModelName);

                if (viewModelName != null) {
                    // read viewModel.name.getValue()
                    ViewModelName = viewModelName.getValue();
                }
            }
        }
        // Only the initial bit attaches listeners, so they are set once per invalidateAll. They
        // remain correct across view model and fragment changes because the handlers read
        // mViewModel and mFragment when invoked.
        if ((dirtyFlags & 0x400L) != 0) {

            this.primaryButton.setOnClickListener(mCallback8);
            this.secondaryButton.setOnClickListener(mCallback7);
            this.tertiaryButton.setOnClickListener(mCallback6);
            DatePickerBindings.bindDateChanged(this.dateField, null, dateInverseListener);
            BaseTextFormBindings.bindFocusChangeListener(this.nameField, mCallback2);
            // nameInverseListener is the only non-null watcher argument, so edits reach the view
            // model only through it.
            BaseTextFormBindings.bindTextWatcher(this.nameField, null, null, null, nameInverseListener);
            BaseTextFormBindings.bindFocusChangeListener(this.passwordField, mCallback3);
            BaseTextFormBindings.bindTextWatcher(this.passwordField, null, null, null, passwordInverseListener);
            this.emailField.setOnEditTextEditorActionListener(mCallback4);
            BaseTextFormBindings.bindFocusChangeListener(this.emailField, mCallback5);
            BaseTextFormBindings.bindTextWatcher(this.emailField, null, null, null, emailInverseListener);
            this.toolbar.setNavigationOnClickListener(mCallback1);
        }
        // Each field write uses the same mask as the read that produced its value, so a field is
        // written only when its LiveData, the view model or the initial bit changed. For example,
        // a new email error (0x40) updates only emailField's error.
        if ((dirtyFlags & 0x608L) != 0) {

            DatePickerBindings.setDate(this.dateField, ViewModelDateValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            BaseTextFormBindings.setError(this.dateField, ViewModelDateValidationError);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            BaseTextFormBindings.setTextIfChanged(this.nameField, ViewModelName);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            BaseTextFormBindings.setError(this.nameField, ViewModelNameValidationError);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            BaseTextFormBindings.setTextIfChanged(this.passwordField, ViewModelPassword);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            BaseTextFormBindings.setError(this.passwordField, ViewModelPasswordValidationError);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            BaseTextFormBindings.setTextIfChanged(this.emailField, ViewModelEmail);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            BaseTextFormBindings.setError(this.emailField, ViewModelEmailValidationError);
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId, android.widget.TextView callbackArg_0, int callbackArg_1, android.view.KeyEvent callbackArg_2) {
        // fragment
        com.obvitix.transitia.fragment.auth.RegisterFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // sourceId is not checked because mCallback4 is the only editor-action listener. With no
        // fragment the method returns false, which tells the text view that the action was not
        // handled.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {



            return fragment.onEditorAction(callbackArg_0, callbackArg_1, callbackArg_2);
        }
        return false;
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // viewModel
        RegisterViewModel viewModel = mViewModel;



        // Ids 2, 3 and 5 match mCallback2, mCallback3 and mCallback5 on the name, password and
        // email fields. Gaining focus, or having no view model, does nothing.
        switch(sourceId) {
            case 5: {
                // focus left the email field
                if (!callbackArg_1 && viewModel != null) {
                    viewModel.triggerEmailValidation();
                }
                break;
            }
            case 3: {
                // focus left the password field
                if (!callbackArg_1 && viewModel != null) {
                    viewModel.triggerPasswordValidation();
                }
                break;
            }
            case 2: {
                // focus left the name field
                if (!callbackArg_1 && viewModel != null) {
                    viewModel.triggerUserNameValidation();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // fragment
        com.obvitix.transitia.fragment.auth.RegisterFragment fragment = mFragment;
        // viewModel
        RegisterViewModel viewModel = mViewModel;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment != null
        boolean fragmentJavaLangObjectNull1 = false;
        // fragment != null
        boolean fragmentJavaLangObjectNull2 = false;



        // The ids match the listeners set in executeBindings: 8 is the primary button, 7 the
        // secondary, 6 the tertiary and 1 the toolbar's navigation icon. Only the primary button
        // goes to the view model and the rest go to the fragment; a missing target makes the click
        // do nothing.
        switch(sourceId) {
            case 8: {
                // viewModel
                if (viewModel != null) {
                    viewModel.submitRegistration();
                }
                break;
            }
            case 7: {
                // fragment
                fragmentJavaLangObjectNull1 = (fragment) != (null);
                if (fragmentJavaLangObjectNull1) {
                    fragment.openTermsOfService();
                }
                break;
            }
            case 6: {
                // fragment
                fragmentJavaLangObjectNull2 = (fragment) != (null);
                if (fragmentJavaLangObjectNull2) {
                    fragment.openPrivacyPolicy();
                }
                break;
            }
            case 1: {
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.navigateBack();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener dateInverseListener = new androidx.databinding.InverseBindingListener() {
        // Reads the picked date and stores it in the birth date LiveData. When the observer on
        // slot 3 is notified of that store, onFieldChange sets 0x8, and the next pass hands the
        // same date back through setDate.
        @Override
        public void onChange() {
            // Inverse of viewModel.dateValue.getValue()
            //         is DatePickerBindings.getDate(dateField)
            java.time.LocalDate dateFieldGetDate = DatePickerBindings.getDate(dateField);
            // viewModel
            RegisterViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.dateValue
            androidx.lifecycle.MutableLiveData<java.time.LocalDate> viewModelDateValue = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelDateValue = viewModel.getBirthDate();
                if (viewModelDateValue != null) {
                    viewModelDateValue.setValue(dateFieldGetDate);
                }
            }
        }
    };
    /**
     * Copies the name field's text into the user name LiveData. If the view model or its LiveData
     * is null, the edit is dropped. The store leads to bit 0x80, so the next pass calls
     * setTextIfChanged with that same text.
     */
    private androidx.databinding.InverseBindingListener nameInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name.getValue()
            //         is BaseTextFormBindings.getText(nameField)
            java.lang.String nameFieldGetText = BaseTextFormBindings.getText(nameField);
            // viewModel
            RegisterViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.name
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelName = viewModel.getUserName();
                if (viewModelName != null) {
                    viewModelName.setValue(nameFieldGetText);
                }
            }
        }
    };
    /**
     * Same flow for the password, ending in bit 0x1 and a setTextIfChanged on passwordField.
     */
    private androidx.databinding.InverseBindingListener passwordInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            //         is BaseTextFormBindings.getText(passwordField)
            java.lang.String passwordFieldGetText = BaseTextFormBindings.getText(passwordField);
            // viewModel
            RegisterViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    viewModelPassword.setValue(passwordFieldGetText);
                }
            }
        }
    };
    /**
     * Same flow for the email, ending in bit 0x10. With no view model, the typed text stays only
     * in the view.
     */
    private androidx.databinding.InverseBindingListener emailInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email.getValue()
            //         is BaseTextFormBindings.getText(emailField)
            java.lang.String emailFieldGetText = BaseTextFormBindings.getText(emailField);
            // viewModel
            RegisterViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.email
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelEmail = viewModel.getEmail();
                if (viewModelEmail != null) {
                    // setValue rather than postValue is used, so the new text reaches the LiveData
                    // at once on the calling thread.
                    viewModelEmail.setValue(emailFieldGetText);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.password
        flag 1 (0x2L): viewModel.nameValidationError
        flag 2 (0x4L): viewModel.passwordValidationError
        flag 3 (0x8L): viewModel.dateValue
        flag 4 (0x10L): viewModel.email
        flag 5 (0x20L): viewModel.dateValidationError
        flag 6 (0x40L): viewModel.emailValidationError
        flag 7 (0x80L): viewModel.name
        flag 8 (0x100L): fragment
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): initial binding of listeners
    flag mapping end*/
}
