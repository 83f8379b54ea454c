/*
 * Confirmation dialog fragment. onCreateDialog strips the title from the platform dialog, and
 * onCreateView inflates the warning layout and wires two buttons. The host passes itself through
 * setCallback so that confirm can reach it. Confirm calls reset only when a callback is set and
 * then dismisses; cancel just dismisses. setCallback must run before the user presses confirm, or
 * confirm only closes the dialog.
 */
package com.talmeren.flipcard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

/**
 * Dialog that asks before the stats are reset. Its confirm button calls the callback and closes
 * the dialog; its cancel button only closes it.
 */
public class WarningDialouge extends DialogFragment {
    /**
     * The fragment manager needs this public no-argument constructor to recreate the fragment.
     */
    public WarningDialouge() {

    }
    /**
     * Implemented by the host activity.
     */
    public interface Callback{
        public void reset();
    }
    /**
     * Null until setCallback runs, and nothing here saves it, so a recreated fragment's confirm
     * only dismisses unless setCallback is called again.
     */
    Callback callback;
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog gets its content, which happens after this
        // method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.warning,container);
        // The back button closes the dialog too, without calling reset.
        setCancelable(true);
        Button confirm = (Button)view.findViewById(R.id.Warning_confirm);
        Button cancel = (Button)view.findViewById(R.id.Warning_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.reset();
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
    /**
     * ctx must implement Callback, or the cast throws ClassCastException.
     */
    public void setCallback(Context ctx){
        callback = (Callback)ctx;
    }

}
