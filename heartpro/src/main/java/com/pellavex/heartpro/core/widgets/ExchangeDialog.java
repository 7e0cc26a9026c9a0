/*
 * Builds a centered result dialog for a membership exchange or a wallet top-up; tapping outside it
 * cancels it. The constructor inflates dialog_exchange and fills the icon, message and button from
 * the type, success flag, message and fee. A successful "vip" exchange and any other successful
 * type each get their own icon and text. A failure shows the failure icon with msg appended. On
 * success the button closes both the dialog and the owning activity; on failure it closes only the
 * dialog.
 */
package com.pellavex.heartpro.core.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;

public class ExchangeDialog extends Dialog {

    private TextView tv_tips;
    private TextView tv_fee;
    private Button bt_finish;
    ImageView iv_icon;

    public ExchangeDialog(Activity context ,String type,boolean success,String msg,int fee) {
        super(context, R.style.shape_dialog);
        if (context == null) {
            return;
        }

        // Returns before inflating when the activity is already finishing, so no content view or
        // click handlers are set.
        if (context instanceof Activity && context.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exchange, null);
        setContentView(view);

        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        this.setCanceledOnTouchOutside(true);
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);


        tv_tips = view.findViewById(R.id.tv_tips);
        tv_fee = view.findViewById(R.id.tv_fee);
        bt_finish = view.findViewById(R.id.bt_finish);
        iv_icon = view.findViewById(R.id.iv_icon);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if(success) {
            // Any type other than "vip" takes the wallet branch.
            if (type.equals("vip")) {
                iv_icon.setImageResource(R.drawable.ic_vip_success);
                tv_tips.setText("恭喜你成功兑换会员");
                bt_finish.setText("返回会员中心");
            }else{
                iv_icon.setImageResource(R.drawable.ic_wallet_success);
                tv_tips.setText("恭喜你充值成功");
                // fee is in hundredths. Above 100 it is divided as an integer, so 300 shows 3元. At
                // 100 or below it is divided as a double, so 50 shows 0.5元 and 100 shows 1.0元.
                if(fee>100){
                    tv_fee.setText(fee/100+"元");
                }else{
                    tv_fee.setText(fee/100.0+"元");
                }

                bt_finish.setText("返回钱包首页");
                // tv_fee is made visible only here, so the vip and failure branches leave it as
                // the layout defines it.
                tv_fee.setVisibility(View.VISIBLE);
            }
            tv_tips.setTextColor(Color.parseColor("#C9AA75"));

            bt_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Also finishes the activity passed in, taking the user back from the screen
                    // that opened the dialog.
                    context.finish();
                }
            });
        }else{
            iv_icon.setImageResource(R.drawable.ic_vip_fail);
            tv_tips.setText("兑换失败\n"+msg);
            tv_tips.setTextColor(Color.parseColor("#B3B3B3"));

            bt_finish.setText("再试试");
            bt_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }



    }
}
