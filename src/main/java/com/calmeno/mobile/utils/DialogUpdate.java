/*
 * A Dialog subclass whose three constructors only pass their arguments to the matching Dialog
 * constructors, adding no behaviour of its own.
 */
package com.calmeno.mobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUpdate extends Dialog {
    public DialogUpdate(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogUpdate(Context context, int theme) {
        super(context, theme);
    }

    public DialogUpdate(Context context) {
        super(context);
    }


}
