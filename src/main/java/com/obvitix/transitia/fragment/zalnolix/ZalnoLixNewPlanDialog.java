/*
 * newInstance stores the offer in the fragment arguments, and onCreateDialog builds an alert with
 * fixed title, message and one positive button. Tapping that button starts the fan plan screen
 * from the host activity with its entry animation. The dismiss listener is a plain field set by
 * the host; onDismiss forwards every dismissal to it after the DialogFragment's own handling.
 */
package com.obvitix.transitia.fragment.zalnolix;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvitix.transitia.R;
import com.obvitix.transitia.model.object.zalnolix.SubscriptionPromoOffer;

import app.animation.ActivityAnimator;
import app.support.IntentFactory;

/**
 * Tells the user about a new fan plan offer. The primary button opens the fan plan screen; the
 * listener set by the host hears every dismissal.
 */
public class ZalnoLixNewPlanDialog extends DialogFragment {
    /**
     * The key the offer is stored under in the arguments bundle.
     */
    private static final String ARG_PROMO_OFFER = "ARG_PROMO_OFFER";

    /**
     * Not kept in the arguments, so a dialog rebuilt by the fragment manager has none until the
     * host sets it again. While it is null, dismissals reach no one.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Going through arguments rather than a constructor parameter lets the fragment manager
     * rebuild the dialog with the same offer.
     */
    public static ZalnoLixNewPlanDialog newInstance(SubscriptionPromoOffer offer) {
        ZalnoLixNewPlanDialog dialog = new ZalnoLixNewPlanDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PROMO_OFFER, offer);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Only a positive button is set, so back or a tap outside closes the dialog without
        // opening the fan plan screen.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.via_bus_v2_fan_new_plan_title_from_monthly)
                .setMessage(R.string.via_bus_v2_fan_new_plan_message_from_monthly)
                .setPositiveButton(R.string.via_bus_v2_fan_new_plan_button_from_monthly_primary, (dialog, which) -> {
                    // Started from the dialog's host activity, whose entry animation then runs. An
                    // AlertDialog button click also closes the dialog, so onDismiss follows.
                    startActivity(IntentFactory.createZalnoLixIntent(requireContext()));
                    ActivityAnimator.startAnimation(requireActivity());
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The DialogFragment handles the dismissal itself first; the host's listener is told
        // afterwards, and only if one was set.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
