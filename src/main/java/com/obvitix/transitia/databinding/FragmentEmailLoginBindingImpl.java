/*
 * Binds the email login layout to an AccountViewModel, a SignalViewModel presenter and an
 * EmailLoginFragment, and keeps the views in step with five of the view model's LiveData values in
 * both directions. Setters and LiveData changes only set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits and re-reads and re-applies just the values
 * whose bits are set. Text edits flow back through two inverse listeners into the view model's
 * input LiveData. Button clicks, the password editor action and focus loss on either field reach
 * the three callback methods through handler objects tagged with numeric source IDs.
 */
package com.obvitix.transitia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.obvitix.transitia.ResourceIds;

import app.account3.AccountViewModel;
import app.account3.SignalViewModel;
import app.binding.BaseTextFormBindings;

import callback.ClickHandler;
import callback.EditorActionHandler;
import callback.FocusChangeHandler;

public class FragmentEmailLoginBindingImpl extends FragmentEmailLoginBinding implements ClickHandler.ClickCallback, EditorActionHandler.EditorActionCallback, FocusChangeHandler.FocusCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the IDs of four children that carry no bindings to slots 7 to 10 of the array that
        // mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.messageView, 7);
        sViewsWithIds.put(ResourceIds.barrier, 8);
        sViewsWithIds.put(ResourceIds.formLayout, 9);
        sViewsWithIds.put(ResourceIds.titleView, 10);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener emailInputInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the email field's text changes and copies the text into the view model's
            // emailInput, doing nothing if the view model or that LiveData is null; the setValue
            // sets dirty bit 0x10 through the observer registered in executeBindings, so the next
            // pass writes the value back through setTextIfChanged.
            String email = BaseTextFormBindings.getText(emailField);
            AccountViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> emailInput = viewModel.getEmailInput();
                if (emailInput != null) {
                    emailInput.setValue(email);
                }
            }
        }
    };
    private InverseBindingListener passwordInputInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Mirrors the email listener for the password field, feeding passwordInput and
            // therefore dirty bit 0x1.
            String password = BaseTextFormBindings.getText(passwordField);
            AccountViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> passwordInput = viewModel.getPasswordInput();
                if (passwordInput != null) {
                    passwordInput.setValue(password);
                }
            }
        }
    };
    /**
     * One bit per source: 0x1 passwordInput, 0x2 emailError, 0x4 passwordError, 0x8 ready, 0x10
     * emailInput, 0x20 presenter, 0x40 fragment, 0x80 view model, 0x100 full rebind; the
     * constructor replaces this all-ones start value through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener forgotPasswordClickListener;
    @NonNull
    private final android.view.View.OnClickListener loginClickListener;
    @NonNull
    private final android.view.View.OnFocusChangeListener emailFocusListener;
    @NonNull
    private final android.view.View.OnFocusChangeListener passwordFocusListener;
    @NonNull
    private final android.view.View.OnClickListener continueClickListener;
    @NonNull
    private final android.view.View.OnClickListener registerClickListener;
    @NonNull
    private final android.widget.TextView.OnEditorActionListener passwordEditorActionListener;

    public FragmentEmailLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array; the private constructor takes the root layout from
        // slot 0, the four buttons and two fields from slots 1 to 6, and the sViewsWithIds views
        // from slots 7 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentEmailLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData registration slots, matching localFieldId 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[1]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[2]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[5]
            , (io.belbevia.viaui.view.button.ViaButton) bindings[6]
            , (io.belbevia.viaui.view.textfield.GroupFocusableLayout) bindings[9]
            , (io.belbevia.viaui.view.textfield.ClearableTextForm) bindings[3]
            , (io.belbevia.viaui.view.textfield.PasswordToggleTextForm) bindings[4]
            , (io.belbevia.viaui.view.textview.ViaTextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.forgotPasswordButton.setTag(null);
        this.continueButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emailField.setTag(null);
        this.passwordField.setTag(null);
        // Records this binding on the root view after the child tags are cleared.
        setRootTag(root);
        // listeners
        forgotPasswordClickListener = new ClickHandler(this, 6);
        passwordEditorActionListener = new EditorActionHandler(this, 4);
        emailFocusListener = new FocusChangeHandler(this, 3);
        passwordFocusListener = new FocusChangeHandler(this, 5);
        continueClickListener = new ClickHandler(this, 7);
        registerClickListener = new ClickHandler(this, 2);
        loginClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x100 is part of every mask in executeBindings, so this
                // one bit makes the next pass do all of its work.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the presenter and fragment bits that no
            // executeBindings branch tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The IDs 7, 3 and 12 are the same ones the setters pass to notifyPropertyChanged; an
        // unknown ID returns false and changes nothing.
        if (7 == variableId) {
            setPresenter((SignalViewModel) variable);
        }
        else if (3 == variableId) {
            setFragment((com.obvitix.transitia.fragment.auth.EmailLoginFragment) variable);
        }
        else if (12 == variableId) {
            setViewModel((AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable SignalViewModel Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x20 is in no executeBindings mask, so a new presenter updates no view; the
            // click callback reads mPresenter when a click arrives. The fragment's bit 0x40 below
            // works the same way.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable com.obvitix.transitia.fragment.auth.EmailLoginFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable AccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every LiveData mask, so the next pass re-reads all five LiveData from
            // the new view model and re-registers them; with a null view model the fields receive
            // null text and errors, and the two ready-driven buttons are disabled.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, and
        // each helper maps it to one dirty bit. For example, a new value on ready (slot 3) sets
        // 0x8, and the next pass re-reads only ready and updates the enabled state of two buttons.
        switch (localFieldId) {
            case 0 :
                return updateRegistrationZero((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return updateRegistrationTwo((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return updateRegistrationThree((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return updateRegistrationFour((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return updateRegistrationFive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean updateRegistrationZero(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPasswordInput, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; any other field ID reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean updateRegistrationTwo(androidx.lifecycle.LiveData<java.lang.String> viewModelEmailError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean updateRegistrationThree(androidx.lifecycle.LiveData<java.lang.String> viewModelPasswordError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean updateRegistrationFour(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelReady, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean updateRegistrationFive(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a change that arrives while views are
        // being updated sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPasswordInputGetValue = null;
        java.lang.String viewModelEmailErrorGetValue = null;
        java.lang.String viewModelPasswordErrorGetValue = null;
        java.lang.String viewModelEmailGetValue = null;
        boolean viewModelReadyGetValue = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelEmailInput = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPasswordInput = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelEmailError = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelReady = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPasswordError = null;
        AccountViewModel viewModel = mViewModel;

        // 0x19f combines the full-rebind bit, the view model bit and the five LiveData bits. Each
        // nested mask is 0x180 plus one LiveData bit, so a LiveData is re-read when it changed
        // itself, when the view model was replaced, or on a full rebind.
        if ((dirtyFlags & 0x19fL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordInput
                        viewModelPasswordInput = viewModel.getPasswordInput();
                    }
                    // Registration runs even when the LiveData is null, so the slot follows the
                    // current view model.
                    updateLiveDataRegistration(0, viewModelPasswordInput);


                    if (viewModelPasswordInput != null) {
                        // read viewModel.passwordInput.getValue()
                        viewModelPasswordInputGetValue = viewModelPasswordInput.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emailError
                        viewModelEmailError = viewModel.getEmailErrorLiveData();
                    }
                    updateLiveDataRegistration(1, viewModelEmailError);


                    if (viewModelEmailError != null) {
                        // read viewModel.emailError.getValue()
                        viewModelEmailErrorGetValue = viewModelEmailError.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordError
                        viewModelPasswordError = viewModel.getPasswordErrorLiveData();
                    }
                    updateLiveDataRegistration(2, viewModelPasswordError);


                    if (viewModelPasswordError != null) {
                        // read viewModel.passwordError.getValue()
                        viewModelPasswordErrorGetValue = viewModelPasswordError.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ready
                        viewModelReady = viewModel.getReady();
                    }
                    updateLiveDataRegistration(3, viewModelReady);


                    if (viewModelReady != null) {
                        // read viewModel.ready.getValue()
                        viewModelReadyGetValue = ViewDataBinding.safeUnbox(viewModelReady.getValue());
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emailInput
                        viewModelEmailInput = viewModel.getEmailInput();
                    }
                    updateLiveDataRegistration(4, viewModelEmailInput);


                    if (viewModelEmailInput != null) {
                        // read viewModel.emailInput.getValue()
                        viewModelEmailGetValue = viewModelEmailInput.getValue();
                    }
            }
        }
        // Listeners and text watchers are attached only on a full rebind, which the constructor
        // triggers; a new view model does not re-attach them.
        if ((dirtyFlags & 0x100L) != 0) {

            this.loginButton.setOnClickListener(loginClickListener);
            this.registerButton.setOnClickListener(registerClickListener);
            this.forgotPasswordButton.setOnClickListener(forgotPasswordClickListener);
            this.continueButton.setOnClickListener(continueClickListener);
            BaseTextFormBindings.bindFocusChangeListener(this.emailField, emailFocusListener);
            // The inverse listener is the last argument, so user edits reach
            // emailInputInverseListener.
            BaseTextFormBindings.bindTextWatcher(this.emailField, null, null, null, emailInputInverseListener);
            this.passwordField.setOnEditTextEditorActionListener(passwordEditorActionListener);
            BaseTextFormBindings.bindFocusChangeListener(this.passwordField, passwordFocusListener);
            BaseTextFormBindings.bindTextWatcher(this.passwordField, null, null, null, passwordInputInverseListener);
        }
        // Each apply block uses the same mask as the block that computed its value, so a value is
        // applied only in a pass that also read it.
        if ((dirtyFlags & 0x188L) != 0) {

            this.forgotPasswordButton.setEnabled(viewModelReadyGetValue);
            this.continueButton.setEnabled(viewModelReadyGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            BaseTextFormBindings.setTextIfChanged(this.emailField, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            BaseTextFormBindings.setError(this.emailField, viewModelEmailErrorGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            BaseTextFormBindings.setTextIfChanged(this.passwordField, viewModelPasswordInputGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            BaseTextFormBindings.setError(this.passwordField, viewModelPasswordErrorGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // viewModel
        AccountViewModel viewModel = mViewModel;
        // fragment
        com.obvitix.transitia.fragment.auth.EmailLoginFragment fragment = mFragment;
        // presenter
        SignalViewModel presenter = mPresenter;



        // The variables are read at click time, so the latest setter values apply without a
        // rebind. Login (1) calls the fragment's navigateBackOrFinish, continue (7) calls the view
        // model's submitLogin, register (2) sends the presenter's signal and forgot password (6)
        // calls navigateToNextScreen. Each call is skipped when its target is null.
        switch(sourceId) {
            case 1: {
                // fragment != null
                boolean fragmentNotNull = false;



                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {




                    fragment.navigateBackOrFinish();
                }
                break;
            }
            case 7: {
                // viewModel != null
                boolean viewModelNotNull = false;



                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {




                    viewModel.submitLogin();
                }
                break;
            }
            case 2: {
                // presenter != null
                boolean presenterNotNull = false;



                presenterNotNull = (presenter) != (null);
                if (presenterNotNull) {




                    presenter.sendSignal();
                }
                break;
            }
            case 6: {
                // fragment != null
                boolean fragmentNotNull = false;



                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {




                    fragment.navigateToNextScreen();
                }
                break;
            }
        }
    }
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId , android.widget.TextView view, int actionId, android.view.KeyEvent event) {
        // fragment != null
        boolean fragmentNotNull = false;
        // fragment.onSubmitAction(v, actionId, event)
        boolean submitActionHandled = false;
        // fragment
        com.obvitix.transitia.fragment.auth.EmailLoginFragment fragment = mFragment;



        // The source ID is not checked because only the password field uses this callback; without
        // a fragment the action reports false.
        fragmentNotNull = (fragment) != (null);
        if (fragmentNotNull) {


            submitActionHandled = fragment.onSubmitAction(view, actionId, event);
        }
        return submitActionHandled;
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View view, boolean hasFocus) {
        // viewModel
        AccountViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelNotNull = false;



        // Both focus sources clear the view model's error when their field loses focus; gaining
        // focus does nothing.
        switch(sourceId) {
            case 3: {
                viewModelNotNull = (viewModel) != (null);
                if (!hasFocus && viewModelNotNull) {


                    viewModel.clearError();
                }
                break;
            }
            case 5: {
                viewModelNotNull = (viewModel) != (null);
                if (!hasFocus && viewModelNotNull) {


                    viewModel.clearError();
                }
                break;
            }
        }
    }
}
