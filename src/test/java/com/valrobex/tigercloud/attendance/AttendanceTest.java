/*
 * Drives the attendance screens of parent, teacher and dorm-manager logins in Robolectric against
 * the backend of the AppWithServer rule, and checks both what each screen shows and what it asked
 * the server for. A fresh Recorder sits in front of that server for each test, and tests read the
 * parameters it captured through tapAndSend, sent and last. The row helpers, firstOfMonth and the
 * awaits keep taps and reads until lists are bound and replies have arrived. Every expected date
 * is derived from the day the test runs, so the checks follow the current month and year rather
 * than fixed values.
 */
package com.valrobex.tigercloud.attendance;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.TestSupport.next;
import static com.valrobex.tigercloud.attendance.Screens.all;
import static com.valrobex.tigercloud.attendance.Screens.commonDialog;
import static com.valrobex.tigercloud.attendance.Screens.find;
import static com.valrobex.tigercloud.attendance.Screens.tab;
import static com.valrobex.tigercloud.attendance.Screens.tapWhenShown;
import static com.valrobex.tigercloud.attendance.Screens.text;
import static com.valrobex.tigercloud.attendance.Screens.topToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.activity.AllClassRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Map;

/** The attendance of a child, of a class, of one student, of the teacher, of the dormitory. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AttendanceTest {
    /**
     * Suffix of the request for a student's days; Recorder.sent matches it against the end of each
     * recorded path, so any prefix before it still matches.
     */
    private static final String STUDENT_DAYS = "api-p/selectAttendanceAppList/";
    /**
     * Set when the test object is built; every expected date, month and count below is computed
     * from it.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * The server() of this rule is what setUp puts the Recorder in front of.
     */
    @Rule
    public final AppWithServer backend = new AppWithServer();
    private Recorder recorder;

    @Before
    public void setUp() throws Exception {
        // Runs before each test body, so the server setting the Recorder writes is already in
        // place when login opens the first screen.
        recorder = new Recorder(backend.server());
    }

    @After
    public void tearDown() {
        // Stops the recorder's listener, so each test's HTTP server ends with that test.
        recorder.stop();
    }

    private static String unpadded(LocalDate d) {
        // Joins year, month and day with no zero padding, so month 3, day 5 gives year-3-5, the
        // form the app sends in beginDate and endDate; LocalDate.toString would give year-03-05
        // instead.
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /** Row position of a RecyclerView, once bound. */
    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not bound yet, so without
        // this wait the next line could throw on a list whose data is still loading.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position
                && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Row position of a ListView, once shown. */
    private static View row(ListView lv, int position) {
        // ListView children are only the rows laid out, so position counts from the first visible
        // row; the wait needs position + 1 of them.
        await(() -> lv.getChildCount() > position);
        return lv.getChildAt(position);
    }

    /** The calendar's cell of the 1st of the month it shows (its day is the cell's tag). */
    private static View firstOfMonth(View calendar) {
        View first = null;
        // Keeps the last TextView in tree order whose tag is the Integer 1; a tag that is a String
        // would not match, and the result is null when no cell matches.
        for (View v : find(calendar, TextView.class, null)) {
            if (Integer.valueOf(1).equals(v.getTag())) {
                first = v;
            }
        }
        return first;
    }

    /** Taps view and waits for the next call to path; returns its parameters. */
    private Map<String, String> tapAndSend(View view, String path) {
        // Counting before the tap means an earlier call to the same path cannot end the wait; the
        // result is the latest recorded call for path once a new one has arrived.
        int before = recorder.sent(path).size();
        view.performClick();
        await(() -> recorder.sent(path).size() > before);
        return recorder.last(path);
    }

    private Activity parentRecordTab() {
        // Tab 1 is the record tab; waiting for its first row means its opening requests have been
        // answered before the test reads them.
        Activity main = login("13800000002", "123456");
        tab(main, 1);
        row((RecyclerView) main.findViewById(R.id.rv_student_record), 0);
        return main;
    }

    @Test
    public void parentSeesTheMonthToDateOfTheChild() {
        Activity main = parentRecordTab();
        // The tab also asks for today alone when its calendar scrolls to today; the two may reach
        // the server in either order.
        String monthStart = today.getYear() + "-" + today.getMonthValue() + "-01";
        // Picks the month-to-date request by its zero-padded beginDate; if there is none, the
        // first recorded call is used and the assertions below fail showing its real values.
        Map<String, String> asked = recorder.sent(STUDENT_DAYS).stream()
                .filter(m -> monthStart.equals(m.get("beginDate"))).findFirst().orElse(recorder.sent(STUDENT_DAYS).get(0));
        assertEquals(monthStart, asked.get("beginDate"));
        assertEquals(unpadded(today), asked.get("endDate"));
        assertEquals("1001", asked.get("studID"));
        RecyclerView days = main.findViewById(R.id.rv_student_record);
        // The count shown must equal the number of rows the list holds.
        assertEquals(String.valueOf(days.getAdapter().getItemCount()), text(main, R.id.tv_attendance_days));
        View day = row(days, 0);
        assertEquals(today.toString(), text(day, R.id.tv_record_item_time));
        assertEquals("07:42:15", text(day, R.id.tv_record_in_time));
        assertEquals(main.getString(R.string.str_in_school), text(day, R.id.tv_record_in_status));
        assertEquals("16:35:40", text(day, R.id.tv_record_out_time));
    }

    /** A tapped day asks for that day; another month, even in another year, for the whole month. */
    @Test
    public void calendarAsksForOneDayOrAWholeMonth() {
        Activity main = parentRecordTab();
        View cal = main.findViewById(R.id.calendar_student_record);
        View first = firstOfMonth(cal);
        String firstDay = today.getYear() + "-" + today.getMonthValue() + "-1";
        // Tapping a single day sends that day as both beginDate and endDate, here with the day
        // unpadded as "-1".
        Map<String, String> asked = tapAndSend(first, STUDENT_DAYS);
        assertEquals(firstDay, asked.get("beginDate"));
        assertEquals(firstDay, asked.get("endDate"));
        View back = find(cal, TextView.class, "‹").get(0);
        // Twelve taps back always cross into the previous year whatever the current month, so the
        // year change of the request is covered.
        for (int months = 1; months <= 12; months++) {
            LocalDate month = today.minusMonths(months);
            asked = tapAndSend(back, STUDENT_DAYS);
            assertEquals(month.getYear() + "-" + month.getMonthValue() + "-1", asked.get("beginDate"));
            // endDate is the last day of that month from lengthOfMonth, so a February ends on 28
            // or 29 and a 30-day month on 30.
            assertEquals(unpadded(month.withDayOfMonth(month.lengthOfMonth())), asked.get("endDate"));
        }
    }

    /** One day's punches; the feedback names the tapped punch's device. */
    @Test
    public void parentReportsAWrongPhotoOfOnePunch() {
        Activity main = parentRecordTab();
        // tv_record_detail of today's row opens the punch detail activity, which next(main) takes
        // up.
        row((RecyclerView) main.findViewById(R.id.rv_student_record), 0).findViewById(R.id.tv_record_detail).performClick();
        Activity detail = next(main);
        RecyclerView rv = detail.findViewById(R.id.rv_record_detail);
        View last = row(rv, 0);
        // Row 0 is the later, outgoing punch, and waiting for row 1 makes sure both punches are
        // bound before the checks.
        row(rv, 1);
        assertEquals(today + " 16:35:40", text(last, R.id.tv_record_time));
        assertEquals(detail.getString(R.string.str_out_school), text(last, R.id.tv_record_status));
        last.findViewById(R.id.tv_feedback_image).performClick();
        View dialog = commonDialog(detail);
        // The second option of the dialog is what the request's feedbackType of "2" below
        // reflects.
        dialog.findViewById(R.id.rb_feedback_question2).performClick();
        dialog.findViewById(R.id.btn_dialog_commit).performClick();
        // The toast appears only after the server replies, so once it shows the feedback call has
        // been recorded.
        await(() -> "反馈成功，我们会尽快解决".equals(topToast()));
        Map<String, String> feedback = recorder.last("insertUserAttendanceFeedback/");
        assertEquals("GATE-01", feedback.get("deviceSN"));
        assertEquals("OUT", feedback.get("inOrOut"));
        assertEquals("2", feedback.get("feedbackType"));
        assertEquals("1001", feedback.get("targerId"));
    }

    private Activity teacherGrid(String phone, int item) {
        Activity main = login(phone, "123456");
        tab(main, 1);
        // item is the index among the btn_classwork_item buttons of tab 1; the activity that
        // button starts is returned.
        tapWhenShown(main, R.id.btn_classwork_item, item);
        return next(main);
    }

    /** The classes' overview, a class's list, one student's punches. */
    @Test
    public void teacherGoesFromClassesToOneStudentsPunches() {
        Activity overview = teacherGrid("13800000001", 0);
        ListView classes = overview.findViewById(R.id.lv_class_record);
        View c = row(classes, 0);
        assertEquals("一年级1班", text(c, R.id.tv_all_class_name));
        assertEquals("3人", text(c, R.id.tv_all_class_student_num));
        assertEquals("到校 3 人", text(c, R.id.tv_all_class_arrive_value));
        assertEquals("迟到 1 人", text(c, R.id.tv_all_class_no_arrive_value));
        assertEquals("离校 2 人", text(c, R.id.tv_all_class_gone_value));
        assertEquals("未离 1 人", text(c, R.id.tv_all_class_no_gone_value));
        // performItemClick runs the list's item listener for position 0 as a user tap would.
        classes.performItemClick(c, 0, 0);
        Activity list = next(overview);
        ListView students = list.findViewById(R.id.lv_record);
        // Row 1 is the late student, whose in-state text joins the punch time and the late status.
        View late = row(students, 1);
        assertEquals("李小华", text(late, R.id.tv_record_st_name));
        assertEquals("08:12:30 迟到", text(late, R.id.tv_record_in_state));
        assertEquals("未离校", text(late, R.id.tv_record_out_state));
        row(students, 0).findViewById(R.id.tv_record_detail).performClick();
        Activity punches = next(list);
        RecyclerView rv = punches.findViewById(R.id.rv_record_detail);
        // Waits until the fourth row is bound before counting and reading the first and last rows.
        row(rv, 3);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("进校打卡", text(row(rv, 0), R.id.tv_record_detail_name));
        assertEquals("出校打卡", text(row(rv, 3), R.id.tv_record_detail_name));
    }

    /** A class's list from a block of the overview (离校), and the date picked there sent back to the overview. */
    @Test
    public void classBlockListsAndTheDateGoesBack() {
        Activity overview = teacherGrid("13800000001", 0);
        row((ListView) overview.findViewById(R.id.lv_class_record), 0).findViewById(R.id.lin_gone).performClick();
        // peekNextStartedActivity leaves the intent queued, so next(overview) still finds it; the
        // intent is kept to be handed back through receiveResult below.
        Intent opened = shadowOf(overview).peekNextStartedActivity();
        Activity gone = next(overview);
        ListView rows = gone.findViewById(R.id.lv_record);
        row(rows, 1);
        // Two rows, matching the 离校 count of 2 shown on the overview row for this class.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("一年级1班(2人)", text(gone, R.id.tv_class_title));
        assertEquals("2", recorder.last("api-p/classAttendances/").get("type"));
        View cal = gone.findViewById(R.id.calendar_class);
        View first = firstOfMonth(cal);
        String firstDay = today.getYear() + "-" + today.getMonthValue() + "-1";
        // Picking a date in the list sends it as dateTime, unpadded.
        assertEquals(firstDay, tapAndSend(first, "api-p/classAttendances/").get("dateTime"));
        // The list sets its result with RESULT_CODE while still open; the shadow reads that result
        // without finishing the activity.
        Intent result = shadowOf(gone).getResultIntent();
        assertEquals(AllClassRecordActivity.RESULT_CODE, shadowOf(gone).getResultCode());
        // The overview's request carries the date as a path segment, so counting calls that
        // contain it before delivering the result makes the wait need a new request.
        int before = recorder.sent("/" + firstDay + "/").size();
        // Delivers the list's result to the overview as if the list had closed, which must make
        // the overview ask again for the picked date.
        shadowOf(overview).receiveResult(opened, AllClassRecordActivity.RESULT_CODE, result);
        await(() -> recorder.sent("/" + firstDay + "/").size() > before);
    }

    /**
     * The teacher's month and today, and an earlier month's ring over that month's own length;
     * that day's punches, the late one red.
     */
    @Test
    public void teacherSeesOwnMonthAndTodaysPunches() {
        Activity record = teacherGrid("13800000003", 1);
        ListView days = record.findViewById(R.id.lv_teacher_record);
        View todayRow = row(days, 0);
        // With the teacher present on every seeded day, the days counted this month are the 1st
        // through today, i.e. today's day of month.
        assertEquals(String.valueOf(today.getDayOfMonth()), text(record, R.id.tv_teacher_record_count));
        assertEquals(today.toString(), text(todayRow, R.id.tv_record_item_time));
        assertEquals("07:36:18", text(todayRow, R.id.tv_record_in_time));
        todayRow.findViewById(R.id.tv_record_detail).performClick();
        Activity punches = next(record);
        RecyclerView rv = punches.findViewById(R.id.rv_record_detail);
        View late = row(rv, 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        int red = ContextCompat.getColor(punches, R.color.color_red);
        assertEquals("刷卡时间：" + today + " 08:05:00", text(late, R.id.tv_record_detail_time));
        // Only the late punch's time is red; the next line checks that the on-time one is not.
        assertEquals(red, ((TextView) late.findViewById(R.id.tv_record_detail_time)).getCurrentTextColor());
        assertNotEquals(red, ((TextView) row(rv, 0).findViewById(R.id.tv_record_detail_time)).getCurrentTextColor());

        // The seed has the teacher in every day of the last 70; go back to a month of another length.
        record.findViewById(R.id.tv_teacher_record_current_day).performClick();
        View back = find(record.findViewById(R.id.calendar_teacher_record), TextView.class, "‹").get(0);
        // First day of the seed's punches, 70 days back; backToMonth counts days only from here
        // on.
        LocalDate from = today.minusDays(70);
        LocalDate month = today;
        int present;
        do {
            month = month.minusMonths(1);
            // Goes back until a month whose length differs from the current month's, e.g. from a
            // 30-day month to the first earlier 31- or 28-day one, so the ring is checked against
            // its own month's length.
            present = backToMonth(record, back, month, from);
        } while (month.lengthOfMonth() == today.lengthOfMonth());
        // Integer percentage: 20 days present of a 30-day month gives 2000 / 30 = 66.
        assertEquals(present * 100 / month.lengthOfMonth(),
                ((ProgressBar) record.findViewById(R.id.circle_teacher)).getProgress());
        // Further back, a month before the seed's punches shows none, not the month shown before it.
        while (present > 0) {
            // Keeps going back until a month with no days on or after from, where the ring must
            // read 0 and not keep the previous month's value.
            month = month.minusMonths(1);
            present = backToMonth(record, back, month, from);
        }
        assertEquals(0, ((ProgressBar) record.findViewById(R.id.circle_teacher)).getProgress());
    }

    /** Taps ‹ to month and waits for its count of days with punches (those from from on); returns it. */
    private static int backToMonth(Activity record, View back, LocalDate month, LocalDate from) {
        // Counts days from the 1st up to, not including, the next month's 1st that are not before
        // from; with from on the 20th of a 31-day month that gives 12.
        int present = (int) month.withDayOfMonth(1).datesUntil(month.plusMonths(1).withDayOfMonth(1))
                .filter(d -> !d.isBefore(from)).count();
        String shown = String.valueOf(present);
        back.performClick();
        // The count changing to this month's value shows its reply has arrived and been shown.
        await(() -> shown.equals(text(record, R.id.tv_teacher_record_count)));
        return present;
    }

    /** The dorm manager's totals for the first building today, then its absentees. */
    @Test
    public void dormManagerSeesTotalsAndAbsentees() {
        Activity main = login("13800000001", "123456");
        // The dorm entry is found by its label text; its parent holds the iv_main_btn image that
        // is tapped.
        await(() -> !find(main.getWindow().getDecorView(), TextView.class, "宿舍考勤").isEmpty());
        View button = (View) find(main.getWindow().getDecorView(), TextView.class, "宿舍考勤").get(0).getParent();
        button.findViewById(R.id.iv_main_btn).performClick();
        Activity dorm = next(main);
        RecyclerView rv = dorm.findViewById(R.id.rv_record);
        // Row 0 holds the building's totals, and row 4 a listed student.
        View total = row(rv, 0);
        assertEquals("3", text(total, R.id.tv_count));
        assertEquals("2", text(total, R.id.tv_arrived_count));
        assertEquals("1", text(total, R.id.tv_not_arrived_count));
        assertEquals("李小华", text(row(rv, 4), R.id.tv_name));
        // Tapping the not-arrived count opens the absentee list; the waits need a floor name and
        // then the student's name to be shown.
        total.findViewById(R.id.tv_not_arrived_count).performClick();
        await(() -> all(dorm.getWindow().getDecorView(), R.id.tv_floor_name).size() > 0);
        await(() -> !find(dorm.getWindow().getDecorView(), TextView.class, "李小华").isEmpty());
        assertEquals("1", recorder.last("absenteeismRecord/").get("buildingID"));
    }
}
