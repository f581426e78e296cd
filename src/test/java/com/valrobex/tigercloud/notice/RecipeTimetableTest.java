package com.valrobex.tigercloud.notice;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.notice.Screens.awaitRows;
import static com.valrobex.tigercloud.notice.Screens.fragment;
import static com.valrobex.tigercloud.notice.Screens.home;
import static com.valrobex.tigercloud.notice.Screens.text;
import static com.valrobex.tigercloud.notice.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.fragment.FoodFragment;
import com.valrobex.tigercloud.fragment.TimetableFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/** The school's recipes by day and the class timetable. */
@RunWith(RobolectricTestRunner.class)
public class RecipeTimetableTest {
    @Rule
    public final AppWithServer backend = new AppWithServer();

    /** A tap on a Monday of this month shows that day's three meals; a Saturday shows none. */
    @Test
    public void recipesOfTheDayTapped() {
        Activity food = home(login("13800000002", "123456"), "食谱");
        View screen = fragment(food, FoodFragment.Companion.getTAG()).getView();
        RecyclerView meals = screen.findViewById(R.id.rv_food_detail);
        View calendar = screen.findViewById(R.id.calendar_food_detail);
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
        LocalDate saturday = LocalDate.now().with(TemporalAdjusters.firstInMonth(DayOfWeek.SATURDAY));

        // The screen first asks for the day it opens on, today, whose answer would replace a tapped
        // day's: it is awaited first (three rows on a school day, none to see at a weekend).
        if (LocalDate.now().getDayOfWeek().getValue() <= 5) {
            awaitRows(meals, 3);
        } else {
            com.valrobex.tigercloud.card.Screens.settle();
        }
        withText(calendar, 0, String.valueOf(monday.getDayOfMonth())).performClick();
        // today's meals may already show three rows: wait for Monday's
        await(() -> meals.getAdapter().getItemCount() == 3
                && "小米粥\n鸡蛋\n肉包".equals(text(Screens.bound(meals, 0), R.id.tv_food_detail_name)));
        assertEquals("鲜肉馄饨\n凉拌黄瓜", text(Screens.bound(meals, 2), R.id.tv_food_detail_name));
        withText(calendar, 0, String.valueOf(saturday.getDayOfMonth())).performClick();
        awaitRows(meals, 0);
    }

    /** The child's class timetable, the weekday header first, then the periods in order. */
    @Test
    public void timetableOfTheChildsClass() {
        Activity timetable = home(login("13800000002", "123456"), "课程表");
        View screen = fragment(timetable, TimetableFragment.Companion.getTAG()).getView();
        ListView rows = screen.findViewById(R.id.lv_timetable);
        awaitRows(rows, 7);
        assertEquals("一年级1班课程表", text(screen, R.id.tv_timetable_class));
        View header = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_timetable_week).getVisibility());
        for (int i = 1; i < 7; i++) {
            View period = rows.getAdapter().getView(i, null, rows);
            assertTrue(period.findViewById(R.id.ll_timetable_week).getVisibility() != View.VISIBLE);
            assertEquals("第" + i + "节", text(period, R.id.tv_timetable_no).substring(0, 3));
        }
        assertEquals("语文", text(rows.getAdapter().getView(1, null, rows), R.id.tv_timetable_value));
    }
}
