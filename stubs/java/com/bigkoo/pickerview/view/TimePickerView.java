/*
 * Stand-in for the wheel picker library: a dialog at the bottom of the screen holding the given
 * custom layout and one number wheel for each field the type shows; returnData hands the chosen
 * time, kept within the range, to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder options;
    private final LinearLayout root;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(LayoutInflater.from(options.context).inflate(options.layoutRes, root, false));
        LinearLayout row = new LinearLayout(options.context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                NumberPicker wheel = new NumberPicker(options.context);
                // Only the year wheel is bounded by the range. The day wheel's top is fixed by the
                // starting date's month and does not follow a change of month, unlike the library,
                // whose wheels narrow to the range and the month's length.
                int min = i == 0 ? (options.startDate == null ? 1970 : options.startDate.get(Calendar.YEAR)) : i == 2 ? 1 : 0;
                int max = i == 0 ? (options.endDate == null ? 2100 : options.endDate.get(Calendar.YEAR))
                        : options.date.getActualMaximum(FIELDS[i]) + (i == 1 ? 1 : 0);
                wheel.setMinValue(i == 1 ? 1 : min);
                wheel.setMaxValue(max);
                wheel.setWrapSelectorWheel(options.cyclic);
                wheel.setValue(options.date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                wheels[i] = wheel;
            }
        }
        root.addView(row);
        if (options.customListener != null) {
            options.customListener.customLayout(root);
        }
        dialog = new Dialog(options.context);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void returnData() {
        Calendar chosen = (Calendar) options.date.clone();
        chosen.set(Calendar.MILLISECOND, 0);
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                chosen.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : options.date.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // An out-of-range choice is replaced by the range's own Calendar, whereas the library's
        // wheels never offer it.
        if (options.startDate != null && chosen.before(options.startDate)) {
            chosen = options.startDate;
        } else if (options.endDate != null && chosen.after(options.endDate)) {
            chosen = options.endDate;
        }
        options.timeSelectListener.onTimeSelect(chosen.getTime(), root);
    }
}
