/*
 * Binds the rows of a database cursor to R.layout.item_error, each showing a label for the event
 * code and its time of day. newView inflates a row and stores its views in a ViewHolder tag.
 * bindView reads the arr and timestamp columns, fills both texts, and makes the row open
 * HealthTripAbnormalActivity with those two values as extras.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.ui.activity.HealthTripAbnormalActivity;
import com.pellavex.heartpro.ui.activity.HealthTripMainActivity;
import com.jalnovel.pellavex.R;

import java.util.Date;

public class ErrorAdapter extends CursorAdapter {

    /**
     * Like any CursorAdapter, this one needs a cursor with an _id column, in addition to the
     * columns read in bindView.
     */
    public ErrorAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        ErrorAdapter.ViewHolder stationDetailHolder = new ErrorAdapter.ViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View linerView = inflater.inflate(R.layout.item_error, null);
        stationDetailHolder.tv_error = (TextView) linerView.findViewById(R.id.tv_error);
        stationDetailHolder.tv_time = (TextView) linerView.findViewById(R.id.tv_time);
        stationDetailHolder.ll_integral = linerView.findViewById(R.id.ll_integral);
        linerView.setTag(stationDetailHolder);
        return linerView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ErrorAdapter.ViewHolder holder = (ErrorAdapter.ViewHolder) view.getTag();

        // The cursor must contain arr and timestamp columns. getColumnIndex returns -1 for a
        // missing column, and the read at -1 then fails.
        final int arr = cursor.getInt(cursor.getColumnIndex("arr"));
        // The value is treated as milliseconds since the epoch, which is the unit Date.setTime
        // expects.
        final Long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

        Date d = new Date();
        d.setTime(timestamp);

        holder.tv_error.setText(HealthTripMainActivity.getArrValue(arr));
        holder.tv_time.setText(DateUtil.DateToString(d, DateUtil.DateStyle.HH_MM_SS));

        // A new listener is set on each bind so it carries this row's arr and timestamp, not those
        // of the row the view was recycled from.
        holder.ll_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HealthTripAbnormalActivity.class);
                intent.putExtra("arr", arr);
                intent.putExtra("timestamp", timestamp);
                context.startActivity(intent);
            }
        });
    }

    private class ViewHolder {
        public TextView tv_error, tv_time;
        View ll_integral;
    }
}
