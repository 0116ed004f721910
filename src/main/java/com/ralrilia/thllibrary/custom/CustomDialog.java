package com.ralrilia.thllibrary.custom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog with a message, not cancelable by touching outside.
 */
public class CustomDialog extends ProgressDialog {

    public CustomDialog(Context context, CharSequence message, boolean indeterminate) {
        super(context);
        setMessage(message);
        setIndeterminate(indeterminate);
        // Touching outside does not cancel it. The back key still can.
        setCanceledOnTouchOutside(false);
    }
}
