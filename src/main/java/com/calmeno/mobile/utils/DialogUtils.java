/*
 * Builds and shows AlertDialogs that route their buttons to a DialogClickListener. Both kinds are
 * not cancelable, so only a button press closes them.
 */
package com.calmeno.mobile.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's yes/no and notice dialogs.
 */
public class DialogUtils {

    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    /**
     * Uses the default labels 取消 for cancel and 确定 for confirm.
     */
    public static AlertDialog showSelectDialog(Context context, String msg, DialogClickListener listener) {
        return showSelectDialog(context, msg, listener, "取消", "确定");
    }

    public static AlertDialog showSelectDialog(Context context, String msg, final DialogClickListener listener,
                                               String cancelText, String okText) {
        // Because of setCancelable(false), back and outside touches do nothing; each button calls
        // exactly one listener method, and the listener must not be null. The dialog is already
        // showing when it is returned.
        return new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                }).show();
    }

    /** A notice with one button: closing it counts as confirm. */
    public static AlertDialog showNoticeDialog(Context context, String title, String content,
                                               final DialogClickListener listener) {
        // Has only a positive button, so cancel() on the listener is never called here.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                }).show();
    }
}
