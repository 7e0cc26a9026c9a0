/*
 * Draws a heart-rate trend chart on a Canvas for one of four time scales (day, week, month or
 * year), chosen by the constructor's type. The constructor stores the data and builds the paints,
 * and onDraw redraws everything from scratch on each pass. A value v is plotted at y = centerY -
 * v*multiple, so larger values sit higher and 0 sits on centerY. Each valueList entry becomes one
 * column: a vertical min–max bar with an average dot. Markers from the "arr" lists and the arrMap
 * labels are drawn below the axis. The padding, label size and scale fields are static, so every
 * instance shares whatever the last constructor wrote.
 */
package com.iss.electrocardiogram.context.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.ui.activity.HealthTripMainActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendView extends View {

    int currentX;
    int oldX;
    int oldY;
    int centerY;
    int xSpacing;
    int width = 0;
    int height = 0;
    int type;
    Date startDate;
    /**
     * Static and shared: constructing any TrendView overwrites these for all instances, and onDraw
     * reads them at draw time.
     */
    public static int leftPadding;
    public static int rightPadding;
    Map<Integer, Integer> arrMap;
    List<HashMap<String, Object>> valueList;
    public View v;
    Paint paint;
    Paint textPaint;
    Paint pointPaint;
    Paint baseLine;
    Paint baseLine2;
    Paint redLine;
    public static int lableTextSize;
    Activity activity;
    public static float multiple = 1;

    /**
     * type selects the switch branch in onDraw (0 to 3); any other value draws only the Y labels
     * and the data. multiple scales every vertical value offset and is written into the static
     * field.
     */
    public TrendView(Context context, Map<Integer, Integer> arrMap, List<HashMap<String, Object>> valueList, int type,
                     Date startDate, float multiple) {
        super(context);
        this.startDate = startDate;
        this.type = type;
        this.arrMap = arrMap;
        this.valueList = valueList;
        paint = new Paint();
        paint.setColor(Color.parseColor("#000000"));
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);// 抗锯齿
        textPaint = new Paint();
        TrendView.multiple = multiple;
        lableTextSize = DimenUtil.sp2px(context, 12);
        // Three label widths leave room for the Y labels, which are drawn at x = 0, before the
        // grid starts.
        leftPadding = lableTextSize * 3;

        rightPadding = DimenUtil.dp2px(context, 10);

        textPaint.setTextSize(lableTextSize);
        pointPaint = new Paint();
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        baseLine = new Paint();
        baseLine.setColor(Color.parseColor("#c0c0c0"));
        baseLine.setStrokeWidth(1);
        baseLine.setAntiAlias(true);
        baseLine2 = new Paint();
        baseLine2.setColor(Color.parseColor("#000000"));
        baseLine2.setStrokeWidth(2);
        baseLine2.setAntiAlias(true);
        pointPaint.setColor(Color.parseColor("#000000"));
        pointPaint.setStrokeWidth(10);
        pointPaint.setAntiAlias(true);// 抗锯齿
        redLine = new Paint();
        redLine.setColor(Color.RED);
        // The stroke is 50*multiple thick and centred on value 75, so it shades the band from
        // value 50 to 100. With alpha 10 it stays faint.
        redLine.setStrokeWidth((int) (50 * multiple));
        redLine.setAntiAlias(true);
        redLine.setAlpha(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // width is the drawable span between the paddings, e.g. a 800 px view with 36 and 20 px
        // padding gives 744.
        width = getWidth() - leftPadding - rightPadding;
        height = getHeight();
        centerY = (int) (250 * multiple);
        // Data columns are evenly spaced: for width 720, xSpacing is 10, so column k sits at x =
        // 10k + leftPadding + rightPadding.
        xSpacing = width / 72;// 72个点（X轴）
        int i = 0, k = 0;
        int sp = 0;
        int j = 0;
        // Each label's baseline is moved down by a third of the text size so the digits sit
        // roughly centred on their grid value.
        canvas.drawText(" 0", 0, centerY + i + lableTextSize / 3, textPaint);// Y轴
        canvas.drawText(" 50", 0, centerY - (int) (50 * multiple) + lableTextSize / 3, textPaint);// Y轴
        canvas.drawText("100", 0, centerY - (int) (100 * multiple) + lableTextSize / 3, textPaint);// Y轴
        canvas.drawText("150", 0, centerY - (int) (150 * multiple) + lableTextSize / 3, textPaint);// Y轴
        canvas.drawText("200", 0, centerY - (int) (200 * multiple) + lableTextSize / 3, textPaint);// Y轴
        switch (type) {
            case 0:
            /*
			 * 日视图
			 */
                sp = width / 24;
                // Nine labels cover i = 0, 3, …, 24, so period_index reaches 8 on the last hour
                // line and never runs past the array.
                String period[] = {"凌晨", "3am", "6am", "9am", "中午", "3pm", "6pm", "9pm","凌晨"};
                int period_index = 0;
                // 25 lines split the width into 24 hourly slots of sp pixels; for width 720, sp is
                // 30 and the last line lands at x = leftPadding + 720.
                for (i = 0; i <= 24; i++) {
                    // The lines at hours 6 and 18 use the darker, 2 px baseLine2.
                    if (i == 6 || i == 18) {
                        // i - i is always 0, so every grid line runs from the top of the view down
                        // to centerY.
                        canvas.drawLine(leftPadding + j, i - i, leftPadding + j, centerY, baseLine2);// 纵深
                    } else {
                        canvas.drawLine(leftPadding + j, i - i, leftPadding + j, centerY, baseLine);// 纵深
                    }
                    if (i % 3 == 0) {
                        canvas.drawText(period[period_index]+"", leftPadding + j - lableTextSize, centerY + (int) (lableTextSize * 1.5), textPaint);
                        period_index++;
                    }
                    j += sp;
                }
                break;
            case 1:
			/*
			 * 周视图
			 */
                sp = (width - leftPadding) / 7;
                // Eight lines bound seven day slots, and each line is labelled with startDate plus
                // i days as MM_DD.
                for (i = 0; i <= 7; i++) {
                    canvas.drawLine(leftPadding + j, i - i, leftPadding + j, centerY, baseLine);// 纵深
                    canvas.drawText(DateUtil.DateToString(DateUtil.addDay(startDate, i), DateUtil.DateStyle.MM_DD)+"",
                            leftPadding + j - lableTextSize, centerY + lableTextSize, textPaint);
                    j += sp;
                }
                break;
            case 2:
			/*
			 * 月视图
			 */
                sp = (width - leftPadding) / 4;
                for (i = 0; i <= 4; i++) {
                    canvas.drawLine(leftPadding + j, i - i, leftPadding + j, centerY, baseLine);// 纵深
                    // Five lines, each labelled with the date i*7 days after startDate, mark four
                    // weekly slots.
                    canvas.drawText(DateUtil.DateToString(DateUtil.addDay(startDate, i * 7), DateUtil.DateStyle.MM_DD)+"", leftPadding + j - lableTextSize / 2, centerY + lableTextSize,
                            textPaint);
                    j += sp;
                }
                break;
            case 3:
			/*
			 * 年视图
			 */
                sp = (width - leftPadding) / 12;
                for (i = 0; i <= 12; i++) {
                    canvas.drawLine(leftPadding + j, i - i, leftPadding + j, centerY, baseLine);// 纵深
                    // Thirteen lines mark twelve slots, each labelled with startDate plus i
                    // months.
                    canvas.drawText(DateUtil.DateToString(DateUtil.addMonth(startDate, i), DateUtil.DateStyle.MM_DD)+"", leftPadding + j - lableTextSize / 2,
                            centerY + lableTextSize, textPaint);
                    j += sp;
                }
                break;
            default:
                break;
        }
        // After each loop, j is one step past the last line, so leftPadding + j - sp is the x of
        // the final grid line. In the default branch j and sp are 0, so the band has zero length.
        canvas.drawLine(leftPadding, centerY - (int) (75 * multiple), leftPadding + j - sp, centerY - (int) (75 * multiple), redLine); // 误差线
        for (Map.Entry<Integer, Integer> entry : arrMap.entrySet()) {
            String arrValue = HealthTripMainActivity.getArrValue(entry.getKey());
            // The labels sit below the axis, offset by leftPadding plus the entry's value scaled
            // by multiple, so they line up with the arrhythmia dots drawn further down.
            canvas.drawText(arrValue, 0, centerY + leftPadding + (int) (entry.getValue() * multiple) + lableTextSize, textPaint);
        }
        k = 0;
        for (HashMap<String, Object> map : valueList) {
            // Each map must hold Integer values under "max", "min" and "avg"; a missing key would
            // fail when it is unboxed.
            int max = (int) map.get("max");
            int min = (int) map.get("min");
            int avg = (int) map.get("avg");
            List<Map.Entry<Integer, Integer>> arrPointList = (List<Map.Entry<Integer, Integer>>) map.get("arr");

            if (arrPointList != null && arrPointList.size() > 0) {
                for (Map.Entry<Integer, Integer> entry : arrPointList) {
                    // Every marker for a column is drawn at the same x, and its y comes from the
                    // entry's value using the same offset as the arrMap labels.
                    canvas.drawPoint(xSpacing * k + leftPadding + rightPadding, centerY + leftPadding + lableTextSize / 3
                            + (int) (entry.getValue() * multiple), pointPaint);// 画点
                }
            }

            // A non-positive avg marks an empty column: no bar is drawn, but k still advances so
            // the later columns stay aligned.
            if (avg > 0) {
                canvas.drawPoint(xSpacing * k + leftPadding + rightPadding, centerY - (int) (avg * multiple), pointPaint);// 画点
                canvas.drawLine(xSpacing * k + leftPadding + rightPadding, centerY - (int) (max * multiple), xSpacing * k
                        + leftPadding + rightPadding, centerY - (int) (min * multiple), paint);
            }
            // k counts columns in list order, so position in valueList decides horizontal
            // placement.
            k++;
        }
    }

    /**
     * Maps codes 0 to 11 to fixed label strings; any other code returns the empty string.
     */
    public static String getArrValue(int value) {
        String str = "";
        switch (value) {
            case 0:
                str = "噪声";
                break;
            case 1:
                str = "极度心动过缓";
                break;
            case 2:
                str = "极度心动过速";
                break;
            case 3:
                str = "心脏暂停";
                break;
            case 4:
                str = "室上性心动过缓";
                break;
            case 5:
                str = "室上性心动过速";
                break;
            case 6:
                str = "房颤";
                break;
            case 7:
                str = "室速";
                break;
            case 8:
                str = "室颤/室速";
                break;
            case 9:
                str = "停搏";
                break;
            case 10:
                str = "其他心律失常";
                break;
            case 11:
                str = "正常心搏";
                break;
        }
        return str;
    }
}
