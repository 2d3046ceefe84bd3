package com.calmeno.mobile.ui.weight;

import android.content.Context;

/**
 * 弹幕文字: the outlined StrokeTextView1 as the danmaku engine names it.
 */
public class StrokedTextView extends StrokeTextView1 {

    public StrokedTextView(Context context) {
        super(context);
    }
}
