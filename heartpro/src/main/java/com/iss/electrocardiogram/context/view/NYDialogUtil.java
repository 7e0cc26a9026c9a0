/*
 * Shows one dialog at a time through a static field. Each showDialog builds a new Dialog titled 提示
 * with the given content, cancel flag and dismiss listener, and dismiss closes the dialog stored
 * last.
 */
package com.iss.electrocardiogram.context.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class NYDialogUtil {
	/**
	 * Holds only the latest dialog, so an earlier one that is still showing cannot be reached by
	 * dismiss.
	 */
	private static Dialog dialog;

	/**
	 * 展示弹出框
	 * 
	 * @param context
	 * @param view
	 * @param cancelabel
	 */
	public static void showDialog(Context context, View view,
			boolean cancelabel,
			DialogInterface.OnDismissListener dismissListener) {
		dialog = new Dialog(context);
		dialog.setContentView(view);
		dialog.setTitle("提示");
		dialog.setCancelable(cancelabel);
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}

	/**
	 * 展示弹出框
	 * 
	 * @param context
	 *            上下文
	 * @param view
	 *            视图
	 * @param cancelabel
	 *            是否可以点按钮 取消弹出框
	 * @param style
	 *            弹出框样式
	 */
	public static void showDialog(Context context, View view,
			boolean cancelabel, int style,
			DialogInterface.OnDismissListener dismissListener) {
		dialog = new Dialog(context, style);
		dialog.setContentView(view);
		dialog.setTitle("提示");
		dialog.setCancelable(cancelabel);
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}

	/**
	 * 弹出框 消失
	 */
	public static void dismiss() {
		// The field is reset only while the dialog is showing, so a dialog the user closed stays
		// stored until the next showDialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
