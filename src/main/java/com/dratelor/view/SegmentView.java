/*
 * Two-segment toggle built from two equal-width TextViews placed side by side in this
 * LinearLayout, with the left segment selected at first. setSelect swaps selected state, text
 * colors and backgrounds between the halves. A click also sets the sort field, true for the left
 * and false for the right, and passes the tapped view and that value to the optional listener.
 */
package com.dratelor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetia.jkvideo_player.R;

public class SegmentView extends LinearLayout {

    private TextView leftTextView;
    private TextView rightTextView;
    private onSegmentViewClickListener segmentListener;
    /**
     * Field initializers run before initView is called from the constructors, so both color lists
     * are ready when initView uses them.
     */
    ColorStateList unselectedColor = getResources().getColorStateList(R.color.colorGray);
    ColorStateList selectedColor = getResources().getColorStateList(R.color.colorPrimary);
    /**
     * Starts true to match the initially selected left segment; only clicks change it, not
     * setSelect.
     */
    boolean sort = true;

    public SegmentView(Context context) {
        super(context);
        initView();
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.check_bg);
        leftTextView = new TextView(getContext());
        rightTextView = new TextView(getContext());
        leftTextView.setGravity(Gravity.CENTER);
        rightTextView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both children splits the available width evenly.
        leftTextView.setLayoutParams(new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1f));
        rightTextView.setLayoutParams(new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1f));
        leftTextView.setText("降序");
        rightTextView.setText("升序");
        leftTextView.setTextColor(selectedColor);
        rightTextView.setTextColor(unselectedColor);
        setSegmentTextSize(12);
        leftTextView.setBackgroundResource(R.drawable.check_whitecolor_bg);
        rightTextView.setBackgroundResource(R.drawable.check_graycolor_bg);
        leftTextView.setSelected(true);
        // Clearing first guarantees exactly these two children.
        removeAllViews();
        addView(leftTextView);
        addView(rightTextView);
        invalidate();

        leftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visuals are updated before sort changes and the listener runs, so the listener
                // sees the new selection.
                setSelect(0);
                sort = true;
                if (null != segmentListener) {
                    segmentListener.onSegmentViewClick(leftTextView, sort);
                }

            }
        });

        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(1);
                sort = false;
                if (null != segmentListener) {
                    segmentListener.onSegmentViewClick(rightTextView, sort);
                }
            }
        });
    }

    private void setSegmentTextSize(int size) {
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * 0 selects the left half and any other value, such as 1 or -1, selects the right; neither
     * sort nor the listener is touched.
     */
    public void setSelect(int position) {
        if (position == 0) {
            leftTextView.setSelected(true);
            rightTextView.setSelected(false);
            leftTextView.setTextColor(selectedColor);
            rightTextView.setTextColor(unselectedColor);
            leftTextView.setBackgroundResource(R.drawable.check_whitecolor_bg);
            rightTextView.setBackgroundResource(R.drawable.check_graycolor_bg);
        } else {
            leftTextView.setSelected(false);
            rightTextView.setSelected(true);
            leftTextView.setTextColor(unselectedColor);
            rightTextView.setTextColor(selectedColor);
            leftTextView.setBackgroundResource(R.drawable.check_graycolor_bg);
            rightTextView.setBackgroundResource(R.drawable.check_whitecolor_bg);
        }
    }

    /**
     * Positions other than 0 and 1 are ignored.
     */
    public void setSegmentText(CharSequence text, int position) {
        if (position == 0) {
            leftTextView.setText(text);
        }
        if (position == 1) {
            rightTextView.setText(text);
        }
    }

    public void setOnSegmentViewClickListener(
            onSegmentViewClickListener segmentListener) {
        this.segmentListener = segmentListener;
    }

    public interface onSegmentViewClickListener {
        public void onSegmentViewClick(View v, boolean sort);
    }
}
