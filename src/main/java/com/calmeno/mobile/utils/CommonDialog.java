/*
 * Shows a dialog with a caption and a spinning image while an AsyncTask runs, and lets the user
 * stop that task. The constructor stores the context, task and caption. onCreate builds the view
 * and binds the close button. onStart, which the Dialog lifecycle calls after onCreate, starts the
 * rotation on the image that onCreate found.
 */
package com.calmeno.mobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CommonDialog extends Dialog {
    protected String title;
    protected Context context;
    protected ImageView progressBar;
    /**
     * May be null; the close button then only dismisses the dialog.
     */
    protected AsyncTask<?, ?, ?> task;

    public CommonDialog(final Context context, final AsyncTask<?, ?, ?> task, final int theme, final String title) {
        super(context, theme);
        this.context = context;
        this.task = task;
        this.title = title;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog);
        final TextView textView = (TextView) this.findViewById(R.id.tips);
        textView.setText(this.title);
        this.progressBar = (ImageView) this.findViewById(R.id.progressBar);

        final Button closeBtn = (Button) this.findViewById(R.id.close_dialog_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // cancel(true) also asks to interrupt the task's worker thread if it is running,
                // before the dialog goes away.
                if (CommonDialog.this.task != null) {
                    CommonDialog.this.task.cancel(true);
                }
                CommonDialog.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void onStart() {
        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this.context, R.anim.dialog_refresh);
        // progressBar is only assigned in onCreate, so this relies on onCreate having run first.
        this.progressBar.setAnimation(rotateAnimation);
        super.onStart();
    }

}
