package com.founder.mobile.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the dialog helper of Founder's mobile library: a confirm dialog whose confirm
 * button runs the caller's callback.
 */
public class DialogUtils {
    public interface DialogCallBack {
        void callBack();
    }

    public static void dialogBuilder(Activity activity, String title, String msg, final DialogCallBack callBack) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.callBack();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
