/*
 * Draws a one-day heart-rate trend chart on a SurfaceView. Creating the surface starts a
 * background load that splits today's ECG records into 72 twenty-minute buckets, then drawing
 * happens on the main thread. Each bucket holds the highest, lowest and mean heart rate plus the
 * arrhythmia types seen in it, and each type present that day gets its own row of dots below the
 * chart. The background thread stores the bucket list and type map in fields, and the drawing step
 * reads them only after the load has emitted. The constructor must run first, since it inflates
 * the view and registers the surface callback that starts the load.
 */
package com.iss.electrocardiogram.context.view;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.lidroid.xutils.exception.DbException;
import com.pellavex.heartpro.bean.HttpEntity.EcgEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TrendViewUtil {
  NYDaoUtil<EcgEntity> ecgDaoUtil;
  Activity activity;
  public View v;
  SurfaceView surfaceView;
  SurfaceHolder surfaceHolder;
  /**
   * Maps each arrhythmia code found today to its row offset below the chart, 0, 50, 100 and so on,
   * in the order the query returned the codes.
   */
  Map<Integer, Integer> arrMap;
  /**
   * One entry per 20-minute bucket in time order, with keys max, min and avg (Integer) and arr
   * (the arrMap entries whose type occurs in that bucket).
   */
  List<HashMap<String, Object>> valueList;
  int width = 0;
  int height = 0;
  int lableTextSize = 26;
  /**
   * The left margin for the Y-axis labels is 52 px at the default text size; the arrhythmia rows
   * are also shifted down by this amount.
   */
  int leftPadding = lableTextSize * 2;
  int centerY;
  int xSpacing;
  int oldX;
  int oldY;
  int currentX;
  Canvas canvas;
  Paint paint;
  Paint textPaint;
  Paint pointPaint;
  Paint baseLine;

  /**
   * Inflates the view first so the surface callback is in place. The paints are used in initData:
   * paint for the min–max bar, textPaint for labels, pointPaint (10 px, round cap) for dots and
   * baseLine for the grey grid.
   */
  public TrendViewUtil(Activity activity) {
    this.activity = activity;
    getView();
    paint = new Paint();
    paint.setColor(Color.parseColor("#000000"));
    paint.setStrokeWidth(1);
    paint.setAntiAlias(true);
    textPaint = new Paint();
    textPaint.setTextSize(lableTextSize);
    pointPaint = new Paint();
    pointPaint.setStrokeCap(Paint.Cap.ROUND);
    baseLine = new Paint();
    baseLine.setColor(Color.parseColor("#c0c0c0"));
    baseLine.setStrokeWidth(1);
    baseLine.setAntiAlias(true);
    pointPaint.setColor(Color.parseColor("#000000"));
    pointPaint.setStrokeWidth(10);
    pointPaint.setAntiAlias(true);
  }

  /**
   * Inflates the layout on the first call only and returns the same view afterwards, so the
   * callback is added once.
   */
  public View getView() {
    if (v == null) {
      v = LayoutInflater.from(activity).inflate(R.layout.view_trend, null);
      surfaceView = (SurfaceView) v.findViewById(R.id.surfaceView);
      surfaceHolder = surfaceView.getHolder();
      surfaceHolder.addCallback(callback);
    }
    return v;
  }

  /**
   * 初始化数据
   */
  void initData() {
    // The database work runs on the io scheduler and the drawing runs on the main thread; the
    // emitted empty string only signals that the data is ready.
    Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {
        NYDaoUtil<EcgEntity> ecgDaoUtil = new NYDaoUtil<>(activity, EcgEntity.class);
        String sql = "";
        List<EcgEntity> ecgEntityList = new ArrayList<>();
        // Starts at today's local midnight; endDate is later advanced one bucket at a time.
        Date endDate = new Date();
        endDate.setHours(0);
        endDate.setMinutes(0);
        endDate.setSeconds(0);
        try {
          // Only codes 1 to 10 are collected, and the group by returns each code once.
          sql = "select arr from EcgEntity  where timestamp>=" + endDate.getTime() + " and timestamp <" + DateUtil.addHour(endDate, 24).getTime() + " and arr>0 and arr<11 group by arr";
          Cursor cursorType = ecgDaoUtil.execQuery(sql);
          Map<Integer, Integer> arrMap = new HashMap<>();
          if (cursorType != null) {
            int i = 0;
            while (cursorType.moveToNext()) {
              // 按数据库当天出现的心律失常类型分配纵向位置，每种类型间隔50
              int type = cursorType.getInt(0);
              arrMap.put(type, (i) * 50);
              i = i + 1;
            }
            cursorType.close();
          }

          List<HashMap<String, Object>> valueList = new ArrayList<>();
          // 72 buckets of 20 minutes cover the 24 hours from midnight; for example, bucket 3 spans
          // 01:00 to 01:20.
          for (int i = 0; i < 72; i++) {
            int max = 0;
            int min = 0;
            int avg = 0;
            Date stDate = endDate;
            // endDate moves forward 20 minutes each pass, so each bucket starts where the previous
            // one ended.
            endDate = DateUtil.addMinute(stDate, 20);
            sql = "select max(hr) from EcgEntity  where timestamp>=" + stDate.getTime() + " and timestamp <" + endDate.getTime();
            Cursor maxCursor = ecgDaoUtil.execQuery(sql);
            if (maxCursor != null && maxCursor.moveToFirst()) {
              max = maxCursor.getInt(0);
              Log.e("max", max + "");
            }
            if (maxCursor != null) {
              maxCursor.close();
            }

            sql = "select min(hr) from EcgEntity  where timestamp>=" + stDate.getTime() + " and timestamp <" + endDate.getTime();
            Cursor minCursor = ecgDaoUtil.execQuery(sql);
            if (minCursor != null && minCursor.moveToFirst()) {
              min = minCursor.getInt(0);
              Log.e("min", min + "");
            }
            if (minCursor != null) {
              minCursor.close();
            }
            sql = "select avg(hr) from EcgEntity  where timestamp>=" + stDate.getTime() + " and timestamp <" + endDate.getTime();
            Cursor avgCursor = ecgDaoUtil.execQuery(sql);
            if (avgCursor != null && avgCursor.moveToFirst()) {
              avg = avgCursor.getInt(0);
              Log.e("avg", avg + "");
            }
            if (avgCursor != null) {
              avgCursor.close();
            }
            HashMap<String, Object> itemHashMap = new HashMap<>();
            itemHashMap.put("max", max);
            itemHashMap.put("min", min);
            itemHashMap.put("avg", avg);
            // Keeps only the types with at least one record in this bucket; each entry carries its
            // row offset for drawing.
            List<Map.Entry<Integer, Integer>> itemHashMapList = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : arrMap.entrySet()) {
              Log.e("", "key= " + entry.getKey() + " and value= " + entry.getValue());
              sql = "select * from EcgEntity  where arr=" + entry.getKey() + " and timestamp>=" + stDate.getTime() + " and timestamp <" + endDate.getTime();
              Log.e("sql", "" + sql);
              Cursor cursorArrCount = ecgDaoUtil.execQuery(sql);
              Log.e("sql", "" + cursorArrCount.getCount());
              if (cursorArrCount.getCount() > 0) {
                itemHashMapList.add(entry);
                Log.e("arrr ", "i= " + i + " key= " + entry.getKey() + " and value= " + entry.getValue());
              }
              cursorArrCount.close();
            }
            itemHashMap.put("arr", itemHashMapList);
            valueList.add(itemHashMap);
          }
          // The fields are assigned only after all 72 buckets are built, so the drawing step sees
          // a complete set.
          TrendViewUtil.this.arrMap = arrMap;
          TrendViewUtil.this.valueList = valueList;
        } catch (DbException e) {
          e.printStackTrace();
          return;
        }
        subscriber.onNext("");
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>() {

          @Override
          public void call(String subsid) {
            width = surfaceView.getWidth();
            ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
            // The height is 500, and 50 more for each arrhythmia row past the fourth; centerY stays
            // 250. A heart rate r is drawn at y = 250 − r, which puts 200 at y = 50.
            layoutParams.height = 500 + Math.max(0, arrMap.size() - 4) * 50;
            surfaceView.setLayoutParams(layoutParams);
            height = layoutParams.height;
            centerY = 250;
            // Integer division spreads 72 buckets across the width right of the labels. Any
            // remainder is left unused on the right.
            xSpacing = (width - leftPadding) / 72;
            // lockCanvas gives null when the surface cannot be drawn on; this draw is then
            // skipped.
            canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
              return;
            }
            // Y labels mark heart rates 0 to 200 in steps of 50, shifted down by a third of the
            // text size to sit beside their level; with 26 px text that is 8 px, so the "0"
            // baseline is at y = 258.
            canvas.drawText(" 0", 0, centerY + 0 + lableTextSize / 3, textPaint);
            canvas.drawText(" 50", 0, centerY - 50 + lableTextSize / 3, textPaint);
            canvas.drawText("100", 0, centerY - 100 + lableTextSize / 3, textPaint);
            canvas.drawText("150", 0, centerY - 150 + lableTextSize / 3, textPaint);
            canvas.drawText("200", 0, centerY - 200 + lableTextSize / 3, textPaint);
            int xx = 0;
            // Three buckets make one hour, so half of xxxSpacing is 30 minutes.
            int xxxSpacing = xSpacing * 3;
            for (int i = 0; i <= 48; i++) {
              // 绘制基线
              canvas.drawLine(leftPadding + xx, 0, leftPadding + xx, centerY, baseLine);
              if (i % 6 == 0) {
                // 在基线下方绘制时间刻度
                canvas.drawText((i / 2) + "", leftPadding + xx - lableTextSize / 3, centerY + lableTextSize, textPaint);
              }
              // Multiplying before dividing rounds each line's position once, so the rounding
              // error does not add up across lines.
              xx = (i + 1) * xxxSpacing / 2;
            }
            // Row labels sit at y = centerY + leftPadding + offset + text size: 328 for the first
            // row and 378 for the second. The dots below use the same y.
            for (Map.Entry<Integer, Integer> entry : arrMap.entrySet()) {
              // 按心律失常类型绘制左侧文字
              canvas.drawText(getArrValue(entry.getKey()), 0, centerY + leftPadding + entry.getValue() + lableTextSize, textPaint);
            }
            int i = 0;
            // i is the bucket index, which gives x = leftPadding + i × xSpacing.
            for (HashMap<String, Object> arrInfo : valueList) {
              int max = (int) arrInfo.get("max");
              int min = (int) arrInfo.get("min");
              int avg = (int) arrInfo.get("avg");
              List<Map.Entry<Integer, Integer>> itemInfoList = (List) arrInfo.get("arr");
              if (itemInfoList != null && itemInfoList.size() > 0) {
                // 绘制时间点N的心律失常点
                for (Map.Entry<Integer, Integer> item : itemInfoList) {
                  canvas.drawPoint(xSpacing * i + leftPadding, centerY + leftPadding + lableTextSize + item.getValue(), pointPaint);
                }
              }
              // Buckets whose mean reads 0 get no heart-rate mark.
              if (avg > 0) {
                //绘制时间点N的最高点、最低点、平均值
                canvas.drawPoint(xSpacing * i + leftPadding, centerY - avg, pointPaint);
                // The vertical bar runs from the highest to the lowest rate in the bucket, with
                // the mean drawn as a dot on it.
                canvas.drawLine(xSpacing * i + leftPadding, centerY - max, xSpacing * i + leftPadding, centerY - min, paint);
              }
              i++;
            }
            surfaceHolder.unlockCanvasAndPost(canvas);
          }
        });
  }

  /**
   * Maps arrhythmia codes 0 to 11 to display labels; any other code gives an empty string.
   */
  public static String getArrValue(int code) {
    String value = "";
    switch (code) {
      case 0:
        value = "噪声";
        break;
      case 1:
        value = "极度心动过缓";
        break;
      case 2:
        value = "极度心动过速";
        break;
      case 3:
        value = "心脏暂停";
        break;
      case 4:
        value = "室上性心动过缓";
        break;
      case 5:
        value = "室上性心动过速";
        break;
      case 6:
        value = "房颤";
        break;
      case 7:
        value = "室速";
        break;
      case 8:
        value = "室颤/室速";
        break;
      case 9:
        value = "停搏";
        break;
      case 10:
        value = "其他心律失常";
        break;
      case 11:
        value = "正常心搏";
        break;
      default:
        value = "";
    }
    return value;
  }

  /**
   * Clears the whole surface to transparent; nothing happens if the canvas cannot be locked.
   */
  public void clearDraw() {
    Canvas canvas = surfaceHolder.lockCanvas(null);
    if (canvas != null) {
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      surfaceHolder.unlockCanvasAndPost(canvas);
    }
  }

  /**
   * Only surfaceCreated acts, so each time the surface is created the whole day is reloaded and
   * redrawn.
   */
  SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      initData();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
  };

  /**
   * After this, a new surface no longer triggers initData.
   */
  public void removeCallback() {
    if (surfaceHolder != null) {
      surfaceHolder.removeCallback(callback);
      surfaceView.destroyDrawingCache();
    }
  }
}
