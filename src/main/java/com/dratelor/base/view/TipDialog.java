/*
 * Wraps an AlertDialog.Builder. The setters change the builder and return this for chaining, and
 * the first show() builds the dialog once and keeps it. Builder changes made after that first
 * show() no longer reach the dialog. The listener is read only at click time, so it can still be
 * replaced.
 */
package com.dratelor.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a title and one (single) or two buttons.
 */
public class TipDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private boolean single;
    private OnClickBottomListener listener;

    public TipDialog(Context context) {
        // Not cancelable, so back and outside touches do nothing and only a button closes the
        // dialog.
        builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public TipDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public TipDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public TipDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public TipDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Buttons are added only while building, so setSingle must come before the first show();
        // later calls reuse the built dialog.
        if (dialog == null) {
            // AlertDialog closes itself after a button click, so the listener does not need to
            // dismiss it.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                }
            });
            // With single set, only the confirm button exists, and onNegativeClick can never be
            // called.
            if (!single) {
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onNegativeClick();
                        }
                    }
                });
            }
            dialog = builder.create();
        }
        dialog.show();
    }

    public void dismiss() {
        // Safe before the first show(): with no dialog built yet, nothing happens.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
