/*
 * Wraps a platform Dialog behind a chained builder. builder() must run first, because every other
 * method uses the dialog it creates.
 */
package com.solravo.dzrb.zhsh.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that slides in at the bottom of the screen, full width, holding the caller's view:
 * new BottomDialog(context).builder().setView(view).setCanceledOnTouchOutside(true).show().
 */
public class BottomDialog {

    private final Context context;
    private Dialog dialog;

    public BottomDialog(Context context) {
        this.context = context;
    }

    public BottomDialog builder() {
        dialog = new Dialog(context);
        // The title feature must be requested before setContentView, so it is done here, ahead of
        // setView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this;
    }

    public BottomDialog setView(View view) {
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Set after the content so the window sits at the bottom at full width, taking its height
        // from the view.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public BottomDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
