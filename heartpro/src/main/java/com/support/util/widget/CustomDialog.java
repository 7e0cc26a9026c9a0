/*
 * Centered dialog with a title, message and up to three text buttons, all built from one layout in
 * the constructor. Every button starts with a handler that only dismisses the dialog. The cancel
 * button's first visibility follows hasCancelBtn, and setBtnVisible can later show or hide each
 * button. Text setters take either a string or a string resource id; only the cancel setters
 * return the dialog for chaining.
 */
package com.support.util.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sun.support.R;

/**自定义Dialog
 *
 * 支持自定义文字
 * 支持单按钮，双按钮，三按钮情况
 * 支持按钮文字的更改，支持从资源文件中获取
 * 支持OK，Cancel按钮的点击事件捕获
 *
 * */
public class CustomDialog extends Dialog {

    private TextView titleTv, contentTv, okTv, cancelTv, middleTv;


    public CustomDialog(Context context, String title, String content, boolean hasCancelBtn) {
        super(context, R.style.shape_dialog);
        // When this check matches, the constructor returns before inflating, so every view field
        // stays null and the dialog has no content.
        if (context == null || (context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        setContentView(view);
        Window window = getWindow();
        // Gravity is set on the window's current attributes and written back, which centers the
        // dialog on screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置触摸外面消失
        this.setCanceledOnTouchOutside(true);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        titleTv = (TextView) view.findViewById(R.id.tv_title);
        contentTv = (TextView) view.findViewById(R.id.tv_content);
        okTv = (TextView) view.findViewById(R.id.ok_btn);
        cancelTv = (TextView) view.findViewById(R.id.cancel_btn);
        middleTv = (TextView) view.findViewById(R.id.middle_btn);

        //根据是否有cancel标签，做布局修改
        if (hasCancelBtn) {
            // Sets the starting state only; setBtnVisible can change it afterwards.
            cancelTv.setVisibility(View.VISIBLE);
        } else {
            cancelTv.setVisibility(View.GONE);
        }

        titleTv.setText(title);
        contentTv.setText(content);


        // The default handlers below only close the dialog; calling a matching setClick...Listener
        // replaces them.
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        middleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOkText(String text) {
        this.okTv.setText(text);
    }

    /**
     * resId must name a string resource; TextView.setText(int) resolves it and throws
     * Resources.NotFoundException if it is missing.
     */
    public void setOkTextId(int resId) {
        this.okTv.setText(resId);
    }

    /**
     * Returns this so a cancel label can be chained, for example setCancelText("No").show().
     */
    public CustomDialog setCancelText(String text) {
        this.cancelTv.setText(text);
        return this;
    }

    public CustomDialog setCancelTextId(int resId) {
        this.cancelTv.setText(resId);
        return this;
    }

    public void setMiddleText(String text) {
        this.middleTv.setText(text);
    }

    public void setMiddleTextId(int resId) {
        this.middleTv.setText(resId);
    }


    /**
     * ok按钮点击事件
     */
    public void setClickOkListener(View.OnClickListener listener) {
        // Replaces the default dismiss handler, so after a tap the dialog stays open unless this
        // listener dismisses it.
        this.okTv.setOnClickListener(listener);
    }

    /**
     * cancel按钮点击事件
     */
    public void setClickCancelListener(View.OnClickListener listener) {
        // Replaces the default dismiss handler, so the listener must call dismiss itself if the
        // dialog should close.
        this.cancelTv.setOnClickListener(listener);
    }



    /**
     * 中间的按钮点击事件
     */
    public void setClickMiddleListener(View.OnClickListener listener) {
        this.middleTv.setOnClickListener(listener);
    }

    /**
     * 获取内容的textview
     */
    public TextView getContentTextView() {
        // Returns the live message view, so changes made to it show in the dialog at once.
        return contentTv;
    }

    /**
     * 设置按钮的显示
     * 第一个ok按钮，第二个中间按钮，第三个取消按钮
     */
    public void setBtnVisible(boolean isShowOk, boolean isShowMiddle, boolean isShowCancle) {
        //ok
        if (isShowOk) {
            // GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
            okTv.setVisibility(View.VISIBLE);
        } else {
            okTv.setVisibility(View.GONE);
        }

        //middle
        if (isShowMiddle) {
            middleTv.setVisibility(View.VISIBLE);
        } else {
            middleTv.setVisibility(View.GONE);
        }
        //cancle
        if (isShowCancle) {
            cancelTv.setVisibility(View.VISIBLE);
        } else {
            cancelTv.setVisibility(View.GONE);
        }
    }
}
