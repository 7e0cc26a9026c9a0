/*
 * Shows thirty time checkboxes for one day and keeps static collections on TimeTable2Activity in
 * step with what the user ticks. newInstance puts the day string into the arguments and onCreate
 * copies it into ymd. initViewsAndEvents then gathers the bound boxes, attaches a listener that
 * adds or removes the key made of ymd, a space and the box's label in TimeTable2Activity.times,
 * ticks boxes whose key is already in dateTimes or localTimes, and disables boxes whose time is
 * earlier than now.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.ui.activity.TimeTable2Activity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 时间表 fragment
 */

public class TimeTableFragment extends BaseFragment {
    @BindView(R.id.cb_1) CheckBox cb_1;
    @BindView(R.id.cb_2) CheckBox cb_2;
    @BindView(R.id.cb_3) CheckBox cb_3;
    @BindView(R.id.cb_4) CheckBox cb_4;
    @BindView(R.id.cb_5) CheckBox cb_5;
    @BindView(R.id.cb_6) CheckBox cb_6;
    @BindView(R.id.cb_7) CheckBox cb_7;
    @BindView(R.id.cb_8) CheckBox cb_8;
    @BindView(R.id.cb_9) CheckBox cb_9;
    @BindView(R.id.cb_10) CheckBox cb_10;
    @BindView(R.id.cb_11) CheckBox cb_11;
    @BindView(R.id.cb_12) CheckBox cb_12;
    @BindView(R.id.cb_13) CheckBox cb_13;
    @BindView(R.id.cb_14) CheckBox cb_14;
    @BindView(R.id.cb_15) CheckBox cb_15;
    @BindView(R.id.cb_16) CheckBox cb_16;
    @BindView(R.id.cb_17) CheckBox cb_17;
    @BindView(R.id.cb_18) CheckBox cb_18;
    @BindView(R.id.cb_19) CheckBox cb_19;
    @BindView(R.id.cb_20) CheckBox cb_20;
    @BindView(R.id.cb_21) CheckBox cb_21;
    @BindView(R.id.cb_22) CheckBox cb_22;
    @BindView(R.id.cb_23) CheckBox cb_23;
    @BindView(R.id.cb_24) CheckBox cb_24;
    @BindView(R.id.cb_25) CheckBox cb_25;
    @BindView(R.id.cb_26) CheckBox cb_26;
    @BindView(R.id.cb_27) CheckBox cb_27;
    @BindView(R.id.cb_28) CheckBox cb_28;
    @BindView(R.id.cb_29) CheckBox cb_29;
    @BindView(R.id.cb_30) CheckBox cb_30;

    /**
     * The day prefix for every key; it stays null when the fragment was made without arguments.
     */
    String ymd;

    /**
     * The thirty bound checkboxes in order cb_1 to cb_30, rebuilt on each call to
     * initViewsAndEvents.
     */
    List<CheckBox> checkBoxList;

    /**
     * The only shown way to pass ymd in; the value goes through the arguments Bundle rather than a
     * field.
     */
    public static TimeTableFragment newInstance(String ymd) {
        TimeTableFragment fragment = new TimeTableFragment();
        Bundle args = new Bundle();
        args.putString("ymd", ymd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments ymd is left null, and every key built later starts with "null ".
        if (getArguments() != null) {
            ymd = getArguments().getString("ymd");
        }
    }

    @Override
    public String getPageName() {
        // Returns an empty page name.
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // No loading target view is supplied.
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // A fresh list is made on each call, so earlier boxes are not kept.
        checkBoxList = new ArrayList<CheckBox>();
        checkBoxList.add(cb_1);
        checkBoxList.add(cb_2);
        checkBoxList.add(cb_3);
        checkBoxList.add(cb_4);
        checkBoxList.add(cb_5);
        checkBoxList.add(cb_6);
        checkBoxList.add(cb_7);
        checkBoxList.add(cb_8);
        checkBoxList.add(cb_9);
        checkBoxList.add(cb_10);
        checkBoxList.add(cb_11);
        checkBoxList.add(cb_12);
        checkBoxList.add(cb_13);
        checkBoxList.add(cb_14);
        checkBoxList.add(cb_15);
        checkBoxList.add(cb_16);
        checkBoxList.add(cb_17);
        checkBoxList.add(cb_18);
        checkBoxList.add(cb_19);
        checkBoxList.add(cb_20);
        checkBoxList.add(cb_21);
        checkBoxList.add(cb_22);
        checkBoxList.add(cb_23);
        checkBoxList.add(cb_24);
        checkBoxList.add(cb_25);
        checkBoxList.add(cb_26);
        checkBoxList.add(cb_27);
        checkBoxList.add(cb_28);
        checkBoxList.add(cb_29);
        checkBoxList.add(cb_30);
        //当前时间,不可以约比当前时间更小的时间
        Date nowDate = new Date();
        for(CheckBox checkBox:checkBoxList) {
            // The listener is set before the boxes are pre-ticked below, so a pre-tick also adds
            // that key to TimeTable2Activity.times.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The key is ymd, a space and the label text, the same form used for the
                        // dateTimes and localTimes lookups.
                        TimeTable2Activity.times.add(ymd + " " + buttonView.getText().toString());
                    } else {
                        TimeTable2Activity.times.remove(ymd + " " + buttonView.getText().toString());
                    }
                }
            });
            //如果存在
            if ((TimeTable2Activity.dateTimes!=null)&&(TimeTable2Activity.dateTimes.contains(ymd + " " + checkBox.getText().toString()))){
                // A box whose key is in both collections changes only once, because setChecked
                // notifies the listener only when the state changes.
                checkBox.setChecked(true);
            }
            //如果已经预约过
            if ((TimeTable2Activity.localTimes!=null)&&(TimeTable2Activity.localTimes.contains(ymd + " " + checkBox.getText().toString()))){
                checkBox.setChecked(true);
            }
            // The label text has to form, together with ymd, a string that DateUtil.StringToDate
            // can read.
            Date d = DateUtil.StringToDate(ymd + " " + checkBox.getText().toString());
            // Disabled boxes keep any tick they got above, so their keys stay in times.
            if (d.getTime()<nowDate.getTime()){
                checkBox.setEnabled(false);
            }
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain all thirty cb_ ids, since the binder looks each of them up as
        // required.
        return R.layout.fragment_timetable;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }



}
