/*
 * Draws text with an outline by painting it twice in one onDraw. The first pass uses the stroke
 * color with a 5-pixel stroke, and the second uses the fill color on top of it. Each color is
 * written into TextView's private current-color field by reflection as well as onto the paint,
 * because TextView.onDraw applies that field to the paint before it draws.
 */
package com.calmeno.mobile.ui.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calmeno.mobile.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {

    int fillColor;
    int strokeColor;
    TextPaint paint;
    private boolean strokeEnabled = true;


    public StrokeTextView(Context context, int strokeColor, int fillColor) {
        super(context);
        this.paint = this.getPaint();
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;

    }

    /**
     * The styleable indices are fixed: index 0 is read as the stroke color and index 1 as the fill
     * color, so they must follow the attribute order in the StrokeTextView styleable. The default
     * 0xffffff has a zero alpha byte, so an attribute left unset gives a fully transparent white.
     */
    public StrokeTextView(Context context, AttributeSet attr) {
        super(context, attr);
        this.paint = this.getPaint();

        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.StrokeTextView);
        fillColor = a.getColor(1, 0xffffff);
        strokeColor = a.getColor(0, 0xffffff);
        a.recycle();
    }

    public StrokeTextView(Context context, AttributeSet attr, int defStyle, int strokeColor, int fillColor) {
        super(context, attr, defStyle);
        this.paint = this.getPaint();
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    /**
     * Order matters: the outline pass is drawn first and the fill pass last, so the fill covers
     * the inner half of the stroke. With strokeEnabled false, only the final super.onDraw runs,
     * using whatever color is current.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor);
            this.paint.setStrokeWidth(5); //描边宽度
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);
            // Switches back to the fill color before the final draw; without this the second pass
            // would repeat the outline color.
            setTextColorUseReflection(fillColor);
            this.paint.setStrokeWidth(0);
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        super.onDraw(canvas);
    }

    /**
     * Sets TextView's mCurTextColor directly rather than calling setTextColor, which would also
     * trigger a redraw from inside onDraw. If the reflection fails, the stack trace is printed and
     * only the paint color is changed.
     */
    private void setTextColorUseReflection(final int color) {
        Field textColorField;
        try {
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        this.paint.setColor(color);
    }


}
