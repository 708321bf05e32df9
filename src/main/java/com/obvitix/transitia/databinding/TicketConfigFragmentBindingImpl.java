/*
 * Binds a ticket booking form to a BookingViewModel and a TicketConfigFragment: seven text forms,
 * a checkbox and several labels show the view model's LiveData and StateFlow values, and user
 * edits flow back through inverse listeners. Each observable owns a slot number and a dirty bit in
 * mDirtyFlags. Change notifications set bits, and executeBindings takes a snapshot of them,
 * re-reads only the dirty sources and pushes the values into the views. Click, focus and editor
 * events come back here from the constructor's handler objects with a source id that picks the
 * method to call. setViewModel and invalidateAll set bits that every block tests, forcing a full
 * refresh.
 */
package com.obvitix.transitia.databinding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.BaseTextFormBindings;
import app.theme.data.TextFormAttributes;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.fragment.booking.TicketConfigFragment;

import booking.viewmodel.BookingViewModel;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;
import io.belbevia.viaui.view.textfield.MultilineTextForm;

import callback.ClickHandler;
import callback.EditorActionHandler;
import callback.FocusChangeHandler;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Implements the three handler callback interfaces so that the FocusChangeHandler, ClickHandler
 * and EditorActionHandler objects built in the constructor can call back into the
 * _internalCallback methods below. Each handler passes its own source id, and the switch in the
 * matching method uses that id to choose the view-model or fragment call.
 */
public class TicketConfigFragmentBindingImpl extends TicketConfigFragmentBinding implements FocusChangeHandler.FocusCallback, ClickHandler.ClickCallback, EditorActionHandler.EditorActionCallback {

    /**
     * Null because this layout nests no included bindings, so mapBindings has no child bindings to
     * create or place in the array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids of views that have ids but no bound expressions to fixed slots 19 to 23 of
     * the bindings array. The constructor reads those slots and casts them to AppBarLayout,
     * TextView and ImageView for the base class.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 18 come from the tagged views in the layout. These five entries fill the
        // remaining slots of the 24-entry array that the public constructor asks mapBindings for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.app_bar, 19);
        sViewsWithIds.put(ResourceIds.header_label, 20);
        sViewsWithIds.put(ResourceIds.info_label, 21);
        sViewsWithIds.put(ResourceIds.leading_icon, 22);
        sViewsWithIds.put(ResourceIds.trailing_icon, 23);
    }
    // views
    @NonNull
    private final Toolbar mboundView1;
    /**
     * Checkbox two-way bound to getTermsAccepted: executeBindings sets its checked state from slot
     * 20, and checkBoxListener writes user changes back to the same LiveData.
     */
    @NonNull
    private final MaterialCheckBox mboundView16;
    /**
     * Button whose clicks go through mCallback9, which carries source id 12, and end in
     * fragment.onInputDone.
     */
    @NonNull
    private final ViaButton mboundView18;
    // listeners
    @NonNull
    private final View.OnFocusChangeListener mCallback15;
    /**
     * Carries source id 8. It is attached to passengerField, and losing focus there runs
     * viewModel.checkLastName.
     */
    @NonNull
    private final View.OnFocusChangeListener mCallback8;
    /**
     * Carries source id 6. It is attached to cityField, and losing focus there runs
     * viewModel.checkFirstName.
     */
    @NonNull
    private final View.OnFocusChangeListener mCallback14;
    /**
     * Carries source id 10. It is attached to nameField, and losing focus there runs
     * viewModel.checkContactEmail.
     */
    @NonNull
    private final View.OnFocusChangeListener mCallback7;
    /**
     * Carries source id 9. It is attached to emailField, and losing focus there runs
     * viewModel.checkGivenName.
     */
    @NonNull
    private final View.OnFocusChangeListener mCallback13;
    /**
     * Carries source id 3. A click on firstButton through it calls viewModel.loadVerifiedUserName.
     */
    @NonNull
    private final View.OnClickListener mCallback10;
    /**
     * Carries source id 4. A click on secondButton through it calls viewModel.loadPassengerInfo.
     */
    @NonNull
    private final View.OnClickListener mCallback11;
    /**
     * Carries source id 1. It is set as the toolbar's navigation click listener, which calls
     * fragment.exitFlow(true).
     */
    @NonNull
    private final View.OnClickListener mCallback18;
    /**
     * Carries source id 2. It is attached to totalText, so tapping that text calls
     * fragment.showPopup.
     */
    @NonNull
    private final View.OnClickListener mCallback12;
    /**
     * Carries source id 11. It is the only editor-action listener, attached to notesField, and it
     * forwards to fragment.onEditorAction.
     */
    @NonNull
    private final TextView.OnEditorActionListener mCallback17;
    /**
     * Carries source id 7. It is attached to dateField, and losing focus there runs
     * viewModel.checkPhoneNumber.
     */
    @NonNull
    private final View.OnFocusChangeListener mCallback16;
    /**
     * Carries source id 12. It is attached to mboundView18 and leads to fragment.onInputDone.
     */
    @NonNull
    private final View.OnClickListener mCallback9;
    /**
     * Reverse direction for the checkbox. CompoundButtonBindingAdapter.setListeners installs it,
     * and on each check change it copies isChecked into getTermsAccepted. If the view model or its
     * LiveData is null the change is dropped, so the box and the model can differ until the next
     * pass sets the box again.
     */
    @Nullable
    private InverseBindingListener checkBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.termsAccepted.getValue()
            //         is viewModel.termsAccepted.setValue((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView16.isChecked();
            // localize variables for thread safety
            BookingViewModel viewModel = TicketConfigFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                // This is the same LiveData that slot 20 observes. Writing it sets bit 0x100000,
                // so the next pass reads the value back and passes it to setChecked.
                MutableLiveData viewModelTermsAccepted = viewModel.getTermsAccepted();
                if (viewModelTermsAccepted != null) {
                    viewModelTermsAccepted.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies nameField's text into getContactEmailInput. That LiveData is also the one read at
     * slot 8 to fill nameField, so a typed value is written there, marks bit 0x100 dirty, and is
     * fed back through setTextIfChanged on the next pass.
     */
    @Nullable
    private InverseBindingListener nameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.nameInput.getValue()
            //         is viewModel.nameInput.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = BaseTextFormBindings.getText(nameField);
            // localize variables for thread safety
            BookingViewModel viewModel = TicketConfigFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData viewModelNameInput = viewModel.getContactEmailInput();
                if (viewModelNameInput != null) {
                    viewModelNameInput.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies emailField's text into getGivenNameInput. Slot 21 reads that same LiveData to fill
     * emailField, so the value makes one round trip through bit 0x200000.
     */
    @Nullable
    private InverseBindingListener emailTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.emailInput.getValue()
            //         is viewModel.emailInput.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = BaseTextFormBindings.getText(emailField);
            // localize variables for thread safety
            BookingViewModel viewModel = TicketConfigFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData viewModelEmailInput = viewModel.getGivenNameInput();
                if (viewModelEmailInput != null) {
                    viewModelEmailInput.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies notesField's text into getRemarkInfo, the LiveData observed at slot 15 and shown back
     * in notesField when bit 0x8000 is set.
     */
    @Nullable
    private InverseBindingListener notesTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.notesInput.getValue()
            //         is viewModel.notesInput.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = BaseTextFormBindings.getText(notesField);
            // localize variables for thread safety
            BookingViewModel viewModel = TicketConfigFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData viewModelNotesInput = viewModel.getRemarkInfo();
                if (viewModelNotesInput != null) {
                    viewModelNotesInput.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies phoneField's text into getEmailInput, which is a MutableStateFlow rather than a
     * LiveData. A StateFlow ignores a value equal to its current one, so retyping the same text
     * emits nothing and sets no dirty bit.
     */
    @Nullable
    private InverseBindingListener phoneTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneInput.getValue()
            //         is viewModel.phoneInput.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = BaseTextFormBindings.getText(phoneField);
            // localize variables for thread safety
            BookingViewModel viewModel = TicketConfigFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                // Slot 22 registers this same flow, so an accepted new value sets bit 0x400000 and
                // returns to phoneField on the next pass.
                MutableStateFlow viewModelPhoneInput = viewModel.getEmailInput();
                if (viewModelPhoneInput != null) {
                    viewModelPhoneInput.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies passengerField's text into getLastNameInput, which slot 11 observes to fill
     * passengerField when bit 0x800 is set.
     */
    @Nullable
    private InverseBindingListener passengerTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.passengerInput.getValue()
            //         is viewModel.passengerInput.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = BaseTextFormBindings.getText(passengerField);
            // localize variables for thread safety
            BookingViewModel viewModel = TicketConfigFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData viewModelPassengerInput = viewModel.getLastNameInput();
                if (viewModelPassengerInput != null) {
                    viewModelPassengerInput.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies dateField's text into getPhoneInput, which slot 0 observes to fill dateField when bit
     * 0x1 is set.
     */
    @Nullable
    private InverseBindingListener dateTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.dateInput.getValue()
            //         is viewModel.dateInput.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = BaseTextFormBindings.getText(dateField);
            // localize variables for thread safety
            BookingViewModel viewModel = TicketConfigFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData viewModelDateInput = viewModel.getPhoneInput();
                if (viewModelDateInput != null) {
                    viewModelDateInput.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies cityField's text into getFirstNameInput, which slot 3 observes to fill cityField when
     * bit 0x8 is set.
     */
    @Nullable
    private InverseBindingListener cityTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.cityInput.getValue()
            //         is viewModel.cityInput.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = BaseTextFormBindings.getText(cityField);
            // localize variables for thread safety
            BookingViewModel viewModel = TicketConfigFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData viewModelCityInput = viewModel.getFirstNameInput();
                if (viewModelCityInput != null) {
                    viewModelCityInput.setValue(callbackArg_0);
                }
            }
        }
    };

    /**
     * mapBindings walks the root view and returns a 24-entry array. Indices 0 to 18 are found
     * through the layout's binding tags, and indices 19 to 23 through sViewsWithIds. The private
     * constructor then picks views out of that array by index.
     */
    public TicketConfigFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Casts array entries into the base-class view fields. The argument order must match the base
     * constructor's parameters, and each index must match the slot mapBindings gave that view, or
     * a cast fails or the wrong view is bound.
     */
    private TicketConfigFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 23 is the number of observable slots. It matches cases 0 to 22 in onFieldChange and the
        // slot numbers passed to the registration calls in executeBindings, so adding an
        // observable means raising it.
        super(bindingComponent, root, 23
            , (AppBarLayout) bindings[19]
            , (ViaButton) bindings[8]
            , (ViaButton) bindings[9]
            , (ImageView) bindings[22]
            , (ImageView) bindings[23]
            , (CoordinatorLayout) bindings[0]
            , (ClearableTextForm) bindings[15]
            , (ClearableTextForm) bindings[14]
            , (MultilineTextForm) bindings[17]
            , (ClearableTextForm) bindings[10]
            , (ClearableTextForm) bindings[13]
            , (ClearableTextForm) bindings[12]
            , (ClearableTextForm) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[21]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[20]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        // Clears the tag that mapBindings used to find each bound view, leaving the view tags free
        // once the views are held in fields.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.coordinator.setTag(null);
        this.mboundView1 = (Toolbar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView16 = (MaterialCheckBox) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (ViaButton) bindings[18];
        this.mboundView18.setTag(null);
        this.nameField.setTag(null);
        this.emailField.setTag(null);
        this.notesField.setTag(null);
        this.phoneField.setTag(null);
        this.passengerField.setTag(null);
        this.dateField.setTag(null);
        this.cityField.setTag(null);
        this.priceText.setTag(null);
        this.totalText.setTag(null);
        this.labelText.setTag(null);
        this.errorText.setTag(null);
        this.summaryText.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from the view
        // itself.
        setRootTag(root);
        // listeners
        mCallback15 = new FocusChangeHandler(this, 5);
        // Each handler keeps a reference to this binding and a source id. The ids, not the field
        // names, drive the callback switches: for example, mCallback15 carries 5, which selects
        // validateEmailAsync when phoneField loses focus.
        mCallback8 = new FocusChangeHandler(this, 8);
        mCallback14 = new FocusChangeHandler(this, 6);
        mCallback7 = new FocusChangeHandler(this, 10);
        mCallback13 = new FocusChangeHandler(this, 9);
        mCallback10 = new ClickHandler(this, 3);
        mCallback11 = new ClickHandler(this, 4);
        mCallback18 = new ClickHandler(this, 1);
        mCallback12 = new ClickHandler(this, 2);
        mCallback17 = new EditorActionHandler(this, 11);
        mCallback16 = new FocusChangeHandler(this, 7);
        mCallback9 = new ClickHandler(this, 12);
        // Sets bit 25 and requests a pass. The first executeBindings therefore attaches every
        // listener and reads every source.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs bit 25, which drops any pending bits. Nothing is lost because every
     * block in executeBindings includes bit 25 in its mask, so the next pass recomputes all values
     * and also reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000000L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock the writers use. Any set bit, including the
     * fragment-only bit 23, counts as pending even though that bit alone makes executeBindings
     * update nothing.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 3 sets the fragment and 12 the view model. Any other id returns
     * false to tell the caller this layout has no such variable. A value of the wrong type for 3
     * or 12 fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setFragment((TicketConfigFragment) variable);
        }
        else if (12 == variableId) {
            setViewModel((BookingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The fragment is not observed. The click and editor callbacks read this.fragment each time
     * they fire, so the new value takes effect on the next event.
     */
    @Override
    public void setFragment(@Nullable TicketConfigFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 23 covers the fragment, but no value block tests it alone; the new fragment is
            // read from fragment at click time, so this only schedules a rebind pass.
            mDirtyFlags |= 0x800000L;
        }
        // Tells observers of this binding that property 3 changed, separately from the view
        // refresh that requestRebind schedules.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Bit 24 appears in every value block's mask. The next pass therefore re-reads all 23 sources
     * from the new view model and moves each slot's registration to the new objects. The listener
     * block, which tests only bit 25, is skipped. With a null view model every registration is
     * cleared and the views receive null, false or 0.
     */
    @Override
    public void setViewModel(@Nullable BookingViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000000L;
        }
        // Tells observers of this binding that property 12 changed.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot a source was registered under in executeBindings, and each case
     * casts the object to the type registered at that slot. An unknown slot returns false, which
     * schedules no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDateInput((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelPassengerFocused((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelCityFocused((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelCityInput((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelTermsText((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeViewModelNameFocused((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeViewModelPassengerError((LiveData) object, fieldId);
            case 7 :
                return onChangeViewModelNameError((LiveData) object, fieldId);
            case 8 :
                return onChangeViewModelNameInput((MutableLiveData) object, fieldId);
            case 9 :
                return onChangeViewModelPhoneError((StateFlow) object, fieldId);
            case 10 :
                return onChangeViewModelPhoneAttributes((StateFlow) object, fieldId);
            case 11 :
                return onChangeViewModelPassengerInput((MutableLiveData) object, fieldId);
            case 12 :
                return onChangeViewModelCityError((LiveData) object, fieldId);
            case 13 :
                return onChangeViewModelDateError((LiveData) object, fieldId);
            case 14 :
                return onChangeViewModelEmailFocused((MutableLiveData) object, fieldId);
            case 15 :
                return onChangeViewModelNotesInput((MutableLiveData) object, fieldId);
            case 16 :
                return onChangeViewModelEmailError((LiveData) object, fieldId);
            case 17 :
                return onChangeViewModelPhoneFocused((MutableLiveData) object, fieldId);
            case 18 :
                return onChangeViewModelDateFocused((MutableLiveData) object, fieldId);
            case 19 :
                return onChangeViewModelPhoneInputType((StateFlow) object, fieldId);
            case 20 :
                return onChangeViewModelTermsAccepted((MutableLiveData) object, fieldId);
            case 21 :
                return onChangeViewModelEmailInput((MutableLiveData) object, fieldId);
            case 22 :
                return onChangeViewModelPhoneInput((MutableStateFlow) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData and StateFlow report only whole-value changes, with fieldId 0, so each helper
     * accepts just that id. A helper sets the bit whose position equals its slot, here slot 0 and
     * 0x1. Returning true lets the base class schedule a rebind.
     */
    private boolean onChangeViewModelDateInput(MutableLiveData ViewModelDateInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 (bit 0x2) observes getLastNameInvalid. The next pass passes its value to
     * requestFocusIfNeeded on passengerField.
     */
    private boolean onChangeViewModelPassengerFocused(MutableLiveData ViewModelPassengerFocused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 (bit 0x4) observes getFirstNameInvalid, the focus input for cityField.
     */
    private boolean onChangeViewModelCityFocused(MutableLiveData ViewModelCityFocused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 (bit 0x8) observes getFirstNameInput, the text for cityField.
     */
    private boolean onChangeViewModelCityInput(MutableLiveData ViewModelCityInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 (bit 0x10) observes getCountdownText, which is shown in totalText.
     */
    private boolean onChangeViewModelTermsText(MutableLiveData ViewModelTermsText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 (bit 0x20) observes getContactEmailInvalid, the focus input for nameField.
     */
    private boolean onChangeViewModelNameFocused(MutableLiveData ViewModelNameFocused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 (bit 0x40) observes the read-only getLastNameError, the error text on passengerField.
     */
    private boolean onChangeViewModelPassengerError(LiveData ViewModelPassengerError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 (bit 0x80) observes getContactEmailError, the error text on nameField.
     */
    private boolean onChangeViewModelNameError(LiveData ViewModelNameError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 (bit 0x100) observes getContactEmailInput, the text for nameField.
     */
    private boolean onChangeViewModelNameInput(MutableLiveData ViewModelNameInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 (bit 0x200 = 1 << 9) observes the StateFlow getEmailErrorsFlow, the error text on
     * phoneField.
     */
    private boolean onChangeViewModelPhoneError(StateFlow ViewModelPhoneError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 (bit 0x400) observes the StateFlow getEmailTextFormAttributes, which is applied to
     * phoneField.
     */
    private boolean onChangeViewModelPhoneAttributes(StateFlow ViewModelPhoneAttributes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 (bit 0x800) observes getLastNameInput, the text for passengerField.
     */
    private boolean onChangeViewModelPassengerInput(MutableLiveData ViewModelPassengerInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 (bit 0x1000) observes getFirstNameError, the error text on cityField.
     */
    private boolean onChangeViewModelCityError(LiveData ViewModelCityError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 (bit 0x2000) observes getPhoneError, the error text on dateField.
     */
    private boolean onChangeViewModelDateError(LiveData ViewModelDateError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 (bit 0x4000) observes getGivenNameInvalid, the focus input for emailField.
     */
    private boolean onChangeViewModelEmailFocused(MutableLiveData ViewModelEmailFocused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 (bit 0x8000) observes getRemarkInfo, the text for notesField.
     */
    private boolean onChangeViewModelNotesInput(MutableLiveData ViewModelNotesInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 (bit 0x10000) observes getGivenNameError, the error text on emailField.
     */
    private boolean onChangeViewModelEmailError(LiveData ViewModelEmailError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 (bit 0x20000) observes getEmailInvalid, the focus input for phoneField.
     */
    private boolean onChangeViewModelPhoneFocused(MutableLiveData ViewModelPhoneFocused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18 (bit 0x40000) observes getPhoneInvalid, the focus input for dateField.
     */
    private boolean onChangeViewModelDateFocused(MutableLiveData ViewModelDateFocused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 (bit 0x80000) observes the integer StateFlow getEmailVerificationFlag, which becomes
     * phoneField's input type.
     */
    private boolean onChangeViewModelPhoneInputType(StateFlow ViewModelPhoneInputType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20 (bit 0x100000) observes getTermsAccepted, the checked state of mboundView16.
     */
    private boolean onChangeViewModelTermsAccepted(MutableLiveData ViewModelTermsAccepted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21 (bit 0x200000) observes getGivenNameInput, the text for emailField.
     */
    private boolean onChangeViewModelEmailInput(MutableLiveData ViewModelEmailInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22 (bit 0x400000) observes the MutableStateFlow getEmailInput, the text for phoneField
     * and the target of phoneTextListener.
     */
    private boolean onChangeViewModelPhoneInput(MutableStateFlow ViewModelPhoneInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First each dirty source is re-registered and read into a local. Then
     * each view update guarded by the same mask runs. A value is therefore only applied in a pass
     * where it was also computed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A change that arrives during the pass
        // sets a fresh bit and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The pass works on this one view model for its whole length, even if setViewModel runs
        // meanwhile.
        BookingViewModel viewModel = this.viewModel;
        // These defaults are what the views receive when the view model or a source is null: null
        // strings, false for focus and checked, 0 for the input type.
        String viewModelDurationText = null;
        String viewModelOriginName = null;
        String viewModelPriceText = null;
        String viewModelActualDateText = null;
        String viewModelDestinationName = null;
        String viewModelDateInputGetValue = null;
        boolean viewModelPassengerFocusedGetValue = false;
        boolean viewModelCityFocusedGetValue = false;
        String viewModelCityInputGetValue = null;
        String viewModelTermsTextGetValue = null;
        boolean viewModelNameFocusedGetValue = false;
        String viewModelPassengerErrorGetValue = null;
        String viewModelNameErrorGetValue = null;
        String viewModelNameInputGetValue = null;
        String viewModelPhoneErrorGetValue = null;
        TextFormAttributes viewModelPhoneAttributesGetValue = null;
        String viewModelPassengerInputGetValue = null;
        String viewModelCityErrorGetValue = null;
        String viewModelDateErrorGetValue = null;
        boolean viewModelEmailFocusedGetValue = false;
        String viewModelNotesInputGetValue = null;
        String viewModelEmailErrorGetValue = null;
        boolean viewModelPhoneFocusedGetValue = false;
        boolean viewModelDateFocusedGetValue = false;
        int viewModelPhoneInputTypeGetValue = 0;
        boolean viewModelTermsAcceptedGetValue = false;
        String viewModelEmailInputGetValue = null;
        String viewModelPhoneInputGetValue = null;

        // 0x37fffff covers bits 0 to 22, 24 and 25 but not bit 23. A pass where only the fragment
        // changed therefore reads no values at all.
        if ((dirtyFlags & 0x37fffffL) != 0) {

            // These five are plain getters, not observables. They are refreshed only when bit 24
            // or 25 is set, so later changes to them show only after setViewModel or
            // invalidateAll.
            if ((dirtyFlags & 0x3000000L) != 0) {
                if (viewModel != null) {
                    viewModelDurationText = viewModel.getToTimeText();
                    viewModelOriginName = viewModel.getFromNodeName();
                    viewModelPriceText = viewModel.getFromTimeText();
                    viewModelActualDateText = viewModel.getTicketSummary();
                    viewModelDestinationName = viewModel.getToNodeName();
                }
            }
            // Example: if only dateField's source changes, bit 0x1 is set. 0x1 & 0x3000001 is
            // nonzero, so this block re-reads getPhoneInput, while 0x1 & 0x3000002 is zero, so the
            // passenger focus block is skipped.
            if ((dirtyFlags & 0x3000001L) != 0) {
                LiveData viewModelDateInput = null;
                if (viewModel != null) {
                    viewModelDateInput = viewModel.getPhoneInput();
                }
                // Moves slot 0's observer to the current source and drops the old one, or leaves
                // nothing registered when the source is null. Updates from LiveData reach
                // onFieldChange only while the binding has a lifecycle owner.
                updateLiveDataRegistration(0, viewModelDateInput);
                if (viewModelDateInput != null) {
                    viewModelDateInputGetValue = (String) viewModelDateInput.getValue();
                }
            }
            if ((dirtyFlags & 0x3000002L) != 0) {
                LiveData viewModelPassengerFocused = null;
                if (viewModel != null) {
                    viewModelPassengerFocused = viewModel.getLastNameInvalid();
                }
                updateLiveDataRegistration(1, viewModelPassengerFocused);
                // safeUnbox turns a missing source or a null value into false, so the field is not
                // asked to take focus.
                viewModelPassengerFocusedGetValue = ViewDataBinding.safeUnbox(viewModelPassengerFocused != null ? (Boolean) viewModelPassengerFocused.getValue() : null);
            }
            if ((dirtyFlags & 0x3000004L) != 0) {
                LiveData viewModelCityFocused = null;
                if (viewModel != null) {
                    viewModelCityFocused = viewModel.getFirstNameInvalid();
                }
                updateLiveDataRegistration(2, viewModelCityFocused);
                viewModelCityFocusedGetValue = ViewDataBinding.safeUnbox(viewModelCityFocused != null ? (Boolean) viewModelCityFocused.getValue() : null);
            }
            if ((dirtyFlags & 0x3000008L) != 0) {
                LiveData viewModelCityInput = null;
                if (viewModel != null) {
                    viewModelCityInput = viewModel.getFirstNameInput();
                }
                updateLiveDataRegistration(3, viewModelCityInput);
                if (viewModelCityInput != null) {
                    viewModelCityInputGetValue = (String) viewModelCityInput.getValue();
                }
            }
            if ((dirtyFlags & 0x3000010L) != 0) {
                LiveData viewModelTermsText = null;
                if (viewModel != null) {
                    viewModelTermsText = viewModel.getCountdownText();
                }
                updateLiveDataRegistration(4, viewModelTermsText);
                if (viewModelTermsText != null) {
                    viewModelTermsTextGetValue = (String) viewModelTermsText.getValue();
                }
            }
            if ((dirtyFlags & 0x3000020L) != 0) {
                LiveData viewModelNameFocused = null;
                if (viewModel != null) {
                    viewModelNameFocused = viewModel.getContactEmailInvalid();
                }
                updateLiveDataRegistration(5, viewModelNameFocused);
                viewModelNameFocusedGetValue = ViewDataBinding.safeUnbox(viewModelNameFocused != null ? (Boolean) viewModelNameFocused.getValue() : null);
            }
            if ((dirtyFlags & 0x3000040L) != 0) {
                LiveData viewModelPassengerError = null;
                if (viewModel != null) {
                    viewModelPassengerError = viewModel.getLastNameError();
                }
                updateLiveDataRegistration(6, viewModelPassengerError);
                if (viewModelPassengerError != null) {
                    viewModelPassengerErrorGetValue = (String) viewModelPassengerError.getValue();
                }
            }
            if ((dirtyFlags & 0x3000080L) != 0) {
                LiveData viewModelNameError = null;
                if (viewModel != null) {
                    viewModelNameError = viewModel.getContactEmailError();
                }
                updateLiveDataRegistration(7, viewModelNameError);
                if (viewModelNameError != null) {
                    viewModelNameErrorGetValue = (String) viewModelNameError.getValue();
                }
            }
            if ((dirtyFlags & 0x3000100L) != 0) {
                LiveData viewModelNameInput = null;
                if (viewModel != null) {
                    viewModelNameInput = viewModel.getContactEmailInput();
                }
                updateLiveDataRegistration(8, viewModelNameInput);
                if (viewModelNameInput != null) {
                    viewModelNameInputGetValue = (String) viewModelNameInput.getValue();
                }
            }
            if ((dirtyFlags & 0x3000200L) != 0) {
                StateFlow viewModelPhoneError = null;
                if (viewModel != null) {
                    viewModelPhoneError = viewModel.getEmailErrorsFlow();
                }
                // StateFlow slots register through ViewDataBindingKtx instead of
                // updateLiveDataRegistration. Their changes still arrive at onFieldChange under
                // slot 9.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 9, viewModelPhoneError);
                if (viewModelPhoneError != null) {
                    viewModelPhoneErrorGetValue = (String) viewModelPhoneError.getValue();
                }
            }
            if ((dirtyFlags & 0x3000400L) != 0) {
                StateFlow viewModelPhoneAttributes = null;
                if (viewModel != null) {
                    viewModelPhoneAttributes = viewModel.getEmailTextFormAttributes();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 10, viewModelPhoneAttributes);
                if (viewModelPhoneAttributes != null) {
                    // Stays null when no view model or flow exists, and null is then passed to
                    // applyTextFormAttributes.
                    viewModelPhoneAttributesGetValue = (TextFormAttributes) viewModelPhoneAttributes.getValue();
                }
            }
            if ((dirtyFlags & 0x3000800L) != 0) {
                LiveData viewModelPassengerInput = null;
                if (viewModel != null) {
                    viewModelPassengerInput = viewModel.getLastNameInput();
                }
                updateLiveDataRegistration(11, viewModelPassengerInput);
                if (viewModelPassengerInput != null) {
                    viewModelPassengerInputGetValue = (String) viewModelPassengerInput.getValue();
                }
            }
            if ((dirtyFlags & 0x3001000L) != 0) {
                LiveData viewModelCityError = null;
                if (viewModel != null) {
                    viewModelCityError = viewModel.getFirstNameError();
                }
                updateLiveDataRegistration(12, viewModelCityError);
                if (viewModelCityError != null) {
                    viewModelCityErrorGetValue = (String) viewModelCityError.getValue();
                }
            }
            if ((dirtyFlags & 0x3002000L) != 0) {
                LiveData viewModelDateError = null;
                if (viewModel != null) {
                    viewModelDateError = viewModel.getPhoneError();
                }
                updateLiveDataRegistration(13, viewModelDateError);
                if (viewModelDateError != null) {
                    viewModelDateErrorGetValue = (String) viewModelDateError.getValue();
                }
            }
            if ((dirtyFlags & 0x3004000L) != 0) {
                LiveData viewModelEmailFocused = null;
                if (viewModel != null) {
                    viewModelEmailFocused = viewModel.getGivenNameInvalid();
                }
                updateLiveDataRegistration(14, viewModelEmailFocused);
                viewModelEmailFocusedGetValue = ViewDataBinding.safeUnbox(viewModelEmailFocused != null ? (Boolean) viewModelEmailFocused.getValue() : null);
            }
            if ((dirtyFlags & 0x3008000L) != 0) {
                LiveData viewModelNotesInput = null;
                if (viewModel != null) {
                    viewModelNotesInput = viewModel.getRemarkInfo();
                }
                updateLiveDataRegistration(15, viewModelNotesInput);
                if (viewModelNotesInput != null) {
                    viewModelNotesInputGetValue = (String) viewModelNotesInput.getValue();
                }
            }
            if ((dirtyFlags & 0x3010000L) != 0) {
                LiveData viewModelEmailError = null;
                if (viewModel != null) {
                    viewModelEmailError = viewModel.getGivenNameError();
                }
                updateLiveDataRegistration(16, viewModelEmailError);
                if (viewModelEmailError != null) {
                    viewModelEmailErrorGetValue = (String) viewModelEmailError.getValue();
                }
            }
            if ((dirtyFlags & 0x3020000L) != 0) {
                LiveData viewModelPhoneFocused = null;
                if (viewModel != null) {
                    viewModelPhoneFocused = viewModel.getEmailInvalid();
                }
                updateLiveDataRegistration(17, viewModelPhoneFocused);
                viewModelPhoneFocusedGetValue = ViewDataBinding.safeUnbox(viewModelPhoneFocused != null ? (Boolean) viewModelPhoneFocused.getValue() : null);
            }
            if ((dirtyFlags & 0x3040000L) != 0) {
                LiveData viewModelDateFocused = null;
                if (viewModel != null) {
                    viewModelDateFocused = viewModel.getPhoneInvalid();
                }
                updateLiveDataRegistration(18, viewModelDateFocused);
                viewModelDateFocusedGetValue = ViewDataBinding.safeUnbox(viewModelDateFocused != null ? (Boolean) viewModelDateFocused.getValue() : null);
            }
            if ((dirtyFlags & 0x3080000L) != 0) {
                StateFlow viewModelPhoneInputType = null;
                if (viewModel != null) {
                    viewModelPhoneInputType = viewModel.getEmailVerificationFlag();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 19, viewModelPhoneInputType);
                // A null flow or a null value unboxes to 0, which is what setInputType then
                // receives.
                viewModelPhoneInputTypeGetValue = ViewDataBinding.safeUnbox(viewModelPhoneInputType != null ? (Integer) viewModelPhoneInputType.getValue() : null);
            }
            if ((dirtyFlags & 0x3100000L) != 0) {
                LiveData viewModelTermsAccepted = null;
                if (viewModel != null) {
                    viewModelTermsAccepted = viewModel.getTermsAccepted();
                }
                updateLiveDataRegistration(20, viewModelTermsAccepted);
                viewModelTermsAcceptedGetValue = ViewDataBinding.safeUnbox(viewModelTermsAccepted != null ? (Boolean) viewModelTermsAccepted.getValue() : null);
            }
            if ((dirtyFlags & 0x3200000L) != 0) {
                LiveData viewModelEmailInput = null;
                if (viewModel != null) {
                    viewModelEmailInput = viewModel.getGivenNameInput();
                }
                updateLiveDataRegistration(21, viewModelEmailInput);
                if (viewModelEmailInput != null) {
                    viewModelEmailInputGetValue = (String) viewModelEmailInput.getValue();
                }
            }
            if ((dirtyFlags & 0x3400000L) != 0) {
                MutableStateFlow viewModelPhoneInput = null;
                if (viewModel != null) {
                    viewModelPhoneInput = viewModel.getEmailInput();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 22, viewModelPhoneInput);
                if (viewModelPhoneInput != null) {
                    viewModelPhoneInputGetValue = (String) viewModelPhoneInput.getValue();
                }
            }
        }
        // Runs only when bit 25 is set, which invalidateAll does. The listeners are final and read
        // this.viewModel and this.fragment when events fire, so a new view model needs no
        // reattachment.
        if ((dirtyFlags & 0x2000000L) != 0) {
            this.firstButton.setOnClickListener(mCallback10);
            this.secondButton.setOnClickListener(mCallback11);
            this.mboundView1.setNavigationOnClickListener(mCallback18);
            // Installs no OnCheckedChangeListener of its own, only checkBoxListener as the
            // attribute-change listener for the checked state.
            CompoundButtonBindingAdapter.setListeners(this.mboundView16, null, checkBoxListener);
            this.mboundView18.setOnClickListener(mCallback9);
            // The six single-line forms each get a focus listener and a text watcher. notesField
            // instead gets an editor-action listener plus its watcher, so leaving it triggers no
            // validation.
            BaseTextFormBindings.bindFocusChangeListener(this.nameField, mCallback7);
            BaseTextFormBindings.bindTextWatcher(this.nameField, null, null, null, nameTextListener);
            BaseTextFormBindings.bindFocusChangeListener(this.emailField, mCallback13);
            BaseTextFormBindings.bindTextWatcher(this.emailField, null, null, null, emailTextListener);
            this.notesField.setOnEditTextEditorActionListener(mCallback17);
            BaseTextFormBindings.bindTextWatcher(this.notesField, null, null, null, notesTextListener);
            BaseTextFormBindings.bindFocusChangeListener(this.phoneField, mCallback15);
            BaseTextFormBindings.bindTextWatcher(this.phoneField, null, null, null, phoneTextListener);
            BaseTextFormBindings.bindFocusChangeListener(this.passengerField, mCallback8);
            BaseTextFormBindings.bindTextWatcher(this.passengerField, null, null, null, passengerTextListener);
            BaseTextFormBindings.bindFocusChangeListener(this.dateField, mCallback16);
            BaseTextFormBindings.bindTextWatcher(this.dateField, null, null, null, dateTextListener);
            BaseTextFormBindings.bindFocusChangeListener(this.cityField, mCallback14);
            BaseTextFormBindings.bindTextWatcher(this.cityField, null, null, null, cityTextListener);
            this.totalText.setOnClickListener(mCallback12);
        }
        // Also runs after a user tap, since checkBoxListener's write marks bit 0x100000 and feeds
        // the same value back here.
        if ((dirtyFlags & 0x3100000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView16, viewModelTermsAcceptedGetValue);
        }
        if ((dirtyFlags & 0x3000100L) != 0) {
            BaseTextFormBindings.setTextIfChanged(this.nameField, viewModelNameInputGetValue);
        }
        if ((dirtyFlags & 0x3000080L) != 0) {
            BaseTextFormBindings.setError(this.nameField, viewModelNameErrorGetValue);
        }
        if ((dirtyFlags & 0x3000020L) != 0) {
            // Focus is driven by the get*Invalid sources. For nameField that is
            // getContactEmailInvalid, read at slot 5.
            BaseTextFormBindings.requestFocusIfNeeded(this.nameField, viewModelNameFocusedGetValue);
        }
        if ((dirtyFlags & 0x3200000L) != 0) {
            BaseTextFormBindings.setTextIfChanged(this.emailField, viewModelEmailInputGetValue);
        }
        if ((dirtyFlags & 0x3010000L) != 0) {
            BaseTextFormBindings.setError(this.emailField, viewModelEmailErrorGetValue);
        }
        if ((dirtyFlags & 0x3004000L) != 0) {
            BaseTextFormBindings.requestFocusIfNeeded(this.emailField, viewModelEmailFocusedGetValue);
        }
        if ((dirtyFlags & 0x3008000L) != 0) {
            BaseTextFormBindings.setTextIfChanged(this.notesField, viewModelNotesInputGetValue);
        }
        if ((dirtyFlags & 0x3080000L) != 0) {
            // Input type comes from slot 19 and is applied before the text and error updates that
            // follow for phoneField in the same pass.
            this.phoneField.setInputType(viewModelPhoneInputTypeGetValue);
        }
        if ((dirtyFlags & 0x3400000L) != 0) {
            BaseTextFormBindings.setTextIfChanged(this.phoneField, viewModelPhoneInputGetValue);
        }
        if ((dirtyFlags & 0x3000200L) != 0) {
            BaseTextFormBindings.setError(this.phoneField, viewModelPhoneErrorGetValue);
        }
        if ((dirtyFlags & 0x3020000L) != 0) {
            BaseTextFormBindings.requestFocusIfNeeded(this.phoneField, viewModelPhoneFocusedGetValue);
        }
        if ((dirtyFlags & 0x3000400L) != 0) {
            // Receives the current TextFormAttributes from slot 10, or null when the view model or
            // the flow is missing.
            BaseTextFormBindings.applyTextFormAttributes(this.phoneField, viewModelPhoneAttributesGetValue);
        }
        if ((dirtyFlags & 0x3000800L) != 0) {
            BaseTextFormBindings.setTextIfChanged(this.passengerField, viewModelPassengerInputGetValue);
        }
        if ((dirtyFlags & 0x3000040L) != 0) {
            BaseTextFormBindings.setError(this.passengerField, viewModelPassengerErrorGetValue);
        }
        if ((dirtyFlags & 0x3000002L) != 0) {
            BaseTextFormBindings.requestFocusIfNeeded(this.passengerField, viewModelPassengerFocusedGetValue);
        }
        if ((dirtyFlags & 0x3000001L) != 0) {
            BaseTextFormBindings.setTextIfChanged(this.dateField, viewModelDateInputGetValue);
        }
        if ((dirtyFlags & 0x3002000L) != 0) {
            BaseTextFormBindings.setError(this.dateField, viewModelDateErrorGetValue);
        }
        if ((dirtyFlags & 0x3040000L) != 0) {
            BaseTextFormBindings.requestFocusIfNeeded(this.dateField, viewModelDateFocusedGetValue);
        }
        if ((dirtyFlags & 0x3000008L) != 0) {
            BaseTextFormBindings.setTextIfChanged(this.cityField, viewModelCityInputGetValue);
        }
        if ((dirtyFlags & 0x3001000L) != 0) {
            BaseTextFormBindings.setError(this.cityField, viewModelCityErrorGetValue);
        }
        if ((dirtyFlags & 0x3000004L) != 0) {
            BaseTextFormBindings.requestFocusIfNeeded(this.cityField, viewModelCityFocusedGetValue);
        }
        // Only bits 24 and 25 reach this block. priceText shows getFromTimeText, labelText
        // getFromNodeName, errorText getToNodeName, summaryText getTicketSummary and titleText
        // getToTimeText.
        if ((dirtyFlags & 0x3000000L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, viewModelPriceText);
            TextViewBindingAdapter.setText(this.labelText, viewModelOriginName);
            TextViewBindingAdapter.setText(this.errorText, viewModelDestinationName);
            TextViewBindingAdapter.setText(this.summaryText, viewModelActualDateText);
            TextViewBindingAdapter.setText(this.titleText, viewModelDurationText);
        }
        // totalText shows getCountdownText from slot 4 and is also clickable through mCallback12.
        if ((dirtyFlags & 0x3000010L) != 0) {
            TextViewBindingAdapter.setText(this.totalText, viewModelTermsTextGetValue);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        BookingViewModel viewModel = this.viewModel;

        // callbackArg_1 is the new focus state, so each validation runs only when a field loses
        // focus, and is skipped while no view model is set. An unknown source id does nothing.
        switch(sourceId) {
            // Source 5 is phoneField.
            case 5: {
                if (!callbackArg_1 && viewModel != null) {
                    viewModel.validateEmailAsync();
                }
                break;
            }
            // Source 6 is cityField.
            case 6: {
                if (!callbackArg_1 && viewModel != null) {
                    viewModel.checkFirstName();
                }
                break;
            }
            // Source 7 is dateField.
            case 7: {
                if (!callbackArg_1 && viewModel != null) {
                    viewModel.checkPhoneNumber();
                }
                break;
            }
            // Source 8 is passengerField.
            case 8: {
                if (!callbackArg_1 && viewModel != null) {
                    viewModel.checkLastName();
                }
                break;
            }
            // Source 9 is emailField.
            case 9: {
                if (!callbackArg_1 && viewModel != null) {
                    viewModel.checkGivenName();
                }
                break;
            }
            // Source 10 is nameField.
            case 10: {
                if (!callbackArg_1 && viewModel != null) {
                    viewModel.checkContactEmail();
                }
                break;
            }
        }
    }
    /**
     * Routes clicks by source id. Ids 1, 2 and 12 need the fragment and ids 3 and 4 need the view
     * model. A click while the needed object is null does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        BookingViewModel viewModel = this.viewModel;
        TicketConfigFragment fragment = this.fragment;

        switch(sourceId) {
            // Source 1 is the toolbar's navigation button.
            case 1: {
                if (fragment != null) {
                    fragment.exitFlow(true);
                }
                break;
            }
            // Source 2 is totalText.
            case 2: {
                if (fragment != null) {
                    fragment.showPopup();
                }
                break;
            }
            // Source 3 is firstButton.
            case 3: {
                if (viewModel != null) {
                    viewModel.loadVerifiedUserName();
                }
                break;
            }
            // Source 4 is secondButton.
            case 4: {
                if (viewModel != null) {
                    viewModel.loadPassengerInfo();
                }
                break;
            }
            // Source 12 is mboundView18.
            case 12: {
                if (fragment != null) {
                    fragment.onInputDone();
                }
                break;
            }
        }
    }
    /**
     * The source id is not checked because notesField's handler, id 11, is the only editor-action
     * source. The fragment's result is returned unchanged to the view.
     */
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId , TextView callbackArg_0, int callbackArg_1, KeyEvent callbackArg_2) {
        // localize variables for thread safety
        TicketConfigFragment fragment = this.fragment;
        if (fragment != null) {
            return fragment.onEditorAction(callbackArg_0, callbackArg_1, callbackArg_2);
        }
        // Without a fragment the action is reported as not consumed, so the view's default
        // handling still applies.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.dateInput
        flag 1 (0x2L): viewModel.passengerFocused
        flag 2 (0x4L): viewModel.cityFocused
        flag 3 (0x8L): viewModel.cityInput
        flag 4 (0x10L): viewModel.termsText
        flag 5 (0x20L): viewModel.nameFocused
        flag 6 (0x40L): viewModel.passengerError
        flag 7 (0x80L): viewModel.nameError
        flag 8 (0x100L): viewModel.nameInput
        flag 9 (0x200L): viewModel.phoneError
        flag 10 (0x400L): viewModel.phoneAttributes
        flag 11 (0x800L): viewModel.passengerInput
        flag 12 (0x1000L): viewModel.cityError
        flag 13 (0x2000L): viewModel.dateError
        flag 14 (0x4000L): viewModel.emailFocused
        flag 15 (0x8000L): viewModel.notesInput
        flag 16 (0x10000L): viewModel.emailError
        flag 17 (0x20000L): viewModel.phoneFocused
        flag 18 (0x40000L): viewModel.dateFocused
        flag 19 (0x80000L): viewModel.phoneInputType
        flag 20 (0x100000L): viewModel.termsAccepted
        flag 21 (0x200000L): viewModel.emailInput
        flag 22 (0x400000L): viewModel.phoneInput
        flag 23 (0x800000L): fragment
        flag 24 (0x1000000L): viewModel
        flag 25 (0x2000000L): null
    flag mapping end*/
}
