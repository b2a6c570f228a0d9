/*
 * Dialog holding only a ProgressBar; setCancelable(false) stops Back from closing it, so its owner
 * must call dismiss.
 */
package com.yd.groundmate;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain spinner dialog.
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
