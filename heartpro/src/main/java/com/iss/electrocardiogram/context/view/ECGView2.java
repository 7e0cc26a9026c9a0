/*
 * A SurfaceView that draws a scrolling trace from a queue of integer samples. Callers push values
 * into dataList through addOrGet. A Timer task started in surfaceCreated runs every 8 ms, takes a
 * batch sized by the queue length, and passes it to show. show flips each value against a
 * baseline, draws it from left to right at 2 pixels per sample, and wraps to x = 0 once past the
 * view width. A cleared band ahead of the pen erases the old trace before it is drawn over.
 * Setting hide makes addOrGet ignore every call, and the timer is cancelled in surfaceDestroyed.
 */
package com.iss.electrocardiogram.context.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.wingsofts.cardiograph.CardiographView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 第二种画法，使用SimpleDraw
 */
public class ECGView2 extends SurfaceView implements SurfaceHolder.Callback {

    public static int mGridWidth = 50;//780/50 = 16
    public static int mSGridWidth = 10;//780/10 = 78
    private Context mContext;
    int width=0;
    int height=0;
    private SurfaceHolder surfaceHolder;
    /**
     * Shared between callers and the timer thread; adding and taking both go through the
     * synchronized addOrGet.
     */
    public ArrayList<Integer> dataList = new ArrayList();
    protected int mWidth;
    protected int mHeight;
    protected Path mPath;
    protected Paint mPaint;
    protected int mLineColor = Color.parseColor("#76f112");
    protected int mGridColor = Color.parseColor("#dee0e1");
    protected int mSGridColor = Color.parseColor("#f1f2f2");
    protected int mBackgroundColor = Color.TRANSPARENT;
    private Timer mTimer;
    public boolean hide;
    public ECGView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        surfaceHolder=getHolder();
        surfaceHolder.addCallback(this);
        // surfaceDestroyed cancels and nulls this timer, and surfaceCreated makes a new one, so
        // drawing resumes when the surface comes back.
        mTimer = new Timer();
        paint = new Paint();
        paint.setColor(Color.parseColor("#ec5968"));
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Paints the whole surface white once and starts the pen at half the height; width and
        // height come from onSizeChanged.
        Canvas canvas = holder.lockCanvas();
        canvas.drawColor(Color.parseColor("#ffffff"));
        holder.unlockCanvasAndPost(canvas);
        oldY = height/2;
        if(mTimer==null){
            mTimer = new Timer();
        }
        // Runs with no delay and an 8 ms period on the Timer's own thread, so drawing happens off
        // the main thread through the holder.
        mTimer.schedule(new MyTimerTask(),0,8);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width=w;
        this.height=h;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if(mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Combines three operations in one synchronized method so they cannot interleave. With clear
     * set it empties the queue. Otherwise it appends a non-null value, or, for a null value,
     * removes up to c values from the head and returns them in order. For example, 3 queued with c
     * = 4 returns an array of 3. It returns null when hidden, when adding or clearing, or when the
     * queue is empty.
     */
    public synchronized int[] addOrGet(Integer integer,int c,boolean clear){
        int[] temp = null;
        if(hide){
            return temp;
        }
        if(clear){
            dataList.clear();
        }else{
            if(integer!=null){
                dataList.add(integer);
            }else{
                if(dataList.size()>0){
                    if(dataList.size()<c){
                        c = dataList.size();
                    }
                    temp = new int[c];
                    for(int i=0;i<c;i++){
                        if(dataList.size()>0)
                            temp[i] = dataList.remove(0);
                    }
                }
            }
        }
        return temp;
    }

    public void show(int[] pointAry){
        int count=pointAry.length;
        for (int i = 0; i < pointAry.length; i++) {
            // The baseline is height / 1.5 rounded down to a multiple of
            // CardiographView.mGridWidth; each sample is subtracted from it, so larger values draw
            // higher. The array is changed in place.
            int height = (int)(this.height/1.5);
            height-=(height%(CardiographView.mGridWidth));
            pointAry[i] =height - pointAry[i];
        }
        SimpleDraw(currentX, pointAry, count);
        // The write position moves 2 pixels per sample; for example, with width 780, 776 + 4 * 2 =
        // 784 passes the edge and resets to 0.
        currentX = currentX + count*2;
        if(currentX>width){
            currentX=0;
        }
        // Erases a 30-pixel strip at the next write position; a null canvas, when the surface is
        // not ready, skips the erase.
        Canvas c = surfaceHolder.lockCanvas(new Rect(currentX, 0, currentX+30, height));
        if (c != null) {
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            surfaceHolder.unlockCanvasAndPost(c);
        }
        c = surfaceHolder.lockCanvas(new Rect(currentX, 0, currentX+30, height));
        if (c != null) {
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            surfaceHolder.unlockCanvasAndPost(c);
        }
    }

    /**
     * The pen position carries over between calls, so each batch continues from the last point
     * drawn.
     */
    int oldX,oldY;
    Paint paint;
    int currentX;
    int centerY;
    /**
     * 在当前x前面画出曲线，不用重画
     * @param lastX
     * @param pointAry 要画的坐标值（当前的是反转的Y，原点从上到下0-height/2渐增，height-height/2-0渐减）
     * @param count 取的值数量
     */
    private void SimpleDraw(int lastX, int[] pointAry, int count){
        // oldX restarts at 0 after a wrap. The lock rect and the loop are sized from count, and
        // the lock rect also covers the clear band after the last point.
        if(lastX==0){
            oldX=0;
        }
        Canvas c = surfaceHolder.lockCanvas(new Rect(oldX,0,oldX+count*2+40,height));
        int dis=2;//横坐标的单位帧数，2表示1帧占2像素
        // With oldX 100 and count 4, segments end at x 102, 104, 106 and 108, and the band from
        // 108 to 148 is then erased.
        int posx=oldX+dis;
        for(int i=0;i<count;i++){
            if (i < count) {
                int posy=pointAry[i];
                if (c != null) {
                    c.drawLine(oldX,oldY,posx, posy,paint);
                }
                oldX=posx;
                oldY=posy;
            }
            posx=posx+dis;
        }
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clearing 40 pixels ahead of the pen removes the trace from the previous pass, so the
        // next batch draws on a blank area.
        Rect rec = new Rect(oldX,0,oldX+40,height);
        if (c != null) {
            c.drawRect(rec, p);
            surfaceHolder.unlockCanvasAndPost(c);
        }
    }

    /**
     * Draws the background colour, then fine grid lines every mSGridWidth pixels and coarse lines
     * every mGridWidth pixels. The +1 in each loop adds the edge line: a width of 780 at 10 pixels
     * per cell gives 79 vertical lines, from x = 0 to x = 780.
     */
    private void initBackground(Canvas canvas) {
        mWidth = width;
        mHeight = height;

        mPaint = new Paint();
        mPath = new Path();

        canvas.drawColor(mBackgroundColor);

        int vSNum = mWidth / mSGridWidth;
        int hSNum = mHeight / mSGridWidth;
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2);

        for (int i = 0; i < vSNum + 1; i++) {
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, mHeight, mPaint);
        }

        for (int i = 0; i < hSNum + 1; i++) {
            canvas.drawLine(0, i * mSGridWidth, mWidth, i * mSGridWidth, mPaint);
        }

        int vNum = mWidth / mGridWidth;
        int hNum = mHeight / mGridWidth;
        mPaint.setColor(mGridColor);
        mPaint.setStrokeWidth(2);

        for (int i = 0; i < vNum + 1; i++) {
            canvas.drawLine(i * mGridWidth, 0, i * mGridWidth, mHeight, mPaint);
        }

        for (int i = 0; i < hNum + 1; i++) {
            canvas.drawLine(0, i * mGridWidth, mWidth, i * mGridWidth, mPaint);
        }
    }


    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Batch size per 8 ms tick by queue length: over 200 gives 6, 51 to 200 gives 4, 31 to
            // 50 gives 2, 4 to 30 keeps 4, and fewer than 4 takes them all. For example, 40 queued
            // gives 2.
            if(dataList!=null&&dataList.size()>0){
                int count = 4;
                if(dataList.size()>200){
                    count = 6;
                }else if(dataList.size()>50){
                    count = 4;
                }else if(dataList.size()>30){
                    count = 2;
                }
                if(dataList.size()<4){
                    count = dataList.size();
                }
                int[] temp = addOrGet(null, count, false);
                if(temp!=null){
                    show(temp);
                }
            }
        }
    }

}
