/*
 * A dialog-style screen with seven tabs, each showing a different explanatory text in tv_content.
 * All tabs share one click handler, which unchecks every tab, checks the clicked one and picks the
 * text from that tab's tag. The close icon just finishes the activity.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellavex.heartpro.core.widgets.GradientTextView;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

public class DialogWenHao2Activity extends Activity implements View.OnClickListener {
    TextView tv_content;
    GradientTextView tab_1;
    /**
     * Holds all seven tabs so the click handler can clear every check mark before setting one.
     */
    List<GradientTextView> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_wenhao2);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tab_1 = (GradientTextView) findViewById(R.id.tab_1);
        GradientTextView tab_2 = (GradientTextView) findViewById(R.id.tab_2);
        GradientTextView tab_3 = (GradientTextView) findViewById(R.id.tab_3);
        GradientTextView tab_4 = (GradientTextView) findViewById(R.id.tab_4);
        GradientTextView tab_5 = (GradientTextView) findViewById(R.id.tab_5);
        GradientTextView tab_6 = (GradientTextView) findViewById(R.id.tab_6);
        GradientTextView tab_7 = (GradientTextView) findViewById(R.id.tab_7);
        // Only tab 1 is checked at start, and tv_content keeps the text the layout gives it until
        // a tab is clicked.
        tab_1.setChecked(true);
        list.add(tab_1);
        list.add(tab_2);
        list.add(tab_3);
        list.add(tab_4);
        list.add(tab_5);
        list.add(tab_6);
        list.add(tab_7);
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);
        tab_6.setOnClickListener(this);
        tab_7.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clearing every tab first leaves exactly one tab checked after each click.
        for (GradientTextView tv:list
                ) {
            tv.setChecked(false);
        }
        ((GradientTextView)view).setChecked(true);
        // Each tab's tag, set in the layout, is compared as a string from 1 to 7. A tag outside
        // that range still checks the tab but leaves the text unchanged.
        switch (view.getTag().toString()){
            case "1":
                // The texts come from the string resources arr_content1 to arr_content7, one for
                // each tag.
                tv_content.setText(getResources().getString(R.string.arr_content1));
                break;
            case "2":
                tv_content.setText(getResources().getString(R.string.arr_content2));
                tab_1.setChecked(false);
                break;
            case "3":
                tv_content.setText(getResources().getString(R.string.arr_content3));
                break;
            case "4":
                tv_content.setText(getResources().getString(R.string.arr_content4));
                break;
            case "5":
                tv_content.setText(getResources().getString(R.string.arr_content5));
                break;
            case "6":
                tv_content.setText(getResources().getString(R.string.arr_content6));
                break;
            case "7":
                tv_content.setText(getResources().getString(R.string.arr_content7));
                break;
        }
    }
}
