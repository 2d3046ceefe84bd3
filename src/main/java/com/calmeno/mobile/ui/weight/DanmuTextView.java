/*
 * Text view that also holds a start time, a duration, a text length and a screen width for one
 * danmu item, through public fields and matching accessors. Nothing in this class reads these
 * values, so their units and meaning are fixed by the code that sets them.
 */
package com.calmeno.mobile.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DanmuTextView extends TextView {
    /**
     * The fields are public as well as wrapped by accessors, so callers can read and write them
     * either way.
     */
    public long startTime;
    public int textLength;
    public int screenWidth;
    public long duration;

    public DanmuTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DanmuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuTextView(Context context) {
        super(context);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
