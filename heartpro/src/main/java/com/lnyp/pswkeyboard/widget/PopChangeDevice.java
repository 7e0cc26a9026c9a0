package com.lnyp.pswkeyboard.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.ui.activity.HomeActivity;

import de.greenrobot.event.EventBus;

/**
 * 更换设备：解除当前绑定的设备，回到选择设备页
 */
public class PopChangeDevice extends PopupWindow {

    public PopChangeDevice(final Activity context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_change_device, null);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                App.getInstance().disconnectBluetooth();
                new SPUtil(context).clear();
                App.getInstance().mCurSelectedResult = null;
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
