/*
 * Builds a PopupWindow from a layout resource and shows it at once. It can appear centered on the
 * activity, beside an anchor at a computed screen position, or as a drop-down. Every constructor
 * first runs initView, which stores the activity and inflates the root view. It then runs
 * setPopupWindow, which dims the activity window and sets focus, back-key and touch-modal behavior
 * from the outside-dismiss flag. The show call comes last, and dismissal removes the dim. The
 * other methods find views by id in the inflated root to read or set text, listeners, visibility
 * and similar. Two interfaces carry click and result callbacks to callers.
 */
package com.dratelor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

public class CustomPopupWindow extends PopupWindow {

    /**
     * The activity whose window is dimmed while the popup is showing.
     */
    private Activity context = null;//上下文
    private View popRootView = null;//布局
    /**
     * Every initView call overwrites this, and setPopupWindow reads it to choose focus and
     * back-key handling.
     */
    private boolean enableOutsideDismiss = true;//点击外部消失

    /**
     * The popup is already on screen when a constructor returns, so callers fill in its views
     * afterwards.
     */
    public CustomPopupWindow(Activity context, int layoutId) {
        initView(context, layoutId, true);
        setPopupWindow();
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public CustomPopupWindow(Activity context, int layoutId, boolean enableOutsideDismiss) {
        initView(context, layoutId, enableOutsideDismiss);
        setPopupWindow();
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public CustomPopupWindow(Activity context, int layoutId, View anchor) {
        initView(context, layoutId, true);
        setPopupWindow();
        // With TOP|START, the computed position counts from the screen's top-left corner.
        show(anchor, Gravity.TOP | Gravity.START, 0, 0);
    }

    public CustomPopupWindow(Activity context, int layoutId, View anchor, boolean enableOutsideDismiss) {
        initView(context, layoutId, enableOutsideDismiss);
        setPopupWindow();
        show(anchor, Gravity.TOP | Gravity.START, 0, 0);
    }

    /**
     * show subtracts xoff and yoff, so positive values move the popup left and up.
     */
    public CustomPopupWindow(Activity context, int layoutId, View anchor, int xoff, int yoff) {
        initView(context, layoutId, true);
        setPopupWindow();
        show(anchor, Gravity.TOP | Gravity.START, xoff, yoff);
    }

    public CustomPopupWindow(Activity context, int layoutId, View anchor, boolean enableOutsideDismiss, int gravity, int xoff, int yoff) {
        initView(context, layoutId, enableOutsideDismiss);
        setPopupWindow();
        show(anchor, gravity, xoff, yoff);
    }

    public CustomPopupWindow(Activity context, int layoutId, View anchor, boolean enableOutsideDismiss, boolean dropDown) {
        initView(context, layoutId, enableOutsideDismiss);
        setPopupWindow();
        if (dropDown) {
            // Uses the platform drop-down placement below the anchor and skips
            // calculatePopWindowPos.
            showAsDropDown(anchor);
        } else {
            show(anchor, Gravity.TOP | Gravity.START, 0, 0);
        }
    }

    private void initView(Activity context, int layoutId, boolean enableOutsideDismiss) {
        this.context = context;
        this.enableOutsideDismiss = enableOutsideDismiss;
        // The layout is inflated without a parent, so the root's own layout_ attributes are
        // ignored and the WRAP_CONTENT settings decide the size.
        popRootView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    private void initView(FragmentActivity context, int layoutId, boolean enableOutsideDismiss) {
        this.context = context;
        this.enableOutsideDismiss = enableOutsideDismiss;
        popRootView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    private void setPopupWindow() {
        // Dims the activity before the popup shows; the dismiss listener below restores full
        // opacity.
        setBackgroundAlpha(0.4f);
        this.setContentView(popRootView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);
        // PopupWindow keeps a single dismiss listener, so a caller that sets its own replaces this
        // one and the activity stays dimmed.
        this.setOnDismissListener(new OnDismissListener() {
                                      @Override
                                      public void onDismiss() {
                                          setBackgroundAlpha(1.0f);
                                      }
                                  }
        );

        // A focusable popup receives key events, so the platform dismisses it on back.
        if (enableOutsideDismiss) {
            this.setFocusable(true);
            this.setTouchable(true);
        } else {
            // The window is not focusable in this case, so the content view takes focus itself in
            // order to still receive the back key.
            this.getContentView().setFocusable(true);
            this.getContentView().setFocusableInTouchMode(true);
            this.getContentView().setOnKeyListener(new View.OnKeyListener() {
                                                       @Override
                                                       public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                           Log.d("getContentView", "keyCode == " + keyCode);
                                                           // Back dismisses the popup and is consumed; other
                                                           // keys pass on.
                                                           if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                               Log.d("getContentView", "KEYCODE_BACK");
                                                               dismiss();
                                                               return true;
                                                           }
                                                           return false;
                                                       }
                                                   }
            );
        }


        // Touch modal follows the same flag; when it is false, touches outside the popup go to the
        // windows behind it.
        setPopupWindowTouchModal(this, enableOutsideDismiss);
    }

    /**
     * Calls the non-public setTouchModal through reflection. Any failure is printed, and the popup
     * keeps the platform default.
     */
    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        Method method = null;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 在锚点附近显示
     *
     * @param anchor
     */
    public void show(View anchor, int gravity, int x, int y) {
        // Does nothing without an anchor or an inflated root. Example: a computed (100, 300) with
        // x 10 and y 20 becomes (90, 280).
        if (anchor != null && popRootView != null) {
            int[] viewPos = calculatePopWindowPos(anchor, popRootView);
            viewPos[0] -= x;
            viewPos[1] -= y;
            showAtLocation(anchor, gravity, viewPos[0], viewPos[1]);
        }
    }

    /**
     * View
     */
    public View getView(int id) {
        // Returns null when the id is not in the inflated layout.
        return this.popRootView.findViewById(id);
    }

    /**
     * RecyclerView - 分割线
     */
    public void addItemDecoration(int id, RecyclerView.ItemDecoration itemDecoration) {
        ((RecyclerView) this.popRootView.findViewById(id)).addItemDecoration(itemDecoration);
    }

    /**
     * TextWatcher
     */
    public void addTextChangedListener(int id, TextWatcher textWatcher) {
        ((EditText) this.popRootView.findViewById(id)).addTextChangedListener(textWatcher);
    }

    /**
     * ListView - 数据适配器
     */
    public void setAdapter(int id, BaseAdapter adapter) {
        ((ListView) this.popRootView.findViewById(id)).setAdapter(adapter);
    }

    /**
     * ListView - item点击
     */
    public void setOnItemClick(int id, AdapterView.OnItemClickListener onItemClickListener) {
        ((ListView) this.popRootView.findViewById(id)).setOnItemClickListener(onItemClickListener);
    }

    /**
     * 设置使否可点击
     */
    public void setEnable(int id, boolean enable) {
        this.popRootView.findViewById(id).setEnabled(enable);
    }

    /**
     * 设置图片
     */
    public void setImage(int id, int imageId) {
        ((ImageView) this.popRootView.findViewById(id)).setImageResource(imageId);
    }

    /**
     * 获取文本
     */
    public String getText(int id) {
        // Like the other typed helpers, this casts the found view, so the id must name a TextView
        // or a subclass of it. An empty field yields "".
        return ((TextView) this.popRootView.findViewById(id)).getText().toString();
    }

    /**
     * 设置提示文字
     */
    public void setHint(int id, String hint) {
        ((TextView) this.popRootView.findViewById(id)).setHint(hint);
    }

    /**
     * 设置聚焦
     */
    public void setFocus(int id) {
        // Makes the field focusable first, because requestFocus has no effect on a view that
        // cannot take focus.
        EditText editText = this.popRootView.findViewById(id);
        editText.setFocusable(true);
        editText.requestFocus();
    }

    /**
     * 获取是否聚焦
     */
    public boolean isFocused(int id) {
        return ((EditText) this.popRootView.findViewById(id)).isFocused();
    }

    /**
     * 设置光标位置
     */
    public void setSelection(int id, int selection) {
        ((EditText) this.popRootView.findViewById(id)).setSelection(selection);
    }

    /**
     * 设置文本
     */
    public void setText(int id, String text) {
        ((TextView) this.popRootView.findViewById(id)).setText(text);
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int id, float size) {
        ((TextView) this.popRootView.findViewById(id)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int id, int idColor) {
        ((TextView) this.popRootView.findViewById(id)).setTextColor(idColor);
    }

    /**
     * 设置背景
     */
    public void setBackgroundRes(int id, int background) {
        this.popRootView.findViewById(id).setBackgroundResource(background);
    }

    /**
     * 设置按钮
     */
    public void setOnClickListener(int id, View.OnClickListener onClickListener) {
        // Replaces any listener already on that view, including one set by
        // setOnMultiClickListener.
        this.popRootView.findViewById(id).setOnClickListener(onClickListener);
    }

    /**
     * 设置选中监听
     */
    public void setOnCheckedListener(int id, CompoundButton.OnCheckedChangeListener onCheckedListener) {
        ((CheckBox) this.popRootView.findViewById(id)).setOnCheckedChangeListener(onCheckedListener);
    }

    /**
     * 设置View显示
     */
    public void setVisibility(int id, boolean isVisibility) {
        // false uses GONE rather than INVISIBLE, so the view also gives up its layout space.
        if (isVisibility) {
            this.popRootView.findViewById(id).setVisibility(View.VISIBLE);
        } else {
            this.popRootView.findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * 设置View显示
     */
    public void setVisibility(int id, int visibility) {
        this.popRootView.findViewById(id).setVisibility(visibility);
    }

    /**
     * 设置背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window: 0.4 dims everything behind the popup and
        // 1.0 restores it.
        WindowManager.LayoutParams lp = this.context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.context.getWindow().setAttributes(lp);
    }

    /**
     * 为多个View设置同一点击事件
     */
    public void setOnMultiClickListener(final OnMultiClickListener listener, int... ids) {
        // Each id gets its own listener that passes on the clicked view, so the receiver tells
        // them apart with getId. Every id must exist in the layout, because the found view is used
        // directly.
        if (ids.length <= 0) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            this.popRootView.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMultiClick(view);
                }
            });
        }
    }

    public interface OnMultiClickListener {
        public void onMultiClick(View view);
    }

    /**
     * Result callback for code that drives these popups; this class does not call it.
     */
    public interface OnPopupWindowCallback {
        /**
         * 取消
         */
        void onNegative(String result);

        /**
         * 传递数据
         */
        void onPositive(Object result);
    }

    /**
     * 计算popWindow弹出的位置。
     */
    private int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        // Returns {x, y} for the popup's top-left corner in screen pixels.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // Measures with UNSPECIFIED specs before the popup is shown, so the size is the layout's
        // natural size with no screen limit.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // Centers the popup on the anchor when the anchor's middle lies right of half the
            // popup width; otherwise it aligns with the anchor's left edge. Example: a popup 300
            // wide and an anchor at x 40 that is 200 wide give 140, which is not over 150, so x is
            // 40. With the anchor at x 500, x would be 450.
            windowPos[0] = anchorLoc[0] + (anchorWidth / 2) > (windowWidth / 2) ? anchorLoc[0] + (anchorWidth / 2) - (windowWidth / 2) : anchorLoc[0];
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            // The horizontal rule is the same as above; vertically the popup starts right under
            // the anchor.
            windowPos[0] = anchorLoc[0] + (anchorWidth / 2) > (windowWidth / 2) ? anchorLoc[0] + (anchorWidth / 2) - (windowWidth / 2) : anchorLoc[0];
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Pixel height taken from the context's display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
