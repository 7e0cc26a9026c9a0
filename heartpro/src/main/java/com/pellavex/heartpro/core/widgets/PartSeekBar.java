/*
 * Draws a SeekBar over a strip that marks which slots of an int array hold positive values.
 * initData must be called first: it stores the array and creates the three paints. onDraw draws
 * the strip only while the array is non-null. The strip fills the middle third of the view height,
 * and each slot gets 1/1440 of the width. On API 19 and above, both ends are covered by a
 * background-coloured edge with a circular notch.
 */
package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

public class PartSeekBar extends SeekBar {
    public PartSeekBar(Context context) {
        super(context);
    }

    public PartSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    Paint bgPaint;
    Paint hrPaint;
    Paint mainbgPaint;
    int[] values;
    /**
     * Keeps the caller's array reference, so changes the caller makes to it show on the next
     * redraw.
     */
    public void initData(int[] values){
        this.values = values;
        mainbgPaint=new Paint();
        mainbgPaint.setStyle(Paint.Style.FILL);
        mainbgPaint.setAntiAlias(true);
        mainbgPaint.setColor(Color.parseColor("#16192c"));

        bgPaint=new Paint();
        bgPaint.setColor(Color.parseColor("#24273a"));
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        hrPaint=new Paint();
        hrPaint.setColor(Color.parseColor("#5692bc"));
        hrPaint.setStyle(Paint.Style.STROKE);
        hrPaint.setAntiAlias(true);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(values!=null){

            int progressBarWidth = getWidth();
            int progressBarHeight = getHeight();
            // One third of the height. The strip runs from this y to twice it, so height 90 gives
            // y 30 to 60 and a notch radius of 15.
            int mThumbPosition=getHeight()/3;

            RectF oval3 = new RectF(0, mThumbPosition, progressBarWidth, mThumbPosition*2);// 设置长方形
            canvas.drawRoundRect(oval3, 10, 10, bgPaint);

            // There are always 1440 slots across the width, whatever values.length is. Width 720
            // gives 0.5 px per slot, so slot 10 covers x 5 to 5.5, and slots past 1440 fall beyond
            // the right edge.
            float xGap=((float)progressBarWidth/1440);
            Log.e("seekbar","xGap "+xGap +" progressBarWidth" + progressBarWidth +" values.length"+values.length);
            float size=mThumbPosition;
            for(int i=0;i<values.length;i++){
                int value = values[i];
                // Zero and negative values leave their slot as plain background; positive ones get
                // an outlined box inset by 1 px at top and bottom.
                if(value>0){
                    RectF oval4 = new RectF(i*xGap, mThumbPosition+1, i*xGap+xGap, mThumbPosition*2-1);// 设置长方形
                    canvas.drawRoundRect(oval4, 0, 0, hrPaint);
                    Log.e("seekbar","i*xGap "+ i*xGap +" i*xGap+xGap "+ (i*xGap+xGap));
                }
            }



            // Path.op needs API 19, so older devices get no end caps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                Path leftrect=new Path();//先建立一个空的
                // Each cap is a 10 px band minus a circle of radius half of mThumbPosition,
                // centered 11 px in at mid-height. It is filled in the outer background colour so
                // the strip's ends look rounded.
                leftrect.addRect(0,0,10,getHeight(), Path.Direction.CW); //在这里CW为顺时针
                Path leftcircle=new Path();
                leftcircle.addCircle(11,getHeight()/2,mThumbPosition/2, Path.Direction.CW); //在这里CW为顺时针
                leftrect.op(leftcircle, Path.Op.DIFFERENCE); //leftrect和leftcircle进行差集
                canvas.drawPath(leftrect, mainbgPaint);


                Path rightrect=new Path();//先建立一个空的
                rightrect.addRect(getWidth()-10,0,getWidth(),getHeight(), Path.Direction.CW); //在这里CW为顺时针
                Path rightcircle=new Path();
                rightcircle.addCircle(getWidth()-11,getHeight()/2,mThumbPosition/2, Path.Direction.CW); //在这里CW为顺时针
                rightrect.op(rightcircle, Path.Op.DIFFERENCE); //rightrect和rightcircle进行差集
                canvas.drawPath(rightrect, mainbgPaint);
            }


        }

    }
}
