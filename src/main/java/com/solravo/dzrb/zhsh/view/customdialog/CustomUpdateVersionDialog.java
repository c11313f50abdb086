/*
 * Update-version dialog assembled by its Builder. The setters only record title, message, button
 * texts and listeners. create() inflates the layout, fills it from those values and wires both
 * buttons through bind. After create(), getImg_checkbox returns the check image of that newly
 * built dialog.
 */
package com.solravo.dzrb.zhsh.view.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;

/**
 * The "new version" dialog: title, message, an "ignore this version" check image and two
 * buttons, built through Builder.
 */
public class CustomUpdateVersionDialog extends Dialog {

    public CustomUpdateVersionDialog(Context context) {
        super(context);
    }

    /**
     * The builder can be reused; each create() call builds a new dialog from the values recorded
     * so far.
     */
    public static class Builder {
        private final Context context;
        private String title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * Null until create() runs, and replaced on each later call.
         */
        private ImageView img_checkbox;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** The check image of the dialog made by the last create(). */
        public ImageView getImg_checkbox() {
            return img_checkbox;
        }

        public CustomUpdateVersionDialog create() {
            final CustomUpdateVersionDialog dialog = new CustomUpdateVersionDialog(context);
            // Must run before setContentView; requesting a window feature after content has been
            // set throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated without a parent, so the dialog content takes the layout's own root.
            View layout = LayoutInflater.from(context).inflate(R.layout.s2_update_dialog, null);
            ((TextView) layout.findViewById(R.id.s2_update_title)).setText(title);
            ((TextView) layout.findViewById(R.id.s2_update_message)).setText(message);
            img_checkbox = (ImageView) layout.findViewById(R.id.s2_update_checkbox);
            bind((Button) layout.findViewById(R.id.s2_update_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE, dialog);
            bind((Button) layout.findViewById(R.id.s2_update_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE, dialog);
            dialog.setContentView(layout);
            return dialog;
        }

        private static void bind(Button button, String text, final DialogInterface.OnClickListener listener,
                                 final int which, final Dialog dialog) {
            // Only a null text hides the button; an empty string still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is given, the dialog is not dismissed automatically; the
                    // listener has to dismiss it if needed.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
