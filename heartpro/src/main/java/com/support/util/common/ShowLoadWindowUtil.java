/*
 * Shows a spinning loading indicator either as a centered PopupWindow or as a Dialog. Each is held
 * in a static field, so at most one of each kind is referenced at a time. Every show call first
 * dismisses the previous instance of its kind, then inflates a layout, starts the rotate animation
 * on its image and displays it. isShowing reports on the dialog only, while dismiss closes
 * whichever of the two is showing and clears its field.
 */
package com.support.util.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.support.R;

/**短时间跑圈提示框工具类，pop的方式的提示框
 * 1.mPopupWindow 短时间提示跑圈
 * 2.Dialog 第一次进入时跑圈提示
 */
public class ShowLoadWindowUtil {

    public static Dialog dialog;
    public static PopupWindow mPopupWindow;

    public static PopupWindow show(Context context, View parentview, boolean OutsideTouchable) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout root's own size params are ignored and the
        // popup's WRAP_CONTENT size applies.
        View view = inflater.inflate(R.layout.mydialog, null);

        ImageView iv = (ImageView) view.findViewById(R.id.iv_loading_anim);
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        iv.setAnimation(anim);
        // The animation is attached and started explicitly so the spinner is already turning when
        // the view appears.
        anim.start();

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty BitmapDrawable is set because on older Android versions setOutsideTouchable has
        // no effect without a background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(OutsideTouchable);
        mPopupWindow.showAtLocation(parentview, Gravity.CENTER, 0, 0);
        return mPopupWindow;
    }

    /**
     * 起始页第一次加载之后显示loading框，居中显示
     */
    public static void showLoadDialog(float darkenAlpha, Context activity, boolean cancelble, String text) {
        // Only one dialog is kept: any earlier one is dismissed before the new one replaces the
        // static reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity, R.style.CustomProgressDialog);
        // darkenAlpha is the dim amount for the content behind, from 0 for no dimming to 1 for
        // fully dark.
        dialog.getWindow().setDimAmount(darkenAlpha);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.dialog_loading_first_coming, null);
        dialog.setContentView(contentView);
        // Outside taps never close the dialog; the back key closes it only when cancelble is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelble);
        final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate);
        ImageView iv = (ImageView) contentView.findViewById(R.id.iv_loading_first);
        // Only a text that StringUtils.isEmpty rejects keeps the layout's default label; any other
        // text replaces it.
        if (!StringUtils.isEmpty(text)) {
            TextView tv_loading_dialog = contentView.findViewById(R.id.tv_loading_dialog);
            tv_loading_dialog.setText(text);
        }
        iv.setAnimation(anim);
        anim.start();
        dialog.show();
    }


    /**
     * Defaults to cancelable by the back key and no custom label.
     */
    public static void showLoadDialog(float darkenAlpha, Context activity) {
        showLoadDialog(darkenAlpha, activity, true, null);
    }

    /**
     * 显示有提示的Load对话框
     */
    public static void showLoadDialog(float darkenAlpha, Context activity, String text) {
        showLoadDialog(darkenAlpha, activity, true, text);
    }

    /**
     * Like the two-argument form, but the caller chooses whether the back key cancels.
     */
    public static void showLoadDialog(float darkenAlpha, Context activity, boolean cancelble) {
        showLoadDialog(darkenAlpha, activity, cancelble, null);
    }




    /**
     * 判断LoadingWindow是否存在并且正在显示
     */
    public static boolean isShowing() {
        // Looks only at the dialog, so a visible popup on its own yields false.
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 隐藏显示的装载框
     */
    public static void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Each field is nulled only when its window was showing; a hidden one keeps its
            // reference until the next show replaces it.
            mPopupWindow = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }



}
