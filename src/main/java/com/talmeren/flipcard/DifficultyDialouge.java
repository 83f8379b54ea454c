/*
 * Shows a title-less dialog with three level buttons and a cancel button, and reports the tapped
 * level button to a host through the Callback interface as index 0, 1 or 2. The host must be
 * registered with setCallback before a tap has any effect; with no callback a level tap does
 * nothing. Only the cancel button dismisses the dialog, so after a level tap it stays open until
 * the host closes it.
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
import android.widget.ImageButton;

public class DifficultyDialouge extends DialogFragment {
    public DifficultyDialouge() {

    }
    /**
     * Receives the chosen difficulty index: 0 for the first level button, 1 for the second and 2
     * for the third.
     */
    public interface Callback{
        public void setDifficulty(int index);
    }
    /**
     * Set only through setCallback and null until then, which is why each level click checks it
     * before calling.
     */
    Callback callback;
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to be called before the window's content is added, so it is done on
        // the dialog as soon as it is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        View view = inflater.inflate(R.layout.difficulty,container);
        setCancelable(true);
        ImageButton l1 = (ImageButton)view.findViewById(R.id.lv1);
        ImageButton l2 = (ImageButton)view.findViewById(R.id.lv2);
        ImageButton l3 = (ImageButton)view.findViewById(R.id.lv3);
        Button cancel = (Button)view.findViewById(R.id.Difficulty_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.setDifficulty(0);
                }
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.setDifficulty(1);
                }
            }
        });
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.setDifficulty(2);
                }
            }
        });
        getDialog().setTitle("test");
       return view;  
    }
    /**
     * Casts the context to Callback, so the context passed in must implement that interface or the
     * cast throws ClassCastException.
     */
    public void setCallback(Context ctx){
        callback = (Callback)ctx;
    }

}
