/*
 * Draws a scrolling single-channel ECG trace onto a transparent SurfaceView. Producers push
 * integer samples through addOrGet, which queues them in dataList. Once the surface exists, a
 * Timer task fires every 8 ms, drains a batch sized by the backlog and hands it to show. show
 * draws the batch with SimpleDraw and wraps the pen to the left edge once it passes the view
 * width. The pen position (currentX, oldX, oldY) and the view size are shared between the surface
 * callback and the timer thread, and getView must run first because it creates the surface and
 * installs the callback that starts drawing.
 */
package com.iss.electrocardiogram.context.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.wingsofts.cardiograph.CardiographView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.fragment.RealTimeCheroFragment;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TelemetryViewUtilChero  {
    public View v;
    Context activity;
    String channel;
    boolean surfaceDestroyed;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    public boolean hide;
    Paint paint;
    Paint clear_paint;
    int currentX;//当前x轴坐标
    int oldX, oldY;
    int width = 0, height = 0;

    /**
     * Surface lifecycle hooks: creation reads the real size, puts the pen on the vertical centre
     * and starts the drawing task; width and height stay 0 until this runs.
     */
    SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceDestroyed = true;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceDestroyed = false;
            width = surfaceView.getWidth();
            height = surfaceView.getHeight();
            int h = (int) (height / 2.0);

            oldY = h;
            // The same Timer is kept across surface re-creations and only its task is replaced, so
            // the previous task stops draining the queue.
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new MyTimerTask();
            // First batch at once, then one every 8 ms.
            mTimer.schedule(mTimerTask, 0, 8);

        }


        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceDestroyed = false;
        }
    };

    /**
     * Sample queue shared by producers and the timer thread; the head is the oldest sample.
     */
    public final ArrayList<Integer> dataList = new ArrayList<>();
    int centerY;

    public TelemetryViewUtilChero(final Context activity, String channel) {
        this.activity = activity;
        this.channel = channel;
        mTimer = new Timer();
        dataList.clear();
        paint = new Paint();
        paint.setColor(Color.parseColor("#65b9ef"));
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        clear_paint = new Paint();
        clear_paint.setColor(activity.getResources().getColor(R.color.transparent));
        clear_paint.setStrokeWidth(1);
        clear_paint.setAntiAlias(true);
    }

    /**
     * Wipes the whole surface to transparent; needs getView to have run, since surfaceHolder is
     * set there, and returns quietly when the surface can't be locked.
     */
    public void clearDraw() {
        Canvas canvas = surfaceHolder.lockCanvas(null);
        if (canvas == null) return;
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        //释放canvas对象
        try {
            surfaceHolder.unlockCanvasAndPost(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the layout once and caches it, so later calls return the same view; z-order on top
     * plus RGBA_8888 keeps the surface see-through over what lies behind it.
     */
    public View getView() {
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.view_telemetry2, null);
            surfaceView = (SurfaceView) v.findViewById(R.id.surfaceView);
            surfaceView.setBackgroundColor(Color.TRANSPARENT);
            surfaceView.setZOrderOnTop(true);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.setFormat(PixelFormat.RGBA_8888);
            surfaceHolder.addCallback(callback);
            TextView tv_channel = (TextView) v.findViewById(R.id.tv_channel);
            tv_channel.setText(channel);
        }
        return v;
    }

    public void ss() {

    }


    /**
     * One entry point for the queue, with the arguments choosing the mode: clear empties it, a
     * non-null item appends it, and a null item drains up to size of the oldest samples. While
     * hide is true nothing is queued or drained and null comes back. Example: with 3 queued and
     * size 6 the result is an int[3] and an empty queue; with an empty queue the result is null.
     */
    public synchronized int[] addOrGet(Integer item, int size, boolean clear) {
        int[] data = null;
        if (!hide) {
            synchronized (dataList) {
                if (clear) {
                    dataList.clear();
                } else if (item != null) {
                    dataList.add(item);
                } else if (dataList.size() > 0) {
                    if (dataList.size() < size) {
                        size = dataList.size();
                    }
                    data = new int[size];
                    for (int j = 0; j < size; j++) {//每个点
                        if (dataList.size() > 0) {
                            data[j] = dataList.remove(0);
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * 辅助绘图
     */
    public void show(int[] data) {//每次获得的列
        // Draws the batch from the current column, then advances one pixel per sample. Past width,
        // the 30-pixel strip at the left edge is cleared and the column returns to 0. The next
        // SimpleDraw then restarts oldX at 0 but keeps oldY, so the trace joins up.
        int length = data.length;
        SimpleDraw(currentX, data, length);
        currentX += length;
        if (currentX > width) {
            Canvas canvas = surfaceHolder.lockCanvas(new Rect(0, 0, 30, height));
            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                //释放canvas对象
                try {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            currentX = 0;
        }

    }

    /**
     * 绘制一组点
     *
     * @param length 当前x轴坐标
     * @param value  点的数据
     * @param size   点的个数
     */
    private void SimpleDraw(int length, int[] value, int size) {
        // Column 0 means a new sweep, so the pen goes back to the left edge.
        if (length == 0) {
            oldX = 0;
        }

        // Locks only the strip this batch covers: one pixel per sample to the right of oldX, plus
        // the starting column.
        Canvas canvas = surfaceHolder.lockCanvas(new Rect(oldX, 0, oldX + size + 1, height));
        for (int i = oldX + 1, index = 0; index < size; i++, index++) {
            if (index < size) {
                int sample = value[index];
                // Sample to pixels: integer-divide by the grid width, multiply by the stored zoom
                // (a stored 0 counts as 1), then flip around the centre because screen y grows
                // downward. Example: height 400, vi 5 and zoom 2 give y = 200 - 10 = 190.
                int vi = value[index] / CardiographView.mSGridWidth;
                // The zoom is read from preferences for every sample, so a change takes effect
                // within the current batch.
                int ecg_zoom = SpDataUtils.getInstance(App.context).getInt("ecg_zoom");
                if (ecg_zoom == 0) {
                    ecg_zoom = 1;
                }
                int y = vi * ecg_zoom;

                int centerY = (int) (height / 2.0);

                y = centerY - y;


                if (canvas != null) {
                    canvas.drawLine(oldX, oldY, i, y, paint);

                    // While RealTimeCheroFragment.isOut is false, the locked strip is cleared
                    // right after each segment, so nothing from this batch stays on screen.
                    if (!RealTimeCheroFragment.isOut) {
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    }
                }
                // The end of this segment becomes the start of the next one, including across
                // batches.
                oldX = i;
                oldY = y;
            }


        }
        //执行循环完毕,释放canvas对象
        if (canvas != null) {
            try {
                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Erases 30 pixels ahead of the pen, so the old sweep disappears just before new trace is
        // drawn over it.
        Canvas clear_canvas = surfaceHolder.lockCanvas(new Rect(oldX, 0, oldX + 30, height));
        if (clear_canvas == null) return;
        clear_canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        //释放canvas对象
        try {
            surfaceHolder.unlockCanvasAndPost(clear_canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Timer mTimer;
    private MyTimerTask mTimerTask;

    /**
     * Stops the timer and detaches the surface callback, so surface events no longer restart
     * drawing; queued samples stay in place.
     */
    public void removeCallback() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(callback);
            surfaceView.destroyDrawingCache();
        }
    }

    /**
     * The batch size grows with the backlog so drawing catches up. More than 200 queued gives 14
     * per tick, more than 50 gives 10, more than 30 gives 6, and otherwise 4. Fewer than 4 queued
     * takes them all. Example: 60 queued gives 10, and 3 queued gives 3.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (dataList.size() > 0) {
                int size = 4;
                if (dataList.size() > 200) {
                    size = 14;
                } else if (dataList.size() > 50) {
                    size = 10;
                } else if (dataList.size() > 30) {
                    size = 6;
                }
                if (dataList.size() < 4) {
                    size = dataList.size();
                }
                int[] data = addOrGet(null, size, false);
                if (data != null) {
                    show(data);
                }
            }
        }
    }

    public void setHRValue(final double value) {
        int tmp = (int) value;
        toggle = !toggle;
    }

    boolean toggle = true;
}
