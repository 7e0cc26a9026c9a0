/*
 * Draws a scrolling ECG trace in the same way, but each queued sample is a tab-separated text line
 * that also carries a heart rate, an arr field and a step count. Producers push lines through
 * addOrGet. After getView installs the surface callback, surface creation starts a new Timer whose
 * 8 ms task drains a backlog-sized batch and passes it to show and SimpleDraw. While drawing,
 * SimpleDraw parses each line and posts a CheroFriendHrEvent on the default EventBus at most once
 * per second. Surface destruction cancels and drops the timer, so drawing runs only while the
 * surface exists.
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

import com.support.util.common.StringUtils;
import com.wingsofts.cardiograph.CardiographView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.event.CheroFriendHrEvent;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendCheroFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TelemetryViewUtilCheroFriend {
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
     * Time of the last heart-rate post in milliseconds; starting at 0 makes the first parsed line
     * post at once.
     */
    long hr_timestemp;

    SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceDestroyed = true;
            // A cancelled java.util.Timer can't take new tasks, so it is dropped here and
            // surfaceCreated builds a fresh one.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceDestroyed = false;
            width = surfaceView.getWidth();
            height = surfaceView.getHeight();
            int h = (int) (height / 2.0);

            // The pen starts on the vertical centre, so the first segment rises from the baseline.
            oldY = h;
            if (mTimer != null) {
                mTimer.cancel();
            }
            // A new Timer for each surface creation: first batch at once, then one every 8 ms.
            mTimer = new Timer();
            mTimer.schedule(new MyTimerTask(), 0, 8);

        }


        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceDestroyed = false;
        }
    };

    /**
     * Queue of raw lines with the oldest at the head, shared with the timer thread.
     */
    public final ArrayList<String> dataList = new ArrayList<>();
    int centerY;

    public TelemetryViewUtilCheroFriend(final Context activity, String channel) {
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
     * Wipes the whole surface to transparent; needs getView to have run first, and returns quietly
     * when the surface can't be locked.
     */
    public void clearDraw() {
        Canvas canvas = surfaceHolder.lockCanvas(null);
        if (canvas == null) return;
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        //释放canvas对象
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * Inflates and wires the layout once, then returns the cached view; the callback added here is
     * what starts and stops the timer.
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
     * The arguments choose the mode: clear empties the queue, a non-null item appends it, and a
     * null item removes up to size of the oldest lines. While hide is true nothing is stored or
     * returned. Example: 2 queued and size 4 give a String[2]; an empty queue gives null.
     */
    public synchronized String[] addOrGet(String item, int size, boolean clear) {
        String[] data = null;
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
                    data = new String[size];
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
    public void show(String[] data) {//每次获得的列
        // Advances one column per line, including skipped empty lines. Past width it clears the
        // left 30-pixel strip and restarts at column 0.
        int length = data.length;
        SimpleDraw(currentX, data, length);
        currentX += length;
        if (currentX > width) {
            Canvas canvas = surfaceHolder.lockCanvas(new Rect(0, 0, 30, height));
            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                //释放canvas对象
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
            currentX = 0;
        }

    }

    /**
     * 绘制一组点，每个点为制表符分隔的数据行
     *
     * @param length 当前x轴坐标
     * @param value  点的数据
     * @param size   点的个数
     */
    private void SimpleDraw(int length, String[] value, int size) {
        if (length == 0) {
            oldX = 0;
        }

        // The locked strip spans one pixel per line to the right of oldX, plus the starting
        // column.
        Canvas canvas = surfaceHolder.lockCanvas(new Rect(oldX, 0, oldX + size + 1, height));
        for (int i = oldX + 1, index = 0; index < size; i++, index++) {
            if (index < size) {
                String str = value[index];
                // An empty line is skipped while i and index still advance, so the pen stays put
                // and the next segment spans the gap.
                if (StringUtils.isEmpty(str)) continue;
                // Expected fields are sample, heart rate, arr and step. A line with fewer than
                // four fields, or with non-numeric numbers, throws out of this method.
                String[] split = str.split("\\t");
                // Sample to pixels: integer-divide by the grid width and multiply by the stored
                // zoom, where 0 counts as 1. Example: height 300, vi 4 and zoom 3 give y = 150 -
                // 12 = 138.
                int vi = Integer.valueOf(split[0]) / CardiographView.mSGridWidth;
                int ecg_zoom = SpDataUtils.getInstance(App.context).getInt("ecg_zoom");
                if (ecg_zoom == 0) {
                    ecg_zoom = 1;
                }
                int y = vi * ecg_zoom;

                int centerY = (int) (height / 2.0);

                y = centerY - y;

                int step = Integer.valueOf(split[3]);
                String arr = split[2];
                int hr = Integer.valueOf(split[1]);
                // 心率事件每秒最多发送一次
                if (System.currentTimeMillis() - hr_timestemp >= 1000) {
                    hr_timestemp = System.currentTimeMillis();
                    EventBus.getDefault().post(new CheroFriendHrEvent(hr, arr, step));
                }
                if (canvas != null) {
                    canvas.drawLine(oldX, oldY, i, y, paint);
                    // While RealTimeFriendCheroFragment.isOut is false, the locked strip is
                    // cleared right after each segment, so nothing from this batch stays visible.
                    if (!RealTimeFriendCheroFragment.isOut) {
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    }
                }
                oldX = i;
                oldY = y;
            }


        }
        //执行循环完毕,释放canvas对象
        if (canvas != null) {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
        // Clears 30 pixels ahead of the pen so the previous sweep is erased just before the new
        // trace reaches it.
        Canvas clear_canvas = surfaceHolder.lockCanvas(new Rect(oldX, 0, oldX + 30, height));
        if (clear_canvas == null) return;
        clear_canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        //释放canvas对象
        surfaceHolder.unlockCanvasAndPost(clear_canvas);
    }

    private Timer mTimer;

    /**
     * Cancels the current timer and detaches the surface callback, so a later surface creation no
     * longer starts drawing.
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
     * The batch size follows the backlog: over 200 queued takes 14, over 50 takes 10, over 30
     * takes 6, otherwise 4, and under 4 takes all. Example: 35 queued gives 6.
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
                String[] data = addOrGet(null, size, false);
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
