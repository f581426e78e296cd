/*
 * Stand-in for the calendar view library (com.haibin.calendarview), which no registry here serves.
 * CalendarView shows one month as a grid of day numbers (Sunday first) under a header with the
 * shown "year-month" and arrows to the previous and next month. Days marked through
 * setSchemeDate show their mark's text in its colour under the number; the selected day gets a
 * coloured background. A tap on a day selects it and calls onCalendarSelect(day, true). Moving to
 * another month (arrows, year panel) selects today in today's month and the 1st otherwise, and
 * calls onCalendarSelect(day, false); so do scrollToCalendar and scrollToCurrent. A date outside
 * 1900-2099 or not a real date goes to onCalendarOutOfRange instead. showYearSelectLayout shows
 * the twelve months of a year (arrows change the year); a tap on a month goes to that month.
 * Setting the listener calls nothing. The views are built in code; no resources are used.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2099;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = 0xFF333333;

    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener listener;

    private int curYear;
    private int curMonth;
    private int curDay;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;

    private boolean yearSelecting;
    private int panelYear;
    private boolean weekMode;

    private int selectedThemeColor = 0xFF4A90E2;
    private int selectedTextColor = Color.WHITE;
    private int selectedSchemeTextColor = Color.WHITE;

    private TextView title;
    private LinearLayout weekHeader;
    private LinearLayout grid;
    private LinearLayout yearPanel;
    private final TextView[] dayCells = new TextView[42];
    private final LinearLayout[] dayRows = new LinearLayout[6];
    private final TextView[] monthCells = new TextView[12];

    public CalendarView(Context context) {
        super(context);
        init();
    }

    /**
     * Here attrs go only to LinearLayout, so any calendar attributes set in a layout XML (colours,
     * sizes, range) have no effect in this stub; the library reads them through this constructor.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = make(curYear, curMonth, curDay);

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = cell("‹");
        prev.setOnClickListener(v -> step(-1));
        title = cell("");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = cell("›");
        next.setOnClickListener(v -> step(1));
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekHeader = new LinearLayout(getContext());
        weekHeader.setOrientation(HORIZONTAL);
        for (String name : WEEK_NAMES) {
            weekHeader.addView(cell(name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 7; c++) {
                TextView day = cell("");
                day.setMinHeight(dp(40));
                day.setOnClickListener(v -> {
                    Object d = v.getTag();
                    if (d instanceof Integer) {
                        select(shownYear, shownMonth, (Integer) d, true);
                    }
                });
                dayCells[r * 7 + c] = day;
                LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                lp.setMargins(dp(2), dp(2), dp(2), dp(2));
                row.addView(day, lp);
            }
            dayRows[r] = row;
            grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        yearPanel = new LinearLayout(getContext());
        yearPanel.setOrientation(VERTICAL);
        for (int r = 0; r < 3; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 4; c++) {
                final int month = r * 4 + c + 1;
                TextView m = cell(month + "月");
                m.setMinHeight(dp(48));
                m.setOnClickListener(v -> {
                    yearSelecting = false;
                    goToMonth(panelYear, month);
                });
                monthCells[month - 1] = m;
                LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                lp.setMargins(dp(2), dp(2), dp(2), dp(2));
                row.addView(m, lp);
            }
            yearPanel.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(yearPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        render();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the twelve months of the given year; a tap on one goes to that month. */
    public void showYearSelectLayout(int year) {
        yearSelecting = true;
        panelYear = Math.max(MIN_YEAR, Math.min(MAX_YEAR, year));
        render();
    }

    /** Selects the given date (month 1-12) and reports it with isClick false. */
    public void scrollToCalendar(int year, int month, int day) {
        yearSelecting = false;
        select(year, month, day, false);
    }

    /** Selects today and reports it with isClick false. */
    public void scrollToCurrent(boolean smoothScroll) {
        // The stub ignores smoothScroll and always switches to today's month at once, whereas the
        // library animates its month pager when smoothScroll is true.
        yearSelecting = false;
        select(curYear, curMonth, curDay, false);
    }

    /** Replaces the marked days; keys are the marked Calendar's toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            for (Calendar c : schemeDates.values()) {
                if (c != null) {
                    schemes.put(c.toString(), c);
                }
            }
        }
        render();
    }

    /** Background of the selected day, its number's colour, and its mark text's colour. */
    public void setSelectedColor(int selectedThemeColor, int selectedTextColor, int selectedSchemeTextColor) {
        this.selectedThemeColor = selectedThemeColor;
        this.selectedTextColor = selectedTextColor;
        this.selectedSchemeTextColor = selectedSchemeTextColor;
        render();
    }

    /** Used by CalendarLayout: true shows only the week of the selected day. */
    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        render();
    }

    private void step(int delta) {
        if (yearSelecting) {
            int year = panelYear + delta;
            if (year >= MIN_YEAR && year <= MAX_YEAR) {
                panelYear = year;
                render();
            }
            return;
        }
        int month = shownMonth + delta;
        int year = shownYear;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        if (year >= MIN_YEAR && year <= MAX_YEAR) {
            goToMonth(year, month);
        }
    }

    private void goToMonth(int year, int month) {
        int day = (year == curYear && month == curMonth) ? curDay : 1;
        select(year, month, day, false);
    }

    private void select(int year, int month, int day, boolean isClick) {
        Calendar c = make(year, month, day);
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12
                || day < 1 || day > daysIn(year, month)) {
            if (listener != null) {
                listener.onCalendarOutOfRange(c);
            }
            return;
        }
        selected = c;
        shownYear = year;
        shownMonth = month;
        render();
        if (listener != null) {
            listener.onCalendarSelect(c, isClick);
        }
    }

    private Calendar make(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        Calendar mark = schemes.get(c.toString());
        if (mark != null) {
            c.setScheme(mark.getScheme());
            c.setSchemeColor(mark.getSchemeColor());
        }
        return c;
    }

    private static int daysIn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static int firstWeekday(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private void render() {
        if (yearSelecting) {
            title.setText(panelYear + "年");
            weekHeader.setVisibility(GONE);
            grid.setVisibility(GONE);
            yearPanel.setVisibility(VISIBLE);
            for (int i = 0; i < 12; i++) {
                boolean on = panelYear == shownYear && i + 1 == shownMonth;
                monthCells[i].setBackground(on ? box(selectedThemeColor) : null);
                monthCells[i].setTextColor(on ? selectedTextColor : TEXT_COLOR);
            }
            return;
        }
        title.setText(shownYear + "-" + shownMonth);
        weekHeader.setVisibility(VISIBLE);
        grid.setVisibility(VISIBLE);
        yearPanel.setVisibility(GONE);

        int offset = firstWeekday(shownYear, shownMonth);
        int days = daysIn(shownYear, shownMonth);
        boolean selectedShown = selected.getYear() == shownYear && selected.getMonth() == shownMonth;
        int weekRow = selectedShown ? (selected.getDay() - 1 + offset) / 7 : 0;
        for (int i = 0; i < 42; i++) {
            TextView cell = dayCells[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackground(null);
                cell.setClickable(false);
                continue;
            }
            boolean isSelected = selectedShown && day == selected.getDay();
            boolean isToday = shownYear == curYear && shownMonth == curMonth && day == curDay;
            SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(day));
            Calendar mark = schemes.get(Calendar.key(shownYear, shownMonth, day));
            if (mark != null && mark.hasScheme()) {
                String markText = mark.getScheme() == null || mark.getScheme().isEmpty() ? "•" : mark.getScheme();
                int start = text.length() + 1;
                text.append('\n').append(markText);
                int color = isSelected ? selectedSchemeTextColor : mark.getSchemeColor();
                text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new RelativeSizeSpan(0.7f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setText(text);
            cell.setTag(day);
            cell.setClickable(true);
            cell.setBackground(isSelected ? box(selectedThemeColor) : null);
            cell.setTextColor(isSelected ? selectedTextColor : (isToday ? selectedThemeColor : TEXT_COLOR));
            cell.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        for (int r = 0; r < 6; r++) {
            boolean hasDays = r * 7 - offset + 1 <= days;
            boolean show = hasDays && (!weekMode || r == weekRow);
            dayRows[r].setVisibility(show ? VISIBLE : GONE);
        }
    }

    private TextView cell(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(TEXT_COLOR);
        t.setPadding(0, dp(6), 0, dp(6));
        return t;
    }

    private GradientDrawable box(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(6));
        return d;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
