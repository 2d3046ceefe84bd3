/*
 * Contract for a danmu component: show, hide, layout and release calls, sliding a
 * PomeloMessageBean, building a StrokedTextView from text and color, an orientation flag, and int
 * or float queries on text views.
 */
package com.calmeno.mobile.callback;

import android.widget.TextView;

import com.calmeno.mobile.bean.PomeloMessageBean;
import com.calmeno.mobile.ui.weight.StrokedTextView;

public interface ICreateDanmu {

    void show();

    void hide();

    void slideView(PomeloMessageBean pomeloBean);

    void newInstance(String textString, int color, StrokedTextView textView);

    void release();

    void initLayout();

    int getOldTime(StrokedTextView textView, int newWidth);

    float getWayLength(StrokedTextView textView);

    float getTextLength(TextView textView);

    void isVertical(boolean b);

    int random();
}
