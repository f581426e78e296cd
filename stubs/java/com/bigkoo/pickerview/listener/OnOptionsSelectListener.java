/*
 * Stand-in for the picker library (com.bigkoo.pickerview), which no registry here serves.
 * Called by OptionsPickerView when its confirm button is pressed, with the chosen index of each
 * column (a single-column picker gives 0 for the second and third).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
