/*
 * Binds the feedback form layout to a FeedbackViewModel and a submitEnabled flag, in both
 * directions. Each setter records a dirty bit in pendingFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the lock, then updates only the views
 * whose inputs changed. Text flows from viewModel.getFeedback() into four EditTexts, and four
 * InverseBindingListeners copy typed text back into that same Feedback object. submitEnabled shows
 * or hides the license and route fields and two TextViews.
 */
package com.obvitix.transitia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.transit.viewmodel.FeedbackViewModel;

public class ActivityFeedbackFormBindingImpl extends ActivityFeedbackFormBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Places the views that carry no binding expression into fixed slots of the bindings array
     * that mapBindings fills.
     */
    private static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();

    static {
        // Slot numbers must match the constructor's casts: 7 is read as the Toolbar, 8 as the
        // Button and 9 to 11 as TextViews. Changing one side alone breaks a cast.
        VIEW_IDS.put(com.obvitix.transitia.ResourceIds.form_toolbar, 7);
        VIEW_IDS.put(com.obvitix.transitia.ResourceIds.submit_button, 8);
        VIEW_IDS.put(com.obvitix.transitia.ResourceIds.form_title_text, 9);
        VIEW_IDS.put(com.obvitix.transitia.ResourceIds.form_subtitle_text, 10);
        VIEW_IDS.put(com.obvitix.transitia.ResourceIds.form_note_text, 11);
    }

    /**
     * The layout's root, taken from slot 0 of the bindings array.
     */
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

    /**
     * Copies the details EditText's current text into the view model's Feedback. If the view model
     * or its Feedback is null, the edit is dropped, so Feedback receives typed text only once both
     * are set.
     */
    private androidx.databinding.InverseBindingListener detailsListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String beforeTextValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edittextDetails);

            FeedbackViewModel viewModelinverseDetailsInViewModelFeedback = mViewModel;

            // Reads mViewModel once into a local, so the null check and the use see the same
            // reference even if setViewModel runs in between.
            if (viewModelinverseDetailsInViewModelFeedback != null) {
                com.obvitix.transitia.model.object.feedback.Feedback viewModelFeedback = viewModelinverseDetailsInViewModelFeedback.getFeedback();
                if (viewModelFeedback != null) {
                    viewModelFeedback.setDetails(beforeTextValue);
                }
            }
        }
    };
    /**
     * Same pattern as detailsListener, but writes to Feedback.setLicense.
     */
    private androidx.databinding.InverseBindingListener licenseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String beforeTextValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edittextLicense);

            FeedbackViewModel viewModelinverseLicenseInViewModelFeedback = mViewModel;

            if (viewModelinverseLicenseInViewModelFeedback != null) {
                com.obvitix.transitia.model.object.feedback.Feedback viewModelFeedback = viewModelinverseLicenseInViewModelFeedback.getFeedback();
                if (viewModelFeedback != null) {
                    viewModelFeedback.setLicense(beforeTextValue);
                }
            }
        }
    };
    /**
     * Same pattern, but writes the name EditText's text to Feedback.setName.
     */
    private androidx.databinding.InverseBindingListener nameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String beforeTextValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edittextName);

            FeedbackViewModel viewModelinverseNameInViewModelFeedback = mViewModel;

            if (viewModelinverseNameInViewModelFeedback != null) {
                com.obvitix.transitia.model.object.feedback.Feedback viewModelFeedback = viewModelinverseNameInViewModelFeedback.getFeedback();
                if (viewModelFeedback != null) {
                    viewModelFeedback.setName(beforeTextValue);
                }
            }
        }
    };
    /**
     * Same pattern, but writes the route EditText's text to Feedback.setRoute.
     */
    private androidx.databinding.InverseBindingListener routeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String beforeTextValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edittextRoute);

            FeedbackViewModel viewModelinverseRouteInViewModelFeedback = mViewModel;

            if (viewModelinverseRouteInViewModelFeedback != null) {
                com.obvitix.transitia.model.object.feedback.Feedback viewModelFeedback = viewModelinverseRouteInViewModelFeedback.getFeedback();
                if (viewModelFeedback != null) {
                    viewModelFeedback.setRoute(beforeTextValue);
                }
            }
        }
    };

    /**
     * Bit set of pending changes, following the flag mapping at the end: 0x1 submitEnabled, 0x2
     * viewModel, 0x4 full pass. It starts as all ones, but the constructor's invalidateAll
     * overwrites it with 0x4.
     */
    private long pendingFlags = -1L;

    public ActivityFeedbackFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 12 slots, indices 0 to 11, which the private constructor reads back by number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS));
    }
    private ActivityFeedbackFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        this.edittextDetails.setTag(null);
        this.edittextLicense.setTag(null);
        this.edittextName.setTag(null);
        this.edittextRoute.setTag(null);
        this.rootView = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootView.setTag(null);
        this.labelText.setTag(null);
        this.counterText.setTag(null);
        // Marks the root with this binding. invalidateAll then schedules the first full pass,
        // which fills the text, attaches the watchers and sets visibility.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x4 alone is enough because it falls inside every mask
                // executeBindings tests (0x5, 0x6 and 0x4), so all four blocks run.
                pendingFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll until executeBindings takes the flags.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10: submitEnabled, 13: viewModel
        if (10 == variableId) {
            // Unboxing cast: a null argument throws NullPointerException and a non-Boolean one
            // throws ClassCastException.
            setSubmitEnabled((boolean) variable);
        }
        else if (13 == variableId) {
            setViewModel((FeedbackViewModel) variable);
        }
        else {
            // Any other variable ID returns false, telling the caller this layout does not declare
            // that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubmitEnabled(boolean SubmitEnabled) {
        this.mSubmitEnabled = SubmitEnabled;
        synchronized(this) {
            // Sets only bit 0x1. The next pass recomputes visibility but leaves the EditText texts
            // and watchers alone, since 0x1 & 0x6 is 0.
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable FeedbackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 selects only the text blocks. Since 0x2 & 0x5 is 0, visibility is not
            // recomputed, and the watchers are not reattached.
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * The superclass is given 0 observed fields, so nothing triggers a rebind here. A change made
     * inside Feedback reaches the views only after setViewModel or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags together, so a setter racing with this pass sets its bit for
        // the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // The fields are read outside the lock. A value set after the snapshot is shown by the
        // pass that its own setter schedules.
        boolean submitEnabled = this.mSubmitEnabled;
        java.lang.String viewModelFeedbackDetails = null;
        int submitEnabledViewVISIBLEViewGONE = 0;
        java.lang.String viewModelFeedbackLicense = null;
        java.lang.String viewModelFeedbackRoute = null;
        FeedbackViewModel viewModel = this.mViewModel;
        java.lang.String viewModelFeedbackName = null;
        com.obvitix.transitia.model.object.feedback.Feedback viewModelFeedback = null;

        // Example: setSubmitEnabled(false) gives dirtyFlags 0x1, and 0x1 & 0x5 is 1, so the
        // visibility becomes View.GONE. Bits 0x8 and 0x10 only mark which branch was taken,
        // following the flag mapping.
        if ((dirtyFlags & 0x5L) != 0) {
                if((dirtyFlags & 0x5L) != 0) {
                    if(submitEnabled) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // read submitEnabled ? View.VISIBLE : View.GONE
                submitEnabledViewVISIBLEViewGONE = ((submitEnabled) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // If viewModel or its Feedback is null, the four strings stay null and each
                // EditText is given null text.
                if (viewModel != null) {
                    // read viewModel.feedback
                    viewModelFeedback = viewModel.getFeedback();
                }

                if (viewModelFeedback != null) {
                    // read viewModel.feedback.license
                    viewModelFeedbackLicense = viewModelFeedback.getLicense();
                    // read viewModel.feedback.route
                    viewModelFeedbackRoute = viewModelFeedback.getRoute();
                    // read viewModel.feedback.details
                    viewModelFeedbackDetails = viewModelFeedback.getDetails();
                    // read viewModel.feedback.name
                    viewModelFeedbackName = viewModelFeedback.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextDetails, viewModelFeedbackDetails);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextLicense, viewModelFeedbackLicense);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextName, viewModelFeedbackName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextRoute, viewModelFeedbackRoute);
        }
        // Watchers are attached only on a full pass (bit 0x4), that is from invalidateAll, not on
        // every view model change.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextDetails, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, detailsListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextLicense, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, licenseListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextRoute, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, routeListener);
        }
        // Only license, route and the two TextViews are toggled; details and name stay visible
        // whatever submitEnabled is. GONE also removes a view from the layout space.
        if ((dirtyFlags & 0x5L) != 0) {
            this.edittextLicense.setVisibility(submitEnabledViewVISIBLEViewGONE);
            this.edittextRoute.setVisibility(submitEnabledViewVISIBLEViewGONE);
            this.labelText.setVisibility(submitEnabledViewVISIBLEViewGONE);
            this.counterText.setVisibility(submitEnabledViewVISIBLEViewGONE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): submitEnabled
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): submitEnabled ? View.VISIBLE : View.GONE (false)
        flag 4 (0x10L): submitEnabled ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
