/*
 * Draws outlined text by rendering it twice on every frame. init sets the text size to 20 and
 * prepares a black stroke paint and a white fill paint. onDraw lays out the current text with each
 * paint at the canvas width, then draws the stroke first and the fill over it. setOutColor and
 * setInColor replace the two colours after construction.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calmeno.mobile.R;

public class StrokeTextView1 extends TextView {

    private TextPaint mStrokePaint = new TextPaint();
    private TextPaint mWordsPaint = new TextPaint();

    public long duration;
    public long startTime;
    public int screenWidth;

    public int textLength;//文字长度

    public long  getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    /**
     * Each constructor calls init after delegating, so this one-argument form runs it three times;
     * each run sets the same paint values.
     */
    public StrokeTextView1 (Context context){
        this(context, null);
        init(context);

    }

    public StrokeTextView1 (Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        init(context);
    }

    public StrokeTextView1 (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init (Context context) {
        setTextSize(20);
        try {
            // The stroke width is a fifth of the pixel text size, capped at 4. For example, 20sp
            // at a scale of 0.75 gives 15px and a width of 3, while a scale of 2 gives 40px and a
            // width of 4.
            int mStrokeWidth = Math.min((int)(getTextSize() / 5),4);
            mStrokePaint.setColor(context.getResources().getColor(R.color.black));
            mStrokePaint.setTypeface(Typeface.DEFAULT);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setAntiAlias(true);
            // Both paints copy the view's text scale only here, so a later setTextScaleX does not
            // reach them.
            mStrokePaint.setTextScaleX(getTextScaleX());
            mWordsPaint.setColor(context.getResources().getColor(R.color.white));
            mWordsPaint.setTypeface(Typeface.DEFAULT);
            mWordsPaint.setAntiAlias(true);
            mWordsPaint.setTextScaleX(getTextScaleX());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.save();
            // Text size is copied on every frame, so a setTextSize after construction still
            // reaches both paints.
            mStrokePaint.setTextSize(getTextSize());
            mWordsPaint.setTextSize(getTextSize());
            // Layouts use the canvas width and are drawn from the canvas origin, so the view's
            // padding and gravity are not applied.
            StaticLayout stLayout = new StaticLayout(getText(), mStrokePaint,
                    canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
                    true);
            StaticLayout wdLayout = new StaticLayout(getText(), mWordsPaint,
                    canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
                    true);
            stLayout.draw(canvas);
            wdLayout.draw(canvas);// 绘制上层文本
            canvas.restore();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects a colour value, passed straight to the stroke paint; it takes effect on the next
     * draw.
     */
    public void setOutColor(int res){
        try{
            mStrokePaint.setColor(res);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setInColor(int res){
        try{
            mWordsPaint.setColor(res);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
