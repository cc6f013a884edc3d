/*
 * A dialog fragment that shows the policy text with a single Accept button and calls the listener
 * when that button is tapped. setListener must run before the dialog is shown, because onClick
 * calls the listener with no null check.
 */
package com.jalnoza.alchemyanimals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The policy dialog. Its Accept button reports to the listener, which keeps the answer in the
 * preferences under keyAccept (PlatformResolver.showAcceptPopup).
 */
public class AcceptPopup extends DialogFragment {
    public static final String keyAccept = "acceptPolicy";

    public interface IAcceptPopupListener {
        void onPositiveClick();
    }

    private IAcceptPopupListener listener;

    /**
     * Keeps the listener only on this instance, so it must be set again on any new fragment
     * instance.
     */
    public void setListener(IAcceptPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.accept_policy)
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the UI thread when Accept is tapped. Any move to the game's
                        // thread happens inside the listener.
                        listener.onPositiveClick();
                    }
                })
                .create();
    }
}
