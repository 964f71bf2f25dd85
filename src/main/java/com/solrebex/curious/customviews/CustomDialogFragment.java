package com.solrebex.curious.customviews;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrebex.curious.R;

/**
 * A dialog with a message, a cancel button that dismisses it and a confirm button that runs the
 * caller's action. The caller dismisses it from that action.
 */
public class CustomDialogFragment extends DialogFragment {
    private String message;
    private View.OnClickListener onConfirm;

    public void createDialogWithConfirmation(String message, View.OnClickListener onConfirm) {
        this.message = message;
        this.onConfirm = onConfirm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog, container, false);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(onConfirm);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
