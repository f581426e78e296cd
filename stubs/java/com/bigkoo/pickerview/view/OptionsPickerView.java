/*
 * Stand-in for the picker library (com.bigkoo.pickerview), which no registry here serves.
 * A one-column options picker: a dialog with the items given to setPicker (their toString()) in
 * a NumberPicker; confirm calls the listener with the chosen index (0, 0 for the unused
 * columns). Made by OptionsPickerBuilder.build().
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends PickerDialog {

    private final OnOptionsSelectListener listener;
    private final boolean cyclic;
    private final int selectOption;
    private List<T> items = new ArrayList<>();
    private NumberPicker picker;

    public OptionsPickerView(Context context, Options options, OnOptionsSelectListener listener,
                             boolean cyclic, int selectOption) {
        super(context, options);
        this.listener = listener;
        this.cyclic = cyclic;
        this.selectOption = selectOption;
    }

    public void setPicker(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
    }

    @Override
    protected View createContent() {
        if (items.isEmpty()) {
            picker = null;
            TextView empty = new TextView(context);
            empty.setGravity(Gravity.CENTER);
            empty.setMinHeight(dp(120));
            return empty;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(0, Math.min(labels.length - 1, selectOption)));
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (listener != null) {
            listener.onOptionsSelect(picker == null ? 0 : picker.getValue(), 0, 0, submitButton);
        }
    }
}
