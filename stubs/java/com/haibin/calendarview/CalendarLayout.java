/*
 * Stand-in for the calendar view library (com.haibin.calendarview), which no registry here serves.
 * CalendarLayout is a vertical LinearLayout holding a CalendarView (and any content below it).
 * Expanded, the calendar shows its whole month; shrink() folds it to the week of the selected
 * day, and expand() opens it again. It starts expanded.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    private boolean expanded = true;

    public CalendarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        CalendarView calendar = findCalendar(this);
        if (calendar != null) {
            calendar.setWeekMode(false);
        }
    }

    public void shrink() {
        expanded = false;
        CalendarView calendar = findCalendar(this);
        if (calendar != null) {
            calendar.setWeekMode(true);
        }
    }

    private static CalendarView findCalendar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = findCalendar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
