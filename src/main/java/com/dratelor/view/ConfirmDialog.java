/*
 * Shows a centered text-entry dialog with a title, an editable field and two buttons, and reports
 * the outcome through an OnDialogCallback. Each constructor applies the CustomLoading style,
 * builds the views through one of two initView variants, then stores the callback. The variant
 * that takes a gravity also aligns the title and hides the field when no preset text is given.
 * Setup focuses the field and opens the keyboard. A click with a callback set calls it, with the
 * field text for confirm or a fixed label for cancel, and then dismisses the dialog.
 */
package com.dratelor.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dratelor.cloudss.utils.InputMethodUtil;
import com.dormetia.jkvideo_player.R;

/**
 * The dialog is its own click listener for both buttons, so onClick tells them apart by view id.
 */
public class ConfirmDialog extends Dialog implements
        android.view.View.OnClickListener {

    TextView title;
    EditText content;
    TextView btnCancel;
    TextView btnSure;
    private OnDialogCallback callback = null;

    /**
     * Here gravity applies to the title text only, and an empty or null hintTip hides the field,
     * so onPositive then receives an empty string.
     */
    public ConfirmDialog(Context context, String titleTip, int gravity, String negativeTip, String positiveTip, String hintTip, ConfirmDialog.OnDialogCallback callback) {
        super(context, R.style.CustomLoading);
        initView(context, titleTip, gravity, negativeTip, positiveTip, hintTip);
        this.callback = callback;
    }

    public ConfirmDialog(Context context, String titleTip, ConfirmDialog.OnDialogCallback callback) {
        super(context, R.style.CustomLoading);
        // Passes an empty string as hintTip, so the field stays visible but empty, with the
        // default button labels.
        initView(context, titleTip, "", "取消", "确认");
        this.callback = callback;
    }

    public ConfirmDialog(Context context, String titleTip, String hintTip, ConfirmDialog.OnDialogCallback callback) {
        super(context, R.style.CustomLoading);
        // hintTip becomes the field's real text rather than a hint, so confirming without editing
        // returns it unchanged.
        initView(context, titleTip, hintTip, "取消", "确认");
        this.callback = callback;
    }

    public ConfirmDialog(Context context, String titleTip, String hintTip, String negativeTip, String positiveTip, ConfirmDialog.OnDialogCallback callback) {
        super(context, R.style.CustomLoading);
        initView(context, titleTip, hintTip, negativeTip, positiveTip);
        this.callback = callback;
    }

    private void initView(Context context, String titleTip, String hintTip, String negativeTip, String positiveTip) {
        this.setContentView(R.layout.dialog_confirm);
        this.title = this.findViewById(R.id.title);
        this.content = this.findViewById(R.id.content);
        this.btnCancel = this.findViewById(R.id.btn_cancel);
        this.btnSure = this.findViewById(R.id.btn_sure);

        // Centers the dialog window through its layout params, whatever gravity the style sets.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // A touch outside the window leaves the dialog open.
        this.setCanceledOnTouchOutside(false);
        this.content.setFocusable(true);
        this.content.requestFocus();

        title.setText(titleTip);
        content.setText(hintTip);
        // The keyboard is requested right after focus, so typing goes straight into the field.
        InputMethodUtil.showKeyboard(context, this.content);
        // Puts the cursor after the preset text: hintTip "abc" gives position 3, and an empty one
        // gives 0.
        this.content.setSelection(TextUtils.isEmpty(content.getText().toString()) ? 0 : content.getText().length());
        btnCancel.setText(negativeTip);
        btnSure.setText(positiveTip);

        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private void initView(Context context, String titleTip, int titleGravity, String negativeTip, String positiveTip, String hintTip) {
        this.setContentView(R.layout.dialog_confirm);
        this.title = this.findViewById(R.id.title);
        this.content = this.findViewById(R.id.content);
        this.btnCancel = this.findViewById(R.id.btn_cancel);
        this.btnSure = this.findViewById(R.id.btn_sure);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.content.setFocusable(true);
        this.content.requestFocus();

        title.setText(titleTip);
        InputMethodUtil.showKeyboard(context, this.content);
        // This runs before hintTip is set further down, so the field is still empty here; the
        // cursor goes after hintTip once it is set.
        this.content.setSelection(TextUtils.isEmpty(content.getText().toString()) ? 0 : content.getText().length());
        // Expects a Gravity constant such as Gravity.CENTER.
        title.setGravity(titleGravity);
        btnCancel.setText(negativeTip);
        btnSure.setText(positiveTip);
        // Empty or null hintTip removes the field from the layout with GONE, and its text stays
        // empty.
        if (TextUtils.isEmpty(hintTip)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(hintTip);
            // The cursor moves to the end of the preset text only now, once that text is in the
            // field.
            content.setSelection(hintTip.length());
        }
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (callback != null) {
                // Passes a fixed label, not the field's text.
                callback.onNegative("取消");
                dismiss();
            }
        } else if (v.getId() == R.id.btn_sure) {
            if (callback != null) {
                // The callback runs before dismiss, and its result is the field text as a String.
                callback.onPositive(content.getText().toString());
                dismiss();
            }
        }
    }

    /**
     * onPositive is typed Object, but this dialog only ever passes it a String.
     */
    public interface OnDialogCallback {

        /**
         * 关闭
         */
        void onNegative(String result);

        /**
         * 传递数据
         */
        void onPositive(Object result);
    }
}
