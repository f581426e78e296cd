/*
 * Stand-in for the picker library (com.bigkoo.pickerview), which no registry here serves.
 * Called by TimePickerView when its confirm button is pressed, with the chosen date and time.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
