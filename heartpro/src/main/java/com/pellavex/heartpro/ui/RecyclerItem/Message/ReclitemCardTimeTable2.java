/*
 * Shows a five-day grid of half-hour booking slots, built from the device clock without reading
 * the message content. handleData writes the date-range header and a day-and-weekday label for
 * each column. It then sets each of five Date cursors to 06:30 and adds twenty CheckBox slots to
 * every column, moving that column's cursor 30 minutes after each slot. Each slot shows its HH_MM
 * time and carries its date string as the view tag.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.jalnovel.pellavex.R;

import java.util.Date;

/**
 * 心管家可预约时间（星期+时间+时间）
 */

public class ReclitemCardTimeTable2 implements AdapterItem<BaseMessage> {

    /**
     * day1 to day5 are moving cursors reassigned for each slot, so after handleData they hold the
     * time just past their column's last slot.
     */
    Date date, day1, day2, day3, day4, day5;
    TextView tv_time, tv_day1, tv_day2, tv_day3, tv_day4, tv_day5;
    LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5, ll_day;
    ImageView iv_img;
    Context mContext;

    public ReclitemCardTimeTable2(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_timetable;
    }

    @Override
    public void bindViews(View root) {
        tv_time = (TextView) root.findViewById(R.id.tv_time);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, final int position) {
        date = new Date();
        // The header ends at today plus 4, matching the columns below, which cover today through today plus 4.
        tv_time.setText(DateUtil.getDate(date) + " 至 " + DateUtil.getDate(DateUtil.addDay(date, 4)));
        // Each column label is the day number, a newline, then the weekday name.
        tv_day1.setText(DateUtil.getDay(date) + "\n" + DateUtil.getWeek(date).getChineseName());
        // day1 is the same Date object as date, not a copy, so the setHours and setMinutes calls
        // below change date too.
        day1 = date;
        day2 = DateUtil.addDay(date, 1);
        day3 = DateUtil.addDay(date, 2);
        day4 = DateUtil.addDay(date, 3);
        day5 = DateUtil.addDay(date, 4);
        tv_day2.setText(DateUtil.getDay(day2) + "\n" + DateUtil.getWeek(day2).getChineseName());
        tv_day3.setText(DateUtil.getDay(day3) + "\n" + DateUtil.getWeek(day3).getChineseName());
        tv_day4.setText(DateUtil.getDay(day4) + "\n" + DateUtil.getWeek(day4).getChineseName());
        tv_day5.setText(DateUtil.getDay(day5) + "\n" + DateUtil.getWeek(day5).getChineseName());
        // Example: twenty slots starting at 06:30, every 30 minutes, run 06:30, 07:00 and so on up
        // to a last slot at 16:00.
        day1.setHours(6);
        day1.setMinutes(30);
        day2.setHours(6);
        day2.setMinutes(30);
        day3.setHours(6);
        day3.setMinutes(30);
        day4.setHours(6);
        day4.setMinutes(30);
        day5.setHours(6);
        day5.setMinutes(30);
        // Every column is emptied so that rebinding does not append a second set of slots.
        ll_1.removeAllViews();
        ll_2.removeAllViews();
        ll_3.removeAllViews();
        ll_4.removeAllViews();
        ll_5.removeAllViews();
        for (int i = 0; i < 20; i++) {
            CheckBox cb = new CheckBox(mContext);
            cb.setText(DateUtil.DateToString(day1, DateUtil.DateStyle.HH_MM));
            cb.setTextSize(10);
            // A transparent button drawable hides the check-box graphic, leaving only the time
            // text.
            cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The tag is read before the cursor moves, so the slot's text and tag describe the
            // same slot.
            cb.setTag(DateUtil.getDate(day1));
            cb.setGravity(Gravity.CENTER);
            // The cursor advances after the slot is built, so each column's first slot is 06:30.
            day1 = DateUtil.addMinute(day1, 30);
            ll_1.addView(cb);

            CheckBox cb2 = new CheckBox(mContext);
            cb2.setText(DateUtil.DateToString(day2, DateUtil.DateStyle.HH_MM));
            cb2.setTextSize(10);
            cb2.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            cb2.setTag(DateUtil.getDate(day2));
            cb2.setGravity(Gravity.CENTER);
            day2 = DateUtil.addMinute(day2, 30);
            ll_2.addView(cb2);

            CheckBox cb3 = new CheckBox(mContext);
            cb3.setText(DateUtil.DateToString(day3, DateUtil.DateStyle.HH_MM));
            cb3.setTextSize(10);
            cb3.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            cb3.setTag(DateUtil.getDate(day3));
            cb3.setGravity(Gravity.CENTER);
            day3 = DateUtil.addMinute(day3, 30);
            ll_3.addView(cb3);

            CheckBox cb4 = new CheckBox(mContext);
            cb4.setText(DateUtil.DateToString(day4, DateUtil.DateStyle.HH_MM));
            cb4.setTextSize(10);
            cb4.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            cb4.setTag(DateUtil.getDate(day4));
            cb4.setGravity(Gravity.CENTER);
            day4 = DateUtil.addMinute(day4, 30);
            ll_4.addView(cb4);

            CheckBox cb5 = new CheckBox(mContext);
            cb5.setText(DateUtil.DateToString(day5, DateUtil.DateStyle.HH_MM));
            cb5.setTextSize(10);
            cb5.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            cb5.setTag(DateUtil.getDate(day5));
            cb5.setGravity(Gravity.CENTER);
            day5 = DateUtil.addMinute(day5, 30);
            ll_5.addView(cb5);
        }
    }

    /**
     * Selection happens on the individual slot check boxes, so the whole-item click does nothing.
     */
    @Override
    public void setItemClick(Context context, View view) {

    }
}
