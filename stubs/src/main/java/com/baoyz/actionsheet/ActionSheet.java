package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

/** Stand-in for baoyz's ActionSheet: the choices in a plain list dialog. */
public class ActionSheet {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String cancel;
        private String[] titles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        Builder(Context context) { this.context = context; }

        public Builder setCancelButtonTitle(String title) { cancel = title; return this; }

        public Builder setOtherButtonTitles(String... titles) { this.titles = titles; return this; }

        public Builder setCancelableOnTouchOutside(boolean cancelable) { cancelableOnTouchOutside = cancelable; return this; }

        public Builder setListener(ActionSheetListener listener) { this.listener = listener; return this; }

        public ActionSheet show() {
            final ActionSheet sheet = new ActionSheet();
            final boolean[] chosen = {false};
            AlertDialog d = new AlertDialog.Builder(context)
                    .setItems(titles, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            chosen[0] = true;
                            if (listener != null) listener.onOtherButtonClick(sheet, which);
                        }
                    })
                    .setNegativeButton(cancel, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override public void onDismiss(DialogInterface dialog) {
                            if (listener != null) listener.onDismiss(sheet, !chosen[0]);
                        }
                    }).create();
            d.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            d.show();
            return sheet;
        }
    }
}
