/*
 * Stand-in for the wheel picker library: see TimePickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View view);
}
