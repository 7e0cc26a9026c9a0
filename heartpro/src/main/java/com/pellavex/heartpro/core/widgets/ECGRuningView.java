/*
 * Renders a scrolling ECG trace. Sample batches arrive through the registered
 * ECGRuningViewListener as notifyDataChanged calls. Each call sets the horizontal step, appends
 * segments to a shared Path, flags a draw and invalidates. onDraw then strokes the path and clears
 * a narrow strip just ahead of the newest point. setViewValueInit must run first, because it fixes
 * the origin, size and vertical baseline that the path math uses. The path grows across batches
 * until the next x step would pass the right edge; then it is emptied and x restarts at the left.
 */
package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ECGRuningView extends RunECGViewBase implements ECGRuningViewListener.Listener {
    protected static int NORMAL=0;
    protected static int SINGDOWM=1;
    protected static int MUTILDOWM=2;


    protected static float VARYRAT = 10000000;

    /**
     * Starts as a relay that has no listener; setEcgDataUpdateListener replaces it and makes this
     * view its listener.
     */
    private ECGRuningViewListener mListener_EcgDataUpdate=new ECGRuningViewListener();
    protected int mFloat_TextSize=20;
    protected boolean mBool_drawText=false;
    protected String mSrc_drawText="";
    protected int mFloat_Round=10;


    private long mLong_Doubletime=0;

    private boolean mBool_blackgroup=false;//判斷背景顏色
    /**
     * Holds the segments from every batch since the last wrap, and is emptied only by the wrap
     * check in ECGLineDataInit.
     */
    private Path mPath_EcgLine = new Path();

    protected float mFloat_startX=10;
    protected float mFloat_stopX=10;
    protected float mFloat_startY=10;
    protected float mFloat_stopY=10;
    protected float mFloat_Gain = 200;
    protected float mFloat_Grade=1060;
    protected float mFloat_GridSize=0;
    protected float WidgetY=0;



    protected float xdpi;
    protected float ydpi;

    protected float xView=0;
    protected float yView=0;
    protected float touchState;
    protected float touchRat=1;

    /**
     * Horizontal pixels per sample, set from the data index in setViewxGap.
     */
    protected float xGap=0;
    protected float xStartGap=0;
    /**
     * x of the newest point; it starts at xStartGap and grows by xGap per sample.
     */
    protected float xOldGap=0;

    protected float yGap=0;
    protected float yStartGap=0;
    /**
     * Vertical baseline at startY plus half of yView; each sample is added to it as a pixel
     * offset.
     */
    protected float yOldGap=0;
    /**
     * y of the newest point, where the next segment starts.
     */
    protected float yOldGap1=0;


    protected float oldX0;
    protected float oldX1;


    protected float oldY0;
    protected float oldY1;

    /**
     * Set by notifyDataChanged and cleared after one draw, so onDraw strokes the path only on the
     * pass that follows new data.
     */
    private boolean mBool_DrawLine=false;

    private Canvas mCanvas_EcgLine;
    private List<Integer> mList_value=new ArrayList<Integer>();

    private int mInt_index=0;

    private int mInt_ViewIndex=0;

    public ECGRuningView(Context context) {
        super(context);
    }

    public ECGRuningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ECGRuningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Kept so that DrawECGLine, which takes no canvas argument, draws onto this pass's canvas.
        mCanvas_EcgLine=canvas;

        if(mBool_DrawLine) {
            DrawECGLine();
            mBool_DrawLine=false;
        }

        Log.e("onDraw","onDraw");
    }





    /**
     * Appends one segment per sample, each from the previous point to the next x step.
     */
    private void ECGLineDataInit(float[] pValues){

        if (null == pValues || pValues.length <= 0) { // 如果数据集为空则不绘制。
            return;
        }


        for (int j=0;j<pValues.length;j++) {


            // Wrap check: with startX 10, xView 500 and xGap 1, reaching xOldGap 510 gives 511 >
            // 510. The path is emptied, x restarts at xStartGap, and this sample is not drawn.
            if (xOldGap +xGap > xView+mFloat_startX) {
                mPath_EcgLine.rewind();
                xOldGap = xStartGap;
            } else {
                mPath_EcgLine.moveTo(xOldGap,
                        yOldGap1);

                // The raw sample is used directly as a pixel offset from the baseline, then held
                // between -10 and yView + 2*startY.
                float y = (yOldGap + pValues[j] );

                if (yOldGap+pValues[j] > yView+mFloat_startY*2){
                    y=yView+mFloat_startY*2;
                }else if (yOldGap+pValues[j] < -10){
                    y=-10;
                }

                xOldGap = xOldGap + xGap;

                mPath_EcgLine.lineTo(xOldGap,
                        y);

                yOldGap1=y;

            }

        }

    }



    /**
     * Strokes the accumulated path in green, then paints a CLEAR-mode rectangle from one step past
     * the newest point to 40 px past it, over y 0 to yView. With xOldGap 100 and xGap 2, that is x
     * 102 to 140.
     */
    private void DrawECGLine(){

        Paint p=new Paint();
        p.setStyle(Paint.Style.STROKE);//设置空心
        p.setStrokeWidth(2f);
        p.setColor(Color.rgb(0x77,0xff ,0x77))	;//画笔设置为空心后，内部变成透明，此时需要设置画笔颜色

        mCanvas_EcgLine.drawPath(mPath_EcgLine, p);

        Paint p1 = new Paint();
        p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));



        Rect rect=new Rect((int)xOldGap+(int)xGap,0,(int)xOldGap+40,(int)yView);
        if(mCanvas_EcgLine!=null)
        mCanvas_EcgLine.drawRect(rect, p1);
    }

    private void getDoubleOnTouch(){
        long tap_time = Math.abs(System.currentTimeMillis() - mLong_Doubletime);
        if (tap_time < 500) {
        }
        mLong_Doubletime=System.currentTimeMillis();
    }

    private void DrawECGGird(Canvas canvas){
        Paint bolckcolor=new Paint();
        bolckcolor.setStyle(Paint.Style.STROKE);

        bolckcolor.setColor(0x66414141);

        Paint bigblockcolor=new Paint();
        bigblockcolor.setStyle(Paint.Style.STROKE);
        bigblockcolor.setColor(0x66767676);

        int w=(int)(xView/mFloat_GridSize);
        int h=(int)(yView/mFloat_GridSize)+1;

        for(int i=0;i<w;i++){
            if (i%5!=0){
                canvas.drawLine(mFloat_startX+mFloat_GridSize*i, mFloat_startY, mFloat_startX+mFloat_GridSize*i, mFloat_startY+yView, bolckcolor);
            }else if(i!=0){
                canvas.drawLine(mFloat_startX+mFloat_GridSize*i, mFloat_startY, mFloat_startX+mFloat_GridSize*i, mFloat_startY+yView, bigblockcolor);
            }
        }

        for(int i=0;i<h;i++){
            if (i%5!=0){
                canvas.drawLine(mFloat_startX, mFloat_startY+mFloat_GridSize*i, mFloat_startX+xView, mFloat_startY+mFloat_GridSize*i, bolckcolor);
            }else{
                if(i!=0&&i!=40) {
                    canvas.drawLine(mFloat_startX, mFloat_startY + mFloat_GridSize * i, mFloat_startX + xView, mFloat_startY + mFloat_GridSize * i, bigblockcolor);
                }
            }
        }

        bigblockcolor.setColor(0x99EEEEEE);
        canvas.drawRoundRect(new RectF(mFloat_startX, mFloat_startY,mFloat_startX+xView, mFloat_startY+yView), mFloat_Round,mFloat_Round, bigblockcolor);

    }

    private  void DrawECGText(Canvas canvas){
        Paint p1=new Paint();
        p1.setStyle(Paint.Style.FILL);
        p1.setColor(0x77FF77);
        p1.setTextSize(mFloat_TextSize);
        canvas.drawText(mSrc_drawText, mFloat_startX+10, mFloat_startY+50, p1);

    }

    /**
     * Must run before data arrives. It resets x to startX and puts the baseline at mid-height:
     * startY 10 and yView 400 give yOldGap 210.
     */
    public void setViewValueInit(float gain,float gridsize,float startX,float startY,float xview,float yview){
        mFloat_Gain = gain;
        mFloat_GridSize = gridsize;
        mFloat_startX = startX;
        xStartGap=startX;
        mFloat_startY = startY;
        yStartGap=startY;
        xView = xview;
        yView = yview;

        xOldGap=xStartGap;
        yOldGap1=yOldGap=yStartGap+(yView/2);

    }
    /**
     * Fits 25 grid cells into index samples: grid size 10 and index 250 give 10*25/250 = 1 px per
     * sample.
     */
    public void setViewxGap(int index){
        xGap = mFloat_GridSize*25/index;
    }
    public void setViewRoundValue(int round){
        mFloat_Round=round;
    }
    public void setViewValueInit(boolean blackgroup){
        mBool_blackgroup=blackgroup;
    }

    public void setTextValueSize(String text,int size,int index){
        mBool_drawText=true;
        mSrc_drawText=text;
        mFloat_TextSize=size;
        mInt_index=index;
    }

    /**
     * Returns the index given to setTextValueSize, not the one last passed to notifyDataChanged.
     */
    public int getViewIndex(){
        return mInt_index;
    }



    /**
     * Registers this view as the new relay's listener; a null argument leaves the field null and
     * registers nothing.
     */
    public void setEcgDataUpdateListener(ECGRuningViewListener l) {
        mListener_EcgDataUpdate = l;
        if (null != mListener_EcgDataUpdate) {
            mListener_EcgDataUpdate.setListener(this);
        }
    }

    public ECGRuningViewListener getEcgDataUpdateListener() {
        return mListener_EcgDataUpdate;
    }

    @Override
    public void notifyInvalidate() {

    }

    /**
     * Order matters: the step must be set before segments are appended, and the draw flag before
     * invalidate, so the next onDraw strokes the new path.
     */
    @Override
    public void notifyDataChanged(float[] pValues,int index) {
        mInt_ViewIndex=index;
        setViewxGap(index);
        ECGLineDataInit(pValues);
        mBool_DrawLine=true;
        this.invalidate();
    }
}
